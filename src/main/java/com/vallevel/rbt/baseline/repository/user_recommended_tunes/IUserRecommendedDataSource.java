/*
 * Declares the contract for fetching recommended tunes from a list of chart ids, with the results
 * delivered through a callback that is set separately.
 */
package com.vallevel.rbt.baseline.repository.user_recommended_tunes;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.List;

public interface IUserRecommendedDataSource {

    void getRecommendedTunesForUser(final List<String> chartIdList);


    void setGetRecommendedTunesForUserCallback(final BaseLineAPICallBack<List<ChartDTO>> callBack);


}
