package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

import java.io.Serializable;
import java.util.List;

/**
 * How a content item can be had. JSON keys: right ("rental"), restrictions (each with a value, the
 * app subscription id) and individual (the individual prices, RetailPriceDTO).
 */
public class AvailabilityDTO implements Serializable {

    private static final long serialVersionUID = -3626316386436316930L;

    public enum AvailabilityRights {
        RENTAL
    }

    private AvailabilityRights right;

    private List<RestrictionDTO> restrictions;

    private List<RetailPriceDTO> individual;

    public List<RetailPriceDTO> getIndividual() {
        return individual;
    }

    public List<RestrictionDTO> getRestrictions() {
        return restrictions;
    }

    public AvailabilityRights getRight() {
        return right;
    }

    public void setRight(AvailabilityRights right) {
        this.right = right;
    }
}
