package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The frequently asked questions page: JSON key faq, an HTML text.
 */
public class FAQDTO implements Serializable {

    private static final long serialVersionUID = -1167390719565327215L;

    private String faq;

    public String getFaq() {
        return faq;
    }
}
