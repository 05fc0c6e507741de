/*
 * Fetches price details for a song and reports them to a SingleViewPresenter as a
 * PricingDetailsEvent. getPricingInfo starts a GetPriceDetails request that answers through
 * pricingCallBack. On success, the callback takes its descriptions from the first individual price
 * of the first availability entry, and compares the first restriction's value with the user's
 * catalog subscription id to work out whether the user is active. getBaselinePricingDetails builds
 * a similar event without any network call, using the app-configured subscription id. isActiveUser
 * and isMigratedUser are instance fields, so their values carry over from one call to the next on
 * the same instance.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RestrictionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetPriceDetails;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.List;

public class PricingAPI_Call {
    Context   mContext;
    boolean   mIsPricingFlagEnabled;
    Logger    sLogger = Logger.getLogger(PricingAPI_Call.class);
    String song_id;
    String mLongTextMessage = "";
    String mShortTextMessage = "";
    boolean isActiveUser = false;
    boolean isMigratedUser = false;
    SingleViewPresenter pricingInterface;

    /**
     * Every event goes to pricingInterface only when a presenter was supplied; with null nothing
     * is reported.
     */
    private BaseLineAPICallBack<PriceDTO> pricingCallBack = new BaseLineAPICallBack<PriceDTO>() {
        @Override
        public void failed(ErrorResponse error) {
            // Failures are reported as a FAILURE event with a null error code; the ErrorResponse
            // itself is not passed on.
            PricingDetailsEvent pricingDetailsEvent = new PricingDetailsEvent(Constants.Result.FAILURE, null);
            if (pricingInterface!=null)
            pricingInterface.pricingInfoSuccess(pricingDetailsEvent);
        }

        @Override
        public void success(PriceDTO priceDTO) {
            List<AvailabilityDTO> availability = priceDTO.getAvailability();
            // An empty availability list, or an empty individual price list, sends no event at all.
            if(availability.size()>0 && !availability.get(0).getIndividual().isEmpty())
            {
                List<RestrictionDTO> restrictions = availability.get(0).getRestrictions();
                List<RetailPriceDTO> individual = availability.get(0).getIndividual();

                // retrieving short and long message
                if ( individual.get(0).getShortDescription() !=null)
                    mShortTextMessage = individual.get(0).getShortDescription();
                else {
                    sLogger.e("Pricing API shortDesc is NULL");
                    // A missing description becomes the literal text NULL, not a null reference,
                    // so the event always carries a non-null message.
                    mShortTextMessage = "NULL";
                }
                sLogger.e("mShortTextMessage" + mShortTextMessage );

                if ( individual.get(0).getLongDescription() !=null)
                    mLongTextMessage  = individual.get(0).getLongDescription();
                else {
                    sLogger.e("Pricing API longDesc is NULL");
                    mLongTextMessage  = "NULL";
                }
                sLogger.e("mLongTextMessage" + mLongTextMessage );
                if(restrictions.size()>0)
                {
                    RestrictionDTO restrictions1 = restrictions.get(0);

                    // Both ids default to the empty string, and checkIfUpgradeUser ignores empty
                    // ids.
                    String catalogSubId="";
                    String appSubId="";

                    if(restrictions1.getValue()!=null)
                        appSubId = restrictions1.getValue();
                    Subscription rbtSubscription = BaselineApp.getApplication().getRbtSubscription();
                    if(rbtSubscription!=null)
                        catalogSubId = rbtSubscription.getCatalogSubscriptionID()+"";
                    // isActiveUser is only ever set to true, never back to false, so once a
                    // response matches it stays true for later calls on this instance.
                    checkIfUpgradeUser(appSubId,catalogSubId);

                    PricingDetailsEvent pricingDetailsEvent = new PricingDetailsEvent(Constants.Result.SUCCESS);
                    pricingDetailsEvent.setActiveUser(isActiveUser);
                    pricingDetailsEvent.setLongTextMessage(mLongTextMessage);
                    pricingDetailsEvent.setShortTextMessage(mShortTextMessage);
                    pricingDetailsEvent.setSongId(song_id);
                    pricingDetailsEvent.setAppSubscriptionId(appSubId);
                    pricingDetailsEvent.setUserSubscriptionId(catalogSubId);
                    pricingDetailsEvent.setIsPricingFlagEnabled(true);
                    if (pricingInterface!=null)
                    pricingInterface.pricingInfoSuccess(pricingDetailsEvent);
                }
                else{
                    // With no restrictions the user is treated as active, and the event carries
                    // neither a song id nor any subscription ids.
                    PricingDetailsEvent pricingDetailsEvent = new PricingDetailsEvent(Constants.Result.SUCCESS);
                    pricingDetailsEvent.setIsPricingFlagEnabled(true);
                    pricingDetailsEvent.setActiveUser(true);
                    pricingDetailsEvent.setLongTextMessage(mLongTextMessage);
                    pricingDetailsEvent.setShortTextMessage(mShortTextMessage);
                    if (pricingInterface!=null)
                    pricingInterface.pricingInfoSuccess(pricingDetailsEvent);
                }

            }

        }
    };

    public PricingAPI_Call(Context context, boolean mIsPricingFlagEnabled, SingleViewPresenter singleViewPresenter)
    {
        this.mIsPricingFlagEnabled  = mIsPricingFlagEnabled;
        mContext                = context;
        pricingInterface = singleViewPresenter;
    }

    /**
     * Compares the ids without regard to case. Example: "12" and "12" set isActiveUser true; "12"
     * and "15" set isMigratedUser true; if either id is empty, isMigratedUser is set false and
     * isActiveUser is left unchanged. Neither id may be null, since isEmpty is called on both.
     */
    private void checkIfUpgradeUser(String appSubId , String catalogSubId)
    {

        if(!appSubId.isEmpty() && !catalogSubId.isEmpty()) {
            if (appSubId.equalsIgnoreCase(catalogSubId)) {
                isActiveUser = true;
            } else {
                isMigratedUser = true;
            }
        }
        else
        {
            isMigratedUser=false;
        }

    }

    public void getBaselinePricingDetails() {

        String baselineSubId;
        String catalogSubId = "";
        // The whole configuration chain must be non-null, and a null supported id would fail in
        // checkIfUpgradeUser.
        baselineSubId = BaselineApp.getApplication().getAppConfiguration().getAppSubscriptionId().getSupportedSubscriptionID();

        Subscription rbtSubscription = BaselineApp.getApplication().getRbtSubscription();
        if(rbtSubscription!=null)
            catalogSubId = rbtSubscription.getCatalogSubscriptionID()+"";

        checkIfUpgradeUser(baselineSubId,catalogSubId);

        PricingDetailsEvent pricingDetailsEvent = new PricingDetailsEvent(Constants.Result.SUCCESS);

        // The flag is set false, unlike the network path in pricingCallBack, which sets it true.
        pricingDetailsEvent.setIsPricingFlagEnabled(false);
        pricingDetailsEvent.setAppSubscriptionId(baselineSubId);
        pricingDetailsEvent.setUserSubscriptionId(catalogSubId);
        // song_id is whatever the last getPricingInfo stored, or null if it was never called.
        pricingDetailsEvent.setSongId(song_id);
        if (pricingInterface!=null)
        pricingInterface.pricingInfoSuccess(pricingDetailsEvent);

    }

    public void getPricingInfo(String songId, String userId)
    {
        GetPriceDetails.newRequest().ringBackId(songId).userId(userId).callBack(pricingCallBack).build(mContext).execute();
        // The id is stored after execute returns; the success callback reads it when it builds its
        // event.
        song_id = songId;
    }

}
