/*
 * Sends a charge to the store server and posts a SUCCESS ChargeEvent on the EventBus when a
 * non-null Charge comes back. All charge data travels as query options. These hold the configured
 * storefront id, the URL-encoded charge code and currency, and the amount with two decimals. The
 * user credential and payment detail maps are appended under the "cred" and "pay" namespaces. The
 * builder only collects values, and Validate does no checks. The options are built at execute time
 * from the fields.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Charge;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.ChargeEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.support.UrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.client.Response;

public class ChargeRequest extends BaseStoreRequest{
    
    /**
     * The maps are stored as passed, so a caller who changes them before execute changes what is
     * sent.
     */
    String code;
    double amount;
    String currency;
    Map<String, String> userCredentials;
    Map<String, String> paymentDetails;
    
    public ChargeRequest(final Context context, final String code, final double amount, final String currency, final Map<String, String> userCredentials, final Map<String, String> paymentDetails) {
        super(context);
        this.code = code;
        this.amount = amount;
        this.currency = currency;
        this.userCredentials = userCredentials;
        this.paymentDetails = paymentDetails;
    }   
    /**
     * Static entry point; the builder's unset fields become null or 0.0 in the request.
     */
    public static ChargeTaskBuilder newRequest() {
        return new ChargeTaskBuilder();
    }   
    /**
     * No checks; a null code or currency is handed to UrlBuilder.encode as is.
     */
    @Override
    protected void Validate() {
        
    }
    @Override
    public void execute() {
        Validate();
        
        // Only success is handled, and a null Charge posts no event.
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .getCharge(Configuration.SERVER_NAME_STORE,Configuration.getVersion(), "", new BaseLineCallBack<Charge>() {
                            
                    @Override
                    public void success(final Charge charge, final Response response) {
                        if (null != charge) {
                            EventBus.getDefault()
                            .post(new ChargeEvent(Constants.Result.SUCCESS, charge));
                        }
                    }
                });
    }   
    
    @Override
    public List<QueryOptions> getQueryOptions() {
        // Delegates to the explicit overload with this request's fields.
        return getQueryOptions(code, amount, currency, userCredentials, paymentDetails);
    }   
    
    /**
     * Public, so options can be built from explicit values without a request instance's fields.
     */
    public List<QueryOptions> getQueryOptions(final String code, final double amount, final String currency, final Map<String, String> userCredentials, final Map<String, String > paymentDetails) {
        
        List<QueryOptions> QueryOptionsList = new ArrayList<QueryOptions>();
        
        // The store id comes from Configuration, not from the request.
        QueryOptionsList.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        QueryOptionsList.add(new QueryOptions("charge_code", UrlBuilder.encode(code)));
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 12.5 becomes
        // "12.50" and 3 becomes "3.00".
        QueryOptionsList.add(new QueryOptions("charge_amount", String.format(Locale.US, "%.2f", amount)));
        QueryOptionsList.add(new QueryOptions("charge_currency", UrlBuilder.encode(currency)));
        // Each map is added under its namespace, and the returned list replaces the current one.
        QueryOptionsList = NamedSpacedParametersAppender.append(QueryOptionsList, userCredentials, "cred");
        QueryOptionsList = NamedSpacedParametersAppender.append(QueryOptionsList, paymentDetails, "pay");

        return QueryOptionsList;
    }   
    
    /**
     * amount defaults to 0.0, which is sent as "0.00" if never set.
     */
    public static class ChargeTaskBuilder extends BaseRequest.BaseRequestBuilder {
        
        String code;
        double amount;
        String currency;
        Map<String, String> userCredentials;
        Map<String, String> paymentDetails;
        
        private ChargeTaskBuilder self() {
            return this;
        }   
        public ChargeTaskBuilder amount(double amount) {
            this.amount = amount;
            return self();
        }   
        @Override
        public BaseRequest build(final Context context) {
            return new ChargeRequest(context, code, amount, currency, userCredentials, paymentDetails);
        }   
        public ChargeTaskBuilder code(String code) {
            this.code = code;
            return self();
        }   
        public ChargeTaskBuilder currency(String currency) {
            this.currency = currency;
            return self();
        }   
        public ChargeTaskBuilder paymentDetails(Map<String, String> paymentDetails) {
            this.paymentDetails = paymentDetails;
            return self();
        }   
        public ChargeTaskBuilder userCredentials(Map<String, String> userCredentials) {
            this.userCredentials = userCredentials;
            return self();
        }   
        
    }
}
