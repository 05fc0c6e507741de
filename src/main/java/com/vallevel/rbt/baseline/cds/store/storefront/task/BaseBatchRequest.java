/*
 * Runs one call against the store's track-batch endpoint and reports the reply to a
 * BatchRequestCallBacks implementation. execute() resets the attempt counter and calls RequestAPI.
 * RequestAPI's Retrofit callback sends a reply to handleSuccess, or sends an ErrorResponse mapped
 * by ErrorHandler to handleError. On an expired authentication token, handleError fetches a new
 * token synchronously, stores it in BaselineApp and calls RequestAPI again. Every other error,
 * including a null one, goes to onFailure.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseBatchRequest extends BaseStoreRequest {

    /**
     * The same body is sent on the first attempt and on every retry.
     */
    private BatchRequestListDTO requestBody;
    /**
     * Counts the attempts made since the last execute(); RequestAPI increments it before each
     * call.
     */
    private int retryCount;
    /**
     * Receives exactly one outcome per execute(): onSuccess with the reply, or onFailure once
     * retries stop.
     */
    BatchRequestCallBacks batchRequestCallBacks;

    public BaseBatchRequest(){}

    public BaseBatchRequest(Context context, BatchRequestListDTO requestBody, BatchRequestCallBacks callBacks){
        super(context);
        this.requestBody = requestBody;
        this.batchRequestCallBacks = callBacks;
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = new ArrayList<>();
        // The store id comes from Configuration, and cred.msisdn is always sent as 0; this list
        // goes to HttpClientService on every attempt.
        options.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        options.add(new QueryOptions("cred.msisdn",0));
        return options;
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // The counter is reset here so that each execute() gets its own retry budget.
        retryCount = 0;
        Validate();
        RequestAPI();
    }

    public interface BatchRequestCallBacks{

        void onFailure(ErrorResponse response);

        void onSuccess(BatchItemsListResponseDTO responseDTO);
    }

    /**
     * Each call, including each retry, builds the store service from getQueryOptions and posts
     * requestBody to getTrackBatch.
     */
    void RequestAPI() {
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getTrackBatch(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody,new BaseLineCallBack<BatchItemsListResponseDTO>() {
            @Override
            public void success(BatchItemsListResponseDTO tracksDTO, Response response) {
                handleSuccess(tracksDTO);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                handleError(errorResponse);
            }
        });

    }

    private void handleError(ErrorResponse response){

        if (response != null) {
            // The counter already counts the current attempt, so an expired-token reply is retried
            // when the counter is 1 or 2. A third expired reply, at 3, goes to onFailure, which
            // caps one execute() at three calls.
            if (retryCount < 3 && (response.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED)) { // refresh the token and retry
                // The new token is requested for the MSISDN held in user settings, and it is
                // stored in BaselineApp before RequestAPI sends the retry.
                String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                AuthenticationToken token = AuthenticationTokenRequestSync.newRequest()
                        .msisdn(msisdn)
                        .storeId(Integer.toString(Configuration.getStorefrontID()))
                        .build(Utils.mContext)
                        .executeSync();

                BaselineApp.setToken(token);
                RequestAPI();
            }else{
                handleBaseBatchRequestError(response);
            }
        }else{
            // A null error is not retried and reaches onFailure as null.
            handleBaseBatchRequestError(response);
        }

    }

    public void handleBaseBatchRequestError(ErrorResponse errorResponse){
        batchRequestCallBacks.onFailure(errorResponse);
    }

    public void handleSuccess(BatchItemsListResponseDTO responseDTO){
        batchRequestCallBacks.onSuccess(responseDTO);
    }

    public static  BaseBatchRequestBuilder newRequest(){
        return  new BaseBatchRequestBuilder();
    }

    /**
     * The builder holds only the body; the context and callbacks are supplied to build().
     */
    public static class BaseBatchRequestBuilder{

        private BatchRequestListDTO requestBody;
        private BaseBatchRequestBuilder self(){return this;}

        public BaseBatchRequest build(Context context, BatchRequestCallBacks callBacks){

            return new BaseBatchRequest(context,requestBody,callBacks);

        }

        public BaseBatchRequestBuilder requestBody(BatchRequestListDTO requestBody){
            this.requestBody = requestBody;
            return self();
        }
    }
}
