/*
 * Feeds search results into a list, with a recycled row per result. Each row shows the track
 * title, the artist and album art, an icon that is marked when the user's tone list holds an
 * active tone for that song, and a preview button. Preview taps go through one shared listener
 * that turns a MusicPlayBackIntent preview on and off. That listener shares state through the
 * static isPlaying flag and the last bundle. Tapping a row stops the preview, and for tracks and
 * ringback tones it opens ContentPagerActivity with the loaded results and the paging data.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

    private static final Logger sLogger = Logger.getLogger(SearchListAdapter.class);

    Context mContext;
    private ArrayList<RingbackDTO> mEvents;
    private SearchResultsDTO searchResultsDTO;
    private Holder viewHolder;
    /**
     * Static, so the preview state is shared by every adapter instance; it decides whether the
     * next preview tap starts playback or stops it.
     */
    public static boolean isPlaying=false;
    private String searchQuery;

    /**
     * searchResultsDTO supplies the total count that a row tap passes on to ContentPagerActivity;
     * the pager goes on paging after the items of this list.
     */
    public SearchListAdapter(Context context, ArrayList<RingbackDTO> data, boolean isComingSoon,SearchResultsDTO searchResultsDTO,String searchQuery) {
        mContext = context;
        mEvents = data;
        this.searchResultsDTO = searchResultsDTO;
        this.searchQuery = searchQuery;
    }
    /**
     * Request built for the last preview started here; stopPlayer reads its position and does
     * nothing while this is still null.
     */
    PlayBackBundleEvent bundle;

    /**
     * The row position comes from the tag set in getView. The ID check compares against whichever
     * holder was bound last, and it matches any row's preview view because every row inflates the
     * same layout.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            if(v.getId() == viewHolder.playView.getId()){
                if(!isPlaying) {
                    // The event is handed to MusicPlayBackIntent before the service is started,
                    // and then both flags are raised, so the next tap on any row's preview stops
                    // this one.
                    Intent intent = new Intent(mContext, MusicPlayBackIntent.class);
                    bundle=new PlayBackBundleEvent();
                    bundle.setMediaId(mEvents.get(position).getID());
                    bundle.setType(Constants.PreViewType.SEARCH);
                    bundle.setPlayerStatus(Constants.PlayerStatus.STARTED);
                    bundle.setPosition(position);
                    MusicPlayBackIntent.isPlaying = true;
                    MusicPlayBackIntent.setEvent(bundle,mContext);
                    mContext.startService(intent);
                    isPlaying=true;
                }else {
                    MusicPlayBackIntent.isPlaying = false;
                    stopPlayer();
                }
            }
        }
    };
    /**
     * Stops the preview at the position stored in the last bundle and clears isPlaying. Before any
     * preview has started here it does nothing and leaves the flag unchanged.
     */
    private void stopPlayer(){
        if(bundle!=null) {
            MusicPlayBackIntent.stopSong(bundle.getPosition(), Constants.PreViewType.SEARCH);
            isPlaying = false;
        }
    }
    @Override
    public int getCount() {
        return  mEvents != null ? mEvents.size() : 0;
    }

    @Override
    public RingbackDTO getItem(int position) {
        return (mEvents != null && position <= getCount()) ? (mEvents.get(position)) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new view is inflated only when none is passed in; otherwise the holder comes back from
        // the tag. The holder is also kept in a field that the preview listener reads.
        viewHolder = null;
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_list_item, null);
            viewHolder = new Holder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (Holder) view.getTag();
        }

        final RingbackDTO ringbackDTO = getItem(position);
        // Looks up the user's tone for this song in the tone list held by the application. Only an
        // active tone gets the selected icon; otherwise the grey plus is shown.
        UserRBTToneDTO userRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID());
        if(userRBTToneDTO != null && userRBTToneDTO.isActive()) {
            viewHolder.addView.setImageResource(R.drawable.ic_set_select);
        } else {
            viewHolder.addView.setImageResource(R.drawable.ic_plus_grey);
        }
        if (ringbackDTO != null){

            viewHolder.title.setText(ringbackDTO.getTrackName());
            viewHolder.subTitle.setText(ringbackDTO.getPrimaryArtistName());
            int screenWidth = Utils.getScreenWidth(mContext);
            Utils.getFitableImage(mContext, ringbackDTO.getImageURL(),(screenWidth/2));
            Glide.with(mContext).load(ringbackDTO.getImageURL()).placeholder(R.drawable.default_album_art).into(viewHolder.playViewBg);

        }

        // The position tag tells the shared click listener which result was tapped.
        viewHolder.playView.setTag(position);
        viewHolder.playView.setOnClickListener(clickListener);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap with the track name and ID joined by " - ", and only then
                // decides whether to open the pager.
                Configuration.getInstance().doSendGAForEvent(v.getContext().getString(R.string.screen_name_addsong),
                        v.getContext().getString(R.string.category_addsong), v.getContext().getString(R.string.action_addsong_search),
                        ringbackDTO.getTrackName()+" - "+ ringbackDTO.getID());
                if (ringbackDTO.getType().equals(ContentItemType.TRACK) || ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                    Intent intent = new Intent(mContext, ContentPagerActivity.class);
                    intent.putExtra("ringbackList", mEvents);
                    intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                    intent.putExtra("selectedSongID", ringbackDTO.getID());
                    // The offset is the number of results already loaded, and the total comes from
                    // the search response. With 20 results loaded out of 57, for example, the
                    // pager gets offset 20 and total 57.
                    intent.putExtra("paginationOffset",mEvents.size());
                    intent.putExtra("paginationTotalItemCount",searchResultsDTO.getTotalItemCount());
                    intent.putExtra("paginationChartId", ringbackDTO.getID());
                    intent.putExtra("fromPage", ContentPagerActivity.Page.SEARCH.toString());
                    intent.putExtra("searchQuery", searchQuery);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                // Runs for every row tap whatever the content type, so a preview started from this
                // adapter is stopped.
                stopPlayer();
            }
        });
        return view;
    }

    /**
     * Row views filled in by ButterKnife from the search row layout; the constructor binds them
     * straight away.
     */
    class Holder {
        @Bind(R.id.rowTitleText) CustomTextView title;
        @Bind(R.id.rowSubTitleText) CustomTextView subTitle;
        @Bind(R.id.remove) ImageView addView;
        @Bind(R.id.preview_img) ImageView playView;
        @Bind(R.id.track_img) ImageView playViewBg;

        public Holder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
