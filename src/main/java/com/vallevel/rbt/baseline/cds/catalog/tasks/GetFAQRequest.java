package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.FAQDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.FAQEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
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
 * - Request to get the frequently asked questions
 */
public class GetFAQRequest extends BaseRequest {

    private final String language;
    private Context context;

    private GetFAQRequest(Context context) {
        super(context);
        this.context = context;
        this.language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME")
                .getValue();
    }

    public static GetFAQRequestBuilder newRequest() {
        return new GetFAQRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getFrequentlyAskedQuestions(Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(),
                new BaseLineCallBack<FAQDTO>() {
                    @Override
                    public void success(FAQDTO faqDTO, Response response) {
                        EventBus.getDefault().post(new FAQEvent(Constants.Result.SUCCESS, faqDTO));
                    }

                    // As with the terms, a failure carries no DTO and no error details.
                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new FAQEvent(Constants.Result.FAILURE, null));
                    }
                });
    }

    /**
     * mode is always RINGBACK_TONE. language is added only when non-empty.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> list = new ArrayList<>();
        list.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            list.add(new QueryOptions("language", language));
        }
        return list;
    }

    public static class GetFAQRequestBuilder extends BaseRequestBuilder {

        @Override
        public BaseRequest build(Context context) {
            return new GetFAQRequest(context);
        }
    }
}
