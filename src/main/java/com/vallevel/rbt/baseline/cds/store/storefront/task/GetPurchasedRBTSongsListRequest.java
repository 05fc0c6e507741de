package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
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
 * Loads the songs the subscriber has bought (the assets of the subscriber's library). The result goes to the
 * callback when one is set, otherwise out as a PurchasedRBTSongsListEvent, never both.
 */
public class GetPurchasedRBTSongsListRequest extends BaseStoreRequest {

    private final BaseLineAPICallBack<AssetList> requestCallback;

    public GetPurchasedRBTSongsListRequest(Context context, BaseLineAPICallBack<AssetList> requestCallback) {
        super(context);
        this.requestCallback = requestCallback;
    }

    public static GetPurchasedRBTSongsListRequestBuilder newRequest() {
        return new GetPurchasedRBTSongsListRequestBuilder();
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .getPurchasedRBTSongsListRequest(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<AssetList>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        if (requestCallback != null) {
                            requestCallback.failed(errorResponse);
                        } else {
                            EventBus.getDefault().post(new PurchasedRBTSongsListEvent(Constants.Result.FAILURE, errorResponse));
                        }
                    }

                    @Override
                    public void success(AssetList assetList, Response response) {
                        if (requestCallback != null) {
                            requestCallback.success(assetList);
                        } else {
                            EventBus.getDefault().post(new PurchasedRBTSongsListEvent(Constants.Result.SUCCESS, assetList));
                        }
                    }
                });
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

    public static class GetPurchasedRBTSongsListRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private BaseLineAPICallBack<AssetList> requestCallback;

        @Override
        public BaseRequest build(Context context) {
            return new GetPurchasedRBTSongsListRequest(context, requestCallback);
        }

        public GetPurchasedRBTSongsListRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<AssetList> requestCallback) {
            this.requestCallback = requestCallback;
            return this;
        }
    }
}
