/*
 * Asks the store to prepare a top-up for a subscriber identified by msisdn, store id and pin, and
 * posts the returned Money on the EventBus. The builder copies the three strings into a new
 * request. execute validates them, builds the namespaced query parameters and sends the call with
 * the body from requestBody(). The outcome arrives only as a MoneyEvent on the EventBus, not as a
 * return value.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.MoneyEvent;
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

public class PrepareTopupRequest extends BaseStoreRequest {
    String msisdn;
    String storeId;
    String pin;

    public PrepareTopupRequest(Context context, String storeId, String msisdn, String pin) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.pin = pin;
    }


    private String requestBody() {
        String requestBody = "";


        return requestBody;
    }

    @Override
    protected void Validate() {
        if (Utils.isEmpty(msisdn))
            throw new NullPointerException("msisdn can not be null.");
        if (Utils.isEmpty(storeId))
            throw new NullPointerException("storeId can not be null.");
        if (Utils.isEmpty(pin))
            throw new NullPointerException("pin can not be null.");
    }


    @Override
    public void execute() {
        // This runs before the client is built, so a missing field stops the call on the caller's
        // thread.
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doPrepareTopup(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<Money>() {
            @Override
            public void success(Money topupResponse, Response response) {
                // A null body on success posts nothing, so subscribers hear of a success only when
                // a Money object was returned.
                if (topupResponse != null) {
                    EventBus.getDefault().post(new MoneyEvent(Constants.Result.SUCCESS, topupResponse));
                }
            }
        });
    }


    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", storeId));

        List<QueryOptions> options = NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("msisdn", msisdn), "cred");
        options = NamedSpacedParametersAppender.append(options, new QueryOptions("pin", pin),
                "pay");
        return options;
    }


    public PrepareTopupTaskBuilder newRequest() {
        return new PrepareTopupTaskBuilder();
    }

    public static class PrepareTopupTaskBuilder extends BaseRequest.BaseRequestBuilder {
        String msisdn;
        String storeId;
        String pin;

        private PrepareTopupTaskBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            PrepareTopupRequest payUsingCreditCardRequest = new PrepareTopupRequest(context, this.storeId, this.msisdn, this.pin);
            return payUsingCreditCardRequest;
        }

        public PrepareTopupRequest.PrepareTopupTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public PrepareTopupRequest.PrepareTopupTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        public PrepareTopupRequest.PrepareTopupTaskBuilder pin(String pin) {
            this.pin = pin;
            return self();
        }
    }

}
