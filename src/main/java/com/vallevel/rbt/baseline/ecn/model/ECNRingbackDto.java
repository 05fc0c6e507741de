/*
 * Pairs a ringback DTO with a flag that tells whether its preview image is available. Both are
 * plain fields with no checks, so either can be left unset.
 */
package com.vallevel.rbt.baseline.ecn.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;

/**
 * Ringback together with the status of its preview image
 */
public class ECNRingbackDto implements Serializable {

    RingbackDTO ringbackDTO;
    boolean isPreviewImageAvailable;


    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public boolean isPreviewImageAvailable() {
        return isPreviewImageAvailable;
    }

    public void setPreviewImageAvailable(boolean previewImageAvailable) {
        isPreviewImageAvailable = previewImageAvailable;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }
}
