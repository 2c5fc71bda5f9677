/*
 * Runs the steps of a language pack update on the main looper, driven by message codes sent from
 * LanguageDownloadThread and from the request callbacks. WHAT_CHECK_LANGUAGE asks the user profile
 * for the language id, and WHAT_CHECK_VERSION asks for that language's pack. WHAT_DOWNLOAD_PACK
 * shows progress and starts a download thread. The three end codes report to the waiting message,
 * save state unless there was an error, dismiss the dialog and quit the owner thread. All shared
 * state lives in fields of the owner.
 */
package com.telbevio.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LanguageDownloadHandler extends Handler {

    public static final int WHAT_DOWNLOAD_PACK = 1;
    public static final int WHAT_CHECK_VERSION = 0;
    public static final int WHAT_CHECK_FINISH = 2;
    public static final int WHAT_ERROR = -1;
    public static final int WHAT_DOWNLOAD_FINISH = 4;
    public static final int WHAT_CHECK_LANGUAGE = 3;

    private LanguageDownloadThread owner;

    LanguageDownloadHandler(LanguageDownloadThread owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CHECK_VERSION:
                // A zero arg1, as in the empty message from onLooperPrepared, keeps the id already
                // on the owner; a profile answer carries the new id in arg1.
                if (msg.arg1 != 0)
                    owner.languageId = msg.arg1;
                LanguagePackRequest request = new LanguagePackRequest();
                request.setLanguageId(owner.languageId);
                request.setCallback(new LanguagePackCallback(owner));
                RequestDispatcher.getInstance().send(request);
                break;
            case WHAT_DOWNLOAD_PACK:
                Context context = owner.context;

                owner.progressDialog = new ProgressDialog(context);
                owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                CharSequence message = context.getText(IntentUtils.IntentResolver.getResourceId(context, "string", "dialog_downloading_language_pack"));
                owner.progressDialog.setMessage(message);

                // The dialog is shown only over an Activity; for any other context it is still
                // created, so the download can report progress to it and the end step can dismiss
                // it.
                if (context instanceof Activity) {
                    owner.progressDialog.show();
                }

                String url = (String) msg.obj;
                // Kept so the end step can save this version with the language once the download
                // finishes.
                owner.packVersion = msg.arg1;

                new LanguagePackDownloadThread(owner, url, LocaleLoader.getInstance().getLocalePath(owner.languageId)).start();
                break;
            case WHAT_CHECK_LANGUAGE:
                ProfileRequest profileRequest = new ProfileRequest();
                profileRequest.setCallback(new LanguageVersionCallback(owner));
                RequestDispatcher.getInstance().send(profileRequest);
                break;
            case WHAT_ERROR:
            case WHAT_CHECK_FINISH:
            case WHAT_DOWNLOAD_FINISH:
                // LocaleLoader reports any arg1 but 0 to its listeners as an error.
                owner.message.arg1 = 1;
                // Only WHAT_ERROR leaves arg1 at 1 and skips saving; a finished check or download
                // records the language and version first.
                if (msg.what != WHAT_ERROR) {
                    LocaleLoader.getInstance().saveState(owner.languageId, owner.packVersion);

                    owner.message.arg1 = 0;
                }
                owner.message.sendToTarget();
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                    owner.progressDialog = null;
                }
                // This ends the owner's looper thread; the handler itself runs on the main looper.
                owner.quit();
                break;
        }
    }
}
