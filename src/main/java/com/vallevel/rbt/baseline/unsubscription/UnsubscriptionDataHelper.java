package com.vallevel.rbt.baseline.unsubscription;

import android.content.Context;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.myrbt.factory.MyRBTDataListFactory;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneRecommendedModel;
import com.vallevel.rbt.baseline.repository.user_recommended_tunes.UserRecommendedTunesRepository;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads, in the background, the recommended music and profile charts named in the app config and
 * keeps them in MyRBTDataListFactory as the suggestions of the unsubscription page. A failed load
 * leaves the suggestions as they were.
 */
public class UnsubscriptionDataHelper extends Job {

    public static final int PRIORITY = 1;
    private static final Logger sLogger = Logger.getLogger(UnsubscriptionDataHelper.class);
    private String mMusicChartId;
    private String mProfileChartId;

    private final BaseLineAPICallBack<List<ChartDTO>> mChartsCallBack = new BaseLineAPICallBack<List<ChartDTO>>() {
        @Override
        public void failed(ErrorResponse errorResponse) {
            sLogger.e("unsubscription suggestions could not be loaded");
        }

        @Override
        public void success(List<ChartDTO> charts) {
            for (ChartDTO chart : charts) {
                if (chart == null || chart.getChartID() == null) {
                    continue;
                }
                if (chart.getChartID().equalsIgnoreCase(mMusicChartId)) {
                    MyRBTDataListFactory.setMusicTuneRecommendedSongsForUnsub(
                            toRecommendedModels(chart, Constants.SubType.RINGBACK_MUSICTUNE));
                    MyRBTDataListFactory.setRecommendedMusicChartDTOForUnsub(chart);
                } else if (chart.getChartID().equalsIgnoreCase(mProfileChartId)) {
                    MyRBTDataListFactory.setProfileTuneRecommendedSongsForUnsub(
                            toRecommendedModels(chart, Constants.SubType.RINGBACK_PROFILE));
                    MyRBTDataListFactory.setRecommendedProfileChartDTOForUnsub(chart);
                }
            }
        }
    };

    public UnsubscriptionDataHelper(Context context) {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    /**
     * Asks for the configured charts in one batch; nothing is asked when the app config names
     * none.
     */
    @Override
    public void onRun() throws Throwable {
        AppConfigRecommendationDTO recommendation = BaselineApp.getApplication().getAppConfiguration()
                .getAppConfigRecommendationDTO();
        if (recommendation == null || recommendation.getRecommendationContentDTO() == null) {
            return;
        }
        List<String> chartIds = new ArrayList<>();
        if (recommendation.getRecommendationContentDTO().getRecommendedMusicDTO() != null) {
            mMusicChartId = recommendation.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId();
            addChartId(chartIds, mMusicChartId);
        }
        if (recommendation.getRecommendationContentDTO().getRecommendedProfileDTO() != null) {
            mProfileChartId = recommendation.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId();
            addChartId(chartIds, mProfileChartId);
        }
        if (chartIds.isEmpty()) {
            return;
        }
        UserRecommendedTunesRepository repository = new UserRecommendedTunesRepository();
        repository.setGetRecommendedTunesForUserCallback(mChartsCallBack);
        repository.getRecommendedTunesForUser(chartIds);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        sLogger.e("unsubscription suggestions job cancelled");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    private static void addChartId(List<String> chartIds, String chartId) {
        if (chartId != null && !chartId.isEmpty()) {
            chartIds.add(chartId);
        }
    }

    /**
     * The music tunes and profile tunes of the chart as rows of the suggestion list, tagged with
     * the chart's kind.
     */
    private static List<RingbackMusicTuneRecommendedModel> toRecommendedModels(ChartDTO chart, Constants.SubType subType) {
        List<RingbackMusicTuneRecommendedModel> models = new ArrayList<>();
        if (chart.getItems() == null) {
            return models;
        }
        for (RingbackDTO ringbackDTO : chart.getItems()) {
            if (ringbackDTO.getSubType() == null
                    || !(ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())
                    || ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()))) {
                continue;
            }
            RingbackMusicTuneRecommendedModel model = new RingbackMusicTuneRecommendedModel();
            model.setTitleText(ringbackDTO.getTrackName());
            model.setSubTitleText(ringbackDTO.getPrimaryArtistName());
            model.setThumbnailUrl(ringbackDTO.getImageURL());
            model.setPreviewUrl(ringbackDTO.getPreviewURL());
            model.setChartId(chart.getChartID());
            model.setSubType(subType);
            model.setRingbackDTO(ringbackDTO);
            models.add(model);
        }
        return models;
    }
}
