/*
 * Fetches the terms and conditions for the configured storefront from the catalog and posts the
 * result as a TermEvent on the default EventBus. Callers obtain a builder, optionally set a
 * language, build, then execute. The resolved language and a fixed ringback-tone mode are the only
 * query options sent to the catalog client factory.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.TermsAndConditionsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TermEvent;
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
 * - Request to get terms and condition
 */

public class GetTermsRequest extends BaseRequest {

    /**
     * Taken from the builder, or read from the stored APP_CONTENT_LANGUAGE_SHORT_NAME setting
     * when the request is constructed if none was given.
     */
    private final String language;
    private Context context;
    private Boolean asLink;



    /**
     * The settings lookup runs only when the builder gave null. An empty string from the builder
     * is kept as is and later left out of the query options, so it does not fall back to the
     * stored language.
     */
    private GetTermsRequest(Context context, Boolean asLink, String language) {
        super(context);
        this.context = context;
        this.asLink = asLink;
        this.language = language != null ? language : UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME")
                .getValue();

    }

    public static GetTermsRequestBuilder newRequest() {
        return new GetTermsRequestBuilder();
    }


    @Override
    public void execute() {
        // The endpoint takes only Configuration values; the language reaches the server solely
        // through the query options.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getTermsAndConditions(Configuration.SERVER_NAME_CATALOG, Configuration
                .getVersion(),
                Configuration.getResponseType(), Configuration
                        .getStorefrontID(), new BaseLineCallBack<TermsAndConditionsDTO>() {
            @Override
            public void success(TermsAndConditionsDTO termsAndConditionsDTO, Response response) {
                EventBus.getDefault().post(new TermEvent(Constants.Result.SUCCESS, termsAndConditionsDTO));
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure event carries null and the Retrofit error is dropped, so subscribers
                // must check the result before reading the payload.
                EventBus.getDefault().post(new TermEvent(Constants.Result.FAILURE, null));

            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Mode is always sent; language only when it is non-null and non-empty.
        List<QueryOptions> list = new ArrayList<>();
        list.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            list.add(new QueryOptions("language", language));
        }
        return list;
    }
    public static class GetTermsRequestBuilder extends BaseRequestBuilder {

        /**
         * Starts as false, so a built request always holds a non-null value.
         */
        private Boolean asLink = false;
        private String language;

        public GetTermsRequestBuilder asLink(boolean asLink) {
            this.asLink = asLink;
            return self();
        }

        public GetTermsRequestBuilder language(String lang) {
            this.language = lang;
            return self();
        }


        /**
         * Public, unlike the sibling builders, so it can be created without going through
         * newRequest().
         */
        public GetTermsRequestBuilder() {
        }


        /**
         * Returns this, typed as the concrete builder, so the setters can be chained.
         */
        protected GetTermsRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetTermsRequest(context, asLink, language);
        }
    }
}
