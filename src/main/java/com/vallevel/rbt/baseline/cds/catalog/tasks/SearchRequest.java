/*
 * Builds and sends a catalog search over HTTP and reports the outcome as a SearchEvent on the
 * default EventBus. Callers configure a GetSearchRequestBuilder, call build with a Context to get
 * a SearchRequest, and then call execute. execute passes the list from getQueryOptions to
 * HttpClientService, together with the catalog server name, version, response type and storefront
 * ID from Configuration. The response arrives later in a callback that wraps either the results or
 * an error response into the event. The event also carries the subtype and the three caller flags
 * captured at build time, so listeners get the result asynchronously rather than from execute.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.support.UrlBuilder;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchRequest extends BaseRequest {
    private final String query;
    private final ContentItemType itemType;
    private final String language;
    private final Integer imageWidth;
    private final Integer offset;
    private final Integer max;
    private Boolean withOtherFormats;
    private Context context;
    /**
     * Used twice: as the optional itemSubtype query option, and as a tag copied into every posted
     * event.
     */
    private final ContentItemType itemSubtype;
    /**
     * paginationRequest, isFromCreateNametunePage and isFromMyRBT are passed unchanged into each
     * SearchEvent; none of them is sent to the server by getQueryOptions.
     */
    private boolean paginationRequest;
    private boolean isFromCreateNametunePage;
    private boolean isFromMyRBT;


    /**
     * Reached through GetSearchRequestBuilder.build, which passes the builder's fields in this
     * order; the Integer parameters may be null, and a null later leaves out the matching query
     * option.
     */
    protected SearchRequest(final Context context, final String query,
                            final ContentItemType itemType,
                            final String language,
                            final Integer imageWidth,
                            final Integer offset,
                            final Integer max,
                            final Boolean withOtherFormats,
                            final ContentItemType itemSubtype, boolean paginationRequest, boolean isFromCreateNametunePage, boolean isFromMyRBT) {
        super(context);
        this.context = context;
        this.query = query;
        this.itemType = itemType;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.withOtherFormats = withOtherFormats;
        // The content language always comes from the stored user settings
        this.language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.itemSubtype = itemSubtype;
        this.paginationRequest = paginationRequest;
        this.isFromCreateNametunePage=isFromCreateNametunePage;
        this.isFromMyRBT = isFromMyRBT;
    }

    /**
     * Entry point for callers: chain setters on the returned builder, then call build(Context) and
     * execute on the result.
     */
    public static GetSearchRequestBuilder newRequest() {
        return new GetSearchRequestBuilder();
    }

    @Override
    public void execute() {
        // The query options are computed once, just before the call, from the values captured at
        // construction. The implementation is looked up on each execute with this request's
        // context.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSearchRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),

                new BaseLineCallBack<SearchResultsDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // The Retrofit error is converted to the app's error response and posted
                        // with the same tags as a success, so subscribers tell the outcomes apart
                        // by Constants.Result and not by event type.
                        SearchEvent searchEvent = new SearchEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error),
                                itemSubtype,paginationRequest,isFromCreateNametunePage,isFromMyRBT);
                        EventBus.getDefault().post(searchEvent);
                    }

                    @Override
                    public void success(SearchResultsDTO searchResultsDTO, Response response) {
                        // The DTO is posted unchanged; nothing is filtered on this path.
                        SearchEvent searchEvent = new SearchEvent(Constants.Result.SUCCESS, searchResultsDTO,
                                itemSubtype,paginationRequest,isFromCreateNametunePage,isFromMyRBT);
                        EventBus.getDefault().post(searchEvent);
                    }
                }
        );
    }

    /**
     * Builds the parameter list in a fixed order: itemType first, then each optional value only
     * when it is present. Example: itemType set, offset 20, max 10, no image width, stored
     * language "en", no subtype and query "love song" give itemType, offset=20, max=10,
     * language=en, then query with "love song" encoded by UrlBuilder.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptionsList = new ArrayList<QueryOptions>();
        // itemType has no null check, so building the options for a request made without itemType
        // throws a NullPointerException here.
        queryOptionsList.add(new QueryOptions("itemType", this.itemType.toString()));


        if (this.imageWidth != null) {
            queryOptionsList.add(new QueryOptions("imageWidth", this.imageWidth));
        }

        if (this.offset != null) {
            queryOptionsList.add(new QueryOptions("offset", this.offset));
        }

        if (this.max != null) {
            queryOptionsList.add(new QueryOptions("max", this.max));
        }

        // An empty stored language is treated like a missing one, and no language option is sent.
        if (this.language != null && !this.language.isEmpty()) {
            queryOptionsList.add(new QueryOptions("language", this.language));
        }

        // A subtype whose string form is empty is skipped, just like a null one.
        if (this.itemSubtype != null && !itemSubtype.toString().equalsIgnoreCase("")) {
            queryOptionsList.add(new QueryOptions("itemSubtype", this.itemSubtype.toString()));
        }

        // A null query sends no query option; otherwise the value stored in the list has already
        // been encoded by UrlBuilder.
        if (query != null) {
            queryOptionsList.add(new QueryOptions("query", UrlBuilder.encode(query)));
        }
        return queryOptionsList;
    }

    /**
     * Collects request settings through chained setters. Fields that are never set stay null or
     * false, and null values are later left out of the query.
     */
    public static class GetSearchRequestBuilder extends BaseRequestBuilder {
        private final Map<FilterFields, LinkedList<String>> filters = new EnumMap<FilterFields, LinkedList<String>>(FilterFields.class);
        private String query;
        private ContentItemType itemType;
        private String language;
        private Integer imageWidth;
        private Integer offset;
        private Integer max;
        private Boolean withOtherFormats;
        private ContentItemType itemSubType;
        private boolean paginationRequest = false;
        private boolean isFromCreateNametunePage=false;
        private boolean isFromMyRBT = false;
        public GetSearchRequestBuilder() {
        }

        /**
         * Runs validate and then copies the current field values into a new SearchRequest. Because
         * those values are strings, Integers, enums and booleans, later setter calls on the
         * builder do not change requests already built.
         */
        @Override
        public BaseRequest build(Context context) {
            validate();
            return new SearchRequest(context, this.query, this.itemType, this.language, this.imageWidth, this.offset, this.max, this.withOtherFormats, this.itemSubType, this.paginationRequest,this.isFromCreateNametunePage, this.isFromMyRBT);
        }

        public GetSearchRequestBuilder isFromMyRBT(boolean fromMyRBT) {
            isFromMyRBT = fromMyRBT;
            return self();
        }

        public GetSearchRequestBuilder fromCreateNametunePage(boolean createNametunePage) {
            isFromCreateNametunePage=createNametunePage;
            return self();
        }

        public GetSearchRequestBuilder query(String query) {
            this.query = query;
            return self();
        }


        public GetSearchRequestBuilder itemType(ContentItemType itemType) {
            this.itemType = itemType;
            return self();
        }

        public GetSearchRequestBuilder language(String language) {
            this.language = language;
            return self();
        }

        /**
         * Takes an int, so once set the value is boxed and always sent; leaving it unset keeps
         * null and leaves out imageWidth. offset and max work the same way.
         */
        public GetSearchRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetSearchRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetSearchRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetSearchRequestBuilder withOtherFormats(Boolean withOtherFormats) {
            this.withOtherFormats = withOtherFormats;
            return self();
        }

        public GetSearchRequestBuilder itemSubtype(ContentItemType itemSubtype) {
            this.itemSubType = itemSubtype;
            return self();
        }

        public GetSearchRequestBuilder paginationRequest(boolean paginationRequest) {
            this.paginationRequest = paginationRequest;
            return self();
        }
        /**
         * Returns this builder typed as GetSearchRequestBuilder, so each setter can end with it
         * and keep the chain going.
         */
        protected GetSearchRequestBuilder self() {
            return this;
        }

        protected void validate() {
            if (Utils.isEmpty(query)) {

            }
            if (itemType == null) {

            }

        }
    }

    /**
     * Key type of the builder's filters EnumMap.
     */
    public enum FilterFields {
        genre_name,
        genre_id,
        primary_artist_id,
        primary_artist_name,
        codec_name,
        codec_id,
        label_name,
        label_id
    }
}
