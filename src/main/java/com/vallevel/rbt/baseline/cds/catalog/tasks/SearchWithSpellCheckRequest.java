/*
 * Builds a catalog search request that asks for spell-checked results and, when the call succeeds,
 * posts a SearchSpellCheckResultsEvent marked SUCCESS on the default EventBus. A caller gets a
 * builder from newRequest(), sets values with its chained setters and calls build(context), which
 * copies those values into a new request. execute() then builds the query parameter list with
 * getQueryOptions() and passes it to the catalog HTTP service, along with the server name,
 * version, response type and storefront id from Configuration.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSpellCheckResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSpellCheckResultsEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.support.UrlBuilder;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class SearchWithSpellCheckRequest extends BaseRequest {

    private Context               context;
    private final ContentItemType itemType;
    private final String          language;
    private final Integer         imageWidth;
    private final Integer         offset;
    private final Integer         max;
    /**
     * The initializer is always overwritten by the constructor, so the effective default comes
     * from the builder, which also starts at true.
     */
    private Boolean               withOtherFormats = true;
    private final String          query;

    /**
     * Stores every value as given, nulls included; getQueryOptions() decides which of them reach
     * the request.
     */
    protected SearchWithSpellCheckRequest(Context context, String query, ContentItemType itemType, String language,
                                          Integer imageWidth, Integer offset, Integer max, Boolean withOtherFormats) {
        super(context);
        this.context = context;
        this.query = query;
        this.itemType = itemType;
        this.language = language;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.withOtherFormats = withOtherFormats;
    }

    public static GetSearchWithSpellCheckRequestBuilder newRequest() {
        return new GetSearchWithSpellCheckRequestBuilder();
    }

    @Override
    public void execute() {

        // The option list is rebuilt on every execute(), so it always reflects the fields held at
        // that moment.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
                .getSearchWithSpellCheckRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(),
                new BaseLineCallBack<SearchSpellCheckResultsDTO>() {
                    @Override
                    public void success(SearchSpellCheckResultsDTO dto, Response response) {
                        // Subscribers registered for SearchSpellCheckResultsEvent receive the
                        // parsed DTO unchanged.
                        EventBus.getDefault().post(new SearchSpellCheckResultsEvent(Constants.Result.SUCCESS, dto));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Appends to the list returned by Configuration.getCatalogQueryOptionsWithMode(), so the
        // mode options come first and this request's parameters follow.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        // itemType is dereferenced without a null check, so it must be set before execute(), or
        // toString() throws NullPointerException.
        queryOptions.add(new QueryOptions("itemType", itemType.toString()));

        // Optional parameters are added only when non-null. For example, a builder given only a
        // query and an item type yields the mode options, itemType, withOtherFormats=true and
        // query.
        if (imageWidth != null)
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));

        if (offset != null)
            queryOptions.add(new QueryOptions("offset", offset));

        if (max != null)
            queryOptions.add(new QueryOptions("max", max));

        if (language != null)
            queryOptions.add(new QueryOptions("language", language));

        if (withOtherFormats != null)
            queryOptions.add(new QueryOptions("withOtherFormats", withOtherFormats));

        // The query text is URL-encoded with UrlBuilder.encode before it is added, and it is
        // always the last parameter.
        queryOptions.add(new QueryOptions("query", UrlBuilder.encode(query)));

        return queryOptions;
    }

    /**
     * Every field starts null except withOtherFormats, which starts true. The numeric setters take
     * int and box it, so once a value is set it cannot be cleared back to null through this
     * builder.
     */
    public static class GetSearchWithSpellCheckRequestBuilder extends BaseRequestBuilder {

        private String                                             query;
        private ContentItemType                                    itemType;
        private String                                             language;
        private Integer                                            imageWidth;
        private Integer                                            offset;
        private Integer                                            max;
        private final Map<SearchRequest.FilterFields, LinkedList<String>> filters = new EnumMap<SearchRequest.FilterFields, LinkedList<String>>(
                SearchRequest.FilterFields.class);
        private Boolean withOtherFormats = true;

        @Override
        public BaseRequest build(Context context) {
            validate();
            return new SearchWithSpellCheckRequest(context, query, itemType, language, imageWidth, offset, max,
                    withOtherFormats);
        }

        public GetSearchWithSpellCheckRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder itemType(ContentItemType itemType) {
            this.itemType = itemType;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder language(String language) {
            this.language = language;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder query(String query) {
            this.query = query;
            return self();
        }

        protected GetSearchWithSpellCheckRequestBuilder self() {
            return this;
        }

        protected void validate() {
            if (Utils.isEmpty(query)) { }

            if (itemType == null) { }
        }

        /**
         * Takes a Boolean rather than a boolean, so passing null leaves the withOtherFormats
         * parameter out of the request entirely.
         */
        public GetSearchWithSpellCheckRequestBuilder withOtherFormats(Boolean withOtherFormats) {
            this.withOtherFormats = withOtherFormats;
            return self();
        }

    }
}
