package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

import java.io.Serializable;

/**
 * A condition on an availability; JSON key value.
 */
public class RestrictionDTO implements Serializable {

    private static final long serialVersionUID = 7395213474522394735L;

    private String value;

    public String getValue() {
        return value;
    }
}
