package com.telbevio.sdk;

/**
 * The bars a game can add to its screen with TelbeVio.createBar.
 */
public enum ZeeBarType {
    TOP, BOTTOM, LEVEL
}
