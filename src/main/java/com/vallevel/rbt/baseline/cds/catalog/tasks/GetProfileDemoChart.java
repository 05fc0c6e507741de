package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDemoChartEvent;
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

/**
 * Loads the manual profile demo chart, named by groupName, from the catalog server. Both outcomes
 * are posted as a ProfileDemoChartEvent on the default EventBus.
 */
public class GetProfileDemoChart extends BaseRequest {

    private final Integer imageWidth;
    private final Integer offset;
    private final Integer max;
    private final String groupName;
    private final String language;
    private Context context;

    protected GetProfileDemoChart(
            Context context,
            Integer offset,
            Integer max,
            Integer imageWidth,
            String groupName) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetChartRequestBuilder newRequest() {
        return new GetChartRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getChartRequest(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        groupName,
                        new BaseLineCallBack<ChartDTO>() {
                            @Override
                            public void failure(RetrofitError error) {
                                EventBus.getDefault().post(new ProfileDemoChartEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
                            }

                            @Override
                            public void success(ChartDTO chartDTO, Response response) {
                                EventBus.getDefault().post(new ProfileDemoChartEvent(Constants.Result.SUCCESS, chartDTO));
                            }
                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }

        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }

        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static class GetChartRequestBuilder extends BaseRequestBuilder {

        private Integer imageWidth;

        private Integer offset;

        private Integer max;

        private String groupName;

        @Override
        public BaseRequest build(Context context) {
            return new GetProfileDemoChart(context, offset, max, imageWidth, groupName);
        }

        public GetChartRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        public GetChartRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetChartRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetChartRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        protected GetChartRequestBuilder self() {
            return this;
        }
    }
}
