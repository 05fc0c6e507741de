package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * Sub type of an asset sent to the store, written as {"type": ...}.
 */
public class SubtypeDTO implements Serializable {

    private static final long serialVersionUID = -1408335207446263571L;

    private String type;

    public SubtypeDTO(String type) {
        this.type = type;
    }
}
