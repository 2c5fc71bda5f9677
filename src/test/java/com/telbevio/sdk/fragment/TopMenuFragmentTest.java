/*
 * Works TopMenuFragment as a user would, on the screen SdkScreenTest prepares. openMenu adds the
 * menu, then clicks and typing by resource name go through registration, login, sign-out, assist
 * and link flows. Outcomes are read from the menu's views and visibility, TelbeVio.isAuthorized,
 * the latest dialog or toast, and the activities recorded as started.
 */
package com.telbevio.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The top menu of an SDK screen, used as a new user would, against the API server stand-in.
 */
public class TopMenuFragmentTest extends SdkScreenTest {
    @Test
    public void registeringWithANewEmailSignsInAndShowsNameAndPoints() {
        openMenu();
        click("topMenuRegister");
        type("registerEmail", "new.player@example.com");
        type("registerPassword", "secret");
        click("registerSubmit");
        // A new account shows 100 points. Waiting for them means the registration has ended signed
        // in.
        await(() -> "100".equals(text("topMenuPoints")));
        assertTrue(TelbeVio.isAuthorized());
        // The username shown is the e-mail's part before the @.
        assertEquals("new.player", text("topMenuUsername"));
        assertEquals(View.GONE, view("topMenuRegistration").getVisibility());
        assertEquals(View.GONE, view("topMenuSignIn").getVisibility());
    }

    @Test
    public void signingOutAndBackInWithTheRightPassword() {
        // User 1 is set before the menu opens, so the menu loads anna's name and points.
        UserManager.getInstance().setUserId("1");
        openMenu();
        await(() -> "1500".equals(text("topMenuPoints")));
        assertEquals("Anna Berg", text("topMenuDisplayName"));

        click("topMenuSignOut");
        assertFalse(TelbeVio.isAuthorized());
        assertEquals(View.VISIBLE, view("topMenuSignIn").getVisibility());
        // After sign-out the points view is hidden and the sign-in entry shown.
        assertEquals(View.GONE, view("topMenuPoints").getVisibility());

        // Points are reset to 0 so the await below passes only once the login has loaded 1500
        // again.
        menu.setPoints(0);
        click("topMenuSignIn");
        type("loginEmail", "anna@example.com");
        type("loginPassword", "anna1");
        click("loginSubmit");
        await(() -> "1500".equals(text("topMenuPoints")));
        assertEquals("anna", text("topMenuUsername"));
        assertEquals(View.GONE, view("topMenuLogin").getVisibility());
    }

    @Test
    public void aWrongPasswordOrATakenEmailIsRefusedWithItsError() {
        openMenu();
        click("topMenuSignIn");
        type("loginEmail", "anna@example.com");
        type("loginPassword", "wrong");
        click("loginSubmit");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Wrong password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(TelbeVio.isAuthorized());
        assertEquals(View.VISIBLE, view("topMenuLogin").getVisibility());

        // The dialog record is reset so the next await waits for the registration's dialog, not
        // the login's.
        ShadowAlertDialog.reset();
        click("topMenuRegister");
        type("registerEmail", "anna@example.com");
        type("registerPassword", "secret");
        click("registerSubmit");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This e-mail is already registered.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(TelbeVio.isAuthorized());
    }

    @Test
    public void facebookSignInFillsTheRegistrationWithItsUser() {
        openMenu();
        click("topMenuRegister");
        click("fbSignIn");
        // The Facebook sign-in fills the e-mail field asynchronously; only the password is then
        // typed.
        await(() -> "mia.lind@example.com".equals(text("registerEmail")));
        type("registerPassword", "secret");
        click("registerSubmit");
        await(() -> "mia.lind".equals(text("topMenuUsername")));
    }

    @Test
    public void theMenuExpandsCollapsesShowsAndHides() {
        openMenu();
        click("topMenuSignIn");
        assertEquals(View.VISIBLE, view("topMenuLogin").getVisibility());
        // A second click on the same entry collapses it again.
        click("topMenuSignIn");
        assertEquals(View.GONE, view("topMenuLogin").getVisibility());
        click("topMenuRegister");
        assertEquals(View.VISIBLE, view("topMenuRegistration").getVisibility());
        click("topMenuRegister");
        assertEquals(View.GONE, view("topMenuRegistration").getVisibility());
        click("topMenuSignIn");
        // Cancel closes the login form just as a second click does.
        click("loginCancel");
        assertEquals(View.GONE, view("topMenuLogin").getVisibility());
    }

    @Test
    public void assistOpensTheServersLinkForAKnownEmailOnly() {
        openMenu();
        click("topMenuSignIn");
        type("loginEmail", "boris@example.com");
        click("loginAssist");
        // peek waits for the browser intent without taking it, and the next line takes it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link comes from the server and carries boris's account, 2.
        assertEquals("http://rewards.example/restore?account=2", browser.getDataString());

        type("loginEmail", "nobody@example.com");
        click("loginAssist");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account has this e-mail.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRegistrationsWebsiteLinkOpensTheServersRegistrationPage() {
        openMenu();
        click("topMenuRegister");
        TextView website = (TextView) view("registerWebsite");
        ((Spanned) website.getText()).getSpans(0, website.length(), ClickableSpan.class)[0].onClick(website);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The page opened is the server's base URL followed by /register.
        assertEquals(RequestDispatcher.getBaseUrl() + "/register", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkSigningInShowsTheConnectionProblem() {
        openMenu();
        click("topMenuSignIn");
        type("loginEmail", "anna@example.com");
        type("loginPassword", "anna1");
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the login stops before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        click("loginSubmit");
        // The toast is checked without an await, since it appears during the click itself.
        assertEquals(screen.getString(IntentResolver.getResourceId(screen, "string", "zee_connection_problem")),
                ShadowToast.getTextOfLatestToast());
        assertFalse(TelbeVio.isAuthorized());
    }
}
