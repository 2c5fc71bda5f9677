/*
 * Tests of the personal profile screen: reaching it through sign-in from the game, saving edits to
 * the server and seeing them on reopening, uploading a picture, a rejected session, a language
 * change and the collapsible location section. open starts the screen from an intent and waits
 * until country, language and email show text, a sign that the profile and its lists have arrived.
 * Fields are found by resource name; an editable field is a group whose first child shows the
 * value and whose second child is the edit box. These tests run with ShadowXml, so Xml.parse works
 * under Robolectric.
 */
package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telbevio.sdk.SdkStart;
import com.telbevio.sdk.ShadowXml;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;
import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.marketing.AlawarMarketingBundleAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PersonalActivityTest extends SignedInSdk {

    private PersonalActivity open(Intent intent) {
        PersonalActivity screen = (PersonalActivity) SdkStart.started(intent);
        // Waits for all three fields, because each may be filled at a different moment.
        await(() -> !shown(screen, "personal_country").isEmpty() && !shown(screen, "personal_language").isEmpty()
                && !shown(screen, "personal_email").isEmpty());
        return screen;
    }

    private PersonalActivity open() {
        // A bare activity serves as the context that starts the screen.
        return open(new Intent(Robolectric.setupActivity(Activity.class), PersonalActivity.class));
    }

    /** The text a view shows; an EditSwitcher shows its first child. */
    private static String shown(Activity screen, String id) {
        View view = view(screen.getWindow().getDecorView(), id);
        // For an EditSwitcher child 0 holds the displayed value; for a plain view the view's own
        // text is read.
        return ((TextView) (view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view)).getText().toString();
    }

    private static boolean checked(Activity screen, String id) {
        return ((CompoundButton) view(screen.getWindow().getDecorView(), id)).isChecked();
    }

    /** Taps the field and types into its edit box. */
    private static void type(Activity screen, String id, String text) {
        ViewGroup field = (ViewGroup) view(screen.getWindow().getDecorView(), id);
        // Tapping the displayed value switches the field to its edit box, child 1, before the text
        // goes in.
        field.getChildAt(0).performClick();
        ((TextView) field.getChildAt(1)).setText(text);
    }

    private static void pick(Activity screen, String id, String item) {
        view(screen.getWindow().getDecorView(), id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog item is found by its text, so the test does not depend on the order of the
        // list.
        shadowOf(dialog).clickOnItem(java.util.Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
    }

    /** The game's engine opens the SDK, a guest taps an offer and signs in there, then taps the name. */
    @Test
    public void theUserInTheTopMenuOpensTheStoredProfileWhoseNicknameIsSaved() throws Exception {
        // Starts as a guest, so the sign-in path runs.
        UserManager.getInstance().logout();
        // The config file in the app's files directory turns the SDK on before the game activity
        // starts.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(),
                "{\"telbeVioEnabled\":true}".getBytes("UTF-8"));
        Activity game = Robolectric.buildActivity(MainCocosActivity.class).setup().get();
        // Drops the intents the game started while it came up, so the next one is the SDK screen
        // the engine call opens.
        shadowOf(game).clearNextStartedActivities();
        AlawarMarketingBundleAdapter.jni_showTelbeVioScreen();
        Activity home = SdkStart.started(shadowOf(game).getNextStartedActivity());
        ViewGroup offers = (ViewGroup) view(home.getWindow().getDecorView(), "mainPopularOffersSlider");
        await(() -> offers.getChildCount() > 0);
        offers.getChildAt(0).performClick();
        Activity offer = SdkStart.started(shadowOf(home).getNextStartedActivity());
        View menu = offer.getWindow().getDecorView();
        // The user entry in the top menu stays hidden for a guest and shows only after sign-in.
        assertFalse(view(menu, "topMenuUser").isShown());
        view(menu, "topMenuSignIn").performClick();
        ((TextView) view(menu, "loginEmail")).setText("anna@example.com");
        ((TextView) view(menu, "loginPassword")).setText("anna1");
        view(menu, "loginSubmit").performClick();
        await(() -> view(menu, "topMenuUser").isShown());

        PersonalActivity screen = profile(offer);
        assertEquals("anna", shown(screen, "personal_name"));
        assertEquals("Anna", shown(screen, "personal_first_name"));
        assertEquals("Berg", shown(screen, "personal_last_name"));
        assertEquals("anna@example.com", shown(screen, "personal_email"));
        assertTrue(checked(screen, "personal_female"));
        assertEquals("1990-05-12", shown(screen, "personal_birthday"));
        // "---" is shown when no country or city is set.
        assertEquals("---", shown(screen, "personal_country"));
        assertEquals("---", shown(screen, "personal_city"));
        assertEquals("English", shown(screen, "personal_language"));
        type(screen, "personal_name", "annie");
        view(screen.getWindow().getDecorView(), "personal_save").performClick();
        await(() -> "Your profile is saved".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the profile again shows the saved nickname.
        assertEquals("annie", shown(profile(offer), "personal_name"));
    }

    private PersonalActivity profile(Activity offer) {
        view(offer.getWindow().getDecorView(), "topMenuUser").performClick();
        return open(shadowOf(offer).getNextStartedActivity());
    }

    @Test
    public void editsAreSavedAndShownOnReopening() {
        PersonalActivity screen = open();
        await(() -> shown(screen, "personal_first_name").equals("Anna"));
        type(screen, "personal_first_name", "Annie");
        type(screen, "personal_last_name", "Hale");
        view(screen.getWindow().getDecorView(), "personal_male").performClick();

        view(screen.getWindow().getDecorView(), "personal_birthday").performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -16);
        // The latest birthday allowed is sixteen years before now; the 60000 ms margin covers the
        // time between building the dialog and this check.
        assertEquals(latest.getTimeInMillis(), birthday.getDatePicker().getMaxDate(), 60000);
        // DatePicker months count from 0, so month 2 is March, shown as "2001-03-03".
        birthday.updateDate(2001, 2, 3);
        birthday.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2001-03-03", shown(screen, "personal_birthday"));

        pick(screen, "personal_country", "Germany");
        // Choosing a country leaves the city unset until one is picked.
        assertEquals("---", shown(screen, "personal_city"));
        pick(screen, "personal_city", "Berlin");
        view(screen.getWindow().getDecorView(), "personal_save").performClick();
        await(() -> "Your profile is saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4901, server.find("users", "i", "1").optInt("c"));
        assertEquals("anna", server.find("users", "i", "1").optString("uan"));

        PersonalActivity reopened = open();
        await(() -> shown(reopened, "personal_first_name").equals("Annie") && shown(reopened, "personal_city").equals("Berlin"));
        assertEquals("Hale", shown(reopened, "personal_last_name"));
        assertTrue(checked(reopened, "personal_male"));
        assertEquals("2001-03-03", shown(reopened, "personal_birthday"));
        assertEquals("Germany", shown(reopened, "personal_country"));
    }

    @Test
    public void aPickedPictureIsUploadedAndShownInTheTopMenu() throws Exception {
        PersonalActivity screen = open();
        File picture = new File(screen.getCacheDir(), "me.png");
        // The file does not exist yet, so reading it fails and the error toast shows.
        upload(screen, picture);
        assertEquals("The picture could not be read", ShadowToast.getTextOfLatestToast());

        // A real 200 by 150 PNG now exists at the same path, so the second upload can read it.
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", picture);
        upload(screen, picture);

        await(() -> "Your photo is uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.find("users", "i", "1").getString("a").startsWith("http://127.0.0.1:"));
        await(() -> {
            // Advancing the main looper's clock lets the image load reach the top menu.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.topMenu.imageView.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) screen.topMenu.imageView.getDrawable()).getBitmap().getWidth() == 110;
        });
    }

    private static void upload(PersonalActivity screen, File picture) {
        view(screen.getWindow().getDecorView(), "personal_avatar").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Hands back the picked file as the chooser's result.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload starts only once its dialog is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSessionTheServerRejectsSignsOutAndReturnsToTheEntryScreen() {
        UserManager.getInstance().setUserId("99");
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        await(() -> !TelbeVio.isAuthorized());
        // After signing out the screen sends the user to the entry screen.
        assertEquals(EntryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLanguageChangeRestartsTheScreenInItKeepingTheEdits() {
        PersonalActivity screen = open();
        await(() -> shown(screen, "personal_first_name").equals("Anna"));
        type(screen, "personal_first_name", "Annie");
        pick(screen, "personal_language", "Deutsch");
        // The language pick finishes the screen and starts it again, so the restart intent is read
        // only after that.
        await(screen::isFinishing);
        Intent restart = shadowOf(screen).getNextStartedActivity();

        PersonalActivity restarted = open(restart);
        // The unsaved edit comes through the restart intent.
        assertEquals("Annie", shown(restarted, "personal_first_name"));
        assertEquals("Deutsch", shown(restarted, "personal_language"));
        // The save button's label is now in German.
        assertEquals("Speichern", ((TextView) view(restarted.getWindow().getDecorView(), "personal_save")).getText().toString());
    }

    @Test
    public void theLocationSectionClosesAndOpens() {
        PersonalActivity screen = open();
        View header = ((ViewGroup) view(screen.getWindow().getDecorView(), "personal_location")).getChildAt(0);
        View cities = view(screen.getWindow().getDecorView(), "personal_city");
        // The location section starts closed, so its city field is hidden.
        assertFalse(cities.isShown());
        header.performClick();
        assertTrue(cities.isShown());
        header.performClick();
        // Closing is awaited rather than checked at once, so it may complete after the click
        // returns.
        await(() -> !cities.isShown());
    }
}
