package com.telbevio.sdk;

/**
 * Receives the result of a request.
 */
public interface RequestCallback {
    /**
     * Called when the request succeeded.
     */
    void onSuccess(BaseResponse response);

    /**
     * Called when the request failed.
     */
    void onFailure(BaseResponse response);
}
