package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

/**
 * Result callback of a request or repository: success with the parsed result, or failure with the
 * error response.
 */
public interface BaseLineAPICallBack<T> {

    void success(T result);

    void failed(ErrorResponse errorResponse);
}
