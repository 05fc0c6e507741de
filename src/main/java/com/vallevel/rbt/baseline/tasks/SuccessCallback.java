/*
 * Base of a singly linked callback chain. By default onSuccess and onFailure forward to
 * mChainedCallback when one is set, so a subclass that calls super passes the outcome on. At the
 * end of the chain they do nothing.
 */
package com.vallevel.rbt.baseline.tasks;

public abstract class SuccessCallback {

    protected SuccessCallback mChainedCallback;

    protected SuccessCallback() {
    }

    protected SuccessCallback(SuccessCallback chainedCallback) {
        mChainedCallback = chainedCallback;
    }

    public void onFailure() {
        if (mChainedCallback != null) {
            mChainedCallback.onFailure();
        }
    }

    public void onSuccess() {
        if (mChainedCallback != null) {
            mChainedCallback.onSuccess();
        }
    }

    protected void setChainedCallback(SuccessCallback chainedCallback) {
        mChainedCallback = chainedCallback;
    }

}
