/*
 * Fetches the list of a subscriber's subscriptions, reports the outcome as a
 * ListOfUserSubscriptionEvent on the default EventBus, and passes successful lists to
 * OneSignalNotificationDTO to update notification tags. Building the query options first runs a
 * synchronous token request for the msisdn, then adds the returned token and the optional
 * active_only and type filters. The callback treats HTTP 200 and 204 as success and posts the
 * list, or an empty one. Any other status reaching success becomes a failure with an empty list.
 * Transport errors become a failure carrying the parsed error response.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.pushnotification.models.OneSignalNotificationDTO;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetUserSubscriptionsRequest extends BaseStoreRequest {

    String msisdn;
    /**
     * Held as an int and sent as store_id, while the token request uses Configuration's storefront
     * id instead of this value.
     */
    int storeId;
    boolean activeOnly = false;
    SubscriptionDTO.SubscriptionType subscriptionType;
    /**
     * Kept on this class because the anonymous callback passes it to OneSignalNotificationDTO
     * after the response arrives.
     */
    Context context;


    public GetUserSubscriptionsRequest(Context context, int storeId, String msisdn) {
        super(context);
        this.context = context;
        this.storeId = storeId;
        this.msisdn = msisdn;
    }

    public static GetUserSubscriptionsTaskBuilder newRequest(){

        return new GetUserSubscriptionsTaskBuilder();
    }

    /**
     * Only msisdn is checked, so a storeId left at its default 0 passes and is sent as store_id 0.
     */
    @Override
    protected void Validate() {

        if (Utils.isEmpty(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        // getQueryOptions() is evaluated here, before the call is issued, so the blocking token
        // request runs on whichever thread calls execute().
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserSubscription(
                Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(),
                new BaseLineCallBack<List<Subscription>>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // ErrorHandler converts the RetrofitError into the error response carried
                        // by the FAILURE event. No OneSignal tags are set on this path.
                        EventBus.getDefault().post(new ListOfUserSubscriptionEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(retrofitError)));
                    }

                    @Override
                    public void success(List<Subscription> subscriptions, Response response) {
                        // A 204 normally carries no body, so a null list is expected here and is
                        // turned into an empty list below rather than dropped.
                        if(response.getStatus() == 200 ||response.getStatus() == 204) {
                            if (subscriptions != null) {
                                EventBus.getDefault().post(new ListOfUserSubscriptionEvent(Constants.Result.SUCCESS, subscriptions));
                                // A second event object holding the same list is built for the tag
                                // update instead of reusing the posted one.
                                OneSignalNotificationDTO.setOneSignalSubscriptionTags(context, new ListOfUserSubscriptionEvent(Constants.Result.SUCCESS, subscriptions));
                            } else {
                                List<Subscription> emptyList = new ArrayList<>();
                                EventBus.getDefault().post(new ListOfUserSubscriptionEvent(Constants.Result.SUCCESS, emptyList));
                                // The tag update still runs, with an empty list, so the tags
                                // reflect a subscriber with no subscriptions.
                                OneSignalNotificationDTO.setOneSignalSubscriptionTags(context, new ListOfUserSubscriptionEvent(Constants.Result.SUCCESS, new ArrayList<Subscription>()));

                            }
                        }else{
                            // A status other than 200 or 204 that still reaches success is
                            // reported as FAILURE with an empty list, with no error response and
                            // no tag update.
                            List<Subscription> emptyList = new ArrayList<>();
                            EventBus.getDefault().post(new ListOfUserSubscriptionEvent(Constants.Result.FAILURE, emptyList));
                        }
                    }


                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<>();
        // storeId is an int, so the option holds a number; when the builder never set it, the
        // value is 0.
        queryOptions.add(new QueryOptions("store_id", storeId));
        // The token is fetched synchronously and sent in place of the namespaced msisdn credential
        String token = ((AuthenticationToken)AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(context).executeSync()).getToken();
        // When no token comes back, a toast is shown through mContext and the options are returned
        // without any credential entry, so the call still goes out.
        if(token!=null){
            queryOptions.add(new QueryOptions("cred.token", token));
        }else{
            UiUtilities.showToast(mContext, mContext.getResources().getString(R.string.cant_reach_server), true);
        }
        if (activeOnly) {
            queryOptions.add(new QueryOptions("active_only", activeOnly));
        }

        // The type is sent as the enum's toString() value and only when set; active_only likewise
        // appears only when true.
        if (subscriptionType != null) {
            queryOptions.add(new QueryOptions("type", subscriptionType.toString()));
        }
        return queryOptions;

    }

    public SubscriptionDTO.SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public boolean isActiveOnly() {
        return activeOnly;
    }

    public void setActiveOnly(boolean activeOnly) {
        this.activeOnly = activeOnly;
    }

    public void setSubscriptionType(SubscriptionDTO.SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public static class GetUserSubscriptionsTaskBuilder extends BaseRequest.BaseRequestBuilder {

        String msisdn;
        int storeId;
        boolean activeOnly = false;
        SubscriptionDTO.SubscriptionType subscriptionType;
        Context context;

        /**
         * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed
         * into the primitive field.
         */
        public GetUserSubscriptionsTaskBuilder activeOnly(Boolean activeOnly) {
            this.activeOnly = activeOnly;
            return GetUserSubscriptionsTaskBuilder.this.self();
        }

        public GetUserSubscriptionsTaskBuilder subscriptionType(SubscriptionDTO.SubscriptionType subscriptionType) {
            this.subscriptionType = subscriptionType;
            return GetUserSubscriptionsTaskBuilder.this.self();
        }

        private GetUserSubscriptionsTaskBuilder self() {
            return this;
        }

        @Override
        public GetUserSubscriptionsRequest build(Context context) {

            GetUserSubscriptionsRequest task = new GetUserSubscriptionsRequest(context, storeId, msisdn);
            task.setActiveOnly(activeOnly);
            // When no type was given, the request's type stays null and no type option is sent.
            if (subscriptionType != null) {
                task.setSubscriptionType(subscriptionType);
            }
            return task;
        }


        public GetUserSubscriptionsTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return GetUserSubscriptionsTaskBuilder.this.self();
        }
        public GetUserSubscriptionsTaskBuilder storeId(int storeId) {
            this.storeId = storeId;
            return GetUserSubscriptionsTaskBuilder.this.self();
        }

        public GetUserSubscriptionsTaskBuilder context(Context context) {
            this.context=context;
            return GetUserSubscriptionsTaskBuilder.this.self();
        }
    }

}
