/*
 * Sends one batch request that applies an HTTP method to the play rule of each given caller, then
 * turns the per-item replies into a DeletePlayRuleBatchResponse for the presenter. execute builds
 * one item per caller, each with a URL that carries the current auth token, and the base request
 * reports back through onSuccess or onFailure. When the token has expired, onFailure fetches a new
 * one, stores it and calls execute again, which rebuilds every URL with the new token. Only the
 * DELETE method produces a result for the presenter on success.
 */
package com.vallevel.rbt.baseline.purchase_combo_api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BaseBatchRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class BatchRequestActionAPICall extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {


    BatchRequestListDTO      mRequestBody;
    UserSettingsDataSource db;
    private List<ContactDetailsDTO> callers;
    private String method;
    private BaseLineAPICallBack<DeletePlayRuleBatchResponse> mPresenter;
    private String songId;
    private List<String> mPlayrulesRemoved;
    /**
     * mContext is the field inherited from BaseBatchRequest, while the settings data source is
     * built from Utils.mContext.
     */
    public BatchRequestActionAPICall(Context mContext, String method, List<ContactDetailsDTO>callers, String songId,BaseLineAPICallBack<DeletePlayRuleBatchResponse> presenter ) {
        this.callers = callers;
        this.mContext = mContext;
        this.method = method;
        this.mPresenter = presenter;
        this.songId = songId;
        db = new UserSettingsDataSource(Utils.mContext);
    }


    /**
     * Builds one batch item whose URL is
     * host/SERVER_NAME_STORE/version/ringback/subs/playrules/{playRuleId} with store_id and
     * cred.token query parameters. The token comes from BaselineApp if one is cached; otherwise
     * getToken fetches one synchronously, which also caches it for the following items.
     */
    private BatchItemRequestDTO createBatchRequest(String method, String playRuleId,int id) {
        String url = Uri.parse(ApiGenerator.getHostUrlForBatchBody())
                .buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendPath(playRuleId).
                        appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", (BaselineApp.getToken() == null ? getToken().getToken():BaselineApp.getToken().getToken()))
                .build().toString();

        BatchItemRequestDTO batchItemRequestDTO = new BatchItemRequestDTO();
        batchItemRequestDTO.id=id;
        batchItemRequestDTO.method = method;
        batchItemRequestDTO.url = url;
        return batchItemRequestDTO;
    }

    /**
     * Numbers the items from 1 in caller order, so three callers give ids 1, 2 and 3. onSuccess
     * matches the i-th reply to the i-th caller, so replies must keep this order.
     */
    private BatchRequestListDTO generateRequestBody() {
        int count=0;
        BatchRequestListDTO mBatchRequestListDTO = new BatchRequestListDTO();
            for (int i=0;i<callers.size();i++){
                count++;
                mBatchRequestListDTO.batchItems.add(createBatchRequest(method,callers.get(i).getPlayRuleId(),count));

            }


        return mBatchRequestListDTO;
    }
    /**
     * Blocks on a token request for the MSISDN stored in user settings and the configured
     * storefront, and caches the result in BaselineApp before returning it.
     */
    private AuthenticationToken getToken() {
        String mMsisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
        AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest()
                .msisdn(mMsisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(Utils.mContext).executeSync();
        BaselineApp.setToken(authenticationToken);
        return authenticationToken;
    }

    @Override
    public void execute() {
        // The body is rebuilt on every call, so a retry after a token refresh sends URLs with the
        // new token.
        mRequestBody = generateRequestBody();
        if (mRequestBody!=null) {
            newRequest().requestBody(mRequestBody)
                    .build(mContext, this).execute();
        }
    }

    /**
     * Errors other than an expired token, and a refresh whose token string is null, go straight to
     * mPresenter.failed.
     */
    @Override
    public void onFailure(ErrorResponse response) {
        new PlayRuleBatchEvent(Constants.Result.FAILURE, response);
        /*
            Case when AuthToken expires, execute() of this class should be called again
         */
        if (response.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {

            // getToken already caches the token in BaselineApp. The new value is also saved under
            // the "token" user setting before the whole batch is sent again.
            AuthenticationToken token = getToken();
            if (token.getToken() != null) {
                BaselineApp.setToken(token);
                db.updateSettings(new UserSettings("token", token.getToken()));
                execute();
            }else
                mPresenter.failed(response);
        }
        else
            mPresenter.failed(response);
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO response) {
        // Gson is set up for snake_case fields and lowercase enum values, so the bodies of failed
        // items can be read as ErrorResponse.
        GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonBuilder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
        gsonBuilder.registerTypeAdapterFactory(new EnumSetAdapterFactory());

        Gson mGson = gsonBuilder.create();
        DeletePlayRuleBatchResponse serverResponse = new DeletePlayRuleBatchResponse();
        // Replies are matched to callers by index. For two callers whose replies have codes "200"
        // and "404", status becomes SUCCESS, FAILURE; callers gets both numbers; and errors gets
        // one entry, for the second caller.
        for (int i = 0; i < response.batchItems.size(); i++) {
            try {
                if ("DELETE".equals(method)) {

                    if (response.batchItems.get(i).code .equals("200")) {

                        serverResponse.getStatus().add("SUCCESS");
                        serverResponse.getCallers().add(callers.get(i).getCallerNumber());
                    } else {
                       PlayRuleError error = new PlayRuleError();

                        ErrorResponse errorResponse = null;
                        // A body that cannot be parsed leaves errorResponse null, and the caller
                        // is still recorded as a failure with a null error response.
                        try {
                            errorResponse = mGson.fromJson(response.batchItems.get(i).body, ErrorResponse.class);
                        } catch (JsonParseException parseException) {
                        }
                        if (errorResponse != null)
                            errorResponse.setApiKey(ApiKey.BATCH_PLAYRULE_API);
                        serverResponse.getCallers().add(callers.get(i).getCallerNumber());
                        error.setCallerName(callers.get(i).getUsename());
                        error.setCallers(callers.get(i).getCallerNumber());
                        error.setErrorResponse(errorResponse);
                        serverResponse.getStatus().add("FAILURE");
                        serverResponse.getErrors().add(error);
                    }
                }
            }catch (Exception e){
            }
        }
        // For any other method the presenter is not called at all.
        if ("DELETE".equals(method)){
            serverResponse.setSongId(songId);
            mPresenter.success(serverResponse);
        }

    }

}
