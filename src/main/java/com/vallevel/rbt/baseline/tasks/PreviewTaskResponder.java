package com.vallevel.rbt.baseline.tasks;

/**
 * Feedback for asynchronous task completion status for downloading a preview file
 */
public interface PreviewTaskResponder {

    /**
     * Invoked when the preview file is succesfully downloaded
     */
    void previewLoadedSuccesfully();

    /**
     * Invoked when the download of the preview file fails
     */
    void previewLoadingFailed();

    /**
     * Invoked when the preview file was successfully played all throughtout
     */
    void previewCompleted();

}
