/*
 * Creates a subscription for one user and reports the outcome in two ways: as a
 * UserSubscriptionActionEvent posted on the default EventBus, and through a BaseLineAPICallBack
 * when one was given. Each constructor registers the instance on the bus. execute() then fires a
 * create-subscription request for the stored migrated subscription id, and the result comes back
 * to the bus handlers. A successful SubscriptionDetailEvent stores the subscription on the
 * application object and writes RBT_STATUS=ACTIVE to user settings before notifying anyone. A
 * SubscriptionListEvent handler can also start the create request from the first subscription in a
 * fetched list.
 */
package com.vallevel.rbt.baseline.ui.actions;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetSubscriptionListRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNewSubscriptionTask;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.actions.events.UserSubscriptionActionEvent;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class UserSubscriptionAction {

    private Context mContext;
    private String mUserId;
    private Boolean mIsNewUser;
    private String mMigratedUserSubscriptionId;
    /**
     * Passed back unchanged in the SUCCESS event so that listeners can tell which request type led
     * to it.
     */
    private Constants.DialogType mRequestType;
    /**
     * Null when the Context constructor is used, so every notification checks it before calling
     * it.
     */
    private BaseLineAPICallBack<UserSubscriptionActionEvent> mCallBack;

    /**
     * Registers on the bus right away, so the instance receives events even before execute() is
     * called. It stays registered until one of the handlers unregisters it.
     */
    public UserSubscriptionAction(Context context, String userId, Boolean isNewUser
            , String migratedUserSubscriptionId,
                                  Constants.DialogType requestType) {
        mContext = context;
        mUserId = userId;
        mIsNewUser = isNewUser;
        mMigratedUserSubscriptionId = migratedUserSubscriptionId;
        mRequestType = requestType;

        EventBus.getDefault().register(this);
    }

    /**
     * Takes the context from the static Utils.mContext instead of a parameter, so that field must
     * already be set when this constructor runs.
     */
    public UserSubscriptionAction(BaseLineAPICallBack<UserSubscriptionActionEvent> callBack,
                                  String userId,
                                  Boolean isNewUser
            , String migratedUserSubscriptionId,
                                  Constants.DialogType requestType) {
        mContext = Utils.mContext;
        mUserId = userId;
        mIsNewUser = isNewUser;
        mMigratedUserSubscriptionId = migratedUserSubscriptionId;
        mRequestType = requestType;
        mCallBack = callBack;


        EventBus.getDefault().register(this);
    }

    /**
     * The store id becomes a string by concatenation; for example, a storefront ID of 12 is sent
     * as "12". Nothing is returned here, so the result can only arrive through the handlers below.
     */
    private void CreateNewSubscriptionRequest(String subscriptionId) {
        CreateNewSubscriptionTask.newRequest()
                .storeId("" + Configuration.getStorefrontID())
                .subscriptionId(subscriptionId)
                .build(mContext)
                .execute();
    }

    /**
     * Asks only for active subscriptions, in English, for mUserId.
     */
    private void GetUserSubscriptionList() {

        GetSubscriptionListRequest.newRequest()
                .includeActive(true)
                .language("en")
                .userId(mUserId)
                .build(mContext)
                .execute();
    }

    /**
     * Starts the flow straight from mMigratedUserSubscriptionId, with no list lookup first.
     */
    public void execute() {
        CreateNewSubscriptionRequest(mMigratedUserSubscriptionId);
    }

    /**
     * On success, the catalog subscription id of the first listed subscription is turned into a
     * string (id 305 becomes "305") and requested. An empty list does nothing and leaves the
     * instance registered. On failure, a FAILURE event is posted, the error response goes to the
     * callback, and the instance unregisters.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionListEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            if (event.getDto().getSubscriptions().size() > 0) {
                CreateNewSubscriptionRequest("" + ((SubscriptionDTO) event.getDto()
                        .getSubscriptions().get(0)).getCatalogSubscriptionId());
            }
        } else {
            UserSubscriptionActionEvent userSubscriptionActionEvent = new UserSubscriptionActionEvent(Constants.Result.FAILURE);
            EventBus.getDefault().post(userSubscriptionActionEvent);
            if (null != mCallBack) {
                mCallBack.failed(event.getErrorResponse());
            }
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Events are not filtered by request, so any SubscriptionDetailEvent posted on the default bus
     * reaches every registered instance. The subscription and the settings are saved before the
     * SUCCESS event is posted, so its listeners already see the updated state.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionDetailEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            UserSettings settings = new UserSettings("RBT_STATUS", "ACTIVE");
            BaselineApp.getApplication().setRbtSubscription(event.getDto());
            UserSettingsDataSource.getInstance(mContext).updateSettings(settings);
            UserSubscriptionActionEvent userSubscriptionActionEvent = new UserSubscriptionActionEvent(Constants.Result.SUCCESS, mRequestType);
            EventBus.getDefault().post(userSubscriptionActionEvent);
            if (null != mCallBack) {
                mCallBack.success(userSubscriptionActionEvent);
            }
        } else {
            // Tags the error with ApiKey.ADD_MIGRATE_SUBSCRB_API before it is wrapped and
            // forwarded, so failure handlers can tell which call produced it.
            event.getErrorResponse().setApiKey(ApiKey.ADD_MIGRATE_SUBSCRB_API);
            UserSubscriptionActionEvent userSubscriptionActionEvent = new UserSubscriptionActionEvent(Constants.Result.FAILURE, event.getErrorResponse());
            EventBus.getDefault().post(userSubscriptionActionEvent);
            if (null != mCallBack) {
                mCallBack.failed(event.getErrorResponse());
            }
            EventBus.getDefault().unregister(this);
        }

        // Runs for both outcomes, so this instance stops listening once its create request has
        // been answered.
        EventBus.getDefault().unregister(this);
    }


}
