package com.telbevio.sdk;

/**
 * The configuration record attached to a public card.
 */
public final class CardState {
}
