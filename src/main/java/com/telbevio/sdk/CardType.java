package com.telbevio.sdk;

/**
 * The card part of a flyer card's joint request.
 */
public final class CardType extends RequestSpec {
    public CardType(int cardId) {
        super("card", CardResponse.class);
        putParam("i", cardId);
    }
}
