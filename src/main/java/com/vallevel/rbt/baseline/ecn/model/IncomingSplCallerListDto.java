package com.vallevel.rbt.baseline.ecn.model;

import java.util.HashSet;
import java.util.Set;

public class IncomingSplCallerListDto {

    Set<IncomingSplCallerDto> incomingSplCallerDtoList;

    public IncomingSplCallerListDto() {
        incomingSplCallerDtoList = new HashSet<>();
    }

    /**
     * Compares numbers ignoring case and returns the last match, or null if there is none. Every
     * stored entry must have a non-null phone number.
     */
    public IncomingSplCallerDto getIncomingCaller(String incomingCaller) {
        IncomingSplCallerDto incomingSplCallerDto1 = null;
        for (IncomingSplCallerDto incomingSplCallerDto : incomingSplCallerDtoList) {
            if(incomingSplCallerDto.getPhoneNumber().equalsIgnoreCase(incomingCaller)) {
                incomingSplCallerDto1 = incomingSplCallerDto;
            }
        }
        return incomingSplCallerDto1;
    }

    public Set<IncomingSplCallerDto> getIncomingSplCallerDtoList() {
        return incomingSplCallerDtoList;
    }

    /**
     * Adds to the set instead of replacing it, so adding the same instance again keeps only one
     * copy.
     */
    public void setIncomingSplCallerDtoList(IncomingSplCallerDto incomingSplCallerDtoList) {
        this.incomingSplCallerDtoList.add(incomingSplCallerDtoList);
    }
}
