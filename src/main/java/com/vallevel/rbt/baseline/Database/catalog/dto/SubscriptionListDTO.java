package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Catalog subscriptions offered: JSON key subscriptions.
 */
public class SubscriptionListDTO implements Serializable {

    private static final long serialVersionUID = -5536620734410262190L;

    private List<SubscriptionDTO> subscriptions;

    public List<SubscriptionDTO> getSubscriptions() {
        return subscriptions;
    }
}
