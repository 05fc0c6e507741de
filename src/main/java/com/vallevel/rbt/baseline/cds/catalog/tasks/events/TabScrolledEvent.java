package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

/**
 * Posted when the user moves to another tab, so that the tabs stop their previews.
 */
public class TabScrolledEvent {
}
