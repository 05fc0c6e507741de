/*
 * Gates app start on a set of runtime permissions and records any app-invite deep link on the way.
 * onCreate binds views and asks Google Play services for an invitation; its callback stores a deep
 * link on the application when one is found, then either launches SplashActivity or, on API 23+
 * with a permission from Constants.permission missing, shows an explanation dialog after a delay.
 * Choosing OK in the dialog, or tapping the OK button, installs a PermissionInterface and requests
 * the missing permissions. onRequestPermissionsResult sends the outcome to that interface: all
 * granted goes to the splash screen, a denial shows the dialog again, and a permanent denial shows
 * a snackbar linking to settings. The shared "firstrun" preference and systemPermissionShown flag
 * decide which of these paths runs.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.PermissionInterface;

import java.util.ArrayList;

public class MPermissionsInformationActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    private static final int REQUEST_CODE = 1001;
    public static final String TAG = "fromPermissionActivity";
    @Bind(R.id.layoutPermissionsInfoRoot)
    LinearLayout permissionInfoRootLayout;
    @Bind(R.id.splashLayout)
    RelativeLayout splashLayout;
    /**
     * Null until initCheckAppPermissions runs; requestAppPermissions calls it synchronously, so it
     * must be set before any request.
     */
    private PermissionInterface mPermissionInterface;
    @Bind(R.id.splash_text)
    CustomTextView splashText;
    private LinearLayout rootLayout;
    private CustomTextView helpText;
    private SharedPreferences prefs;
    /**
     * Holds the most recently shown permission dialog so it can be dismissed before a replacement
     * is shown and in onDestroy.
     */
    private AlertDialog dialog;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True from the moment requestPermissions is called until its result arrives; while true, the
     * invitation callback and onRestart skip routing so no dialog or splash screen opens over the
     * system prompt.
     */
    private boolean systemPermissionShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        Log.d("MPermissions", "oncreate");

        setContentView(R.layout.activity_mpermissions);
        // Must follow setContentView, because binding looks the ids up in the layout just set;
        // splashText is used on the next line.
        ButterKnife.bind(this);
        setFont(splashText, R.string.font_roboto_medium);

        // Nothing is routed from onCreate itself; the splash screen or the dialog appears only
        // once the invitation callback runs.
        setupFirebaseDeepLink();
    }


    /**
     * The string resource holds an asset path, and a new Typeface is loaded from assets on each
     * call.
     */
    public void setFont(TextView textView, int fontID) {
        textView.setTypeface(Typeface.createFromAsset(getAssets(), getString(fontID)));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only this one error code closes the activity; any other failure code is ignored here.
        if (connectionResult != null && connectionResult.getErrorCode() == 13) {
            finish();
        }
    }

    private void setupFirebaseDeepLink() {
        // enableAutoManage ties connect and disconnect to this activity's lifecycle and reports
        // failures it cannot resolve to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();

        // Passing false means the deep link is not opened automatically; it is only stored on the
        // application below.
        AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, this, false)
                .setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
                    @Override
                    public void onResult(@NonNull AppInviteInvitationResult result) {

                        // Without a successful invitation nothing is stored, but the routing below
                        // still runs.
                        if (result.getStatus().isSuccess()) {
                            // Extract deep link from Intent
                            Intent intent = result.getInvitationIntent();
                            String deepLink = AppInviteReferral.getDeepLink(intent);

                            Log.d(TAG, "DeepLink: " + deepLink);
                            BaselineApp baselineApp = (BaselineApp) getApplicationContext();
                            baselineApp.setDeepLinkURL(deepLink);
                        }

                        if (!systemPermissionShown) {

                            // Below API 23 permissions are granted at install time, so the check
                            // is skipped and the splash screen opens.
                            if (Build.VERSION.SDK_INT >= 23 && !isPermissionsGranted()) {
                                Log.d("MPermissions", "check permission");
                                showPermissionsDialog();
                            } else {
                                Log.d("MPermissions", "dont check permission");
                                gotoSplashScreen();
                            }
                        }
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionsGranted() {

        // Returns true only when every entry is granted; an empty permission array also returns
        // true.
        String[] permissions = Constants.permission;
        ArrayList<String> isNotGotPermissions = new ArrayList<String>();

        prefs = getSharedPreferences("perms", MODE_PRIVATE);

        for (String per : permissions) {
            if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                isNotGotPermissions.add(per);
            }
        }
        if (isNotGotPermissions.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Waits 1500 ms before building the dialog, and any exception thrown while building or showing
     * it is caught and dropped, leaving the screen without a dialog.
     */
    private void showPermissionsDialog() {
        rootLayout = (LinearLayout) findViewById(R.id.permissionWindowLayout);
        helpText = (CustomTextView) findViewById(R.id.registration_help_text2);

        helpText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("MPermissions", "post linear");

                try {
                    addPermissionInfoToDialogView(rootLayout);
                } catch (Exception e) {

                }
            }
        }, 1500);
    }

    private void gotoSplashScreen() {
        Intent i = new Intent(MPermissionsInformationActivity.this, SplashActivity.class);
        // Clearing the task removes this activity, so pressing back from SplashActivity does not
        // return here.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    @TargetApi(Build.VERSION_CODES.M)
    private LinearLayout addPermissionInfoToDialogView(LinearLayout rootLayout) {

        // The inflated layout's own children are removed so that it holds only the permission rows
        // added below.
        LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_layout_mpermission, null);
        Log.d("mpermission", "addPermissionInfoToDialogView: ");
        dialogLayout.removeAllViews();

        String[] permissions = Constants.permission;
        ArrayList<String> isNotGotPermissions = new ArrayList<String>();

        // Recomputed on each call, so a dialog shown again after a denial lists only the
        // permissions still missing.
        for (String per : permissions) {
            Log.d("mpermission", "per " + per);
            if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                isNotGotPermissions.add(per);
            }
        }

        for (String permission : isNotGotPermissions) {

            Log.d("Permission", permission);

            LinearLayout per_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_item_mpermission, null);
            TextView title = (TextView) per_layout.findViewById(R.id.dialogPermissionTitle);
            // A permission outside the three cases in getPermissionTitle and getPermissionSubtitle
            // gets a row with empty text.
            title.setText(getPermissionTitle(permission));
            TextView subTitle = (TextView) per_layout.findViewById(R.id.dialogPermissionSubTitle);
            subTitle.setText(getPermissionSubtitle(permission));
            dialogLayout.addView(per_layout);


        }
        // Turns dp into pixels for the dialog padding; at density 2.0 the paddings are 38, 10, 28
        // and 10 px.
        float scale = getResources().getDisplayMetrics().density;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.permissions_info_title));
        builder.setView(dialogLayout, (int) (19 * scale), (int) (5 * scale), (int) (14 * scale), (int) (5 * scale));
        builder.setPositiveButton(getString(R.string.permission_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                initCheckAppPermissions();
            }
        });
        builder.setNegativeButton(getString(R.string.permission_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // With cancelling off, back and outside taps do not close the dialog, so one of its two
        // buttons has to be chosen.
        builder.setCancelable(false);


        // A dialog still on screen, as when onNotPermitted rebuilds it, is dismissed before the
        // reference is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();

        return dialogLayout;
    }

    @OnClick(R.id.btnOkPermission)
    public void allowPermissionClicked(View v) {

        initCheckAppPermissions();
    }

    @OnClick(R.id.btnCancelPermission)
    public void cancelPermissionClicked(View v) {

        finish();

    }

    /**
     * Makes splashLayout visible, installs the three outcome callbacks, and only then requests,
     * because requestAppPermissions may call a callback before it returns.
     */
    public void initCheckAppPermissions() {
        splashLayout.setVisibility(View.VISIBLE);
        mPermissionInterface = new PermissionInterface() {
            @Override
            public void onPermitted() {
                gotoSplashScreen();
            }

            @Override
            public void onNotPermitted() {
                // Rebuilds and shows the explanation dialog, so each plain denial leads back to
                // the same prompt.
                LinearLayout rootLayout = (LinearLayout) findViewById(R.id.permissionWindowLayout);
                addPermissionInfoToDialogView(rootLayout);
            }

            @Override
            public void onNeverAskAgain() {

                // Reached when a permission can no longer be requested from the app, so the
                // snackbar sends the user to system settings.
                showSnackBarForPermission();
            }
        };
        requestAppPermissions();
    }

    /**
     * Maps the three known permissions to subtitle strings; any other value returns an empty
     * string.
     */
    private String getPermissionSubtitle(String permission) {
        String subTitle = "";
        switch (permission) {

            case Manifest.permission.READ_CONTACTS:
                subTitle = getString(R.string.contacts_permission_subtitle);
                break;

            case Manifest.permission.READ_PHONE_STATE:
                subTitle = getString(R.string.phone_permission_subtitle);
                break;

            case Manifest.permission.RECEIVE_SMS:
                subTitle = getString(R.string.message_permission_subtitle);
                break;

            default:
                break;
        }
        return subTitle;
    }

    /**
     * Same mapping as getPermissionSubtitle, but for the row title.
     */
    private String getPermissionTitle(String permission) {
        String title = "";
        switch (permission) {

            case Manifest.permission.READ_CONTACTS:
                title = getString(R.string.contacts_permission_title);
                break;

            case Manifest.permission.READ_PHONE_STATE:
                title = getString(R.string.phone_permission_title);
                break;

            case Manifest.permission.RECEIVE_SMS:
                title = getString(R.string.message_permission_title);
                break;

            default:
                break;
        }
        return title;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("MPermissions", "onStart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MPermissions", "onresume");


    }

    /**
     * Repeats the invitation callback's routing when the user comes back, for example from app
     * settings: if every permission is now granted the splash screen opens, otherwise the dialog
     * is shown again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("MPermissions", "onrestart: ");

        if (!systemPermissionShown) {

            if (Build.VERSION.SDK_INT >= 23 && !isPermissionsGranted()) {
                Log.d("MPermissions", "check permission");
                showPermissionsDialog();
            } else {
                Log.d("MPermissions", "dont check permission");
                gotoSplashScreen();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the permission info layout is visible
        if (permissionInfoRootLayout.getVisibility() != View.VISIBLE)
            super.onBackPressed();
    }

    /**
     * Opens this app's details page in system settings; if no activity handles that intent, it
     * opens the general application list instead.
     */
    protected void gotoAppSettings() {

        try {
            String packageName = getApplicationContext().getPackageName();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            final Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * The snackbar is indefinite, so it stays until dismissed, and its action opens app settings
     * via gotoAppSettings.
     */
    private void showSnackBarForPermission() {
        Log.d("Mpermission", "showSnackBarForPermission: ");
        splashLayout.setVisibility(View.VISIBLE);
        Snackbar snackbar = Snackbar
                .make(getWindow().getDecorView().findViewById(android.R.id.content),
                        "Please enable permission", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Settings", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoAppSettings();
            }
        });

        snackbar.setActionTextColor(getResources().getColor(R.color.permissions_snackbar_action_text_color));
        final View snackbarView = snackbar.getView();

        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);

        // Show the Snackbar
        snackbar.show();
    }


    /**
     * Before asking, each missing permission is checked: once "firstrun" is false, a missing
     * permission whose rationale flag is false counts as permanently denied, so onNeverAskAgain
     * runs and no request is made. On the first run a false rationale is the normal state before
     * any request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestAppPermissions() {

        String[] permissions = Constants.permission;
        ArrayList<String> isNotGotPermissions = new ArrayList<String>();

        prefs = getSharedPreferences("perms", MODE_PRIVATE);

        for (String per : permissions) {
            if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                isNotGotPermissions.add(per);
                boolean neverAskAgain = shouldShowRequestPermissionRationale(per);
                // Example: after an earlier result stored firstrun=false, READ_CONTACTS is missing
                // and the user chose not to be asked again, so the rationale is false and the
                // snackbar appears.
                if (!prefs.getBoolean("firstrun", true) && !neverAskAgain) {
                    mPermissionInterface.onNeverAskAgain();
                    return;
                }
            }
        }

        // With nothing missing the callback runs straight away; otherwise only the missing
        // permissions are requested.
        if (isNotGotPermissions.size() == 0) {
            mPermissionInterface.onPermitted();
            return;
        } else {
            systemPermissionShown = true;
            requestPermissions(isNotGotPermissions.toArray(new String[isNotGotPermissions.size()]), REQUEST_CODE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The system prompt has closed, so routing from onRestart and the invitation callback may
        // run again.
        systemPermissionShown = false;
        prefs = getSharedPreferences("perms", MODE_PRIVATE);

        boolean granted = false;
        // Empty results mean the request was interrupted, which counts as denied.
        boolean notPermitted = grantResults.length == 0;
        boolean neverAskAgain = false;

        switch (requestCode) {
            case REQUEST_CODE: {
                // Outcomes rank as never-ask-again, then denied, then granted. Example:
                // READ_CONTACTS granted and READ_PHONE_STATE denied with rationale true sets
                // notPermitted, so the dialog is shown again.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //Check is it Never Ask again
                        boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[i]);

                        // The "firstrun" check mirrors requestAppPermissions: a false rationale
                        // only means never-ask-again after a result has been recorded once.
                        if (!prefs.getBoolean("firstrun", true) && !shouldShowRequestPermissionRationale) {
                            neverAskAgain = true;
                        } else {
                            notPermitted = true;
                        }
                    }
                }
                if (mPermissionInterface == null) {
                    // Recreated instance: the deep-link callback from onCreate does the routing.
                } else if (neverAskAgain) {
                    mPermissionInterface.onNeverAskAgain();
                } else if (notPermitted) {
                    mPermissionInterface.onNotPermitted();
                } else {
                    mPermissionInterface.onPermitted();
                }
                // Cleared after the first result, whatever its outcome, so later denials with a
                // false rationale count as permanent; commit writes the value synchronously.
                prefs.edit().putBoolean("firstrun", false).commit();
                break;
            }
        }
    }

    /**
     * Returns false at the first denied entry; an empty results array returns true.
     */
    private boolean isAllPermissionsGranted(String[] permissions, int[] grantResults) {
        for (int results : grantResults) {
            if (results == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible dialog so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

}
