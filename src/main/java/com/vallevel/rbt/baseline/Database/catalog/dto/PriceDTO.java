package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Pricing of one ringback tone, read from its content reply; only its availability list (JSON key
 * availability) is kept.
 */
public class PriceDTO implements Serializable {

    private static final long serialVersionUID = -8826540186227005719L;

    private List<AvailabilityDTO> availability;

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }
}
