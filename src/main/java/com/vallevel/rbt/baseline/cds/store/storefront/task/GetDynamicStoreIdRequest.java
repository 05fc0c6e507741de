package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the store which store (circle) serves the msisdn; an empty msisdn lets the network identify
 * the user. The outcome is posted as a DynamicStoreIdEvent.
 */
public class GetDynamicStoreIdRequest extends BaseStoreRequest {

    private final String msisdn;

    public GetDynamicStoreIdRequest(Context context, String msisdn) {
        super(context);
        this.msisdn = msisdn;
    }

    public static GetDynamicStoreIdRequestBuilder newRequest() {
        return new GetDynamicStoreIdRequestBuilder();
    }

    private HashMap<String, String> requestBody() {
        HashMap<String, String> postDataParams = new HashMap<String, String>();
        postDataParams.put("msisdn", msisdn);
        return postDataParams;
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .doGetDynamicStoreId(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<DynamicStoreDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new DynamicStoreIdEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }

                    @Override
                    public void success(DynamicStoreDTO dynamicStoreDTO, Response response) {
                        EventBus.getDefault().post(new DynamicStoreIdEvent(Constants.Result.SUCCESS, dynamicStoreDTO));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        return queryOptions;
    }

    public static class GetDynamicStoreIdRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private String msisdn;

        @Override
        public GetDynamicStoreIdRequest build(Context context) {
            return new GetDynamicStoreIdRequest(context, msisdn);
        }

        public GetDynamicStoreIdRequestBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }
    }
}
