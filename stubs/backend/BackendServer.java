/*
 * Stand-in for the app's backend servers (the new API under ott3/... and ott3_mobile/v1.5/..., the
 * stream session control, the stream URLs, and the older API served by route sets added
 * here). One small HTTP server on 127.0.0.1 with in-memory state (BackendState) seeded from one
 * data file (stubs/backend/backend-data.json).
 *
 * Use from a test:
 *     BackendServer server = new BackendServer().start(0);   // 0 = ephemeral port
 *     server.applySettings();                                // points the app's clients here
 *     ... server.state() ...                                 // seeded data, sessions, pins, clock
 *     server.stop();
 * or BackendServer.shared() for one server per JVM (the app's clients read their settings once).
 * Start by hand: java -cp <classes>:gson.jar backend.BackendServer [port]
 *
 * Route sets: each implements BackendServer.Routes and adds its routes with route(...) in
 * register(server). They are listed in registerRoutes() below, one line each.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: an HTTP server that dispatches requests to the routes of its route sets.
 */
public final class BackendServer {

    /** Gson used for every answer (nulls left out, as the servers do). */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendServer sShared;

    private final BackendState mState;
    private final List<Route> mRoutes = new ArrayList<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    /**
     * Creates the server with state read from the data file: the system property
     * standin.backend.data, else stubs/backend/backend-data.json under ${basedir} or the working
     * directory.
     */
    public BackendServer() {
        this(new BackendState(dataFile()));
    }

    /**
     * Creates the server around the given state.
     *
     * @param state the state the routes read and change
     */
    public BackendServer(final BackendState state) {
        mState = state;
        registerRoutes();
    }

    /** Adds the route sets, one line each. */
    private void registerRoutes() {
        new VdfRoutes().register(this);
        new LegacyRoutes().register(this);
    }

    /**
     * The JVM's one shared stand-in, started on first use (port: property standin.backend.port,
     * else ephemeral) with applySettings() done; call state().reset() for a fresh state.
     *
     * @return the started server
     * @throws IOException when the port can't be bound
     */
    public static synchronized BackendServer shared() throws IOException {
        if (sShared == null) {
            sShared = new BackendServer().start(Integer.getInteger("standin.backend.port", 0));
            sShared.applySettings();
        }
        return sShared;
    }

    /**
     * Locates the data file.
     *
     * @return the data file
     */
    static File dataFile() {
        final String path = System.getProperty("standin.backend.data");
        if (path != null) {
            return new File(path);
        }
        final File inBase = new File(System.getProperty("basedir", "."), "stubs/backend/backend-data.json");
        return inBase.isFile() ? inBase : new File("stubs/backend/backend-data.json");
    }

    /**
     * Binds 127.0.0.1 and starts serving.
     *
     * @param port the port, 0 for an ephemeral one
     * @return this server
     * @throws IOException when the port can't be bound
     */
    public BackendServer start(final int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::dispatch);
        mServer.start();
        mState.setBaseUrl(baseUrl());
        return this;
    }

    /** Stops serving. */
    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    /**
     * The server's address.
     *
     * @return e.g. http://127.0.0.1:40123 (no trailing slash)
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * The state behind the routes.
     *
     * @return the state
     */
    public BackendState state() {
        return mState;
    }

    /**
     * Points the app's clients at this server through the JVM system properties they read:
     * tvnetvoz.api.base / tvnetvoz.api.https (vdfapi), tvnetvoz.api.mobile (base of the server's
     * relative callback URLs), tvnetvoz.api.he (header-enrichment login), tvnetvoz.api.ctl (stream
     * session control) and tvnetvoz.legacy.base (older API).
     */
    public void applySettings() {
        final String base = baseUrl();
        System.setProperty("tvnetvoz.api.base", base + "/");
        System.setProperty("tvnetvoz.api.https", "false");
        System.setProperty("tvnetvoz.api.mobile", base + "/ott3_mobile");
        System.setProperty("tvnetvoz.api.he", base + "/ott3/v1/Auth/Login");
        System.setProperty("tvnetvoz.api.ctl", base + "/A/CTL/");
        System.setProperty("tvnetvoz.legacy.base", base + "/");
    }

    /**
     * Adds a route.
     *
     * @param method  HTTP verb
     * @param pattern path with {name} segments, or ending in /** for any rest
     * @param handler what answers
     */
    public void route(final String method, final String pattern, final Handler handler) {
        mRoutes.add(new Route(method, pattern, handler));
    }

    private void dispatch(final HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            final Request request = new Request(exchange, mState);
            final Integer failure = mState.failure(request.path);
            if (failure != null && failure == 0) {
                exchange.close();
                return;
            } else if (failure != null) {
                throw new Fail(failure, failure, "Serviço temporariamente indisponível.");
            }
            reply = null;
            for (Route route : mRoutes) {
                final Map<String, String> params = route.match(request.method, request.path);
                if (params != null) {
                    request.params.putAll(params);
                    reply = route.handler.handle(request);
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.error(404, 404, "Recurso inexistente: " + request.path);
            }
        } catch (Fail fail) {
            reply = Reply.error(fail.status, fail.code, fail.getMessage());
            reply.headers.putAll(fail.headers);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, 500, "Erro interno: " + e);
        }
        if (Boolean.getBoolean("standin.backend.log")) {
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        final Headers out = exchange.getResponseHeaders();
        reply.headers.forEach(out::set);
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply.body);
            }
        }
        exchange.close();
    }

    /**
     * Starts the stand-in and prints its address and the settings that point the app here.
     *
     * @param args optional port (default: property standin.backend.port, else ephemeral)
     * @throws IOException when the port can't be bound
     */
    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.backend.port", 0);
        final BackendServer server = new BackendServer().start(port);
        System.out.println("Backend stand-in at " + server.baseUrl()
                + " (settings: -Dtvnetvoz.api.base=" + server.baseUrl() + "/ -Dtvnetvoz.api.https=false"
                + " -Dtvnetvoz.api.mobile=" + server.baseUrl() + "/ott3_mobile -Dtvnetvoz.api.he="
                + server.baseUrl() + "/ott3/v1/Auth/Login -Dtvnetvoz.api.ctl=" + server.baseUrl()
                + "/A/CTL/ -Dtvnetvoz.legacy.base=" + server.baseUrl() + "/)");
    }

    /** A set of routes, added to a server in registerRoutes(). */
    public interface Routes {
        /**
         * Adds this set's routes.
         *
         * @param server the server to add them to
         */
        void register(BackendServer server);
    }

    /** Answers one route. */
    public interface Handler {
        /**
         * Answers a request.
         *
         * @param request the request
         * @return the answer
         */
        Reply handle(Request request);
    }

    /** A refusal: an HTTP status with the new API's error body {"error":{"code","message"}}. */
    public static final class Fail extends RuntimeException {
        /** HTTP status. */
        public final int status;
        /** Error code of the body. */
        public final int code;
        /** Extra response headers. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        /**
         * Creates a refusal.
         *
         * @param status  HTTP status
         * @param code    error code
         * @param message error message (shown by the app)
         */
        public Fail(final int status, final int code, final String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A request as the routes see it. */
    public static final class Request {
        /** HTTP verb. */
        public final String method;
        /** Decoded path, without trailing slash. */
        public final String path;
        /** Path parameters of the matched route. */
        public final Map<String, String> params = new HashMap<>();
        /** Query parameters (last value wins). */
        public final Map<String, String> query = new HashMap<>();
        /** Request headers. */
        public final Headers headers;
        /** Body text ("" when none). */
        public final String body;
        /** The server's state. */
        public final BackendState state;

        Request(final HttpExchange exchange, final BackendState state) throws IOException {
            this.method = exchange.getRequestMethod();
            final String p = exchange.getRequestURI().getPath();
            this.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            final String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    final int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            this.headers = exchange.getRequestHeaders();
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            this.state = state;
        }

        private static String decode(final String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /**
         * A path parameter.
         *
         * @param name its name in the route pattern
         * @return its value
         */
        public String param(final String name) {
            return params.get(name);
        }

        /**
         * A request header.
         *
         * @param name header name (any case)
         * @return its first value, or null
         */
        public String header(final String name) {
            return headers.getFirst(name);
        }

        /**
         * The body as a JSON object.
         *
         * @return the object, empty when the body is empty or not an object
         */
        public JsonObject json() {
            try {
                final JsonElement e = JsonParser.parseString(body);
                return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /**
         * A string member of the JSON body.
         *
         * @param name member name
         * @return its value, or "" when absent or null
         */
        public String field(final String name) {
            final JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    /** An answer. */
    public static final class Reply {
        /** HTTP status. */
        public final int status;
        /** Body bytes, or null for none. */
        public final byte[] body;
        /** Response headers. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        /**
         * Creates an answer.
         *
         * @param status      HTTP status
         * @param contentType content type, or null with no body
         * @param body        body, or null
         */
        public Reply(final int status, final String contentType, final byte[] body) {
            this.status = status;
            this.body = body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        /**
         * A JSON answer.
         *
         * @param status HTTP status
         * @param json   the body (any object Gson can write)
         * @return the answer
         */
        public static Reply json(final int status, final Object json) {
            return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        /**
         * An answer without a body (204).
         *
         * @return the answer
         */
        public static Reply empty() {
            return new Reply(204, null, null);
        }

        /**
         * The new API's error answer {"error":{"code","message"}}.
         *
         * @param status  HTTP status
         * @param code    error code
         * @param message error message
         * @return the answer
         */
        public static Reply error(final int status, final int code, final String message) {
            final JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            final JsonObject root = new JsonObject();
            root.add("error", error);
            return json(status, root);
        }

        /**
         * Adds a header.
         *
         * @param name  header name
         * @param value header value (ignored when null)
         * @return this answer
         */
        public Reply header(final String name, final String value) {
            if (value != null) {
                headers.put(name, value);
            }
            return this;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(final String method, final String pattern, final Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.handler = handler;
        }

        Map<String, String> match(final String m, final String path) {
            if (!method.equals(m)) {
                return null;
            }
            final String[] segs = path.substring(1).split("/");
            final boolean rest = "**".equals(parts[parts.length - 1]);
            if (rest ? segs.length < parts.length - 1 : segs.length != parts.length) {
                return null;
            }
            final Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (rest && i == parts.length - 1) {
                    params.put("**", String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                } else if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                } else if (!parts[i].equals(segs[i])) {
                    return null;
                }
            }
            return params;
        }
    }
}
