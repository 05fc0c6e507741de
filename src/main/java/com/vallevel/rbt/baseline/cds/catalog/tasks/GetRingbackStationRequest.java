/*
 * Fetches a ringback station item by type and ID from the catalog and reports every outcome as a
 * RingbackStationEvent on the default EventBus. The builder's mode decides which catalog server
 * name and storefront ID execute() passes; any other mode, or no mode at all, uses the
 * Configuration defaults. Query options come straight from Configuration rather than from this
 * request's fields.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackStationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetRingbackStationRequest extends BaseRequest {

    ContentItemType type;
    Context context;
    BaseLineAPICallBack callBack;
    private String itemID;
    private String mode;

    protected GetRingbackStationRequest(Context context, ContentItemType type, String mode, String itemID, BaseLineAPICallBack callBack) {
        super(context);
        this.context = context;
        this.type = type;
        this.mode = mode;
        this.itemID = itemID;
        this.callBack = callBack;
    }

    public static GetRingbackStationRequestBuilder newRequest() {
        return new GetRingbackStationRequestBuilder();
    }

    @Override
    public void execute() {
        // Defaults are read on every execute() call and are replaced only in the station-mode
        // branch below.
        String serverName = Configuration.SERVER_NAME_CATALOG;
        int storefrontId = Configuration.getStorefrontID();
        // Station mode is served from a separate catalog and storefront
        if (mode != null && mode.equals(ContentItemType.RINGBACK_STATION.toString())) {
            // Reached only when mode equals RINGBACK_STATION.toString() exactly, case included; a
            // null mode skips this and keeps the defaults.
            serverName = "engCatalog";
            storefrontId = 160;
        }
        // The type string and itemID are passed as path arguments, together with the server and
        // storefront chosen above.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getRingbackStationRequest(serverName, Configuration
                .getVersion(), Configuration
                .getResponseType(), storefrontId, type.getTypeString(), itemID, new BaseLineCallBack<RingbackStationDTO>() {
            @Override
            public void success(RingbackStationDTO stationDTO, Response response) {
                EventBus.getDefault().post(new RingbackStationEvent(Constants.Result.SUCCESS, stationDTO));

            }

            @Override
            public void failure(RetrofitError error) {
                // Runs the base callback's failure handling before the event is posted.
                super.failure(error);
                // The failure event carries a newly created, empty RingbackStationDTO rather than
                // an error response, so subscribers get no error code from it.
                EventBus.getDefault().post(new RingbackStationEvent(Constants.Result.FAILURE, new RingbackStationDTO()));

            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Unlike the sibling requests, this builds no list of its own; whatever Configuration
        // returns is used as is.
        return Configuration.getCatalogQueryOptionsWithMode();
    }

    public static class GetRingbackStationRequestBuilder extends BaseRequestBuilder {


        /**
         * Defaults to RINGBACK_STATION; the builder has no setter to change it.
         */
        ContentItemType type = ContentItemType.RINGBACK_STATION;
        private BaseLineAPICallBack callback;
        private String itemID;
        private String mode;

        /**
         * Private, so instances come only from newRequest().
         */
        private GetRingbackStationRequestBuilder() {

        }

        public GetRingbackStationRequestBuilder itemID(String ID) {
            this.itemID = ID;
            return this;
        }
        public GetRingbackStationRequestBuilder mode(String mode) {
            this.mode = mode;
            return this;
        }
        public GetRingbackStationRequestBuilder setCallback(BaseLineAPICallBack cb) {
            this.callback = cb;
            return this;

        }
        @Override
        public BaseRequest build(Context context) {
            return new GetRingbackStationRequest(context, type,mode, itemID, callback);
        }
    }
}
