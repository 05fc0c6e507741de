/*
 * Fetches recommended tunes by sending the chart id list in a request and passing the response on.
 * It registers itself as the request's callback, then unwraps the batch response into a plain list
 * for the callback set through setGetRecommendedTunesForUserCallback. That callback must be set
 * before a response or error arrives, because both success and failed call it directly.
 */
package com.vallevel.rbt.baseline.repository.user_recommended_tunes;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.api.myrbt.GetRecommendedTunesRequest;
import com.vallevel.rbt.baseline.api.myrbt.dtos.BatchResponse;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.List;

public class UserRecommendedTunesRepository implements BaseLineAPICallBack<BatchResponse<ChartDTO>>, IUserRecommendedDataSource {

    private BaseLineAPICallBack<List<ChartDTO>> callBack;

    @Override
    public void failed(ErrorResponse errorResponse) {
        callBack.failed(errorResponse);
    }

    @Override
    public void getRecommendedTunesForUser(List<String> chartIdList) {
        GetRecommendedTunesRequest.newRequest().setRecommnededChartIdList(chartIdList).setBaselineAPICallBack(this).build(BaselineApp.getApplication()).execute();
    }

    @Override
    public void setGetRecommendedTunesForUserCallback(BaseLineAPICallBack<List<ChartDTO>> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void success(BatchResponse<ChartDTO> chartDTOBatchResponse) {
        // Passes on only the batch's list, dropping the BatchResponse wrapper.
        callBack.success(chartDTOBatchResponse.getBatchResponseList());
    }
}
