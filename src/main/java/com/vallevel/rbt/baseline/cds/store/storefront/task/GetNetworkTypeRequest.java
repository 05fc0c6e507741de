package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the network utility server which kind of network the subscriber's number is on, for the
 * billing info of a combo purchase. The result goes to the callback.
 */
public class GetNetworkTypeRequest extends BaseStoreRequest {

    private final BaseLineAPICallBack<NetworkTypeDTO> requestCallback;

    public GetNetworkTypeRequest(Context context, BaseLineAPICallBack<NetworkTypeDTO> requestCallback) {
        super(context);
        this.requestCallback = requestCallback;
    }

    public static GetNetworkTypeRequestBuilder newRequest() {
        return new GetNetworkTypeRequestBuilder();
    }

    /**
     * The body carries the stored msisdn.
     */
    private HashMap<String, String> requestBody() {
        HashMap<String, String> postDataParams = new HashMap<String, String>();
        postDataParams.put("msisdn", UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("MSISDN").getValue());
        return postDataParams;
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();
        HttpClientService.ImplementationForNetworkUtility.get(getQueryOptions())
                .getNetworkType(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<NetworkTypeDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        requestCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }

                    @Override
                    public void success(NetworkTypeDTO networkTypeDTO, Response response) {
                        requestCallback.success(networkTypeDTO);
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        return queryOptions;
    }

    public static class GetNetworkTypeRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private BaseLineAPICallBack<NetworkTypeDTO> requestCallback;

        @Override
        public BaseRequest build(Context context) {
            return new GetNetworkTypeRequest(context, requestCallback);
        }

        public GetNetworkTypeRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<NetworkTypeDTO> requestCallback) {
            this.requestCallback = requestCallback;
            return this;
        }
    }
}
