/*
 * Generic holder for a list of results of type T. The list starts empty rather than null, and the
 * setter replaces it wholesale.
 */
package com.vallevel.rbt.baseline.api.myrbt.dtos;

import java.util.ArrayList;
import java.util.List;

public class BatchResponse<T> {

    List<T> batchResponseList = new ArrayList<>();

    public List<T> getBatchResponseList() {
        return batchResponseList;
    }

    public void setBatchResponseList(List<T> batchResponseList) {
        this.batchResponseList = batchResponseList;
    }

}
