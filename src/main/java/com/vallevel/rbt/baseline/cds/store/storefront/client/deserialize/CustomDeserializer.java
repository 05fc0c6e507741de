package com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.lang.reflect.Type;

/**
 * Reads a PlayRule found inside a reply that is otherwise read with plain Gson settings (the combo
 * purchase reply). The rule is read with the store rules of GsonFactoryStore: snake-case names,
 * enums in any case and the asset's concrete class chosen by its type.
 */
public class CustomDeserializer implements JsonDeserializer<PlayRule> {

    @Override
    public PlayRule deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return GsonFactoryStore.getGson().fromJson(json, PlayRule.class);
    }
}
