/*
 * Deletes several play rules in one batch call and reports which deletions succeeded.
 * generateRequestBody() turns each DeletePlayruleDTO into a DELETE item whose URL holds the rule
 * id, the storefront id and a credential token, numbering items from 1. execute() sends the body
 * through the BaseBatchRequest machinery with this object as the callback. onSuccess() then maps
 * the per-item results back to the input list before posting a DeletePlayRuleBatchActionEvent.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeletePlayRuleBatchActionEvent;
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

public class DeletePlayRuleBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks{

    private List<DeletePlayruleDTO> mPlayRulesToBeRemoved;
    /**
     * Filled only by onSuccess(), in the order in which the response lists successful items.
     */
    private List<DeletePlayruleDTO> mPlayrulesRemoved;
    BatchRequestListDTO mRequestBody;

    public DeletePlayRuleBatchRequest(Context pContext, List<DeletePlayruleDTO> pPlaylistsRemoved) {


        mPlayRulesToBeRemoved = pPlaylistsRemoved;
        mPlayrulesRemoved = new ArrayList<DeletePlayruleDTO>();
        mContext = pContext;
    }

    /**
     * Never returns null. An empty input list yields a body with no items, which execute() still
     * sends.
     */
    private BatchRequestListDTO generateRequestBody()
    {
        BatchRequestListDTO body = new BatchRequestListDTO();
        BatchItemRequestDTO batchItemRequestDTOs;
        Uri uri;
        String query;
        for(int i = 0; i < mPlayRulesToBeRemoved.size(); i++){
            DeletePlayruleDTO dto = mPlayRulesToBeRemoved.get(i);
            uri = Uri.parse(ApiGenerator.getHostUrlForBatchBody())
                    .buildUpon()
                    .appendPath(Configuration.SERVER_NAME_STORE)
                    .appendPath(Configuration.getVersion())
                    .appendPath("ringback")
                    .appendPath("subs")
                    .appendPath("playrules")
                    .appendPath(dto.getPlayRuleId())
                    .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                    .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? getToken().getToken(): BaselineApp.getToken().getToken())
                    .build();
            query = uri.toString();
            batchItemRequestDTOs = new BatchItemRequestDTO();
            // Ids are 1-based positions in mPlayRulesToBeRemoved. onSuccess() subtracts 1 to
            // recover the DTO, so the two must stay in step.
            batchItemRequestDTOs.id = i+1;
            batchItemRequestDTOs.method = "DELETE";
            batchItemRequestDTOs.url = query;
            body.batchItems.add(batchItemRequestDTOs);
        }

        return body;
    }
    private AuthenticationToken getToken(){
        String mdsisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
        AuthenticationToken t = AuthenticationTokenRequestSync.newRequest().msisdn(mdsisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(Utils.mContext).executeSync();
        BaselineApp.setToken(t);
        return t;

    }

    @Override
    public void execute() {
        mRequestBody = generateRequestBody();
        if(mRequestBody != null){
            // newRequest() comes from BaseBatchRequest. Passing this routes the batch result to
            // onSuccess() or onFailure().
            newRequest().requestBody(mRequestBody).build(mContext,this).execute();
        }
    }

    @Override
    public void onFailure(ErrorResponse errorMessage) {
        EventBus.getDefault().post(new DeletePlayRuleBatchActionEvent(Constants.Result.FAILURE, errorMessage));
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO response) {

        for(int i=0; i< response.batchItems.size(); i++)
        {
            // Only a code equal to the string "200" counts as removed. Example: with three rules
            // and response items id 1 code "200" and id 3 code "404", only the first rule is
            // added. Both lists are posted so subscribers can tell which rules remain.
            if(response.batchItems.get(i).code.equals("200")){
                mPlayrulesRemoved.add(mPlayRulesToBeRemoved.get(response.batchItems.get(i).id.intValue() - 1));

            }

        }
        DeletePlayRuleResponse responseBody = new DeletePlayRuleResponse();
        responseBody.setmPlayrulesRemoved(mPlayrulesRemoved);
        responseBody.setmPlayRulesToBeRemoved(mPlayRulesToBeRemoved);
        EventBus.getDefault().post(new DeletePlayRuleBatchActionEvent(Constants.Result.SUCCESS, responseBody));
    }


}
