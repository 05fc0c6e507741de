/*
 * Lets Gson read primitive boolean fields that are written as the letters Y or N, as well as in
 * the standard form. create returns null for every other type, so Gson keeps looking for another
 * adapter. For boolean it wraps Gson's own boolean adapter. Reading parses one JSON element, maps
 * null, Y and N itself and hands anything else to that adapter, while writing always goes straight
 * to it.
 */
package com.vallevel.rbt.baseline.cds.catalog.deserialize.support;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vallevel.rbt.baseline.utils.Logger;

import java.io.IOException;

public class BooleanTypeAdapterFactory implements TypeAdapterFactory {
    private static Logger s_logger = Logger
            .getLogger(BooleanTypeAdapterFactory.class);

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        TypeAdapter<T> typeAdapter = null;
        // Only the primitive type matches. A Boolean wrapper field has raw type Boolean.class and
        // is left to other adapters.
        if (rawType != boolean.class) {
            return null;
        }
        // Passing this factory to getDelegateAdapter skips it, so the delegate is the next boolean
        // adapter and reading cannot loop back here.
        final TypeAdapter<Boolean> delegate = gson
                .getDelegateAdapter(this, TypeToken.get(boolean.class));

        typeAdapter = (TypeAdapter<T>) new TypeAdapter<Boolean>() {

            @Override
            public Boolean read(JsonReader reader) throws IOException {
                JsonElement element = Streams.parse(reader);
                s_logger.debug("Got boolean object: " + element.toString());
                if (element instanceof JsonNull) {
                    return false;
                }
                String evaluted = element.getAsString();
                s_logger.debug("String evaulation: " + evaluted);
                // The match ignores case, so "y" gives true and "n" gives false. Values such as
                // true or "false" fall through to the delegate.
                if (evaluted.equalsIgnoreCase("Y")) {
                    return true;
                } else if (evaluted.equalsIgnoreCase("N")) {
                    return false;
                } else {
                    return delegate.fromJsonTree(element);
                }
            }

            @Override
            public void write(JsonWriter out, Boolean value)
                    throws IOException {
                // Output stays standard JSON true/false, so a "Y" that was read in is written back
                // as true.
                JsonElement jsonElement = delegate.toJsonTree(value);
                Streams.write(jsonElement, out);
            }
        };

        return typeAdapter;
    }
}
