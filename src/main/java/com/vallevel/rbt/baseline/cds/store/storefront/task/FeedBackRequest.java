/*
 * Sends a user feedback payload to the store and reports the result as a FeedBackEvent on the
 * default EventBus. The builder's feedback() stores the DTO, and build() wraps it in a request.
 * execute() calls the feedback endpoint once, with no retry. A transport failure is tagged with
 * SEND_FEEDBACK_API and posted as FAILURE. A reply with HTTP status 200 is posted as SUCCESS with
 * the server's DTO, and any other status becomes a GENERAL_ERROR failure.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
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

public class FeedBackRequest extends BaseStoreRequest {

    private FeedBackRequestDTO requestDTO;
    /**
     * Opened on Utils.mContext rather than on the given context, and read only in
     * getQueryOptions() for the fallback token.
     */
    UserSettingsDataSource db;


    public FeedBackRequest(Context context, FeedBackRequestDTO requestDTO) {
        super(context);
        this.requestDTO=requestDTO;
        db = new UserSettingsDataSource(Utils.mContext);
    }

    private FeedBackRequestDTO requestBody() {
        return requestDTO;
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        Validate();
        // Unlike the other store requests, this one goes through the feedback service's JSON
        // builder, passing the query options and the DTO as the body.
        HttpClientService.ImplementationForFeedBack.getJsonBuilder(getQueryOptions())
                .sendFeedBack(Configuration.SERVER_NAME_STORE, com.vallevel.rbt.baseline.cds.configuration.Configuration.getVersion(), requestBody(), new BaseLineCallBack<FeedBackResponseDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        errorResponse.setApiKey(ApiKey.SEND_FEEDBACK_API);
                        // The converted error response is tagged with the feedback API key before
                        // it is posted.
                        EventBus.getDefault().post(new FeedBackEvent(Constants.Result.FAILURE, errorResponse));                    }

                    @Override
                    public void success(FeedBackResponseDTO response, Response response2) {
                        // Only status 200 counts as success here; a success callback with any
                        // other status, such as 204, is reported as a failure.
                        if (response2.getStatus()==200)
                        EventBus.getDefault().post(new FeedBackEvent(Constants.Result.SUCCESS, response));
                        else {
                            // Built locally because no server error body is at hand in this
                            // branch; it carries only the API key and GENERAL_ERROR.
                            ErrorResponse errorResponse = new ErrorResponse();
                            errorResponse.setApiKey(ApiKey.SEND_FEEDBACK_API);
                            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                            EventBus.getDefault().post(new FeedBackEvent(Constants.Result.FAILURE, errorResponse));
                        }

                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", com.vallevel.rbt.baseline.cds.configuration.Configuration.getStorefrontID()));
        // cred.token is added only when a token exists in memory or in the stored "token" setting;
        // otherwise only store_id is sent. When both exist, the in-memory token is used.
        if (BaselineApp.getToken()!=null
                || db.getUserSettings("token").getValue()!=null) {
            queryOptions.add(new QueryOptions("cred.token", BaselineApp.getToken()==null?

                    db.getUserSettings("token").getValue():
                    BaselineApp.getToken().getToken() ));
        }
        return queryOptions;

    }


    /**
     * Static, as in the other requests, so no FeedBackRequest is needed to get a builder.
     */
    public static FeedBackRequestBuilder newRequest() {
        return new FeedBackRequestBuilder();
    }

    public static class FeedBackRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private FeedBackRequestDTO feedback;

        private FeedBackRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            // If feedback() was never called, the request is built with a null DTO.
            return new FeedBackRequest(context, feedback);
        }

        public FeedBackRequestBuilder feedback(final FeedBackRequestDTO feedback) {
            this.feedback = feedback;
            return self();
        }
    }
}
