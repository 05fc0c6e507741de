package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.utils.UiUtilities;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Manages the song preview state (progress wheel and play button) of the rows
 * of a list or grid adapter
 */
public class AdapterPreviewController {

    private static final String TAG = AdapterPreviewController.class.getSimpleName();

    private Activity mActivity;
    private View mView;

    /**
     * The context must be an Activity, or the cast throws. The instance registers with the default
     * EventBus here so that onEventMainThread receives PlayBackEvent posts, and unregisters when
     * that activity is destroyed.
     */
    public AdapterPreviewController(Context context, View view) {
        this.mActivity = (Activity) context;
        this.mView = view;
        EventBus.getDefault().register(this);
        PreviewControllerReleaser.releaseAtDestroy(mActivity, this);
    }

    /**
     * Any view that is not a GridView is cast to ListView, so this only works when the view is a
     * GridView or a ListView.
     */
    private ListAdapter getAdapter() {
        if (mView instanceof GridView)
            return ((GridView) mView).getAdapter();
        else
            return ((ListView) mView).getAdapter();
    }

    /**
     * The index is among the currently attached child rows, not an adapter position. An index
     * outside the visible range yields null.
     */
    private View getChildAt(int i) {
        if (mView instanceof AbsListView) {
            return ((AbsListView) mView).getChildAt(i);
        } else {
            return ((RecyclerView) mView).getChildAt(i);
        }

    }

    /**
     * A null adapter is ignored. The monitor is held because Object.notify throws
     * IllegalMonitorStateException when the caller does not own it.
     */
    private void notify(final ListAdapter adapter) {

        if (adapter != null) {
            synchronized (adapter) {
                adapter.notify();
            }


        }
    }

    /**
     * Stop and hide the progress wheel at the given position
     */
    public void cancelPrevWheel(int index) {
        // When the row is not visible, the null wheel throws inside the try, and the call only
        // prints the stack trace.
        try {
            ProgressWheelIndicator progressWheel = getProgressWheeAt(index);
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logic to return the play image view of the row at the given index
     */
    public ImageView getImageViewAt(int index) {

        try {
            View v = getChildAt(index);
            if (v != null) {

                // Grid rows and list rows use different ids for the play icon.
                if (mView instanceof GridView)
                    return (ImageView) v.findViewById(R.id.grid_item_image_play_center);
                else
                    return (ImageView) v.findViewById(R.id.play);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Find the progress wheel view of the row at the given position and show the stop icon
     */
    public ProgressWheelIndicator getProgressViewByPosition(int position) {
        // Returns null when no row is attached at this index. As a side effect, it switches the
        // row's play icon to the stop icon.
        ProgressWheelIndicator progressWheel = null;
        View v = getChildAt(position);
        if (v != null) {
            progressWheel = (ProgressWheelIndicator) v.findViewById(R.id.progressWheel);
            getImageViewAt(position).setImageResource(R.drawable.ic_stop_big);
        }
        return progressWheel;
    }

    /**
     * Find the progress wheel view of the row at the given position
     */
    public ProgressWheelIndicator getProgressWheeAt(int index) {

        try {
            View v = getChildAt(index);
            if (v != null) {
                return (ProgressWheelIndicator) v.findViewById(R.id.progressWheel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Update the progress status of wheel progress and play button state
     * of the row at the given position
     *
     * @param event the event posted by the playback
     */


    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {

        // AUTO_DETECT_PROFILE previews are ignored by this controller.
        if (!event.getType().equals(Constants.PreViewType.AUTO_DETECT_PROFILE)) {
            Log.d(TAG, "onEventMainThread: " + event.getStatus().toString() + " -  "
                    + event.getPlayerIndex());
            // The cast below requires the view to be an AbsListView whose adapter is a
            // BaseLineBaseAdapter. Setting mPosition to -1 clears the adapter's playing row.
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                resetChildView(event.getPlayerIndex());
                ((BaseLineBaseAdapter) ((AbsListView) mView).getAdapter()).mPosition = -1;
                MusicPlayBackIntent.isPlaying = false;
                Log.d(TAG, "onEventMainThread: stopped");
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is drawn only while the shared flag is set, so PLAYING events that
                // arrive after a stop or pause leave the row reset.
                if (MusicPlayBackIntent.isPlaying) {
                    updatedPlayerProgress(event.getPlayerIndex(), event);
                    Log.d(TAG, "onEventMainThread: playing");
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                Log.d(TAG, "onEventMainThread: buffered");
                // Once buffered, the wheel stays visible but stops spinning.
                stopPlayerProgress(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                Log.d(TAG, "onEventMainThread: preparing");
                spinPlayerProgress(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                Log.d(TAG, "onEventMainThread: paused");
                // A pause resets the row exactly as a stop does.
                resetChildView(event.getPlayerIndex());
                ((BaseLineBaseAdapter) ((AbsListView) mView).getAdapter()).mPosition = -1;
                MusicPlayBackIntent.isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                Log.d(TAG, "onEventMainThread: error");
                // An error only shows a toast and leaves the row state unchanged.
                UiUtilities.showToast(mActivity, mActivity.getString(R.string.preview_error), true);
            }
        }
    }


    /**
     * reset the status of the row view to normal state
     */
    public void resetChildView(int index) {

        Log.d(TAG, "resetChildView: " + index);
        getChildAt(index);
        View v = getChildAt(index);
        // Only a visible row is reset. getProgressViewByPosition sets the stop icon, so the play
        // icon must be set after it or the row would keep showing stop.
        if (v != null) {
            ProgressWheelIndicator progressViewByPosition = getProgressViewByPosition(index);
            progressViewByPosition.incrementProgress(0);
            progressViewByPosition.stopSpinning();
            progressViewByPosition.setVisibility(View.GONE);
            getImageViewAt(index).setImageResource(R.drawable.ic_play_big);
            MusicPlayBackIntent.isPlaying = false;
        }
    }

    /**
     * hide the previous wheel
     */
    public void resetPrevWheel(int index) {

        try {
            ProgressWheelIndicator progressWheel = getProgressWheeAt(index);
            progressWheel.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Spin the progress wheel while the song is under preparation
     *
     * @param event the playback event
     */

    public void spinPlayerProgress(final int index, PlayBackEvent event) {

        ProgressWheelIndicator progressWheel = getProgressViewByPosition(index);
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.setSpinSpeed(5);
            progressWheel.spin();
            notify(getAdapter());

        }


    }

    /**
     * Stop the playback of player from controller
     *
     * @param index of the player
     * @param type  represents the type of the player
     */
    public void stopPlayer(int index, Constants.PreViewType type) {
        if (index != -1) {
            try {
                // The flag is cleared before stopping the song, so PLAYING events still in flight
                // are dropped.
                MusicPlayBackIntent.isPlaying = false;
                MusicPlayBackIntent.stopSong(index, type);
                getImageViewAt(index).setImageResource(R.drawable.ic_play_big);
                resetChildView(index);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    /**
     * Stop spinning the wheel once the song is buffered
     *
     * @param event the playback event
     */


    public void stopPlayerProgress(int index, PlayBackEvent event) {

        ProgressWheelIndicator progressWheel = getProgressViewByPosition(index);
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.stopSpinning();
            notify(getAdapter());

        }


    }

    /**
     * Update the wheel progress from the playback seek position
     *
     * @param index of the player
     * @param event the playback event carrying the seek position
     */

    public void updatedPlayerProgress(int index, PlayBackEvent event) {

        ProgressWheelIndicator progressWheel = getProgressViewByPosition(index);
        // The flag is checked again because this method is public and can be called outside the
        // PLAYING branch.
        if (progressWheel != null && MusicPlayBackIntent.isPlaying) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.stopSpinning();
            // The seek position is scaled by 3.6 and truncated, e.g. 25 gives 90, 33 gives 118 and
            // 100 gives 360.
            progressWheel.incrementProgress((int) (event.getSeekPosition() * 3.6));
            notify(getAdapter());

        }
    }

}
