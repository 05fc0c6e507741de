/*
 * Requests a subscription list from the catalog and posts the outcome as a SubscriptionListEvent
 * on the default EventBus. The builder's language, status and userId become query options that
 * getQueryOptions() hands to the catalog client factory. The endpoint itself receives only server,
 * version, response type and storefront from Configuration. A successful call whose body is null
 * is turned into a failure event carrying GENERAL_ERROR, so a SUCCESS event always has a non-null
 * list.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetSubscriptionListRequest extends BaseRequest {

    private Context context;
    private String language;
    private Boolean showAll;
    private Boolean includeActive;
    private SubscriptionDTO.SubscriptionStatus status;
    private String userId;

    /**
     * Only the builder creates instances, and every value is stored exactly as given, with no
     * defaults applied.
     */
    private GetSubscriptionListRequest(Context context, String language, Boolean showAll, SubscriptionDTO.SubscriptionStatus status, Boolean includeActive, String userId) {
        super(context);
        this.context = context;
        this.includeActive = includeActive;
        this.language = language;
        this.showAll = showAll;
        this.status = status;
        this.userId = userId;
    }

    public static GetSubscriptionListRequestBuilder newRequest() {
        return new GetSubscriptionListRequestBuilder();
    }

    @Override
    public void execute() {
        // There is no item or user path argument; the user and the filters travel only in the
        // query options.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSubscriptions(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration
                        .getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<SubscriptionListDTO>() {
            @Override
            public void failure(RetrofitError error) {
                // Converts the Retrofit error so subscribers receive an ErrorResponse instead of
                // the raw exception.
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.FAILURE, errorResponse));
            }

            @Override
            public void success(SubscriptionListDTO subscriptionListDTO, Response response) {
                // A successful call can still carry no body, and that case is treated as a failure
                // below.
                if (subscriptionListDTO != null) {
                    EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.SUCCESS, subscriptionListDTO));
                } else {
                    // There is no Retrofit error to convert here, so an ErrorResponse is built by
                    // hand with the general error code.
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                    EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.FAILURE, errorResponse));
                }

            }
        });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> list = new ArrayList<>();
        // The value is trimmed only for the emptiness test, and the untrimmed value is sent; for
        // example, "  " is skipped, while " en" is sent as " en".
        if (language != null && !language.trim().isEmpty()) {
            list.add(new QueryOptions("language", language));
        }
        // Sent as the literal true on every request.
        list.add(new QueryOptions("showAll",true));
        // Status is added only when it is set and its text form is not blank.
        if (status != null && !status.toString().trim().isEmpty()) {
            list.add(new QueryOptions("status", status.toString()));
        }
        // Added unconditionally, even when the builder left userId null.
        list.add(new QueryOptions("userId", userId));
        list.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        return list;
    }

    /**
     * All fields start null, and build() passes them through unchanged.
     */
    public static class GetSubscriptionListRequestBuilder extends BaseRequestBuilder {

        private String language;
        private Boolean showAll;
        private Boolean includeActive;
        private SubscriptionDTO.SubscriptionStatus status;
        private String userId;

        /**
         * The parameter is named state, but it is stored as the language.
         */
        public GetSubscriptionListRequestBuilder language(String state) {
            this.language = state;
            return this;
        }

        public GetSubscriptionListRequestBuilder showAll(Boolean showAll) {
            this.showAll = showAll;
            return this;
        }

        public GetSubscriptionListRequestBuilder includeActive(Boolean includeActive) {
            this.includeActive = includeActive;
            return this;
        }

        public GetSubscriptionListRequestBuilder status(SubscriptionDTO.SubscriptionStatus status) {
            this.status = status;
            return this;
        }

        public GetSubscriptionListRequestBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetSubscriptionListRequest(context, language, showAll, status, includeActive, userId);
        }

    }
}
