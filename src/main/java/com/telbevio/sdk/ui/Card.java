/*
 * Promo card that inflates the card layout into itself, keeps its title and image views, and hands
 * a close listener to the close button. setCard fills the card and shows it, and hide takes it out
 * of the layout.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telbevio.sdk.CardCloseListener;
import com.telbevio.sdk.CardResponse;
import com.telbevio.sdk.IntentUtils.IntentResolver;

/**
 * A promo card: its title and image, and a close button that hides it.
 */
public class Card extends LinearLayout {
    private final TextView title;
    private final ImageView image;

    public Card(Context context) {
        this(context, null);
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this layout makes the card layout's views children of the card, so the
        // lookups below can find them.
        LayoutInflater.from(context).inflate(IntentResolver.getResourceId(context, "layout", "card"), this, true);
        title = (TextView) findViewById(IntentResolver.getResourceId(context, "id", "cardTitle"));
        image = (ImageView) findViewById(IntentResolver.getResourceId(context, "id", "cardImage"));
        findViewById(IntentResolver.getResourceId(context, "id", "cardClose")).setOnClickListener(new CardCloseListener(this));
    }

    public void setCard(CardResponse card) {
        title.setText(card.getTitle());
        // Picasso loads the image asynchronously, so the card becomes visible before the picture
        // arrives.
        Picasso.with(getContext()).load(card.getImageUrl()).into(image);
        setVisibility(VISIBLE);
    }

    /** Hides the card, fading it out when animated. */
    public void hide(boolean animated) {
        if (animated) {
            AlphaAnimation fade = new AlphaAnimation(1, 0);
            fade.setDuration(300);
            startAnimation(fade);
        }
        // GONE is set right after the fade starts, and also when there is no animation, so the
        // card stops taking space at once.
        setVisibility(GONE);
    }
}
