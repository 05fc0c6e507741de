/*
 * Carries the outcome of a pricing lookup from PricingAPI_Call to the presenter: the result held
 * by BaseEvent, the app and user subscription ids, the song id, the short and long messages, the
 * active-user and pricing flags, and an optional error code. The messages start as empty strings,
 * so their getters never return null unless null is set explicitly. The other strings and the
 * error code start as null.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PricingDetailsEvent extends BaseEvent {
    String appSubscriptionId;
    String userSubscriptionId;
    String songId;
    String mLongTextMessage = "";
    boolean mIsValidPricingDetails;
    boolean isActiveUser;
    boolean mIsPricingFlagEnabled;
    String mShortTextMessage = "";
    ErrorCode eCode;

    /**
     * The error code stays null with this constructor.
     */
    public PricingDetailsEvent(Constants.Result result) {
        super(result);
    }

    /**
     * PricingAPI_Call uses this form for failures and passes a null error code.
     */
    public PricingDetailsEvent(Constants.Result result, ErrorCode errorCode)
    {
        super(result);
        this.eCode = errorCode;
    }

    public String getAppSubscriptionId() {
        return appSubscriptionId;
    }

    public ErrorCode getErrorCode() {
        return eCode;
    }
    public String getLongTextMessage() {
        return mLongTextMessage;
    }

    public String getShortTextMessage() {
        return mShortTextMessage;
    }

    public String getSongId() {
        return songId;
    }

    public String getUserSubscriptionId() {
        return userSubscriptionId;
    }

    public boolean isActiveUser() {
        return isActiveUser;
    }

    public boolean isPricingFlagEnabled() {
        return mIsPricingFlagEnabled;
    }

    /**
     * No constructor sets this, so it is false until setIsValidPricingDetails is called.
     */
    public boolean isValidPricingDetails()
    {
        return mIsValidPricingDetails;
    }

    public void setActiveUser(boolean activeUser) {
        isActiveUser = activeUser;
    }

    public void setAppSubscriptionId(String appSubscriptionId) {
        this.appSubscriptionId = appSubscriptionId;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.eCode = errorCode;
    }

    public void setIsPricingFlagEnabled(boolean mIsPricingFlagEnabled) {
        this.mIsPricingFlagEnabled = mIsPricingFlagEnabled;
    }

    public void setIsValidPricingDetails(boolean isValidPricingDetails)
    {
        mIsValidPricingDetails = isValidPricingDetails;
    }

    public void setLongTextMessage(String mLongTextMessage) {
        this.mLongTextMessage = mLongTextMessage;
    }

    public void setShortTextMessage(String mShortTextMessage) {
        this.mShortTextMessage = mShortTextMessage;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUserSubscriptionId(String userSubscriptionId) {
        this.userSubscriptionId = userSubscriptionId;
    }
}
