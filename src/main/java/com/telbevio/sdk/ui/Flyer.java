/*
 * Shows a signed-in user's name and score, takes a code and shows what sending it gave. Sending
 * goes through the static submit, which picks one of three request kinds and gives each callback
 * this flyer's handler. The handler updates the entry and the result line on the main thread, and
 * a points answer refreshes the score. The name and score are fetched only while TelbeVio reports
 * the user authorized, at construction and after points arrive.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.BaseResponse;
import com.telbevio.sdk.ClickableUrlSpan;
import com.telbevio.sdk.DataResponse;
import com.telbevio.sdk.ErrorMessages;
import com.telbevio.sdk.FlyerClearListener;
import com.telbevio.sdk.FlyerCompleteCallback;
import com.telbevio.sdk.FlyerCopyListener;
import com.telbevio.sdk.FlyerDataCallback;
import com.telbevio.sdk.FlyerOpenListener;
import com.telbevio.sdk.FlyerResultCallback;
import com.telbevio.sdk.FlyerRunnable;
import com.telbevio.sdk.FlyerScoreCallback;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.RewardResponse;
import com.telbevio.sdk.SubmitRequest;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;

/**
 * The SDK's flyer, a widget an app puts on its screen: the user's name and score, a code to
 * enter, what the code gave, and a button to the SDK's rewards. A signed-in user's code gives a
 * reward; a guest's code gives points on an account that the guest is then signed in with.
 */
public class Flyer extends LinearLayout {

    /** 16: done; 17: a reward (obj); 18: points (arg1); -1: failed (obj, the answer). */
    public final class FlyerHandler extends Handler {
        /**
         * Bound to the main looper, so messages posted from any thread are handled where the views
         * may be touched.
         */
        FlyerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The format strings are looked up by resource name, so "flyer_reward" and
            // "flyer_points" must exist in the app's strings.
            Context context = getContext();
            if (msg.what == 16) {
                input.setText("");
                result.setText("");
            } else if (msg.what == 17) {
                // For what 17, obj must be a RewardResponse or the cast throws.
                result.setText(String.format(IntentResolver.getString(context, "flyer_reward"),
                        ((RewardResponse) msg.obj).getCode()));
            } else if (msg.what == 18) {
                result.setText(String.format(IntentResolver.getString(context, "flyer_points"), msg.arg1));
                // Points change the score, so the profile is fetched again to show the new total.
                showScore();
            } else {
                // Every what other than 16, 17 and 18 lands here, and obj must then be a
                // BaseResponse.
                BaseResponse response = (BaseResponse) msg.obj;
                result.setText(ErrorMessages.getErrorMessage(response.getErrorCode(), response.getErrorMessage(), context));
            }
        }
    }

    /**
     * Shared by every request this flyer sends; submit hands it to each callback.
     */
    private final FlyerHandler handler = new FlyerHandler();
    private TextView username;
    private TextView score;
    private EditText input;
    private TextView result;

    public Flyer(Context context) {
        this(context, null);
    }

    public Flyer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout and every view id are found by name at run time, so the inflated layout must
        // define each id used below.
        LayoutInflater.from(context).inflate(IntentResolver.getResourceId(context, "layout", "flyer"), this, true);
        username = (TextView) findViewById(id("flyerUsername"));
        score = (TextView) findViewById(id("flyerScore"));
        input = (EditText) findViewById(id("flyerInput"));
        result = (TextView) findViewById(id("flyerResult"));
        findViewById(id("flyerSubmit")).setOnClickListener(new FlyerCopyListener(this));
        findViewById(id("flyerClear")).setOnClickListener(new FlyerClearListener(this));
        findViewById(id("flyerOpen")).setOnClickListener(new FlyerOpenListener(this, context));
        TextView text = (TextView) findViewById(id("flyerText"));
        ClickableUrlSpan.wrapLinks(text, new FlyerRunnable(this));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // A guest gets no fetch here, so the name and score keep the text the layout gives.
        showScore();
    }

    private int id(String name) {
        return IntentResolver.getResourceId(getContext(), "id", name);
    }

    private void showScore() {
        if (TelbeVio.isAuthorized()) {
            UserManager.getInstance().fetchProfile(new FlyerScoreCallback(this, username, getContext(), score));
        }
    }

    /**
     * Lets code outside this class read the entry, since the field is private.
     */
    public static EditText getInputView(Flyer flyer) {
        return flyer.input;
    }

    /** Sends what was entered; no code clears the entry. */
    public static void submit(Flyer flyer, String code, String email) {
        // For example, a null code sends a BaseResponse request; code "A1" from an authorized user
        // sends a RewardResponse request; the same code from a guest sends a DataResponse request.
        SubmitRequest request;
        if (code == null) {
            request = new SubmitRequest(null, email, BaseResponse.class);
            request.setCallback(new FlyerCompleteCallback(flyer.handler));
        } else if (TelbeVio.isAuthorized()) {
            request = new SubmitRequest(code, email, RewardResponse.class);
            request.setCallback(new FlyerResultCallback(flyer.handler));
        } else {
            request = new SubmitRequest(code, email, DataResponse.class);
            request.setCallback(new FlyerDataCallback(flyer.handler));
        }
        // Whether the dispatcher started the request is not checked, so a request that cannot
        // start leaves the result line unchanged.
        RequestDispatcher.getInstance().send(request);
    }
}
