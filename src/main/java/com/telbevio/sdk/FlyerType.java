package com.telbevio.sdk;

/**
 * The flyer part of a flyer card's joint request.
 */
public final class FlyerType extends RequestSpec {
    public FlyerType(int flyerId) {
        super("flyer", GetFlyerResponse.class);
        putParam("i", flyerId);
    }
}
