package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for a user whose ringback subscription is the one the app sells.
 */
public class ActiveUser extends UserPricingDTO {
}
