/*
 * Lists the operations presenters call on a single-content detail screen: showing toasts, dialogs
 * and errors, toggling pricing, image and general progress indicators, rendering pricing text,
 * preview images and caller buttons, and launching contact-picking and consent flows.
 * initializePresenter takes the concrete SingleViewPresenterImp, so views are tied to that class
 * rather than the SingleViewPresenter interface. MusicSingleContentView, NametuneSingleContentView
 * and ProfileTuneSingleContentView extend it with type-specific hooks.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenterImp;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;

public interface SingleContentView {

    void startContactPickingActivity();

    void loadDownloadBtn(boolean isManual,boolean isShow);

    /**
     * Receives the optional subscription request body alongside the consent URL and text; it is
     * the same body type the presenter's handleWifiEnable takes.
     */
    void startConsentActivity(String url, String text, ComboApiRequestBodySubscriptionPurchaseSelectDto optReqBody);

    void showToast(String message);

    void setPricingInfoLayout(String finalPrice, String type, boolean showPrice);

    void initializePresenter(SingleViewPresenterImp singleViewPresenterImp);

    void showErrorMessage(String message);

    void loadImgProgress(boolean showprogress);

    void showPreviewImageLoadingProgress();

    void pricingErrorMessage(boolean isShow);

    void hidePreviewImageLoadingProgress();

    void loadSpecialCallerListView(UserRBTToneDTO aUserRbtToneDto);

    /**
     * Takes the current player status and a drawable resource id for the preview image.
     */
    void changePreviewImg(Constants.PlayerStatus aPlaying, int previewDrawableId);

    void stopSongPreview();

    void setBannerLayoutParams(float bannerHeight);

    /**
     * The only member that returns a widget, giving callers direct access to the preview
     * ImageView.
     */
    ImageView getPreviewImageView();

    void setPreViewImage(Bitmap bitmap);

    void loadPricingProgress(boolean isShow);

    /**
     * Takes the same optional request-body type as startConsentActivity, together with the
     * purchase response, a manual flag and the tune title.
     */
    void callConsentCGActivity(boolean isManual,PurchaseComboResponseDto purchaseComboResponseDto, ComboApiRequestBodySubscriptionPurchaseSelectDto optReqBody,String tuneTitle);

    /**
     * After title and message come three button labels, in the order okay, negative and cancel.
     */
    void showDialog(String title, String message, String oKay,String neg,String cancel);

    void showSwitchOnWiFiDialog(String message);

    void showDeleteImg(boolean showDeleteImage);

    boolean isScreenNavigatedFromMyRBT();

    void setType(Constants.ButtonClick buttonClick);

    void setLayout(int contentLayoutResId);

    void refreshRingbackDTO();

    void loadSpecialCallersButton(boolean showSpcBtn,UserRBTToneDTO aUserRbtToneDto);

    void loadAllCallersButton(boolean showAllCallerbtn);

    void loadInitialSetupUI();

    void loadInitialUI(RingbackDTO aRingbackDTO);


    void setAllCallerButtonText(String addOrEditAllCallers);

    void setBannerLayoutForAllCallerFeature(int visibility);

    void showProgressBar(boolean show);


    void showProfilesUpdateSetup();

    void hideProfilesUpdateSetup();

    /**
     * The capitalised name differs from the other methods; implementors must match it exactly.
     */
    void ModifyTune();

    void loadInitialSpinners();

    void showNonSupportedUserMessage(String message);

}
