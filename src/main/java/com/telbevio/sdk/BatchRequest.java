package com.telbevio.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several requests in one call; the answer is a ResponseWrapper holding each part's data under
 * the part's key.
 */
public final class BatchRequest extends RequestSpec {
    private final RequestSpec[] parts;

    public BatchRequest(RequestSpec... parts) {
        super("batch", ResponseWrapper.class);
        this.parts = parts;
    }

    @Override
    void writeTo(JSONObject body) throws JSONException {
        for (RequestSpec part : parts) {
            part.writeTo(body);
        }
    }
}
