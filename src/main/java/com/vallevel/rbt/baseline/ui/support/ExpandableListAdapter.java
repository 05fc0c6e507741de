/*
 * Binds a list of header strings, and a map from each header to its child items, into an
 * expandable list that also plays short song previews inside the rows. Groups are found by
 * position in the header list. Their children are found by using that header as the map key, so
 * the two collections must stay in step. A tap on a child's play icon asks the preview controller
 * to start or stop a song. The controller then reports playback states back through the listener
 * methods, which set flags on the child item and call notifyDataSetChanged so getChildView redraws
 * the icons and progress wheel from those flags. The pair of playing positions, -1 when idle, is
 * the state shared between taps and callbacks.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.customview.CircleImageView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.utils.LetterTileProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter
        implements ExpandableListPreviewController.MusicPlayBackListener {

    private static String TAG = ExpandableListAdapter.class.getSimpleName();
    /**
     * Created in the constructor with this adapter as its callback, so the playback events it
     * receives come back into the listener methods below.
     */
    private final ExpandableListPreviewController previewController;
    /**
     * Group and child of the item this adapter treats as previewing; -1 in both means none. Set
     * when a preview starts and cleared by stoppedPlaying and resetPlay.
     */
    private int mPlayingChildPosition = -1;
    private int mPlayingGroupPosition = -1;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    private String headerTitle;
    /**
     * Children keyed by header title; a header with no entry here gives that group zero children
     * in getChildrenCount.
     */
    private HashMap<String, List<ExpandableListViewChildItem>> _listDataChild;
    /**
     * When set, titles use the create-screen text color and the group letter tiles are hidden.
     */
    private boolean isFromCreatNameTuneScreen;
    /**
     * Optional; taps on the row body do nothing until it is set.
     */
    private OnChildClickListener onChildClickListenerCallBack;

    /**
     * The context is passed on to the preview controller, which casts it to Activity, so it must
     * be an Activity.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<ExpandableListViewChildItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        previewController = new ExpandableListPreviewController(_context, this);
    }

    /**
     * Builds a square letter tile for the given text, using one dimension resource for both width
     * and height; getGroupView passes the header title.
     */
    public static Bitmap getColorTile(Context context, String key) {
        final int width = context.getResources().getDimensionPixelSize(R.dimen.nametune_group_title_image_dimension);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.nametune_group_title_image_dimension);

        LetterTileProvider tileProvider = new LetterTileProvider(context);
        Bitmap letterTile = tileProvider.getLetterTile(key, "key", width, height);
        return letterTile;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // A group of -1 means no item, which the playback callbacks can pass, so null is returned
        // instead of indexing the lists.
        if (groupPosition != -1) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ExpandableListViewChildItem childItem = (ExpandableListViewChildItem) getChild(groupPosition, childPosition);
        final String childText = childItem.getLanguage();
        // Rows are recycled, so each view touched below is set explicitly on every bind instead of
        // relying on inflation defaults.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.nametune_list_child, null);
        }


        RelativeLayout rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayoutExpListChildItem);
        TextView txtListChild = (TextView) convertView.findViewById(R.id.nametuneChildTitle);
        ImageView imageViewPlay = (ImageView) convertView.findViewById(R.id.imgNametuneChildPlay);
        ImageView imgPlus = (ImageView) convertView.findViewById(R.id.imgPlus);
        final ProgressWheelIndicator progressWheelIndicator = (ProgressWheelIndicator) convertView.findViewById(R.id.progressWheel);

        // Order matters. The playing block sets the pause icon, the preparing block then hides the
        // wheel again unless preparing, and the progress block shows it again only when there is
        // progress. Example: playing with progress 0 shows the pause icon and no wheel; playing
        // with progress 20 shows the wheel.
        if (childItem.isPlaying) {
            progressWheelIndicator.setVisibility(View.VISIBLE);
            imageViewPlay.setImageResource(R.drawable.ic_smll_pause);
        } else {
            imageViewPlay.setImageResource(R.drawable.ic_smll_play);
            progressWheelIndicator.setVisibility(View.GONE);
        }

        if (childItem.isPreparingToPlay) {
            imageViewPlay.setImageResource(R.drawable.ic_smll_pause);
            progressWheelIndicator.setVisibility(View.VISIBLE);
            progressWheelIndicator.setSpinSpeed(5);
            progressWheelIndicator.spin();
        } else {
            progressWheelIndicator.setVisibility(View.GONE);
            progressWheelIndicator.stopSpinning();
        }
        if (childItem.getProgressStatus() > 0 && childItem.isPlaying()) {
            progressWheelIndicator.setVisibility(View.VISIBLE);
            // Scales progress by 3.6, so 50 becomes 180 and 100 becomes 360; the int cast
            // truncates, so 33 gives 118.
            int trackDuration = (int) (childItem.getProgressStatus() * 3.6);
            progressWheelIndicator.incrementProgress(trackDuration);
        }

        // Tapping the row body first stops any running preview and clears the playing state, then
        // reports the tapped position. Both stop calls ignore -1 positions.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListenerCallBack != null) {
                    previewController
                            .stopPlayer(mPlayingGroupPosition, mPlayingChildPosition, Constants.PreViewType.MYRBT);
                    stoppedPlaying(mPlayingGroupPosition, mPlayingChildPosition);
                    onChildClickListenerCallBack.onChildClicked(groupPosition, childPosition);
                }
            }
        });

        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("adapter", "onSuggestedContentItemClick: ");
                // Every play-icon tap sends an analytics event labelled with the group title,
                // language and song id, whichever branch follows.
                Configuration.getInstance()
                        .doSendGAForEvent(_context.getString(R.string.screen_nametune_search),
                                _context.getString(R.string.category_nametune_preview),
                                _context.getString(R.string.action_nametune_preview),
                                getGroup(groupPosition) + " " + childItem.getLanguage() + " - " + childItem.getSongId());
                // The tag holds {group, child} as written at the end of getChildView for this
                // binding.
                int[] position = (int[]) v.getTag(R.id.imgNametuneGroupItem);
                int groupPos = position[0];
                int childPos = position[1];
                Log.d("adapter", "position : " + groupPos + " - " + childPos);
                Log.d("adapter", "mposition : " + mPlayingGroupPosition + " - " + mPlayingChildPosition);
                // Taken when no child position is recorded, that is when idle: start the tapped
                // song and remember where it is.
                if (mPlayingChildPosition == -1 && mPlayingChildPosition == -1) {
                    Log.d("adapter", "not songs playing");
                    ExpandableListViewChildItem childView = _listDataChild.get(getGroup(groupPos)).get(childPos);
                    previewController.startMusic(childView.getSongId(), groupPos, childPos);
                    mPlayingGroupPosition = groupPos;
                    mPlayingChildPosition = childPos;
                } else if (mPlayingGroupPosition == groupPos && mPlayingChildPosition == childPos) {
                    if (!previewController.isMusicPlaying(groupPos, childPos)) {
                        Log.d("adapter", "click on same item and start playing");
                        ExpandableListViewChildItem childView = _listDataChild.get(getGroup(groupPos)).get(childPos);
                        previewController.startMusic(childView.getSongId(), groupPos, childPos);
                        mPlayingGroupPosition = groupPos;
                        mPlayingChildPosition = childPos;
                    } else {
                        Log.d("adapter", "click on same item and stop playing");
                        stoppedPlaying(groupPos, childPos);
                        previewController.stopPlayer(groupPos, childPos, Constants.PreViewType.MYRBT);
                    }
                } else if (mPlayingGroupPosition != -1 && mPlayingChildPosition != -1) {
                    Log.d("adapter", "click on dif item and already playing so stop playing");
                    previewController
                            .stopPlayer(mPlayingGroupPosition, mPlayingChildPosition, Constants.PreViewType.MYRBT);
                    stoppedPlaying(mPlayingGroupPosition, mPlayingChildPosition);
                }
            }
        });
        // Active songs get the selected icon; the flag is set by refreshListForActiveSongs.
        if (childItem.isActive()) {
            imgPlus.setImageResource(R.drawable.ic_set_select);
        } else {
            imgPlus.setImageResource(R.drawable.ic_plus_grey);
        }
        txtListChild.setText(childText);
        if (isFromCreatNameTuneScreen) {
            txtListChild.setTextColor(ContextCompat.getColor(_context, R.color.create_nametune_list_group_text_color));
        }
        // A fresh array on each bind, read back by the play-icon listener above.
        final int[] itemPosition = new int[2];
        itemPosition[0] = groupPosition;
        itemPosition[1] = childPosition;
        imageViewPlay.setTag(R.id.imgNametuneGroupItem, itemPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure, such as a header with no entry in the map, is logged and counted as zero
        // children.
        int count = 0;
        try {
            count = this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        } catch (Exception e) {
            Log.e(TAG, "getChildrenCount: ");
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Kept in a field but used only within this call.
        headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.nametune_list_group, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.nametuneGroupTitle);
        lblListHeader.setText(headerTitle);
        if (isFromCreatNameTuneScreen) {
            lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.create_nametune_list_group_text_color));
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgExpand);
        // getGroupView runs on every redraw, so a collapsed group whose position matches the
        // playing group stops the preview each time it is drawn, for example right after it
        // collapses.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.ic_nametune_item_header_arrow_up);
        } else {
            if (groupPosition == mPlayingGroupPosition) {
                stopPlayingMusic();
            }
            imageView.setImageResource(R.drawable.ic_nametune_item_header_arrow_down);
        }
        CircleImageView circleImageViewTitle = (CircleImageView) convertView.findViewById(R.id.imgNametuneGroupItem);
        // The create screen hides the tile; elsewhere a letter tile is built from the header on
        // every bind.
        if (isFromCreatNameTuneScreen) {
            circleImageViewTitle.setVisibility(View.GONE);
        } else {
            circleImageViewTitle.setImageBitmap(getColorTile(_context, headerTitle));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void preparingToPlay(int position, int child) {
        Log.e(TAG, "preparing to play " + position + " - " + child);
        if (position != -1) {
            ((ExpandableListViewChildItem) getChild(position, child)).setPreparingToPlay(true);
            notifyDataSetChanged();
        }
    }

    public void refreshListForActiveSongs() {
        // Marks a child active only when the app-wide tone list has an entry for its song id and
        // that entry is active; a missing entry means inactive. One notify follows the full pass,
        // and a null or empty map skips both.
        if (_listDataChild != null && _listDataChild.size() > 0) {
            Iterator<Map.Entry<String, List<ExpandableListViewChildItem>>> iterator = _listDataChild.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ExpandableListViewChildItem>> entrySet = iterator.next();
                String key = entrySet.getKey();
                List<ExpandableListViewChildItem> valueList = entrySet.getValue();
                for (ExpandableListViewChildItem expandableListViewChildItem : valueList) {
                    UserRBTToneDTO myRbtDto = BaselineApp.getApplication().getUserRbtToneListDTO()
                            .getRBTToneForSong(expandableListViewChildItem.songId);
                    expandableListViewChildItem.setActive(myRbtDto != null ? myRbtDto.isActive() : false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void resetPlay(int position, int child) {
        Log.e(TAG, "reset play " + position + " - " + child);
        if (position != -1) {
            ExpandableListViewChildItem itemChild = (ExpandableListViewChildItem) getChild(position, child);
            itemChild.setPlaying(false);
            itemChild.setPreparingToPlay(false);
            itemChild.setProgressStatus(0);
            notifyDataSetChanged();
            // The flag shared with the controller is cleared too, so isMusicPlaying then reports
            // false.
            MusicPlayBackIntent.isPlaying = false;
            mPlayingGroupPosition = -1;
            mPlayingChildPosition = -1;
        }
    }

    public void setIsFromCreatNameTuneScreen(boolean isFromCreatNameTuneScreen) {
        this.isFromCreatNameTuneScreen = isFromCreatNameTuneScreen;
    }

    public void setOnChildClickListenerCallBack(OnChildClickListener onChildClickListenerCallBack) {
        this.onChildClickListenerCallBack = onChildClickListenerCallBack;
    }

    @Override
    public void startedPlaying(int position, int child) {
        Log.e(TAG, "started playing " + position + " - " + child);
        // Runs once the controller reports the stream buffered; the preparing flag stays as it was
        // until a progress update clears it.
        if (position != -1) {
            ((ExpandableListViewChildItem) getChild(position, child)).setPlaying(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Stops whatever is recorded as playing; when nothing is recorded, both calls do nothing.
     */
    public void stopPlayingMusic() {
        previewController.stopPlayer(mPlayingGroupPosition, mPlayingChildPosition, Constants.PreViewType.MYRBT);
        stoppedPlaying(mPlayingGroupPosition, mPlayingChildPosition);
    }

    @Override
    public void stoppedPlaying(int position, int child) {
        Log.e(TAG, "stopped playing " + position + " - " + child);
        if (position != -1) {
            // Clearing both flags and the progress makes the recycled row draw the idle play icon;
            // resetting the positions to -1 sends the next tap to the idle branch.
            ExpandableListViewChildItem itemChild = (ExpandableListViewChildItem) getChild(position, child);
            itemChild.setPlaying(false);
            itemChild.setPreparingToPlay(false);
            itemChild.setProgressStatus(0);
            notifyDataSetChanged();
            MusicPlayBackIntent.isPlaying = false;
            mPlayingGroupPosition = -1;
            mPlayingChildPosition = -1;
        }
    }

    @Override
    public void updatePlayProgress(int position, int child, int progress) {
        Log.e(TAG, "update progress " + position + " - " + child);
        if (position != -1) {
            ExpandableListViewChildItem itemChild = (ExpandableListViewChildItem) getChild(position, child);
            if (itemChild != null) {
                itemChild.setPlaying(true);
                itemChild.setPreparingToPlay(false);
                itemChild.setProgressStatus(progress);
                notifyDataSetChanged();
                Log.d("ex-playing", "playing " + progress);
            }
        }
    }

    /**
     * Lets the hosting screen react to a row tap after any preview has been stopped.
     */
    public interface OnChildClickListener {

        void onChildClicked(int groupPosition, int childPosition);
    }
}
