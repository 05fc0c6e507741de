package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A subscription offered instead of another; the app does not read it.
 */
public class UpsellDTO implements Serializable {
}
