/*
 * Retrieves a subscriber's credit record for a store and publishes it as a UserCreditEvent on the
 * default EventBus. The builder from newRequest() gathers msisdn, storeId and the activeOnly flag.
 * Because the constructor takes only the two ids, build copies the flag onto the request through
 * setActiveOnly. execute() validates the ids, builds query options from the fields and issues the
 * call, and only a non-null CreditDTO is posted.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.CreditDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UserCreditEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class GetUserCreditsRequest extends BaseStoreRequest {

    String msisdn, storeId;
    /**
     * Off by default; when false, the active_only parameter is left out of the query rather than
     * sent as false.
     */
    boolean activeOnly = false;

    public GetUserCreditsRequest(Context context, String storeId, String msisdn) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
    }

    public static GetUserCreditsTaskBuilder newRequest(){

        return new GetUserCreditsTaskBuilder();
    }

    /**
     * Throws NullPointerException when Utils.isEmpty holds for msisdn, then for storeId, so an
     * empty string is rejected just like null.
     */
    @Override
    protected void Validate() {

        if (Utils.isEmpty(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        }
        if (Utils.isEmpty(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        // Validate runs first, so invalid ids throw on the caller's thread before any request is
        // started.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserCreditsTask(Configuration.SERVER_NAME_STORE
                , Configuration.getVersion(), new BaseLineCallBack<CreditDTO>() {
                    @Override
                    public void success(CreditDTO credit, Response response) {
                        // A null body posts nothing; only success is overridden in this callback.
                        if (credit != null) {
                            EventBus.getDefault().post(new UserCreditEvent(Constants.Result.SUCCESS, credit));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", storeId));
        // The list returned by append replaces the local one, and active_only is added after it.
        // The options therefore end up as store_id, then the "cred" msisdn entry, then active_only
        // when it is set.
        queryOptions = NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("msisdn", msisdn), "cred");
        if (activeOnly) {
            queryOptions.add(new QueryOptions("active_only", activeOnly));
        }
        return queryOptions;
    }

    public boolean isActiveOnly() {
        return activeOnly;
    }

    public void setActiveOnly(boolean activeOnly) {
        this.activeOnly = activeOnly;
    }

    public static class GetUserCreditsTaskBuilder extends BaseRequest.BaseRequestBuilder {

        String msisdn, storeId;
        boolean activeOnly = false;

        /**
         * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed
         * into the primitive field.
         */
        public GetUserCreditsTaskBuilder activeOnly(Boolean activeOnly) {
            this.activeOnly = activeOnly;
            return GetUserCreditsTaskBuilder.this.self();
        }

        private GetUserCreditsTaskBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {

            // Any id not set on the builder reaches the constructor as null and is caught later by
            // Validate, not here.
            GetUserCreditsRequest task = new GetUserCreditsRequest(context, storeId, msisdn);
            task.setActiveOnly(activeOnly);
            return task;
        }

        public GetUserCreditsTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return GetUserCreditsTaskBuilder.this.self();
        }
        public GetUserCreditsTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return GetUserCreditsTaskBuilder.this.self();
        }
    }
}
