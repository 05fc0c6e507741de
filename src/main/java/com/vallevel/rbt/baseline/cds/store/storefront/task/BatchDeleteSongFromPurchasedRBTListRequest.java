/*
 * Deletes purchased songs by asset id in one store batch call and reports the outcome on the
 * EventBus as a TrackDeleteBatchEvent. generateRequestBody builds one DELETE item per asset id,
 * numbered from 1 in list order. When selectionModelEnabled is set, execute() reports every id as
 * removed right away. Otherwise it sends the body through a BaseBatchRequest with this object as
 * its callbacks. onSuccess maps each returned item id back to its asset id and sets a flag for any
 * item that did not return "200".
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TrackDeleteBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.HttpMethods;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchDeleteSongResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BatchDeleteSongFromPurchasedRBTListRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {

    /**
     * Set to true by any item whose code is not "200", and it is never reset on this instance.
     */
    boolean errorOnRemoving;
    BatchRequestListDTO mRequestBody;
    /**
     * Holds the asset ids that the server confirmed, in reply order.
     */
    private List<Long> mAssestsRemoved;
    private List<Long> mAssetIdList;
    /**
     * When true, execute() makes no network call and posts a SUCCESS event at once.
     */
    private final boolean selectionModelEnabled;

    public BatchDeleteSongFromPurchasedRBTListRequest(Context context, List<Long> assetIdList, boolean selectionModelEnabled){
        this.mAssetIdList = assetIdList;
        this.mAssestsRemoved = new ArrayList<>();
        this.mContext = context;
        this.selectionModelEnabled = selectionModelEnabled;
    }

    private BatchRequestListDTO generateRequestBody(){

        BatchRequestListDTO requestDTO = new BatchRequestListDTO();

        for(int i = 0; i<mAssetIdList.size(); i++){

            Uri uriSongDelete = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                    .appendPath(Configuration.SERVER_NAME_STORE)
                    .appendPath(Configuration.getVersion())
                    .appendPath("ringback")
                    .appendPath("subs")
                    .appendPath("songs")
                    .appendPath(""+mAssetIdList.get(i))
                    .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("token").getValue() : BaselineApp.getToken().getToken())
                    .appendQueryParameter("store_id", ""+Configuration.getStorefrontID())
                    .build();

            String url = uriSongDelete.toString();

            BatchItemRequestDTO batchItemRequestDTO = new BatchItemRequestDTO();
            // Ids are 1-based positions in mAssetIdList, and onSuccess subtracts 1 to find the
            // asset again.
            batchItemRequestDTO.id = i+1;
            batchItemRequestDTO.url = url;
            batchItemRequestDTO.method = HttpMethods.DELETE.name();

            requestDTO.batchItems.add(batchItemRequestDTO);

        }

        return requestDTO;
    }

    @Override
    public void execute() {

        mRequestBody = generateRequestBody();
        // In this branch the body has already been built but is not sent; the event lists every
        // requested id as removed, with the error flag false.
        if (selectionModelEnabled){
            BatchDeleteSongResponse deleteSongResponse = new BatchDeleteSongResponse();
            deleteSongResponse.setAssetsRemoved(mAssetIdList);
            deleteSongResponse.setAssetsToBeDeleted(mAssetIdList);
            deleteSongResponse.setErrorInRemovingAsset(false);

            EventBus.getDefault().post(new TrackDeleteBatchEvent(Constants.Result.SUCCESS,deleteSongResponse));
        }else
        if(mRequestBody!=null) {
            newRequest()
                    .requestBody(mRequestBody)
                    .build(mContext, this)
                    .execute();
        }
    }

    @Override
    public void onFailure(ErrorResponse errorResponse) {

        EventBus.getDefault().post(new TrackDeleteBatchEvent(Constants.Result.FAILURE,errorResponse));
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO responseDTO) {

        for (int i =0;i<responseDTO.batchItems.size();i++){

            // Example: for ids [11, 22], a reply item with id 2 and code "200" adds 22, while an
            // item with id 1 and code "404" sets errorOnRemoving.
            if (responseDTO.batchItems.get(i).code.equals("200")){

                mAssestsRemoved.add(mAssetIdList.get(responseDTO.batchItems.get(i).id.intValue() - 1));
            }
            else
            {
                errorOnRemoving = true;
            }
        }

        // The event carries the requested ids, the confirmed ids and the error flag, so a
        // subscriber can work out any partial failure.
        BatchDeleteSongResponse deleteSongResponse = new BatchDeleteSongResponse();
        deleteSongResponse.setAssetsRemoved(mAssestsRemoved);
        deleteSongResponse.setAssetsToBeDeleted(mAssetIdList);
        deleteSongResponse.setErrorInRemovingAsset(errorOnRemoving);

        Constants.Result result = errorOnRemoving ? Constants.Result.FAILURE : Constants.Result.SUCCESS;
        EventBus.getDefault().post(new TrackDeleteBatchEvent(Constants.Result.SUCCESS,deleteSongResponse));

    }
}
