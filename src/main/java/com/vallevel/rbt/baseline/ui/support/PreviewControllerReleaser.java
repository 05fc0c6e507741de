package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * Unregisters a preview controller from the default EventBus when the activity it belongs to is
 * destroyed, so a closed screen's controller takes no more playback events.
 */
class PreviewControllerReleaser implements Application.ActivityLifecycleCallbacks {

    private final Activity mActivity;
    private final Object mController;

    private PreviewControllerReleaser(Activity activity, Object controller) {
        mActivity = activity;
        mController = controller;
    }

    static void releaseAtDestroy(Activity activity, Object controller) {
        activity.getApplication().registerActivityLifecycleCallbacks(new PreviewControllerReleaser(activity, controller));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == mActivity) {
            EventBus.getDefault().unregister(mController);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
