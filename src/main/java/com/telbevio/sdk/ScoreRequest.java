package com.telbevio.sdk;

/**
 * In-game points and play time, or an amount of money spent in a currency.
 */
public final class ScoreRequest extends RequestSpec {
    public ScoreRequest(int points, int time) {
        super("score", BaseResponse.class);
        putParam("p", points);
        putParam("t", time);
    }

    public ScoreRequest(String currency, double amount) {
        super("money", BaseResponse.class);
        putParam("c", currency);
        putParam("a", amount);
    }
}
