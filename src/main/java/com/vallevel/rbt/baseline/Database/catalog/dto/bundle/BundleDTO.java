package com.vallevel.rbt.baseline.Database.catalog.dto.bundle;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;

/**
 * Catalog bundle; its name comes from the JSON key name.
 */
public class BundleDTO extends ContentDTO {

    private static final long serialVersionUID = 8390311604183262163L;

    private String name;

    public BundleDTO() {
        super(ContentItemType.BUNDLE);
    }

    @Override
    public String getItemName() {
        return name;
    }
}
