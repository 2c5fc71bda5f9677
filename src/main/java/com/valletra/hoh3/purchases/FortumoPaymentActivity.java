package com.valletra.hoh3.purchases;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.fortumo.android.Fortumo;

/**
 * Payment screen for one Fortumo product, started by FortumoPurchaseManager with the product's
 * Fortumo details as extras. It makes the payment, broadcasts the resulting billing status to the
 * manager, and closes when the manager tells it to.
 */
public class FortumoPaymentActivity extends Activity {

    private static final String TAG = "FortumoPaymentActivity";

    private static final String FINISH_INTENT = "com.alawar.hoh3.intents.FORTUMO_ACTIVITY_FINISH_INTENT";

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        TextView titleView = new TextView(this);
        titleView.setText(extras.getString("product_title"));
        setContentView(titleView);

        registerReceiver(finishReceiver, new IntentFilter(FINISH_INTENT));

        // A screen recreated after the payment was made does not pay again.
        if (savedInstanceState == null && extras.getBoolean("paymentRequested")) {
            String serviceId = extras.getString("service_id");
            int status = Fortumo.makePayment(this, serviceId, extras.getString("inapp_secret"),
                    extras.getString("product_name"));
            Log.d(TAG, "Payment status: " + status + ", serviceId: " + serviceId);

            Intent update = new Intent(FortumoPurchaseManager.PURCHASE_UPDATED_INTENT);
            update.putExtra("billing_status", status);
            update.putExtra("service_id", serviceId);
            sendBroadcast(update, FortumoPurchaseManager.PAYMENT_INFO_BROADCAST_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
