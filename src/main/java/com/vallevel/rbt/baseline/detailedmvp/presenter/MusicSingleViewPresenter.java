/*
 * Drives the music track detail screen, adding track suggestions and an all-caller layout variant
 * on top of the shared single-content presenter. When a track is set, a suggestion request is
 * sent, keyed by album name or, failing that, by artist name. Its listener and the pricing success
 * handler each set one of two flags. showPricingAndSuggestionLayout reveals the combined
 * pricing-and-suggestions section only once both flags are set, and shows progress until then.
 * resetMusicContentSuggestionPricingLoadFlag clears both flags so the gate works again for a new
 * load. The presenter also opens charts, shows special-caller dialogs and saves special callers
 * after a purchase.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetMusicSuggestionsForTrackRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.models.PricingDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleContentView;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentView;
import com.vallevel.rbt.baseline.ecn.showwidget.ShowWidgetSharedPrefHandler;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicSingleViewPresenter extends SingleViewPresenterImp implements IMusicSingleViewPresenter {
    Logger sLogger = Logger.getLogger(MusicSingleViewPresenter.class);
    /**
     * Set by the suggestion listener on success or error, by loadMusicSuggestionsContent when
     * there is no search key, or up front by loadLayout when suggestions are disabled, so that
     * only pricing gates the layout.
     */
    private boolean musicSuggestionsLoaded;
    /**
     * Set only by pricingInfoSuccess and cleared only by
     * resetMusicContentSuggestionPricingLoadFlag; together with musicSuggestionsLoaded it gates
     * the pricing section.
     */
    private boolean pricingDetailLoaded;
    /**
     * True while the latest suggestion request is for a page after the first one.
     */
    private boolean suggestionPaginationRequested;
    /**
     * The view cast once to the music-specific interface; construction throws ClassCastException
     * if the view is not a MusicSingleContentView.
     */
    private MusicSingleContentView musicSingleActivity;

    public MusicSingleViewPresenter(SingleContentView view, Context context) {
        super(view, context);
        musicSingleActivity = (MusicSingleContentView) view;
    }



    /**
     * Picks the single key used to search suggestions: the album name if non-empty, else the
     * primary artist name, else null. The map holds at most one entry, so callers read only its
     * first entry, and null means no request can be made. Example: an empty album and an artist
     * "X" give {artist=X}.
     */
    private HashMap<String, String> getMusicSuggestionKey(RingbackDTO ringbackDTO) {

        HashMap<String, String> hashMap = new HashMap<>();

        if (ringbackDTO.getAlbumName() != null && !ringbackDTO.getAlbumName().isEmpty()) {
            hashMap.put("album", ringbackDTO.getAlbumName());
        } else if (ringbackDTO.getPrimaryArtistName() != null && !ringbackDTO.getPrimaryArtistName().isEmpty()) {
            hashMap.put("artist", ringbackDTO.getPrimaryArtistName());
        } else
            hashMap = null;

        return hashMap;
    }



    /**
     * Sends one page of up to 10 suggestions for the track, searching by the chosen value only,
     * not by whether it is an album or an artist. The pagination flag is set before sending so the
     * listener can tell whether an empty or failed result belongs to the first page (offset 0) or
     * a later one (any positive offset).
     */
    private void makeContentSuggestionRequest(RingbackDTO ringbackDTO, int offset) {
        HashMap<String, String> hashMap = getMusicSuggestionKey(ringbackDTO);
        Set<Map.Entry<String, String>> entryset = hashMap.entrySet();
        Iterator<Map.Entry<String, String>> it = entryset.iterator();
        Map.Entry<String, String> entry = it.next();
        suggestionPaginationRequested = offset > 0;
        GetMusicSuggestionsForTrackRequest.newRequest()
                .trackId(ringbackDTO.getID())
                .suggestionSearchKey(entry.getValue())
                .max(10)
                .offset(offset)
                .musicSuggestionLoadListener(onMusicSuggestionLoadedListener)
                .build(BaselineApp.getApplication()).execute();
    }

    /**
     * Shared by every suggestion request. Both outcomes hide both progress indicators, mark
     * suggestions as loaded and re-run the layout gate, so a failed request still releases the
     * wait on pricing.
     */
    private GetMusicSuggestionsForTrackRequest.MusicSuggestionsListener onMusicSuggestionLoadedListener = new GetMusicSuggestionsForTrackRequest.MusicSuggestionsListener() {
        @Override
        public void onChartLoadError(ErrorResponse errorResponse, String message) {
            sLogger.d("Music suggestion error - " + message);
            musicSingleActivity.hideContentSuggestionPaginationProgress();
            musicSingleActivity.hideContentSuggestionProgress();
            // Only a failed first page removes the suggestion section and expands the pricing
            // text; a failed later page keeps the items already shown.
            if (!suggestionPaginationRequested) {
                musicSingleActivity.hideMusicSuggestionLayout();
                musicSingleActivity.setPricingTextToExpanded();
                musicSingleActivity.hidePricingIcon();
            }
            musicSingleActivity.showToast(message);
            musicSuggestionsLoaded = true;
            showPricingAndSuggestionLayout();

        }

        @Override
        public void onChartLoadSuccess(ChartDTO chartDTO) {
            sLogger.d("Music suggestion success - chart size" + (chartDTO.getItems() != null ? chartDTO.getItems().size() : 0));
            musicSingleActivity.hideContentSuggestionPaginationProgress();
            musicSingleActivity.hideContentSuggestionProgress();
            // A non-empty result drops the current track before display, so the screen does not
            // suggest the track being viewed; an empty later page leaves the list as it is.
            if (chartDTO.getItems() != null && chartDTO.getItems().size() > 0){
                chartDTO.removeTuneFromChart(mRingbackDTO.getID());
                musicSingleActivity.updateSuggestedMusicList(chartDTO);
            } else if (!suggestionPaginationRequested) {
                musicSingleActivity.hideMusicSuggestionLayout();
                musicSingleActivity.setPricingTextToExpanded();
                musicSingleActivity.hidePricingIcon();
            }
            musicSuggestionsLoaded = true;
            showPricingAndSuggestionLayout();
        }

    };

    /**
     * Shows the section and stops pricing progress only when both flags are true, otherwise shows
     * progress. It is called after each flag is set, so whichever result arrives second reveals
     * the section. Example: with pricing true and suggestions false it shows progress; the
     * suggestion callback then sets its flag, and its call shows the content.
     */
    private void showPricingAndSuggestionLayout() {

        sLogger.d("pricingDetailLoaded - " + pricingDetailLoaded +
                " musicSuggestionsLoaded - " + musicSuggestionsLoaded + " - " + this.toString());
        if (pricingDetailLoaded && musicSuggestionsLoaded) {
            singleContentActivityView.loadPricingProgress(false);
            ((MusicSingleContentView)singleContentActivityView).showPricingAndContentSuggestions();
        } else {
            singleContentActivityView.loadPricingProgress(true);
            ((MusicSingleContentView)singleContentActivityView).showPricingAndContentSuggestionsProgress();
        }

    }

    @Override
    public void addCallersToDTO(List<PlayRule> playRulesList) {
        sLogger.e("is it coming here");
        // Reuses the user's entry for this song or creates one, which requires a numeric track ID
        // for Long.parseLong. The entry is marked active and not for all callers, each play rule
        // is appended as a caller, and the entry is passed to the shared list update.
        UserRBTToneDTO userRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        if (userRBTToneDTO == null) {
            userRBTToneDTO = new UserRBTToneDTO();
            userRBTToneDTO.setSongId(Long.parseLong(mRingbackDTO.getID()));
        }
        userRBTToneDTO.setSongDetails(mRingbackDTO);
        userRBTToneDTO.setIsActive(true);
        userRBTToneDTO.setIsSetForAllCallers(false);
        if (userRBTToneDTO != null) {
            for (int j = 0; j < playRulesList.size(); j++)
                userRBTToneDTO.addCaller(playRulesList.get(j));
        }
        addRingbacktoneDTOToList(userRBTToneDTO);
    }




    @Override
    public int getContentLayoutResId() {

        // Chooses the layout by the same flag that loadLayout uses, so the two stay in step.
        return configValues.isAllCallerFeatureEnabled() ? R.layout.activity_music_single_contentview_all_caller : R.layout.activity_music_single_contentview;
    }

    @Override
    public void getRingBackDetails(String trackId) {
        singleViewModel.requestRingBackToneDtoAPI(this, trackId);
    }

    @Override
    public void handleNewRingbacktoneDTO(PurchaseComboResponseDto purchaseComboResponseDto) {
        super.handleNewRingbacktoneDTO(purchaseComboResponseDto);
        // After the shared purchase handling, a special-caller purchase saves the calling party's
        // ID and name, with the current time, to the widget preferences.
        if (type == Constants.ButtonClick.SPL_CALLERS) {
            sLogger.e("writing shrd pred " + type);
            CallingParty callingParty = purchaseComboResponseDto.getPlayrule().getCallingparty();
            ShowWidgetSharedPrefHandler.setSplCaller(String.valueOf(callingParty.getId()), callingParty.getName(), 0, true, System.currentTimeMillis());
        }
    }

    @Override
    public void handleRequestRingbackToneDetails(RingbackEvent ringbackEvent) {
        super.handleRequestRingbackToneDetails(ringbackEvent);
        musicSingleActivity.setUIofMusicTune();
    }

    @Override
    public void loadChartDetails(String groupName) {

        // Local listener: success opens the chart screen with the loaded chart, error shows the
        // message, and both hide the progress bar shown just before the request.
        GetChartRequest.ChartLoadedListener chartLoadedListener = new GetChartRequest.ChartLoadedListener() {
            @Override
            public void onChartLoadError(ErrorResponse errorResponse, String message) {
                musicSingleActivity.showProgressBar(false);
                musicSingleActivity.showErrorMessage(message);
            }

            @Override
            public void onChartLoadSuccess(ChartDTO chartDTO) {
                musicSingleActivity.showProgressBar(false);
                musicSingleActivity.navigateToChartViewActivity(chartDTO);
            }
        };
        singleContentActivityView.showProgressBar(true);
        // Requests the first page (offset 0) of the named chart, sized by Configuration.max.
        GetChartRequest.newRequest()
                .offset(0)
                .max(Configuration.max)
                .groupName(groupName)
                .chartLoadListener(chartLoadedListener)
                .build(mContext).execute();
    }

    @Override
    public void loadLayout() {
        // The layout and the banner both follow the all-caller flag; the banner gets the screen
        // width in either case.
        if (configValues.isAllCallerFeatureEnabled()) {
            singleContentActivityView.setLayout(R.layout.activity_music_single_contentview_all_caller);
        } else {
            singleContentActivityView.setLayout(R.layout.activity_music_single_contentview);
        }
        if (configValues.isAllCallerFeatureEnabled()) {
            singleContentActivityView.setBannerLayoutForAllCallerFeature(Utils.getScreenWidth(mContext));
        } else {
            singleContentActivityView.setBannerLayoutParams(Utils.getScreenWidth(mContext));
        }

        // With suggestions on, the pricing text starts collapsed. With them off, the suggestion
        // flag is set now so the gate waits only on pricing.
        if (configValues.isContentSuggestionFeatureEnabled()) {
            ((MusicSingleContentView)singleContentActivityView).setPricingTextToCollapsed();
        } else {
            musicSuggestionsLoaded = true;
            ((MusicSingleContentView)singleContentActivityView).hidePricingIcon();
            ((MusicSingleContentView)singleContentActivityView).setPricingTextToExpanded();
        }
    }

    @Override
    public void loadMoreSuggestedContent(int offset) {
        // Shows the pagination spinner, then requests the given offset for the current track; the
        // listener hides the spinner.
        musicSingleActivity.showContentSuggestionPaginationProgress();
        makeContentSuggestionRequest(mRingbackDTO, offset);
    }

    @Override
    public void loadMusicSuggestionsContent(RingbackDTO ringbackDTO) {
        // Without an album or artist there is nothing to search, so the section is hidden and the
        // flag is set at once, leaving pricing alone to decide when the layout shows.
        if (getMusicSuggestionKey(ringbackDTO) != null) {
            makeContentSuggestionRequest(ringbackDTO, 0);
            musicSingleActivity.showContentSuggestionProgress();
        } else {
            musicSingleActivity.hideContentSuggestionProgress();
            musicSingleActivity.hideMusicSuggestionLayout();
            musicSingleActivity.setPricingTextToExpanded();
            musicSuggestionsLoaded = true;
            showPricingAndSuggestionLayout();
        }
    }

    @Override
    public void onPreviewImageLoaded(Bitmap bitmap) {
        // In all-caller mode the image goes to that layout's own preview slot instead of the base
        // handling; the loading spinner is hidden either way.
        if (configValues.isAllCallerFeatureEnabled()) {
            ((MusicSingleContentView) singleContentActivityView).setPreViewImageForAllCallerFeature(bitmap);
        } else {
            super.onPreviewImageLoaded(bitmap);
        }
        singleContentActivityView.hidePreviewImageLoadingProgress();
    }

    @Override
    public void playSongPreview() {
        super.playSongPreview();
        musicSingleActivity.onTrackPreviewPlayButtonClicked();
    }

    @Override
    public void pricingInfoSuccess(PricingDetailsEvent pricingDetailsEvent) {
        // Marks pricing as loaded and re-checks the gate; if suggestions have already finished,
        // this call reveals the section.
        super.pricingInfoSuccess(pricingDetailsEvent);
        pricingDetailLoaded = true;
        showPricingAndSuggestionLayout();
    }

    @Override
    public void resetMusicContentSuggestionPricingLoadFlag() {
        // Clears both gate flags so the section waits for fresh pricing and suggestion results.
        musicSuggestionsLoaded = false;
        pricingDetailLoaded = false;
    }

    @Override
    public void setRingBacktoneDto(RingbackDTO ringbacktoneDto) {
        super.setRingBacktoneDto(ringbacktoneDto);
        // After the base stores the tone, suggestions are requested only when the feature is on;
        // otherwise the section is hidden and the pricing text expanded.
        if (configValues.isContentSuggestionFeatureEnabled()) {
            loadMusicSuggestionsContent(ringbacktoneDto);
        } else {
            musicSingleActivity.hideMusicSuggestionLayout();
            musicSingleActivity.setPricingTextToExpanded();
        }

    }

    @Override
    public void showDialogSplCaller(HashMap<String, String> splCallersMap, String s) {
        // Acts only outside all-caller mode. For a supported operator whose user status is not
        // flagged, it needs pricing details and a registered user, and the dialog depends on
        // whether the user is active, needs a subscription or needs an upgrade. An unsupported
        // operator gets a toast, and a flagged user status shows its message.
        if (!configValues.isAllCallerFeatureEnabled()) {
            if (singleViewModel.isOperatorSupported() && !singleViewModel.isUserStatusSupported()) {
                if (isPricingDetailsRecieved) {
                    if (singleViewModel.checkUserIsRegistered()) {
                        // The map must hold at least one entry; only the value of the first key in
                        // iteration order is named in the dialog.
                        String splCaller = splCallersMap.get(splCallersMap.keySet().toArray()[0]);
                        subscribingNumbers = singleViewModel.FormatContactNumber(splCallersMap);

                        if (singleViewModel.userIsActiveUser())
                            singleContentActivityView.showDialog("", "Set tune for " + splCaller + "?", null, mContext.getString(R.string.button_confirm), mContext.getString(R.string.contact_cancel));
                        else if (singleViewModel.userNeedsSubscription())
                            singleContentActivityView.showDialog(mContext.getString(R.string.specailcaller_feature_subscription_eocn_title), mContext.getString(R.string.specailcaller_feature_subscription_eocn_message) + s, null, mContext.getString(R.string.subscription_subscribe_button), mContext.getString(R.string.subscription_cancle_button));
                        else
                            singleContentActivityView.showDialog(mContext.getString(R.string.specailcaller_feature_upgrade_eocn_title), mContext.getString(R.string.specailcaller_feature_upgrade_eocn_message) + s, null, mContext.getString(R.string.subscription_subscribe_button), mContext.getString(R.string.subscription_cancle_button));
                    }
                } else {
                    singleContentActivityView.pricingErrorMessage(noValidPricingDetailsFound);
                }

            } else if (!singleViewModel.isOperatorSupported()) {
                singleContentActivityView.showToast(mContext.getString(R.string.non_tim_user_BRT_Setup));
            } else if (singleViewModel.isUserStatusSupported()) {
                singleContentActivityView.showNonSupportedUserMessage(singleViewModel.getRbtStatus());
            }
        }

    }




}
