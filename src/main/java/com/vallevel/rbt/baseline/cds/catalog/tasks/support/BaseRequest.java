package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

/**
 * Base of the asynchronous requests. A request is made by its builder, sends its call in
 * execute(), and hands its query parameters to the client's interceptor through getQueryOptions().
 */
public abstract class BaseRequest {

    protected Context mContext;

    protected BaseRequest() {
    }

    protected BaseRequest(Context context) {
        mContext = context;
    }

    public abstract void execute();

    protected abstract List<QueryOptions> getQueryOptions();

    /**
     * Builder of a request; each request's builder adds its own setters.
     */
    public static abstract class BaseRequestBuilder {

        public abstract BaseRequest build(Context context);
    }
}
