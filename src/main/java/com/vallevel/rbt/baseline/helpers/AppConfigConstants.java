/*
 * Defines configuration key names as enums, with one nested enum per feature area, a Modules enum
 * listing those areas, and a separate MainTabs enum for the main screen tabs.
 */
package com.vallevel.rbt.baseline.helpers;

/**
 * Holds only nested enums and no fields or methods, so it serves as a namespace and is never
 * instantiated for state.
 */
public class AppConfigConstants {

    /**
     * Each of these eight constants is spelled exactly like one nested enum type below, so a
     * module and its key enum can be paired by name(); MainTabs has no entry here.
     */
    public enum Modules {
        Registration,
        MainApp,
        RingBackTone,
        ProfileTune,
        NameTune,
        Search,
        DebugData,
        ComboAPICall
    }

    public enum Registration {
        SkipRegistrationOption,
        RegistrationOnStart,
        AutoReadOTP,
        SkipOtpValidation,
        Display_NeedHelp,
        HttpsAuthenticationAPI,
        DynamicStoreOption,
        /**
         * The Max and Min constants form a pair of bounds for the same length setting.
         */
        Max_Msisdn_Length_Dynamic_Store_Id,
        Min_Msisdn_Length_Dynamic_Store_Id
    }

    public enum MainApp {
        Debug,
        Show_KnowAboutFloater,
        Show_GuidingTour,
        ShowDownloadOnlyOption,
        ChartGroupName,
        ProfileGroupName,
        NavDrawerBorderBackgroundSelector,
        ConsentGateWay,
        MultipleCallerSupported,
        ShowConfirmationPopup,
        SelectionModel,
        RemoveManualProfileTuneFromMyRbt,
        FeedBack,
        ContentLanguageSelection,
        ShowWifiDialogToNewUser,
        ShowCongratsDialogOnSubscription,
        TabToRedirectOnMusicSubscriptionSuccess,
        TabToRedirectOnProfileSubscriptionSuccess,
        TabToRedirectOnNameTuneSubscriptionSuccess,
        TabToRedirectOnMyRBTSubscriptionSuccess,
        IsUnsubscribeFeatureSupported,
        AppFlyerAnalyticsSupported,
        BatchAPIBodyURLEndPointRequired
    }

    public enum RingBackTone {
        AllowRemovalOf_LastTune,
        DownloadNow_SetLater,
        PricingRequestAPI,
        ShowDoubleConfirmationToSetRBT,
        ShowDoubleConfirmationToRemoveRBT,
        ShowSubscriptionConfirmationDialog,
        RemoveRBTFromLibraryOnUnSettingPlayRule,
        UnsubscribeOnLastRBTRemoval,
        PricingModelOld,
        Display_TrashIcon,
        HidePricingInfoAfterSelection,
        AllCallerFeature,
        EOCNFeature
    }

    public enum ProfileTune {
        ProfileTuneFeature,
        CanProfileTunesPurchasable,
        ProfileTuneDeletePreviousTune,
        ProfileTuneModifySupported,
        ProfileTuneShowTutorial
    }

    public enum NameTune {

        NameTuneFeature,
        NameTuneModifySupported,
        RemovePreviousNameTuneOnUpdate,
        NameTuneDeletePreviousTune

    }

    public enum Search {
        NoResult_ReportUsOption
    }

    public enum DebugData {
        TestMobileNumber
    }

    public enum ComboAPICall {

        Currency,
        Price,
        Encoding
    }

    /**
     * The trailing comma after MyRBT is legal Java and adds no constant, so there are four tabs
     * with ordinals 0 to 3; reordering them changes those ordinals.
     */
    public enum MainTabs {
        Music,
        Profile,
        Name,
        MyRBT,
    }

}
