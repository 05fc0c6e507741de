/*
 * Fetches a single banner for a group name from the catalog service and reports the outcome as a
 * BannerEvent on the default EventBus. A caller sets the group name and image width on
 * GetBannerRequestBuilder, then calls build(context) and execute(). execute sends the group name
 * together with the Configuration server, version, response type and storefront, plus the options
 * from getQueryOptions(). Success posts the BannerDTO and failure posts the error response derived
 * from the RetrofitError, so subscribers tell them apart by the result code.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BannerEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetBannerRequest extends BaseRequest {

    private final Integer imageWidth;
    private final String groupName;
    private final String language;
    private Context context;

    protected GetBannerRequest(Context context, Integer imageWidth, String groupName) {
        super(context);
        this.context = context;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        // The language is fixed at construction from user settings, read through Utils.mContext.
        language=UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetBannerRequestBuilder newRequest() {
        return new GetBannerRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getBannerRequest(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        groupName,
                        new BaseLineCallBack<BannerDTO>() {
                            @Override
                            public void failure(RetrofitError error) {
                                // Errors are turned into an error response by ErrorHandler, so
                                // subscribers receive a BannerEvent in either case.
                                EventBus.getDefault().post(new BannerEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
                            }

                            @Override
                            public void success(BannerDTO bannerDTO, Response response) {
                                EventBus.getDefault().post(new BannerEvent(Constants.Result.SUCCESS, bannerDTO));
                            }
                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Options are appended to Configuration's catalog options. For example, imageWidth 320
        // with language "en" adds imageWidth=320 and then language=en. The group name is not a
        // query option, because execute passes it to getBannerRequest directly.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();

        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        if(language!=null && !language.isEmpty()){
            queryOptions.add(new QueryOptions("language",language));
        }

        return queryOptions;
    }

    public static class GetBannerRequestBuilder extends BaseRequestBuilder {

        private Integer imageWidth;

        private String groupName;


        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetBannerRequest(context, imageWidth, groupName);
        }

        public GetBannerRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        /**
         * This takes an int, so once it is called imageWidth is never null and is always sent.
         */
        public GetBannerRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        protected GetBannerRequestBuilder self() {
            return this;
        }

        protected void validate() {
            if (groupName != null && groupName.trim().length() == 0) {

            }
        }
    }

}
