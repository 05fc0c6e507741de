package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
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
 * Loads the chart of one manual profile (its tunes in every voice and language). The result goes
 * to the callback when one is set, otherwise out as a ManualProfileChartEvent, never both.
 */
public class GetManualProfileChartRequest extends BaseRequest {

    private final Integer offset;
    private final Integer max;
    private final Integer imageWidth;
    private final String groupName;
    private final boolean fromNotification;
    private final BaseLineAPICallBack<ChartDTO> requestCallback;
    private final String language;
    private Context context;

    protected GetManualProfileChartRequest(Context context, Integer offset, Integer max, Integer imageWidth,
                                           String groupName, boolean fromNotification,
                                           BaseLineAPICallBack<ChartDTO> requestCallback) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        this.fromNotification = fromNotification;
        this.requestCallback = requestCallback;
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetManualProfileChartRequestBuilder newRequest() {
        return new GetManualProfileChartRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartRequest(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(),
                groupName,
                new BaseLineCallBack<ChartDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        if (requestCallback != null) {
                            requestCallback.failed(errorResponse);
                        } else {
                            EventBus.getDefault().post(new ManualProfileChartEvent(Constants.Result.FAILURE, errorResponse));
                        }
                    }

                    @Override
                    public void success(ChartDTO chartDTO, Response response) {
                        if (requestCallback != null) {
                            requestCallback.success(chartDTO);
                        } else {
                            EventBus.getDefault().post(new ManualProfileChartEvent(Constants.Result.SUCCESS, chartDTO, fromNotification));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = new ArrayList<>();
        if (offset != null) {
            options.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            options.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            options.add(new QueryOptions("imageWidth", imageWidth));
        }
        options.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            options.add(new QueryOptions("language", language));
        }
        return options;
    }

    public static class GetManualProfileChartRequestBuilder extends BaseRequestBuilder {

        private Integer offset;
        private Integer max;
        private Integer imageWidth;
        private String groupName;
        private boolean fromNotification;
        private BaseLineAPICallBack<ChartDTO> requestCallback;

        @Override
        public BaseRequest build(Context context) {
            return new GetManualProfileChartRequest(context, offset, max, imageWidth, groupName,
                    fromNotification, requestCallback);
        }

        public GetManualProfileChartRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetManualProfileChartRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetManualProfileChartRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetManualProfileChartRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        /**
         * Marks a request made for a push notification; the event carries the flag.
         */
        public GetManualProfileChartRequestBuilder fromNotification(boolean fromNotification) {
            this.fromNotification = fromNotification;
            return self();
        }

        public GetManualProfileChartRequestBuilder callback(BaseLineAPICallBack<ChartDTO> requestCallback) {
            this.requestCallback = requestCallback;
            return self();
        }

        protected GetManualProfileChartRequestBuilder self() {
            return this;
        }
    }
}
