package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;

import java.io.IOException;

/**
 * Reads Subscription so that its credits and rights stay non-null: a JSON null for "credits" or
 * "rights" is dropped before the object is read, and the empty collections the Subscription starts
 * with are kept. Every other type falls through to Gson's other factories.
 */
public class SubscriptionAdapterFactory implements TypeAdapterFactory {

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (type.getRawType() != Subscription.class) {
			return null;
		}
		final TypeAdapter<Subscription> delegate = gson.getDelegateAdapter(this,
				TypeToken.get(Subscription.class));

		return (TypeAdapter<T>) new TypeAdapter<Subscription>() {

			@Override
			public Subscription read(JsonReader in) throws IOException {
				JsonElement element = Streams.parse(in);
				if (element.isJsonObject()) {
					JsonObject object = element.getAsJsonObject();
					removeNull(object, "credits");
					removeNull(object, "rights");
				}
				return delegate.fromJsonTree(element);
			}

			@Override
			public void write(JsonWriter out, Subscription value) throws IOException {
				delegate.write(out, value);
			}
		};
	}

	private static void removeNull(JsonObject object, String name) {
		if (object.has(name) && object.get(name).isJsonNull()) {
			object.remove(name);
		}
	}
}
