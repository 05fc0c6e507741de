/*
 * Updates one of a user's catalog subscriptions on the store, addressing it by subscription id and
 * sending a DTO that carries that id and a status taken from type. execute calls Validate, builds
 * a store client from getQueryOptions() and passes a callback. The callback posts an
 * UpdateSubscriptionDetailEvent on the default EventBus: SUCCESS with the returned Subscription
 * when it is non-null, or FAILURE with an error response built from the RetrofitError when the
 * call fails. A null reply posts nothing. The session token comes from BaselineApp when it has one
 * and otherwise from the stored user settings.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.UpdateUserSubscriptionDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateUserSubscriptionRequest extends BaseStoreRequest {

    String storeId;
    String msisdn;
    /**
     * Used both as the path id, as text, and inside the body; it is 0 when the builder never sets
     * it.
     */
    int subscriptionId;
    /**
     * Copied as is into the DTO's status; it is null if the builder never set it.
     */
    String type;

    public UpdateUserSubscriptionRequest(Context context, String storeId, String msisdn,
                                         int subscriptionId, String type) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.subscriptionId = subscriptionId;
        this.type = type;
    }

    /**
     * Builds a new DTO on each call from the current fields, so changes made through setType
     * before execute are sent.
     */
    private UpdateUserSubscriptionDTO getBody() {

        UpdateUserSubscriptionDTO updateUserSubscriptionDTO = new UpdateUserSubscriptionDTO();

        updateUserSubscriptionDTO.setCatalog_subscription_id(subscriptionId);
        updateUserSubscriptionDTO.setStatus(type);

        return updateUserSubscriptionDTO;
    }

    private String getBodyString() {

        String body = "{" +
                "   \"catalog_subscription_id\":" + subscriptionId + "," +
                "   \"status\":\"CANCELED\"" +
                "}";

        return body;
    }


    /**
     * This is static, so no request is needed to get a builder.
     */
    public static GetUserSubscriptionDetailTaskBuilder newRequest() {
        return new GetUserSubscriptionDetailTaskBuilder();
    }


    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {

        Validate();

        HttpClientService httpClientService = HttpClientService.ImplementationForStore.get(getQueryOptions());
        // The path id is the decimal text of subscriptionId, so 57 becomes "57".
        httpClientService.doUpdateUserSubscription(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(),
                String.valueOf(subscriptionId),
                getBody(),
                new BaseLineCallBack<Subscription>() {

                    @Override
                    public void success(Subscription subscription, Response response) {
                        if (subscription != null) {
                            EventBus.getDefault().post(new UpdateSubscriptionDetailEvent(Constants.Result.SUCCESS, subscription));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // FAILURE events carry an error response instead of a Subscription, so
                        // subscribers check the result before reading the payload.
                        EventBus.getDefault().post(new UpdateSubscriptionDetailEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionses = new ArrayList<QueryOptions>();
        queryOptionses.add(new QueryOptions("store_id", String.valueOf(Configuration.getStorefrontID())));

        // The stored token is read on every call, even when BaselineApp has one; it is used only
        // as the fallback on the next line.
        String token = UserSettingsDataSource.getInstance(mContext).getUserSettings("token").getValue();

        // The key is written literally as "cred.token" here, without going through
        // NamedSpacedParametersAppender.
        queryOptionses.add(new QueryOptions("cred.token", BaselineApp.getToken() != null ? BaselineApp.getToken().getToken() : token));
        return queryOptionses;
    }

    public String getType() {
        return type;
    }

    /**
     * Because getBody reads type at execute time, setting it after build changes the status that
     * is sent.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fields start as null or 0 until their setters are called; build passes them to the
     * constructor as they are.
     */
    public static class GetUserSubscriptionDetailTaskBuilder extends BaseRequest.BaseRequestBuilder {

        String storeId;
        String msisdn;
        int subscriptionId;

        String type;

        @Override
        public BaseRequest build(Context context) {
            return new UpdateUserSubscriptionRequest(context, storeId, msisdn, subscriptionId, type);
        }

        private GetUserSubscriptionDetailTaskBuilder self() {
            return this;
        }

        public GetUserSubscriptionDetailTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        public GetUserSubscriptionDetailTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public GetUserSubscriptionDetailTaskBuilder subscriptionId(int subscriptionId) {
            this.subscriptionId = subscriptionId;
            return self();
        }

        public GetUserSubscriptionDetailTaskBuilder type(String type) {
            this.type = type;
            return self();
        }
    }
}
