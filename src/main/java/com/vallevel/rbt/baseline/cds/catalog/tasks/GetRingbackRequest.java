/*
 * Fetches one ringback catalog item by type and ID through the catalog HTTP client. Callers get a
 * builder from newRequest(), set the item ID and an optional callback, call build(context), then
 * call execute(). The content language is read from user settings when the request is constructed,
 * so a later settings change does not affect a request that is already built. That language and a
 * fixed ringback-tone mode are the query options handed to the client factory.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches a ringback item. The result goes to the given callback if one is set, otherwise it is posted on the
 * EventBus as a {@link RingbackEvent}.
 */
public class GetRingbackRequest extends BaseRequest {

    private final Integer imageWidth;
    /**
     * Its type string is sent as a path argument to the endpoint; the builder defaults it to
     * RINGBACK_TONE and offers no setter for it.
     */
    ContentItemType type;
    private final String itemID;
    private final String language;
    private Context context;
    /**
     * Null when the request was built without a callback; each result handler in execute() checks
     * it to choose between the callback and the EventBus.
     */
    private BaseLineAPICallBack<RingbackDTO> requestCallback;

    /**
     * Reads the language through the UserSettingsDataSource singleton using the application-wide
     * Utils.mContext rather than the passed context. The returned setting is dereferenced without
     * a check, so a setting must be returned for construction to succeed.
     */
    protected GetRingbackRequest(BaseLineAPICallBack<RingbackDTO> cb, Context context, ContentItemType type,
                                 String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.type = type;
        this.itemID = itemID;
        this.imageWidth = imageWidth;
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME")
                .getValue();
        this.requestCallback = cb;
    }

    /**
     * Same as the other constructor but leaves requestCallback null, which sends every result of
     * execute() to the EventBus.
     */
    protected GetRingbackRequest(Context context, ContentItemType type,
                                 String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.type = type;
        this.itemID = itemID;
        this.imageWidth = imageWidth;
        language = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME")
                .getValue();
    }

    public static GetRingBackRequestBuilder newRequest() {
        return new GetRingBackRequestBuilder();
    }

    @Override
    public void execute() {

        // Server name, version, response type and storefront are read from Configuration at call
        // time. The query options go to the client factory, not to the endpoint method.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getRingbackRequest(Configuration.SERVER_NAME_CATALOG, Configuration
                .getVersion(), Configuration
                .getResponseType(), Configuration.getStorefrontID(), type.getTypeString(), itemID, new BaseLineCallBack<RingbackDTO>() {
            @Override
            public void success(RingbackDTO ringbackDTO, Response response) {
                // Exactly one delivery path is used per result: the callback when present,
                // otherwise the event.
                if (requestCallback != null) {
                    requestCallback.success(ringbackDTO);
                } else {
                    EventBus.getDefault().post(new RingbackEvent(Constants.Result.SUCCESS, ringbackDTO));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestCallback != null) {
                    // Both branches convert the Retrofit error with ErrorHandler, so callback
                    // users and event subscribers see the same ErrorResponse shape.
                    requestCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                } else {
                    EventBus.getDefault().post(new RingbackEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
                }
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Mode is always present and language only when it is non-empty; for example, a stored
        // language of "en" yields two options, while an empty or null value yields only mode.
        List<QueryOptions> list = new ArrayList<>();
        list.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            list.add(new QueryOptions("language", language));
        }
        return list;
    }

    /**
     * Holds the values for build(); itemID is not checked, so a null ID reaches the request
     * unchanged.
     */
    public static class GetRingBackRequestBuilder extends BaseRequestBuilder {


        private BaseLineAPICallBack<RingbackDTO> requestCallback;
        ContentItemType type = ContentItemType.RINGBACK_TONE;
        private String itemID;
        private Integer imageWidth;


        public GetRingBackRequestBuilder callback(BaseLineAPICallBack<RingbackDTO> cb) {
            this.requestCallback = cb;
            return this;
        }

        public GetRingBackRequestBuilder imageWidth(Integer width) {
            this.imageWidth = width;
            return this;
        }



        public GetRingBackRequestBuilder itemID(String itemID) {
            this.itemID = itemID;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            // The presence of a callback picks the constructor, and that choice decides whether
            // results go to the callback or to the EventBus.
            if (this.requestCallback != null)
                return new GetRingbackRequest(requestCallback, context, type, itemID, imageWidth);
            else
                return new

                        GetRingbackRequest(context, type, itemID, imageWidth);
        }

    }
}
