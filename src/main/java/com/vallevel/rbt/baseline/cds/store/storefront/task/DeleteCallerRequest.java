/*
 * Deletes one caller on the store by sending the caller's numeric id as a path argument. When the
 * response body is non-null it posts a SUCCESS DeleteMessageEvent on the default EventBus. Query
 * options carry the storefront id and the token held by BaselineApp under the "cred" namespace.
 * There is no retry or token refresh here.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DeleteCallerRequest extends BaseStoreRequest {

    private Caller caller;

    /**
     * The caller must be non-null before execute(), because its id is read there and Validate()
     * checks nothing.
     */
    public DeleteCallerRequest(Context pContext, Caller pCaller) {
        super(pContext);
        this.caller = pCaller;
    }

    public static DeleteCallerRequestBuilder newRequest() {
        return new DeleteCallerRequestBuilder();
    }

    private String requestBody() {
        StringBuffer requestBody = new StringBuffer();
        return requestBody.toString();
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        Validate();
        // Only success is overridden here, and a null body posts nothing. Failure handling is
        // whatever BaseLineCallBack provides.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doDeleteCaller(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), Long.toString(caller.getId()),  new BaseLineCallBack<DeleteMessage>() {


                                                                                    @Override
                                                                                    public void success(DeleteMessage deleteMessage, Response response) {
                                                                                        if (deleteMessage != null) {
                                                                                            EventBus.getDefault().post(new DeleteMessageEvent(Constants.Result.SUCCESS, deleteMessage));
                                                                                        }
                                                                                    }
                                                                                }
        );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> params = new ArrayList<QueryOptions>();
        params.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // BaselineApp must already hold a token. Unlike the sibling tasks, there is no fallback to
        // saved settings and no synchronous fetch, so getToken() returning null would throw here.
        QueryOptions token = new QueryOptions("token", BaselineApp.getToken().getToken());
        // The "cred" namespace is applied to the token option by the shared appender; the option
        // is not named with the prefix directly.
        return NamedSpacedParametersAppender.append(params, token, "cred");
    }

    public static class DeleteCallerRequestBuilder extends BaseRequestBuilder {

        private Caller caller;

        private DeleteCallerRequestBuilder self() {
            return this;
        }

        /**
         * Sets the caller whose id is deleted; build() passes it through unchanged.
         */
        public DeleteCallerRequestBuilder caller(final Caller pCaller) {
            caller = pCaller;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new DeleteCallerRequest(context, caller);
        }
    }
}
