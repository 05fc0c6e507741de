/*
 * Loads the user's ringback tune library through a chain of event-bus round trips and reports the
 * outcome with a GetUserRBTTunesActionEvent. execute starts the purchased-songs request; its
 * handler stores the asset list in the application object and, if the list is non-empty, requests
 * the default play rules. The play-rule handler stores the rules, then sends a batch request with
 * one GET item per stored tone. The ringback-batch handler copies each returned ringback into the
 * stored tone list and asks the MyRBT fragment to refresh. The instance registers in its
 * constructor and unregisters inside postGetUserRBTTuneActionEvent, which ends the purchased-songs
 * path on empty or failed results and the play-rule path on either result.
 */
package com.vallevel.rbt.baseline.ui.actions;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.actions.events.GetUserRBTTunesActionEvent;
import com.vallevel.rbt.baseline.ui.support.PlayRuleReceivedEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Action class for setting up the request to get the user
 * RBT Tunes list details.
 *
 */
public class GetUserRBTTunesAction {
    /**
     * Used to build each request and to show error toasts; application-wide state is reached
     * through Utils.mContext instead.
     */
    private Context mContext;


    /**
     * Registration happens here, before execute, so the response to the first request can reach
     * this instance; it lasts until postGetUserRBTTuneActionEvent runs.
     */
    public GetUserRBTTunesAction(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }


    /**
     * Method responsible for making individual RingBack batch item body.
     *
     * @param ringbackId The ringback id
     * @param itemId     The batch id
     * @return The batch item request for the ringback.
     */
    private BatchItemRequestDTO generateRequestObject(long ringbackId, int itemId) {
        // The URL is host, catalog server name, version, response type, storefront id, then
        // content/ringback/<ringbackId>. Each appendQueryParameter call adds another mode
        // parameter rather than replacing the last one, so mode repeats for album, track, bundle
        // and playlist. For ringbackId 42 and itemId 3 the item has id 3, method GET and a path
        // ending in /content/ringback/42.
        String url = ApiGenerator.getHostUrlForBatchBody();
        //Batch URL Builder
        Uri.Builder uriBuilder = Uri.parse(url)
                .buildUpon()
                .appendPath(Configuration.SERVER_NAME_CATALOG)
                .appendPath(Configuration.getVersion())
                .appendPath(Configuration.getResponseType())
                .appendPath(Configuration.getStorefrontID() + "")
                .appendPath("content")
                .appendPath("ringback")
                .appendPath(ringbackId + "")
                .appendQueryParameter("mode", ContentItemType.ALBUM.toString())
                .appendQueryParameter("mode", ContentItemType.TRACK.toString())
                .appendQueryParameter("mode", ContentItemType.BUNDLE.toString())
                .appendQueryParameter("mode", ContentItemType.PLAYLIST.toString());

        String requestUrl = uriBuilder.build().toString();
        BatchItemRequestDTO batchItemDto = new BatchItemRequestDTO();
        batchItemDto.id = itemId;
        batchItemDto.url = requestUrl;
        batchItemDto.method = "GET";

        return batchItemDto;
    }


    /**
     * Posts the action result and stops listening for events.
     *
     * @param result true on success
     */
    private void postGetUserRBTTuneActionEvent(boolean result) {
        // The result is posted before unregistering; afterwards, purchased-songs, play-rule and
        // ringback-batch events are no longer delivered to this instance.
        EventBus.getDefault().post(new GetUserRBTTunesActionEvent((result ? Constants.Result.SUCCESS : Constants.Result.FAILURE)));
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only starts the first request; every later step runs in the handlers below, on the main
     * thread, as events arrive.
     */
    public void execute() {
        GetPurchasedRBTSongsListRequest
                .newRequest()
                .build(mContext)
                .execute();
    }


    /**
     *
     * @param event RingbackBatchEvent event for the request configured.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(RingbackBatchEvent event) {
        // On success each returned ringback is passed to setSongDetail on the stored tone list; on
        // failure the error is shown as a toast. Both branches post a refresh event with SUCCESS,
        // and only the refresh flag differs.
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.IsMyRBTScreenToBeRefreshed = false;
            for (RingbackDTO d : event.getmDto().getRingbackList())
                ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().setSongDetail(d);

            // Posting event to MyRBT fragment
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

        } else {
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);

            // Posting event to MyRBT fragment
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
        }
    }


    /**
     *
     * @param playRuleListEvent The PlayRuleListEvent for contianing the playrule list.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(PlayRuleListEvent playRuleListEvent) {

        //This will have the single App instance
        BaselineApp baselineApp = (BaselineApp) (Utils.mContext);

        // The rules are handed to the application object before PlayRuleReceivedEvent and the
        // action result are posted, so listeners can read the stored rules.
        if (playRuleListEvent.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.IsMyRBTScreenToBeRefreshed = false;
            PlayRuleList list = playRuleListEvent.getDto();
            ((BaselineApp) Utils.mContext).onPlayRuleListRecieved(list);

            EventBus.getDefault().post(new PlayRuleReceivedEvent(Constants.Result.SUCCESS));
            postGetUserRBTTuneActionEvent(true);

        } else {
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;

            // The error response is tagged with the play-rule API key before it is passed to
            // ErrorHandler for the toast text.
            playRuleListEvent.getErrorResponse().setApiKey(ApiKey.GET_PLAYRULE_API);
            UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(playRuleListEvent.getErrorResponse()), true);
            postGetUserRBTTuneActionEvent(false);
        }
        // Runs after either branch, so the tone batch is requested even when the play rules
        // failed, and is skipped when the stored tone list is empty. Item ids start at 1 and
        // follow list order: three tones give ids 1, 2 and 3.
        if (baselineApp.getUserRbtToneListDTO().getUserRBTToneList().size() > 0) {
            BatchRequestListDTO batchRequestList = new BatchRequestListDTO();
            int id = 1;
            for (UserRBTToneDTO ringbackaRbtToneDTO : baselineApp.getUserRbtToneListDTO().getUserRBTToneList()) {
                BatchItemRequestDTO request = generateRequestObject(ringbackaRbtToneDTO.getSongId(), id);
                batchRequestList.batchItems.add(request);
                id++;
            }
            new GetTracksBatchRequest(mContext, batchRequestList).execute();
        }
    }


    /**
     *
     * @param purchasedRBTSongsListEvent The PurchasedRBTSongsListEvent containing
     *                                   the purchased songs list.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(PurchasedRBTSongsListEvent purchasedRBTSongsListEvent) {

        // On success the global state is initialised before the asset list is examined, in both
        // the empty and the non-empty case.
        if (purchasedRBTSongsListEvent.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.IsMyRBTScreenToBeRefreshed = false;
            ((BaselineApp) Utils.mContext).InitializeGlobalVariables();

            AssetList assetList = purchasedRBTSongsListEvent.getDto();

            // An empty library ends the chain here with a refresh request and a successful result,
            // without asking for play rules or track details.
            if (assetList.getAssets().size() == 0) {
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                postGetUserRBTTuneActionEvent(true);

            } else {
                ((BaselineApp) Utils.mContext).onUserLibraryReceived(assetList);
                GetDefaultPlayRulesListRequest.newRequest().build(mContext).execute();
            }

        } else {
            // A failed library request still posts a refresh event with SUCCESS, then reports
            // failure and unregisters.
            UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(purchasedRBTSongsListEvent.getFailureType()), true);
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
            postGetUserRBTTuneActionEvent(false);
        }
    }
}
