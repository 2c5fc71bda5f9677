package com.telbevio.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;

import org.junit.Test;

/**
 * The top menu when the server no longer knows the session (needs the entry screen, EntryActivity).
 */
public class TopMenuSessionTest extends SdkScreenTest {

    @Test
    public void aSessionTheServerRejectsSignsOutAndReturnsToTheEntryScreen() {
        UserManager.getInstance().setUserId("99");
        openMenu();
        await(() -> !TelbeVio.isAuthorized());
        assertEquals(TelbeVio.getEntryActivityClass().getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
