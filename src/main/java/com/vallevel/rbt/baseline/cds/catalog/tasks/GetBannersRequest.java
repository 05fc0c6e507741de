/*
 * Fetches the list of banners for a group name from the catalog service and posts a
 * BannerListEvent on the default EventBus. A caller sets the group name, image width and an
 * optional chart id on GetBannersRequestBuilder, then calls build(context) and execute(). The
 * chart id is never sent to the server. It is only attached to the success event, so subscribers
 * can match the banners to the chart that asked for them. A failure is posted as a BannerListEvent
 * carrying the error response from ErrorHandler, with no chart id set.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BannerListEvent;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetBannersRequest extends BaseRequest {

    private final Integer imageWidth;
    private final String groupName;
    private final String language;
    private Context context;
    /**
     * This value is echoed back on the success event only. It is null if the builder's chartId was
     * never called.
     */
    private String chartId;

    protected GetBannersRequest(Context context, Integer imageWidth, String groupName, String chartId) {
        super(context);
        this.context = context;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        this.chartId = chartId;
        language=UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetBannersRequestBuilder newRequest() {
        return new GetBannersRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getBannerListRequest(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        groupName,
                        new BaseLineCallBack<BannerListDTO>() {
                            @Override
                            public void failure(RetrofitError error) {
                                // The failure event is posted without setChartId, so subscribers
                                // cannot link it to a chart.
                                EventBus.getDefault().post(new BannerListEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
                            }

                            @Override
                            public void success(BannerListDTO bannerListDTO, Response response) {
                                // setChartId runs before the post, so subscribers never see a
                                // success event without it.
                                BannerListEvent bannerListEvent = new BannerListEvent(Constants.Result.SUCCESS, bannerListDTO);
                                bannerListEvent.setChartId(chartId);
                                EventBus.getDefault().post(bannerListEvent);
                            }
                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // This starts from an empty list rather than Configuration's catalog options, so no
        // Configuration-supplied option is sent. For example, imageWidth 480 with language "en"
        // gives exactly imageWidth=480 and language=en.
        List<QueryOptions> queryOptions = new ArrayList<>();

        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        if(language!=null && !language.isEmpty()){
            queryOptions.add(new QueryOptions("language",language));
        }

        return queryOptions;
    }

    public static class GetBannersRequestBuilder extends BaseRequestBuilder {

        private Integer imageWidth;

        private String groupName;
        private String chartId;


        @Override
        public BaseRequest build(Context context) {
            // The values go to the constructor unchanged, and any that were left unset are null.
            return new GetBannersRequest(context, imageWidth, groupName, chartId);
        }

        public GetBannersRequestBuilder chartId(String chartId) {
            this.chartId = chartId;
            return self();
        }

        public GetBannersRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        /**
         * This takes an int, so after it is called the imageWidth option is always included.
         */
        public GetBannersRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        protected GetBannersRequestBuilder self() {
            return this;
        }
    }

}
