/*
 * Fetches the capability list of one subscriber in one store from the storefront service and
 * announces it on the default EventBus. Callers get a builder from newRequest(), set msisdn and
 * storeId, build the request and call execute(). execute() validates both ids, turns them into
 * query options and starts the call, and the callback posts a UserCapabilitiesEvent once a
 * non-null list arrives.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UserCapabilitiesEvent;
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

public class GetUserCapabilitiesRequest extends BaseStoreRequest {

    /**
     * Both ids are required, and execute() rejects either one when Utils.isEmpty reports it empty.
     */
    String msisdn, storeId;

    public GetUserCapabilitiesRequest(Context context, String storeId, String msisdn) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
    }

    @Override
    protected void Validate() {

        if (Utils.isEmpty(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        }
        if (Utils.isEmpty(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        // The query options built below go to the client factory, while the server name and API
        // version come from Configuration rather than from this request.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserCapabilities(
                Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<List<Capability>>() {
                    @Override
                    public void success(List<Capability> capabilities, Response response) {
                        // Only success is overridden here, and a null body produces no event.
                        if (capabilities != null) {
                            EventBus.getDefault().post(new UserCapabilitiesEvent(Constants.Result.SUCCESS, capabilities));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", storeId));
        // append takes the current list and returns the one to keep, so its result is reassigned;
        // store_id is added first, then the msisdn option under the "cred" name.
        queryOptions = NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("msisdn", msisdn), "cred");
        return queryOptions;

    }

    public static GetUserCapabilitiesTaskBuilder newRequest(){

        return new GetUserCapabilitiesTaskBuilder();
    }



    /**
     * Collects msisdn and storeId through chained setters. build does no checking, so missing
     * values surface only when execute() calls Validate().
     */
    public static class GetUserCapabilitiesTaskBuilder extends BaseRequest.BaseRequestBuilder {


        String msisdn, storeId;
        public GetUserCapabilitiesTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return GetUserCapabilitiesTaskBuilder.this.self();
        }
        public GetUserCapabilitiesTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return GetUserCapabilitiesTaskBuilder.this.self();
        }

        private GetUserCapabilitiesTaskBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetUserCapabilitiesRequest(context, storeId, msisdn);
        }
    }
}
