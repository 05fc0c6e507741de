/*
 * Deletes a purchased ringback track by asset id. It reports the outcome as a
 * DeleteTrackMessageEvent on the default EventBus and, when a BaseLineAPICallBack was supplied,
 * through that callback as well. The builder collects the asset id, two flags and the optional
 * callback, and build() picks the matching constructor. execute() resets the retry counter and
 * calls RequestAPI(). With the selection-model flag set, no network call is made and success is
 * reported at once; otherwise the store delete endpoint is called, and each failure fetches a
 * fresh token synchronously and calls RequestAPI() again, up to three calls in all.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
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

public class DeleteSongFromPurchasedRBTListRequest extends BaseStoreRequest {

    /**
     * Sent as a decimal string from Long.toString in the delete call, and copied into every
     * DeleteTrackMessage this request reports.
     */
    private long assetId;
    private Asset asset;
    private boolean isSelectionModelEnabled;
    /**
     * Not sent to the server; it only travels in the reported message through
     * setAfterSpecialCallerPlayruleDeleteReq.
     */
    private boolean isAfterSpecialCallersPlayruleRequest;
    /**
     * Null when the request was built without callBack(); then only the EventBus event is posted.
     */
    BaseLineAPICallBack<DeleteTrackMessage> mCallback;
    /**
     * Each request keeps its own counter. execute() sets it to 0 and each
     * RequestAPI() call adds 1 before sending. Failures retry while it is below 3, so there are at
     * most three calls: the counts 1 and 2 retry, and the count 3 reports failure.
     */
    private int retryCount;

    /**
     * Used when no callback is given, so mCallback stays null.
     */
    public DeleteSongFromPurchasedRBTListRequest(Context context, long assetId, boolean isAfterSpecialCallersPlayruleRequest,
                                                 boolean isSelectionModelEnabled) {
        super(context);
        this.assetId = assetId;
        this.isAfterSpecialCallersPlayruleRequest = isAfterSpecialCallersPlayruleRequest;
        this.isSelectionModelEnabled = isSelectionModelEnabled;
    }

    public DeleteSongFromPurchasedRBTListRequest(Context context,
                                                 long assetId, boolean isAfterSpecialCallersPlayruleRequest,
                                                 boolean isSelectionModelEnabled,
                                                 BaseLineAPICallBack<DeleteTrackMessage> assetCallBack) {
        super(context);
        this.assetId = assetId;
        this.isAfterSpecialCallersPlayruleRequest = isAfterSpecialCallersPlayruleRequest;
        this.isSelectionModelEnabled = isSelectionModelEnabled;
        this.mCallback = assetCallBack;
    }

    public static DeleteSongFromPurchasedRBTListRequestBuilder newRequest() {
        return new DeleteSongFromPurchasedRBTListRequestBuilder();
    }


    /**
     * Called once from execute() and again from failure() for each retry, so every call builds
     * fresh query options with whatever token is current.
     */
    void RequestAPI() {
        // In this branch the delete is reported as done without a server call: the success event
        // and the callback run synchronously on the calling thread, and retryCount is left
        // unchanged.
        if (isSelectionModelEnabled) {
            DeleteTrackMessage deleteTrackMessage = new DeleteTrackMessage();
            deleteTrackMessage.setAssetId(assetId);
            deleteTrackMessage.setAfterSpecialCallerPlayruleDeleteReq(isAfterSpecialCallersPlayruleRequest);

            // The event is posted before the callback runs, so EventBus subscribers receive the
            // result first.
            EventBus.getDefault().post(new DeleteTrackMessageEvent(Constants.Result.SUCCESS, deleteTrackMessage));

            if(mCallback!=null){
                mCallback.success(deleteTrackMessage);
            }

        } else {

            // Raised before the call is sent, so failure() sees the count that includes this
            // attempt: the first failure sees 1, the third sees 3.
            retryCount++;
            HttpClientService.ImplementationForStore.get(getQueryOptions())
                    .doDeleteSongFromPurchasedRBTList(Configuration.SERVER_NAME_STORE,
                                                      com.vallevel.rbt.baseline.cds.configuration.Configuration.getVersion(),
                                                      Long.toString(assetId), new BaseLineCallBack<DeleteTrackMessage>() {
                        @Override
                        public void failure(RetrofitError error) {
                            // refresh the token and retry until the retry limit is reached
                            if (retryCount < 3) {
                                // Every failure takes this branch while the count is below 3,
                                // whatever the error was. The stored MSISDN is used to request a
                                // new token, and executeSync() blocks the callback until that
                                // request returns.
                                String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();

                                AuthenticationToken authenticationToken = AuthenticationTokenRequestSync
                                        .newRequest()
                                        .msisdn(msisdn)
                                        .storeId(Integer.toString(Configuration.getStorefrontID()))
                                        .build(Utils.mContext)
                                        .executeSync();

                                // Stored before RequestAPI(), because getQueryOptions() reads
                                // BaselineApp.getToken() to build the cred.token parameter for the
                                // next call.
                                BaselineApp.setToken(authenticationToken);
                                RequestAPI();

                            } else {
                                // Reached once three calls have failed. The event and the callback
                                // each get their own ErrorResponse converted from the same
                                // RetrofitError.
                                EventBus.getDefault().post(new DeleteTrackMessageEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));

                                if(mCallback!=null){
                                    mCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                                }

                            }
                        }

                        @Override
                        public void success(DeleteTrackMessage deleteTrackMessage, Response response) {

                            // The message returned by the server is not used. A new one is built
                            // from this request's asset id and flag, the same fields the
                            // selection-model branch reports.
                            DeleteTrackMessage deleteTrackMessageForSingleView = new DeleteTrackMessage();
                            deleteTrackMessageForSingleView.setAssetId(assetId);
                            deleteTrackMessageForSingleView.setAfterSpecialCallerPlayruleDeleteReq(isAfterSpecialCallersPlayruleRequest);

                            EventBus.getDefault().post(new DeleteTrackMessageEvent(Constants.Result.SUCCESS, deleteTrackMessageForSingleView));

                            if(mCallback!=null){
                                mCallback.success(deleteTrackMessageForSingleView);
                            }
                        }
                    });
        }
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        // Reset here so that a request object executed a second time again gets up to three calls.
        retryCount = 0;
        Validate();
        RequestAPI();

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();

        // Every call sends the storefront id and a credential token, and the list is rebuilt per
        // call so a retry carries the refreshed token.
        queryOptions.add(new QueryOptions("store_id", com.vallevel.rbt.baseline.cds.configuration.Configuration.getStorefrontID()));
        // When no token is held in memory, the fixed literal is sent as the token value.
        queryOptions.add(new QueryOptions("cred.token", BaselineApp.getToken() == null
                ? "YOUR_DEFAULT_CRED_TOKEN"
                : BaselineApp.getToken().getToken()));

        return queryOptions;
    }

    public static class DeleteSongFromPurchasedRBTListRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private long assetId;
        private Asset asset;
        private boolean isSelectionModelEnabled;
        private boolean isAfterSpecialCallersPlayruleDeleteRequest;
        private BaseLineAPICallBack<DeleteTrackMessage> callBack;

        private DeleteSongFromPurchasedRBTListRequestBuilder self() {
            return this;
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder assetId(long assetId) {
            this.assetId = assetId;
            return self();
        }


        public DeleteSongFromPurchasedRBTListRequestBuilder callBack(BaseLineAPICallBack<DeleteTrackMessage> callback){
            this.callBack = callback;
            return self();
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder isAfterSpecialCallersPlayRuleDelete(boolean isAfterSpecialCallersPlayruleDeleteRequest) {
            this.isAfterSpecialCallersPlayruleDeleteRequest = isAfterSpecialCallersPlayruleDeleteRequest;
            return self();
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder isSelectionModelEnabled(boolean isSelectionModelEnabled){
            this.isSelectionModelEnabled = isSelectionModelEnabled;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
           // Fields whose setter was never called keep their defaults: assetId 0 and both flags
           // false. A null callback selects the constructor without one.
           return callBack!=null? new DeleteSongFromPurchasedRBTListRequest(context, assetId, isAfterSpecialCallersPlayruleDeleteRequest, isSelectionModelEnabled, callBack)
                    : new DeleteSongFromPurchasedRBTListRequest(context, assetId, isAfterSpecialCallersPlayruleDeleteRequest, isSelectionModelEnabled);
        }
    }
}
