package com.vallevel.rbt.baseline.cds.store.storefront.task;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;

/**
 * Receives the outcome of an AutoProfileTrackBatchRequest.
 */
public interface AutoProfileTracksRequestHandler {

    void autoBatchRequestCallback(AutoProfileTracksListBatchEvent event);
}
