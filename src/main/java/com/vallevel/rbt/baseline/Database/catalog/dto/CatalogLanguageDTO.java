package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "catalog" section: catalog_language maps each language name to {iso_code}. Held as Object,
 * so Gson fills it with its own map type; null when the key is absent.
 */
public class CatalogLanguageDTO implements Serializable {

    @SerializedName("catalog_language")
    Object catalog_language;

    public Object getCatalog_language() {
        return catalog_language;
    }
}
