/*
 * Deletes a list of play rules in one store batch call and reports which of them the server
 * removed. generateRequestBody turns each rule into a DELETE item. The item's URL carries the rule
 * id, the store id and a token, and items are numbered from 1 in list order. execute() sends that
 * body through a BaseBatchRequest with this object as its callbacks. onSuccess maps each returned
 * item id back to its rule, and both outcomes are posted as DeletePlayRuleBatchEvent.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayruleDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BatchDeletePlayruleRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {

    /**
     * Order matters: each item id is the rule's position in this list plus one, and onSuccess uses
     * the id as an index back into the list.
     */
    private List<DeletePlayruleDTO> mPlayRulesToBeRemoved;
    /**
     * Filled only with rules whose batch item came back with code "200".
     */
    private List<DeletePlayruleDTO> mPlayrulesRemoved;
    BatchRequestListDTO mRequestBody;

    public BatchDeletePlayruleRequest(Context context, List<DeletePlayruleDTO> playRules){
        this.mPlayRulesToBeRemoved = playRules;
        this.mPlayrulesRemoved = new ArrayList<>();
        this.mContext = context;
    }

    private BatchRequestListDTO generateRequestBody(){

        BatchRequestListDTO requestBody = new BatchRequestListDTO();

        for (int i = 0; i < mPlayRulesToBeRemoved.size(); i++){

            DeletePlayruleDTO deletePlayruleDTO = mPlayRulesToBeRemoved.get(i);

            Uri uriSongDelete = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                    .appendPath(Configuration.SERVER_NAME_STORE)
                    .appendPath(Configuration.getVersion())
                    .appendPath("ringback")
                    .appendPath("subs")
                    .appendPath("playrules")
                    .appendPath(deletePlayruleDTO.getPlayRuleId())
                    .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                    .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? getToken().getToken() : BaselineApp.getToken().getToken())
                    .build();

            BatchItemRequestDTO requestDTO = new BatchItemRequestDTO();
            // Ids are 1-based, so the first rule is item 1 and the third rule is item 3.
            requestDTO.id = i+1;
            requestDTO.method = "DELETE";
            requestDTO.url = uriSongDelete.toString();
            requestBody.batchItems.add(requestDTO);
        }

        return requestBody;
    }

    /**
     * Fetches a token for the MSISDN in user settings and stores it in BaselineApp before
     * returning it.
     */
    private AuthenticationToken getToken(){

        String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
        AuthenticationToken token = AuthenticationTokenRequestSync.newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(Utils.mContext)
                .executeSync();

        BaselineApp.setToken(token);
        return token;
    }

    @Override
    public void execute() {

        // The body is built at execute time, so its URLs carry the token that is current when the
        // call starts.
        mRequestBody = generateRequestBody();

        if(mRequestBody != null){
            newRequest()
                    .requestBody(mRequestBody)
                    .build(mContext, this)
                    .execute();
        }
    }

    @Override
    public void onFailure(ErrorResponse errorResponse) {

        EventBus.getDefault().post(new DeletePlayRuleBatchEvent(Constants.Result.FAILURE,errorResponse));
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO responseDTO) {

        for (int i =0;i<responseDTO.batchItems.size();i++){

            // The code is compared as the string "200"; any other value, another 2xx code
            // included, leaves the rule out of the removed list.
            if (responseDTO.batchItems.get(i).code.equals("200")){

                // Example: for rules [A, B, C], a reply item with id 3 and code "200" gives index
                // 2, and C is added.
                mPlayrulesRemoved.add(mPlayRulesToBeRemoved.get(responseDTO.batchItems.get(i).id.intValue() - 1));
            }
        }

        // Both lists are sent, so a subscriber can compare them to find the rules that were not
        // removed; the result stays SUCCESS even when none were.
        DeletePlayRuleResponse deletePlayRuleResponse = new DeletePlayRuleResponse();
        deletePlayRuleResponse.setmPlayrulesRemoved(mPlayrulesRemoved);
        deletePlayRuleResponse.setmPlayRulesToBeRemoved(mPlayRulesToBeRemoved);

        EventBus.getDefault().post(new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS,deletePlayRuleResponse));

    }
}
