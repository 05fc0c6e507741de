// Part of the backend stand-in (see StubBackend): stands in for the content catalog service
// ("/{base}/{version}/{responseType}/{storeId}/..."): app configuration, chart groups, charts and
// their items, banners, content items (tunes, albums, stations), search and suggestions, artists,
// recommendations, catalog subscriptions, FAQ and terms. Every answer is computed from the
// "catalog" part of the state.
package com.vallevel.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class CatalogPart {

    private final StubBackend backend;

    CatalogPart(StubBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("GET", "*/*/configuration/appconfig", call -> Reply.json(catalog().get("app_config")));
        backend.on("GET", "*/*/configuration", call -> Reply.json(Json.obj(catalog(), "configuration")));
        backend.on("GET", "*/*/chartGroups", this::chartGroups);
        backend.on("GET", "*/*/charts/{group}", this::chartGroup);
        backend.on("GET", "*/*/chart/{id}", this::chart);
        backend.on("GET", "*/*/banners/{group}", this::banners);
        backend.on("GET", "*/*/content/{type}/{id}", this::content);
        backend.on("GET", "*/*/content/{type}/{label}/{upc}", this::albumByLabel);
        backend.on("GET", "*/*/search/suggest", this::suggest);
        backend.on("GET", "*/*/search", this::search);
        backend.on("GET", "*/*/recommend/track", this::recommendForTrack);
        backend.on("GET", "*/*/recommend/{type}", this::recommend);
        backend.on("GET", "*/*/artist/{id}", this::artist);
        backend.on("GET", "*/*/artist/{id}/{type}", this::artistItems);
        backend.on("GET", "*/*/list/artists", this::artists);
        backend.on("GET", "*/*/list/albums", this::albums);
        backend.on("GET", "*/*/subscription", this::subscriptions);
        backend.on("GET", "*/*/subscription/external/{id}", call -> subscription(call, "external_id"));
        backend.on("GET", "*/*/subscription/{id}", call -> subscription(call, "id"));
        backend.on("GET", "*/*/faq", call -> html("faq"));
        backend.on("GET", "*/*/terms", call -> html("terms"));
    }

    private JsonObject catalog() {
        return backend.catalog();
    }

    private JsonArray items() {
        return Json.arr(catalog(), "items");
    }

    /** A content item (tune, album, station, playlist) by id, or null. */
    JsonObject item(String id) {
        return Json.find(items(), "id", id);
    }

    private JsonObject chartOf(String id) {
        JsonElement chart = Json.obj(catalog(), "charts").get(id);
        return chart == null || !chart.isJsonObject() ? null : chart.getAsJsonObject();
    }

    private static Reply notFound(String what) {
        return Reply.error("NOT_FOUND", null, "Not found", what + " is not in the catalog.");
    }

    // ----------------------------------------------------------------------------- charts

    /** GET chartGroups/: every chart group with its chart references. */
    private Reply chartGroups(Call call) {
        JsonArray groups = new JsonArray();
        for (String name : Json.obj(catalog(), "chart_groups").keySet()) {
            groups.add(group(name));
        }
        JsonObject reply = new JsonObject();
        reply.add("chart_groups", groups);
        return Reply.json(reply);
    }

    /** GET charts/{group}/: the charts of one group (a group per content language). */
    private Reply chartGroup(Call call) {
        String name = call.var("group");
        if (!Json.obj(catalog(), "chart_groups").has(name)) {
            return notFound("Chart group " + name);
        }
        return Reply.json(group(name));
    }

    private JsonObject group(String name) {
        JsonArray charts = new JsonArray();
        for (JsonElement id : Json.obj(catalog(), "chart_groups").getAsJsonArray(name)) {
            JsonObject chart = chartOf(id.getAsString());
            if (chart != null) {
                charts.add(chartReference(id.getAsString(), chart));
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.add("charts", charts);
        return group;
    }

    /** A chart as an item of a group or of another chart. */
    private static JsonObject chartReference(String id, JsonObject chart) {
        JsonObject reference = new JsonObject();
        reference.addProperty("id", id);
        reference.addProperty("type", "chart");
        reference.addProperty("name", Json.str(chart, "chart_name"));
        reference.addProperty("image_url", Json.str(chart, "image_url"));
        if (chart.has("display_type")) {
            reference.addProperty("display_type", Json.str(chart, "display_type"));
        }
        return reference;
    }

    /** GET chart/{id}/: one page (offset, max) of the chart's items. */
    private Reply chart(Call call) {
        String id = call.var("id");
        JsonObject chart = chartOf(id);
        if (chart == null) {
            return notFound("Chart " + id);
        }
        return Reply.json(chartPage(id, chart, call.queryInt("offset", 0), call.queryInt("max", 10)));
    }

    JsonObject chartPage(String id, JsonObject chart, int offset, int max) {
        JsonArray all = expand(Json.arr(chart, "items"));
        JsonObject page = new JsonObject();
        page.addProperty("chart_id", id);
        page.addProperty("id", id);
        page.addProperty("type", "chart");
        page.addProperty("chart_name", Json.str(chart, "chart_name"));
        page.addProperty("name", Json.str(chart, "chart_name"));
        page.addProperty("chart_image_url", Json.str(chart, "image_url"));
        page.addProperty("image_url", Json.str(chart, "image_url"));
        if (chart.has("display_type")) {
            page.addProperty("display_type", Json.str(chart, "display_type"));
        }
        return paged(page, all, offset, max);
    }

    /** Puts items[offset, offset+max) and the counts into the reply object. */
    static JsonObject paged(JsonObject reply, JsonArray all, int offset, int max) {
        JsonArray items = new JsonArray();
        int from = Math.max(0, offset);
        for (int i = from; i < all.size() && items.size() < Math.max(0, max); i++) {
            items.add(all.get(i));
        }
        reply.addProperty("offset", from);
        reply.addProperty("item_count", items.size());
        reply.addProperty("total_item_count", all.size());
        reply.add("items", items);
        return reply;
    }

    /** Turns a list of ids into items: content items, or references for ids that name charts. */
    private JsonArray expand(JsonArray ids) {
        JsonArray expanded = new JsonArray();
        for (JsonElement element : ids) {
            String id = element.getAsString();
            JsonObject item = item(id);
            JsonObject chart = chartOf(id);
            if (item != null) {
                expanded.add(shallow(item));
            } else if (chart != null) {
                expanded.add(chartReference(id, chart));
            }
        }
        return expanded;
    }

    /** The item as a member of a list: its own "items" become a count. */
    private static JsonObject shallow(JsonObject item) {
        if (!item.has("items")) {
            return item;
        }
        JsonObject copy = item.deepCopy();
        copy.remove("items");
        copy.addProperty("total_item_count", item.getAsJsonArray("items").size());
        return copy;
    }

    /** The item with its "items" ids turned into items. */
    private JsonObject full(JsonObject item) {
        if (!item.has("items")) {
            return item;
        }
        JsonObject copy = item.deepCopy();
        JsonArray all = expand(item.getAsJsonArray("items"));
        copy.add("items", all);
        copy.addProperty("total_item_count", all.size());
        copy.addProperty("item_count", all.size());
        copy.addProperty("offset", 0);
        return copy;
    }

    // ----------------------------------------------------------------------------- banners, content

    /** GET banners/{group}/: the banners of the group named by the app config for a chart. */
    private Reply banners(Call call) {
        String name = call.var("group");
        JsonElement group = Json.obj(catalog(), "banner_groups").get(name);
        if (group == null || !group.isJsonArray()) {
            return notFound("Banner group " + name);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("name", name);
        reply.add("banners", group);
        return Reply.json(reply);
    }

    /** GET content/{type}/{id}/: one content item; containers come with their items. */
    private Reply content(Call call) {
        String id = call.var("id");
        JsonObject item = item(id);
        if (item == null) {
            JsonObject chart = chartOf(id);
            if (chart != null && call.var("type").equalsIgnoreCase("bundle")) {
                return Reply.json(chartPage(id, chart, 0, Integer.MAX_VALUE));
            }
            return notFound(call.var("type") + " " + id);
        }
        return Reply.json(full(item));
    }

    /** GET content/{type}/{labelId}/{upc}/: the album with that label and UPC. */
    private Reply albumByLabel(Call call) {
        for (JsonElement element : items()) {
            JsonObject item = element.getAsJsonObject();
            if (call.var("label").equals(Json.str(item, "label_id")) && call.var("upc").equals(Json.str(item, "upc"))) {
                return Reply.json(full(item));
            }
        }
        return notFound("Album " + call.var("label") + "/" + call.var("upc"));
    }

    // ----------------------------------------------------------------------------- search

    /**
     * The catalog items of the asked types and subtypes whose title, artist or album contains the
     * query. Without a subtype, only music tunes (not name or profile tunes) are searched, unless
     * every subtype is asked for (suggestions, which the app asks alike from the music and the
     * name-tune search).
     */
    private JsonArray matches(Call call, boolean anySubtype) {
        String query = normalise(call.query("query"));
        Set<String> types = lowerSet(call.queries("itemType"));
        Set<String> subtypes = lowerSet(call.queries("itemSubtype"));
        JsonArray found = new JsonArray();
        for (JsonElement element : items()) {
            JsonObject item = element.getAsJsonObject();
            String type = lower(Json.str(item, "type"));
            String subtype = lower(Json.str(item, "subtype", "type"));
            if (!types.isEmpty() && !types.contains(type)) {
                continue;
            }
            if (!subtypes.isEmpty() ? !subtypes.contains(subtype)
                    : !anySubtype && subtype != null && !subtype.equals("ringback_musictune")) {
                continue;
            }
            if (query.isEmpty() || Json.contains(Json.str(item, "track_name"), query)
                    || Json.contains(Json.str(item, "name"), query)
                    || Json.contains(artistName(item), query)
                    || Json.contains(Json.str(item, "album_name"), query)) {
                found.add(shallow(item));
            }
        }
        return found;
    }

    /** GET search/: a page of the matching items. */
    private Reply search(Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("query", normalise(call.query("query")));
        return Reply.json(paged(reply, matches(call, false), call.queryInt("offset", 0), call.queryInt("max", 10)));
    }

    /** GET search/suggest/: a JSON array of distinct titles (or artist/album names) that match. */
    private Reply suggest(Call call) {
        String query = normalise(call.query("query"));
        Set<String> types = lowerSet(call.queries("itemType"));
        int max = call.queryInt("max", 10);
        Set<String> values = new LinkedHashSet<>();
        for (JsonElement element : matches(call, true)) {
            JsonObject item = element.getAsJsonObject();
            String[] candidates = {Json.str(item, "track_name"), Json.str(item, "name"),
                    types.contains("artist") ? artistName(item) : null,
                    types.contains("album") ? Json.str(item, "album_name") : null};
            for (String value : candidates) {
                if (value != null && Json.contains(value, query)) {
                    values.add(value);
                }
            }
        }
        JsonArray reply = new JsonArray();
        for (String value : values) {
            if (reply.size() >= max) {
                break;
            }
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("value", value);
            reply.add(suggestion);
        }
        return Reply.json(reply);
    }

    /** The query as typed: decoded again if the app encoded it twice, lower case, "+" as space. */
    static String normalise(String query) {
        if (query == null) {
            return "";
        }
        String text = query;
        if (text.contains("%")) {
            text = Call.decode(text);
        }
        return text.replace('+', ' ').trim().toLowerCase(Locale.US);
    }

    private static String artistName(JsonObject item) {
        String name = Json.str(item, "primary_artist_name");
        return name != null ? name : Json.str(item, "primary_artist", "name");
    }

    private static Set<String> lowerSet(List<String> values) {
        Set<String> set = new LinkedHashSet<>();
        for (String value : values) {
            set.add(value.toLowerCase(Locale.US));
        }
        return set;
    }

    private static String lower(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    // ----------------------------------------------------------------------------- recommendations, artists

    /**
     * GET recommend/track: other music tunes of the same album or artist, then of the same genre,
     * then the charts that list the track.
     */
    private Reply recommendForTrack(Call call) {
        JsonObject track = item(call.query("trackId"));
        String key = normalise(call.query("query") != null ? call.query("query") : call.query("suggestionSearchKey"));
        JsonArray same = new JsonArray();
        JsonArray genre = new JsonArray();
        for (JsonElement element : items()) {
            JsonObject item = element.getAsJsonObject();
            if (!"ringback".equals(Json.str(item, "type")) || item.equals(track)
                    || !"RINGBACK_MUSICTUNE".equalsIgnoreCase(Json.str(item, "subtype", "type"))) {
                continue;
            }
            if (!key.isEmpty() && (key.equalsIgnoreCase(Json.str(item, "album_name"))
                    || key.equalsIgnoreCase(artistName(item)))) {
                same.add(item);
            } else if (track != null && Json.str(track, "genre_name") != null
                    && Json.str(track, "genre_name").equals(Json.str(item, "genre_name"))
                    && String.valueOf(Json.str(track, "language")).equals(Json.str(item, "language"))) {
                genre.add(item);
            }
        }
        same.addAll(genre);
        for (String id : Json.obj(catalog(), "charts").keySet()) {
            if (track != null && Json.arr(chartOf(id), "items").contains(track.get("id"))) {
                same.add(chartReference(id, chartOf(id)));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "chart");
        reply.addProperty("display_type", "grid");
        return Reply.json(paged(reply, same, call.queryInt("offset", 0), call.queryInt("max", 10)));
    }

    /** GET recommend/{type}/: the catalog items of that type. */
    private Reply recommend(Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement element : items()) {
            if (call.var("type").equalsIgnoreCase(Json.str(element.getAsJsonObject(), "type"))) {
                found.add(shallow(element.getAsJsonObject()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "chart");
        return Reply.json(paged(reply, found, call.queryInt("offset", 0), call.queryInt("max", 10)));
    }

    private Reply artist(Call call) {
        JsonObject artist = Json.find(Json.arr(catalog(), "artists"), "id", call.var("id"));
        return artist == null ? notFound("Artist " + call.var("id")) : Reply.json(artist);
    }

    /** GET artist/{id}/{type}/: the artist's items of that type. */
    private Reply artistItems(Call call) {
        JsonObject artist = Json.find(Json.arr(catalog(), "artists"), "id", call.var("id"));
        if (artist == null) {
            return notFound("Artist " + call.var("id"));
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : items()) {
            JsonObject item = element.getAsJsonObject();
            if (call.var("type").equalsIgnoreCase(Json.str(item, "type"))
                    && Json.str(artist, "name").equalsIgnoreCase(artistName(item))) {
                found.add(shallow(item));
            }
        }
        JsonObject reply = new JsonObject();
        return Reply.json(paged(reply, found, call.queryInt("offset", 0), call.queryInt("max", 10)));
    }

    private Reply artists(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("artists", Json.arr(catalog(), "artists"));
        return Reply.json(reply);
    }

    /** GET list/albums/: a JSON array of the albums. */
    private Reply albums(Call call) {
        JsonArray albums = new JsonArray();
        for (JsonElement element : items()) {
            if ("album".equals(Json.str(element.getAsJsonObject(), "type"))) {
                albums.add(shallow(element.getAsJsonObject()));
            }
        }
        return Reply.json(albums);
    }

    // ----------------------------------------------------------------------------- subscriptions, pages

    private Reply subscriptions(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("subscriptions", Json.arr(catalog(), "subscriptions"));
        return Reply.json(reply);
    }

    private Reply subscription(Call call, String key) {
        JsonObject subscription = Json.find(Json.arr(catalog(), "subscriptions"), key, call.var("id"));
        return subscription == null ? notFound("Subscription " + call.var("id")) : Reply.json(subscription);
    }

    /** FAQ or terms: {"faq": html} or {"terms": html}. */
    private Reply html(String key) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, Json.str(catalog(), key));
        return Reply.json(reply);
    }
}
