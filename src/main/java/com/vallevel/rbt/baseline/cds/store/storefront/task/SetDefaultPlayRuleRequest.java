package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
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

/**
 * Adds a default play rule (the tune for all callers, or for the calling party the rule names).
 * The result goes to the callback when one is set, otherwise out as a PlayRuleEvent tagged with
 * the play rule type, never both.
 */
public class SetDefaultPlayRuleRequest extends BaseStoreRequest {

    private final PlayRule playRule;
    private final String msisdn;
    private final boolean reverse;
    private final Constants.Play_Rule_Type type;
    private final CallingParty.CallingPartyType callerType;
    private final BaseLineAPICallBack<PlayRule> requestCallback;

    public SetDefaultPlayRuleRequest(Context context, PlayRule playRule, String msisdn, boolean reverse,
                                     Constants.Play_Rule_Type type, CallingParty.CallingPartyType callerType,
                                     BaseLineAPICallBack<PlayRule> requestCallback) {
        super(context);
        this.playRule = playRule;
        this.msisdn = msisdn;
        this.reverse = reverse;
        this.type = type;
        this.callerType = callerType;
        this.requestCallback = requestCallback;
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();
        // The rule goes out with the reverse flag and the calling party type given to the builder.
        playRule.setReverse(reverse);
        playRule.getCallingparty().setType(callerType);
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .doSetDefaultPlayRule(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), playRule, new BaseLineCallBack<PlayRule>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        if (requestCallback != null) {
                            requestCallback.failed(errorResponse);
                        } else {
                            PlayRuleEvent event = new PlayRuleEvent(Constants.Result.FAILURE, errorResponse);
                            event.setType(type);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void success(PlayRule addedPlayRule, Response response) {
                        if (requestCallback != null) {
                            requestCallback.success(addedPlayRule);
                        } else {
                            PlayRuleEvent event = new PlayRuleEvent(Constants.Result.SUCCESS, addedPlayRule);
                            event.setType(type);
                            EventBus.getDefault().post(event);
                        }
                    }
                });
    }

    /**
     * The msisdn ("0" when the rule is for all callers) and the token go in the "cred" namespace.
     * With no token in memory, the token stored under the "token" user setting is sent.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        queryOptions.add(new QueryOptions("cred.msisdn", msisdn));
        queryOptions.add(new QueryOptions("cred.token", BaselineApp.getToken() == null
                ? UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("token").getValue()
                : BaselineApp.getToken().getToken()));
        return queryOptions;
    }

    public static class SetDefaultPlayRuleRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private PlayRule playRule;
        private String msisdn;
        private boolean reverse;
        private Constants.Play_Rule_Type type;
        private CallingParty.CallingPartyType callerType;
        private BaseLineAPICallBack<PlayRule> requestCallback;

        @Override
        public SetDefaultPlayRuleRequest build(Context context) {
            return new SetDefaultPlayRuleRequest(context, playRule, msisdn, reverse, type, callerType, requestCallback);
        }

        public SetDefaultPlayRuleRequestBuilder setPlayRule(PlayRule playRule) {
            this.playRule = playRule;
            return this;
        }

        public SetDefaultPlayRuleRequestBuilder setMSISDN(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public SetDefaultPlayRuleRequestBuilder setReverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public SetDefaultPlayRuleRequestBuilder playRuleType(Constants.Play_Rule_Type type) {
            this.type = type;
            return this;
        }

        public SetDefaultPlayRuleRequestBuilder setCallerType(CallingParty.CallingPartyType callerType) {
            this.callerType = callerType;
            return this;
        }

        public SetDefaultPlayRuleRequestBuilder callback(BaseLineAPICallBack<PlayRule> requestCallback) {
            this.requestCallback = requestCallback;
            return this;
        }
    }
}
