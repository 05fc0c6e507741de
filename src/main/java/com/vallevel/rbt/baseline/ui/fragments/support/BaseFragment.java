/*
 * Supplies shared behaviour for fragments: EventBus registration tied to the fragment lifecycle,
 * progress and alert dialogs, a looping frame-animation loader, and a runtime permission request
 * through the host activity. onCreate registers the fragment and onDestroy unregisters it, so
 * subclasses must call both supers to start and stop receiving events. When SplashActivity reports
 * the app as not initialized and BaselineApp.appRestarted is still false, onCreate schedules a
 * restart that opens MPermissionsInformationActivity in a fresh task after three seconds. Each
 * show method keeps its dialog or view in a field that the matching dismiss method reads.
 */
package com.vallevel.rbt.baseline.ui.fragments.support;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.MPermissionsInformationActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.PermissionInterface;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A base fragment that registers with the EventBus and restarts the app
 * when it was not initialized.
 */
public class BaseFragment extends Fragment implements DialogInterface.OnClickListener {

    /**
     * Set by showLoadingProgress and read by dismissLoadingProgress; both stay null until the
     * first show call.
     */
    AnimationDrawable frameAnimation;
    ImageView loadingView;
    Logger sLogger = Logger.getLogger(BaseFragment.class);
    /**
     * Each holds the most recently created dialog of its kind, and every new show call replaces
     * the reference.
     */
    ProgressDialog mProgressDialog = null;
    ProgressDialog mProgressSearch = null;
    /**
     * Set by the three-argument showProgressSearch and reset to null at the end of every
     * showProgressSearch call.
     */
    private String progressMessage = null;


    /**
     * Hide the keyboard.
     * 
     * @param context
     *            the context
     * @param rootView
     *            the root view
     */
    public void hideSoftKeyBoard(Context context, View rootView) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Uses the window token of the given view, so the keyboard closes only when rootView is
        // attached to a window.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Register EventBus
     * 
     * @param object
     *            the object
     */
    public void registerEventBus(Object object) {
        EventBus.getDefault().register(object);
    }

    /**
     * Check if Event Bus registered or not , if registered then
     * automatically un register
     * 
     * @param object
     *            the object
     */
    public void checkAndUnRegister(Object object) {
        // The check lets onDestroy run for a fragment whose registration never happened without
        // calling unregister on it.
        if (EventBus.getDefault().isRegistered(object)) {
            unRegisterEventBus(object);
        }
    }

    /**
     * un-registered event bus
     * 
     * @param object
     *            the object
     */
    public void unRegisterEventBus(Object object) {
        EventBus.getDefault().unregister(object);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate, so no event reaches this fragment after it is
        // destroyed.
        checkAndUnRegister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showProgress(Context context, String message) {
        // Builds a new dialog on every call, and dismissProgress can only close the one from the
        // latest call.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dismissProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressSearch(Context context, boolean setCancelable) {
        mProgressSearch = new ProgressDialog(context, R.style.ProgressSearch);
        // The flag controls whether the back key cancels the dialog; a touch outside never cancels
        // it.
        if (setCancelable)
            mProgressSearch.setCancelable(true);
        else
            mProgressSearch.setCancelable(false);
        mProgressSearch.setCanceledOnTouchOutside(false);
        mProgressSearch.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        mProgressSearch.setIndeterminate(true);
        // Null formats hide the number and percent text under the bar.
        mProgressSearch.setProgressNumberFormat(null);
        mProgressSearch.setProgressPercentFormat(null);
        if (progressMessage != null) {
        }
        if (!mProgressSearch.isShowing()) {
            mProgressSearch.show();
            try {
                String name = "android:id/progress";
                // Looks up the framework progress-bar id by name. If the lookup or cast fails, or
                // getActivity() is null, the exception is caught and logged and the dialog stays
                // untinted.
                int id = mProgressSearch.getContext().getResources().getIdentifier(name, null, null);
                ProgressBar pb = (ProgressBar)mProgressSearch.findViewById(id);

                // MULTIPLY blends progressbar_color into the spinner drawable's existing pixels.
                pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(),R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
                Log.e("BaseFragment","progress");
            }
        }
        // Clearing here keeps a message from one call from carrying over to a later call made
        // without one.
        progressMessage=null;
    }

    public void dismissProgressSearch() {
        if (null != mProgressSearch && mProgressSearch.isShowing()) {
            mProgressSearch.dismiss();
        }
    }

    public void showProgressSearch(Context context, boolean setCancelable, String message) {
        // Stores the message before delegating, and the delegate clears it again before returning.
        progressMessage=message;
        showProgressSearch(context, setCancelable);
    }

    public void showAlertDialog(Context context, String title, String message, String buttonTxt) {

        try {
            AlertDialog.Builder alertDialogBuilderDownload = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            alertDialogBuilderDownload.setTitle(title);
            alertDialogBuilderDownload.setMessage(message);
            // Routes the positive button to onClick below; the dialog closes on that button
            // whether or not onClick does anything.
            alertDialogBuilderDownload.setPositiveButton(buttonTxt, this);
            alertDialogBuilderDownload.setCancelable(false);
            alertDialogBuilderDownload.show();



        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * No-op default for the positive button of showAlertDialog; subclasses override it to react to
     * that button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * R.drawable.loading must be an AnimationDrawable, or the cast on the drawable throws
     * ClassCastException.
     */
    public void showLoadingProgress(ImageView loadingView) {
        this.loadingView = loadingView;
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.setImageResource(R.drawable.loading);
        frameAnimation = (AnimationDrawable) this.loadingView.getDrawable();
        // false makes the frames loop until dismissLoadingProgress stops them.
        frameAnimation.setOneShot(false);
        frameAnimation.start();
    }

    public void dismissLoadingProgress() {
        // Both null checks let this run before any showLoadingProgress call.
        if (null != frameAnimation) {
            frameAnimation.stop();

        }

        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Log.d("BaseFragment","oncreate");
        // Registers on every creation, including the not-initialized case below, and onDestroy
        // undoes it.
        registerEventBus(this);
        if (SplashActivity.initialized) {
            Log.d("BaseFragment","initialized");
        } else {
            Log.d("BaseFragment","not initialized");
            // appRestarted is set before the timer is scheduled. A second fragment created during
            // the three-second wait skips this branch, so only one restart is queued.
            if(!BaselineApp.appRestarted) {
                Log.d("BaseFragment","not restared - so restart");
                BaselineApp.appRestarted = true;
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.exit_app_message), Toast.LENGTH_LONG).show();
                String configString = SharedPrefProvider.getInstance(Utils.mContext).getSharedString(Constants.APP_CONFIG_SHAREDPREF_KEY, "");
                String rbtString = SharedPrefProvider.getInstance(Utils.mContext).getSharedString(Constants.USERRBTLIST_SHAREDPREF_KEY, "");
                AppConfigDTO appDto = new Gson().fromJson(configString, AppConfigDTO.class);
                UserRBTToneListDTO userRBTToneListDTO = new Gson().fromJson(rbtString, UserRBTToneListDTO.class);

                // The TimerTask runs on the Timer's own background thread after 3000 ms.
                // Cancelling the timer first ends that thread once this single run finishes.
                final Timer restartTimer = new Timer();
                restartTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        restartTimer.cancel();
                        try {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {

                                // NEW_TASK together with CLEAR_TASK finishes every activity in the
                                // task, so MPermissionsInformationActivity starts as its only
                                // activity.
                                Intent intent = new Intent(activity, MPermissionsInformationActivity.class);
                                // Uses commitAllowingStateLoss because the host may already have
                                // saved its state by the time the timer fires.
                                activity.getSupportFragmentManager().beginTransaction().remove(BaseFragment.this).commitAllowingStateLoss();
                                //Clear all activities and start new task
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // If the removal or the start throws, the exception is logged and no
                            // restart happens.
                            sLogger.e("App restart crash from basefragment");
                        }
                    }
                }, 3000);
            }
        }

    }

    /**
     * The host activity must be a BaseActivity, since getActivity() is cast to it both here and in
     * the refusal callback.
     */
    public void initCheckAppPermissions(){
        PermissionInterface mPermissionInterface = new PermissionInterface() {
            @Override
            public void onPermitted() {
            }

            // On refusal the host activity shows its permission-not-granted alert; the granted and
            // never-ask-again cases take no action here.
            @Override
            public void onNotPermitted() {
                ((BaseActivity)getActivity()).showAlertPermissionNotGranted();
            }

            @Override
            public void onNeverAskAgain() {
            }
        };
        // Requests SMS receipt, contacts and phone state together in one isPermitted call.
        String[] listPermissions = new String[]{
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE};
        ((BaseActivity) getActivity()).isPermitted(getActivity(), listPermissions, mPermissionInterface, true, "");
    }
}
