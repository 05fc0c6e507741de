package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * One search suggestion; the suggest request replies with a JSON array of {value}.
 */
public class SearchSuggestionDTO implements Serializable {

    private static final long serialVersionUID = -2934436329011764932L;

    private String value;

    public String getValue() {
        return value;
    }
}
