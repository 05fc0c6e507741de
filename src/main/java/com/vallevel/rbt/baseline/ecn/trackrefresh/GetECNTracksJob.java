/*
 * Fetches the tracks of one chart, stores them as the ECN track list, then starts image caching.
 * onRun passes the chart id, as a one-element list, to UserRecommendedTunesRepository together
 * with the callback field. On success the callback keeps only ringback tones, clears each preview
 * flag, writes the list to shared preferences and queues ECNTracksImageCachingJob, which reads
 * that stored list. On failure it stores an empty list and queues nothing.
 */
package com.vallevel.rbt.baseline.ecn.trackrefresh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackDto;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackListDto;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.repository.user_recommended_tunes.UserRecommendedTunesRepository;

import java.util.ArrayList;
import java.util.List;

public class GetECNTracksJob extends Job {
  public static final int PRIORITY = 1;
  private static String TAG = GetECNTracksJob.class.getSimpleName();
  private String chartId;
  private BaseLineAPICallBack<List<ChartDTO>>  getRecommendedTunesCallBack = new BaseLineAPICallBack<List<ChartDTO>>() {
    @Override
    public void failed(ErrorResponse response) {
      // An empty list replaces the old one, so no earlier tracks survive a failed request.
      Log.d(TAG, "failed: Chart batch req");
      // Update the saved track list with an empty list.
      SharedPrefProvider.getInstance(BaselineApp.getApplication())
        .writeSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, new ECNRingbackListDto());
    }

    @Override
    public void success(List<ChartDTO> chartDTOs) {
      Log.d(TAG, "success: Chart batch req");
      // Every chart writes to the same key, so when several charts come back only the last one's
      // list stays stored. Example: a chart with 3 tones followed by one with no items leaves an
      // empty list. An empty response writes nothing and keeps the previous list.
      for (ChartDTO chartDTO : chartDTOs) {
        List<RingbackDTO> ringbackList = chartDTO.getItems();
        if (ringbackList != null && ringbackList.size() > 0) {
          Log.d(TAG, "chart : number of tracks = " + ringbackList.size());
          List<ECNRingbackDto> eCNRingbackList = new ArrayList<>();
          for (int idx = 0; idx < ringbackList.size(); idx++) {
            RingbackDTO rbTemp = ringbackList.get(idx);
            // keep only ringback tones
            if (rbTemp.getType() != null &&
              rbTemp.getType() == ContentItemType.RINGBACK_TONE) {
              ECNRingbackDto temp = new ECNRingbackDto();
              temp.setRingbackDTO(rbTemp);
              // Every track starts without a preview; ECNTracksImageCachingJob sets the flag after
              // it tries the download.
              temp.setPreviewImageAvailable(false);
              eCNRingbackList.add(temp);
            }
          }

          // A chart whose items hold no ringback tone still writes an empty list here.
          ECNRingbackListDto ecnRingbackList = new ECNRingbackListDto();
          ecnRingbackList.getEcnRingbackDtoList().addAll(eCNRingbackList);
          SharedPrefProvider.getInstance(BaselineApp.getApplication())
            .writeSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ecnRingbackList);
        } else {
          SharedPrefProvider.getInstance(BaselineApp.getApplication())
            .writeSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, new ECNRingbackListDto());
        }
      }

      // need to fire job for download and caching tracknails
      Log.d(TAG, "ECN Image Cache job initiation");
      ECNTracksImageCachingJob eCNTracksImageCachingJob = new ECNTracksImageCachingJob();
      // Queued after every success, even when the stored list is empty; that job then ends without
      // writing.
      BaselineApp.getApplication().getJobManager().addJobInBackground(eCNTracksImageCachingJob);
    }
  };

  public GetECNTracksJob(String chartIdtemp) {
    super(new Params(PRIORITY).requireNetwork());
    Log.d(TAG, "GetECNTracksJob: constructor, chart id = " + chartIdtemp);
    // Kept for onRun, which may run later, once the queue finds a network connection.
    chartId = chartIdtemp;

  }

  @Override
  public void onAdded() {
    Log.d(TAG, "onAdded: ");
  }

  @Override
  public void onRun() throws Throwable {
    Log.d(TAG, "onRun: ");
    List<String> ids = new ArrayList<String>();
    ids.add(chartId);
    UserRecommendedTunesRepository userRecommendedTunesRepository = new UserRecommendedTunesRepository();
    userRecommendedTunesRepository.setGetRecommendedTunesForUserCallback(getRecommendedTunesCallBack);
    userRecommendedTunesRepository.getRecommendedTunesForUser(ids);

  }

  @Override
  protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    Log.d(TAG, "onCancel: ");
  }

  @Override
  protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount,
                                                   int maxRunCount) {
    return null;
  }
}
