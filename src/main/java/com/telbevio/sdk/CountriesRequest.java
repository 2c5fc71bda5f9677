package com.telbevio.sdk;

/**
 * The countries with their cities.
 */
public final class CountriesRequest extends RequestSpec {
    public CountriesRequest() {
        super("countries", SaveProfileResponse.class);
    }
}
