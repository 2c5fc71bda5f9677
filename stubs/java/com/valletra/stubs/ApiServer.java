/*
 * Stand-in for the rewards SDK's API server, the host that the SDK's base URL names. It runs on
 * 127.0.0.1 at a free port; point the SDK at it with RequestDispatcher.setBaseUrl(start()).
 *
 * It speaks the SDK's envelope: a POST body holds each call's parameters under the call's key
 * (beside the values common to every call: app, udid, sid, ver, aid, dev), and the answer holds
 * each call's data under the same key, or {"_e": code, "_t": text} when the call fails, with the
 * server's settings in "meta". Its data is kept in memory, in tables (JSON arrays) seeded from
 * plain data files beside this one.
 *
 * The calls live in one file per SDK area, <Area>Calls.java (an ApiServer.Calls), with the
 * area's seed data in <area>.json; the areas are named in AREAS.
 */
package com.valletra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

    /** The SDK areas whose calls and data the server takes, each from <Area>Calls and <area>.json. */
    private static final String[] AREAS = {"Core", "Language", "Home", "Login", "Offers", "Offer",
            "Rewards", "Leaders", "Profile", "Bars", "Flyers", "Gallery"};

    /** Where the data files are, from the project's folder. */
    private static final File DATA_DIR = new File("stubs/java/com/valletra/stubs");

    private static final List<String> COMMON = Arrays.asList("app", "udid", "sid", "ver", "aid", "dev");

    /** An area's calls: it registers each with on(key, call). */
    public interface Calls {
        void register(ApiServer server);
    }

    /** One call: its data for the answer, or a Failure. */
    public interface Call {
        Object answer(Request request) throws JSONException, Failure;
    }

    /** A call's refusal: its code and text go back as "_e" and "_t". */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** A call as received: the whole body and the call's own parameters. */
    public static final class Request {
        public final JSONObject body;
        public final JSONObject params;

        Request(JSONObject body, JSONObject params) {
            this.body = body;
            this.params = params;
        }
    }

    private final Map<String, Call> calls = new HashMap<String, Call>();
    private final JSONObject tables = new JSONObject();
    /** The settings sent in every answer's "meta". */
    public final JSONObject meta = new JSONObject();
    private HttpServer http;

    public ApiServer() {
        try {
            for (String area : AREAS) {
                File file = new File(DATA_DIR, area.toLowerCase() + ".json");
                if (file.exists()) {
                    seed(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
                }
                Class<?> type = Class.forName(ApiServer.class.getPackage().getName() + "." + area + "Calls");
                ((Calls) type.getDeclaredConstructor().newInstance()).register(this);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Arrays are added to the tables of their names; "meta" goes to the settings. */
    private void seed(JSONObject data) throws JSONException {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String name = keys.next();
            if (name.equals("meta")) {
                JSONObject settings = data.getJSONObject(name);
                for (Iterator<String> it = settings.keys(); it.hasNext(); ) {
                    String key = it.next();
                    meta.put(key, settings.get(key));
                }
            } else {
                JSONArray rows = data.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    table(name).put(rows.get(i));
                }
            }
        }
    }

    public void on(String key, Call call) {
        calls.put(key, call);
    }

    /** The table of that name, made empty when there is none. */
    public synchronized JSONArray table(String name) {
        JSONArray table = tables.optJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            try {
                tables.put(name, table);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return table;
    }

    /** The first row of the table whose field holds that value, or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field, null))) {
                return row;
            }
        }
        return null;
    }

    /** The signed-in user that the body's "sid" names. */
    public JSONObject user(Request request) throws Failure {
        String sid = request.body.optString("sid", null);
        JSONObject user = sid == null ? null : find("users", "i", sid);
        if (user == null) {
            throw new Failure(-262, "Sign in first");
        }
        return user;
    }

    /** Starts listening and returns the base URL to give the SDK. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(body).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            answer = ("{\"_e\":-259,\"_t\":\"" + e.getMessage().replace('"', '\'') + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    synchronized JSONObject answer(JSONObject body) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("meta", new JSONObject(meta.toString()));
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (COMMON.contains(key)) {
                continue;
            }
            Call call = calls.get(key);
            try {
                if (call == null) {
                    throw new Failure(-1, "Unknown call " + key);
                }
                Object data = call.answer(new Request(body, body.optJSONObject(key)));
                answer.put(key, data == null ? new JSONObject() : data);
            } catch (Failure f) {
                answer.put(key, new JSONObject().put("_e", f.code).put("_t", f.getMessage()));
            }
        }
        return answer;
    }
}
