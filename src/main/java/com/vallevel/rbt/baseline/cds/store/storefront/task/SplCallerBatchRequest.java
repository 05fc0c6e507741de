package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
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

/**
 * Sends one batch request that adds play rules for special callers. Each batch item answers for
 * one caller: a set rule, or an error naming the caller. The result goes to the callback when one
 * is set, otherwise out as a PlayRuleBatchEvent tagged with the play rule type, never both.
 */
public class SplCallerBatchRequest extends BaseStoreRequest {
    private static final Logger sLogger = Logger.getLogger(SplCallerBatchRequest.class);
    private final BatchRequestListDTO requestBody;
    private final List<String> callers;
    private final List<String> callersNames;
    private final Constants.Play_Rule_Type type;
    private final BaseLineAPICallBack<PlayRuleBatchResponse> requestCallback;

    public SplCallerBatchRequest(Context context, BatchRequestListDTO requestBody, List<String> callers,
                                 List<String> callersNames, Constants.Play_Rule_Type type,
                                 BaseLineAPICallBack<PlayRuleBatchResponse> requestCallback) {
        super(context);
        this.requestBody = requestBody;
        this.callers = callers;
        this.callersNames = callersNames;
        this.type = type;
        this.requestCallback = requestCallback;
    }

    public static SplCallerBatchBuilder newRequest() {
        return new SplCallerBatchBuilder();
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .getTrackBatch(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody, new BaseLineCallBack<BatchItemsListResponseDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        if (requestCallback != null) {
                            requestCallback.failed(errorResponse);
                        } else {
                            PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE, errorResponse);
                            event.setType(type);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void success(BatchItemsListResponseDTO response, Response response2) {
                        PlayRuleBatchResponse playRuleBatchResponse = readBatchResponse(response);
                        if (requestCallback != null) {
                            requestCallback.success(playRuleBatchResponse);
                        } else {
                            PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.SUCCESS, playRuleBatchResponse);
                            event.setType(type);
                            EventBus.getDefault().post(event);
                        }
                    }
                });
    }

    /**
     * Batch items are paired with callers and callersNames by index, so those lists follow the
     * order of the items in requestBody. A 200 item holds the added rule, any other its error.
     */
    private PlayRuleBatchResponse readBatchResponse(BatchItemsListResponseDTO response) {
        Gson gson = GsonFactoryStore.getGson();
        PlayRuleBatchResponse playRuleBatchResponse = new PlayRuleBatchResponse();
        for (int i = 0; i < response.batchItems.size(); i++) {
            try {
                if (response.batchItems.get(i).code.equals("200")) {
                    playRuleBatchResponse.getPlayRule().add(gson.fromJson(response.batchItems.get(i).body, PlayRule.class));
                } else {
                    ErrorResponse errorResponse = gson.fromJson(response.batchItems.get(i).body, ErrorResponse.class);
                    errorResponse.setApiKey(ApiKey.BATCH_PLAYRULE_API);
                    PlayRuleError error = new PlayRuleError();
                    error.setCallers(callers.get(i));
                    error.setCallerName(callersNames.get(i));
                    error.setErrorResponse(errorResponse);
                    playRuleBatchResponse.getPlayRuleError().add(error);
                }
            } catch (Exception e) {
                // An item that cannot be read is logged and left out.
                sLogger.e("Get batch response, error on deserializing " + e.toString());
            }
        }
        return playRuleBatchResponse;
    }

    /**
     * With no token in memory, the token stored under the "token" user setting is sent.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        queryOptions.add(new QueryOptions("cred.token", BaselineApp.getToken() == null
                ? UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("token").getValue()
                : BaselineApp.getToken().getToken()));
        return queryOptions;
    }

    public static class SplCallerBatchBuilder extends BaseRequest.BaseRequestBuilder {
        private BatchRequestListDTO requestBody;
        private List<String> callers;
        private List<String> callersNames;
        private Constants.Play_Rule_Type type;
        private BaseLineAPICallBack<PlayRuleBatchResponse> requestCallback;

        @Override
        public BaseRequest build(Context context) {
            return new SplCallerBatchRequest(context, requestBody, callers, callersNames, type, requestCallback);
        }

        public SplCallerBatchBuilder playRuleType(Constants.Play_Rule_Type type) {
            this.type = type;
            return this;
        }

        /**
         * callers and callersNames must be index-aligned with the items in requestBody. The rules
         * in the body already name callerType as their calling party type.
         */
        public SplCallerBatchBuilder requestBody(BatchRequestListDTO requestBody, CallingParty.CallingPartyType callerType,
                                                 List<String> callers, List<String> callersNames) {
            this.requestBody = requestBody;
            this.callers = callers;
            this.callersNames = callersNames;
            return this;
        }

        public SplCallerBatchBuilder requestBody(BaseLineAPICallBack<PlayRuleBatchResponse> requestCallback,
                                                 BatchRequestListDTO requestBody, CallingParty.CallingPartyType callerType,
                                                 List<String> callers, List<String> callersNames) {
            this.requestCallback = requestCallback;
            return requestBody(requestBody, callerType, callers, callersNames);
        }
    }
}
