/*
 * Stand-in for the server behind config alawarResourcesDownloadUrl: a loopback HTTP server that
 * answers GET /<file name> with that file (the expansion zip), or 404 while the file is absent.
 */
package com.valletra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class FileServer {

    public final AtomicInteger requests = new AtomicInteger();

    private final File file;
    private final HttpServer server;

    public FileServer(File file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL to put into config alawarResourcesDownloadUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file.getName();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        exchange.getRequestBody().readAllBytes();
        if (!exchange.getRequestURI().getPath().equals("/" + file.getName()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
