package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

import retrofit.RequestInterceptor;

/**
 * Adds the request's query options to every catalog call. Values go into the URL as given, so a
 * caller that needs encoding passes an encoded value (see UrlBuilder.encode).
 */
public class CatalogInterceptor implements RequestInterceptor {

    private final List<QueryOptions> queryOptions;

    public CatalogInterceptor(List<QueryOptions> queryOptions) {
        this.queryOptions = queryOptions;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Some requests hand over no options at all (null).
        if (queryOptions != null) {
            for (QueryOptions option : queryOptions) {
                request.addEncodedQueryParam(option.getKey(), String.valueOf(option.getValue()));
            }
        }
    }
}
