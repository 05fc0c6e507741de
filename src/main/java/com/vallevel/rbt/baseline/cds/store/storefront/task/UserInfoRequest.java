/*
 * Fetches the store's user record in a blocking call. executeSync starts an AsyncTask that does
 * the HTTP call on a background thread, then blocks the calling thread until the task returns. The
 * query carries the store id and the token under the literal key "cred.token". Failures of the
 * call are not thrown; they are logged and set on the returned UserDTO as an error response, so
 * callers check the DTO for one. The builder sets only storeId and token.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.os.AsyncTask;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;

public class UserInfoRequest extends SyncBaseRequest {

    private String msisdn;

    private String token;
    private String storeId;
    private static final Logger sLogger = Logger.getLogger(UserInfoRequest.class);

    public UserInfoRequest(Context context, String storeid, String token) {
        super(context);
        this.storeId = storeid;
        this.token = token;
    }


    public UserInfoRequest(Context context, String storeid, String msisdn, String token) {
        super(context);
        this.storeId = storeid;
        this.token = token;
        this.msisdn = msisdn;
    }


    public static UserRequestBuilder newRequest() {
        return new UserRequestBuilder();
    }

    @Override
    public UserDTO executeSync() {
        UserDTO request = new UserDTO();

        try {
            // execute() schedules the task and get() waits for doInBackground's return value;
            // completing the wait does not need onPostExecute.
            request = new GetTokenAsyncTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // If the wait is interrupted or the task throws, the empty UserDTO created above is
        // returned with no error response set on it.
        return request;
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", storeId));
        queryOptions.add(new QueryOptions("cred.token", token));
        return queryOptions;
    }

    /**
     * An inner, non-static class, so doInBackground can call the enclosing request's
     * getQueryOptions() for the store id and token.
     */
    private class GetTokenAsyncTask extends AsyncTask<Void, Void, UserDTO> {

        @Override
        protected UserDTO doInBackground(Void... params) {
            UserDTO userDTO = new UserDTO();

            try {
                HttpClientService httpClientService =
                        HttpClientService.ImplementationForStore.get(getQueryOptions());
                // A successful call replaces the pre-made DTO; if it throws, the pre-made DTO is
                // kept and carries the error instead.
                userDTO = httpClientService.getUserRequest(Configuration.SERVER_NAME_STORE, Configuration.getVersion());
            } catch (RetrofitError e) {
                // The RetrofitError is turned into the DTO's error response, so the caller sees
                // the failure on the result rather than as an exception.
                userDTO.setErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(e));
                sLogger.e("User Info request : " + e.toString());
            } catch (Throwable e) {
                // any other failure is reported as an unexpected error on the result
                userDTO.setErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(
                        RetrofitError.unexpectedError(null, e)));
                sLogger.e("User Info request : " + e.toString());
            }

            return userDTO;
        }

        @Override
        protected void onPostExecute(UserDTO userDTO) {
            super.onPostExecute(userDTO);

        }
    }

    public static class UserRequestBuilder extends SyncBaseRequest.BaseRequestBuilder {
        private String storeId;
        private String token;

        public UserRequestBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        public UserRequestBuilder token(String token) {
            this.token = token;
            return self();
        }

        private UserRequestBuilder self() {
            return this;
        }

        @Override
        public UserInfoRequest build(Context context) {
            // Uses the three-argument constructor, so msisdn stays null on requests made by this
            // builder.
            return new UserInfoRequest(context, storeId, token);
        }


    }
}
