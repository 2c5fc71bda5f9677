/*
 * Sends a RequestSpec's JSON body by POST and turns the answer into that request's BaseResponse.
 * As an AsyncTask it needs setRequest before execute; doInBackground calls perform with its first
 * argument as the URL, and onPostExecute passes the result to request.deliver on the UI thread.
 * perform is static, so RequestRunnable can also run it on a pool thread. The failures it catches
 * come back as request.failure with a negative code rather than as exceptions.
 */
package com.telbevio.sdk;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request to the base URL it is given, off the UI thread, and hands the answer to the
 * request's callbacks on the UI thread.
 */
final class RequestTask extends AsyncTask<String, Void, BaseResponse> {
    private RequestSpec request;

    void setRequest(RequestSpec request) {
        this.request = request;
    }

    @Override
    protected BaseResponse doInBackground(String... baseUrl) {
        return perform(request, baseUrl[0]);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        request.deliver(response);
    }

    /** Client-side failures get the codes ErrorMessages knows, -256 to -259. */
    static BaseResponse perform(RequestSpec request, String baseUrl) {
        int code;
        try {
            // Each caught failure gets its own code: a status other than 200 gives -256, a
            // malformed URL -257, an I/O error while connecting, writing or reading -258, and an
            // unparsable answer or an ApiException -259.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (SdkCore.getUserAgent() != null) {
                connection.setRequestProperty("User-Agent", SdkCore.getUserAgent());
            }
            OutputStream out = connection.getOutputStream();
            out.write(request.toJson().toString().getBytes("UTF-8"));
            out.close();
            // Only a 200 answer's body is read and parsed; any other status falls through to -256.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                String answer = IOUtils.toString(in, "UTF-8");
                in.close();
                return request.parse(new JSONObject(answer));
            }
            code = -256;
        } catch (MalformedURLException e) {
            code = -257;
        } catch (IOException e) {
            code = -258;
        } catch (JSONException e) {
            code = -259;
        } catch (ApiException e) {
            Log.e("ZRRequestTask", e.getMessage());
            code = -259;
        }
        return request.failure(code);
    }
}
