package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "nametunes" section. language maps each display name to {langauge_code, index}; it is held
 * as Object, so Gson fills it with its own map type.
 */
public class NametuneDTO implements Serializable {

    @SerializedName("language")
    Object language;

    @SerializedName("createnametune")
    CreateNametuneDTO crateNametuneDTO;

    public CreateNametuneDTO getCrateNametuneDTO() {
        return crateNametuneDTO;
    }

    public Object getLanguage() {
        return language;
    }
}
