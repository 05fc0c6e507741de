package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

/**
 * A restriction on the user; the concrete class is chosen by the JSON "type" label (see
 * GsonFactoryStore).
 */
public class Restriction {
}
