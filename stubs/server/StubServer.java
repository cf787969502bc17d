/*
 * Stand-in for the host's and the app's back ends: a small HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) that serves the files of a folder and any handler a run adds, and
 * records every request it receives.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /**
     * A received request: method, path with query, and its headers.
     */
    public static class Request {
        public final String method;
        public final String uri;
        public final com.sun.net.httpserver.Headers headers;

        Request(HttpExchange exchange) {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            headers = exchange.getRequestHeaders();
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    /**
     * Starts on a free port of 127.0.0.1, serving the files under root.
     */
    public StubServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        handle("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                String name = file.getName();
                String type = name.endsWith(".json") ? "application/json"
                        : name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
                respond(exchange, 200, type, Files.readAllBytes(file.toPath()));
            } else {
                respond(exchange, 404, "text/plain", "not found".getBytes());
            }
        });
        server.start();
    }

    public static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Adds a handler for a path; each request is recorded before it runs.
     */
    public void handle(String path, final HttpHandler handler) {
        server.createContext(path, exchange -> {
            requests.add(new Request(exchange));
            handler.handle(exchange);
        });
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public List<Request> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
