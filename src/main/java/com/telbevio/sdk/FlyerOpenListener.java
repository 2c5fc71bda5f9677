/*
 * Click listener that starts one of two activities from the stored context. The choice follows the
 * SDK's authorization state at the moment of the click.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.RewardsActivity;
import com.telbevio.sdk.activity.TelbeVioActivity;
import com.telbevio.sdk.ui.Flyer;

public final class FlyerOpenListener implements View.OnClickListener {
    private final Context context;

    public FlyerOpenListener(Flyer flyer, Context context) {
        this.context = context;
    }

    /**
     * Authorized users go to RewardsActivity. Everyone else goes to TelbeVioActivity.
     */
    @Override
    public final void onClick(View v) {
        // The default intent is replaced only when the user is authorized. No
        // FLAG_ACTIVITY_NEW_TASK is added, so starting from a non-Activity context can fail.
        Intent intent = new Intent(this.context, TelbeVioActivity.class);
        if (TelbeVio.isAuthorized()) {
            intent = new Intent(this.context, RewardsActivity.class);
        }
        this.context.startActivity(intent);
    }
}
