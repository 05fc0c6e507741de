/*
 * Sends analytics events through Configuration.getInstance().doSendGAForEvent for actions on the
 * track passed in at construction. Each method picks screen, category and action string resources
 * from the static source flags on BaseSingleContentActivity and from switches in its own
 * SingleViewModelConfigValues. Most labels join the track name and id with " - ". The flags are
 * read when a method runs, so the event sent depends on their values at that moment. The set
 * methods and deleteRBTSplCallers can send two events per call: one for the source screen and one
 * for a confirmation when the matching switch is on.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;

import java.text.MessageFormat;

public class GAHandlingMethods {
    /**
     * Track whose name and id build the labels; it is dereferenced whenever an event is built, so
     * it must be non-null by then.
     */
    RingbackDTO mRingbackDTO = null;
    Context mContext;
    /**
     * Created fresh in the constructor rather than received from a caller; its switches gate the
     * feature-specific and confirmation events.
     */
    SingleViewModelConfigValues configValues;

    /**
     * The context is used only to resolve string resources.
     */
    public GAHandlingMethods(Context mContext, RingbackDTO ringbackDTO) {
        this.mContext = mContext;
        this.mRingbackDTO = ringbackDTO;
        this.configValues = new SingleViewModelConfigValues();
    }

    /**
     * Sends the toast event only when the all-caller feature is enabled; otherwise it does
     * nothing.
     */
    public void congratsDialogEvent() {
        if (configValues.isAllCallerFeatureEnabled()) {
            Configuration configuration = Configuration.getInstance();
            configuration.doSendGAForEvent(mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                    mContext.getString(R.string.all_caller_feature_category_subscribe_user),
                    mContext.getString(R.string.all_caller_feature_action_toast),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }
    }


    /**
     * Sent unconditionally. The label is the track name alone. The action resource is the same as
     * in contentSuggestionPreviewPlayedEvent; only the category differs.
     */
    public void contentSuggestionAddSongClickEvent() {

        Configuration configuration = Configuration.getInstance();
        configuration.doSendGAForEvent(mContext.getString(R.string.screen_songs_detail),
                mContext.getString(R.string.content_suggestion_add_song_category),
                mContext.getString(R.string.content_suggestion_preview_action), mRingbackDTO.getTrackName());
    }

    public void contentSuggestionPreviewPlayedEvent() {

        Configuration configuration = Configuration.getInstance();
        configuration.doSendGAForEvent(mContext.getString(R.string.screen_songs_detail),
                mContext.getString(R.string.content_suggestion_preview_category),
                mContext.getString(R.string.content_suggestion_preview_action),
                mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
    }

    /**
     * Sends at most one event. Branches are checked in the order profile, music, then the
     * all-caller switch, so a profile launch never sends the EOCN remove event even with the
     * feature on. With no matching flag and the feature off, nothing is sent, and the confirmation
     * switch is never consulted here.
     */
    public void deleteRBTAllCallers() {
        if (BaseSingleContentActivity.isFromProfile) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_add_tune)
                    , mContext.getString(R.string.category_auto_confirm), mContext.getString(R.string.action_manual_remove_all_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromMusic) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_songs_detail)
                    , mContext.getString(R.string.category_remove_all_confirm), mContext.getString(R.string.action_remove_all_confirm),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (configValues.isAllCallerFeatureEnabled()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user)
                    , mContext.getString(R.string.all_caller_feature_eocn_category_remove), mContext.getString(R.string.all_caller_feature_eocn_action_remove),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }
    }

    /**
     * Two independent chains for profile and music only. Example: with isFromProfile true and the
     * confirmation popup enabled, it sends the remove-tune event, then the auto-confirm
     * manual-remove event. With only isFromMusic true and the popup disabled, it sends the single
     * removecaller event. Any other source sends nothing.
     */
    public void deleteRBTSplCallers() {
        if (BaseSingleContentActivity.isFromProfile) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_add_tune)
                    , mContext.getString(R.string.category_remove_tune),
                    MessageFormat.format(mContext.getString(R.string.action_add_tune), "Special Callers"), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromMusic) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_name_remove), mContext.getString(R.string.category_removecaller)
                    , mContext.getString(R.string.action_removecaller_spl),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }
        if (BaseSingleContentActivity.isFromProfile && configValues.showConfirmationPopUpEnabled()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_add_tune)
                    , mContext.getString(R.string.category_auto_confirm), mContext.getString(R.string.action_manual_remove_spl_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromMusic && configValues.showConfirmationPopUpEnabled()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_songs_detail)
                    , mContext.getString(R.string.category_remove_spl_confirm), mContext.getString(R.string.action_remove_spl_confirm),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }
    }

    /**
     * The first chain reports the add by source, in the priority profile, name tunes, music, then
     * EOCN with the all-caller feature. The second chain adds a confirmation event when
     * showConfirmationPopUpEnabled is true, but it has no EOCN branch. Example: isFromNameTunes
     * with the popup on yields the name-tune add event, then the name-tune confirm-all event.
     * isFromEOCN with the feature on yields only one event.
     */
    public void setRBTActiveAllCallers() {
        if (BaseSingleContentActivity.isFromProfile) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_add_tune)
                    , mContext.getString(R.string.category_add_tune),
                    MessageFormat.format(mContext.getString(R.string.action_add_tune), "All Callers"),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

        } else if (BaseSingleContentActivity.isFromNameTunes) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_nametune_detail)
                    , mContext.getString(R.string.category_nametune_add),
                    MessageFormat.format(mContext.getString(R.string.action_nametune_detail), "All Callers"),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromMusic) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_name_addsong)
                    , mContext.getString(R.string.category_addsong), mContext.getString(R.string.action_addsong),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

        } else if (BaseSingleContentActivity.isFromEOCN && configValues.isAllCallerFeatureEnabled()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user)
                    , mContext.getString(R.string.all_caller_feature_eocn_category_subscribe_user), mContext.getString(R.string.all_caller_feature_eocn_action_subscribe_user),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }

        // Uses the same source order as the first chain, so a profile flag shadows any name-tune
        // or music flag that is also set.
        if (BaseSingleContentActivity.isFromProfile && configValues.showConfirmationPopUpEnabled()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_add_tune)
                    , mContext.getString(R.string.category_auto_confirm),
                    mContext.getString(R.string.action_manual_confirm_all_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromNameTunes && configValues.showConfirmationPopUpEnabled()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_nametune_detail), mContext.getString(R.string.category_nametune_confirm), mContext.getString(R.string.action_nametune_confirm_all),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromMusic && configValues.showConfirmationPopUpEnabled()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_songs_detail), mContext.getString(R.string.category_add_all_confirm), mContext.getString(R.string.action_add_all_confirm),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }
    }

    /**
     * Follows the shape of setRBTActiveAllCallers but has no EOCN branch. Its confirmation chain
     * is gated by showDoubleConfirmationToSetRBT rather than the popup switch, so the two set
     * methods can disagree on whether a confirmation event is sent.
     */
    public void setRBTActiveSplCallers() {
        if (BaseSingleContentActivity.isFromProfile) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_add_tune)
                    , mContext.getString(R.string.category_add_tune),
                    MessageFormat.format(mContext.getString(R.string.action_add_tune), "Special Callers"),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

        } else if (BaseSingleContentActivity.isFromNameTunes) {
            // This branch passes "Spl Callers" to MessageFormat, while the profile branch above
            // passes "Special Callers".
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_nametune_detail), mContext.getString(R.string.category_nametune_add),
                    MessageFormat.format(mContext.getString(R.string.action_nametune_detail), "Spl Callers"),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromMusic) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_name_addsong),
                    mContext.getString(R.string.category_addsong), mContext.getString(R.string.action_addsong_spl),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }

        if (BaseSingleContentActivity.isFromProfile && configValues.showDoubleConfirmationToSetRBT()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_add_tune)
                    , mContext.getString(R.string.category_auto_confirm), mContext.getString(R.string.action_manual_confirm_spl_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromNameTunes && configValues.showDoubleConfirmationToSetRBT()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_nametune_detail), mContext.getString(R.string.category_nametune_confirm), mContext.getString(R.string.action_nametune_confirm_spl),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else if (BaseSingleContentActivity.isFromMusic && configValues.showDoubleConfirmationToSetRBT()) {
            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_songs_detail), mContext.getString(R.string.category_add_spl_confirm), mContext.getString(R.string.action_add_spl_confirm),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }
    }

    /**
     * didUpgradeAPI takes precedence: when it is true, didSubscriptionApiCall is ignored, and when
     * both are false nothing is sent. In either case an EOCN launch with the all-caller feature
     * sends the new-user event; any other launch sends a subscription or upgrade event.
     */
    public void setRBTNewUserCallers(boolean didUpgradeAPI, boolean didSubscriptionApiCall) {
        if (didUpgradeAPI) {
            if (BaseSingleContentActivity.isFromEOCN && configValues.isAllCallerFeatureEnabled()) {
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.all_caller_feature_screen_name_new_user)
                        , mContext.getString(R.string.all_caller_feature_eocn_category_new_user), mContext.getString(R.string.all_caller_feature_eocn_action_new_user),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            } else {
                // The upgrade case pairs the screenname_subscription screen with the
                // action_upgrade action.
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screenname_subscription),
                        mContext.getString(R.string.category_subscription_upgrade), mContext.getString(R.string.action_upgrade),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
        } else if (didSubscriptionApiCall) {
            if (BaseSingleContentActivity.isFromEOCN && configValues.isAllCallerFeatureEnabled()) {
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.all_caller_feature_screen_name_new_user)
                        , mContext.getString(R.string.all_caller_feature_eocn_category_new_user), mContext.getString(R.string.all_caller_feature_eocn_action_new_user),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            } else {
                // The subscription case pairs the screenname_upgrade screen with the
                // action_subscription action, the opposite pairing of the upgrade branch above;
                // both share the same category.
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screenname_upgrade),
                        mContext.getString(R.string.category_subscription_upgrade), mContext.getString(R.string.action_subscription),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
        }
    }

}
