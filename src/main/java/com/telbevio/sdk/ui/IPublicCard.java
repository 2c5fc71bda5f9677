package com.telbevio.sdk.ui;

/**
 * The listeners of a public card (PublicCardView).
 */
public interface IPublicCard {
    interface OnCardLoadListener {
    }

    interface OnCardVisibilityListener {
    }
}
