/*
 * Fetches a return URL by sending a GET to the root path of a caller-supplied URL, which is used
 * as the Retrofit endpoint. The outcome is posted on the EventBus and also passed to an optional
 * ComboAPICall. execute() resets the retry counter, runs the empty Validate, and calls RequestAPI.
 * RequestAPI builds a fresh RestAdapter through getHostAdapter on every attempt. A failure goes to
 * handleError, which resends while fewer than three attempts have been made and otherwise reports
 * FAILURE. A success event carries the purchase body, and it adds the play rule type only for
 * PROFILE_RBT_AUTO.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.RUrlResponseDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.StoreInterceptor;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.purchase_combo_api.ComboAPICall;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.utils.Logger;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;

public class CGReturnURLRequest extends BaseStoreRequest {
    private static final Logger sLogger = Logger.getLogger(CGReturnURLRequest.class);
    /**
     * Each instance keeps its own counter. execute() resets it to zero, and each
     * RequestAPI() call adds one before sending.
     */
    private int retryCount = 0;
    /**
     * Used as the endpoint of the adapter, so the request goes to this URL's root path.
     */
    private String retuneUrl;

    /**
     * Not sent to the server; it is only carried into the success events for the receiver.
     */
    private ComboApiRequestBodySubscriptionPurchaseSelectDto comboApiRequestBodySubscriptionPurchaseSelectDto;

    /**
     * Decides which RUrlResponseEvent constructor a success uses; null, as left by the first
     * constructor, takes the branch without the type.
     */
    private Constants.Play_Rule_Type type;
    /**
     * Optional; it is null unless the five-argument constructor is used, and then results reach
     * only the EventBus.
     */
    private ComboAPICall comboAPICall;
    public CGReturnURLRequest(final Context context, final String retuneUrl) {
        super(context);
        this.retuneUrl = retuneUrl;
    }

    public CGReturnURLRequest(final Context context, final String retuneUrl, ComboApiRequestBodySubscriptionPurchaseSelectDto comboApiRequestBodySubscriptionPurchaseSelectDto, Constants.Play_Rule_Type type) {
        super(context);
        this.retuneUrl = retuneUrl;
        this.comboApiRequestBodySubscriptionPurchaseSelectDto = comboApiRequestBodySubscriptionPurchaseSelectDto;
        this.type = type;
    }

    public CGReturnURLRequest(final Context context, final String retuneUrl, ComboApiRequestBodySubscriptionPurchaseSelectDto comboApiRequestBodySubscriptionPurchaseSelectDto, Constants.Play_Rule_Type type, ComboAPICall comboAPICall) {
        super(context);
        this.retuneUrl = retuneUrl;
        this.comboApiRequestBodySubscriptionPurchaseSelectDto = comboApiRequestBodySubscriptionPurchaseSelectDto;
        this.type = type;
        this.comboAPICall = comboAPICall;
    }


    /**
     * Headers added by the StoreInterceptor to each call: the configured user agent, a JSON Accept
     * header, and the storefront id as a decimal string.
     */
    private static Map<String, String> getHeadersForXML() {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", Configuration.getUserAgent());
        headers.put("Accept", "application/json");
        headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));
        return headers;
    }

    /**
     * A non-null error response is retried until retryCount reaches three. A null response fails
     * at once. Trace: execute sets 0, and the first send makes it 1, so errors at 1 and 2 resend,
     * and the error at 3 posts FAILURE. That is at most three sends.
     */
    private void handleError(ErrorResponse errorResponse) {

        if (errorResponse != null) {
            if (retryCount < 3) {
                RequestAPI();
            } else {
                EventBus.getDefault()
                        .post(new RUrlResponseEvent(Constants.Result.FAILURE, errorResponse));
                // The callback gets failures through the same rurlSuccess method; the event's
                // Result tells them apart.
                if (comboAPICall != null) {
                    comboAPICall.rurlSuccess(new RUrlResponseEvent(Constants.Result.FAILURE, errorResponse));
                }
            }
        } else {
            EventBus.getDefault()
                    .post(new RUrlResponseEvent(Constants.Result.FAILURE, errorResponse));
            if (comboAPICall != null) {
                comboAPICall.rurlSuccess(new RUrlResponseEvent(Constants.Result.FAILURE, errorResponse));
            }
        }
    }

    public static CGReturnURLRequestBuilder newRequest() {
        return new CGReturnURLRequestBuilder();
    }

        /**
         * The counter goes up before the asynchronous send, so it includes the attempt in flight.
         * Retries re-enter here from the failure callback through handleError.
         */
        void RequestAPI() {

            retryCount ++;
            getHostAdapter(retuneUrl)
                    .create(General.class).getReturnUrl( new BaseLineCallBack<RUrlResponseDto>() {

                        @Override
                        public void failure(RetrofitError error) {
                            handleError(ErrorHandler.getErrorResponseFromRetrofitError(error));
                        }

                        @Override
                        public void success(RUrlResponseDto responseDto, Response response) {

                            // Only PROFILE_RBT_AUTO puts the type into the event; any other value,
                            // or null, omits it.
                            if (type == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {

                                EventBus.getDefault()
                                        .post(new RUrlResponseEvent(Constants.Result.SUCCESS, responseDto, comboApiRequestBodySubscriptionPurchaseSelectDto, type));
                                if (comboAPICall != null) {
                                    comboAPICall.rurlSuccess(new RUrlResponseEvent(Constants.Result.SUCCESS, responseDto, comboApiRequestBodySubscriptionPurchaseSelectDto, type));
                                }

                            } else {
                                EventBus.getDefault()
                                        .post(new RUrlResponseEvent(Constants.Result.SUCCESS, responseDto, comboApiRequestBodySubscriptionPurchaseSelectDto));
                                if (comboAPICall != null) {
                                    comboAPICall.rurlSuccess(new RUrlResponseEvent(Constants.Result.SUCCESS, responseDto, comboApiRequestBodySubscriptionPurchaseSelectDto));
                                }
                            }
                        }
                    });

        }
    /**
     * No checks; a null URL reaches the adapter builder unchanged.
     */
    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // The reset gives a reused instance a fresh three-attempt budget.
        retryCount = 0;
        Validate();
        RequestAPI();

    }
    /**
     * Creates a new OkHttpClient each time, with 100-second read and connect timeouts, plus the
     * shared headers, Gson converter and configured log level.
     */
    public RestAdapter getHostAdapter(String endPointURL) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);

        return new RestAdapter.Builder().setClient(new OkClient(okHttpClient))
                .setRequestInterceptor(new StoreInterceptor(CGReturnURLRequest.getHeadersForXML(), null))
                .setLogLevel(Configuration.getRestLogLevel())
                .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                .setEndpoint(endPointURL)
                .build();
    }
    /**
     * Not used by this request, which builds its own adapter instead of going through
     * HttpClientService.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        return null;
    }

    /**
     * Any setter left uncalled stays null; that is how a missing callback selects the
     * four-argument constructor.
     */
    public static class CGReturnURLRequestBuilder extends BaseRequest.BaseRequestBuilder {

            private String returnUrl;

            private Constants.Play_Rule_Type type;
            private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
        private ComboAPICall comboAPICall;



            private CGReturnURLRequestBuilder self() {
                return this;
            }

            @Override
            public BaseRequest build(Context context) {
                // The two branches differ only in whether the ComboAPICall is passed on.
                if (comboAPICall != null) {
                    return new CGReturnURLRequest(context, returnUrl, requestBody, type, comboAPICall);
                } else {
                    return new CGReturnURLRequest(context, returnUrl, requestBody, type);
                }
            }

            public CGReturnURLRequestBuilder purchaseComboBody(ComboApiRequestBodySubscriptionPurchaseSelectDto puchaseComboRequestBody) {
                requestBody = puchaseComboRequestBody;
                return self();
            }

            public CGReturnURLRequestBuilder callBack(ComboAPICall comboAPICall) {
                this.comboAPICall = comboAPICall;
                return self();
            }


            public CGReturnURLRequestBuilder returnUrl(final String returnUrl) {
                this.returnUrl = returnUrl;
                return self();
            }

            public CGReturnURLRequestBuilder setType(final Constants.Play_Rule_Type type) {
                this.type = type;
                return self();
            }

        }

        /**
         * The GET path "/" is relative to the endpoint URL; the result arrives asynchronously
         * through the callback.
         */
        public interface General {
            @GET("/")
            void getReturnUrl(

                    Callback<RUrlResponseDto> returnUrlTaskCallBack);
        }

    }
