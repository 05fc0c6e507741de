package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for a user without a ringback subscription.
 */
public class NewUser extends UserPricingDTO {
}
