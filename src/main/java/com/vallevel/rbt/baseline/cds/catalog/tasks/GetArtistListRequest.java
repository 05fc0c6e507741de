/*
 * Fetches the catalog artist list, optionally with albums, and posts an ArtistListEvent on the
 * default EventBus when the call succeeds. Callers get a GetArtistListRequestBuilder from
 * newRequest(), set the options, then call build(context) and execute(). execute passes the
 * Configuration server, version, response type and storefront to the catalog HTTP client, along
 * with getQueryOptions(). The content language comes from user settings at construction and is
 * sent only when it is non-empty.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ArtistListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

public class GetArtistListRequest extends BaseRequest {

    private final String language;
    private Boolean includeAlbums;
    private Context context;

    private Integer imageWidth;

    private Integer offset;

    private Integer max;

    /**
     * Unlike the builder, this public constructor accepts a null includeAlbums. In that case the
     * includeAlbums option is omitted from the query.
     */
    public GetArtistListRequest(Context context, Boolean includeAlbums, Integer imageWidth, Integer offset, Integer max) {
        super(context);
        this.context = context;
        this.includeAlbums = includeAlbums;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        // The language is read through Utils.mContext, not the given context, and is captured once
        // for this request.
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetArtistListRequestBuilder newRequest() {
        return new GetArtistListRequestBuilder();
    }

    @Override
    public void execute() {
        // Failure is not overridden, so BaseLineCallBack's inherited handling applies and no
        // ArtistListEvent is posted for errors.
        HttpClientService.ImplementationForCatalog.get(
                context, getQueryOptions()).
                getArtistListRequest(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        new BaseLineCallBack<ArtistListDTO>() {
                            @Override
                            public void success(ArtistListDTO artistListDTO, Response response) {
                                EventBus.getDefault().post(new ArtistListEvent(Constants.Result.SUCCESS, artistListDTO));
                            }

                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Each non-null field adds one option after Configuration's options, in the order
        // includeAlbums, imageWidth, offset, max, language. For example, includeAlbums false with
        // max 50 gives includeAlbums=false and then max=50.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (includeAlbums != null) {
            queryOptions.add(new QueryOptions("includeAlbums", includeAlbums));
        }
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }
        if(language!=null && !language.isEmpty()){
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static class GetArtistListRequestBuilder extends BaseRequestBuilder {

        private Integer imageWidth;

        private Integer offset;

        private Integer max;

        /**
         * A primitive boolean defaults to false, so a request built through the builder always
         * carries includeAlbums. It is sent as false unless includeAlbums(true) was called.
         */
        private boolean includeAlbums = false;


        @Override
        public BaseRequest build(Context context) {
            return new GetArtistListRequest(context, includeAlbums, imageWidth, offset, max);
        }

        public GetArtistListRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetArtistListRequestBuilder includeAlbums(boolean albums) {
            this.includeAlbums = albums;
            return self();
        }

        /**
         * max and offset take Integer here, so passing null clears a value that was set earlier.
         */
        public GetArtistListRequestBuilder max(Integer max) {
            this.max = max;
            return self();
        }

        public GetArtistListRequestBuilder offset(Integer offset) {
            this.offset = offset;
            return self();
        }

        protected GetArtistListRequestBuilder self() {
            return this;
        }
    }

}
