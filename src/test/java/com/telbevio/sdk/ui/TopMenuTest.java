/*
 * Uses SdkScreenTest's screen and its helpers click, type, view, text and await, which find views
 * by resource name. The callback counter shows that the host is told twice: once when sign-in
 * completes and once when the menu closes.
 */
package com.telbevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.fragment.SdkScreenTest;

import org.junit.Test;

/**
 * The top menu as an embedded view: a guest signs in through its points panel, a user sees the
 * points, and closing is reported.
 */
public class TopMenuTest extends SdkScreenTest {

    @Test
    public void aGuestSignsInThroughThePointsPanelAndTheHostHearsOfIt() {
        // A one-element array lets the lambda change the count, since captured locals must be
        // effectively final.
        final int[] heard = new int[1];
        TopMenu topMenu = new TopMenu(screen);
        topMenu.setCallback(result -> heard[0]++);
        screen.setContentView(topMenu);
        click("topMenuViewSignIn");
        assertEquals(View.VISIBLE, view("topMenuViewLogin").getVisibility());
        type("loginEmail", "boris@example.com");
        type("loginPassword", "boris1");
        click("loginSubmit");
        // The callback fires only after the server accepts the login; the login panel is then
        // hidden.
        await(() -> heard[0] == 1);
        assertTrue(TelbeVio.isAuthorized());
        assertEquals(View.GONE, view("topMenuViewLogin").getVisibility());
        click("topMenuViewClose");
        // Closing adds a second report, so the count goes from 1 to 2.
        assertEquals(2, heard[0]);
    }

    @Test
    public void aSignedInUserSeesThePointsTheServerGives() {
        // Setting the id before the menu is built makes the menu fetch this user's points, which
        // the stub server gives as 300.
        UserManager.getInstance().setUserId("2");
        screen.setContentView(new TopMenu(screen));
        await(() -> "300".equals(text("topMenuViewPoints")));
    }
}
