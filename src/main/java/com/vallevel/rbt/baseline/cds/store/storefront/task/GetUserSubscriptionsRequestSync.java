/*
 * Fetches a user's subscriptions for a store and hands them back synchronously as a
 * ListOfUserSubscriptionEvent. The builder collects store id, msisdn, subscription type and the
 * active-only flag, then copies them into a new request. executeSync starts the inner AsyncTask
 * and blocks on its result. The task builds query parameters from the request fields and calls the
 * store client. It wraps either the list or the parsed Retrofit error in the event, and after a
 * successful fetch it also sets OneSignal subscription tags.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.os.AsyncTask;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.pushnotification.models.OneSignalNotificationDTO;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;

public class GetUserSubscriptionsRequestSync extends SyncBaseRequest {
    private static final Logger sLogger = Logger.getLogger(GetUserSubscriptionsRequestSync.class);
    /**
     * These fields are set by the constructor or the builder and are read by getQueryOptions when
     * the background task builds the call.
     */
    int storeId;
    String msisdn;
    SubscriptionDTO.SubscriptionType subscriptionType;
    Context context;
    /**
     * Defaults to false, in which case no active_only parameter is sent.
     */
    boolean activeOnly = false;

    public GetUserSubscriptionsRequestSync(Context context, int storeId, String msisdn) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
    }

    public static GetUserSubscriptionsTaskBuilder newRequest() {
        return new GetUserSubscriptionsTaskBuilder();
    }

    /**
     * Starts the background task and waits on get() for its event. If the wait is interrupted or
     * the task throws, the stack trace is printed and null is returned, so callers must handle a
     * null result.
     */
    @Override
    public Object executeSync() {
        ListOfUserSubscriptionEvent event = null;
        GeneralAsyncTask executeAsyncTask = new GeneralAsyncTask();
        try {
            event = executeAsyncTask.execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Parameters are added in a fixed order: store_id always, cred.token when msisdn is set, then
     * active_only and type only when they differ from their defaults. For example, with storeId 5,
     * msisdn set and activeOnly true, the list holds store_id, cred.token and active_only.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", storeId));

        if (msisdn != null) {
            queryOptions.add(new QueryOptions("cred.token", msisdn));
        } else {
            // A null msisdn leaves out cred.token and shows a cant_reach_server toast instead of
            // throwing; the call still goes out without credentials.
            UiUtilities.showToast(mContext, mContext.getResources().getString(R.string.cant_reach_server), true);
        }
        if (activeOnly)
            queryOptions.add(new QueryOptions("active_only", activeOnly));
        if (subscriptionType != null)
            queryOptions.add(new QueryOptions("type", subscriptionType.toString()));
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

    /**
     * Only values set through these setters reach the request; storeId stays 0 and msisdn null
     * when their setters are not called.
     */
    public static class GetUserSubscriptionsTaskBuilder extends SyncBaseRequest.BaseRequestBuilder {
        Context context;
        int storeId;
        String msisdn;
        SubscriptionDTO.SubscriptionType subscriptionType;
        boolean activeOnly = false;

        private GetUserSubscriptionsTaskBuilder self() {
            return this;
        }

        public GetUserSubscriptionsTaskBuilder activeOnly(Boolean activeOnly) {
            this.activeOnly = activeOnly;
            return self();
        }

        @Override
        public SyncBaseRequest build(Context context) {
            GetUserSubscriptionsRequestSync getTask = new GetUserSubscriptionsRequestSync(context, this.storeId, this.msisdn);
            getTask.setActiveOnly(this.activeOnly);
            if (subscriptionType != null)
                getTask.setSubscriptionType(this.subscriptionType);
            return getTask;
        }


        public GetUserSubscriptionsTaskBuilder context(Context context) {
            this.context = context;
            return self();
        }


        public GetUserSubscriptionsTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public GetUserSubscriptionsTaskBuilder storeId(int storeId) {
            this.storeId = storeId;
            return self();
        }


        public GetUserSubscriptionsTaskBuilder subscriptionType(SubscriptionDTO.SubscriptionType subtype) {
            this.subscriptionType = subtype;
            return self();
        }

    }

    /**
     * Runs the store call off the main thread; its return value is what executeSync receives from
     * get().
     */
    private class GeneralAsyncTask extends AsyncTask<Void, Void, ListOfUserSubscriptionEvent> {
        @Override
        protected ListOfUserSubscriptionEvent doInBackground(Void... voids) {
            ListOfUserSubscriptionEvent event = null;
            try {
                // Query options are built here, on the background thread, from the request's
                // current fields.
                List<Subscription> userSubscriptions = HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserSubscriptionSync(Configuration.SERVER_NAME_STORE, Configuration.getVersion());
                event = new ListOfUserSubscriptionEvent(Constants.Result.SUCCESS, userSubscriptions);

                // Tags are set only after a successful fetch, and they use the app-wide
                // Utils.mContext rather than the request's context.
                OneSignalNotificationDTO.setOneSignalSubscriptionTags(Utils.mContext, event);
            } catch (RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // A Retrofit failure becomes a FAILURE event carrying the parsed ErrorResponse
                // instead of propagating as an exception.
                event = new ListOfUserSubscriptionEvent(Constants.Result.FAILURE, errorResponse);
                sLogger.e("token sync error :" + error.toString());
            } finally {
                // Any other failure is swallowed; the event built so far (possibly null) is returned
                return event;
            }
        }

        @Override
        protected void onPostExecute(ListOfUserSubscriptionEvent userSubscriptionEvent) {
            super.onPostExecute(userSubscriptionEvent);
        }
    }
}
