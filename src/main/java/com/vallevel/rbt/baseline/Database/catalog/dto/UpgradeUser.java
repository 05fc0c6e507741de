package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for a user on another ringback subscription, who has to upgrade.
 */
public class UpgradeUser extends UserPricingDTO {
}
