// Part of the backend stand-in (see StubBackend): stands in for the store's authentication
// service (OTP generate and validate, authentication token). The OTP it makes is written to its
// log ("OTP for <msisdn>: <code>"), where a run reads it as a user reads the SMS.
package com.vallevel.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class SignInPart {

    private final StubBackend backend;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    SignInPart(StubBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("POST", "authentication/otp/generate", this::generate);
        backend.on("POST", "authentication/otp/validate", this::validate);
        backend.on("POST", "authentication/token", this::token);
    }

    synchronized void clear() {
        codes.clear();
        tokens.clear();
    }

    /** Makes a code for the msisdn (an operator number), logs it and answers with a string. */
    private Reply generate(Call call) {
        String msisdn = msisdnOf(call);
        if (msisdn == null || !msisdn.matches("[0-9]{8,15}")) {
            return Reply.error("INVALID_PARAMETER", null, "Invalid mobile number",
                    "The mobile number is missing or not a number: " + msisdn);
        }
        if (!isOperatorNumber(msisdn)) {
            return Reply.error("OPERATOR_NOT_SUPPORTED", null, "Operator not supported",
                    "The number " + msisdn + " does not belong to this operator.");
        }
        int length = otpLength();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        synchronized (this) {
            codes.put(msisdn, code.toString());
        }
        backend.log("OTP for " + msisdn + ": " + code);
        return Reply.text("OTP sent to " + msisdn);
    }

    /** Accepts only the last code made for the msisdn; the subscriber is created if new. */
    private Reply validate(Call call) {
        String msisdn = msisdnOf(call);
        String pin = Json.str(call.bodyObject(), "pin");
        String expected;
        synchronized (this) {
            expected = msisdn == null ? null : codes.get(msisdn);
        }
        if (expected == null || pin == null || !expected.equals(pin.trim())) {
            return Reply.error("INVALID_PIN", null, "Invalid OTP", "The code does not match the one sent to " + msisdn + ".");
        }
        synchronized (this) {
            codes.remove(msisdn);
        }
        JsonObject subscriber = backend.findSubscriber(msisdn);
        if (subscriber == null) {
            subscriber = new JsonObject();
            subscriber.addProperty("msisdn", msisdn);
            subscriber.addProperty("id", String.valueOf(backend.newId()));
            subscriber.addProperty("status", "active");
            subscriber.add("subscriptions", new JsonArray());
            subscriber.add("songs", new JsonArray());
            subscriber.add("playrules", new JsonArray());
            subscriber.add("callers", new JsonArray());
            subscriber.add("settings", new JsonObject());
            backend.subscribers().add(subscriber);
            backend.log("new subscriber " + msisdn);
        }
        return Reply.json(issue(msisdn));
    }

    /** Issues a token for a known msisdn (cred.msisdn); a request without one is refused. */
    private Reply token(Call call) {
        String msisdn = call.query("cred.msisdn");
        if (msisdn == null || msisdn.isEmpty() || msisdn.equals("0")) {
            return Reply.error("AUTHENTICATION_ERROR", null, "Subscriber not identified",
                    "The network did not identify the subscriber; sign in with the mobile number.");
        }
        if (backend.findSubscriber(msisdn) == null) {
            return Reply.error("AUTHENTICATION_ERROR", null, "Unknown subscriber",
                    "No subscriber with the number " + msisdn + "; validate the number first.");
        }
        return Reply.json(issue(msisdn));
    }

    private synchronized JsonObject issue(String msisdn) {
        String token = "t" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + msisdn.hashCode();
        tokens.put(token, msisdn);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("expiry_date", StubBackend.storeDate(1));
        reply.addProperty("renew_date", StubBackend.storeDate(1));
        return reply;
    }

    /** The subscriber named by cred.token, else by cred.msisdn; null if none. */
    JsonObject subscriberOf(Call call) {
        String token = call.query("cred.token");
        if (token != null && !token.isEmpty() && !token.equals("null")) {
            String msisdn;
            synchronized (this) {
                msisdn = tokens.get(token);
            }
            return backend.findSubscriber(msisdn);
        }
        String msisdn = call.query("cred.msisdn");
        return msisdn == null || msisdn.equals("0") ? null : backend.findSubscriber(msisdn);
    }

    JsonObject requireSubscriber(Call call) {
        JsonObject subscriber = subscriberOf(call);
        if (subscriber != null) {
            return subscriber;
        }
        String token = call.query("cred.token");
        if (token != null && !token.isEmpty() && !token.equals("null")) {
            throw new StubBackend.Fail(Reply.error("AUTHENTICATION_TOKEN_EXPIRED", null, "Token expired",
                    "The token is not valid (any more); get a new one."));
        }
        throw new StubBackend.Fail(Reply.error("AUTHENTICATION_ERROR", null, "No credentials",
                "The request names no known subscriber."));
    }

    /** The msisdn of an OTP request: body member "msisdn" (any case), else the query. */
    private static String msisdnOf(Call call) {
        for (Map.Entry<String, JsonElement> member : call.bodyObject().entrySet()) {
            if (member.getKey().toLowerCase().contains("msisdn") && member.getValue().isJsonPrimitive()) {
                return member.getValue().getAsString().trim();
            }
        }
        String msisdn = call.query("msisdn");
        return msisdn != null ? msisdn : call.query("cred.msisdn");
    }

    private boolean isOperatorNumber(String msisdn) {
        JsonObject signIn = Json.obj(backend.data(), "sign_in");
        for (JsonElement prefix : Json.arr(signIn, "operator_prefixes")) {
            if (msisdn.startsWith(prefix.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** registration.otp_length of the app configuration the splash reads (4 if absent). */
    private int otpLength() {
        JsonObject registration = findObject(backend.catalog().get("app_config"), "registration");
        String length = Json.str(registration, "otp_length");
        try {
            return length == null ? 4 : Integer.parseInt(length);
        } catch (NumberFormatException e) {
            return 4;
        }
    }

    static JsonObject findObject(JsonElement tree, String name) {
        if (tree == null || !tree.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> member : tree.getAsJsonObject().entrySet()) {
            if (member.getKey().equals(name) && member.getValue().isJsonObject()) {
                return member.getValue().getAsJsonObject();
            }
            JsonObject found = findObject(member.getValue(), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
