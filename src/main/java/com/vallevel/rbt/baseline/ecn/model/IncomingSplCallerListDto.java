/*
 * Holds the set of special-caller records and finds one by phone number. Lookup scans the whole
 * set instead of using set membership, because entries are matched by their number field.
 */
package com.vallevel.rbt.baseline.ecn.model;

import java.util.HashSet;
import java.util.Set;

public class IncomingSplCallerListDto {

    Set<IncomingSplCallerDto> incomingSplCallerDtoList;

    public IncomingSplCallerListDto() {
        incomingSplCallerDtoList = new HashSet<>();
    }

    /**
     * This returns the last record whose number matches ignoring case, or null when none does.
     * Every stored record must have a non-null phone number, because the comparison is called on
     * it.
     */
    public IncomingSplCallerDto getIncomingCaller(String incomingCaller) {
        IncomingSplCallerDto match = null;
        for (IncomingSplCallerDto incomingSplCallerDto : incomingSplCallerDtoList) {
            if(incomingSplCallerDto.getPhoneNumber().equalsIgnoreCase(incomingCaller)) {
                match = incomingSplCallerDto;
            }
        }
        return match;
    }

    public Set<IncomingSplCallerDto> getIncomingSplCallerDtoList() {
        return incomingSplCallerDtoList;
    }

    /**
     * Adding the same instance again keeps only one copy.
     */
    public void addIncomingSplCaller(IncomingSplCallerDto incomingSplCallerDto) {
        this.incomingSplCallerDtoList.add(incomingSplCallerDto);
    }
}
