package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vallevel.rbt.baseline.pushnotification.NotificationHandler;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;

/**
 * In-app form of the profile tune notification, started by NotificationHandler while the app is
 * in the foreground. Enable hands the choice to NotificationHandleService as "enable_from_popup";
 * Cancel just closes. The activity has no screen of its own and ends with the dialog.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        new AlertDialog.Builder(this)
                .setMessage(intent.getStringExtra(NotificationHandler.DIALOG_TEXT))
                .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent enableIntent = new Intent(DialogActivity.this, NotificationHandleService.class);
                        enableIntent.setAction("enable_from_popup");
                        enableIntent.putExtra("NOTIFICATION_ID", intent.getIntExtra(NotificationHandler.NOTIFICATION_ID, 0));
                        enableIntent.putExtra("NOTIFICATION_TITLE", intent.getStringExtra(NotificationHandler.ACTIVE_TONE));
                        startService(enableIntent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
