/*
 * Shows a list of ringback tones as rows with title, artist, album art, a remove icon and a play
 * icon, and drives short previews from those rows. getView binds each RingbackDTO and attaches a
 * per-row play listener. That listener either stops the current preview through stopPlayer or
 * starts the MusicPlayBackIntent service with a CONTACT_TUNES PlayBackBundleEvent. The static
 * isPlaying flag and mPreviousPlayedPosition carry the preview state from one tap to the next.
 * Remove taps reach onClick, which passes the row's song ID to the OnButtonClickListener that must
 * be set beforehand.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.support.OnButtonClickListener;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class CallerTunesListAdapter extends BaseAdapter implements View.OnClickListener {

    private static final Logger sLogger = Logger.getLogger(CallerTunesListAdapter.class);
    /**
     * Static, so every instance shares it: set true when a preview is started and false by
     * stopPlayer; while true, a play tap on any row stops instead of starting.
     */
    public static boolean isPlaying = false;
    Context mContext = null;
    List<RingbackDTO> songList;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the most recently bound
     * row.
     */
    Holder viewHolder;
    /**
     * Overwritten in each getView with the song ID of the row just bound, so it holds the ID of
     * the last bound row.
     */
    private String name;
    /**
     * Starts at 0 and is updated after every play tap; the next tap hides the progress wheel found
     * at this index first.
     */
    private int mPreviousPlayedPosition;
    /**
     * onClick calls this without a null check, so it must be set before any remove icon can be
     * tapped.
     */
    public OnButtonClickListener buttonClickListener;
    /**
     * Used only to look up the row views that are currently attached, for the play icon and the
     * progress wheel.
     */
    private ListView listView = null;

    public CallerTunesListAdapter(Context rcontext, List<RingbackDTO> songList, ListView listView) {
        this.mContext = rcontext;
        this.songList = songList;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not reached for it.
        if (songList != null)
            return songList.size();
        else
            return 0;
    }

    /**
     * Runs once per inflated row; registering the adapter itself on the remove icon is what sends
     * those taps to onClick.
     */
    public Holder getHolderView(View view) {

        Holder holder = new Holder();
        holder.title = (CustomTextView) view.findViewById(R.id.rowTitleText);
        holder.subTitle = (CustomTextView) view.findViewById(R.id.rowSubTitleText);
        holder.addView = (ImageView) view.findViewById(R.id.remove);
        holder.playView = (ImageView) view.findViewById(R.id.play);
        holder.previewBackGround = (ImageView) view.findViewById(R.id.previewBackGround);
        holder.addView.setOnClickListener(this);

        return holder;

    }

    /**
     * Logic to return the play image view of the list row at the given index
     */
    public ImageView getImageViewAt(int index) {

        try {
            // getChildAt counts only the rows currently attached, with 0 as the first one shown;
            // an index outside them gives null, and this method then returns null.
            View v = listView.getChildAt(index);
            if (v != null) {
                return (ImageView) v.findViewById(R.id.play);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    @Override
    public Object getItem(int index) {

        return songList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Item ids are simply the positions.
        return index;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Find the progress wheel view of the list row at the given position
     */
    public ProgressWheelIndicator getProgressWheeAt(int index) {

        try {
            View v = listView.getChildAt(index);
            if (v != null) {
                return (ProgressWheelIndicator) v.findViewById(R.id.progressWheel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final RingbackDTO songDetail = songList.get(position);
        viewHolder = null;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.album_item, null);

            viewHolder = getHolderView(convertView);
            convertView.setTag(viewHolder);

        } else

        {
            viewHolder = (Holder) convertView.getTag();
        }

        // Recycled rows keep their old state, so the remove icon is set again on every bind.
        viewHolder.addView.setImageResource(R.drawable.ic_remove_grey_track);
        viewHolder.title.setText(songDetail.getCaption());
        setName(songDetail.getID());
        viewHolder.subTitle.setText(songDetail.getPrimaryArtistName());
        // onClick reads the plain tag as the song ID for removal and the rowTitleText-keyed tag as
        // the analytics label.
        viewHolder.addView.setTag(songDetail.getID());
        viewHolder.addView.setTag(R.id.rowTitleText, songDetail.getCaption());
        // Half the screen width, e.g. 1080 px gives 540, sized for getFitableImage.
        int dimen = Utils.getScreenWidth(mContext) / 2;

        String audioURL = Utils.getFitableImage(mContext, songDetail.getImageURL(), dimen);
        sLogger.v("imageUrl : " + audioURL);

        // Default album art is shown while loading and on failure; dontAnimate avoids a transition
        // on recycled rows.
        Glide
                .with(mContext)
                .load(audioURL)
                .asBitmap()
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .dontAnimate()
                .into(new BitmapImageViewTarget(viewHolder.previewBackGround) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                            GlideAnimation glideAnimation) {

                        super.onResourceReady(resource, glideAnimation);
                        getView().setImageBitmap(resource);

                    }
                });

        // A new listener on each bind captures this row's position and songDetail, so a recycled
        // view acts on the row it now shows.
        viewHolder.playView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Configuration
                        .getInstance()
                        .doSendGAForEvent(
                                mContext.getResources().getString(R.string.screen_name_myRBT_preview),
                                mContext.getResources().getString(R.string.category_name_myRBT_preview),
                                mContext.getResources().getString(R.string.action_myRBT_preview),
                                (songDetail.getCaption() + " - " + songDetail.getID()));
                if (position != -1) {

                    // Hide the wheel of the previously tapped row before deciding whether to stop
                    // or start this one.
                    ProgressWheelIndicator preWheel = getProgressWheeAt(mPreviousPlayedPosition);
                    if (preWheel != null) {
                        preWheel.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();

                    ProgressWheelIndicator progressWheel = getProgressWheeAt(position);
                    // Stop when any preview is flagged as playing or this row's wheel is visible;
                    // otherwise start a new preview.
                    if (isPlaying || (progressWheel != null
                            && progressWheel.getVisibility() == View.VISIBLE)) {
                        stopPlayer(position);

                    } else {

                        Intent intent = new Intent(mContext, MusicPlayBackIntent.class);
                        // The event carries the media ID, CONTACT_TUNES type, STARTED status and
                        // row position, and is handed over through setEvent before startService.
                        PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
                        bundleEvent.setMediaId(songDetail.getID());
                        bundleEvent.setType(Constants.PreViewType.CONTACT_TUNES);
                        bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                        bundleEvent.setPosition(position);
                        MusicPlayBackIntent.isPlaying = true;
                        MusicPlayBackIntent.setEvent(bundleEvent, mContext);
                        mContext.startService(intent);
                        isPlaying = true;
                    }
                }

                // Recorded whether this tap stopped or started a preview.
                mPreviousPlayedPosition = position;
            }
        });

        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.remove:
                Configuration
                        .getInstance()
                        .doSendGAForEvent(mContext.getString(R.string.screen_name_myRBT_remove),
                                mContext.getString(R.string.category_removesong),
                                mContext.getString(R.string.action_myRBT_remove),
                                String.valueOf(v.getTag(R.id.rowTitleText)));
                // The tag was set in getView to the song ID.
                buttonClickListener.onRemoveClick(v, (String) v.getTag());
                break;
            default:
                break;
        }
    }

    public void setButtonClickListener(OnButtonClickListener listener) {

        this.buttonClickListener = listener;
    }

    public void setName(String name) {

        this.name = name;
    }

    /**
     * Any failure is only printed. isPlaying is cleared once the stop succeeds, before the icon
     * update.
     */
    public void stopPlayer(int index) {
        try {
            MusicPlayBackIntent.stopSong(index, Constants.PreViewType.CONTACT_TUNES);
            isPlaying = false;
            getImageViewAt(index).setImageResource(R.drawable.ic_play_small);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Caches a row's views; stored as the row's tag and reused when the view is recycled.
     */
    class Holder {

        CustomTextView title;
        CustomTextView subTitle;
        ImageView addView;
        ImageView playView;
        ImageView previewBackGround;
    }

}
