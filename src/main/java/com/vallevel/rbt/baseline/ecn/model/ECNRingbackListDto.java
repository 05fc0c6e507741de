/*
 * Wraps a list of ringback-and-preview entries in a serializable holder. The list starts empty and
 * mutable, so callers can add to it directly.
 */
package com.vallevel.rbt.baseline.ecn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * list of ECNRingbackDto
 */
public class ECNRingbackListDto implements Serializable{

    List<ECNRingbackDto> ecnRingbackDtoList;


    /**
     * The list is created here so that a fresh holder never hands out a null list.
     */
    public ECNRingbackListDto() {
        ecnRingbackDtoList = new ArrayList<ECNRingbackDto>();
    }

    public List<ECNRingbackDto> getEcnRingbackDtoList() {
        return ecnRingbackDtoList;
    }

    public void setEcnRingbackDtoList(List<ECNRingbackDto> ecnRingbackDtoList) {
        this.ecnRingbackDtoList = ecnRingbackDtoList;
    }
}
