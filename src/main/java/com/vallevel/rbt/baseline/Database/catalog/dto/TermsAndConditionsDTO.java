package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The terms and conditions page: JSON key terms, an HTML text.
 */
public class TermsAndConditionsDTO implements Serializable {

    private static final long serialVersionUID = 2468530569232719086L;

    private String terms;

    public String getTerms() {
        return terms;
    }
}
