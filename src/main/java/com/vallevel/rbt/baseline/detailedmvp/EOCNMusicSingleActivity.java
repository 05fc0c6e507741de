/*
 * Specializes the single-track screen for one flow. It reads a caller map from the launching
 * intent. Once pricing is shown, it marks the pending action as special callers and asks the
 * presenter for the special-callers dialog. The dialog's positive button sets the ringback tone
 * through the presenter, using the type stored in setPricingInfoLayout. The negative button only
 * sends analytics, dismisses the dialog and hides the progress bar.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.DialogInterface;
import android.os.Bundle;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.HashMap;

public class EOCNMusicSingleActivity extends MusicSingleActivity {

    private RingbackDTO ringbackDTO;
    private String trackId;
    private HashMap<String, String> caller;
    private Logger sLogger = Logger.getLogger(EOCNMusicSingleActivity.class);

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen instead of the default back behaviour.
        showHomeScreen(this, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
            caller = (HashMap) getIntent().getSerializableExtra("income_caller");
        sLogger.e("eocn activity");
        // The progress bar is shown only when the all-caller feature is off; the negative dialog
        // button is what hides it again.
        if (!mPresenter.configValues.isAllCallerFeatureEnabled()) {
            showProgressBar(true);
        }
    }

    @Override
    public void setPricingInfoLayout(String price, String validity, boolean taxAndRenewal) {
        super.setPricingInfoLayout(price, validity, taxAndRenewal);
        // Assigned after the superclass call and before the dialog is requested, so a positive
        // click passes SPL_CALLERS to setRBT.
        type = Constants.ButtonClick.SPL_CALLERS;
        mPresenter.showDialogSplCaller(caller, price);
    }

    @Override
    public void showDialog(String trackName, String message, String posButton, String negButton, String neutral) {

        UiUtilities.showAlertDialog(this, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Configuration configuration;
                switch (id) {
                    case DialogInterface.BUTTON_POSITIVE:
                        sLogger.e("btn +");
                        // setRBT runs on every positive click; only the analytics event below
                        // depends on the user being active.
                        mPresenter.setRBT(type);
                        if (mPresenter.singleViewModel.userIsActiveUser()) {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name)
                                    , getString(R.string.eocn_category_name), getString(R.string.eocn_action_set_rbt), getString(R.string.eocn_label_dialog));
                        }

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        sLogger.e("btn -");
                        // This event depends only on the congrats-on-subscription switch, not on
                        // whether the subscription succeeded.
                        if (mPresenter.configValues.showCongratsDialogOnSubscription()) {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name)
                                    , getString(R.string.eocn_category_name), getString(R.string.eocn_action_set_rbt), getString(R.string.eocn_label_dialog_subscription));
                        }
                        // A second event, labelled with track name and id, is sent only after a
                        // successful subscription when both config switches are on.
                        if (mPresenter.isSubscriptionSuccess && mPresenter.configValues.showCongratsDialogOnSubscription() && mPresenter.configValues.isAllCallerFeatureEnabled()) {
                            configuration = Configuration.getInstance();
                            configuration.doSendGAForEvent(Utils.mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                                    Utils.mContext.getString(R.string.all_caller_feature_eocn_category_remove),
                                    Utils.mContext.getString(R.string.all_caller_feature_eocn_action_remove),
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        }
                        // Dismissal and hiding the progress bar happen only on the negative
                        // button; the positive path leaves the progress bar as it is.
                        dialog.dismiss();
                        showProgressBar(false);
                        break;
                    default:
                        break;
                }
            }
        }, trackName, message, posButton, negButton, neutral, null);
    }
}
