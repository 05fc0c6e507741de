/*
 * Sends a prepared batch of track requests to the store and turns the batch reply into a list of
 * ringback tracks posted on the EventBus. execute() passes the body to a separate BaseBatchRequest
 * that is built with this object as its callbacks. That request does the HTTP call and the token
 * retries, and this class only interprets the outcome. Subscribers get an
 * AutoProfileTracksListBatchEvent either way: FAILURE with the ErrorResponse, or SUCCESS with an
 * AutodetectContentBatchResponse.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AutodetectContentBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

public class AutoProfileTracksBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {

    Context mContext;
    BatchRequestListDTO mRequestBody;
    private static final Logger sLogger = Logger.getLogger(GetTracksBatchRequest.class);

    /**
     * Only the context and body are kept here; the request that goes out is a new BaseBatchRequest
     * created in execute().
     */
    public AutoProfileTracksBatchRequest(Context context, BatchRequestListDTO requestBody){
        this.mContext = context;
        this.mRequestBody = requestBody;
    }


    @Override
    public void execute() {

        newRequest()
                .requestBody(mRequestBody)
                .build(mContext, this)
                .execute();
    }

    @Override
    public void onFailure(ErrorResponse response) {

        // The ErrorResponse can be null when the base request had none to map, and it is passed on
        // unchanged.
        EventBus.getDefault().post(new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE,response));
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO responseDTO) {

        Gson gson = new Gson();
        RingBackBatchResponse ringbackbatchresponse = new RingBackBatchResponse();
        // Each item's body is parsed on its own. A body that fails to parse is logged and skipped,
        // so the other tracks stay in reply order; for example, three items with the second
        // malformed give two tracks.
        for (int i =0;i<responseDTO.batchItems.size();i++){

            try {
                RingbackDTO mTrack = gson.fromJson(responseDTO.batchItems.get(i).body, RingbackDTO.class);
                ringbackbatchresponse.getRingbackList().add(mTrack);
            }catch (Exception e){
                sLogger.e("Get batch response : error on deserializing");
            }


        }
        // The parsed tracks are copied into the response type that the success event carries.
        AutodetectContentBatchResponse autodetectResponse = new AutodetectContentBatchResponse();
        autodetectResponse.getRingbackDTOs().addAll(ringbackbatchresponse.getRingbackList());
        EventBus.getDefault().post(new AutoProfileTracksListBatchEvent(Constants.Result.SUCCESS, autodetectResponse));
    }
}
