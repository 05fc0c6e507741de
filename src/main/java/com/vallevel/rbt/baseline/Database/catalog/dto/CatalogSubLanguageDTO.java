package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * ISO code of one catalog language.
 */
public class CatalogSubLanguageDTO implements Serializable {

    String mIsoCode;

    public CatalogSubLanguageDTO(String isoCode) {
        this.mIsoCode = isoCode;
    }

    public String getmIsoCode() {
        return mIsoCode;
    }
}
