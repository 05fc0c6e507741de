/*
 * Batch request for the user's ringback tunes, sent through the BaseBatchRequest builder with this
 * object as its own callback. A failure is posted as a RingbackBatchEvent on the default EventBus,
 * and a success reads the first two batch item bodies.
 */
package com.vallevel.rbt.baseline.api;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BaseBatchRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

public class GetUserRBTTunes extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {
    private static final Logger sLogger = Logger.getLogger(GetUserRBTTunes.class);
    BatchRequestListDTO mRequestBody;

    public GetUserRBTTunes(BatchRequestListDTO requestBody) {
        this.mRequestBody = requestBody;
    }

    @Override
    public void execute() {
        // Uses the application context so the request is not tied to a screen's lifetime.
        newRequest().requestBody(mRequestBody)
                .build(BaselineApp.getApplication(), this)
                .execute();
    }

    @Override
    public void onFailure(ErrorResponse error) {
        // Post the ringback batch event
        EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.FAILURE, error));
    }

    /**
     * Expects at least two batch items; with fewer, get(1) throws IndexOutOfBoundsException.
     */
    @Override
    public void onSuccess(BatchItemsListResponseDTO batchItemsListResponseDTO) {
        Gson gson = new Gson();
        String s = batchItemsListResponseDTO.batchItems.get(0).body;
        String s1 = batchItemsListResponseDTO.batchItems.get(1).body;
    }
}
