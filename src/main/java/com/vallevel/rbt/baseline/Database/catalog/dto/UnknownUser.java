package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for a user whose subscription is not known yet.
 */
public class UnknownUser extends UserPricingDTO {
}
