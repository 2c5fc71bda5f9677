/*
 * Shows one game loaded by the id in its start intent: onCreate sends the request, and
 * SingleGameCallback hands the response to showGame, which fills the text fields and adds one
 * button per product.
 */
package com.telbevio.sdk.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.DeviceInfo;
import com.telbevio.sdk.GameRequest;
import com.telbevio.sdk.GameTagClickListener;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.LinkInfo;
import com.telbevio.sdk.ProductListResponse;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SingleGameCallback;
import com.telbevio.sdk.locale.LocalizedActivity;

/**
 * One game of the home screen's slider, "game_id": its title, subtitle, version, device,
 * description and categories, and a button for each of its products that opens the product's
 * link.
 */
public class SingleGameActivity extends LocalizedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentResolver.getResourceId(this, "layout", "single_game"));
        // An intent without "game_id" requests id 0.
        GameRequest request = new GameRequest(getIntent().getIntExtra("game_id", 0));
        request.setCallback(new SingleGameCallback(this));
        RequestDispatcher.getInstance().send(request);
    }

    public void showGame(ProductListResponse game) {
        text("singleGameTitle", game.getTitle());
        text("singleGameSubtitle", game.getSubtitle());
        text("singleGameVersion", game.getVersion());
        DeviceInfo device = game.getDevice();
        // A game with no device gives null text, which the TextView shows as empty.
        text("singleGameDevice", device == null ? null : device.deviceName);
        text("singleGameDescription", game.getDescription());
        // Categories are joined with a comma and a space, so "a" and "b" show as "a, b".
        text("singleGameCategories", android.text.TextUtils.join(", ", game.getCategories()));
        LinearLayout products = (LinearLayout) findViewById(IntentResolver.getResourceId(this, "id", "singleGameProducts"));
        // One listener serves every button; each button's tag carries its own URL.
        GameTagClickListener listener = new GameTagClickListener();
        // Buttons are appended, so calling showGame again adds a second set beside the first.
        for (LinkInfo product : game.getProducts()) {
            Button link = new Button(this);
            link.setText(product.getProductPage());
            link.setTag(product.getGoUrl());
            link.setOnClickListener(listener);
            products.addView(link);
        }
    }

    private void text(String id, String text) {
        ((TextView) findViewById(IntentResolver.getResourceId(this, "id", id))).setText(text);
    }
}
