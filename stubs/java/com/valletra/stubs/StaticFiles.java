/*
 * The files that the API server stand-in's answers link to: images from images/ beside this file,
 * and language packs, each zipped when asked for from the plain files in packs/<name>/. One
 * loopback HTTP server (GET), started on first use and shared by every ApiServer. It serves what
 * is uploaded to the server too (put).
 */
package com.valletra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StaticFiles {

    private static final File DATA_DIR = new File("stubs/java/com/valletra/stubs");

    /** How many language packs were served. */
    public static final AtomicInteger packDownloads = new AtomicInteger();

    private static String baseUrl;

    /** What was uploaded to the server, by path. */
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

    private StaticFiles() {
    }

    /** The URL of a file, given by its path from this folder. */
    public static synchronized String url(String path) {
        if (baseUrl == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", StaticFiles::handle);
                http.start();
                baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return baseUrl + path;
    }

    /** Serves the bytes under that path; returns their URL. */
    public static String put(String path, byte[] body) {
        uploads.put(path, body);
        return url(path);
    }

    /** 404 for what is not there. */
    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        File file = new File(DATA_DIR, path);
        File pack = new File(DATA_DIR, path.replaceFirst("\\.zip$", ""));
        byte[] body = null;
        if (path.startsWith("packs/") && pack.isDirectory()) {
            body = zip(pack.toPath());
            packDownloads.incrementAndGet();
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            body = uploads.get(path);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The folder's files, each under its path inside the folder: res/values/strings.xml, ... */
    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, zip);
            }
        }
        return bytes.toByteArray();
    }
}
