/*
 * Reports an outcome by calling a return URL with a status_code query parameter added, then hands
 * the parsed OfflineCGDTO, or the mapped error, to an EventCallback as an OfflineCGSetTuneEvent.
 * The host differs from one request to the next, so RequestAPI splits the URL into an endpoint and
 * a raw path and has getHostAdapter build a fresh RestAdapter each time. Callers create the
 * request through the builder, which holds the return URL, the status and the callback until
 * build(). Results go only to the callback and are dropped when it is null.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.StoreInterceptor;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Logger;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Path;

public class CGOfflineRURLRequest extends BaseStoreRequest {

    /**
     * Can be null; both Retrofit callback branches check it before use.
     */
    private final EventCallback event;
    /**
     * RequestAPI rewrites this field in place when it appends the status_code parameter.
     */
    private String returnUrl;
    private String statusCode;
    /**
     * Each request keeps its own counter; each execute() resets it to zero.
     */
    private int retryCount = 0;
    private static final Logger sLogger = Logger.getLogger(CGOfflineRURLRequest.class);

    public CGOfflineRURLRequest(Context context, String returnUrl, String statusCode, EventCallback event){
        super(context);
        this.returnUrl = returnUrl;
        this.statusCode = statusCode;
        this.event = event;
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Returns null; this request sets up its adapter in getHostAdapter and does not use query
        // options.
        return null;
    }

    @Override
    public void execute() {

        retryCount = 0;
        Validate();
        RequestAPI();
    }

    @Override
    protected void Validate() {

    }

    public interface General {

        /**
         * The adapter's endpoint is the return URL's scheme and host; the path, query included,
         * goes in as it is.
         */
        @GET("/{path}")
        void getReturnUrl(@Path(value = "path", encode = false) String path, BaseLineCallBack<OfflineCGDTO> cb);

    }

    /**
     * returnUrl must be set before execute(), because the first line here calls contains() on it.
     */
    void RequestAPI() {
        // Joins with "&" when returnUrl already has a query part, else with "?". For example,
        // "...?a=1" with status "S" becomes "...?a=1&status_code=S".
        returnUrl = returnUrl + (returnUrl.contains("?") ? "&" : "?") + "status_code=" + statusCode ;
        retryCount++;
        // A new adapter and OkHttp client are built on each call, because the endpoint is the
        // per-request URL's host. The rest of the URL is the path, so nothing follows the status.
        int queryStart = returnUrl.indexOf('?');
        int pathStart = returnUrl.indexOf('/', returnUrl.indexOf("://") + 3);
        // A URL with no slash after the host, or with a slash only inside the query, counts as
        // having no path. The endpoint is then everything before "?", and the path is the query
        // itself, starting with "?".
        boolean noPath = pathStart < 0 || pathStart > queryStart;
        General service = getHostAdapter(returnUrl.substring(0, noPath ? queryStart : pathStart)).create(General.class);
        service.getReturnUrl(noPath ? returnUrl.substring(queryStart) : returnUrl.substring(pathStart + 1), new BaseLineCallBack<OfflineCGDTO>() {
            @Override
            public void failure(RetrofitError retrofitError) {

                if(event != null) {
                    ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                    event.eventCallback(new OfflineCGSetTuneEvent(Constants.Result.FAILURE,errorResponse));
                }

            }

            @Override
            public void success(OfflineCGDTO offlineCGDTO, Response response) {

                if(event != null)
                event.eventCallback(new OfflineCGSetTuneEvent(Constants.Result.SUCCESS,offlineCGDTO));
            }
        });

    }

    /**
     * The headers are the user agent, a JSON Accept header and the storefront id from
     * Configuration; StoreInterceptor adds them to each call made through the adapter.
     */
    private static Map<String, String> getHeadersForXML() {
        Map<String, String> headers = new HashMap<>();

        headers.put("User-Agent", Configuration.getUserAgent());
        headers.put("Accept", "application/json");
        headers.put("X-Storefront", Integer.toString((Configuration.getStorefrontID())));
        return headers;
    }

    /**
     * A non-null error calls RequestAPI again while the counter is below 3. Otherwise, and always
     * for a null error, it posts a FAILURE RUrlResponseEvent on the EventBus.
     */
    private void handleError(ErrorResponse response){

        if (response != null) {
            if (retryCount < 3) {

                RequestAPI();

            }else{
                EventBus.getDefault().post(new RUrlResponseEvent(Constants.Result.FAILURE, response));

            }
        }else{

            EventBus.getDefault().post(new RUrlResponseEvent(Constants.Result.FAILURE, response));

        }
    }

    public static CGOfflineRURLRequestBuilder newRequest() {
        return new CGOfflineRURLRequestBuilder();
    }

    public  static class CGOfflineRURLRequestBuilder extends BaseRequest.BaseRequestBuilder{

        private CGOfflineRURLRequestBuilder self() {return this;}
        private EventCallback event;
        private String returnUrl;
        private String statusCode;

        @Override
        public BaseRequest build(Context context) {
            return new CGOfflineRURLRequest( context, this.returnUrl,this.statusCode,event);
        }

        public CGOfflineRURLRequestBuilder callback(EventCallback event) {
            this.event = event;
            return self();
        }

        public CGOfflineRURLRequestBuilder returnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return self();
        }

        public CGOfflineRURLRequestBuilder statusCode(String statusCode) {
            this.statusCode = statusCode;
            return self();
        }
    }

    /**
     * The client gets 100-second read and connect timeouts, and the converter uses the store's
     * Gson to parse the reply into OfflineCGDTO.
     */
    public  RestAdapter getHostAdapter(String url) {

        OkHttpClient okHttpClient=new OkHttpClient();
        okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        return new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setRequestInterceptor(new StoreInterceptor(getHeadersForXML(), null))
                .setLogLevel(Configuration.getRestLogLevel())
                .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                .setEndpoint(url).build();

    }

}
