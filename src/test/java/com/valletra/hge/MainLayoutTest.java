package com.valletra.hge;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valletra.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {

    @Test
    public void mainLayoutKeepsTheFirstCommitIds() {
        View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main_layout, null);
        assertNotNull(((FrameLayout) layout).findViewById(R.id.main));
    }
}
