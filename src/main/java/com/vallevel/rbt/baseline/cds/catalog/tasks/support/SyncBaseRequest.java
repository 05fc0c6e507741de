package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

/**
 * Base of the blocking requests: executeSync() waits for the answer and returns it.
 */
public abstract class SyncBaseRequest {

    protected Context mContext;

    protected SyncBaseRequest(Context context) {
        mContext = context;
    }

    public abstract Object executeSync();

    protected abstract List<QueryOptions> getQueryOptions();

    /**
     * Builder of a blocking request; each request's builder adds its own setters.
     */
    public static abstract class BaseRequestBuilder {

        public abstract SyncBaseRequest build(Context context);
    }
}
