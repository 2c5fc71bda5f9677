package com.telbevio.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the SDK's API. The endpoint is also the key under which the answer holds this
 * request's data; the body sent is {"key": params} with the values common to every call.
 */
public abstract class RequestSpec {
    private final String endpoint;
    private final Class<? extends BaseResponse> responseClass;
    protected final JSONObject params = new JSONObject();
    private DeviceSnapshot deviceInfo;
    private ResponseHandler responseHandler;
    private RequestCallback callback;
    private final List<RequestCallback> callbacks = new ArrayList<RequestCallback>();
    private int errorCode = 0;

    protected RequestSpec(String endpoint, Class<? extends BaseResponse> responseClass) {
        this.endpoint = endpoint;
        this.responseClass = responseClass;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getKey() {
        return endpoint;
    }

    public Class<? extends BaseResponse> getResponseClass() {
        return responseClass;
    }

    public boolean needsDeviceInfo() {
        return false;
    }

    /** Scheduled requests run on the dispatcher's pool and answer on its thread. */
    public boolean isScheduled() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    public final void setDeviceInfo(DeviceSnapshot deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    final void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    /** The request's own callback; it hears the answer before the added ones. */
    public final void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public final void addCallback(RequestCallback callback) {
        callbacks.add(callback);
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    protected final void putParam(String name, Object value) {
        try {
            params.putOpt(name, value);
        } catch (JSONException e) {
            Log.e("ZRRequestSpec", e.toString());
        }
    }

    /** The body sent to the server. */
    final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("app", ManifestConfig.getInstance().getAppId());
        body.putOpt("udid", UdidManager.udid);
        body.putOpt("sid", UserManager.getInstance().getUserId());
        body.putOpt("ver", SdkCore.getAppVersion());
        body.putOpt("aid", SdkCore.getAndroidId());
        body.putOpt("dev", deviceInfo);
        writeTo(body);
        return body;
    }

    void writeTo(JSONObject body) throws JSONException {
        body.put(getKey(), params);
    }

    /** Parses an answer, or an error made here, into this request's response class. */
    final BaseResponse parse(JSONObject json) {
        BaseResponse response;
        try {
            response = responseClass.newInstance();
        } catch (Exception e) {
            response = new BaseResponse();
        }
        response.setKey(getKey());
        response.parse(json);
        return response;
    }

    final BaseResponse failure(int code) {
        try {
            return parse(new JSONObject().put("_e", code));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The handler first, then the registered callbacks, the request's own and the added ones. */
    final void deliver(BaseResponse response) {
        List<RequestCallback> all = new ArrayList<RequestCallback>();
        if (responseHandler != null) {
            all.add(responseHandler);
        }
        all.addAll(RequestDispatcher.getCallbacks(this));
        if (callback != null) {
            all.add(callback);
        }
        all.addAll(callbacks);
        for (RequestCallback cb : all) {
            if (response.isSuccess()) {
                cb.onSuccess(response);
            } else {
                cb.onFailure(response);
            }
        }
    }
}
