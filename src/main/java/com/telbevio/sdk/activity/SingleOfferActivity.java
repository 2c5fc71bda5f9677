/*
 * Loads one offer by the id in its intent and shows it through showOffer, then buys it through
 * startPurchase once the user confirms. The handler receives a message when a description link is
 * clicked and asks before opening the link. CodeView fills in and reveals the bought code and pin,
 * and AuthManager works on the top menu fragment that onCreate adds. The buy button stays disabled
 * while a purchase is being confirmed or sent.
 */
package com.telbevio.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.CalendarDate;
import com.telbevio.sdk.ClickableUrlSpan;
import com.telbevio.sdk.GetOfferResponse;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.OfferBuyClickListener;
import com.telbevio.sdk.OfferCodeCallback;
import com.telbevio.sdk.OfferConfirmListener;
import com.telbevio.sdk.OfferMessageTask;
import com.telbevio.sdk.OfferPurchaseCallback;
import com.telbevio.sdk.OfferRequest;
import com.telbevio.sdk.TransparentProgressDialog;
import com.telbevio.sdk.PurchaseRequest;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.RewardResponse;
import com.telbevio.sdk.UrlOpenCallback;
import com.telbevio.sdk.fragment.TopMenuFragment;
import com.telbevio.sdk.locale.LocalizedActivity;
import com.telbevio.sdk.ui.OfferDiscount;

import java.util.Locale;

/**
 * One offer ("OFFER_ID"): its details, and buying it with points after a confirmation, which
 * "BUY" asks for at once. The purchase's reward code is then shown and the points reloaded.
 */
public class SingleOfferActivity extends LocalizedActivity implements Handler.Callback {

    public AuthManager authManager;
    /**
     * Created on the thread that builds the activity, so its messages reach handleMessage on that
     * thread.
     */
    private final Handler handler = new Handler(this);
    private CodeView codeView;
    private View buyButton;
    private int offerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentResolver.getResourceId(this, "layout", "single_offer"));
        // Added only on first creation; after a recreation the fragment manager restores the
        // existing top menu.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(IntentResolver.getResourceId(this, "id", "topMenu"), new TopMenuFragment()).commit();
        }
        // An intent without "OFFER_ID" gives 0, and both the details request and the purchase use
        // that id.
        offerId = getIntent().getIntExtra("OFFER_ID", 0);
        authManager = new AuthManager();
        codeView = new CodeView();
        buyButton = findViewById(IntentResolver.getResourceId(this, "id", "offerBuy"));
        buyButton.setOnClickListener(new OfferBuyClickListener(this));
        OfferRequest request = new OfferRequest(offerId);
        // The progress dialog is shown at once and passed to the callback, which has to dismiss
        // it.
        request.setCallback(new OfferPurchaseCallback(this, TransparentProgressDialog.createAndShow(this)));
        RequestDispatcher.getInstance().send(request);
    }

    public void showOffer(GetOfferResponse offer) {
        text("offer_title").setText(offer.getTitle());
        TextView description = text("offerDescription");
        description.setText(Html.fromHtml(offer.getDescription()));
        ClickableUrlSpan.wrapLinks(description, new OfferMessageTask(this));
        description.setMovementMethod(LinkMovementMethod.getInstance());
        text("offerCategories").setText(TextUtils.join(", ", offer.getCategories()));
        CalendarDate expiry = offer.getExpiry();
        if (expiry != null) {
            // Locale.US keeps ASCII digits whatever the device locale; the widths pad, so a year
            // of 7, month 3 and day 9 prints as 0007-03-09.
            text("offerExpiry").setText(String.format(Locale.US, "%04d-%02d-%02d",
                    expiry.getYear(), expiry.getMonth(), expiry.getDay()));
        }
        text("offer_cost").setText(String.valueOf(offer.getCouponPoints()));
        ((OfferDiscount) text("offerDiscount")).setDiscount(offer.getDiscountPercent(), offer.getSalePrice(),
                offer.getDiscountPrice(), 0, null);
        text("offerBrand").setText(offer.getBrandName());
        // The button is disabled before the dialog opens, so it cannot be pressed a second time
        // while the confirmation is showing.
        if (getIntent().getBooleanExtra("BUY", false)) {
            setInProgress(this, true);
            IntentResolver.showConfirmDialog(this, IntentResolver.getString(this, "confirmation_title"),
                    IntentResolver.getString(this, "confirmation_buy_offer"), new OfferConfirmListener(this));
        }
    }

    private TextView text(String name) {
        return (TextView) findViewById(IntentResolver.getResourceId(this, "id", name));
    }

    /** Message 9: a link of the description was clicked; it opens once the user agrees. */
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 9) {
            String url = (String) message.obj;
            IntentResolver.showConfirmDialog(this, IntentResolver.getString(this, "confirmation_title"),
                    IntentResolver.getString(this, "confirmation_open_link") + "\n" + url,
                    new UrlOpenCallback(url, this));
        }
        // Every message counts as handled, but only message 9 does anything.
        return true;
    }

    public static Handler getHandler(SingleOfferActivity activity) {
        return activity.handler;
    }

    public static CodeView getCodeView(SingleOfferActivity activity) {
        return activity.codeView;
    }

    /** The buy button is off while a purchase is asked for or under way. */
    public static void setInProgress(SingleOfferActivity activity, boolean inProgress) {
        activity.buyButton.setEnabled(!inProgress);
    }

    /**
     * Disables the button, then sends the purchase request with a progress dialog that its
     * callback receives.
     */
    public static void startPurchase(SingleOfferActivity activity) {
        setInProgress(activity, true);
        PurchaseRequest request = new PurchaseRequest(activity.offerId);
        request.setCallback(new OfferCodeCallback(activity, TransparentProgressDialog.createAndShow(activity)));
        RequestDispatcher.getInstance().send(request);
    }

    /** The reward code bought, hidden until it is shown. */
    public final class CodeView {
        /**
         * Fills in the code and pin without showing them; show() reveals the section on its own.
         */
        public void setCode(RewardResponse reward) {
            text("offerCodeValue").setText(reward.getCode());
            text("offerCodePin").setText(reward.getPin());
        }

        public void show() {
            findViewById(IntentResolver.getResourceId(SingleOfferActivity.this, "id", "offerCode"))
                    .setVisibility(View.VISIBLE);
        }
    }

    /** Through the top menu: a guest gets its sign-in form, a user the points the server gives. */
    public final class AuthManager {
        /**
         * Looked up each time by container id, so it finds the top menu even after it has been
         * restored.
         */
        private TopMenuFragment topMenu() {
            return (TopMenuFragment) getSupportFragmentManager().findFragmentById(
                    IntentResolver.getResourceId(SingleOfferActivity.this, "id", "topMenu"));
        }

        public void authorize() {
            topMenu().expand();
        }

        /**
         * Re-checks the sign-in state and, for a user, reloads name and points, such as after a
         * purchase.
         */
        public void refresh() {
            TopMenuFragment.updateVisibility(topMenu());
        }
    }
}
