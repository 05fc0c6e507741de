/*
 * Connects the adapter's preview taps to a background playback service and sends the service's
 * playback events back to the adapter as list positions. startMusic and stopPlayer record the
 * group and child they act on. Events from the default EventBus carry no position, so each one is
 * forwarded to the MusicPlayBackListener with those recorded values. The static
 * MusicPlayBackIntent.isPlaying flag is shared with the adapter, and isMusicPlaying combines it
 * with the recorded positions. The context given at construction must be an Activity, because it
 * is cast to one and used to start the service and show toasts.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.utils.UiUtilities;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ExpandableListPreviewController {

  private Activity mActivity;
  /**
   * Receives each forwarded playback state; the adapter passes itself here.
   */
  MusicPlayBackListener mCallback;
  /**
   * The item the latest request targeted, or -1 when none; a STOPPED event resets both values.
   */
  private int mGroupNo = -1;
  private int mChildNo = -1;
  private View mView;

  public ExpandableListPreviewController(Context context, MusicPlayBackListener mCallback) {
    this.mActivity = (Activity) context;
    this.mCallback = mCallback;
    // Registered at construction, so events reach this object as soon as it exists; it is also
    // handed to PreviewControllerReleaser together with the activity.
    EventBus.getDefault().register(this);
    PreviewControllerReleaser.releaseAtDestroy(mActivity, this);
  }

  private View getChildAt(int pos) {
    return ((AbsListView) mView).getChildAt(pos);
  }

  public void cancelPrevWheel(int pos) {
    try {
      final ProgressWheelIndicator wheel = getProgressWheeAt(pos);
      wheel.stopSpinning();
      wheel.setVisibility(View.GONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ImageView getImageViewAt(int pos) {
    try {
      final View view = getChildAt(pos);
      if (view != null) {
        return mView instanceof GridView ? (ImageView) view.findViewById(
                                                                          R.id.grid_item_image_play_center) : (ImageView) view
            .findViewById(R.id.play);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public ProgressWheelIndicator getProgressViewByPosition(int pos) {
    ProgressWheelIndicator wheel = null;
    final View view = getChildAt(pos);
    if (view != null) {
      wheel = (ProgressWheelIndicator) view.findViewById(R.id.progressWheel);
      getImageViewAt(pos).setImageResource(R.drawable.ic_stop_big);
    }
    return wheel;
  }


  public ProgressWheelIndicator getProgressWheeAt(int pos) {
    try {
      final View view = getChildAt(pos);
      if (view != null) {
        return (ProgressWheelIndicator) view.findViewById(R.id.progressWheel);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public boolean isMusicPlaying(int groupId, int childId) {
    // True only when the given positions match the recorded ones and the shared flag is still set;
    // after a pause the flag is false, so the same item counts as not playing.
    if ((mGroupNo != -1 && mChildNo != -1) && (mGroupNo == groupId && mChildNo == childId)) {
      if (MusicPlayBackIntent.isPlaying) {
        return true;
      }
    }
    return false;
  }

  @Subscribe
  public void onEventMainThread(PlayBackEvent playBackEvent) {
    // The status is compared against each player state in turn, and a status not listed is
    // ignored. STOPPED forwards the old positions before clearing them, because the callback needs
    // them to find the row to reset.
    if (playBackEvent.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
      Log.d("ex-stop", "stop controller");
      mCallback.stoppedPlaying(mGroupNo, mChildNo);
      MusicPlayBackIntent.isPlaying = false;
      mChildNo = -1;
      mGroupNo = -1;
    } else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
      Log.d("ex-playing", "playing controller");
      mCallback.updatePlayProgress(mGroupNo, mChildNo, playBackEvent.getSeekPosition());
    } else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
      Log.d("ex-buffered", "buffered controller");
      mCallback.startedPlaying(mGroupNo, mChildNo);
    } else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
      Log.d("ex-preparing", "preparing controller");
      mCallback.preparingToPlay(mGroupNo, mChildNo);
    } else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
      // The positions are kept here; resetPlay in the adapter clears its own copy.
      Log.d("ex-paused", "paused controller");
      MusicPlayBackIntent.isPlaying = false;
      mCallback.resetPlay(mGroupNo, mChildNo);
    } else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.ERROR)) {
      // An error only shows a toast and changes no flags or positions.
      Log.d("ex-error", "error controller");
      UiUtilities.showToast(mActivity, mActivity.getString(R.string.preview_error), true);
    }
  }

  /**
   * Method to start music
   */
  public void startMusic(String mSongId, int groupId, int childId) {
    // Positions are recorded before the service starts, so events received after this call are
    // reported against this row.
    mGroupNo = groupId;
    mChildNo = childId;
    Intent intent = new Intent(mActivity, MusicPlayBackIntent.class);
    // hand the playback request to the service before starting it
    PlayBackBundleEvent playBackBundleEvent = new PlayBackBundleEvent();
    playBackBundleEvent.setMediaId(mSongId);
    playBackBundleEvent.setType(Constants.PreViewType.MYRBT);
    playBackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
    // Only the group position goes into the bundle.
    playBackBundleEvent.setPosition(groupId);
    // Set before the service starts, so a tap on the same item before any event arrives already
    // counts as playing and stops it.
    MusicPlayBackIntent.isPlaying = true;
    MusicPlayBackIntent.setEvent(playBackBundleEvent,mActivity);
    mActivity.startService(intent);
  }


  /**
   * Stop the player
   */
  public void stopPlayer(int groupId, int childId, Constants.PreViewType type) {
    try {
      // Positions of -1 mean there is nothing to stop, so the call is skipped; otherwise the
      // positions are recorded so a STOPPED event is reported against this row.
      if(groupId!=-1 && childId!=-1) {
        mGroupNo = groupId;
        mChildNo = childId;
        MusicPlayBackIntent.stopSong(1,type);
        MusicPlayBackIntent.isPlaying = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Implemented by the adapter; every method gets the positions recorded in this controller, which
   * may be -1.
   */
  public interface MusicPlayBackListener {

    void stoppedPlaying(int groupId, int childId);

    void startedPlaying(int groupId, int childId);

    void updatePlayProgress(int groupId, int childId, int progress);

    void resetPlay(int groupId, int childId);

    void preparingToPlay(int groupId, int childId);

  }

}
