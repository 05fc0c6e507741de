/*
 * Presents the name-tune detail screen, adapting the shared single-content flow to tunes whose
 * artist field shows a language. updateNameTuneRequest sets needUpdate and, in selection-model
 * mode, sends a set-tune request. When the new tone is added to the list and configuration asks
 * for it, a delete of the previous name tune follows. deleteAllCallersHandler then updates the
 * previous tone locally. Name tunes are fetched by language and passed to the activity, and the
 * preview is always a bundled default image.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.res.ResourcesCompat;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class NameSingleViewPresenter extends SingleViewPresenterImp {
    Logger sLogger = Logger.getLogger(NameSingleViewPresenter.class);
    NameTuneSingleActivity nameTuneSingleActivity;
    /**
     * Set by updateNameTuneRequest and cleared when deleteAllCallersHandler handles the previous
     * tone's delete; while it is true, adding a tone can trigger that delete.
     */
    private boolean needUpdate = false;
    /**
     * The previous tone being deleted, kept so the delete result can update it by song ID.
     */
    private UserRBTToneDTO mPreviousDto;
    public NameSingleViewPresenter(SingleContentView view, Context context) {
        super(view, context);
        // The Context must be the NameTuneSingleActivity, as it is cast here.
        nameTuneSingleActivity = (NameTuneSingleActivity) context;
    }

    @Override
    public void addCallersToDTO(List<PlayRule> playRulesList) {

        UserRBTToneDTO userRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        if (userRBTToneDTO == null) {
            userRBTToneDTO = new UserRBTToneDTO();
            userRBTToneDTO.setSongId(Long.parseLong(mRingbackDTO.getID()));
        }
        userRBTToneDTO.setSongDetails(mRingbackDTO);
        userRBTToneDTO.setIsActive(true);
        userRBTToneDTO.setIsSetForAllCallers(false);

        // The stored song details are replaced by a fresh copy holding only ID, track name,
        // artist, preview URL and image URL.
        RingbackDTO ringbackDTO = new RingbackDTO();
        ringbackDTO.setID("" + mRingbackDTO.getID());
        ringbackDTO.setTrackName(mRingbackDTO.getTrackName());
        ringbackDTO.setPrimaryArtistName(mRingbackDTO.getPrimaryArtistName());
        ringbackDTO.setPreviewURL(mRingbackDTO.getPreviewURL());
        ringbackDTO.setImageURL(mRingbackDTO.getImageURL());
        userRBTToneDTO.setSongDetails(ringbackDTO);
        userRBTToneDTO.setIsActive(true);
        userRBTToneDTO.setIsSetForAllCallers(false);
        if (userRBTToneDTO != null) {
            for (int j = 0; j < playRulesList.size(); j++)
                userRBTToneDTO.addCaller(playRulesList.get(j));
        }
        addRingbacktoneDTOToList(userRBTToneDTO);

    }

    @Override
    public void addRingbacktoneDTOToList(UserRBTToneDTO rbtToneDTO) {
        super.addRingbacktoneDTOToList(rbtToneDTO);
        // Deletes the previous name tune only after the new one is in the list, only when
        // configuration requests it, and only while needUpdate is set.
        if (configValues.deletePreviousNameTune() && needUpdate) {
            if (getPreviousDto() != null) {
                sLogger.e("previous dto " + getPreviousDto().getSongDetails().getTrackName());
                mPreviousDto = getPreviousDto();
                setandDeleteRequestModel.deleteTune(mPreviousDto.getPlayRuleId(), Long.toString(mPreviousDto.getSongId()), this);
            }
        }
    }



    /**
     * The delete sent by addRingbacktoneDTOToList removes the previous name tune: its result
     * updates that tune and leaves the new one, which the base handler would take as the deleted
     * one.
     */
    @Override
    public void deleteAllCallersHandler(DeleteMessageEvent event) {
        if (needUpdate && mPreviousDto != null) {
            needUpdate = false;
            // On success the previous tone is removed from the list in selection-model mode, or
            // marked inactive otherwise, before the refresh; a failed delete falls back to the
            // base handler.
            if (event.getResult() == Constants.Result.SUCCESS) {
                if (configValues.isSelectionModelConfigValueEnabled())
                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeUserRBTToneFromList(mPreviousDto.getSongId());
                else
                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().setSongInactive(mPreviousDto.getSongId());
                refreshTheApp();
            } else {
                super.deleteAllCallersHandler(event);
            }
        } else {
            super.deleteAllCallersHandler(event);
        }
    }

    @Override
    public void callChartRequestAPI(String selectedLanguage) {
        singleViewModel.nameTuneSearchRequestAPI(this, selectedLanguage);
    }

    @Override
    public void handleNameTuneLanguage(SearchNameTuneLanguageEvent event) {
        // Only successful results reach the activity; a failed lookup changes nothing.
        if (event.getResult() == Constants.Result.SUCCESS)
            nameTuneSingleActivity.loadNameTunes(event.getDto().getItems());
    }

    @Override
    public void initializePricingInfo() {
        super.initializePricingInfo();
    }

    @Override
    public void initializeUIofSingleContent() {

        // When a previous name tune exists, the base setup is skipped, and only the initial UI,
        // trackId and pricing are loaded for the current tone.
        if (getPreviousDto() == null)
            super.initializeUIofSingleContent();
        else {
            singleContentActivityView.loadInitialUI(mRingbackDTO);
            trackId = mRingbackDTO.getID();
            initializePricingInfo();

        }

    }


    @Override
    public void loadLayout() {
        super.loadLayout();
        if (configValues.isAllCallerFeatureEnabled()) {
            singleContentActivityView.setBannerLayoutForAllCallerFeature(Utils.getScreenWidth(mContext));
        } else {
            // Outside all-caller mode the banner gets a fixed 240 dp converted to pixels instead
            // of the screen width.
            singleContentActivityView.setBannerLayoutParams(ProfileUtilClass.getInstance().dpToPx(240.0F));
        }
    }

    @Override
    public void loadPreviewImage() {
        // Always shows the bundled default name-tune image; nothing is loaded from the tone's
        // image URL.
        Bitmap mDefaultBitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.nametune_default_preview, null)).getBitmap();
        singleContentActivityView.setPreViewImage(mDefaultBitmap);
    }

    @Override
    public void setProfileSubType(ProfileSubType mainSubtype) {
        super.setProfileSubType(mainSubtype);
    }

    @Override
    public void setRingBacktoneDto(RingbackDTO ringbacktoneDto) {
        // Overwrites the artist name with the language name for the tone's language code before
        // the base stores it, so anything that shows the artist shows the language.
        ringbacktoneDto.setPrimaryArtistName(BaselineApp.getApplication().getLanguageFromCode(ringbacktoneDto.getLanguage()));
        super.setRingBacktoneDto(ringbacktoneDto);
    }

    @Override
    public void updateNameTuneRequest() {
        needUpdate = true;
        // needUpdate is set in both modes, but the set request is sent only in selection-model
        // mode.
        if (configValues.isSelectionModelConfigValueEnabled()) {
            setandDeleteRequestModel.setTune(this, setTuneAsset()
                    , setTunePlayRule(false, 0L, null, null, getSchedule(), subtype)
                    , setTunePurchaseDto(), setSubscribeDto(null, null));
        }
    }
}
