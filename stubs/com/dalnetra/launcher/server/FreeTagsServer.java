// Stand-in for the free-tags service: GET /offer answers the offer's share text (404: no offer), POST /claim takes a claim.
package com.dalnetra.launcher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FreeTagsServer {
    /** The claims taken, as form-encoded bodies (name, email, address). */
    public final List<String> claims = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    /** Serves on 127.0.0.1 at the port (0: a free one); a null offer means none. */
    public FreeTagsServer(int port, final String offer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/offer", ex -> reply(ex, offer == null ? 404 : 200, offer == null ? "no offer" : offer));
        server.createContext("/claim", ex -> {
            String claim = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = ex.getRequestMethod().equals("POST") && hasEmail(claim);
            if (ok) {
                claims.add(claim);
                System.out.println("Claim: " + URLDecoder.decode(claim, StandardCharsets.UTF_8));
            }
            reply(ex, ok ? 200 : 400, ok ? "claimed" : "a claim needs an email");
        });
        server.start();
    }

    private static boolean hasEmail(String claim) {
        for (String field : claim.split("&")) {
            if (URLDecoder.decode(field, StandardCharsets.UTF_8).matches("email=.+@.+")) {
                return true;
            }
        }
        return false;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** java stubs/com/dalnetra/launcher/server/FreeTagsServer.java [port] ["share text"] */
    public static void main(String[] args) throws IOException {
        FreeTagsServer s = new FreeTagsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085,
                args.length > 1 ? args[1] : null);
        System.out.println("Free-tags service on http://127.0.0.1:" + s.port());
    }
}
