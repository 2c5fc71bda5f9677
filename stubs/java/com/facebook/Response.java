/*
 * Stand-in for the Facebook Android SDK 3.x Response: the answer a Graph request got.
 */
package com.facebook;

public final class Response {
    Response() {
    }
}
