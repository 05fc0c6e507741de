/*
 * Creates a store subscription for one store id and one catalogue subscription id, and reports the
 * outcome on the default EventBus as a SubscriptionDetailEvent. execute() validates both ids and
 * then calls RequestAPI(), which sends the call with query options built by getQueryOptions().
 * Those options take the credential token from saved user settings, or fetch one synchronously
 * when none is saved. A token-expired failure triggers a synchronous token refresh and a recursive
 * RequestAPI(), bounded by the per-instance attempt counter; any other failure posts a FAILURE
 * event. Instances come from the nested builder.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateNewSubscriptionTask extends BaseStoreRequest {

    private String storeId;
    private String subscriptionId;
    /**
     * Each task instance keeps its own counter. execute() resets it to 0 and each
     * RequestAPI call adds one. An expired token therefore gets at most two refreshes (three
     * attempts in total) before the failure is posted.
     */
    private int retyCount = 0;
    /**
     * Entry point for callers. The builder collects both ids and build() creates the task; the ids
     * are not checked until execute().
     */
    public static CreateNewSubscriptionTaskBuilder newRequest() {
        return new CreateNewSubscriptionTaskBuilder();
    }

    public CreateNewSubscriptionTask(Context pContext, String pStoreId, String pSubscriptionId) {
        super(pContext);
        storeId = pStoreId;
        subscriptionId = pSubscriptionId;
    }

    /**
     * The counter is bumped before the call, so the failure callback sees this attempt already
     * counted. Query options are rebuilt on every attempt, so the token lookup in
     * getQueryOptions() runs again after a refresh.
     */
    private void RequestAPI() {
        retyCount ++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doCreateNewSubscription(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new Object(),  new BaseLineCallBack<Subscription>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                // Only the expired-token code is retried. Any other error, or a failure on the
                // third attempt, falls through to the FAILURE event.
                if(retyCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    String mdsisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                   // The refresh is a blocking call made inside the failure callback. It uses the
                   // MSISDN saved in user settings and the configured storefront id.
                   AuthenticationToken token = (AuthenticationToken)AuthenticationTokenRequestSync.newRequest().msisdn(mdsisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(Utils.mContext).executeSync();
                    BaselineApp.setToken(token);
                    RequestAPI();
                }else{
                    EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(retrofitError)));
                }
            }

            @Override
            public void success(Subscription responseObject, Response response) {
                // A null body still posts an event, but it carries an ErrorResponse with
                // GENERAL_ERROR instead of a Subscription. Subscribers therefore have to check the
                // payload as well as the result flag.
                if(responseObject != null) {
                    EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.SUCCESS, responseObject));
                }else{
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                    EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.SUCCESS, errorResponse));
                }
            }
        });
    }

    private String requestBody(){
        StringBuffer requestBody = new StringBuffer();
        return requestBody.toString();
    }

    @Override
    protected void Validate() {
        if (Utils.isEmpty(storeId)){
            throw new NullPointerException("storeId can not be null.");
        }

        if(Utils.isEmpty(subscriptionId)){
            throw new NullPointerException("subscriptionId can not be null.");
        }

    }

    @Override
    public void execute() {
        // Reset so that a reused task starts with a fresh retry budget.
        retyCount = 0;
        Validate();
        RequestAPI();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> params = new ArrayList<QueryOptions>();
        params.add(new QueryOptions("store_id", storeId));
        params.add(new QueryOptions("catalog_subscription_id", subscriptionId));
        String token =  UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("token").getValue();
        if(token != null && !token.contentEquals("")) {
            params.add(new QueryOptions("cred.token", UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("token").getValue()));
        }else{
            String mdsisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
            AuthenticationToken t = (AuthenticationToken)AuthenticationTokenRequestSync.newRequest().msisdn(mdsisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(Utils.mContext).executeSync();
            params.add(new QueryOptions("cred.token", t.getToken()));
        }
        return params;
    }

    public static  class CreateNewSubscriptionTaskBuilder extends BaseRequestBuilder {

        private String msisdn;
        private String storeId;
        private String subscriptionId;

        private CreateNewSubscriptionTaskBuilder self(){
            return this;
        }

        public CreateNewSubscriptionTaskBuilder storeId(final String pStoreId) {
            storeId = pStoreId;
            return self();
        }


        public CreateNewSubscriptionTaskBuilder subscriptionId(final String pSubscriptionId) {
            subscriptionId = pSubscriptionId;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new CreateNewSubscriptionTask(context, storeId, subscriptionId);
        }

    }
}
