/*
 * Fetches one album from the catalog service by label id and UPC and reports the outcome on the
 * default EventBus as an AlbumEvent. Callers set parameters on the builder from newRequest, call
 * build with a context, then call execute. execute runs validate, builds the query options from
 * whichever parameters were set plus the content language, and makes the asynchronous call with
 * the album type string, label id and UPC. A success with a body posts a SUCCESS event carrying
 * the AlbumDTO. A failure posts FAILURE with no album, after the base callback has handled the
 * error.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumEvent;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAlbumByLabelRequest extends BaseRequest {
    /**
     * Fixed to ALBUM; its type string is sent as a path argument on every call.
     */
    private final ContentItemType type = ContentItemType.ALBUM;
    private final String language;
    private final Boolean loadEncodings;
    private final Integer offset;
    private final Integer max;
    private final String labelId;
    private final String upc;
    /**
     * The constructor always overwrites this initializer. If the builder never set a value, the
     * field ends up null and the ignoreClearance option is left out.
     */
    private Boolean ignoreClearance = false;
    private Context context;


    protected GetAlbumByLabelRequest(Context context, Boolean loadEncodings, Integer offset,
                                   Integer max, String labelId, String upc, Boolean ignoreClearance) {
        super(context);
        this.context = context;
        this.loadEncodings = loadEncodings;
        this.offset = offset;
        this.max = max;
        this.labelId = labelId;
        this.upc = upc;
        this.ignoreClearance = ignoreClearance;
        // The language is read at construction from user settings through Utils.mContext, not
        // through the context passed in. Changing the setting later does not affect a request that
        // is already built.
        this.language=UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetAlbumByLabelRequestBuilder newRequest(){
        return new GetAlbumByLabelRequestBuilder();
    }

    /**
     * Api Execution starts
     */
    @Override
    public void execute() {
        validate();

        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
                .getAlbumByLabelRequest(Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        type.getTypeString(),
                        labelId,
                        upc,
                        new BaseLineCallBack<AlbumDTO>() {

                            @Override
                            public void success(AlbumDTO albumDTO, Response response) {
                                // A null body posts no event, so subscribers receive neither
                                // SUCCESS nor FAILURE for that response.
                                if (albumDTO != null) {
                                    EventBus.getDefault().post(new AlbumEvent(Constants.Result.SUCCESS,albumDTO));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                EventBus.getDefault().post(new AlbumEvent(Constants.Result.FAILURE, null));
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
        // Starts from Configuration's catalog mode options and appends each non-null parameter.
        // For example, a request built only with max(20) adds max=20, plus language when the
        // setting has a value.
        List<QueryOptions> queryOptions = Configuration
                .getCatalogQueryOptionsWithMode();

        if (loadEncodings != null)
            queryOptions.add(new QueryOptions("loadEncodings",
                    loadEncodings));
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
        // An empty language string is skipped, the same as null.
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language",
                    language));
        }
        return queryOptions;
    }

    /**
     * Checks the parameters; invalid values are currently tolerated
     */
    public void validate(){
        if (type == null) {
        }
        if (labelId != null && labelId.trim().length() == 0) {
        }
        if (upc != null && upc.trim().length() == 0) {
        }
    }

    /**
     * The builder fields are wrappers, so null means not set. The setters take primitives and box
     * them, so once a setter is called its value is always sent.
     */
    public static class GetAlbumByLabelRequestBuilder extends BaseRequestBuilder {
        private Boolean loadEncodings;
        private Integer offset;
        private Integer max;
        private String labelId;
        private String upc;
        private Boolean ignoreClearance;

        @Override
        public BaseRequest build(Context context) {
            // Each build creates a new request from the builder's current values, so the builder
            // can be changed and reused afterwards.
            return new GetAlbumByLabelRequest(context, loadEncodings, offset, max, labelId, upc, ignoreClearance);
        }

        public GetAlbumByLabelRequestBuilder ignoreClearance(boolean ignoreClearance) {
            this.ignoreClearance = ignoreClearance;
            // self() returns this builder, which lets every setter be chained.
            return GetAlbumByLabelRequestBuilder.this.self();
        }

        public GetAlbumByLabelRequestBuilder labelId(String labelId) {
            this.labelId = labelId;
            return GetAlbumByLabelRequestBuilder.this.self();
        }

        public GetAlbumByLabelRequestBuilder loadEncodings(boolean loadEncodings) {
            this.loadEncodings = loadEncodings;
            return GetAlbumByLabelRequestBuilder.this.self();
        }

        public GetAlbumByLabelRequestBuilder max(int max) {
            this.max = max;
            return GetAlbumByLabelRequestBuilder.this.self();
        }

        public GetAlbumByLabelRequestBuilder offset(int offset) {
            this.offset = offset;
            return GetAlbumByLabelRequestBuilder.this.self();
        }

        protected GetAlbumByLabelRequestBuilder self() {
            return this;
        }

        public GetAlbumByLabelRequestBuilder upc(String upc) {
            this.upc = upc;
            return GetAlbumByLabelRequestBuilder.this.self();
        }
    }
}
