/*
 * Request callback that fills a username view and a score view from a profile response. Failures
 * leave both views unchanged.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.widget.TextView;

import com.telbevio.sdk.ui.Flyer;

import java.text.DecimalFormat;
import java.util.Locale;

public final class FlyerScoreCallback implements RequestCallback {

    private final TextView usernameView;
    private final Context context;
    private final TextView scoreView;

    public FlyerScoreCallback(Flyer flyer, TextView usernameView, Context context, TextView scoreView) {
        this.usernameView = usernameView;
        this.context = context;
        this.scoreView = scoreView;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        GetProfileResponse userResponse = (GetProfileResponse) response;
        // The English-locale instance groups thousands with commas whatever the device locale. So
        // 12345 points format as 12,345 before being inserted into the bar_reg_short_score format
        // string.
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
        this.usernameView.setText(userResponse.getUsername());
        String text = IntentUtils.IntentResolver.getString(this.context, "bar_reg_short_score");
        this.scoreView.setText(String.format(text, new Object[]{format.format(userResponse.getPoints())}));
    }

    @Override
    public final void onFailure(BaseResponse response) {}
}
