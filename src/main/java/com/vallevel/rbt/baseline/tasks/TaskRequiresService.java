package com.vallevel.rbt.baseline.tasks;

/**
 * Marker interface for tasks that depend on an Android {@link android.app.Service} component.
 */
public interface TaskRequiresService {

}
