/*
 * Stand-in for the Facebook Android SDK 3.x SessionState: where a session stands.
 */
package com.facebook;

public enum SessionState {
    OPENED, CLOSED
}
