/*
 * Builds and sends a catalog request for the track list of one album item. The nested builder
 * collects the item type, item id and an optional other-formats value, and build passes them to
 * the constructor, which also reads the app content language from the stored user settings.
 * execute sends the request through HttpClientService with the query options from getQueryOptions
 * and, on success, posts an AlbumEvent on the default EventBus.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumEvent;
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

import retrofit.client.Response;

public class GetTrackListOfAlbumRequest extends BaseRequest {
    private final String itemType;
    private final String itemId;
    private final String otherFormats;
    private final String language;
    private Context context;

    protected GetTrackListOfAlbumRequest(
            Context context,
            String otherFormats,
            String itemType,
            String itemId
    ) {
        super(context);
        this.context = context;
        this.otherFormats = otherFormats;
        this.itemType = itemType;
        this.itemId = itemId;


        // The language is read once here, so a request that has already been built keeps the
        // setting it saw at construction even if the user changes it later.
        this.language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetAlbumsRequestBuilder newRequest() {
        return new GetAlbumsRequestBuilder();
    }

    @Override
    public void execute() {
        // Only the success callback is overridden here; subscribers get an AlbumEvent with
        // Constants.Result.SUCCESS and the returned AlbumDTO.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
                .getTrackListRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getStorefrontID(), itemType, itemId, new BaseLineCallBack<AlbumDTO>() {
                    @Override
                    public void success(AlbumDTO response, Response retrofitResponse) {
                        EventBus.getDefault().post(new AlbumEvent(Constants.Result.SUCCESS, response));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsList = new ArrayList<>();

        // Only null is filtered out, so an empty otherFormats is still sent, e.g. "" becomes the
        // pair ("otherFormats", "").
        if (otherFormats != null) {
            queryOptionsList.add(new QueryOptions("otherFormats", otherFormats));
        }

        // Unlike otherFormats, an empty language is dropped, so "" adds no parameter at all.
        if (language != null && !language.isEmpty()) {
            queryOptionsList.add(new QueryOptions("language", language));
        }

        return queryOptionsList;
    }

    /**
     * Every field left unset stays null and is passed unchanged into the request, where a null
     * otherFormats simply omits that query option.
     */
    static public class GetAlbumsRequestBuilder extends BaseRequestBuilder {
        private String itemType; //null
        private String itemId; //null
        private String otherFormats;


        public GetAlbumsRequestBuilder itemId(String id) {
            this.itemId = id;
            return self();
        }

        public GetAlbumsRequestBuilder itemType(String type) {
            this.itemType = type;
            return self();
        }

        public GetAlbumsRequestBuilder otherFormats(
                String otherFormats
        ) {
            this.otherFormats = otherFormats;
            return self();
        }

        /**
         * Returns this typed as the builder, so chained setter calls keep the
         * GetAlbumsRequestBuilder type.
         */
        protected GetAlbumsRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetTrackListOfAlbumRequest(context, otherFormats, itemType, itemId);
        }
    }

}
