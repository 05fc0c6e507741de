// Part of the backend stand-in (see StubBackend): one request as the operator's servers would see
// it (verb, path after "/{base}/{version}", query options, body), and the subscriber it carries.
package com.vallevel.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request to the stand-in. Billing handlers written in test code receive it. */
public final class Call {

    public final String method;
    public final String path;
    final List<String> rest;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, String> headers;
    private final Map<String, String> vars;
    public final String bodyText;
    final StubBackend backend;

    Call(StubBackend backend, String method, String path, List<String> rest, String rawQuery, String bodyText,
         Map<String, String> headers, Map<String, String> vars) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.rest = rest;
        this.bodyText = bodyText == null ? "" : bodyText;
        this.headers = headers;
        this.vars = vars;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    /** The first value of a query option, or null. */
    public String query(String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a query option (e.g. the repeated "mode"). */
    public List<String> queries(String key) {
        List<String> values = query.get(key);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** A query option as a number, or the fallback. */
    int queryInt(String key, int fallback) {
        try {
            return Integer.parseInt(query(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A path part captured by "{name}" in the route. */
    public String var(String name) {
        return vars.get(name);
    }

    /**
     * The body as JSON. A body sent as a JSON string that itself holds JSON (the app's String
     * bodies go through Gson) is unwrapped.
     */
    public JsonElement body() {
        if (bodyText.trim().isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(bodyText);
        } catch (RuntimeException e) {
            return new JsonPrimitive(bodyText);
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String inner = element.getAsString().trim();
            if (inner.startsWith("{") || inner.startsWith("[")) {
                try {
                    return JsonParser.parseString(inner);
                } catch (RuntimeException e) {
                    return element;
                }
            }
        }
        return element;
    }

    /** The body as a JSON object; anything else gives an empty object. */
    public JsonObject bodyObject() {
        JsonElement body = body();
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** The subscriber named by the request's credentials (cred.token, else cred.msisdn), or null. */
    public JsonObject subscriber() {
        return backend.signIn.subscriberOf(this);
    }

    /** The subscriber, or the error reply the store gives for missing or stale credentials. */
    public JsonObject requireSubscriber() {
        return backend.signIn.requireSubscriber(this);
    }

    static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                segments.add(part);
            }
        }
        return segments;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
