/*
 * Loads the details of one subscription for a subscriber and store and posts them as a
 * SubscriptionDetailEvent on the default EventBus. The builder collects msisdn, storeId and
 * subscriptionId and hands them to the constructor. execute() then validates all three and puts
 * the store and msisdn into query options. The subscription id and API version go to the client
 * call as separate arguments.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class GetUserSubscriptionDetailTask extends BaseStoreRequest {

    /**
     * These fields are private, so the builder can supply them only through the constructor.
     */
    private String msisdn, storeId, subscriptionId;

    public GetUserSubscriptionDetailTask(Context context, String storeId, String msisdn, String subscriptionId) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.subscriptionId = subscriptionId;
    }

    public static GetUserSubscriptionDetailTaskBuilder newRequest(){

        return new GetUserSubscriptionDetailTaskBuilder();
    }

    /**
     * Runs three checks in the order msisdn, storeId, subscriptionId. The first one that
     * Utils.isEmpty reports empty throws NullPointerException, and the later ones are not checked.
     */
    @Override
    protected void Validate() {

        if (Utils.isEmpty(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        }
        if (Utils.isEmpty(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        }
        if (Utils.isEmpty(subscriptionId)) {
            throw new NullPointerException("subscriptionId can not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        // The subscription id travels as its own argument rather than as a query option, so
        // getQueryOptions carries only store_id and the msisdn entry.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserSubscriptionDetails(
                Configuration.SERVER_NAME_STORE, Configuration.getVersion(), subscriptionId,
                new BaseLineCallBack<Subscription>() {
                    @Override
                    public void success(Subscription subscription, Response response) {
                        // Only a non-null Subscription is posted; a null body ends the callback
                        // without any event.
                        if (subscription != null) {
                            EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.SUCCESS, subscription));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", storeId));
        // append returns the list to keep, hence the reassignment.
        queryOptions = NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("msisdn", msisdn), "cred");
        return queryOptions;

    }

    /**
     * Each setter returns the same builder, so calls can be chained. build passes the stored
     * values unchanged, so unset ones arrive as null and fail in Validate when execute() runs.
     */
    public static class GetUserSubscriptionDetailTaskBuilder extends BaseRequest.BaseRequestBuilder {

        String msisdn, storeId, subscriptionId;

        public GetUserSubscriptionDetailTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return GetUserSubscriptionDetailTaskBuilder.this.self();
        }
        public GetUserSubscriptionDetailTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return GetUserSubscriptionDetailTaskBuilder.this.self();
        }
        public GetUserSubscriptionDetailTaskBuilder subscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
            return GetUserSubscriptionDetailTaskBuilder.this.self();
        }

        private GetUserSubscriptionDetailTaskBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            // Arguments are passed with storeId before msisdn to match the constructor, while the
            // builder's fields are declared the other way round.
            return new GetUserSubscriptionDetailTask(context, storeId, msisdn, subscriptionId);
        }
    }

}
