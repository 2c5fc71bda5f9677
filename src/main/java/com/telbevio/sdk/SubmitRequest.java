package com.telbevio.sdk;

/**
 * What a flyer's user enters: a code "c" (none clears the entry) and an e-mail "e". The answer
 * is of the class given: a reward, data or nothing.
 */
public final class SubmitRequest extends RequestSpec {
    public SubmitRequest(String code, String email, Class<? extends BaseResponse> responseClass) {
        super("submit", responseClass);
        putParam("c", code);
        putParam("e", email);
    }
}
