/*
 * Loads a flyer and its card in one batch request and shows them together. The callbacks store the
 * two answers through setFlyer and setCard, then call deliverResult, which shows the content on
 * success and tells the waiting listener. The handler hides the whole view when it gets message
 * 16. pendingResult holds the listener of the latest load until it is told.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.BatchRequest;
import com.telbevio.sdk.CardResponse;
import com.telbevio.sdk.CardType;
import com.telbevio.sdk.FlyerCardCallback;
import com.telbevio.sdk.FlyerCardErrorCallback;
import com.telbevio.sdk.FlyerType;
import com.telbevio.sdk.GetFlyerResponse;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.ResultCallback;

/**
 * A flyer (title, brand, description) shown with a card, both loaded in one request. The result
 * listener given to load hears once whether they came; without one, a card that fails to load is
 * hidden.
 */
public class FlyerCard extends LinearLayout {
    /**
     * Runs on the main looper; only what 16 is acted on, and it hides the whole card, while other
     * messages are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 16) {
                setVisibility(GONE);
            }
        }
    };
    private GetFlyerResponse flyer;
    private CardResponse card;
    /**
     * Null when load was given no listener or after deliverResult has used it.
     */
    private ResultCallback<Boolean> pendingResult;

    public FlyerCard(Context context) {
        this(context, null);
    }

    public FlyerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(IntentResolver.getResourceId(context, "layout", "flyer_card"), this, true);
    }

    public void load(int flyerId, int cardId, ResultCallback<Boolean> result) {
        // A second load replaces the earlier listener, so only the latest one is told.
        pendingResult = result;
        FlyerType flyerType = new FlyerType(flyerId);
        CardType cardType = new CardType(cardId);
        BatchRequest request = new BatchRequest(flyerType, cardType);
        // Both callbacks are attached to the same request; the success callback is given the
        // handler so that it can hide the card.
        request.setCallback(new FlyerCardCallback(this, flyerType, cardType, handler));
        request.addCallback(new FlyerCardErrorCallback(this));
        RequestDispatcher.getInstance().send(request);
    }

    public static void setFlyer(FlyerCard view, GetFlyerResponse flyer) {
        view.flyer = flyer;
    }

    public static void setCard(FlyerCard view, CardResponse card) {
        view.card = card;
    }

    public static boolean hasPendingResult(FlyerCard view) {
        return view.pendingResult != null;
    }

    /**
     * Needs a pending listener: it is read and called without a null check. It is cleared before
     * the call, so hasPendingResult is already false inside onResult.
     */
    public static void deliverResult(FlyerCard view, boolean success) {
        ResultCallback<Boolean> result = view.pendingResult;
        view.pendingResult = null;
        if (success) {
            showContent(view);
        }
        result.onResult(success);
    }

    /**
     * flyer and card must both be set first, or the getters are called on null.
     */
    public static void showContent(FlyerCard view) {
        view.text("flyerCardTitle", view.flyer.getTitle());
        view.text("flyerCardBrand", view.flyer.getBrand().name);
        view.text("flyerCardDescription", view.flyer.getDescription());
        ((Card) view.findViewById(IntentResolver.getResourceId(view.getContext(), "id", "flyerCardCard"))).setCard(view.card);
        view.setVisibility(VISIBLE);
    }

    /**
     * Looks up the view by id name each time, so the layout must define that id as a TextView.
     */
    private void text(String id, CharSequence text) {
        ((TextView) findViewById(IntentResolver.getResourceId(getContext(), "id", id))).setText(text);
    }
}
