/*
 * Turns application configuration entries into feature flags and a tab index for the single-view
 * screens. Most methods look a value up in two stages, first by module name and then by key name,
 * on the configuration reached by casting Utils.mContext to BaselineApp, and compare the resulting
 * string with "true"; some compare case-sensitively, others ignore case. Each call reads the
 * configuration afresh, stores the answer in a matching private field and returns it, so no call
 * order is required. A few methods instead read typed configuration DTOs from
 * BaselineApp.getApplication() and guard against nulls or catch exceptions.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.utils.Utils;

public class SingleViewModelConfigValues {

    /**
     * Log tag used by the methods that catch exceptions.
     */
    private static final String TAG = SingleViewModelConfigValues.class.getSimpleName();


    /**
     * Each flag below is overwritten by its reader method on every call that completes and is then
     * returned, so it holds only the last value read. Only isAppsFlyerAnalyticsSupported can
     * return its stored value without a fresh read, when its lookup throws.
     */
    private boolean isPricingDetailsEnabled = false;
    private boolean isSelectionModelEnabled = false;
    private boolean showDoubleConfirmationToSetRBT = false;
    private boolean removeSongFromLibraryAfterUnset = false;
    private boolean needToShowTrashIcon = false;
    private boolean isOldPricingModel = false;
    private boolean showDoubleConfirmationToRemoveRBT = false;
    private boolean isProfileCanModify = false;
    private boolean doDeletePreviousProfileTune = false;
    private boolean doDeletePreviousNameTune = false;
    private boolean showDialogForNewUser = false;
    private boolean hidePricingInfoAfterSelection = false;
    private boolean isAllCallerFeatureEnabled = false;
    private boolean isNameTuneModifySupported = false;
    private boolean removeManualProfileTune = false;
    private boolean showSubscriptionConfirmationDialog = false;
    private boolean isSongDownloadOptionEnabled = false;
    private boolean isEocnFeatureEnabled = false;
    private boolean showCongratsDialogOnSubscription = false;
    private boolean canProfileTunesCanPurchasable = false;
    private boolean cgOfflineIsEnable = false;
    private boolean isFeedbackEnabled = false;
    private boolean isUnsubscriptionEnabled = false;
    private boolean allowRemovalOf_LastTune = false;
    private boolean isAppsFlyerAnalyticsSupported = false;


    /**
     * Compares with contentEquals, so only the exact lowercase "true" enables it: a configured
     * "TRUE" gives false here although the equalsIgnoreCase readers below accept it. If either
     * lookup yields null, the chained call throws NullPointerException, and every reader here
     * without a try block lets that reach the caller. The cast requires Utils.mContext to be a
     * BaselineApp, otherwise it throws ClassCastException.
     */
    public boolean allowRemovalOfLastTune() {
        allowRemovalOf_LastTune
                = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.AllowRemovalOf_LastTune.toString()).
                contentEquals("true");
        return allowRemovalOf_LastTune;
    }

    /**
     * Case-sensitive like allowRemovalOfLastTune; reads the ProfileTune module and stores the
     * result in canProfileTunesCanPurchasable.
     */
    public boolean canProfileTunesPurchasable() {
        canProfileTunesCanPurchasable
                = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.ProfileTune.toString()).
                get(AppConfigConstants.ProfileTune.CanProfileTunesPurchasable.toString()).
                contentEquals("true");
        return canProfileTunesCanPurchasable;
    }

    /**
     * Returns the case-insensitive comparison directly without storing it in a field, so "True"
     * and "TRUE" both enable it.
     */
    public boolean contentLanguageSelectionEnabled() {
        String prop = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.ContentLanguageSelection.toString());
        return prop.equalsIgnoreCase("TRUE");
    }

    /**
     * Case-insensitive read from the NameTune module, kept in doDeletePreviousNameTune.
     */
    public boolean deletePreviousNameTune() {
        doDeletePreviousNameTune
                = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.NameTune.toString()).
                get(AppConfigConstants.NameTune.NameTuneDeletePreviousTune.toString()).
                equalsIgnoreCase("TRUE");
        return doDeletePreviousNameTune;
    }

    /**
     * Same pattern as deletePreviousNameTune, but against the ProfileTune module.
     */
    public boolean deletePreviousProfileTune() {
        doDeletePreviousProfileTune
                = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.ProfileTune.toString()).
                get(AppConfigConstants.ProfileTune.ProfileTuneDeletePreviousTune.toString()).
                equalsIgnoreCase("TRUE");
        return doDeletePreviousProfileTune;
    }

    /**
     * Looks the user type up in the static BaselineApp.nonSupportedUserTypeDTOMap and returns that
     * entry's message. When no entry is found, getMessage on the null entry throws, the catch logs
     * it and the finally block returns null, so callers must handle a null message rather than an
     * exception. Because the return sits in finally, any other exception from the try is discarded
     * as well.
     */
    public String getNonSupportedUserMessage(String nonSupportedUserType) {
        String nonSupportedUserMessage = null;
        try {
            nonSupportedUserMessage = BaselineApp.nonSupportedUserTypeDTOMap.get(nonSupportedUserType).getMessage();
        } catch (Exception e) {
            Log.e(TAG, "getNonSupportedUserMessage: " + e.toString());
            nonSupportedUserMessage = null;
        } finally {
            return nonSupportedUserMessage;
        }
    }

    /**
     * Maps the current tab index 0 to 3 to the configuration key that names where to go after a
     * subscription succeeds on that tab, then turns the configured tab name back into an index:
     * Music gives 0, Profile 1, Name 2 and anything else 3. For example, currentTab 1 whose
     * configured name equals MainTabs.Name's string returns 2.
     */
    public int getTabToRedirectOnSubscriptionSuccess(int currentTab) {
        // Initialised so the equals calls below have a non-null string even when currentTab is
        // outside 0 to 3 and no lookup runs.
        String tabName = "";
        if (currentTab == 0) {
            tabName
                    = ((BaselineApp) Utils.mContext).getApplicationConfiguration()
                    .get(AppConfigConstants.Modules.MainApp.toString())
                    .get(AppConfigConstants.MainApp.TabToRedirectOnMusicSubscriptionSuccess.toString());
        } else if (currentTab == 1) {
            tabName
                    = ((BaselineApp) Utils.mContext).getApplicationConfiguration()
                    .get(AppConfigConstants.Modules.MainApp.toString())
                    .get(AppConfigConstants.MainApp.TabToRedirectOnProfileSubscriptionSuccess.toString());
        } else if (currentTab == 2) {
            tabName
                    = ((BaselineApp) Utils.mContext).getApplicationConfiguration()
                    .get(AppConfigConstants.Modules.MainApp.toString())
                    .get(AppConfigConstants.MainApp.TabToRedirectOnNameTuneSubscriptionSuccess.toString());
        } else if (currentTab == 3) {
            tabName
                    = ((BaselineApp) Utils.mContext).getApplicationConfiguration()
                    .get(AppConfigConstants.Modules.MainApp.toString())
                    .get(AppConfigConstants.MainApp.TabToRedirectOnMyRBTSubscriptionSuccess.toString());
        }

        // Matching uses case-sensitive equals; a null configured value throws NullPointerException
        // here, and any name matching none of the three tabs yields index 3.
        if (tabName.equals(AppConfigConstants.MainTabs.Music.toString()))
            return 0;
        else if (tabName.equals(AppConfigConstants.MainTabs.Profile.toString()))
            return 1;
        else if (tabName.equals(AppConfigConstants.MainTabs.Name.toString()))
            return 2;
        else
            return 3;
    }

    /**
     * Case-insensitive read of the RingBackTone module's HidePricingInfoAfterSelection key.
     */
    public boolean hidePricingInfoAfterSelection() {
        hidePricingInfoAfterSelection = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.HidePricingInfoAfterSelection.toString()).
                equalsIgnoreCase("TRUE");
        return hidePricingInfoAfterSelection;
    }

    /**
     * Case-insensitive read of the AllCallerFeature key in the RingBackTone module.
     */
    public boolean isAllCallerFeatureEnabled() {
        isAllCallerFeatureEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.AllCallerFeature.toString()).
                equalsIgnoreCase("TRUE");
        return isAllCallerFeatureEnabled;
    }

    /**
     * Unlike the other single-key readers, wraps the lookup in a try: if it throws, the error is
     * logged and the field's previous value is returned, which is false until a read succeeds and
     * afterwards the last value read successfully.
     */
    public boolean isAppsFlyerAnalyticsSupported() {
        try {
            isAppsFlyerAnalyticsSupported = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                    get(AppConfigConstants.Modules.MainApp.toString()).
                    get(AppConfigConstants.MainApp.AppFlyerAnalyticsSupported.toString()).
                    equalsIgnoreCase("TRUE");
        } catch (Exception ex) {
            Log.e(TAG, "isAppsFlyerAnalyticsSupported: could not be read from the AppConfig xml.");
        }
        return isAppsFlyerAnalyticsSupported;
    }

    /**
     * Reads the NonNetworkCG entry from the consent gateway settings of the app DTO rather than
     * from the key-value configuration. A null entry or a null supported value gives false;
     * otherwise the flag is true only for "true" in any letter case.
     */
    public boolean isCgOfflineIsEnable() {
        NonNetworkCG nonNetworkCG = BaselineApp.getApplication().getAppConfiguration().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
        if (nonNetworkCG != null) {
            if (nonNetworkCG.getSupported() != null && nonNetworkCG.getSupported().equalsIgnoreCase("true"))
                cgOfflineIsEnable = true;
            else
                cgOfflineIsEnable = false;
        } else
            cgOfflineIsEnable = false;
        return cgOfflineIsEnable;
    }

    /**
     * Walks the recommendation DTO down to the song-suggestion support flag, checking each level
     * for null before the next call, and enables the feature only when that flag equals "TRUE"
     * ignoring case. Any exception is logged and, because the return is in finally,
     * contentSuggestion is still returned; it stays false unless the whole check passed. Nothing
     * is stored in a field.
     */
    public boolean isContentSuggestionFeatureEnabled() {
        boolean contentSuggestion = false;
        try {
            AppConfigRecommendationDTO appConfigRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
            if (appConfigRecommendationDTO != null && appConfigRecommendationDTO.getSuggestions() != null && appConfigRecommendationDTO.getSuggestions().getSongSuggetions() != null
                    && appConfigRecommendationDTO.getSuggestions().getSongSuggetions().getIsSongeSuggestionSupported() != null
                    && appConfigRecommendationDTO.getSuggestions().getSongSuggetions().getIsSongeSuggestionSupported().equalsIgnoreCase("TRUE")) {
                contentSuggestion = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception - isContentSuggestionFeatureEnabled: ");
        } finally {
            return contentSuggestion;
        }
    }

    /**
     * Case-insensitive read of the RingBackTone module's EOCNFeature key.
     */
    public boolean isEocnFeatureEnabled() {
        isEocnFeatureEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.EOCNFeature.toString()).
                equalsIgnoreCase("TRUE");
        return isEocnFeatureEnabled;
    }

    /**
     * Reaches the configuration through BaselineApp.getApplication() instead of casting
     * Utils.mContext, so it does not depend on Utils.mContext; otherwise it follows the same
     * case-insensitive pattern.
     */
    public boolean isNametuneModificationSupported() {
        isNameTuneModifySupported = BaselineApp.getApplication().getApplicationConfiguration().
                get(AppConfigConstants.Modules.NameTune.toString()).
                get(AppConfigConstants.NameTune.NameTuneModifySupported.toString()).
                equalsIgnoreCase("TRUE");
        return isNameTuneModifySupported;
    }

    /**
     * Case-insensitive read of the PricingModelOld key.
     */
    public boolean isOldPricingModel() {
        isOldPricingModel = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.PricingModelOld.toString()).
                equalsIgnoreCase("TRUE");
        return isOldPricingModel;
    }

    /**
     * Reads the PricingRequestAPI key and stores it in isPricingDetailsEnabled, whose name differs
     * from this method's.
     */
    public boolean isPricingConfigValueEnabled() {
        isPricingDetailsEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString()).
                equalsIgnoreCase("TRUE");
        return isPricingDetailsEnabled;
    }

    /**
     * Reads ProfileTuneModifySupported and stores it in isProfileCanModify.
     */
    public boolean isProfileTuneCanModify() {
        isProfileCanModify = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.ProfileTune.toString()).
                get(AppConfigConstants.ProfileTune.ProfileTuneModifySupported.toString()).
                equalsIgnoreCase("TRUE");
        return isProfileCanModify;
    }

    /**
     * Reads from the MainApp module rather than ProfileTune and stores the result in
     * removeManualProfileTune.
     */
    public boolean isRemovalManualProfiletuneFlagEnabled() {
        removeManualProfileTune = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt.toString()).
                equalsIgnoreCase("TRUE");
        return removeManualProfileTune;
    }

    /**
     * Case-insensitive read of the MainApp module's SelectionModel key.
     */
    public boolean isSelectionModelConfigValueEnabled() {
        isSelectionModelEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.SelectionModel.toString()).
                equalsIgnoreCase("TRUE");
        return isSelectionModelEnabled;
    }

    /**
     * Case-sensitive: only an exact lowercase "true" under the DownloadNow_SetLater key enables
     * it.
     */
    public boolean isSongDownloadOptionEnabled() {
        isSongDownloadOptionEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.DownloadNow_SetLater.toString()).
                contentEquals("true");
        return isSongDownloadOptionEnabled;
    }

    /**
     * Case-insensitive read of the Display_TrashIcon key.
     */
    public boolean needToShowTrashIcon() {
        needToShowTrashIcon = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.Display_TrashIcon.toString()).
                equalsIgnoreCase("TRUE");
        return needToShowTrashIcon;
    }

    /**
     * Same case-insensitive comparison; the extra parentheses around the lookup do not change
     * evaluation.
     */
    public boolean removeSongFromLibraryAfterUnset() {
        removeSongFromLibraryAfterUnset = (((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.toString())).equalsIgnoreCase("TRUE");
        return removeSongFromLibraryAfterUnset;
    }

    /**
     * Like contentLanguageSelectionEnabled, returns the comparison without storing it in a field.
     */
    public boolean showConfirmationPopUpEnabled() {
        String prop = (((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.ShowConfirmationPopup.toString()));
        return prop.equalsIgnoreCase("TRUE");
    }

    /**
     * Case-sensitive, so a configured "TRUE" leaves this flag false.
     */
    public boolean showCongratsDialogOnSubscription() {
        showCongratsDialogOnSubscription = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.ShowCongratsDialogOnSubscription.toString()).
                contentEquals("true");
        return showCongratsDialogOnSubscription;
    }

    /**
     * The key read is ShowWifiDialogToNewUser in the MainApp module.
     */
    public boolean showDialogForNewUser() {
        showDialogForNewUser = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.ShowWifiDialogToNewUser.toString()).
                equalsIgnoreCase("TRUE");
        return showDialogForNewUser;
    }

    /**
     * The remove and set confirmations come from separate keys, so each can be switched on
     * independently.
     */
    public boolean showDoubleConfirmationToRemoveRBT() {
        showDoubleConfirmationToRemoveRBT = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToRemoveRBT.toString()).
                equalsIgnoreCase("TRUE");
        return showDoubleConfirmationToRemoveRBT;
    }

    /**
     * Counterpart of showDoubleConfirmationToRemoveRBT, read from its own RingBackTone key.
     */
    public boolean showDoubleConfirmationToSetRBT() {
        showDoubleConfirmationToSetRBT = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToSetRBT.toString()).
                equalsIgnoreCase("TRUE");
        return showDoubleConfirmationToSetRBT;
    }

    /**
     * Reads the MainApp FeedBack key into isFeedbackEnabled.
     */
    public boolean showFeedbackEnabled() {
        isFeedbackEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.FeedBack.toString()).
                equalsIgnoreCase("TRUE");
        return isFeedbackEnabled;
    }

    /**
     * Case-insensitive read of the RingBackTone module's ShowSubscriptionConfirmationDialog key.
     */
    public boolean showSubscriptionConfirmationDialog() {
        showSubscriptionConfirmationDialog = ((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.RingBackTone.toString()).
                get(AppConfigConstants.RingBackTone.ShowSubscriptionConfirmationDialog.toString()).
                equalsIgnoreCase("TRUE");
        return showSubscriptionConfirmationDialog;
    }

    /**
     * Reads IsUnsubscribeFeatureSupported ignoring case and stores it in isUnsubscriptionEnabled.
     */
    public boolean showUnsubscriptionEnabled() {
        isUnsubscriptionEnabled = (((BaselineApp) Utils.mContext).getApplicationConfiguration().
                get(AppConfigConstants.Modules.MainApp.toString()).
                get(AppConfigConstants.MainApp.IsUnsubscribeFeatureSupported.toString())).equalsIgnoreCase("TRUE");
        return isUnsubscriptionEnabled;
    }


}
