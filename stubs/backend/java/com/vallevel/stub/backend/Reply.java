// Part of the backend stand-in (see StubBackend): one answer of the operator's servers, either
// JSON or a media file, and the ErrorResponse body ({code, sub_code, summary, description}) that
// helpers.ErrorHandler reads from an HTTP 400.
package com.vallevel.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** An answer of the stand-in. Billing handlers written in test code return one. */
public final class Reply {

    public final int status;
    final String contentType;
    final byte[] bytes;

    Reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** HTTP 200 with this JSON. */
    public static Reply json(JsonElement json) {
        return json(200, json);
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8",
                StubBackend.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** HTTP 200 with a JSON string, for the calls whose reply the app reads as a String. */
    public static Reply text(String text) {
        return json(new JsonPrimitive(text));
    }

    /** A reply whose body is plain text, not JSON, as a proxy in front of the servers may give. */
    public static Reply plain(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply file(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }

    /**
     * An error reply. The code and sub code are the names of the app's ErrorCode and ErrorSubCode
     * constants; they go out in the lower-case form the app's enum adapter reads.
     */
    public static Reply error(int status, String code, String subCode, String summary, String description) {
        JsonObject body = new JsonObject();
        if (code != null) {
            body.addProperty("code", code.toLowerCase(Locale.US));
        }
        if (subCode != null) {
            body.addProperty("sub_code", subCode.toLowerCase(Locale.US));
        }
        body.addProperty("summary", summary);
        body.addProperty("description", description);
        return json(status, body);
    }

    /** An HTTP 400 ErrorResponse. */
    public static Reply error(String code, String subCode, String summary, String description) {
        return error(400, code, subCode, summary, description);
    }

    /** The error reply of the store's RBT layer (code RBT_ERROR with a sub code). */
    static Reply rbtError(String subCode, String description) {
        return error("RBT_ERROR", subCode, "RBT error", description);
    }

    /** The body as text (JSON), or a short note for a media file. */
    public String text() {
        return contentType.startsWith("application/json") ? new String(bytes, StandardCharsets.UTF_8)
                : "<" + bytes.length + " bytes " + contentType + ">";
    }
}
