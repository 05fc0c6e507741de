/*
 * Declares the view and presenter interfaces of a list screen. The presenter is initialised,
 * handles taps by view and position, and supplies recommended music and profile charts and
 * ringbacks. The view shows progress, replaces its list and sets up or shows an unsubscription
 * button.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;

import java.util.List;

public interface IMyRBTContract {

    interface IView {

        void showProgress(boolean b);

        void updateMyRBTList(List<BaseMyRBTListItem> myRbtManagerList);

        void setupUnsubscriptionButton();

        void showUnsubscriptionButton(Boolean isSubscribed);
    }

    interface IPresenter {
        void init();

        void onItemClick(View view, int position);

        ChartDTO getRecommendedMusicChartDTO();

        ChartDTO getRecommendedProfileChartDTO();

        List<ManualProfileChartDTO.ManualProfileItem> getRecommendedProfileCharts();

        List<RingbackDTO> getRecommendedProfileRingbacks();
    }
}
