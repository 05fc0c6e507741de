package com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes values declared as a base type whose concrete class is named by a label in the
 * JSON "type" field. For example, with Song registered under "SONG", an Asset field holding
 * {"type": "SONG", "id": 7} is read as a Song. The label is taken out before the object is read,
 * so the subclass sets its own type. An unknown or missing label is read as the default subtype,
 * or fails when there is none. On writing, a registered class gets its label in "type"; any other
 * class is written as it is.
 */
public class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
	private static final String TYPE_FIELD_NAME = "type";

	private final Class<?> baseType;
	private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<String, Class<?>>();
	private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<Class<?>, String>();
	private Class<?> defaultSubtype;

	protected RuntimeTypeAdapterFactory(Class<?> baseType) {
		this.baseType = baseType;
	}

	public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType) {
		return new RuntimeTypeAdapterFactory<T>(baseType);
	}

	/**
	 * The subtype used when the label is missing or not registered.
	 */
	public RuntimeTypeAdapterFactory<T> registerDefaultSubtype(Class<? extends T> type) {
		defaultSubtype = type;
		return this;
	}

	public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
		labelToSubtype.put(label, type);
		subtypeToLabel.put(type, label);
		return this;
	}

	@Override
	public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
		if (type.getRawType() != baseType) {
			return null;
		}
		final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<Class<?>, TypeAdapter<?>>();
		for (Class<?> subtype : subtypeToLabel.keySet()) {
			subtypeToDelegate.put(subtype, gson.getDelegateAdapter(this, TypeToken.get(subtype)));
		}
		if (defaultSubtype != null && !subtypeToDelegate.containsKey(defaultSubtype)) {
			subtypeToDelegate.put(defaultSubtype, gson.getDelegateAdapter(this, TypeToken.get(defaultSubtype)));
		}
		final TypeAdapterFactory skipPast = this;

		return new TypeAdapter<R>() {
			@SuppressWarnings("unchecked")
			@Override
			public R read(JsonReader in) throws IOException {
				JsonElement element = Streams.parse(in);
				if (element.isJsonNull()) {
					return null;
				}
				JsonObject object = element.getAsJsonObject();
				JsonElement labelElement = object.remove(TYPE_FIELD_NAME);
				String label = (labelElement == null || labelElement.isJsonNull()) ? null : labelElement.getAsString();
				Class<?> subtype = labelToSubtype.get(label);
				if (subtype == null) {
					subtype = defaultSubtype;
				}
				if (subtype == null) {
					throw new JsonParseException("cannot read " + baseType.getName() + " with type " + label
							+ "; no subtype is registered for it");
				}
				return (R) subtypeToDelegate.get(subtype).fromJsonTree(object);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void write(JsonWriter out, R value) throws IOException {
				if (value == null) {
					out.nullValue();
					return;
				}
				Class<?> runtimeType = value.getClass();
				String label = subtypeToLabel.get(runtimeType);
				TypeAdapter<Object> delegate = (TypeAdapter<Object>) subtypeToDelegate.get(runtimeType);
				if (delegate == null) {
					delegate = (TypeAdapter<Object>) gson.getDelegateAdapter(skipPast, TypeToken.get(runtimeType));
				}
				JsonElement tree = delegate.toJsonTree(value);
				if (label != null && tree.isJsonObject()) {
					JsonObject labelled = new JsonObject();
					labelled.add(TYPE_FIELD_NAME, new JsonPrimitive(label));
					for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
						if (!TYPE_FIELD_NAME.equals(entry.getKey())) {
							labelled.add(entry.getKey(), entry.getValue());
						}
					}
					tree = labelled;
				}
				Streams.write(tree, out);
			}
		};
	}
}
