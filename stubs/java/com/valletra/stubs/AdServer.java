/*
 * Stand-in for the rewards SDK's ad server, on 127.0.0.1 at a free port; point the SDK at it with
 * AdManager.setServerUrl(url()). GET /m/ad?id=<ad unit> answers a known unit with a plain HTML
 * creative (its impression and click trackers and size in X- headers) and any other unit with
 * 204, no ad. /m/imp and /m/click count impressions and clicks; /m/banner is the page of the
 * SDK's own banner and /landing the page an ad links to. Each ad request's parameters are kept;
 * delay holds the ad answers back.
 */
package com.valletra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdServer {
    /** The ad units that have an ad. */
    public final Set<String> units = new HashSet<String>(List.of("sdk-banner"));
    /** The parameters of each ad request, in order. */
    public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    /** Milliseconds an ad answer waits. */
    public volatile long delay;

    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final HttpServer server;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many times that path was asked for: "/m/imp", "/m/click", "/m/ad"... */
    public synchronized int count(String path) {
        return counts.getOrDefault(path, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        synchronized (this) {
            counts.merge(path, 1, Integer::sum);
        }
        String id = params.get("id");
        String body = "";
        if (path.equals("/m/ad")) {
            synchronized (this) {
                requests.add(params);
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            if (!units.contains(id)) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("X-Imptracker", url() + "/m/imp?id=" + id);
            exchange.getResponseHeaders().set("X-Clicktracker", url() + "/m/click?id=" + id);
            exchange.getResponseHeaders().set("X-Width", "320");
            exchange.getResponseHeaders().set("X-Height", "50");
            body = "<html><body style=\"margin:0;background:#1565c0\"><a href=\"" + url() + "/landing?id=" + id
                    + "\" style=\"color:#fff\">Snow Kingdom: play and earn rewards</a></body></html>";
        } else if (path.equals("/m/banner")) {
            body = "<html><body><a href=\"" + url() + "/landing?id=" + id + "\">Rewards for playing</a></body></html>";
        } else if (path.equals("/landing")) {
            body = "<html><body><h1>Rewards</h1><a href=\"market://details?id=com.valletra.hoh3\">Get it</a></body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
