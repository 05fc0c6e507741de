/*
 * Loads the user's set tunes by chaining three requests whose results build up in the
 * application-wide UserRbtToneListDTO. getTunesSetForUser resets global state and requests the
 * purchased songs. The asset-list callback then requests the default play rules, the play-rule
 * callback requests track details for every tone in one batch, and the batch callback fills in
 * song details and reports the finished list. Each stage starts the next from its own callback, so
 * the calls always run in this order, and any failure after the first stage ends the chain through
 * postError.
 */
package com.vallevel.rbt.baseline.repository.usersettunes;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.ApiGenerator;

import java.util.ArrayList;
import java.util.List;

public class UserSetTunesRepository implements UserSetTunesDataSource {

    private BaseLineAPICallBack<List<UserRBTToneDTO>> callBack;

    BaseLineAPICallBack<AssetList> getAssetListBaselineAPICallBack = new BaseLineAPICallBack<AssetList>() {
        @Override
        public void failed(ErrorResponse errorResponse) {
            // A failed purchased-songs request does not stop the chain; play rules are still
            // fetched for whatever list is already present.
            getPlayRules();
        }

        @Override
        public void success(AssetList assetList) {
            BaselineApp.getApplication().getUserRbtToneListDTO().addSongByAssetList(assetList);
            getPlayRules();
        }
    };


    BaseLineAPICallBack<PlayRuleList> playRuleListBaselineAPICallBack = new BaseLineAPICallBack<PlayRuleList>() {
        @Override
        public void failed(ErrorResponse errorResponse) {
            //enter blank play rules incase no response from server
            BaselineApp.getApplication().getUserRbtToneListDTO().mergePlayRuleData(new PlayRuleList(new ArrayList<>()));
            // Even after the empty rules are merged, the caller is told of the failure and no
            // track details are fetched.
            postError(errorResponse);
        }

        @Override
        public void success(PlayRuleList playRuleList) {
            BaselineApp.getApplication().getUserRbtToneListDTO().mergePlayRuleData(playRuleList);
            // With no tones there is nothing to look up, so the caller gets a failure carrying a
            // new empty ErrorResponse rather than an empty success.
            if (BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList().size() > 0) {

                BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();
                // Batch items are numbered from 1 in list order, so three tones yield items 1, 2
                // and 3.
                int i = 1;
                for (UserRBTToneDTO userRBTToneDTO : BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList()) {
                    batchRequestListDTO.batchItems.add(ApiGenerator.generateSongDetailRequestApi(userRBTToneDTO.getSongId(), i));
                    i++;
                }
                GetTracksBatchRequest.newRequest().setBaselineAPICallBack(ringBackBatchResponseBaselineAPICallBack).setBatchRequestListDTO(batchRequestListDTO).build(BaselineApp.getApplication()).execute();

            } else {
                postError(new ErrorResponse());
            }
        }
    };


    BaseLineAPICallBack<RingBackBatchResponse> ringBackBatchResponseBaselineAPICallBack = new BaseLineAPICallBack<RingBackBatchResponse>() {
        @Override
        public void failed(ErrorResponse errorResponse) {
            postError(errorResponse);
        }

        @Override
        public void success(RingBackBatchResponse ringBackBatchResponse) {
            for (RingbackDTO ringbackDTO : ringBackBatchResponse.getRingbackList()) {
                BaselineApp.getApplication().getUserRbtToneListDTO().setSongDetail(ringbackDTO);
            }
            // Success is reported only after every returned ringback has been merged, and it hands
            // over the list read from the shared UserRbtToneListDTO.
            postSuccess();
        }
    };

    private void getPlayRules() {
        GetDefaultPlayRulesListRequest.newRequest().setBaselineAPICallBack(playRuleListBaselineAPICallBack).build(BaselineApp.getApplication()).execute();
    }


    /**
     * Both reporters skip silently when no callback has been set, so results that arrive before
     * setGetTunesSetForUserCallBack is called are dropped.
     */
    private void postError(ErrorResponse errorResponse) {
        if (callBack != null) {
            callBack.failed(errorResponse);
        }
    }

    private void postSuccess() {
        if (callBack != null) {
            callBack.success(BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList());
        }
    }

    @Override
    public void getTunesSetForUser() {
        // Resets application global state before the chain starts, ahead of the purchased-songs
        // request.
        BaselineApp.getApplication().InitializeGlobalVariables();
        GetPurchasedRBTSongsListRequest.newRequest().setBaselineAPICallBack(getAssetListBaselineAPICallBack).build(BaselineApp.getApplication()).execute();
    }

    @Override
    public void setGetTunesSetForUserCallBack(BaseLineAPICallBack<List<UserRBTToneDTO>> callBack) {
        this.callBack = callBack;
    }


}
