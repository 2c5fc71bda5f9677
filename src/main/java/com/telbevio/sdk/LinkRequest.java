package com.telbevio.sdk;

/**
 * Asks for the link that helps the owner of an e-mail back into the account.
 */
public final class LinkRequest extends RequestSpec {
    public LinkRequest(String email) {
        super("assist", LinkResponse.class);
        putParam("e", email);
    }
}
