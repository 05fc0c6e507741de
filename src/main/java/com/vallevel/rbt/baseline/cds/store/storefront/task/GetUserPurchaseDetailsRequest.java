/*
 * Requests the details of one purchase, by id, for a subscriber and store, and posts the resulting
 * PurchaseHistory as a PurchaseHistoryEvent on the default EventBus. execute() validates msisdn,
 * storeId and purchaseId, then builds query options from the first two. The purchase id is passed
 * as its own argument to the client call. The nested builder's build returns null, so instances
 * come from the constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.PurchaseHistory;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseHistoryEvent;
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

public class GetUserPurchaseDetailsRequest extends BaseStoreRequest {

    /**
     * purchaseId comes from the constructor's id parameter and is the only one of the three fields
     * not placed in the query options.
     */
    String msisdn, storeId, purchaseId ;

    public GetUserPurchaseDetailsRequest(Context context, String storeId, String msisdn, String id) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.purchaseId = id;
    }

    /**
     * Checks msisdn, then storeId, then the purchase id. Each failure is a NullPointerException,
     * and empty strings fail too, as judged by Utils.isEmpty.
     */
    @Override
    protected void Validate() {

        if (Utils.isEmpty(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        }
        if (Utils.isEmpty(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        }
        if (Utils.isEmpty(purchaseId)) {
            throw new NullPointerException("id can not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        // The second argument is Configuration's storefront id converted to a String by
        // concatenation, not the API version that the other requests here send.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserPurchaseDetails(
                Configuration.SERVER_NAME_STORE, "" + Configuration.getStorefrontID(),
                purchaseId, new BaseLineCallBack<PurchaseHistory>() {
                    @Override
                    public void success(PurchaseHistory purchaseHistory, Response response) {
                        // A null body posts nothing, and only success is overridden.
                        if (purchaseHistory != null) {
                            EventBus.getDefault().post(new PurchaseHistoryEvent(Constants.Result.SUCCESS, purchaseHistory));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", storeId));
        // append returns the list to keep, hence the reassignment, which leaves store_id first and
        // the "cred" msisdn entry after it.
        queryOptions = NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("msisdn", msisdn), "cred");
        return queryOptions;

    }

    public static GetUserPurchaseDetailsTaskBuilder newRequest(){

        return new GetUserPurchaseDetailsTaskBuilder();
    }



    public static class GetUserPurchaseDetailsTaskBuilder extends BaseRequest.BaseRequestBuilder {


        @Override
        public BaseRequest build(Context context) {
            return null;
        }
    }
}
