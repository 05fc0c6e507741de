/*
 * Fetches a page of catalog albums and posts the result on the default EventBus. A caller sets
 * paging, image width and sort on GetAlbumsRequestBuilder, then calls build(context) and
 * execute(). execute sends the Configuration server, version, response type and storefront to the
 * catalog HTTP client, along with the options from getQueryOptions(). The content language is read
 * from user settings once, when the request is constructed, so a later settings change does not
 * affect a request that is already built. On success an AlbumListEvent carrying the album list is
 * posted.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumListEvent;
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

public class GetAlbumsRequest extends BaseRequest {

    /**
     * These request parameters are nullable, and a null value leaves the matching option out of
     * getQueryOptions().
     */
    private final Integer imageWidth;

    private final Integer offset;

    private final Integer max;

    private final String sort;
    private final String language;
    private Context context;

    protected GetAlbumsRequest(Context context, Integer offset, Integer max, Integer imageWidth, String sort) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.sort = sort;
        // The language is looked up through Utils.mContext rather than the passed context, and it
        // stays fixed for the life of this request.
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetAlbumsRequestBuilder newRequest() {
        return new GetAlbumsRequestBuilder();
    }

    @Override
    public void execute() {

        // Only success is overridden here, so errors go to BaseLineCallBack's inherited failure
        // handling and no AlbumListEvent is posted for them.
        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getAlbumListRequest(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        new BaseLineCallBack<List<AlbumDTO>>() {
                            @Override
                            public void success(List<AlbumDTO> albumDTOList, Response response) {
                                EventBus.getDefault().post(new AlbumListEvent(Constants.Result.SUCCESS, albumDTOList));
                            }
                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Options are appended after the ones Configuration supplies, in this order. For example,
        // offset 20 and max 10 with no sort add offset=20 and then max=10. A sort string is sent
        // as both the key and the value.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (sort != null) {
            queryOptions.add(new QueryOptions(sort, sort));
        }
        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        // The language option is skipped when the language is empty as well as when it is null.
        if(language!=null && !language.isEmpty()){
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    /**
     * Collects the optional parameters. Any that are left unset stay null and are omitted from the
     * query.
     */
    public static class GetAlbumsRequestBuilder extends BaseRequestBuilder {

        private Integer imageWidth;

        private Integer offset;

        private Integer max;

        private String sort;


        @Override
        public BaseRequest build(Context context) {
            return new GetAlbumsRequest(context, offset, max, imageWidth, sort);
        }

        public GetAlbumsRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        /**
         * The int argument is boxed, so once max or offset is called, that value can no longer be
         * null.
         */
        public GetAlbumsRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetAlbumsRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        protected GetAlbumsRequestBuilder self() {
            return this;
        }

        public GetAlbumsRequestBuilder sort(String sort) {
            this.sort = sort;
            return self();
        }
    }
}
