/*
 * Fetches one catalog item by id, always with the album type, and reports the result as an
 * AlbumEvent on the default EventBus. The builder from newRequest collects the optional parameters
 * and the item id, and build turns them into a request. execute sends them through the catalog
 * client as path arguments and query options. On failure the request also shows a toast whose
 * message is looked up from the error code the server returned. Unlike the label lookup, it runs
 * no validate step and builds its query options from an empty list.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAlbumRequest extends BaseRequest {
    private final Boolean loadEncodings;
    private final Integer offset;
    private final Integer max;
    private final String language;
    /**
     * Sent as the imageWidth option only when it was set on the builder.
     */
    private final Integer imageWidth;
    /**
     * The constructor overwrites this initializer. If the builder never set a value the field is
     * null and no ignoreClearance option is sent.
     */
    private Boolean ignoreClearance = false;
    private ContentItemType type;
    private String itemID;
    private Context context;

    protected GetAlbumRequest(Context context, Boolean loadEncodings, Integer offset, Integer max, Integer imageWidth, Boolean ignoreClearance, ContentItemType type, String itemID) {
        super(context);
        this.context = context;
        this.loadEncodings = loadEncodings;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.ignoreClearance = ignoreClearance;
        this.type = type;
        this.itemID = itemID;
        // The content language is read from user settings at construction, through Utils.mContext
        // rather than the given context.
        this.language= UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();

    }

    /**
     *
     * @return instance of the request builder
     */
    public static GetAlbumRequestBuilder newRequest(){
        return new GetAlbumRequestBuilder();
    }
    /**
     * Api Execution starts
     */
    @Override
    public void execute() {
        // type comes from the builder and is always ALBUM, so this call cannot target another
        // content type unless the builder changes.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
                .getAlbumRequest(Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        type.getTypeString(),
                        itemID,
                        new BaseLineCallBack<AlbumDTO>() {

                            @Override
                            public void success(AlbumDTO appConfig, Response response) {
                                // A null body posts no event, so subscribers hear nothing for that
                                // response.
                                if (appConfig != null) {
                                    EventBus.getDefault().post(new AlbumEvent(Constants.Result.SUCCESS,appConfig));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                // The FAILURE event goes out first, so subscribers are notified
                                // before the error response is decoded and the toast is built.
                                EventBus.getDefault().post(new AlbumEvent(Constants.Result.FAILURE, null));
                                ErrorResponse e = ErrorHandler.getErrorResponseFromRetrofitError(error);
                                // The toast uses mContext inherited from BaseRequest and a message
                                // chosen from the server's error code.
                                UiUtilities.showToast(GetAlbumRequest.this.mContext, ErrorHandler.getErrorMessageFromErrorCode(e.getCode()), true);
                            }
                        });
    }

    /**
     * Prepares QueryOptions list based on the non-null parameters
     *
     * @return List of query options
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        // A fresh list. Unlike GetAlbumByLabelRequest, nothing starts from Configuration's catalog
        // option list, so only the options added below are passed to the client.
        List<QueryOptions> queryOptions = new ArrayList<>();

        if (loadEncodings != null)
            queryOptions.add(new QueryOptions("loadEncodings",
                    loadEncodings));
        if (imageWidth != null)
            queryOptions.add(new QueryOptions("imageWidth",
                    imageWidth));
        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }

        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }

        if (ignoreClearance != null) {
            queryOptions.add(new QueryOptions("ignoreClearance",
                    ignoreClearance));
        }
        // Always added, using the toString of RINGBACK_TONE rather than its type string. For
        // example, with only max(10) set, the options are max=10 and mode, plus language when the
        // setting has a value.
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));

        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language",
                    language));
        }
        return queryOptions;
    }


    public static class GetAlbumRequestBuilder extends BaseRequestBuilder {
        /**
         * Fixed to ALBUM and handed to every request this builder creates.
         */
        private final ContentItemType type = ContentItemType.ALBUM;
        private Boolean loadEncodings;
        private Integer offset;
        private Integer max;
        private Integer imageWidth;
        private Boolean ignoreClearance;
        private String itemID;

        @Override
        public BaseRequest build(Context context) {
            // Each build takes the builder's current values, so the builder can be changed and
            // reused afterwards.
            return new GetAlbumRequest(context, loadEncodings, offset, max, imageWidth, ignoreClearance, type, itemID);
        }

        public GetAlbumRequestBuilder ignoreClearance(boolean ignoreClearance) {
            this.ignoreClearance = ignoreClearance;
            return GetAlbumRequestBuilder.this.self();
        }

        public GetAlbumRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return GetAlbumRequestBuilder.this.self();
        }

        /**
         * itemId is the only path value the caller supplies; if it is never set, itemID is null
         * when the call is made.
         */
        public GetAlbumRequestBuilder itemId(String itemID) {
            this.itemID = itemID;
            return GetAlbumRequestBuilder.this.self();
        }

        public GetAlbumRequestBuilder loadEncodings(boolean loadEncodings) {
            this.loadEncodings = loadEncodings;
            return GetAlbumRequestBuilder.this.self();
        }

        public GetAlbumRequestBuilder max(int max) {
            this.max = max;
            return GetAlbumRequestBuilder.this.self();
        }

        public GetAlbumRequestBuilder offset(int offset) {
            this.offset = offset;
            return GetAlbumRequestBuilder.this.self();
        }

        /**
         * Returns this builder so the setters can be chained.
         */
        protected GetAlbumRequestBuilder self() {
            return this;
        }
    }
}
