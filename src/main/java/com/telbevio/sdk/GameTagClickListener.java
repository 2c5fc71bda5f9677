/*
 * Opens the link stored as a String in the clicked view's tag, using the view's own Context.
 */
package com.telbevio.sdk;

import android.view.View;

public final class GameTagClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        String tagValue = (String) view.getTag();
        IntentUtils.IntentResolver.openLink(view.getContext(), tagValue);
    }
}
