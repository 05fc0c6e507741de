package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.OTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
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
 * Asks the store to send an OTP by SMS to the msisdn. The outcome is posted as an OTPEvent.
 */
public class GetOTPRequest extends BaseStoreRequest {

    private final String msisdn;

    public GetOTPRequest(Context context, String msisdn) {
        super(context);
        this.msisdn = msisdn;
    }

    public static GetOTPRequestBuilder newRequest() {
        return new GetOTPRequestBuilder();
    }

    /**
     * The body key is "msisdn", as for the OTP validation.
     */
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
                .doGenerateOTP(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<String>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(retrofitError)));
                    }

                    @Override
                    public void success(String reply, Response response) {
                        EventBus.getDefault().post(new OTPEvent(Constants.Result.SUCCESS, reply));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        return queryOptions;
    }

    public static class GetOTPRequestBuilder extends BaseRequestBuilder {

        private String msisdn;

        @Override
        public BaseRequest build(Context context) {
            return new GetOTPRequest(context, msisdn);
        }

        public GetOTPRequestBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }
    }
}
