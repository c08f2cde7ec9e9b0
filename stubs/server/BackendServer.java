/*
 * Stand-in for the app's backend (the maker's server, which cannot be had here): a small HTTP
 * server on this machine that answers what the app's clients ask for. It serves the server list,
 * the more-apps list and the update notice from the data files it is given, keeps the feedback it receives, and serves the speed test's
 * lists of its own addresses with a ping answer, a download stream and an upload sink.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import strings.StringDecoder;

public class BackendServer {

    /**
     * Bytes one download sends.
     */
    static final int DOWNLOAD_BYTES = 8 * 1024 * 1024;

    private final HttpServer http;
    private final List<String> feedback = new CopyOnWriteArrayList<>();

    public BackendServer(int port, Path serverList, Path apps, Path update) throws IOException {
        // Binds only the loopback address, so only clients on this machine reach it.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + port + "/";
        http.createContext("/servers", exchange -> answer(exchange, Files.readAllBytes(serverList)));
        http.createContext("/apps", exchange -> answer(exchange, Files.readAllBytes(apps)));
        http.createContext("/update", exchange -> answer(exchange, Files.readAllBytes(update)));
        http.createContext("/feedback", exchange -> {
            feedback.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, new byte[0]);
        });
        http.createContext("/speedtest", exchange -> answer(exchange, ("{\"" + StringDecoder.decode(-3706149993429L) + "\":[\"" + base + "ping\"],\""
                + StringDecoder.decode(-3727624829909L) + "\":[\"" + base + "download\"],\""
                + StringDecoder.decode(-3766279535573L) + "\":[\"" + base + "upload\"]}").getBytes(StandardCharsets.UTF_8)));
        http.createContext("/ping", exchange -> answer(exchange, "pong".getBytes(StandardCharsets.UTF_8)));
        http.createContext("/download", exchange -> {
            exchange.sendResponseHeaders(200, DOWNLOAD_BYTES);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] chunk = new byte[64 * 1024];
                // 128 writes of 64 KiB make exactly DOWNLOAD_BYTES, which matches the declared
                // length.
                for (int sent = 0; sent < DOWNLOAD_BYTES; sent += chunk.length) {
                    out.write(chunk);
                }
            }
        });
        http.createContext("/upload", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(OutputStream.nullOutputStream());
            }
            answer(exchange, new byte[0]);
        });
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The feedback bodies received, oldest first.
     */
    public List<String> getFeedback() {
        return feedback;
    }
}
