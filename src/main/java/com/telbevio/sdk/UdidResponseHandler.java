/*
 * Saves the udid from a UdidResponse to the udid store and to the "udid" file that requestUdid
 * falls back on, then notifies the callback if one was given.
 */
package com.telbevio.sdk;

final class UdidResponseHandler implements RequestCallback {
    private UdidFetchThread fetcher;
    private final UdidManager.UdidCallback callback;

    UdidResponseHandler(UdidFetchThread fetcher, UdidManager.UdidCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        UdidResponse impl = (UdidResponse) response;
        UdidManager.udid = impl.getUdid();

        fetcher.udidManager.store.setUdidString(UdidManager.udid);
        fetcher.udidManager.prefs.writeFile("udid", UdidManager.udid);

        if (callback != null) {
            callback.onUdidReady();
        }
    }

    /**
     * A failed request changes nothing and calls no callback.
     */
    @Override
    public void onFailure(BaseResponse response) {
    }
}
