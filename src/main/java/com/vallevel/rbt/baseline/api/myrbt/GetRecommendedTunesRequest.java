/*
 * Fetches recommended charts in one batch call and turns each batch item body into a ChartDTO. The
 * nested builder generates the request body from a list of chart ids and holds an optional
 * callback, and build creates the request. On success the parsed charts go to the callback in
 * batch order, and on failure a RingbackBatchEvent is posted and the callback, if any, is told.
 */
package com.vallevel.rbt.baseline.api.myrbt;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.api.myrbt.dtos.BatchResponse;
import com.vallevel.rbt.baseline.cds.catalog.deserialize.support.GsonFactoryCatalog;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BaseBatchRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetRecommendedTunesRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {
    private static final Logger sLogger = Logger.getLogger(GetRecommendedTunesRequest.class);
    BatchRequestListDTO mRequestBody;
    BaseLineAPICallBack<BatchResponse<ChartDTO>> baselineAPICallBack;
    Context mContext;

    /**
     * Leaves the callback null, so results are seen only through the failure event and a success
     * is dropped.
     */
    public GetRecommendedTunesRequest(Context context, BatchRequestListDTO requestBody) {
        this.mContext = context;
        this.mRequestBody = requestBody;
    }

    public GetRecommendedTunesRequest(Context context, BatchRequestListDTO requestBody, BaseLineAPICallBack<BatchResponse<ChartDTO>> apiCallback) {
        this.mContext = context;
        this.mRequestBody = requestBody;
        this.baselineAPICallBack = apiCallback;
    }

    /**
     * Hides BaseBatchRequest.newRequest and returns this class's builder, which knows how to build
     * from chart ids.
     */
    public static GetTracksBatchRequestBuilder newRequest() {
        return new GetTracksBatchRequestBuilder();
    }

    @Override
    public void execute() {
        // Calls BaseBatchRequest.newRequest explicitly to get the base builder that sends
        // mRequestBody; the unqualified newRequest here would return the chart builder instead.
        BaseBatchRequest.newRequest().requestBody(mRequestBody)
                .build(mContext, this)
                .execute();
    }

    @Override
    public void onFailure(ErrorResponse error) {
        // Post the ringback batch event
        EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.FAILURE, error));
        // The event is posted first, so EventBus subscribers see the failure whether or not a
        // callback is set.
        if (baselineAPICallBack != null)
            baselineAPICallBack.failed(error);
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO batchItemsListResponseDTO) {
        Gson gson = GsonFactoryCatalog.getGson();
        BatchResponse<ChartDTO> response = new BatchResponse<>();

        // Each item is parsed in order, so index i of the result list matches batch item i while
        // every item parses.
        for (int i = 0; i < batchItemsListResponseDTO.batchItems.size(); i++) {
            try {
                ChartDTO chartDTO = gson.fromJson(batchItemsListResponseDTO.batchItems.get(i).body, ChartDTO.class);
                response.getBatchResponseList().add(chartDTO);
            } catch (Exception exception) {
                sLogger.e("Get batch response : error on deserializing");
                if (baselineAPICallBack != null) {
                    ErrorResponse error = new ErrorResponse();
                    error.setCode(ErrorCode.GENERAL);
                    baselineAPICallBack.failed(error);
                    return;
                }
            }
        }
        if (baselineAPICallBack != null)
            baselineAPICallBack.success(response);
    }

    /**
     * Fields stay null until their setters are called, and build passes them to the request as
     * they are.
     */
    public static class GetTracksBatchRequestBuilder extends BaseBatchRequestBuilder {
        BatchRequestListDTO requestBody;
        BaseLineAPICallBack<BatchResponse<ChartDTO>> baselineAPICallBack;

        private GetTracksBatchRequestBuilder self() {
            return this;
        }

        public BaseRequest build(Context context) {
            return new GetRecommendedTunesRequest(context, requestBody, baselineAPICallBack);
        }

        /**
         * Replaces any earlier request body with one generated by ApiGenerator from the given
         * chart ids.
         */
        public GetTracksBatchRequestBuilder setRecommnededChartIdList(List<String> chartIdList) {
            this.requestBody = ApiGenerator.generateChartBatchApiBody(chartIdList);
            return self();
        }

        public GetTracksBatchRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<BatchResponse<ChartDTO>> apiCallBack) {
            this.baselineAPICallBack = apiCallBack;
            return self();
        }
    }
}
