package com.telbevio.sdk;

public final class ApiConfig {
    /** Url to SDK Server */
    public static String baseUrl = "http://api.rewards.example";
}
