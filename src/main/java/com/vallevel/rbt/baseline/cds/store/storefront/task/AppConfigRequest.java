package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RootAppConfig;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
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
 * Loads the app configuration (registration, features, languages, widgets...) from the catalog,
 * filtered for this app. The outcome is posted as an AppConfigEvent.
 */
public class AppConfigRequest extends BaseStoreRequest {

    public AppConfigRequest(Context context) {
        super(context);
    }

    public static AppConfigRequestBuilder newRequest() {
        return new AppConfigRequestBuilder();
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();
        HttpClientService.ImplementationForCatalog.get(mContext, getQueryOptions()).getConfigurationRequest(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(),
                new BaseLineCallBack<RootAppConfig>() {
                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new AppConfigEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }

                    @Override
                    public void success(RootAppConfig rootAppConfig, Response response) {
                        EventBus.getDefault().post(new AppConfigEvent(Constants.Result.SUCCESS, rootAppConfig));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions(Configuration.app_config_filter_key, Configuration.app_config_filter_value));
        return queryOptions;
    }

    public static class AppConfigRequestBuilder extends BaseRequest.BaseRequestBuilder {

        @Override
        public BaseRequest build(Context context) {
            return new AppConfigRequest(context);
        }
    }
}
