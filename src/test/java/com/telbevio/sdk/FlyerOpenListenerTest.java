package com.telbevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.telbevio.sdk.activity.RewardsActivity;
import com.telbevio.sdk.activity.TelbeVioActivity;
import com.telbevio.sdk.fragment.SdkScreenTest;

import org.junit.Test;

/**
 * A flyer's open button: the rewards for a signed-in user, the guest screen for a guest.
 */
public class FlyerOpenListenerTest extends SdkScreenTest {

    private String opened() {
        new FlyerOpenListener(null, screen).onClick(new View(screen));
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestLandsOnTheGuestScreenAndAUserOnTheRewards() {
        assertEquals(TelbeVioActivity.class.getName(), opened());
        UserManager.getInstance().setUserId("2");
        assertEquals(RewardsActivity.class.getName(), opened());
    }
}
