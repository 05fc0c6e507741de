/*
 * Asks the store server to create a name tune from a text, a language and a celebrity name read
 * from the app configuration. On success it shows a toast and sends an analytics event. Each
 * attempt rebuilds the query options, so a refreshed token is picked up on resend. If the server
 * reports an expired token, the token is fetched again synchronously and stored in the app and in
 * user settings, and the request is resent up to three sends in all. Any other failure shows a
 * general error toast. execute() resets the counter before the first send.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Request which asks the server to create a name tune.
 */
public class CreateNametuneRequest extends BaseStoreRequest{

    /**
     * Each request keeps its own counter. execute() resets it, and each requestApi() call adds one
     * before sending.
     */
    private int retryCount = 0;
    /**
     * Used for the toasts and the string resources in the callbacks.
     */
    Context mContext;
    /** store front id**/
    int mStoreId;
    /** Token**/
    String mCredToken;
    /**
     * name which has to be built by the server
     */
    String mName;
    /** Language of the name tune**/
    String mLanguage;
    /**
     * Read only when neither a supplied nor an in-memory token exists.
     */
    UserSettingsDataSource mDatabase;


    /**
     * The settings source is built from Utils.mContext, not from the context passed in.
     */
    public CreateNametuneRequest(final Context context, final int storeId, final String credToken, final String name, final String language) {
        this.mContext = context;
        this.mStoreId = storeId;
        mCredToken = credToken;
        this.mName = name;
        this.mLanguage = language;
        mDatabase = new UserSettingsDataSource(Utils.mContext);
    }

    public static CreateNametuneRequestBuilder newRequest() {
        return new CreateNametuneRequestBuilder();
    }

    /**
     * Sends the nametune request and handles its response, refreshing an expired token and retrying.
     */
    private void requestApi(){
        // Counted before sending, so the retry check sees the number of sends made so far.
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).createNametune(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(),
                requestBody(), new BaseLineCallBack<String>() {
                    @Override
                    public void success(final String nametuneTask, final Response response) {
                        // The returned string is not used; success only triggers the toast and the
                        // analytics event with the name as label.
                        UiUtilities.showToast(mContext, mContext.getResources().getString(R.string.nametune_created_success_message), true);
                        Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_nametune_create),
                                                  mContext.getString(R.string.category_nametune_toaster),
                                                  mContext.getString(R.string.action_nametune_create_success),
                                                  mName);
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        // Trace: the first send makes the counter 1. An expired token at 1 or 2
                        // refreshes and resends; at 3 the general error toast is shown. Other
                        // error codes, and a null error response, go straight to the toast.
                        if ((retryCount < 3) && errorResponse != null
                                && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {

                            // The stored MSISDN setting identifies the user for the new token.
                            String tempMSISDN = UserSettingsDataSource.getInstance(mContext).
                                    getUserSettings("MSISDN").getValue();
                            // Runs synchronously inside the failure callback, which waits for the
                            // new token before deciding to resend.
                            AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest()
                                    .msisdn(tempMSISDN)
                                    .storeId(Integer.toString(Configuration.getStorefrontID()))
                                    .build(Utils.mContext).executeSync();

                            // With no token in the reply, nothing is shown and no resend happens.
                            if (authenticationToken.getToken() != null) {
                                BaselineApp.setToken(authenticationToken);
                                // getQueryOptions checks mCredToken first, so the resend uses the
                                // new token.
                                mCredToken = authenticationToken.getToken();
                                UserSettingsDataSource.getInstance(Utils.mContext).updateSettings(new UserSettings("token",
                                        authenticationToken.getToken()));
                                requestApi();
                            }
                        }else {
                            UiUtilities.showToast(mContext, mContext.getResources().getString(R.string.app_error_general_desc), true);

                        }
                    }
                });
    }

    /**
     * Rebuilt on each attempt, so a changed celebrity name in the configuration shows up on a
     * retry.
     */
    private HashMap<String,String> requestBody() {
        String celebrityName = BaselineApp.getApplication().getAppConfiguration().getNametuneDTO().getCrateNametuneDTO().getCelebrityName();
        HashMap<String, String> updates = new HashMap<>();
        updates.put("text", mName);
        updates.put("language", mLanguage);
        updates.put("celebrity", celebrityName);
        return updates;
    }
    /**
     * No checks; null name or language values go into the body as they are.
     */
    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        retryCount = 0;
        Validate();
        requestApi();
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> mQueryOptionList = new ArrayList<>();
        // A store id of 0 counts as unset and is replaced by the configured storefront id.
        mQueryOptionList.add(new QueryOptions("store_id", (mStoreId != 0) ? mStoreId : Configuration.getStorefrontID()));
        // Uses the supplied token when there is one, then the in-memory token, and otherwise falls
        // back to the "token" user setting.
        mQueryOptionList.add(new QueryOptions("cred.token", (mCredToken != null) ? mCredToken : (BaselineApp.getToken() == null)
                ? mDatabase.getUserSettings("token").getValue() : BaselineApp.getToken().getToken()));
        return mQueryOptionList;
    }


    /**
     * Unset fields give storeId 0 and a null token, which send the request to the configured and
     * stored fallbacks.
     */
    public static class CreateNametuneRequestBuilder extends BaseRequest.BaseRequestBuilder {
        /** store front id**/
        private int storeId;
        /** Token**/
        private String credToken;
        /**
         * name which has to be built by the server
         */
        private String name;
        /** Language of the name tune**/
        private String language;

        private CreateNametuneRequestBuilder self(){
            return this;
        }

        @Override
        public BaseRequest build(final Context context) {
            return new CreateNametuneRequest(context, storeId, credToken, name, language);
        }
        public CreateNametuneRequestBuilder language(final String language){
            this.language = language;
            return self();
        }

        public CreateNametuneRequestBuilder name(final String name){
            this.name = name;
            return self();
        }

        public CreateNametuneRequestBuilder storeId(final int storeId){
            this.storeId = storeId;
            return self();
        }

        public CreateNametuneRequestBuilder credToken(final String credToken){
            this.credToken = credToken;
            return self();
        }
    }
}
