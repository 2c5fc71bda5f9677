/*
 * A Runnable whose url field ClickableUrlSpan fills in just before each run.
 */
package com.telbevio.sdk;

public abstract class LinkTask implements Runnable {
    public String url;
}
