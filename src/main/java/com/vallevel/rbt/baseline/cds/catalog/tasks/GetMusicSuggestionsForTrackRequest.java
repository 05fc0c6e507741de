package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.support.UrlBuilder;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads a page of tunes suggested for a track, found by the track's album or artist name. The
 * result goes to the MusicSuggestionsListener.
 */
public class GetMusicSuggestionsForTrackRequest extends BaseRequest {

    private final String trackId;
    private final String suggestionSearchKey;
    private final Integer offset;
    private final Integer max;
    private final MusicSuggestionsListener musicSuggestionsListener;
    private final String language;
    private Context context;

    protected GetMusicSuggestionsForTrackRequest(Context context, String trackId, String suggestionSearchKey,
                                                 Integer offset, Integer max,
                                                 MusicSuggestionsListener musicSuggestionsListener) {
        super(context);
        this.context = context;
        this.trackId = trackId;
        this.suggestionSearchKey = suggestionSearchKey;
        this.offset = offset;
        this.max = max;
        this.musicSuggestionsListener = musicSuggestionsListener;
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetMusicSuggestionsForTrackRequestBuilder newRequest() {
        return new GetMusicSuggestionsForTrackRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getMusicSuggestionsForTrack(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(),
                new BaseLineCallBack<ChartDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        musicSuggestionsListener.onChartLoadError(errorResponse,
                                ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
                    }

                    @Override
                    public void success(ChartDTO chartDTO, Response response) {
                        musicSuggestionsListener.onChartLoadSuccess(chartDTO);
                    }
                });
    }

    /**
     * trackId names the track the suggestions are for, query the album or artist name they are
     * found by (encoded here, like the search requests do).
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = new ArrayList<>();
        options.add(new QueryOptions("trackId", trackId));
        options.add(new QueryOptions("query", UrlBuilder.encode(suggestionSearchKey)));
        if (offset != null) {
            options.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            options.add(new QueryOptions("max", max));
        }
        options.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            options.add(new QueryOptions("language", language));
        }
        return options;
    }

    /**
     * Receives the suggestions, or the error with the message to show.
     */
    public interface MusicSuggestionsListener {
        void onChartLoadSuccess(ChartDTO chartDTO);

        void onChartLoadError(ErrorResponse errorResponse, String message);
    }

    public static class GetMusicSuggestionsForTrackRequestBuilder extends BaseRequestBuilder {

        private String trackId;
        private String suggestionSearchKey;
        private Integer offset;
        private Integer max;
        private MusicSuggestionsListener musicSuggestionsListener;

        @Override
        public BaseRequest build(Context context) {
            return new GetMusicSuggestionsForTrackRequest(context, trackId, suggestionSearchKey, offset, max,
                    musicSuggestionsListener);
        }

        public GetMusicSuggestionsForTrackRequestBuilder trackId(String trackId) {
            this.trackId = trackId;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder suggestionSearchKey(String suggestionSearchKey) {
            this.suggestionSearchKey = suggestionSearchKey;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder musicSuggestionLoadListener(MusicSuggestionsListener listener) {
            this.musicSuggestionsListener = listener;
            return self();
        }

        protected GetMusicSuggestionsForTrackRequestBuilder self() {
            return this;
        }
    }
}
