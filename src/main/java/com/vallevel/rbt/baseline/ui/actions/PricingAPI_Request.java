/*
 * Requests catalog pricing for one ringback and turns the result into a PricingDetailsAction
 * posted on the event bus. getPricingInfo starts a GetPriceDetails request; onEventMainThread
 * reads the first availability entry's first retail price and first restriction, compares the
 * restriction value with the user's catalog subscription id through checkIfUpgradeUser, and posts
 * a success or failure action. getBaselinePricingDetails posts a success action built from the app
 * configuration's subscription id without a request, and checkIsValidPricingDetails posts a
 * failure action. The instance registers in its constructors and each of the three posting paths
 * unregisters it afterwards. Every posted action marks its origin from the two constructor flags
 * only when exactly one of them is true.
 */
package com.vallevel.rbt.baseline.ui.actions;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RestrictionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetPriceDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PricingDetails;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class PricingAPI_Request {
    private static final Logger sLogger = Logger.getLogger(PricingAPI_Request.class);
    /**
     * mTrackId and mUserId are reached only through their accessors; getPricingInfo takes the
     * ringback and user ids as arguments instead.
     */
    String mTrackId;
    String mUserId;
    /**
     * Set by getPricingInfo and copied into each success action as its song id; stays null if that
     * method was never called, as on a direct getBaselinePricingDetails call.
     */
    String song_id;
    SingleViewPresenter pricingInterface = null;
    /**
     * Stored from the constructor and exposed by accessors; the posted actions set their own
     * pricing flag per path, true on the response and validity paths and false in
     * getBaselinePricingDetails.
     */
    boolean mIsPricingFlagEnabled;
    Context mContext;
    /**
     * isFragProfileTune holds the constructor's auto-detect flag and feeds
     * setFromProfileAutoDetectFrag; isFromProfileTune holds the MyRBT profile flag and feeds
     * setFromMyRbtProfileFrag. Both stay false with the two-argument constructor.
     */
    boolean isFragProfileTune, isFromProfileTune;
    /**
     * Overwritten from the first retail price when a valid response arrives; a missing description
     * becomes the text NULL rather than a null reference.
     */
    String mLongTextMessage = "";
    String mShortTextMessage = "";

    public PricingAPI_Request(boolean enabled, Context context) {
        mIsPricingFlagEnabled = enabled;
        mContext = context;
        // The instance stays subscribed until one of the posting paths unregisters it.
        EventBus.getDefault().register(this);
    }

    public PricingAPI_Request(boolean enabled, Context context, boolean isAutoDetectfragTune, boolean isMyRbtProfileFragTune) {
        mIsPricingFlagEnabled = enabled;
        mContext = context;
        isFragProfileTune = isAutoDetectfragTune;
        isFromProfileTune = isMyRbtProfileFragTune;
        EventBus.getDefault().register(this);

    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getTrackId() {
        return mTrackId;
    }

    public void setTrackId(String trackId) {
        this.mTrackId = trackId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setmUserId(String userId) {
        this.mUserId = userId;
    }

    public boolean isPricingFlagEnabled() {
        return mIsPricingFlagEnabled;
    }

    public void setIsPricingFlagEnabled(boolean pricingFlag) {
        this.mIsPricingFlagEnabled = pricingFlag;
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

    public void getPricingInfo(String song_id, String userId) {

        // The handler below reacts to PricingDetails events; song_id is kept so the actions it
        // posts carry this ringback id.
        GetPriceDetails
                .newRequest()
                .ringBackId(song_id)
                .userId(userId)
                .build(mContext)
                .execute();

        this.song_id = song_id;
    }


    /**
     * Reads the RBT_STATUS user setting: ACTIVE or ACTIVATIONPENDING, compared without case, mean
     * an existing user and return false, so "active" gives false; any other value returns true. A
     * null stored value would throw when equalsIgnoreCase is called on it.
     */
    public static boolean checkIfUserIsNew() {
        String rbtStatus = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("RBT_STATUS").getValue();
        sLogger.v("RBT Status" + rbtStatus);
        if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            return false;
        } else return true;
    }

    /**
     * True only for an existing user whose two subscription ids are both non-empty and differ
     * ignoring case. With status ACTIVE, app id A and user id B it returns true; with A and a, or
     * with an empty user id because no subscription is held, it returns false. For a new user it
     * is always false.
     */
    public boolean checkIfUpgradeUser(String appSubscriptionId, String userSubscrriptionId) {
        boolean isNewUser = true;
        sLogger.e("App SubscriptionId " + appSubscriptionId);
        sLogger.e("User SubscriptionId " + userSubscrriptionId);
        if (!checkIfUserIsNew()) {
            isNewUser = false;
        }

        return !isNewUser && !appSubscriptionId.isEmpty() && !userSubscrriptionId.isEmpty() && !appSubscriptionId.equalsIgnoreCase(userSubscrriptionId);
    }

    /**
     * Posts FAILURE with the pricing flag on and the given validity. An origin flag is set only
     * when exactly one origin is true, as on the other result paths.
     */
    public void checkIsValidPricingDetails(boolean validData) {
        PricingDetailsAction pricingAction = new PricingDetailsAction(Constants.Result.FAILURE);
        pricingAction.setIsPricingFlagEnabled(true);
        pricingAction.setIsValidPricingDetails(validData);
        if (isFromProfileTune && !isFragProfileTune) {
            pricingAction.setFromMyRbtProfileFrag(isFromProfileTune);
        } else if (!isFromProfileTune && isFragProfileTune) {
            pricingAction.setFromProfileAutoDetectFrag(isFragProfileTune);
        }
        EventBus.getDefault().post(pricingAction);
        // Unregistering here means a later pricing event is not handled by this instance.
        EventBus.getDefault().unregister(this);
    }

    public void getBaselinePricingDetails() {
        String appSubscriptionId = BaselineApp.getApplication().getAppConfiguration().getAppSubscriptionId().getSupportedSubscriptionID();
        // Stays empty when there is no subscription, which makes checkIfUpgradeUser return false;
        // the catalog id is turned into text by string concatenation.
        String userSubscrriptionId = "";
        Subscription subscription = BaselineApp.getApplication().getRbtSubscription();
        if (subscription != null) {
            userSubscrriptionId = subscription.getCatalogSubscriptionID() + "";
        }
        boolean isUpgradeUser = checkIfUpgradeUser(appSubscriptionId, userSubscrriptionId);
        PricingDetailsAction pricingAction = new PricingDetailsAction(Constants.Result.SUCCESS);
        // A migrated user also gets the app subscription id as the migration id; otherwise that
        // field keeps its empty default.
        if (!isUpgradeUser) {
            pricingAction.setIsMigratedUser(false);
        } else {
            pricingAction.setIsMigratedUser(true);
            pricingAction.setMigratedSubscriptionId(appSubscriptionId);
        }
        // This path turns the pricing flag off and sets no description texts, so the action's
        // messages keep their empty defaults.
        pricingAction.setIsPricingFlagEnabled(false);
        pricingAction.setAppSubscriptionId(appSubscriptionId);
        pricingAction.setUserSubscriptionId(userSubscrriptionId);
        pricingAction.setSongId(song_id);

        // The origin flags are set only when exactly one constructor flag is true; when both or
        // neither are true, both are cleared.
        if (isFromProfileTune && !isFragProfileTune) {
            pricingAction.setFromMyRbtProfileFrag(isFromProfileTune);
        } else if (!isFromProfileTune && isFragProfileTune) {
            pricingAction.setFromProfileAutoDetectFrag(isFragProfileTune);
        } else {
            pricingAction.setFromMyRbtProfileFrag(false);
            pricingAction.setFromProfileAutoDetectFrag(false);
        }
        EventBus.getDefault().post(pricingAction);
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(PricingDetails pricingDetails) {

        if (pricingDetails.getResult().equals(Constants.Result.SUCCESS)) {

            List<AvailabilityDTO> getAvailabilityList = pricingDetails.getDto().getAvailability();
            // Only the first availability entry is read, and it must hold at least one individual
            // retail price; otherwise the response is reported as invalid pricing.
            if (getAvailabilityList.size() > 0 && !getAvailabilityList.get(0).getIndividual().isEmpty()) {
                List<RestrictionDTO> restrictions = getAvailabilityList.get(0).getRestrictions();
                List<RetailPriceDTO> retailPrice = getAvailabilityList.get(0).getIndividual();

                if (retailPrice.get(0).getShortDescription() != null) {
                    mShortTextMessage = retailPrice.get(0).getShortDescription();
                } else {
                    sLogger.e("Pricing API shortDesc is NULL");
                    mShortTextMessage = "NULL";
                }
                sLogger.e("mShortTextMessage" + mShortTextMessage);

                if (retailPrice.get(0).getLongDescription() != null) {
                    mLongTextMessage = retailPrice.get(0).getLongDescription();
                } else {
                    sLogger.e("Pricing API longDesc is NULL");
                    mLongTextMessage = "NULL";
                }
                sLogger.e("mLongTextMessage" + mLongTextMessage);

                // With a restriction, its value is treated as the app subscription id and compared
                // with the user's to decide migration; without one, the action is marked as an
                // active user and carries no subscription ids.
                if (restrictions.size() > 0) {
                    RestrictionDTO restrictionDTO = restrictions.get(0);
                    String appSubscriptionId = "";
                    // A null restriction value leaves the id empty, which makes checkIfUpgradeUser
                    // return false.
                    if (restrictionDTO.getValue() != null) {
                        appSubscriptionId = restrictionDTO.getValue();
                    }
                    String userSubscrriptionId = "";
                    Subscription subscription = BaselineApp.getApplication().getRbtSubscription();
                    if (subscription != null) {
                        userSubscrriptionId = subscription.getCatalogSubscriptionID() + "";
                    }

                    boolean isUpgradeUser = checkIfUpgradeUser(appSubscriptionId, userSubscrriptionId);

                    PricingDetailsAction pricingAction = new PricingDetailsAction(Constants.Result.SUCCESS);
                    if (!isUpgradeUser) {
                        pricingAction.setIsMigratedUser(false);
                    } else {
                        pricingAction.setIsMigratedUser(true);
                        pricingAction.setMigratedSubscriptionId(appSubscriptionId);
                    }
                    pricingAction.setIsPricingFlagEnabled(true);
                    pricingAction.setAppSubscriptionId(appSubscriptionId);
                    pricingAction.setUserSubscriptionId(userSubscrriptionId);
                    pricingAction.setLongTextMessage(mLongTextMessage);
                    pricingAction.setShortTextMessage(mShortTextMessage);
                    pricingAction.setSongId(song_id);

                    if (isFromProfileTune && !isFragProfileTune) {
                        pricingAction.setFromMyRbtProfileFrag(isFromProfileTune);
                    } else if (!isFromProfileTune && isFragProfileTune) {
                        pricingAction.setFromProfileAutoDetectFrag(isFragProfileTune);
                    } else {
                        pricingAction.setFromMyRbtProfileFrag(false);
                        pricingAction.setFromProfileAutoDetectFrag(false);
                    }
                    EventBus.getDefault().post(pricingAction);

                } else {
                    PricingDetailsAction pricingAction = new PricingDetailsAction(Constants.Result.SUCCESS);
                    pricingAction.setIsPricingFlagEnabled(true);
                    pricingAction.setIsActiveUser(true);
                    pricingAction.setLongTextMessage(mLongTextMessage);
                    pricingAction.setShortTextMessage(mShortTextMessage);
                    pricingAction.setSongId(song_id);

                    if (isFromProfileTune && !isFragProfileTune) {
                        pricingAction.setFromMyRbtProfileFrag(isFromProfileTune);
                    } else if (!isFromProfileTune && isFragProfileTune) {
                        pricingAction.setFromProfileAutoDetectFrag(isFragProfileTune);
                    } else {
                        pricingAction.setFromMyRbtProfileFrag(false);
                        pricingAction.setFromProfileAutoDetectFrag(false);
                    }
                    EventBus.getDefault().post(pricingAction);
                }

            } else {
                // An empty availability list or individual price list is reported as invalid pricing.
                // checkIsValidPricingDetails also unregisters this instance.
                checkIsValidPricingDetails(false);
            }
        } else {
            pricingDetails.getFailureType();
            // A failed request posts a FAILURE action carrying the response's error code and no
            // pricing texts.
            PricingDetailsAction pricingAction = new PricingDetailsAction(Constants.Result.FAILURE, pricingDetails.getErrorResponse());
            if (isFromProfileTune && !isFragProfileTune) {
                pricingAction.setFromMyRbtProfileFrag(isFromProfileTune);
            } else if (!isFromProfileTune && isFragProfileTune) {
                pricingAction.setFromProfileAutoDetectFrag(isFragProfileTune);
            } else {
                pricingAction.setFromMyRbtProfileFrag(false);
                pricingAction.setFromProfileAutoDetectFrag(false);
            }
            EventBus.getDefault().post(pricingAction);
        }
        // Runs after every branch, so this instance handles at most one pricing event.
        EventBus.getDefault().unregister(this);
    }
}
