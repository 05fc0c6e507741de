/*
 * Holds a caller map and a ringback DTO together in one serializable object, so that both can be
 * passed along as a single value.
 */
package com.vallevel.rbt.baseline.ecn.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;
import java.util.HashMap;

public class ECNPassingModel implements Serializable{

    private HashMap<String, String> caller;
    private RingbackDTO ringbackDTO;

    public HashMap<String, String> getCaller() {
        return caller;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public void setCaller(HashMap<String, String> caller) {
        this.caller = caller;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

}
