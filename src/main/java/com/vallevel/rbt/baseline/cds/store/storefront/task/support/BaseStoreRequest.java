package com.vallevel.rbt.baseline.cds.store.storefront.task.support;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;

/**
 * Base of the store requests. Each checks its own input in Validate() before it is sent; the
 * builders are BaseRequest's.
 */
public abstract class BaseStoreRequest extends BaseRequest {

    protected BaseStoreRequest() {
    }

    protected BaseStoreRequest(Context context) {
        super(context);
    }

    protected abstract void Validate();
}
