package com.vallevel.rbt.baseline.utils;

import android.net.Uri;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;

import java.util.List;

/**
 * Builds the items of batch requests: each item is a call (method and full URL) that the batch
 * endpoint makes on the app's behalf.
 */
public class ApiGenerator {

    /**
     * Host that the URLs inside a batch body start with (setting batch_body_end_point).
     */
    public static String getHostUrlForBatchBody() {
        return Configuration.getBatch_body_end_point();
    }

    /**
     * GET item for the details of one song:
     * host/catalog/version/responseType/storeId/content/ringback/songId with the album, track,
     * bundle and playlist modes.
     */
    public static BatchItemRequestDTO generateSongDetailRequestApi(long songId, int id) {
        String url = Uri.parse(getHostUrlForBatchBody())
                .buildUpon()
                .appendPath(Configuration.SERVER_NAME_CATALOG)
                .appendPath(Configuration.getVersion())
                .appendPath(Configuration.getResponseType())
                .appendPath(Configuration.getStorefrontID() + "")
                .appendPath("content")
                .appendPath("ringback")
                .appendPath(songId + "")
                .appendQueryParameter("mode", ContentItemType.ALBUM.toString())
                .appendQueryParameter("mode", ContentItemType.TRACK.toString())
                .appendQueryParameter("mode", ContentItemType.BUNDLE.toString())
                .appendQueryParameter("mode", ContentItemType.PLAYLIST.toString())
                .build()
                .toString();

        BatchItemRequestDTO batchItem = new BatchItemRequestDTO();
        batchItem.id = id;
        batchItem.url = url;
        batchItem.method = "GET";
        return batchItem;
    }

    /**
     * One GET item per chart: host/catalog/version/responseType/storeId/chart/chartId with the
     * ringback tone mode. Item ids start at 1 in list order.
     */
    public static BatchRequestListDTO generateChartBatchApiBody(List<String> chartIdList) {
        BatchRequestListDTO body = new BatchRequestListDTO();
        int id = 1;
        for (String chartId : chartIdList) {
            String url = Uri.parse(getHostUrlForBatchBody())
                    .buildUpon()
                    .appendPath(Configuration.SERVER_NAME_CATALOG)
                    .appendPath(Configuration.getVersion())
                    .appendPath(Configuration.getResponseType())
                    .appendPath(Configuration.getStorefrontID() + "")
                    .appendPath("chart")
                    .appendPath(chartId)
                    .appendQueryParameter("mode", ContentItemType.RINGBACK_TONE.toString())
                    .build()
                    .toString();

            BatchItemRequestDTO batchItem = new BatchItemRequestDTO();
            batchItem.id = id++;
            batchItem.url = url;
            batchItem.method = "GET";
            body.batchItems.add(batchItem);
        }
        return body;
    }
}
