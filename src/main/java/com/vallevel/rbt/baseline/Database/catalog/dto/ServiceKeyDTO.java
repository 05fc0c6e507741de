package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * Service key of a subscription plan: JSON key service_key.
 */
public class ServiceKeyDTO implements Serializable {

    private static final long serialVersionUID = -7436405640093372455L;

    private String serviceKey;

    public String getServiceKey() {
        return serviceKey;
    }
}
