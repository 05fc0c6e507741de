package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileCharItemsEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads a page of the manual profiles chart (the profiles the user can pick). Both outcomes are
 * posted as a ManualProfileCharItemsEvent.
 */
public class GetManualProfileDetailsRequest extends BaseRequest {

    private final Integer offset;
    private final Integer max;
    private final Integer imageWidth;
    private final String groupName;
    private final String language;
    private Context context;

    protected GetManualProfileDetailsRequest(Context context, Integer offset, Integer max, Integer imageWidth,
                                             String groupName) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetManualProfileDetailsRequestBuilder newRequest() {
        return new GetManualProfileDetailsRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartRequestForManualProfile(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(),
                groupName,
                new BaseLineCallBack<ManualProfileChartDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new ManualProfileCharItemsEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }

                    @Override
                    public void success(ManualProfileChartDTO dto, Response response) {
                        EventBus.getDefault().post(new ManualProfileCharItemsEvent(Constants.Result.SUCCESS, dto));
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

    public static class GetManualProfileDetailsRequestBuilder extends BaseRequestBuilder {

        private Integer offset;
        private Integer max;
        private Integer imageWidth;
        private String groupName;

        @Override
        public BaseRequest build(Context context) {
            return new GetManualProfileDetailsRequest(context, offset, max, imageWidth, groupName);
        }

        public GetManualProfileDetailsRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetManualProfileDetailsRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetManualProfileDetailsRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetManualProfileDetailsRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        protected GetManualProfileDetailsRequestBuilder self() {
            return this;
        }
    }
}
