package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

/**
 * Screen changes for code that is not itself one of the base activities.
 */
public class ActivityNavigationUtils {

    /**
     * Opens registration, with skipping allowed, for a result under requestCode; the same screen
     * change as BaseNetworkActivity.showRegistrationScreen, made on the given activity.
     */
    public static void showRegistrationScreen(Activity activity, int requestCode, boolean isFinishNeeded) {
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CAN_SKIP", true);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        if (isFinishNeeded) {
            activity.finish();
        }
    }
}
