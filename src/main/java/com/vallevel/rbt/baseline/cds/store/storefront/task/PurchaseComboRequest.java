/*
 * Sends a combo subscription purchase to the store and reports the outcome to up to three
 * listeners: the EventBus, an optional ComboAPICall and an optional EventCallback. execute resets
 * a retry counter and calls RequestAPI, which builds query options with the current authentication
 * token and posts the request body. When the store answers that the token has expired, handleError
 * fetches a new token, stores it in BaselineApp and calls RequestAPI again, up to the retry limit.
 * Other errors are reported as FAILURE events. The builder picks the constructor, attaching at
 * most one of the two callbacks.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.purchase_combo_api.ComboAPICall;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PurchaseComboRequest extends BaseStoreRequest {
    private static final Logger sLogger = Logger.getLogger(PurchaseComboRequest.class);
    /**
     * This counter is static, so every instance shares it; execute resets it to zero and each
     * RequestAPI call increments it, which bounds the token-refresh retries.
     */
    private static int retryCount=0;
    private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
    private ComboAPICall comboAPICall;
    /**
     * Set only by its own constructor; it stays null otherwise, and it is checked before every
     * notification.
     */
    private EventCallback mCallBack;

    public PurchaseComboRequest(Context context, ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody) {
        super(context);
        this.requestBody = requestBody;

    }


    public PurchaseComboRequest(Context context, ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody,EventCallback mCallBack) {
        super(context);
        this.requestBody = requestBody;
        if (mCallBack != null)
            this.mCallBack = mCallBack;

    }

    public PurchaseComboRequest(Context context, ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody, ComboAPICall mComboAPICall) {
        super(context);
        this.requestBody = requestBody;
        if (mComboAPICall != null)
            this.comboAPICall = mComboAPICall;

    }

    /**
     * An expired-token code triggers a refresh only while fewer than three attempts have been
     * made. execute sets the count to 0, the first call makes it 1, and two refresh retries bring
     * it to 3, after which the next expired-token error is reported as FAILURE. Any other code
     * goes to every attached listener as FAILURE.
     */
    private void handleError(ErrorResponse errorResponse) {
        if (errorResponse != null) {
            if (retryCount<3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                // Refresh the expired token and retry the purchase
                String msisdn= UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                // The msisdn is read from stored user settings and the store id from
                // Configuration's storefront id, converted to a string.
                SyncBaseRequest authenticationTokenRequestSync = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(Utils.mContext);
                AuthenticationToken token= (AuthenticationToken) authenticationTokenRequestSync.executeSync();
                // The token must be stored before RequestAPI runs, because getQueryOptions reads
                // BaselineApp.getToken() first, so the retry sends the new token.
                BaselineApp.setToken(token);
                // Re-entering RequestAPI increments retryCount, which is what eventually ends the
                // retries.
                RequestAPI();
            } else {
                EventBus.getDefault().post(new PurchaseComboRequestEvent(Constants.Result.FAILURE, errorResponse));
                // The ComboAPICall listener is notified through purchaseComboSuccess even for
                // failures; the event's result field tells them apart.
                if (this.comboAPICall != null)
                    this.comboAPICall.purchaseComboSuccess(new PurchaseComboRequestEvent(Constants.Result.FAILURE, errorResponse));
                if (mCallBack != null)
                    mCallBack.eventCallback(new PurchaseComboRequestEvent(Constants.Result.FAILURE, errorResponse));
            }
        } else {
            // A null ErrorResponse skips the retry check and is forwarded as a FAILURE event with
            // a null error.
            EventBus.getDefault().post(new PurchaseComboRequestEvent(Constants.Result.FAILURE, errorResponse));
            if (this.comboAPICall != null)
                this.comboAPICall.purchaseComboSuccess(new PurchaseComboRequestEvent(Constants.Result.FAILURE, errorResponse));
            if (mCallBack != null)
                mCallBack.eventCallback(new PurchaseComboRequestEvent(Constants.Result.FAILURE, errorResponse));
        }
    }

    public static PurchaseComboRequestBuilder newRequest() {
        return new PurchaseComboRequestBuilder();
    }

    /**
     * Each call counts as one attempt and sends the same requestBody. Failures are routed to
     * handleError, and successes go to every attached listener, with a fresh event object built
     * for each one.
     */
    void RequestAPI() {
        retryCount++;
        HttpClientService.ImplementationForStorePost.get(getQueryOptions()).doPurchaseComboApi(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody, new BaseLineCallBack<PurchaseComboResponseDto>() {
            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                handleError(errorResponse);
            }

            @Override
            public void success(PurchaseComboResponseDto purchaseComboResponseDto, Response response) {
                // Success events carry the request body alongside the response.
                EventBus.getDefault().post(new PurchaseComboRequestEvent(Constants.Result.SUCCESS, purchaseComboResponseDto, requestBody));
                if (comboAPICall != null)
                    comboAPICall.purchaseComboSuccess(new PurchaseComboRequestEvent(Constants.Result.SUCCESS, purchaseComboResponseDto, requestBody));
                if (mCallBack != null)
                    mCallBack.eventCallback(new PurchaseComboRequestEvent(Constants.Result.SUCCESS, purchaseComboResponseDto, requestBody));
            }
        });
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        // Resetting here gives each execution its own retry budget, since the counter is shared
        // across instances.
        retryCount=0;
        Validate();
        RequestAPI();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        String token = null;
        if (BaselineApp.getToken() == null) {
            token = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("token").getValue();
        } else {
            token = BaselineApp.getToken().getToken();
        }
        queryOptions.add(new QueryOptions("cred.token", token));
        return queryOptions;
    }

    public static class PurchaseComboRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
        private ComboAPICall comboAPICall;
        private EventCallback eventCallback;

        private PurchaseComboRequestBuilder self() {
            return this;
        }

        /**
         * comboAPICall takes precedence, so if both callbacks are set the eventCallback is
         * dropped; with neither set, results go only to the EventBus.
         */
        @Override
        public BaseRequest build(Context context) {
            if (this.comboAPICall != null)
                return new PurchaseComboRequest(context, this.requestBody, this.comboAPICall);
            else if (this.eventCallback != null)
                return new PurchaseComboRequest(context, this.requestBody, this.eventCallback);
            else
                return new PurchaseComboRequest(context, this.requestBody);
        }

        public PurchaseComboRequestBuilder requestBody(ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody) {
            this.requestBody = requestBody;
            return self();
        }

        public PurchaseComboRequestBuilder callback(ComboAPICall comboAPICall) {
            this.comboAPICall = comboAPICall;
            return self();
        }

        public PurchaseComboRequestBuilder eventCallback(EventCallback eventCallback) {
            this.eventCallback = eventCallback;
            return self();
        }
    }

}
