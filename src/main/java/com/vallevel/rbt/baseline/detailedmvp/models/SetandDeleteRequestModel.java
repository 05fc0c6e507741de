/*
 * Thin model for the single view that exposes delete and set operations by forwarding each call to
 * an inherited request method, passing the presenter through unchanged.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;

public class SetandDeleteRequestModel extends SingleViewModelImp {

    /**
     * Passes hashedId and songId, in that order, as the first two arguments of the all-callers
     * delete request.
     */
    public void deleteTune(String hashedId, String songId, SingleViewPresenter presenter) {
        deleteAllCallersRBT(hashedId, songId, presenter);
    }

    public void setTune(SingleViewPresenter presenter, ComboApiAssetDto assetDto, PlayRule playRule,
                        ComboApiPurchaseDto purchaseDto, ComboApiSubscriptionDto subscriptionDto) {
        requestPurchaseComboAPI(presenter, assetDto, playRule, purchaseDto, subscriptionDto);
    }

}
