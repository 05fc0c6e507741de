/*
 * Sets, for each track in the stored ECN track list, whether its thumbnail could be downloaded,
 * then stores the list again. onRun loads the list into ecnRingbackDTOs and starts
 * getImageForECNTrack at position 0. That method downloads one image, sets the track's flag and
 * calls itself with the next position, so the whole walk runs inside one onRun call. At the end,
 * isSameTrackList checks that the stored list still holds the same track IDs in the same order
 * before anything is written.
 */
package com.vallevel.rbt.baseline.ecn.trackrefresh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.bumptech.glide.Glide;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackDto;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackListDto;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.Utils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Walks the stored track list, downloads each thumbnail and records per track whether a preview
 * image is available. It then writes the list back, unless a different list was stored meanwhile.
 */
public class ECNTracksImageCachingJob extends Job {
  /**
   * Same priority value as GetECNTracksJob, which queues this job after each successful chart
   * fetch.
   */
  public static final int PRIORITY = 1;
  private static String TAG = ECNTracksImageCachingJob.class.getSimpleName();
  /**
   * Working list set once in onRun; every step sets flags on these entries, and they are copied
   * into a new list for the final write.
   */
  private List<ECNRingbackDto> ecnRingbackDTOs;
  private String chartId;

  public ECNTracksImageCachingJob() {
    // requireNetwork makes the queue hold the job until a connection is available, since every
    // step downloads an image.
    super(new Params(PRIORITY).requireNetwork());
  }

  /**
   * Function for download ECN track thumbnail image
   *
   * @param position - position of track in ecnRingbackDto list which needs to fetch the image
   */
  private void getImageForECNTrack(final int position) {

    // Recursion ends once position passes the last track; only then is the list, with its updated
    // flags, written back, provided the stored list still holds the same tracks.
    if (ecnRingbackDTOs == null || ecnRingbackDTOs.size() <= 0 || position >= ecnRingbackDTOs.size()) {
      Log.d(TAG, "getImageForECNTrack: writing updated tracklist after image fetch");
      ECNRingbackListDto storedList = SharedPrefProvider.getInstance(BaselineApp.getApplication())
        .getSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ECNRingbackListDto.class);
      if (storedList == null || !isSameTrackList(storedList.getEcnRingbackDtoList())) {
        Log.d(TAG, "getImageForECNTrack: stored tracklist changed, skipping write");
        return;
      }
      //update the completed list to sharedPref
      ECNRingbackListDto ecnRingbackListDto = new ECNRingbackListDto();
      ecnRingbackListDto.getEcnRingbackDtoList().addAll(ecnRingbackDTOs);
      SharedPrefProvider.getInstance(BaselineApp.getApplication())
        .writeSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ecnRingbackListDto);
      return;
    }
    RingbackDTO ringbackDTO = ecnRingbackDTOs.get(position).getRingbackDTO();
    String imgUrl = Utils.getFitableImage(BaselineApp.getApplication(), ringbackDTO.getImageURL(), 720);
    Log.d(TAG, "getImageForECNTrack: image path" + imgUrl);

    try {
      // get() blocks this job's thread until Glide finishes or fails, so images are fetched one at
      // a time in list order. Only whether the call returns decides the flag.
      File file = Glide.with(BaselineApp.getApplication())
        .load(imgUrl)
        .downloadOnly(500, 500)
        .get();
      ecnRingbackDTOs.get(position).setPreviewImageAvailable(true);
      Log.d(TAG, "getImageForECNTrack: loaded : " + ringbackDTO.getID());
    } catch (InterruptedException e) {
      // A failed download sets the flag to false, replacing whatever value the loaded list carried
      // for this track.
      ecnRingbackDTOs.get(position).setPreviewImageAvailable(false);
      Log.d(TAG, "getImageForECNTrack: InterruptedException : " + ringbackDTO.getID());
      e.printStackTrace();
    } catch (ExecutionException e) {
      ecnRingbackDTOs.get(position).setPreviewImageAvailable(false);
      Log.d(TAG, "getImageForECNTrack: ExecutionException : " + ringbackDTO.getID());
      e.printStackTrace();
    }
    Log.d(TAG, "getImageForECNTrack: track count" + position);
    // Each track adds one nested call: for 3 tracks the calls run positions 0, 1, 2, then 3, which
    // takes the write-back branch. Exceptions other than the two caught ones leave onRun and skip
    // the write-back.
    getImageForECNTrack(position + 1);
  }

  /**
   * True only when both lists have the same size and the same ID at each index; flags are not
   * compared. Example: stored IDs [7, 9] against working [7, 9] gives true, [7, 8] fails at index
   * 1, [7] fails on size.
   */
  private boolean isSameTrackList(List<ECNRingbackDto> stored) {
    if (stored == null || ecnRingbackDTOs == null || stored.size() != ecnRingbackDTOs.size()) {
      return false;
    }
    for (int i = 0; i < stored.size(); i++) {
      if (!String.valueOf(stored.get(i).getRingbackDTO().getID())
        .equals(String.valueOf(ecnRingbackDTOs.get(i).getRingbackDTO().getID()))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onAdded() {
    Log.d(TAG, "onAdded: ");
  }

  @Override
  public void onRun() throws Throwable {
    ECNRingbackListDto ecnRingbackList =
      SharedPrefProvider.getInstance(BaselineApp.getApplication())
        .getSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ECNRingbackListDto.class);
    // A missing or empty stored list ends the job without any write.
    if (ecnRingbackList != null && ecnRingbackList.getEcnRingbackDtoList() != null && ecnRingbackList.getEcnRingbackDtoList().size() > 0) {
      Log.d(TAG, "run: " + ecnRingbackList.getEcnRingbackDtoList().size());
      ecnRingbackDTOs = ecnRingbackList.getEcnRingbackDtoList();
      getImageForECNTrack(0);
    }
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
