/*
 * Fetches a chart of ringback-station content by group name through the Azan HTTP client. The
 * result goes to a BaseLineAPICallBack supplied by the caller instead of being posted to the
 * EventBus. Callers set the group name, paging, image width and callback on
 * GetChartRequestBuilder, then call build(context) and execute(). Unlike the other catalog
 * requests, execute passes literal server and storefront-position arguments rather than
 * Configuration's values; version and response type still come from Configuration. The query
 * options start from an empty list and always include mode set to RINGBACK_STATION.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAzanDetailsRequest extends BaseRequest {

    private final Integer imageWidth;

    private final Integer offset;

    private final Integer max;

    private final String groupName;
    private final String language;
    private Context context;
    /**
     * This callback receives the outcome. It has to be set through setCallback before execute,
     * because both callback paths call it without a null check.
     */
    private BaseLineAPICallBack azanInterface;

    protected GetAzanDetailsRequest(Context context, Integer offset, Integer max, Integer imageWidth, String groupName, BaseLineAPICallBack azanInterface) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        // The callback is stored as given, so the same instance is used for both the success path
        // and the failure path.
        this.azanInterface = azanInterface;
    }

    public static GetChartRequestBuilder newRequest() {
        return new GetChartRequestBuilder();
    }

    @Override
    public void execute() {
        Log.v("GetProfileChart", "called");

        // This goes through ImplementationForAzan, not the catalog client the other requests use.
        // The group name is passed as its own argument.
        HttpClientService.ImplementationForAzan
                .get(context, getQueryOptions())
                .getChartRequestForAzan(
                        "engCatalog",
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        160,
                        groupName,
                        new BaseLineCallBack<ChartDTO>() {

                            // The error is converted through ErrorHandler before it reaches
                            // azanInterface.failed, so the caller gets an error response instead
                            // of the RetrofitError.
                            @Override
                            public void failure(RetrofitError error) {
                               azanInterface.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                            }

                            @Override
                            public void success(ChartDTO chartDTO, Response response) {
                               // The ChartDTO is handed to the caller unchanged, and no event is
                               // posted.
                               azanInterface.success(chartDTO);
                            }
                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Only the fields that are set are added, followed by a fixed mode. For example, offset 0
        // and max 20 with no imageWidth give offset=0, max=20 and mode=RINGBACK_STATION.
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
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_STATION.toString()));
        if(language!=null && !language.isEmpty()){
            queryOptions.add(new QueryOptions("language", "null"));
        }
        return queryOptions;
    }

    public static class GetChartRequestBuilder extends BaseRequestBuilder {

        private Integer imageWidth;

        private Integer offset;

        private Integer max;

        private String groupName;

        private BaseLineAPICallBack azanInterface;


        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetAzanDetailsRequest(context, offset, max, imageWidth, groupName,azanInterface);
        }

        public GetChartRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        public GetChartRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        /**
         * max and offset take int, so after either is called that value is always sent.
         */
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

        /**
         * The callback is passed straight to the request at build time, and the builder is
         * returned for chaining.
         */
        public GetChartRequestBuilder setCallback(BaseLineAPICallBack azanInterface) {
            this.azanInterface = azanInterface;
            return self();
        }

        protected void validate() {
            if (groupName != null && groupName.trim().length() == 0) {

            }
        }
    }

}
