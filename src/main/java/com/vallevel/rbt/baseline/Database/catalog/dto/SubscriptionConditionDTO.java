package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * One condition under which a subscription is available; the app does not read it.
 */
public class SubscriptionConditionDTO implements Serializable {
}
