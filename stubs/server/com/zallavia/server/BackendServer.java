/*
 * STAND-IN FOR THE APP'S BACKEND. This is not part of the app: the real REST service can't be had here, so this small
 * HTTP server on localhost answers the calls that the app's jobs make, keeping what it is sent in memory (Store) and
 * answering from it:
 *   /maestrolink/...  the v3 REST API (network/v3/resource/*, base URL ZallaviaResourcesListener.getBaseUrl), V3Api
 *   /api/..., /feed/... the older request hosts (network/requests/*, network/Endpoints.getServerUrl), LegacyApi
 *   /pharmacy          the pharmacy page host (ZallaviaResourcesListener.getPharmacyUrl), LegacyApi
 * The app is pointed at it by the system property zallavia.server.url (set to url()). A code that the real service
 * would e-mail is printed to standard output instead ("[server] code for <email>: 123456"). An unknown path gets 404,
 * a known path with another method 405, a malformed body 400.
 * Usage: BackendServer.start(port) (0 = any free port), url(), stop(); or main: java ... BackendServer [port]
 */
package com.zallavia.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class BackendServer {

    /** The system property that points the app at this server. */
    public static final String URL_PROPERTY = "zallavia.server.url";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        store.loadContent(new File("stubs/server/content"));
        new V3Api(this, store);
        new LegacyApi(this, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[server] listening on " + server.url() + " (-D" + URL_PROPERTY + "=" + server.url() + ")");
    }

    // ---- routing ----

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        /** The path variables when the path fits the pattern, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** Adds a route; the pattern is the path without leading or trailing slash, with {name} for a variable. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String rawPath = exchange.getRequestURI().getRawPath();
        try {
            String[] path = split(rawPath);
            Route found = null;
            Map<String, String> vars = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Map<String, String> match = route.match(path);
                if (match != null) {
                    pathKnown = true;
                    if (route.method.equals(exchange.getRequestMethod())) {
                        found = route;
                        vars = match;
                        break;
                    }
                }
            }
            if (found == null) {
                reply = pathKnown ? Reply.text(405, "Method Not Allowed") : Reply.text(404, "Not Found");
            } else {
                Call call = new Call(exchange, vars, readBody(exchange));
                synchronized (store) {
                    reply = found.handler.handle(call);
                }
            }
        } catch (HttpError e) {
            reply = Reply.text(e.status, e.getMessage());
        } catch (JsonProcessingException | IllegalArgumentException e) {
            reply = Reply.text(400, "Bad Request");
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.text(500, "Internal Server Error");
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + rawPath + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static String[] split(String rawPath) {
        String trimmed = rawPath.replaceAll("^/+|/+$", "");
        String[] parts = trimmed.split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return parts;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- requests and replies ----

    /** An error answer: its status and plain-text body. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path variables, query, headers and body. */
    static final class Call {
        final String method;
        final Map<String, String> vars;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        private JsonNode json;

        Call(HttpExchange exchange, Map<String, String> vars, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.vars = vars;
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                parseForm(raw, query);
            }
        }

        static void parseForm(String raw, Map<String, List<String>> into) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        String var(String name) {
            return vars.get(name);
        }

        long longVar(String name) {
            try {
                return Long.parseLong(vars.get(name));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad Request");
            }
        }

        String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        Long queryLong(String name) {
            String value = query(name);
            if (value == null || value.isEmpty() || value.equals("null")) {
                return null;
            }
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad Request");
            }
        }

        boolean queryFlag(String name, boolean otherwise) {
            String value = query(name);
            return value == null ? otherwise : Boolean.parseBoolean(value);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON; a missing or malformed body is a 400. */
        JsonNode json() throws IOException {
            if (json == null) {
                if (body.length == 0) {
                    throw new HttpError(400, "Bad Request");
                }
                json = Store.MAPPER.readTree(body);
                if (json == null || json.isMissingNode()) {
                    throw new HttpError(400, "Bad Request");
                }
            }
            return json;
        }

        /** The body as a JSON object; anything else is a 400. */
        ObjectNode object() throws IOException {
            JsonNode node = json();
            if (!node.isObject()) {
                throw new HttpError(400, "Bad Request");
            }
            return (ObjectNode) node;
        }
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply ok() {
            return new Reply(200, "text/plain; charset=utf-8", new byte[0]);
        }

        static Reply json(JsonNode node) {
            return new Reply(200, "application/json; charset=utf-8", node.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
