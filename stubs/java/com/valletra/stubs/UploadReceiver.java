/*
 * Stand-in for the crash diagnostics upload receiver that DiagnosticsUploader posts to: a loopback
 * HTTPS server for POST /ucd (crash dumps) and POST /ucl?tag=..&appId=.. (system libraries). It keeps
 * the multipart fields of each upload and answers 200, or the status it is told to answer. Its key
 * and certificate, for 127.0.0.1, are in the JVM's trust store (javax.net.ssl.trustStore, which the
 * build makes with keytool), so the JVM trusts the receiver as a device would trust its server.
 */
package com.valletra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UploadReceiver {

    /** One received POST: its path, its query, its multipart fields by name and its file's name. */
    public static class Upload {
        public final String path;
        public final String query;
        public final Map<String, byte[]> fields = new HashMap<>();
        public String fileName;

        Upload(String path, String query) {
            this.path = path;
            this.query = query;
        }

        public String text(String name) {
            return new String(fields.get(name), StandardCharsets.UTF_8);
        }
    }

    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    /** The status answered to every upload; 200 unless told otherwise. */
    public volatile int status = 200;

    private final HttpsServer server;

    public UploadReceiver() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the form DiagnosticsUploader puts into its URLs. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int answer = status;
        if (!"POST".equals(exchange.getRequestMethod()) || !(path.equals("/ucd") || path.equals("/ucl"))) {
            answer = 404;
        } else if (answer == 200) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=([^;]+)").matcher(type == null ? "" : type);
            if (boundary.find()) {
                Upload upload = new Upload(path, exchange.getRequestURI().getQuery());
                parse(body, boundary.group(1), upload);
                uploads.add(upload);
            } else {
                answer = 400;
            }
        }
        byte[] reply = (answer == 200 ? "OK" : "Error " + answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parse(byte[] body, String boundary, Upload upload) {
        // ISO-8859-1 maps each byte to one char, so file contents survive the split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (headersEnd < 0 || !m.find() || m.start() > headersEnd) {
                continue;
            }
            String content = part.substring(headersEnd + 4, part.length() - 2);
            upload.fields.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            if (m.group(3) != null) {
                upload.fileName = m.group(3);
            }
        }
    }
}
