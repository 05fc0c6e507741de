/*
 * Runs a catalog search for a name and keeps only the results whose track name equals the searched
 * text, ignoring case. The builder produces a SearchRequestForNameTuneLanguages, which also keeps
 * a BaseLineAPICallBack when one was given through callback(). execute sends the options from
 * getQueryOptions, which start from Configuration's mode-aware catalog list and add a
 * ringback-tone mode. The response handler filters the items, fixes the item count and posts a
 * SearchNameTuneLanguageEvent on the default EventBus. It then calls the stored callback, if
 * present, so a result reaches both event subscribers and the direct caller.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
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

public class SearchRequestForNameTuneLanguages extends BaseRequest {
    private final String query;
    private final ContentItemType itemType;
    private final String language;
    private final Integer imageWidth;
    private final Integer offset;
    private final Integer max;
    private Boolean withOtherFormats;
    private Context context;
    private final ContentItemType itemSubtype;
    private boolean paginationRequest;
    /**
     * Null when the request was built without callback(); both response handlers check it, so in
     * that case only the event is delivered.
     */
    private  BaseLineAPICallBack<SearchResultsDTO> requestCallback;

    /**
     * Used by build when no callback was supplied, so requestCallback stays null.
     */
    protected SearchRequestForNameTuneLanguages(final Context context, final String query,
                                                final ContentItemType itemType,
                                                final String language,
                                                final Integer imageWidth,
                                                final Integer offset,
                                                final Integer max,
                                                final Boolean withOtherFormats,
                                                final ContentItemType itemSubtype, boolean paginationRequest) {
        super(context);
        this.context = context;
        this.query = query;
        this.itemType = itemType;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.withOtherFormats = withOtherFormats;
        // The language sent to the server is the stored content-language setting, read when the
        // request is constructed, so a later change to the setting does not affect a request that
        // is already built.
        this.language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.itemSubtype = itemSubtype;
        this.paginationRequest = paginationRequest;
    }


    /**
     * Same as the other constructor, plus the direct callback; fields added to one constructor
     * must also be added to the other.
     */
    protected SearchRequestForNameTuneLanguages(BaseLineAPICallBack<SearchResultsDTO> requestCallback,final Context context, final String query,
                                                final ContentItemType itemType,
                                                final String language,
                                                final Integer imageWidth,
                                                final Integer offset,
                                                final Integer max,
                                                final Boolean withOtherFormats,
                                                final ContentItemType itemSubtype, boolean paginationRequest) {
        super(context);
        this.context = context;
        this.query = query;
        this.itemType = itemType;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.requestCallback = requestCallback;
        this.withOtherFormats = withOtherFormats;
        this.language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.itemSubtype = itemSubtype;
        this.paginationRequest = paginationRequest;
    }

    public static GetSearchRequestBuilder newRequest() {
        return new GetSearchRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSearchRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),

                new BaseLineCallBack<SearchResultsDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // The event is posted before the callback is invoked, and the error is
                        // converted separately for each receiver.
                        SearchNameTuneLanguageEvent searchRbtsEveryLanguageEvent = new SearchNameTuneLanguageEvent(Constants.Result.FAILURE,ErrorHandler.getErrorResponseFromRetrofitError(error));
                        EventBus.getDefault().post(searchRbtsEveryLanguageEvent);
                        if(requestCallback!=null){
                            requestCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                        }
                    }

                    @Override
                    public void success(SearchResultsDTO searchResultsDTO, Response response) {
                        // Keep only the tunes whose track name matches the searched name
                        List<RingbackDTO> searchResultsDTOs = new ArrayList<>();
                        // Exact match on the whole track name, ignoring case: for the query
                        // "Ravi", items named "RAVI" and "Ravi Song" leave only "RAVI". The
                        // comparison uses the raw query, not the encoded one sent to the server.
                        for (RingbackDTO ringbackDTO:searchResultsDTO.getItems()) {
                            if (ringbackDTO.getTrackName().equalsIgnoreCase(query)) {
                                searchResultsDTOs.add(ringbackDTO);
                            }
                        }
                        // The server's DTO is changed in place. itemCount is reset to the filtered
                        // size so it matches the items list; in the example above it becomes 1,
                        // whatever the server reported.
                        searchResultsDTO.setItems(searchResultsDTOs);
                        searchResultsDTO.setItemCount(searchResultsDTOs.size());
                        // Subscribers and the callback receive the same filtered object.
                        SearchNameTuneLanguageEvent searchRbtsEveryLanguageEvent = new SearchNameTuneLanguageEvent(Constants.Result.SUCCESS,searchResultsDTO);
                        EventBus.getDefault().post(searchRbtsEveryLanguageEvent);
                        if(requestCallback!=null){
                            requestCallback.success(searchResultsDTO);
                        }
                    }
                }
        );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // Starts from Configuration's catalog options instead of an empty list, so whatever that
        // list holds comes before the options added here.
        List<QueryOptions> queryOptionsList=Configuration.getCatalogQueryOptionsWithMode();
        // As in SearchRequest, itemType must be set, or this line throws a NullPointerException.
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

        if (this.language != null && !this.language.isEmpty()) {
            queryOptionsList.add(new QueryOptions("language", this.language));
        }

        if (this.itemSubtype != null && !itemSubtype.toString().equalsIgnoreCase("")) {
            queryOptionsList.add(new QueryOptions("itemSubtype", this.itemSubtype.toString()));
        }

        // Unlike SearchRequest, the query option is always added, with no null check, after
        // passing through UrlBuilder.encode.
        queryOptionsList.add(new QueryOptions("query", UrlBuilder.encode(query)));
        // The mode is always the RINGBACK_TONE type string, whatever itemType or itemSubtype is.
        queryOptionsList.add(new QueryOptions("mode",ContentItemType.RINGBACK_TONE.toString()));
        return queryOptionsList;
    }

    /**
     * Has the same setters as SearchRequest's builder except the page flags, and adds callback()
     * for a direct receiver of the result.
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
        private BaseLineAPICallBack<SearchResultsDTO> mCallback;

        public GetSearchRequestBuilder() {
        }

        /**
         * Optional; when set, the result goes to this callback as well as to the EventBus.
         */
        public GetSearchRequestBuilder callback(final BaseLineAPICallBack<SearchResultsDTO> callback) {
            this.mCallback = callback;
            return self();
        }
        /**
         * Picks the constructor by whether mCallback is set; apart from that, both branches pass
         * identical values.
         */
        @Override
        public BaseRequest build(Context context) {
            validate();
            if(mCallback!=null){
                return new SearchRequestForNameTuneLanguages(mCallback,context, this.query, this.itemType, this.language, this.imageWidth, this.offset, this.max, this.withOtherFormats, this.itemSubType, this.paginationRequest);
            }
            return new SearchRequestForNameTuneLanguages(context, this.query, this.itemType, this.language, this.imageWidth, this.offset, this.max, this.withOtherFormats, this.itemSubType, this.paginationRequest);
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
         * Returns this builder typed as GetSearchRequestBuilder, so setters keep the chain.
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
