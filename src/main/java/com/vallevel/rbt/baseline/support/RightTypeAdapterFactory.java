/*
 * Lets Gson read SubscriptionDTO.Right values whatever their letter case. create answers only for
 * Right and wraps the adapter Gson would otherwise use. Reading parses the token into a tree,
 * refuses JSON null, upper-cases the text and tries the enum's own valueOf, then falls back to
 * that wrapped adapter. Writing passes straight through to it.
 */
package com.vallevel.rbt.baseline.support;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.utils.Logger;

import java.io.IOException;

public class RightTypeAdapterFactory implements TypeAdapterFactory {

	private static Logger s_logger = Logger.getLogger(RightTypeAdapterFactory.class);

	@Override
	public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
		// Returning null tells Gson this factory does not handle the type, so Gson asks the next
		// factory.
		if (type.getRawType() != SubscriptionDTO.Right.class) {
			return null;
		}

		// Passing this makes Gson skip this factory and return the next matching adapter; asking
		// gson.getAdapter instead would hand back this same wrapper and recurse.
		final TypeAdapter<SubscriptionDTO.Right> delegate = gson.getDelegateAdapter(this,
				TypeToken.get(SubscriptionDTO.Right.class));

		// The unchecked cast holds because T can only be Right once the raw-type check above has
		// passed.
		return (TypeAdapter<T>) new TypeAdapter<SubscriptionDTO.Right>() {

			@Override
			public SubscriptionDTO.Right read(JsonReader in) throws IOException {
				JsonElement jsonElement = Streams.parse(in);
				s_logger.debug("Got Rigth object: " + jsonElement.toString());

				if (jsonElement instanceof JsonNull)
					throw new RuntimeException("Rights field is empty!");

				// This call sits outside the try, so if it throws for a non-primitive element, the
				// delegate is never tried.
				String stringValue = jsonElement.getAsString();
				s_logger.debug("String evaulation: " + stringValue);

				SubscriptionDTO.Right result;
				try {
					// A JSON string "abc" becomes "ABC" and matches a constant of that name; a
					// text with no matching constant throws IllegalArgumentException, and the
					// delegate then decodes the same tree.
					result = SubscriptionDTO.Right.valueOf(stringValue.toUpperCase());
				} catch (Exception e) {
					result = delegate.fromJsonTree(jsonElement);
				}

				return result;
			}

			@Override
			public void write(JsonWriter out, SubscriptionDTO.Right value) throws IOException {
				// Writing emits whatever tree the delegate produces for the value.
				Streams.write(delegate.toJsonTree(value), out);
			}

		};
	}

}
