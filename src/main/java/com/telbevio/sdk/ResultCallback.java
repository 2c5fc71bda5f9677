package com.telbevio.sdk;

/**
 * Receives the result of a request.
 */
public interface ResultCallback {
    /**
     * Called when the request succeeded.
     */
    void onSuccess(BaseResponse response);

    /**
     * Called when the request failed.
     */
    void onFailure(BaseResponse response);
}
