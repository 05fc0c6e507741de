/*
 * Variant of the music detail fragment for a special-caller flow. onCreate takes the
 * "income_caller" map from the host activity's intent and shows the progress bar. Once the parent
 * lays out pricing, setPricingInfoLayout switches the set type to SPL_CALLERS and asks the
 * presenter to show the special-caller dialog for that map and circle. showDialog's alert then
 * either records analytics, dismisses and hides progress on the negative button, or sets the tone
 * with that type on the positive button.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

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

public class EOCNMusicSingleContentFragment extends MusicSingleContentFragment {

    private RingbackDTO ringbackDTO;
    private String trackId;
    private HashMap<String,String> caller;
    private Logger sLogger = Logger.getLogger(EOCNMusicSingleContentFragment.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // caller stays null when the host intent has no "income_caller" extra, and that null is
        // what the presenter receives.
        if (getActivity().getIntent()!=null){
            caller = (HashMap<String, String>) getActivity().getIntent().getSerializableExtra("income_caller");
        }
        sLogger.e("eocn activity");
        // Progress stays visible through the dialog flow and is hidden by the negative button.
        showProgressBar(true);
    }

    @Override
    public void setPricingInfoLayout(String mCircleID, String price, boolean isSubscribed) {
        super.setPricingInfoLayout(mCircleID, price, isSubscribed);
        // Set after the parent's layout call so that the positive button's setRBT uses the
        // special-caller type.
        type = Constants.ButtonClick.SPL_CALLERS;
        mPresenter.showDialogSplCaller(caller,mCircleID);
    }

    @Override
    public void showDialog(String dialogTitleText, String dialogContent, String clickSetText, String dialogGiftButtonText, String clickCloseText) {
        UiUtilities.showAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // id is the pressed button constant, so only the negative and positive buttons
                // have any effect.
                switch (id) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        sLogger.e("btn -");
                        // The first analytics event is sent only when the configuration enables
                        // the congratulations dialog on subscription.
                        if (mPresenter.configValues.showCongratsDialogOnSubscription()) {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),
                                    getString(R.string.eocn_category_name),
                                    getString(R.string.eocn_action_set_rbt),
                                    getString(R.string.eocn_label_dialog_subscription));
                        }
                        // The second event also needs a successful subscription and the all-caller
                        // feature. Its label joins mRingbackDTO's track name and id with " - ".
                        if (mPresenter.isSubscriptionSuccess) {
                            if (mPresenter.configValues.showCongratsDialogOnSubscription() && mPresenter.configValues.isAllCallerFeatureEnabled()) {
                                Configuration.getInstance().doSendGAForEvent(Utils.mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                                        Utils.mContext.getString(R.string.all_caller_feature_eocn_category_remove),
                                        Utils.mContext.getString(R.string.all_caller_feature_eocn_action_remove),
                                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                            }
                        }
                        dialog.dismiss();
                        // Hides the progress bar shown in onCreate.
                        showProgressBar(false);
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        sLogger.e("btn +");
                        // The tone is set first. The analytics event after it is sent only for an
                        // active user.
                        mPresenter.setRBT(type);
                        if (mPresenter.singleViewModel.userIsActiveUser()) {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),
                                    getString(R.string.eocn_category_name),
                                    getString(R.string.eocn_action_set_rbt),
                                    getString(R.string.eocn_label_dialog));
                        }
                        break;
                }
            }
        }, dialogTitleText, dialogContent, clickSetText, dialogGiftButtonText, clickCloseText, null);
    }
}
