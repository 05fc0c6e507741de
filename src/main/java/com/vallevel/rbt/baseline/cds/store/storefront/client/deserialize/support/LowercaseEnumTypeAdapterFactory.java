package com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Writes every enum as its toString() in lower case, which is the constant name unless the enum
 * gives its own wire string (ContentItemType.RINGBACK_TONE as "ringback"), and reads that form back. With ignoreCase, a value in any case is read, so
 * "RINGBACK_TONE" and "Ringback_Tone" work too; without it only the lower-case form is known. A
 * value that names no constant is read as null.
 */
public class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {
	private final boolean ignoreCase;

	/**
	 * Reads only the lower-case names.
	 */
	public LowercaseEnumTypeAdapterFactory() {
		this(false);
	}

	public LowercaseEnumTypeAdapterFactory(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		Class<? super T> rawType = type.getRawType();
		if (!rawType.isEnum()) {
			return null;
		}
		final Map<String, T> lowercaseToConstant = new HashMap<String, T>();
		for (Object constant : rawType.getEnumConstants()) {
			lowercaseToConstant.put(toLowercase(constant), (T) constant);
		}

		return new TypeAdapter<T>() {
			@Override
			public T read(JsonReader in) throws IOException {
				if (in.peek() == JsonToken.NULL) {
					in.nextNull();
					return null;
				}
				String value = in.nextString();
				return lowercaseToConstant.get(ignoreCase ? value.toLowerCase(Locale.US) : value);
			}

			@Override
			public void write(JsonWriter out, T value) throws IOException {
				if (value == null) {
					out.nullValue();
				} else {
					out.value(toLowercase(value));
				}
			}
		};
	}

	private static String toLowercase(Object constant) {
		return constant.toString().toLowerCase(Locale.US);
	}
}
