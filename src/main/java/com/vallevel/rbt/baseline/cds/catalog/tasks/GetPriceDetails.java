package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PricingDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the prices of a ringback for a user, uncached. The result goes to the callback when one is
 * set, otherwise out as a PricingDetails event, never both.
 */
public class GetPriceDetails extends BaseRequest {

    private final String ringBackId;
    private final String userId;
    private final BaseLineAPICallBack<PriceDTO> requestCallback;
    private Context context;

    protected GetPriceDetails(Context context, String ringBackId, String userId,
                              BaseLineAPICallBack<PriceDTO> requestCallback) {
        super(context);
        this.context = context;
        this.ringBackId = ringBackId;
        this.userId = userId;
        this.requestCallback = requestCallback;
    }

    public static GetPriceDetailsBuilder newRequest() {
        return new GetPriceDetailsBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForPrice.get(context, getQueryOptions()).getPricingDetails(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(),
                ringBackId,
                new BaseLineCallBack<PriceDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        if (requestCallback != null) {
                            requestCallback.failed(errorResponse);
                        } else {
                            EventBus.getDefault().post(new PricingDetails(Constants.Result.FAILURE, errorResponse));
                        }
                    }

                    @Override
                    public void success(PriceDTO priceDTO, Response response) {
                        if (requestCallback != null) {
                            requestCallback.success(priceDTO);
                        } else {
                            EventBus.getDefault().post(new PricingDetails(Constants.Result.SUCCESS, priceDTO));
                        }
                    }
                });
    }

    /**
     * userId tells whose prices are asked for (the msisdn, or the user's circle).
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> list = new ArrayList<>();
        list.add(new QueryOptions("userId", userId));
        return list;
    }

    public static class GetPriceDetailsBuilder extends BaseRequestBuilder {

        private String ringBackId;
        private String userId;
        private BaseLineAPICallBack<PriceDTO> requestCallback;

        @Override
        public BaseRequest build(Context context) {
            return new GetPriceDetails(context, ringBackId, userId, requestCallback);
        }

        public GetPriceDetailsBuilder ringBackId(String ringBackId) {
            this.ringBackId = ringBackId;
            return this;
        }

        public GetPriceDetailsBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public GetPriceDetailsBuilder callBack(BaseLineAPICallBack<PriceDTO> requestCallback) {
            this.requestCallback = requestCallback;
            return this;
        }
    }
}
