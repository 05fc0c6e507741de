/*
 * Carries the outcome of a pricing lookup from PricingAPI_Request to its listeners, adding pricing
 * texts, subscription ids, user-status flags and origin flags to BaseEvent's result and error
 * code. Producers pick a constructor, then fill fields through setters; fields a path never sets
 * keep their defaults when read through the getters.
 */
package com.vallevel.rbt.baseline.ui.actions;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PricingDetailsAction extends BaseEvent {
    /**
     * All flags start false; the explicit false on the two origin flags matches the default.
     * isFromMyRbtProfileFrag reads mFromMyRbtProfileTune.
     */
    boolean mIsPricingFlagEnabled, mIsActiveUser, mIsMigratedUser, mIsValidPricingDetails, mFromProfileAutoDetectFrag = false, mFromMyRbtProfileTune = false;
    /**
     * Text fields start empty, so a reader gets an empty string when a path never sets them;
     * mSongId is the exception and stays null until setSongId.
     */
    String mShortTextMessage = "", mLongTextMessage = "", mAppSubscriptionId = "", mUserSubscriptionId = "", mSongId, mMigratedSubscriptionId = "";
    /**
     * Set only by the ErrorCode constructor or setErrorCode; the ErrorResponse constructor hands
     * the code to BaseEvent instead, so getErrorCode returns null for those actions unless
     * setErrorCode is called.
     */
    ErrorCode eCode;


    public PricingDetailsAction(Constants.Result result, ErrorCode code) {
        super(result);
        this.eCode = code;
    }

    /**
     * The response must not be null, since getCode is called on it before anything else.
     */
    public PricingDetailsAction(Constants.Result result, ErrorResponse response) {
        super(result, response.getCode());
    }

    /**
     * Used for success results and for failures without an error code, as in
     * checkIsValidPricingDetails.
     */
    public PricingDetailsAction(Constants.Result result) {
        super(result);
    }

    public ErrorCode getErrorCode() {
        return eCode;
    }

    public void setErrorCode(ErrorCode code) {
        this.eCode = code;
    }

    public boolean isPricingFlagEnabled() {
        return mIsPricingFlagEnabled;
    }

    public void setIsPricingFlagEnabled(boolean isPricingFlagEnabled) {
        this.mIsPricingFlagEnabled = isPricingFlagEnabled;
    }

    public boolean isIsActiveUser() {
        return mIsActiveUser;
    }

    public void setIsActiveUser(boolean isActiveUser) {
        this.mIsActiveUser = isActiveUser;
    }

    public boolean isMigratedUser() {
        return mIsMigratedUser;
    }

    public void setIsMigratedUser(boolean isMigratedUser) {
        this.mIsMigratedUser = isMigratedUser;
    }

    public String getShortTextMessage() {
        return mShortTextMessage;
    }

    public void setShortTextMessage(String shortTextMessage) {
        this.mShortTextMessage = shortTextMessage;
    }

    public String getLongTextMessage() {
        return mLongTextMessage;
    }

    public void setLongTextMessage(String longTextMessage) {
        this.mLongTextMessage = longTextMessage;
    }

    public String getAppSubscriptionId() {
        return mAppSubscriptionId;
    }

    public void setAppSubscriptionId(String appSubscriptionId) {
        this.mAppSubscriptionId = appSubscriptionId;
    }

    public String getUserSubscriptionId() {
        return mUserSubscriptionId;
    }

    public void setUserSubscriptionId(String userSubscriptionId) {
        this.mUserSubscriptionId = userSubscriptionId;
    }

    public boolean isValidPricingDetails() {
        return mIsValidPricingDetails;
    }

    public void setIsValidPricingDetails(boolean validPricingDetails) {
        this.mIsValidPricingDetails = validPricingDetails;
    }

    public String getSongId() {
        return mSongId;
    }

    public void setSongId(String songId) {
        this.mSongId = songId;
    }

    public String getMigratedSubscriptionId() {
        return mMigratedSubscriptionId;
    }

    public void setMigratedSubscriptionId(String migratedSubscriptionId) {
        this.mMigratedSubscriptionId = migratedSubscriptionId;
    }

    public boolean isFromProfileAutoDetectFrag() {
        return mFromProfileAutoDetectFrag;
    }

    public void setFromProfileAutoDetectFrag(boolean fromProfileAutoDetectFrag) {
        this.mFromProfileAutoDetectFrag = fromProfileAutoDetectFrag;
    }

    public boolean isFromMyRbtProfileFrag() {
        return mFromMyRbtProfileTune;
    }

    public void setFromMyRbtProfileFrag(boolean fromMyRbtProfileFrag) {
        this.mFromMyRbtProfileTune = fromMyRbtProfileFrag;
    }
}
