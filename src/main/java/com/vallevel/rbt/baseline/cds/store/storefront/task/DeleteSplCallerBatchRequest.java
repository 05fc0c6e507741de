/*
 * Sends a batch request to the store and turns the per-item replies into one
 * DeletePlayRuleBatchResponse, pairing reply item i with caller i and caller name i. The builder
 * gathers the batch body, the two caller lists, the song id, the play rule type and an optional
 * SingleViewPresenter. execute() resets the retry counter and calls RequestAPI(). On a transport
 * failure, handleError() refreshes the token and resends only while fewer than three calls have
 * been made and the code is AUTHENTICATION_TOKEN_EXPIRED; otherwise it posts a failing
 * PlayRuleBatchEvent. On success, one DeletePlayRuleBatchEvent is posted to the EventBus and, when
 * set, handed to the presenter.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteSplCallerBatchRequest extends BaseStoreRequest {
    private static final Logger sLogger = Logger.getLogger(DeleteSplCallerBatchRequest.class);
    /**
     * Sent unchanged on the first call and on every retry.
     */
    private BatchRequestListDTO requestBody;
    /**
     * Read in step with the reply's batch items, so item i's outcome is recorded against
     * callers.get(i). An item with no matching caller throws inside that item's try block and is
     * logged and skipped.
     */
    private List<String> callers;
    /**
     * Read only for failed items, at the same index as callers.
     */
    private List<String> callersNames;
    /**
     * Null when the builder's callback() was not called; then only the EventBus event is posted.
     */
    private SingleViewPresenter mPresenter;
    private String songId;

    /**
     * Set on every event this request posts, whether it reports failure or success.
     */
    Constants.Play_Rule_Type type;
    /**
     * Each request keeps its own counter. It is reset in execute() and raised per
     * call. Because a retry happens only below 3, there are at most three calls.
     */
    private int retryCount;

    public DeleteSplCallerBatchRequest(Context context, BatchRequestListDTO requestBody, List<String> callers,
                                     List<String> callersNames, String songId, Constants.Play_Rule_Type type) {
        super(context);

        this.requestBody = requestBody;
        this.callers = callers;
        this.callersNames = callersNames;
        this.songId=songId;

        this.type = type;
    }

    public DeleteSplCallerBatchRequest(Context context, BatchRequestListDTO requestBody, List<String> callers,
                                     List<String> callersNames, String songId,
                                     Constants.Play_Rule_Type type, SingleViewPresenter viewCallback) {
        super(context);

        this.requestBody = requestBody;
        this.callers = callers;
        this.callersNames = callersNames;
        this.songId = songId;

        this.type = type;
        this.mPresenter = viewCallback;
    }
    /**
     * Runs on the callback's thread after a failed call. A null error skips the retry check and
     * goes straight to the failure event.
     */
    private void handleError(ErrorResponse error) {
        if (error != null) {

            // Both conditions must hold for a retry. For example, an expired-token error seen
            // after the third call (retryCount 3) is posted as a failure, and any other error code
            // fails after the first call.
            if (retryCount < 3 && error.getCode()==ErrorCode.AUTHENTICATION_TOKEN_EXPIRED){
                //refresh token handling
                String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();

                // Blocks until the token request returns, using the stored MSISDN and the
                // storefront id.
                AuthenticationToken authenticationToken = AuthenticationTokenRequestSync
                        .newRequest()
                        .msisdn(msisdn)
                        .storeId(Integer.toString(Configuration.getStorefrontID()))
                        .build(Utils.mContext)
                        .executeSync();

                // Stored before RequestAPI(), so that getQueryOptions() places the new token in
                // cred.token.
                BaselineApp.setToken(authenticationToken);
                RequestAPI();
            }
            else {
                //posting RBT failure events

                PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE, error);
                // The failure event carries the converted error response together with this
                // request's play rule type.
                event.setType(type);
                EventBus.getDefault().post(event);
            }

        } else {

            //posting RBT failure events
            PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE, error);
            // Here the error is null, so subscribers receive a failure event with no error
            // response.
            event.setType(type);
            EventBus.getDefault().post(event);
        }
    }

    public static DeleteSplCallerBatchBuilder newRequest() {
        return new DeleteSplCallerBatchBuilder();
    }

    void RequestAPI() {
        // Raised before each call, so handleError() compares the number of calls made so far
        // against 3.
        retryCount++;
        // Only a transport failure reaches handleError(). Per-item errors inside a successful
        // batch reply are handled in success() and never retried.
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .getTrackBatch(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),requestBody ,new BaseLineCallBack<BatchItemsListResponseDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        handleError(errorResponse);
                    }

                    @Override
                    public void success(BatchItemsListResponseDTO response, Response response2) {

                        // Built on each success to parse the bodies of failed items, using
                        // snake_case field names and the two adapter factories for enums and enum
                        // sets.
                        GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                        gsonBuilder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));

                        gsonBuilder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
                        final Gson gson = gsonBuilder.create();

                        final DeletePlayRuleBatchResponse deletePlayRuleResponseDTO = new DeletePlayRuleBatchResponse();
                        // Each item is handled in its own try block, so an exception on one item
                        // still lets the later items be processed.
                        for (int i = 0; i < response.batchItems.size(); i++) {
                            try {
                                // Only the string "200" counts as success, so a code such as "404"
                                // goes to the error branch. A null code throws, and the item is
                                // logged and dropped.
                                if (response.batchItems.get(i).code.equals("200")) {

                                    // A successful item adds one status and one caller.
                                    deletePlayRuleResponseDTO.getStatus().add("SUCCESS");
                                    deletePlayRuleResponseDTO.getCallers().add(callers.get(i));

                                } else {

                                    PlayRuleError error = new PlayRuleError();
                                    ErrorResponse errorResponse = null;
                                    try {
                                        // A body that fails to parse leaves errorResponse null.
                                        // The item is still recorded as FAILURE, with a null error
                                        // response in its PlayRuleError.
                                        errorResponse = gson.fromJson(response.batchItems.get(i).body, ErrorResponse.class);
                                    } catch (JsonParseException parseException) {
                                    }
                                    // Parsed errors are tagged with BATCH_PLAYRULE_API.
                                    if (errorResponse != null)
                                        errorResponse.setApiKey(ApiKey.BATCH_PLAYRULE_API);

                                    // A failed item adds a caller, a PlayRuleError and a status.
                                    // Because errors grows only on failures, its indices follow
                                    // failed items only, not the status list.
                                    deletePlayRuleResponseDTO.getCallers().add(callers.get(i));
                                    error.setCallerName(callersNames.get(i));
                                    error.setCallers(callers.get(i));
                                    error.setErrorResponse(errorResponse);
                                    deletePlayRuleResponseDTO.getStatus().add("FAILURE");
                                    deletePlayRuleResponseDTO.getErrors().add(error);
                                }
                            } catch (Exception e) {
                                // Only the exception text is logged; whatever this item already
                                // appended before the exception stays in the lists.
                                sLogger.e("Get batch response, error on deserializing " + e.toString());
                            }
                        }
                        // The song id is attached once for the whole batch, not per item.
                        deletePlayRuleResponseDTO.setSongId(songId);
                        // Posted as SUCCESS even when every item failed; the outcome of each item
                        // is in the status and errors lists.
                        DeletePlayRuleBatchEvent event = new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS, deletePlayRuleResponseDTO) {
                        };
                        event.setType(type);
                        EventBus.getDefault().post(event);
                        // The presenter receives the same event object after the EventBus post, on
                        // the same thread.
                        if(mPresenter!=null) {
                            mPresenter.deleteSplCallersHandler(event);
                        }
                    }
                });
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        // Reset so each execution gets up to three calls.
        retryCount = 0;
        Validate();
        RequestAPI();

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();

        queryOptions.add(new QueryOptions("store_id", com.vallevel.rbt.baseline.cds.configuration.Configuration.getStorefrontID()));
        // With no token in memory, the token value stored in user settings under "token" is sent
        // instead.
        queryOptions.add(new QueryOptions("cred.token", BaselineApp.getToken() == null
                ? UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("token").getValue()
                : BaselineApp.getToken().getToken()));

        return queryOptions;
    }

    public static class DeleteSplCallerBatchBuilder extends BaseRequest.BaseRequestBuilder {
        private BatchRequestListDTO requestBody;
        private List<String> callers;
        private List<String> callersName;
        private String songId;

        Constants.Play_Rule_Type type;
        private SingleViewPresenter viewCallback;

        private DeleteSplCallerBatchBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            // The presenter being set or not decides which constructor is used; every other field
            // is passed through as set, or null if never set.
            if (viewCallback != null)
                return new DeleteSplCallerBatchRequest(context, requestBody, callers, callersName, songId, type, viewCallback);
            else
                return new DeleteSplCallerBatchRequest(context, requestBody, callers, callersName, songId, type);
        }

        public DeleteSplCallerBatchBuilder callback(SingleViewPresenter viewCallback) {
            this.viewCallback = viewCallback;
            return self();
        }

        public DeleteSplCallerBatchBuilder playRuleType(Constants.Play_Rule_Type type) {
            this.type = type;
            return self();
        }

        /**
         * All four are set together because success() indexes callers and callersName by the
         * position of each item in the reply to this body.
         */
        public DeleteSplCallerBatchBuilder requestBody(
                BatchRequestListDTO requestBody, List<String> callers, List<String> callersName, String songId
                ) {
            this.requestBody = requestBody;
            this.callers = callers;
            this.callersName = callersName;
            this.songId = songId;
            return self();

        }
    }
}
