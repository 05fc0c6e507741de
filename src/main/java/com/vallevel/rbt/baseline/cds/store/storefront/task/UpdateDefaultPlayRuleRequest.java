/*
 * Sends a store request that updates one default play rule, addressed by the id of the given
 * PlayRule, and reports the server's reply on the default EventBus. A caller gets a builder from
 * newRequest(), sets the rule with playRule(...), calls build(context) and then execute(). execute
 * calls Validate, builds a store client from getQueryOptions() and hands the HTTP call a callback.
 * Only a non-null reply is posted, as a PlayRuleEvent with a SUCCESS result. No failure handler is
 * overridden here.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class UpdateDefaultPlayRuleRequest extends BaseStoreRequest {

    /**
     * Only this rule's id is read, in execute, where it becomes the id argument of the update
     * call.
     */
    private PlayRule playRule;

    public UpdateDefaultPlayRuleRequest(Context context, PlayRule playRule) {
        super(context);
        this.playRule = playRule;
    }

    private String requestBody() {

        String sampleRequest = "{\n" +
                "\"schedule\":\n" +
                "{\n" +
                "\"id\": 1\n" +
                "},\n" +
                "\"asset\":\n" +
                "{\n" +
                "\"id\": 13189680679743220\n" +
                "}\n" +
                "}";
        return sampleRequest;
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();

        HttpClientService httpClientService = HttpClientService.ImplementationForStore
                .get(getQueryOptions());
        // The result comes back through the callback's success method rather than as a return
        // value, so callers listen for PlayRuleEvent instead of reading anything from execute.
        httpClientService.doUpdateDefaultPlayRule(
                Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(),
                playRule.getId(),
                requestBody(),
                new BaseLineCallBack<PlayRule>() {
                    @Override
                    public void success(PlayRule playRule, Response response) {
                        // A null reply posts nothing, so a subscriber waiting for PlayRuleEvent
                        // gets no event in that case.
                        if (playRule != null) {
                            // The parameter shadows the field, so the event carries the rule
                            // returned by the server, not the one passed to the constructor.
                            EventBus.getDefault().post(new PlayRuleEvent(Constants.Result.SUCCESS, playRule));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));

        QueryOptions queryOption = new QueryOptions("token", BaselineApp.getToken().getToken());
        // The token is not added as a plain key; the appender receives the list, the token option
        // and the "cred" namespace, and its returned list replaces the local one.
        queryOptions = NamedSpacedParametersAppender.append(queryOptions, queryOption, "cred");

        return queryOptions;
    }

    public static UpdateDefaultPlayRuleRequestBuilder newRequest() {
        return new UpdateDefaultPlayRuleRequestBuilder();
    }


    /**
     * Holds the rule until build, which does not check it; without a playRule(...) call the
     * request gets null and execute throws a NullPointerException at playRule.getId().
     */
    public static class UpdateDefaultPlayRuleRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private PlayRule playRule;

        @Override
        public BaseRequest build(Context context) {
            return new UpdateDefaultPlayRuleRequest(context, playRule);

        }

        private UpdateDefaultPlayRuleRequestBuilder self() {
            return this;
        }

        public UpdateDefaultPlayRuleRequestBuilder playRule(PlayRule playRule) {
            this.playRule = playRule;
            return self();
        }
    }


}
