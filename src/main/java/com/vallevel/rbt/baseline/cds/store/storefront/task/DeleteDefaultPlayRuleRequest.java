/*
 * Deletes one play rule by id and reports the result either as a caller-specific event or as a
 * general delete event, optionally also through a presenter callback. The builder picks one of
 * three constructors, based on the type, presenter and caller flag it holds. execute() resets the
 * attempt counter and calls RequestAPI(). On an expired token, RequestAPI() refreshes the token
 * synchronously, stores it in BaselineApp and in the saved settings, and retries. postErrorEvent()
 * and the success callback both branch on isCallerDeleteReq, so each final outcome produces one
 * EventBus post of the matching family.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteCallerPlayRuleMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteCallerPlayRuleMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteDefaultPlayRuleRequest extends BaseStoreRequest {

    private PlayRule playRule;
    private String playruleId;
    /**
     * Set only by the presenter constructor. It is notified alongside the general event, and never
     * for caller deletes.
     */
    private BaseLineAPICallBack<DeleteMessageEvent> mCallBack;
    private String callerId;
    private String songId;
    /**
     * Chooses the event family. True posts a DeleteCallerPlayRuleMessageEvent; false posts a
     * DeleteMessageEvent tagged with type.
     */
    private boolean isCallerDeleteReq;
    /**
     * Kept per request. execute() resets it, and three attempts are allowed
     * before an expired token is reported as a failure.
     */
    private int retryCount = 0;
    /**
     * Null when the request is built with a presenter, because that constructor does not set it.
     * The other constructors set NORMAL_RBT or the given type.
     */
    private Constants.Play_Rule_Type type;
    /**
     * Each request opens its own settings source from the application context. It supplies the
     * token fallback and persists a refreshed token.
     */
    UserSettingsDataSource db;

    /**
     * Presenter form: isCallerDeleteReq stays false and callerId stays unset, so results go to
     * DeleteMessageEvent and to the presenter.
     */
    public DeleteDefaultPlayRuleRequest(Context pContext, BaseLineAPICallBack<DeleteMessageEvent> presenter, String pPlayruleId, String pSongId) {
        super(pContext);
        mCallBack = presenter;
        playruleId = pPlayruleId;
        songId = pSongId;
        db = new UserSettingsDataSource(Utils.mContext);
    }

    /**
     * Non-presenter form that fixes the type to NORMAL_RBT.
     */
    public DeleteDefaultPlayRuleRequest(Context pContext, String pPlayruleId, boolean isCallerRequest, String callerId, String songId) {
        super(pContext);
        this.playruleId =pPlayruleId;
        this.callerId = callerId;
        this.songId = songId;
        isCallerDeleteReq = isCallerRequest;
        db = new UserSettingsDataSource(Utils.mContext);
        type = Constants.Play_Rule_Type.NORMAL_RBT;
    }

    public DeleteDefaultPlayRuleRequest(Context pContext, String pPlayruleId, boolean isCallerRequest, String callerId, String songId, Constants.Play_Rule_Type type) {
        super(pContext);
        this.playruleId =pPlayruleId;
        this.callerId = callerId;
        this.songId = songId;
        isCallerDeleteReq = isCallerRequest;
        db = new UserSettingsDataSource(Utils.mContext);
        this.type = type;
    }

    public static DeleteDefaultPlayRuleRequestBuilder newRequest() {
        return new DeleteDefaultPlayRuleRequestBuilder();
    }

    /**
     * Converts the Retrofit error once and posts it in the same event family the success path
     * would use. A presenter, if present, gets failed() only on the non-caller branch.
     */
    private void postErrorEvent(RetrofitError retrofitError){
        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
        if (isCallerDeleteReq) {
            EventBus.getDefault().post(new DeleteCallerPlayRuleMessageEvent(Constants.Result.FAILURE, errorResponse));
        } else {
            DeleteMessageEvent event = new DeleteMessageEvent(Constants.Result.FAILURE, errorResponse);
            event.setType(type);
            EventBus.getDefault().post(event);
            if(mCallBack != null){
                mCallBack.failed(errorResponse);
            }
        }

    }

    void RequestAPI(){
        // Incremented before sending. Starting from 0 after execute(), attempts are numbered 1, 2
        // and 3, and a third failure with an expired token is posted rather than retried.
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doDeleteDefaultPlayRule(Configuration.SERVER_NAME_STORE, Configuration.getVersion() , playruleId, new BaseLineCallBack<DeleteCallerPlayRuleMessage>() {

                                                                                             @Override
                                                                                             public void failure(RetrofitError retrofitError) {
                                                                                                 ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                                                                                                 if(retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED){
                                                                                                     String mdsisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                                                                                                     AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(mdsisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(Utils.mContext).executeSync();
                                                                                                     // If the refresh returns no token string, retries
                                                                                                     // stop and the original Retrofit error is reported.
                                                                                                     if(authenticationToken.getToken() != null){
                                                                                                         BaselineApp.setToken(authenticationToken);
                                                                                                         // The new token is also written to the saved "token"
                                                                                                         // setting, so the fallback in getQueryOptions()
                                                                                                         // matches the token held in BaselineApp.
                                                                                                         db.updateSettings(new UserSettings("token", authenticationToken.getToken() ));
                                                                                                         RequestAPI();
                                                                                                     }else{
                                                                                                         postErrorEvent(retrofitError);
                                                                                                     }
                                                                                                 }else{
                                                                                                     postErrorEvent(retrofitError);
                                                                                                 }
                                                                                             }

                                                                                             @Override
                                                                                             public void success(DeleteCallerPlayRuleMessage deleteMessage, Response response) {

                                                                                                 // The response body is not read here. The caller
                                                                                                 // event is built from the callerId and songId the
                                                                                                 // request was made with, so subscribers can locate
                                                                                                 // the removed entry.
                                                                                                 if(isCallerDeleteReq){
                                                                                                     DeleteCallerPlayRuleMessage message = new DeleteCallerPlayRuleMessage();
                                                                                                     message.setCallerId(callerId);
                                                                                                     message.setSongId(songId);
                                                                                                     EventBus.getDefault().post(new DeleteCallerPlayRuleMessageEvent(Constants.Result.SUCCESS, message));
                                                                                                 } else {
                                                                                                     // A new, empty DeleteMessage is posted. The
                                                                                                     // non-caller event therefore conveys success and the
                                                                                                     // rule type, but no server data.
                                                                                                     DeleteMessage message = new DeleteMessage();
                                                                                                     DeleteMessageEvent event = new DeleteMessageEvent(Constants.Result.SUCCESS, message);
                                                                                                     event.setType(type);
                                                                                                     EventBus.getDefault().post(event);
                                                                                                     if(mCallBack != null)
                                                                                                        mCallBack.success(event);
                                                                                                 }

                                                                                             }
                                                                                         }
        );

    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Resets the budget so that each execute() gets three attempts.
        retryCount = 0;
        Validate();
        RequestAPI();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> params = new ArrayList<QueryOptions>();
        params.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The token held by BaselineApp takes precedence; the saved "token" setting is read only
        // when that token is null.
        params.add(new QueryOptions("cred.token",BaselineApp.getToken() == null ? db.getUserSettings("token").getValue(): BaselineApp.getToken().getToken()));
        return params;
    }

    public static class DeleteDefaultPlayRuleRequestBuilder extends BaseRequestBuilder {

        private String playruleId;
        private PlayRule playRule;
        private BaseLineAPICallBack<DeleteMessageEvent> presenter;
        private String callerId;
        private String songId;
        /**
         * Forwarded only to the non-presenter constructors; the presenter constructor ignores it.
         */
        private boolean isCallerDeleteReq;
        private Constants.Play_Rule_Type type;
        private DeleteDefaultPlayRuleRequestBuilder self() {
            return this;
        }

        public DeleteDefaultPlayRuleRequestBuilder playruleId(final String pPlayruleId) {
            playruleId = pPlayruleId;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder playrule(final PlayRule pPlayrule) {
            playRule = pPlayrule;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder callback(final BaseLineAPICallBack<DeleteMessageEvent> pPresenter) {
            presenter = pPresenter;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder callerId(final String callerId) {
            this.callerId = callerId;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder songId(final String songId) {
            this.songId = songId;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder isCallerDeleteReq(boolean isCallerDeleteReq) {
            this.isCallerDeleteReq = isCallerDeleteReq;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder type(Constants.Play_Rule_Type type){
            this.type = type;
            return self();
        }



        @Override
        public BaseRequest build(Context context) {
            // Selection order: a non-null type other than NORMAL_RBT always takes the typed
            // constructor and drops any presenter. Otherwise, a presenter selects the presenter
            // constructor, leaving type null and ignoring callerId and the caller flag. Otherwise
            // the NORMAL_RBT constructor is used. Example: type null, presenter set and
            // isCallerDeleteReq true gives a general delete event with a null type, plus presenter
            // callbacks.
            if (type != Constants.Play_Rule_Type.NORMAL_RBT && type != null){//Check if the playruletype is not the normal one
                return new DeleteDefaultPlayRuleRequest(context,  playruleId,  isCallerDeleteReq,  callerId, songId,type);
            }
            if (presenter != null)
                return new DeleteDefaultPlayRuleRequest(context, presenter, playruleId, songId);
            else
                return new DeleteDefaultPlayRuleRequest(context, playruleId, isCallerDeleteReq, callerId, songId);

        }
    }
}
