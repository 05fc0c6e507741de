/*
 * Fetches a single track by ID from the catalog and reports the result as a TrackEvent. Values set
 * on the builder (image width, encodings flag, album ID, clearance flag) become query options only
 * when they were set, alongside a fixed ringback-tone mode. The stored content language is read at
 * construction and is also sent as an option. The endpoint call itself receives only the item ID
 * plus Configuration values. On failure, the event is posted first and the toast is shown
 * afterwards.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TrackEvent;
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

/**
 * Fetches a track and posts the result on the EventBus as a {@link TrackEvent}; on failure an error toast is shown.
 */
public class GetTrackRequest extends BaseRequest {

    private final Boolean loadEncodings;
    private final String albumID;
    ContentItemType type;
    private String itemID;
    /**
     * The false initializer is always overwritten by the constructor argument, which stays null
     * unless the builder's ignoreClearance() was called, so the option is left out by default.
     */
    private Boolean ignoreClearance = false;
    private Integer imageWidth;
    private final String language;
    private Context context;

    protected GetTrackRequest(Context context, Boolean loadEncodings, String albumID,
                              Boolean ignoreClearance, ContentItemType type, String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.loadEncodings = loadEncodings;
        this.albumID = albumID;
        this.ignoreClearance = ignoreClearance;
        this.type = type;
        this.itemID = itemID;
        this.imageWidth = imageWidth;
        // A snapshot of the language setting taken when the request is constructed; the returned
        // setting is dereferenced without a null check.
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME")
                .getValue();
    }

    public static GetTrackRequestBuilder newRequest() {
        return new GetTrackRequestBuilder();
    }

    @Override
    public void execute() {
        // Unlike the ringback request, no type string is passed; only itemID identifies the track.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getTrackRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration
                .getResponseType(), Configuration.getStorefrontID(), itemID, new BaseLineCallBack<TrackDTO>() {
            @Override
            public void success(TrackDTO trackDTO, Response response) {
                EventBus.getDefault().post(new TrackEvent(Constants.Result.SUCCESS, trackDTO));
            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback's failure handling runs before this request's own reporting.
                super.failure(error);
                // The event carries null, so subscribers get no error detail from it; the error is
                // used only for the toast below.
                EventBus.getDefault().post(new TrackEvent(Constants.Result.FAILURE, null));
                ErrorResponse errorRespose = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // Uses the mContext field inherited by the outer request to show the toast, with
                // the message looked up from the converted error code.
                UiUtilities.showToast(GetTrackRequest.this.mContext, ErrorHandler.getErrorMessageFromErrorCode(errorRespose.getCode()), true);

            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> list = new ArrayList<>();
        // Each optional value is added only when it is non-null; for example, imageWidth(300) plus
        // albumID("a1") with nothing else set yields imageWidth, albumID, mode and, if a language
        // is stored, language.
        if (imageWidth != null) {
            list.add(new QueryOptions("imageWidth", imageWidth));
        }
        if (loadEncodings != null) {
            list.add(new QueryOptions("loadEncodings", loadEncodings));
        }
        if (albumID != null) {
            list.add(new QueryOptions("albumID", albumID));
        }
        if (ignoreClearance != null) {
            list.add(new QueryOptions("ignoreClearance", ignoreClearance));
        }
        // Always sent, whatever the builder values are.
        list.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            list.add(new QueryOptions("language", language));
        }
        return list;
    }

    public static class GetTrackRequestBuilder extends BaseRequestBuilder {
        /**
         * Fixed to TRACK, since the builder has no setter for it.
         */
        ContentItemType type = ContentItemType.TRACK;
        private Boolean loadEncodings;
        private String albumID;
        private Boolean ignoreClearance;
        private String itemID;
        private Integer imageWidth;

        /**
         * Takes a primitive boolean, so once this is called the option is always sent, even when
         * the value is false.
         */
        public GetTrackRequestBuilder loadEncodings(boolean loadEncodings) {
            this.loadEncodings = loadEncodings;
            return self();
        }

        public GetTrackRequestBuilder albumID(String albumID) {
            this.albumID = albumID;
            return self();
        }

        public GetTrackRequestBuilder imageWidth(Integer width) {
            this.imageWidth = width;
            return this;
        }

        public GetTrackRequestBuilder ignoreClearance(boolean ignoreClearance) {
            this.ignoreClearance = ignoreClearance;
            return self();
        }

        public GetTrackRequestBuilder itemID(String itemID) {
            this.itemID = itemID;
            return this;
        }

        /**
         * Private, so builders come only from newRequest().
         */
        private GetTrackRequestBuilder() {
        }

        /**
         * Returns this, typed as the concrete builder, so the setters can be chained.
         */
        protected GetTrackRequestBuilder self() {
            return this;
        }


        @Override
        public BaseRequest build(Context context) {
            // Passes every builder value through; unset options stay null and are omitted from the
            // query.
            return new GetTrackRequest(context, loadEncodings, albumID, ignoreClearance, type, itemID, imageWidth);
        }
    }
}
