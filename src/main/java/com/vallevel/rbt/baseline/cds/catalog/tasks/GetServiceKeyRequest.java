package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ServiceKeyEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the service key of a catalog subscription. The outcome is posted as a ServiceKeyEvent.
 */
public class GetServiceKeyRequest extends BaseRequest {

    private final Integer subscriptionId;
    private Context context;

    protected GetServiceKeyRequest(Context context, Integer subscriptionId) {
        super(context);
        this.context = context;
        this.subscriptionId = subscriptionId;
    }

    public static GetServiceKeyRequestBuilder newRequest() {
        return new GetServiceKeyRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSubscriptionsServiceKey(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(),
                subscriptionId,
                new BaseLineCallBack<ServiceKeyDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new ServiceKeyEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }

                    @Override
                    public void success(ServiceKeyDTO serviceKeyDTO, Response response) {
                        EventBus.getDefault().post(new ServiceKeyEvent(Constants.Result.SUCCESS, serviceKeyDTO));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        return new ArrayList<>();
    }

    public static class GetServiceKeyRequestBuilder extends BaseRequestBuilder {

        private Integer subscriptionId;

        @Override
        public BaseRequest build(Context context) {
            return new GetServiceKeyRequest(context, subscriptionId);
        }

        public GetServiceKeyRequestBuilder subscriptionId(Integer subscriptionId) {
            this.subscriptionId = subscriptionId;
            return this;
        }
    }
}
