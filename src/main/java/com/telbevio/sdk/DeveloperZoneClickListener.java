/*
 * Click listener that counts fast taps and then opens a dialog for picking the request server from
 * a fixed list. Tap state lives in the ClickCounter stored as the view's tag.
 * TopMenuHolder.ServerChoiceListener applies the choice.
 */
package com.telbevio.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.Arrays;

public final class DeveloperZoneClickListener implements View.OnClickListener {
    public DeveloperZoneClickListener(TopMenuHolder topMenuHolder) {}

    // Ten quick taps open the server selection dialog.
    @Override
    public final void onClick(View v) {
        TopMenuHolder.ClickCounter button = (TopMenuHolder.ClickCounter) v.getTag();
        long timeNow = System.currentTimeMillis();
        // A tap counts only if it comes within 300 ms of the previous tap. A slower tap adds
        // nothing and does not reset the count. After a pause, eleven taps 200 ms apart reach 10
        // on the eleventh.
        button.clickCount = button.clickCount + (timeNow - button.lastClickTime < 300L ? 1 : 0);
        button.lastClickTime = timeNow;
        if (button.clickCount >= 10) {
            button.clickCount = 0;
            Context context = v.getContext();
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(IntentUtils.IntentResolver.getString(context, "eb_developer_zone"));
            String[] array = {"http://api.service.example", "http://apitmp-dev.service.example"};
            // This is -1 when the current base URL is not in the list, and then no item starts
            // checked.
            final int selected = Arrays.asList(array).indexOf(RequestDispatcher.getBaseUrl());
            final TopMenuHolder.ServerChoiceListener listener = new TopMenuHolder.ServerChoiceListener(selected);
            alert.setSingleChoiceItems(array, selected, listener);
            alert.setCancelable(false);
            alert.setNegativeButton(IntentUtils.IntentResolver.getString(context, "eb_cancel_btn"), null);
            alert.setPositiveButton(IntentUtils.IntentResolver.getString(context, "eb_set_url_btn"), listener);
            alert.create().show();
        }
    }
}
