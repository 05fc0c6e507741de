package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.deserialize.support.GsonFactoryCatalog;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Loads the details of several tracks in one batch call and parses each item body as a
 * RingbackDTO. The result goes to the callback when one is set, otherwise out as a
 * RingbackBatchEvent, never both.
 */
public class GetTracksBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {

    private static final Logger sLogger = Logger.getLogger(GetTracksBatchRequest.class);
    private BatchRequestListDTO mRequestBody;
    private BaseLineAPICallBack<RingBackBatchResponse> baselineAPICallBack;

    public GetTracksBatchRequest(Context context, BatchRequestListDTO requestBody) {
        this(context, requestBody, null);
    }

    public GetTracksBatchRequest(Context context, BatchRequestListDTO requestBody,
                                 BaseLineAPICallBack<RingBackBatchResponse> apiCallBack) {
        this.mContext = context;
        this.mRequestBody = requestBody;
        this.baselineAPICallBack = apiCallBack;
    }

    /**
     * Shadows BaseBatchRequest.newRequest and returns this class's builder.
     */
    public static GetTracksBatchRequestBuilder newRequest() {
        return new GetTracksBatchRequestBuilder();
    }

    @Override
    public void execute() {
        // The base builder sends the body; this instance receives its callbacks.
        BaseBatchRequest.newRequest().requestBody(mRequestBody)
                .build(mContext, this)
                .execute();
    }

    @Override
    public void onFailure(ErrorResponse error) {
        if (baselineAPICallBack != null) {
            baselineAPICallBack.failed(error);
        } else {
            EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.FAILURE, error));
        }
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO responseDTO) {
        Gson gson = GsonFactoryCatalog.getGson();
        RingBackBatchResponse ringBackBatchResponse = new RingBackBatchResponse();
        for (int i = 0; i < responseDTO.batchItems.size(); i++) {
            try {
                // An item that cannot be parsed is logged and left out.
                RingbackDTO track = gson.fromJson(responseDTO.batchItems.get(i).body, RingbackDTO.class);
                ringBackBatchResponse.getRingbackList().add(track);
            } catch (Exception e) {
                sLogger.e("Get batch response : error on deserializing");
            }
        }
        if (baselineAPICallBack != null) {
            baselineAPICallBack.success(ringBackBatchResponse);
        } else {
            EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.SUCCESS, ringBackBatchResponse));
        }
    }

    public static class GetTracksBatchRequestBuilder extends BaseBatchRequestBuilder {
        private BatchRequestListDTO requestBody;
        private BaseLineAPICallBack<RingBackBatchResponse> baselineAPICallBack;

        public BaseRequest build(Context context) {
            return new GetTracksBatchRequest(context, requestBody, baselineAPICallBack);
        }

        public GetTracksBatchRequestBuilder setBatchRequestListDTO(BatchRequestListDTO requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public GetTracksBatchRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<RingBackBatchResponse> apiCallBack) {
            this.baselineAPICallBack = apiCallBack;
            return this;
        }
    }
}
