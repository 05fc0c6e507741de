// Part of the backend stand-in (see StubBackend): stands in for the store's subscriber services:
// the user and their RBT subscriptions, their songs (library), play rules and callers, batch
// requests, feedback, name-tune requests, SMS, dynamic store, network type, offline consent and
// push registration and messages. Reads and writes go to the "subscribers" part of the state, so
// a write is seen by the next read.
package com.vallevel.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SubscriberPart {

    /** Subscription states in which the RBT service plays tunes. */
    private static final Pattern DURATION = Pattern.compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    private static final String[] ACTIVE_STATES = {"ACTIVE", "GRACE", "ACTIVATIONPENDING", "ACTIVATION_CALLBACK_PENDING"};

    private final StubBackend backend;

    SubscriberPart(StubBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("GET", "user", call -> Reply.json(user(call.requireSubscriber())));
        backend.on("POST", "user/store", this::dynamicStore);
        backend.on("GET", "user/subscription", this::subscriptions);
        backend.on("GET", "user/subscription/{id}", this::subscription);
        backend.on("POST", "user/subscription/{id}", this::updateSubscription);
        backend.on("POST", "user/allowedsubscriptions", this::allowedSubscriptions);
        backend.on("GET", "user/purchase/history", call -> list(call.requireSubscriber(), "purchases"));
        backend.on("GET", "user/purchase/history/{id}", this::purchase);
        backend.on("GET", "user/credits", call -> list(call.requireSubscriber(), "credits"));
        backend.on("GET", "user/capabilities", call -> Reply.json(Json.arr(call.requireSubscriber(), "capabilities")));
        backend.on("GET", "user/funds", call -> Reply.json(Json.arr(call.requireSubscriber(), "funds")));
        backend.on("POST", "user/feedback", this::feedback);
        backend.on("POST", "user/nametune", this::nameTuneRequest);

        backend.on("GET", "ringback/subs/songs", this::songs);
        backend.on("PUT", "ringback/subs/songs/{id}", this::updateSong);
        backend.on("DELETE", "ringback/subs/songs/{id}", this::deleteSong);
        backend.on("GET", "ringback/subs/playrules", this::playRules);
        backend.on("POST", "ringback/subs/playrules", call -> addPlayRule(call, null));
        backend.on("PUT", "ringback/subs/playrules/{rule}", this::updatePlayRule);
        backend.on("DELETE", "ringback/subs/playrules/{rule}", this::deletePlayRule);
        backend.on("GET", "ringback/subs/callers", this::callers);
        backend.on("POST", "ringback/subs/callers", this::addCaller);
        backend.on("GET", "ringback/subs/callers/{caller}", this::caller);
        backend.on("PUT", "ringback/subs/callers/{caller}", this::updateCaller);
        backend.on("DELETE", "ringback/subs/callers/{caller}", this::deleteCaller);
        backend.on("POST", "ringback/subs/callers/{caller}/playrules", call -> addPlayRule(call, call.var("caller")));
        backend.on("PUT", "ringback/subs/callers/{caller}/playrules/{rule}", this::updatePlayRule);
        backend.on("DELETE", "ringback/subs/callers/{caller}/playrules/{rule}", this::deletePlayRule);

        backend.on("POST", "batch", this::batch);
        backend.on("GET", "batch", this::batch);
        backend.on("POST", "sms/send", call -> sms(call, "sent"));
        backend.on("POST", "sms/receive", call -> sms(call, "received"));
        backend.on("POST", "app/utility", this::networkType);
        backend.on("GET", "thirdparty/consent/callback/offline/{operator}", this::offlineConsent);
        backend.on("POST", "*/service", this::registerPush);
        backend.on("GET", "*/messages/{id}", this::pushMessage);
    }

    // ----------------------------------------------------------------------------- user, subscriptions

    private static JsonObject user(JsonObject subscriber) {
        JsonObject user = new JsonObject();
        user.addProperty("id", Json.str(subscriber, "id"));
        user.addProperty("msisdn", Json.str(subscriber, "msisdn"));
        user.addProperty("status", Json.str(subscriber, "status"));
        return user;
    }

    /** POST user/store: the store (circle) of the msisdn's number range. */
    private Reply dynamicStore(Call call) {
        String msisdn = null;
        for (Map.Entry<String, JsonElement> member : call.bodyObject().entrySet()) {
            if (member.getKey().toLowerCase(Locale.US).contains("msisdn") && member.getValue().isJsonPrimitive()) {
                msisdn = member.getValue().getAsString();
            }
        }
        JsonObject best = null;
        for (JsonElement element : Json.arr(backend.data(), "stores")) {
            JsonObject store = element.getAsJsonObject();
            String prefix = Json.str(store, "prefix");
            if (prefix == null || prefix.isEmpty() ? best == null
                    : msisdn != null && msisdn.startsWith(prefix)) {
                best = store;
            }
        }
        if (best == null) {
            return Reply.error("OPERATOR_NOT_SUPPORTED", null, "No store", "No store serves the number " + msisdn + ".");
        }
        JsonObject reply = best.deepCopy();
        reply.remove("prefix");
        return Reply.json(reply);
    }

    /** GET user/subscription/: the subscriber's subscriptions (active_only and type filter them). */
    private Reply subscriptions(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        boolean activeOnly = "true".equalsIgnoreCase(call.query("active_only"));
        String type = call.query("type");
        JsonArray reply = new JsonArray();
        for (JsonElement element : Json.arr(subscriber, "subscriptions")) {
            JsonObject subscription = element.getAsJsonObject();
            if (activeOnly && !isActive(subscription)) {
                continue;
            }
            if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(Json.str(subscription, "type"))) {
                continue;
            }
            reply.add(subscription);
        }
        return Reply.json(reply);
    }

    private Reply subscription(Call call) {
        JsonObject subscription = findSubscription(call.requireSubscriber(), call.var("id"));
        return subscription == null ? Reply.rbtError("SUBDOESNTEXIST", "No subscription " + call.var("id") + ".")
                : Reply.json(subscription);
    }

    /**
     * POST user/subscription/{id}/: status CANCELED unsubscribes. No other status is taken here:
     * a subscription is bought through billing.
     */
    private Reply updateSubscription(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject subscription = findSubscription(subscriber, call.var("id"));
        if (subscription == null) {
            return Reply.rbtError("SUBDOESNTEXIST", "No subscription " + call.var("id") + ".");
        }
        if (!"CANCELED".equalsIgnoreCase(Json.str(call.bodyObject(), "status"))) {
            return Reply.error("INVALID_PARAMETER", "INVALIDPARAMETER", "Not a cancellation",
                    "A subscription is only canceled here; it is bought through billing.");
        }
        subscription.addProperty("status", "CANCELED");
        subscription.addProperty("end_date", StubBackend.storeDate(0));
        return Reply.json(subscription);
    }

    /** A profile tune is not bought: its play rules alone keep it in the library. */
    private static boolean isProfileTune(JsonObject item) {
        return "RINGBACK_PROFILE".equalsIgnoreCase(Json.str(item, "subtype", "type"));
    }

    private static JsonObject findSubscription(JsonObject subscriber, String id) {
        JsonArray subscriptions = Json.arr(subscriber, "subscriptions");
        JsonObject subscription = Json.find(subscriptions, "id", id);
        return subscription != null ? subscription : Json.find(subscriptions, "catalog_subscription_id", id);
    }

    /** POST user/allowedsubscriptions/: catalog subscriptions the subscriber does not hold. */
    private Reply allowedSubscriptions(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonArray allowed = new JsonArray();
        for (JsonElement element : Json.arr(backend.catalog(), "subscriptions")) {
            String id = Json.str(element.getAsJsonObject(), "id");
            if (Json.find(Json.arr(subscriber, "subscriptions"), "catalog_subscription_id", id) == null) {
                allowed.add(element);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("subscriptions", allowed);
        return Reply.json(reply);
    }

    static boolean isActive(JsonObject subscription) {
        String status = Json.str(subscription, "status");
        for (String state : ACTIVE_STATES) {
            if (state.equalsIgnoreCase(status)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasActiveService(JsonObject subscriber) {
        for (JsonElement element : Json.arr(subscriber, "subscriptions")) {
            if (isActive(element.getAsJsonObject())) {
                return true;
            }
        }
        return false;
    }

    private static Reply list(JsonObject subscriber, String key) {
        JsonObject reply = new JsonObject();
        reply.add(key, Json.arr(subscriber, key));
        return Reply.json(reply);
    }

    private Reply purchase(Call call) {
        JsonObject purchase = Json.find(Json.arr(call.requireSubscriber(), "purchases"), "id", call.var("id"));
        return purchase == null ? Reply.error("NOT_FOUND", null, "Not found", "No purchase " + call.var("id") + ".")
                : Reply.json(purchase);
    }

    // ----------------------------------------------------------------------------- songs

    /** GET ringback/subs/songs/: the subscriber's library as an asset list. */
    private Reply songs(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonArray songs = Json.arr(subscriber, "songs");
        JsonObject reply = new JsonObject();
        reply.add("assets", songs);
        reply.addProperty("count", songs.size());
        return Reply.json(reply);
    }

    /** PUT ringback/subs/songs/{id}: stores the song's options. */
    private Reply updateSong(Call call) {
        JsonObject song = Json.find(Json.arr(call.requireSubscriber(), "songs"), "id", call.var("id"));
        if (song == null) {
            return Reply.rbtError("SUBDOESNTOWNCONTENT", "Song " + call.var("id") + " is not in the library.");
        }
        for (Map.Entry<String, JsonElement> member : call.bodyObject().entrySet()) {
            if (!member.getKey().equals("id")) {
                song.add(member.getKey(), member.getValue());
            }
        }
        return Reply.json(song);
    }

    /** DELETE ringback/subs/songs/{id}/: removes the song and the play rules that play it. */
    private Reply deleteSong(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        String id = call.var("id");
        if (Json.remove(Json.arr(subscriber, "songs"), "id", id) == 0) {
            return Reply.rbtError("INVALIDPARAMETER", "Song " + id + " is not in the library.");
        }
        JsonArray rules = Json.arr(subscriber, "playrules");
        for (int i = rules.size() - 1; i >= 0; i--) {
            if (id.equals(Json.str(rules.get(i).getAsJsonObject(), "asset", "id"))) {
                rules.remove(i);
            }
        }
        return Reply.json(message("Song " + id + " removed", id));
    }

    private static JsonObject message(String text, String id) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("message", text);
        reply.addProperty("status", "SUCCESS");
        return reply;
    }

    // ----------------------------------------------------------------------------- play rules

    /** GET ringback/subs/playrules/: the subscriber's play rules. */
    private Reply playRules(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonArray rules = Json.arr(subscriber, "playrules");
        JsonObject reply = new JsonObject();
        reply.add("playrules", rules);
        reply.addProperty("count", rules.size());
        return Reply.json(reply);
    }

    /**
     * POST ringback/subs/playrules/ (or .../callers/{caller}/playrules/): sets a song the
     * subscriber owns for all callers or for one caller. The RBT service must be active, the song
     * in the library, and the same song may be set once per calling party.
     */
    private Reply addPlayRule(Call call, String callerId) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject rule = call.bodyObject().deepCopy();
        JsonObject asset = rule.has("asset") && rule.get("asset").isJsonObject() ? rule.getAsJsonObject("asset") : null;
        String songId = Json.str(asset, "id");
        if (songId == null) {
            return Reply.rbtError("INVALIDPARAMETER", "The play rule names no song.");
        }
        if (!hasActiveService(subscriber)) {
            return Reply.rbtError("SUBDOESNTEXIST", "The RBT service of " + Json.str(subscriber, "msisdn") + " is not active.");
        }
        JsonObject item = Json.find(Json.arr(backend.catalog(), "items"), "id", songId);
        if (item == null) {
            return Reply.rbtError("SONGNOTFOUND", "Song " + songId + " is not in the catalog.");
        }
        if (Json.find(Json.arr(subscriber, "songs"), "id", songId) == null) {
            // A profile tune is not bought: setting it puts it in the library.
            if (!isProfileTune(item)) {
                return Reply.rbtError("SUBDOESNTOWNCONTENT", "Song " + songId + " is not in the library.");
            }
            JsonObject song = new JsonObject();
            song.addProperty("id", Long.parseLong(songId));
            song.addProperty("type", "SONG");
            song.addProperty("reference_id", songId);
            Json.arr(subscriber, "songs").add(song);
        }
        JsonObject party = rule.has("callingparty") && rule.get("callingparty").isJsonObject()
                ? rule.getAsJsonObject("callingparty") : new JsonObject();
        if (callerId != null) {
            party.addProperty("type", "caller");
            party.addProperty("id", Long.parseLong(digits(callerId)));
        }
        if (!isCaller(party)) {
            party = new JsonObject();
            party.addProperty("type", "default");
            party.addProperty("id", 0);
        }
        rule.add("callingparty", party);
        for (JsonElement element : Json.arr(subscriber, "playrules")) {
            JsonObject other = element.getAsJsonObject();
            if (songId.equals(Json.str(other, "asset", "id")) && sameParty(party, other.getAsJsonObject("callingparty"))) {
                return Reply.rbtError("SUBALREADYOWNSCONTENT", "Song " + songId + " is already set for this calling party.");
            }
        }
        if (isCaller(party)) {
            keepCaller(subscriber, party);
        }
        String ruleId = String.valueOf(backend.newId());
        rule.addProperty("id", ruleId);
        asset.addProperty("reference_id", ruleId);
        if (!asset.has("type")) {
            asset.addProperty("type", "SONG");
        }
        if (!rule.has("schedule") || !rule.get("schedule").isJsonObject()) {
            JsonObject schedule = new JsonObject();
            schedule.addProperty("id", 1);
            schedule.addProperty("type", "default");
            rule.add("schedule", schedule);
        }
        setRange(rule.getAsJsonObject("schedule"));
        if (isCaller(party) && !party.has("phone_number")) {
            party.addProperty("phone_number", digits(Json.str(party, "id")));
        }
        rule.remove("selectioninfo");
        Json.arr(subscriber, "playrules").add(rule);
        return Reply.json(rule);
    }

    /** PUT .../playrules/{rule}: changes the rule's schedule, song or subtype. */
    private Reply updatePlayRule(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject rule = Json.find(Json.arr(subscriber, "playrules"), "id", call.var("rule"));
        if (rule == null) {
            return Reply.rbtError("PLAYRULENOTEXIST", "No play rule " + call.var("rule") + ".");
        }
        JsonObject body = call.bodyObject();
        String songId = Json.str(body, "asset", "id");
        if (songId != null && Json.find(Json.arr(subscriber, "songs"), "id", songId) == null) {
            return Reply.rbtError("SUBDOESNTOWNCONTENT", "Song " + songId + " is not in the library.");
        }
        for (String key : new String[]{"schedule", "subtype", "reverse", "asset"}) {
            if (body.has(key)) {
                rule.add(key, body.get(key));
            }
        }
        if (rule.get("schedule").isJsonObject()) {
            setRange(rule.getAsJsonObject("schedule"));
        }
        rule.getAsJsonObject("asset").addProperty("reference_id", call.var("rule"));
        return Reply.json(rule);
    }

    /**
     * DELETE .../playrules/{rule}: removes the play rule. A profile tune is in the library only
     * while a play rule sets it (see addPlayRule), so its last rule takes it out of the library.
     */
    private Reply deletePlayRule(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject rule = Json.find(Json.arr(subscriber, "playrules"), "id", call.var("rule"));
        if (rule == null) {
            return Reply.rbtError("PLAYRULENOTEXIST", "No play rule " + call.var("rule") + ".");
        }
        Json.remove(Json.arr(subscriber, "playrules"), "id", call.var("rule"));
        String songId = Json.str(rule, "asset", "id");
        JsonObject item = Json.find(Json.arr(backend.catalog(), "items"), "id", songId);
        boolean played = false;
        for (JsonElement other : Json.arr(subscriber, "playrules")) {
            played |= songId.equals(Json.str(other.getAsJsonObject(), "asset", "id"));
        }
        if (!played && isProfileTune(item)) {
            Json.remove(Json.arr(subscriber, "songs"), "id", songId);
        }
        JsonObject reply = message("Play rule " + call.var("rule") + " removed", call.var("rule"));
        reply.addProperty("song_id", songId);
        reply.addProperty("caller_id", Json.str(rule, "callingparty", "id"));
        return Reply.json(reply);
    }

    /**
     * A PLAYRANGE schedule plays for its play_duration ("P1DT2H30M0S") from now; the store reports
     * that as date_range {start_date, end_date} ("yyyy-MM-dd") and time_range {from_time,
     * to_time} ("HH:mm:ss Z").
     */
    private static void setRange(JsonObject schedule) {
        Matcher duration = DURATION.matcher(String.valueOf(Json.str(schedule, "play_duration")));
        if (!"playrange".equalsIgnoreCase(Json.str(schedule, "type")) || !duration.matches()) {
            return;
        }
        long millis = 0;
        long[] unit = {86400000L, 3600000L, 60000L, 1000L};
        for (int i = 0; i < 4; i++) {
            millis += duration.group(i + 1) == null ? 0 : Long.parseLong(duration.group(i + 1)) * unit[i];
        }
        Date start = new Date();
        Date end = new Date(start.getTime() + millis);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss Z", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject dates = new JsonObject();
        dates.addProperty("start_date", day.format(start));
        dates.addProperty("end_date", day.format(end));
        JsonObject times = new JsonObject();
        times.addProperty("from_time", time.format(start));
        times.addProperty("to_time", time.format(end));
        schedule.add("date_range", dates);
        schedule.add("time_range", times);
    }

    private static boolean isCaller(JsonObject party) {
        String type = Json.str(party, "type");
        return type != null && type.equalsIgnoreCase("caller") && Json.str(party, "id") != null
                && !digits(Json.str(party, "id")).isEmpty() && !digits(Json.str(party, "id")).equals("0");
    }

    private static boolean sameParty(JsonObject party, JsonObject other) {
        if (!isCaller(party)) {
            return !isCaller(other);
        }
        return isCaller(other) && digits(Json.str(party, "id")).equals(digits(Json.str(other, "id")));
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "").replaceFirst("^0+(?=.)", "");
    }

    // ----------------------------------------------------------------------------- callers

    /** The caller entry of a calling party, made when new. */
    private static JsonObject keepCaller(JsonObject subscriber, JsonObject party) {
        String id = digits(Json.str(party, "id"));
        JsonObject caller = Json.find(Json.arr(subscriber, "callers"), "id", id);
        if (caller == null) {
            caller = new JsonObject();
            caller.addProperty("id", Long.parseLong(id));
            caller.addProperty("name", Json.str(party, "name") != null ? Json.str(party, "name") : id);
            caller.addProperty("type", "caller");
            caller.addProperty("phonenumber", id);
            Json.arr(subscriber, "callers").add(caller);
        }
        return caller;
    }

    /** A caller with the play rules set for them. */
    private static JsonObject withRules(JsonObject subscriber, JsonObject caller) {
        JsonObject copy = caller.deepCopy();
        JsonArray rules = new JsonArray();
        for (JsonElement element : Json.arr(subscriber, "playrules")) {
            JsonObject party = element.getAsJsonObject().getAsJsonObject("callingparty");
            if (isCaller(party) && digits(Json.str(party, "id")).equals(Json.str(caller, "id"))) {
                rules.add(element);
            }
        }
        copy.add("playrules", rules);
        return copy;
    }

    private Reply callers(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonArray callers = new JsonArray();
        for (JsonElement element : Json.arr(subscriber, "callers")) {
            callers.add(withRules(subscriber, element.getAsJsonObject()));
        }
        JsonObject reply = new JsonObject();
        reply.add("callers", callers);
        reply.addProperty("count", callers.size());
        return Reply.json(reply);
    }

    private Reply caller(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject caller = Json.find(Json.arr(subscriber, "callers"), "id", digits(call.var("caller")));
        return caller == null ? Reply.rbtError("INVALIDPARAMETER", "No caller " + call.var("caller") + ".")
                : Reply.json(withRules(subscriber, caller));
    }

    /** POST ringback/subs/callers/: adds a caller {name, type, phonenumber}. */
    private Reply addCaller(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject body = call.bodyObject();
        String number = digits(Json.str(body, "phonenumber") != null ? Json.str(body, "phonenumber") : Json.str(body, "id"));
        if (number.isEmpty()) {
            return Reply.rbtError("INVALIDPARAMETER", "The caller has no phone number.");
        }
        JsonObject party = new JsonObject();
        party.addProperty("id", number);
        party.addProperty("name", Json.str(body, "name"));
        return Reply.json(withRules(subscriber, keepCaller(subscriber, party)));
    }

    private Reply updateCaller(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject caller = Json.find(Json.arr(subscriber, "callers"), "id", digits(call.var("caller")));
        if (caller == null) {
            return Reply.rbtError("INVALIDPARAMETER", "No caller " + call.var("caller") + ".");
        }
        String name = Json.str(call.bodyObject(), "name");
        if (name != null) {
            caller.addProperty("name", name);
        }
        return Reply.json(withRules(subscriber, caller));
    }

    /** DELETE ringback/subs/callers/{caller}/: removes the caller and the play rules set for them. */
    private Reply deleteCaller(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        String id = digits(call.var("caller"));
        if (Json.remove(Json.arr(subscriber, "callers"), "id", id) == 0) {
            return Reply.rbtError("INVALIDPARAMETER", "No caller " + call.var("caller") + ".");
        }
        JsonArray rules = Json.arr(subscriber, "playrules");
        for (int i = rules.size() - 1; i >= 0; i--) {
            JsonObject party = rules.get(i).getAsJsonObject().getAsJsonObject("callingparty");
            if (isCaller(party) && digits(Json.str(party, "id")).equals(id)) {
                rules.remove(i);
            }
        }
        return Reply.json(message("Caller " + id + " removed", id));
    }

    // ----------------------------------------------------------------------------- batch

    /**
     * POST batch: runs each item (method, url with its own query, body) through the same routes
     * and answers with the items' codes and bodies, in the order given.
     */
    private Reply batch(Call call) {
        JsonObject body = call.bodyObject();
        String key = body.has("batchItems") ? "batchItems" : "batch_items";
        JsonArray answers = new JsonArray();
        for (JsonElement element : Json.arr(body, key)) {
            JsonObject item = element.getAsJsonObject();
            URI url = URI.create(Json.str(item, "url").trim().replace(" ", "%20"));
            String itemBody = "";
            if (item.has("body") && !item.get("body").isJsonNull()) {
                itemBody = item.get("body").isJsonPrimitive() ? item.get("body").getAsString() : item.get("body").toString();
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (JsonElement header : Json.arr(item, "headers")) {
                headers.put(Json.str(header.getAsJsonObject(), "name").toLowerCase(Locale.US),
                        Json.str(header.getAsJsonObject(), "value"));
            }
            String method = Json.str(item, "method") == null ? "GET" : Json.str(item, "method").toUpperCase(Locale.US);
            Reply reply = backend.dispatch(method, url.getRawPath(), url.getRawQuery(), itemBody, headers);
            JsonObject answer = new JsonObject();
            answer.add("id", item.get("id"));
            answer.addProperty("code", String.valueOf(reply.status));
            answer.addProperty("body", reply.text());
            answers.add(answer);
        }
        JsonObject reply = new JsonObject();
        reply.add(key, answers);
        return Reply.json(reply);
    }

    // ----------------------------------------------------------------------------- help, name tunes, sms

    /** POST user/feedback: keeps the feedback; an empty message is refused. */
    private Reply feedback(Call call) {
        JsonObject body = call.bodyObject();
        String message = Json.str(body, "message");
        if (message == null || message.trim().isEmpty()) {
            return Reply.error("INVALID_PARAMETER", "INVALIDPARAMETER", "Empty feedback", "The feedback has no message.");
        }
        JsonObject kept = body.deepCopy();
        kept.addProperty("id", String.valueOf(backend.newId()));
        kept.addProperty("received", StubBackend.storeDate(0));
        Json.arr(backend.data(), "feedback").add(kept);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", Json.str(kept, "id"));
        reply.addProperty("status", "received");
        return Reply.json(reply);
    }

    /** POST user/nametune: keeps the subscriber's request for a new name tune. */
    private Reply nameTuneRequest(Call call) {
        JsonObject subscriber = call.requireSubscriber();
        JsonObject body = call.bodyObject();
        String text = Json.str(body, "text");
        if (text == null || text.trim().isEmpty()) {
            return Reply.error("INVALID_PARAMETER", "INVALIDPARAMETER", "No name", "The request names no name.");
        }
        JsonObject request = body.deepCopy();
        request.addProperty("id", String.valueOf(backend.newId()));
        request.addProperty("status", "requested");
        Json.arr(subscriber, "name_tune_requests").add(request);
        return Reply.text("Name tune request " + Json.str(request, "id") + " for \"" + text.trim() + "\" received");
    }

    private Reply sms(Call call, String direction) {
        JsonObject sms = new JsonObject();
        sms.addProperty("direction", direction);
        sms.add("body", call.body());
        JsonObject subscriber = call.subscriber();
        sms.addProperty("msisdn", subscriber == null ? null : Json.str(subscriber, "msisdn"));
        Json.arr(backend.data(), "sms").add(sms);
        return Reply.text("SMS " + direction);
    }

    /** POST app/utility: the network type the subscriber is on (their "network_type" setting). */
    private Reply networkType(Call call) {
        JsonObject subscriber = call.subscriber();
        String type = subscriber == null ? null : Json.str(Json.obj(subscriber, "settings"), "network_type");
        JsonObject reply = new JsonObject();
        reply.addProperty("network_type", type == null ? "mobile" : type);
        return Reply.json(reply);
    }

    /** GET thirdparty/consent/callback/offline/{operator}: records the offline consent result. */
    private Reply offlineConsent(Call call) {
        JsonObject consent = new JsonObject();
        consent.addProperty("operator", call.var("operator"));
        consent.addProperty("subscriber_id", call.query("subscriber_id"));
        consent.addProperty("status_code", call.query("status_code"));
        consent.addProperty("received", StubBackend.storeDate(0));
        Json.arr(backend.data(), "consent_callbacks").add(consent);
        return Reply.json(consent);
    }

    // ----------------------------------------------------------------------------- push

    /** POST {storeId}/service: keeps the device's push registration. */
    private Reply registerPush(Call call) {
        JsonObject registration = call.bodyObject().deepCopy();
        JsonObject subscriber = call.subscriber();
        registration.addProperty("msisdn", subscriber == null ? null : Json.str(subscriber, "msisdn"));
        registration.addProperty("id", String.valueOf(backend.newId()));
        Json.arr(backend.data(), "push_registrations").add(registration);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", Json.str(registration, "id"));
        reply.addProperty("status", "registered");
        return Reply.json(reply);
    }

    /** GET {storeId}/messages/{id}: the push message with that id. */
    private Reply pushMessage(Call call) {
        JsonObject message = Json.find(Json.arr(backend.data(), "push_messages"), "id", call.var("id"));
        return message == null ? Reply.error("NOT_FOUND", null, "Not found", "No message " + call.var("id") + ".")
                : Reply.json(message);
    }
}
