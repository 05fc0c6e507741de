// Part of the backend stand-in (see StubBackend): small helpers for reading and writing the JSON
// trees that hold its state.
package com.vallevel.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    /** A member as text (numbers too), or null. */
    static String str(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    /** A member of a member ("asset", "id"), or null. */
    static String str(JsonObject object, String key, String inner) {
        return object != null && object.get(key) != null && object.get(key).isJsonObject()
                ? str(object.getAsJsonObject(key), inner) : null;
    }

    /** The array member, made empty when absent. */
    static JsonArray arr(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || !element.isJsonArray()) {
            JsonArray array = new JsonArray();
            object.add(key, array);
            return array;
        }
        return element.getAsJsonArray();
    }

    /** The object member, made empty when absent. */
    static JsonObject obj(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || !element.isJsonObject()) {
            JsonObject member = new JsonObject();
            object.add(key, member);
            return member;
        }
        return element.getAsJsonObject();
    }

    /** The element of the array whose member equals the value (compared as text), or null. */
    static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : array) {
            if (element.isJsonObject() && value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Removes the elements whose member equals the value; returns how many went. */
    static int remove(JsonArray array, String key, String value) {
        int removed = 0;
        for (int i = array.size() - 1; i >= 0; i--) {
            JsonElement element = array.get(i);
            if (element.isJsonObject() && value != null && value.equals(str(element.getAsJsonObject(), key))) {
                array.remove(i);
                removed++;
            }
        }
        return removed;
    }

    static boolean contains(String text, String part) {
        return text != null && text.toLowerCase().contains(part);
    }
}
