package com.telbevio.sdk;

public final class ApiConfig {
    /** Url to SDK Server */
    public static String baseUrl = "https://api.rewards.example";
}
