package com.telbevio.sdk;

/**
 * One game, "i": its details, products and links.
 */
public final class GameRequest extends RequestSpec {
    public GameRequest(int gameId) {
        super("game", ProductListResponse.class);
        putParam("i", gameId);
    }
}
