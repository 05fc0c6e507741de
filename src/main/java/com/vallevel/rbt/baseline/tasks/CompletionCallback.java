/*
 * A SuccessCallback that runs onCompletion on both success and failure, before passing the outcome
 * on, so shared finishing work runs whichever way things end.
 */
package com.vallevel.rbt.baseline.tasks;

public abstract class CompletionCallback extends SuccessCallback {

    public CompletionCallback() {
        super();
    }

    public CompletionCallback(SuccessCallback callback) {
        super(callback);
    }

    public abstract void onCompletion();

    @Override
    public void onFailure() {
        onCompletion();
        super.onFailure();
    }

    @Override
    public void onSuccess() {
        onCompletion();
        super.onSuccess();
    }
}
