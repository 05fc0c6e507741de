/*
 * Requests search suggestions from the catalog and delivers them as a SearchSuggestionEvent on the
 * default EventBus. A SearchSuggestionRequestBuilder collects the query, the maximum count, the
 * item types and a subtype, and build creates the request. execute sends the options from
 * getQueryOptions through HttpClientService with the catalog server settings from Configuration. A
 * success posts the list of SearchSuggestionDTO and a failure posts the converted error response;
 * both events carry the subtype, so subscribers can tell which request an event answers.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSuggestionEvent;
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

public class SearchSuggestionsRequest extends BaseRequest {

    private String query;
    private int max;
    private List<ContentItemType> itemTypes;
    private final String language;
    private final ContentItemType itemSubtype;
    private Context context;

    /**
     * Public, unlike the search request constructors, so it can be called without the builder. The
     * last argument becomes itemSubtype, which is only attached to events and never sent as a
     * query option.
     */
    public SearchSuggestionsRequest(Context context, String query,int max,List<ContentItemType> itemTypes,ContentItemType itemType) {
        super(context);
        this.context=context;
        this.query=query;
        this.max=max;
        this.itemTypes=itemTypes;
        // The language is taken from the stored content-language setting when the request is
        // constructed.
        this.language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.itemSubtype = itemType;

    }

    public static SearchSuggestionRequestBuilder newRequest() {
        return new SearchSuggestionRequestBuilder();
    }

    @Override
    public void execute() {
        // Calls getSearchSuggestionRequest, whose callback yields a list of DTOs instead of a
        // single results object.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSearchSuggestionRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),

                new BaseLineCallBack<List<SearchSuggestionDTO>>() {
                    @Override
                    public void failure(RetrofitError error) {
                        SearchSuggestionEvent searchSuggestionEvent = new SearchSuggestionEvent(Constants.Result.FAILURE,ErrorHandler.getErrorResponseFromRetrofitError(error),itemSubtype);
                        EventBus.getDefault().post(searchSuggestionEvent);
                    }

                    @Override
                    public void success(List<SearchSuggestionDTO> searchSuggestionDTOsList, Response response) {
                        SearchSuggestionEvent searchSuggestionEvent = new SearchSuggestionEvent(Constants.Result.SUCCESS, searchSuggestionDTOsList,itemSubtype);
                        EventBus.getDefault().post(searchSuggestionEvent);
                    }
                }
        );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsList = new ArrayList<QueryOptions>();

        // max is always sent; if the builder never called max, the value is 0, the int default.
        queryOptionsList.add(new QueryOptions("max", this.max));

        // Each type becomes a separate itemType parameter, so a list of two types adds two entries
        // with the same name in list order; a null list adds none.
        if (itemTypes != null) {
            for (ContentItemType contentItemType : itemTypes) {
                queryOptionsList.add(new QueryOptions("itemType", contentItemType.toString()));
            }
        }


        // A null or empty query sends no query option.
        if (this.query != null && this.query.length() > 0) {
            query.replace(" ", "+");
            queryOptionsList.add(new QueryOptions("query", query));
        }

        // An empty stored language sends no language option.
        if (this.language != null && !this.language.isEmpty()) {
            queryOptionsList.add(new QueryOptions("language", this.language));
        }


        return queryOptionsList;
    }

    /**
     * Setters return this directly, and build performs no validation before constructing the
     * request.
     */
    public static class SearchSuggestionRequestBuilder extends BaseRequestBuilder {
        private String query;
        private int max;
        private List<ContentItemType> itemTypes;
        private ContentItemType itemSubType;

        public SearchSuggestionRequestBuilder() {
        }

        @Override
        public BaseRequest build(Context context) {
            return new SearchSuggestionsRequest(context, this.query, this.max,this.itemTypes,this.itemSubType);
        }


        public SearchSuggestionRequestBuilder query(String query) {
            this.query = query;
            return this;
        }

        public SearchSuggestionRequestBuilder max(int maxCount) {
            this.max = maxCount;
            return this;
        }

        public SearchSuggestionRequestBuilder itemTypes(List<ContentItemType> itemTypes) {
            this.itemTypes = itemTypes;
            return this;
        }


        public SearchSuggestionRequestBuilder itemSubtype(ContentItemType itemSubType) {
            this.itemSubType = itemSubType;
            return this;
        }

    }

}
