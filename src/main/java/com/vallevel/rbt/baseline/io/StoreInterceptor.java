package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;

/**
 * Adds the given headers (User-Agent, Accept, X-Storefront) and the request's query options to
 * every store call. Query values go into the URL as given, like CatalogInterceptor.
 */
public class StoreInterceptor extends CatalogInterceptor {

    private final Map<String, String> headers;

    public StoreInterceptor(Map<String, String> headers, List<QueryOptions> queryOptions) {
        super(queryOptions);
        this.headers = headers;
    }

    @Override
    public void intercept(RequestFacade request) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        super.intercept(request);
    }
}
