// Stand-in for the operator's servers the app talks to through io.HttpClientService (catalog,
// store, authentication, push, feedback, network-utility and consent hosts): a small HTTP server
// on 127.0.0.1 that answers from the data file stubs/backend/data.json. This class is the server,
// its router and its state; the catalog, subscriber, sign-in and billing parts answer the calls.
package com.vallevel.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. {@link #start()} opens it once per JVM (port from the system property
 * {@code stub.backend.port}, default 18089; data file from {@code stub.backend.data}, default
 * {@code stubs/backend/data.json}); a second call returns the running one. Every request is written
 * to stdout and to {@code target/backend.log}.
 */
public final class StubBackend {

    public static final int DEFAULT_PORT = 18089;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static volatile StubBackend running;

    private final int port;
    private final File dataFile;
    private final File logFile;
    private final List<Route> routes = new ArrayList<>();
    final SignInPart signIn = new SignInPart(this);
    private volatile Billing billing = new UnpaidBilling();
    private String oncePath;
    private Reply onceReply;
    private JsonObject state;
    private long nextId = 900000;
    private HttpServer server;

    private StubBackend(int port) {
        this.port = port;
        this.dataFile = new File(System.getProperty("stub.backend.data", "stubs/backend/data.json"));
        this.logFile = new File(System.getProperty("stub.backend.log", "target/backend.log"));
        loadState();
        new CatalogPart(this).register();
        new SubscriberPart(this).register();
        signIn.register();
        new BillingPart(this).register();
        on("GET", "/media/**", Media::serve);
        on("GET", "media/{asset}/preview", Media::preview);
    }

    /** Starts the server once in this JVM and returns it; later calls return the same one. */
    public static StubBackend start() {
        StubBackend backend = running;
        return backend != null ? backend : open(Integer.getInteger("stub.backend.port", DEFAULT_PORT));
    }

    private static synchronized StubBackend open(int port) {
        if (running == null) {
            StubBackend backend = new StubBackend(port);
            backend.listen();
            running = backend;
        }
        return running;
    }

    /** Runs the server on its own until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    /** The billing handler every billing path goes through; unpaid unless a test sets another. */
    public static void setBilling(Billing handler) {
        start().billing = handler == null ? new UnpaidBilling() : handler;
    }

    /** The next request whose path contains this text gets this reply instead of its own. */
    public static void replyOnce(String pathPart, Reply reply) {
        StubBackend backend = start();
        synchronized (backend) {
            backend.oncePath = pathPart;
            backend.onceReply = reply;
        }
    }

    /** Reloads the data file, forgets issued codes and tokens and puts billing back to unpaid. */
    public static void reset() {
        StubBackend backend = start();
        synchronized (backend) {
            backend.loadState();
            backend.signIn.clear();
            backend.billing = new UnpaidBilling();
            backend.oncePath = null;
        }
    }

    /** The live state (catalog and subscribers); test code may read and change it. */
    public static JsonObject state() {
        return start().state;
    }

    /** The subscriber with this msisdn in the live state, or null. */
    public static JsonObject subscriber(String msisdn) {
        return start().findSubscriber(msisdn);
    }

    /**
     * Runs one request (e.g. "/store/v1/ringback/subs/playrules?cred.msisdn=...") through the
     * routes, as a batch item is run, without HTTP. For test code, such as a paid billing handler
     * that sets the play rule of a combo purchase.
     */
    public static Reply call(String method, String url, String body) {
        URI uri = URI.create(url);
        return start().dispatch(method, uri.getRawPath(), uri.getRawQuery(), body, new LinkedHashMap<>());
    }

    /** Base URL, ending with a slash, that the app's hosts must name. */
    public static String baseUrl() {
        return start().host() + "/";
    }

    Billing billing() {
        return billing;
    }

    String host() {
        return "http://127.0.0.1:" + port;
    }

    JsonObject data() {
        return state;
    }

    JsonObject catalog() {
        return state.getAsJsonObject("catalog");
    }

    JsonArray subscribers() {
        return state.getAsJsonArray("subscribers");
    }

    JsonObject findSubscriber(String msisdn) {
        if (msisdn == null) {
            return null;
        }
        for (JsonElement element : subscribers()) {
            JsonObject subscriber = element.getAsJsonObject();
            if (msisdn.equals(Json.str(subscriber, "msisdn"))) {
                return subscriber;
            }
        }
        return null;
    }

    synchronized long newId() {
        return ++nextId;
    }

    private void loadState() {
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            state = JsonParser.parseString(text.replace("{host}", host())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read " + dataFile.getAbsolutePath(), e);
        }
    }

    private void listen() {
        final IOException[] failure = new IOException[1];
        // The server's threads copy the daemon flag of the thread that starts it, so that a JVM
        // whose work is done is not kept alive by the stand-in.
        Thread starter = new Thread(() -> {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "backend-stand-in");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.createContext("/", this::exchange);
                server.start();
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "backend-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("backend stand-in: cannot listen on port " + port, failure[0]);
        }
        // Each start begins a new log, so that the last OTP line of a number is the current code.
        logFile.delete();
        log("backend stand-in listening on " + host() + "/ with data " + dataFile.getPath());
    }

    // ---------------------------------------------------------------------------------- routing

    /** A handler for one route. */
    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final boolean absolute;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.absolute = pattern.startsWith("/");
            this.pattern = Call.segments(pattern).toArray(new String[0]);
            this.handler = handler;
        }
    }

    /**
     * Adds a route. Patterns start after "/{base}/{version}" unless they start with "/": a "*"
     * segment matches any one segment, "{name}" captures one, "**" matches the rest.
     */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(Locale.US), header.getValue().get(0));
        }
        URI uri = exchange.getRequestURI();
        try {
            reply = dispatch(exchange.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(), body, headers);
        } catch (RuntimeException e) {
            log("  error: " + e);
            reply = Reply.error(500, "internal_server_error", null, "Internal error", String.valueOf(e));
        }
        log(exchange.getRequestMethod() + " " + uri + (body.isEmpty() ? "" : " " + oneLine(body))
                + " -> " + reply.status + " " + oneLine(reply.text()));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] bytes = reply.bytes;
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Runs one request through the routes; batch items come through here too. */
    synchronized Reply dispatch(String method, String rawPath, String rawQuery, String body,
                                Map<String, String> headers) {
        if (oncePath != null && rawPath.contains(oncePath)) {
            oncePath = null;
            return onceReply;
        }
        List<String> segments = Call.segments(Call.decode(rawPath));
        boolean absolute = !segments.isEmpty() && segments.get(0).equals("media");
        // The path starts with "/{base}/{version}"; an empty base leaves only the version.
        for (int skip = absolute ? 0 : 2; skip >= 0; skip--) {
            if (skip > segments.size()) {
                continue;
            }
            List<String> rest = segments.subList(skip, segments.size());
            for (Route route : routes) {
                if (!route.method.equals(method) || route.absolute != absolute) {
                    continue;
                }
                Map<String, String> vars = match(route.pattern, rest);
                if (vars != null) {
                    Call call = new Call(this, method, rawPath, rest, rawQuery, body, headers, vars);
                    try {
                        return route.handler.handle(call);
                    } catch (Fail fail) {
                        return fail.reply;
                    }
                }
            }
        }
        return Reply.error(404, "not_found", null, "Not found", "No resource at " + method + " " + rawPath);
    }

    private static Map<String, String> match(String[] pattern, List<String> path) {
        Map<String, String> vars = new LinkedHashMap<>();
        int p = 0;
        int i = 0;
        for (; p < pattern.length; p++, i++) {
            String part = pattern[p];
            if (part.equals("**")) {
                vars.put("**", String.join("/", path.subList(Math.min(i, path.size()), path.size())));
                return vars;
            }
            if (i >= path.size()) {
                return null;
            }
            if (part.startsWith("{") && part.endsWith("}")) {
                vars.put(part.substring(1, part.length() - 1), path.get(i));
            } else if (!part.equals("*") && !part.equalsIgnoreCase(path.get(i))) {
                return null;
            }
        }
        return i == path.size() ? vars : null;
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Writes a line to stdout and to the log file. */
    synchronized void log(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line;
        System.out.println("[backend] " + stamped);
        File parent = logFile.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(logFile, true)) {
            out.write((stamped + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.out.println("[backend] cannot write " + logFile + ": " + e);
        }
    }

    /** A store date, "yyyy-MM-dd HH:mm:ss Z", this many days from now. */
    static String storeDate(int daysFromNow) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + daysFromNow * 86400000L));
    }

    private static String oneLine(String text) {
        String line = text.replace('\n', ' ').replace('\r', ' ');
        return line.length() > 300 ? line.substring(0, 300) + "..." : line;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Thrown by a handler to answer with an error reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final Reply reply;

        Fail(Reply reply) {
            super(reply.text(), null, false, false);
            this.reply = reply;
        }
    }
}
