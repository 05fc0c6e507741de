package com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/**
 * Reads and writes EnumSet fields as JSON arrays of their constants, for example ["ringback",
 * "stream"]. Each element goes through the Gson adapter of the enum, so the lower-case enum names
 * apply. Elements that name no constant are left out.
 */
public class EnumSetAdapterFactory implements TypeAdapterFactory {

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (!EnumSet.class.isAssignableFrom(type.getRawType())) {
			return null;
		}
		Type setType = type.getType();
		if (!(setType instanceof ParameterizedType)) {
			return null;
		}
		Type elementType = ((ParameterizedType) setType).getActualTypeArguments()[0];
		if (!(elementType instanceof Class) || !((Class<?>) elementType).isEnum()) {
			return null;
		}
		Class enumClass = (Class) elementType;
		TypeAdapter elementAdapter = gson.getAdapter(enumClass);
		return (TypeAdapter<T>) new EnumSetAdapter(enumClass, elementAdapter);
	}

	private static class EnumSetAdapter<E extends Enum<E>> extends TypeAdapter<EnumSet<E>> {
		private final Class<E> enumClass;
		private final TypeAdapter<E> elementAdapter;

		EnumSetAdapter(Class<E> enumClass, TypeAdapter<E> elementAdapter) {
			this.enumClass = enumClass;
			this.elementAdapter = elementAdapter;
		}

		@Override
		public EnumSet<E> read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			EnumSet<E> set = EnumSet.noneOf(enumClass);
			in.beginArray();
			while (in.hasNext()) {
				E element = elementAdapter.read(in);
				if (element != null) {
					set.add(element);
				}
			}
			in.endArray();
			return set;
		}

		@Override
		public void write(JsonWriter out, EnumSet<E> value) throws IOException {
			if (value == null) {
				out.nullValue();
				return;
			}
			out.beginArray();
			for (E element : value) {
				elementAdapter.write(out, element);
			}
			out.endArray();
		}
	}
}
