/*
 * Binds a list of ringback items to a RecyclerView, choosing one of three row holders from each
 * item's view type. getItemViewType asks the item for its type, and onCreateViewHolder inflates a
 * layout and builds the holder paired with that type. onBindViewHolder then casts both holder and
 * item back to that pair, and the holder's bind fills the text, loads the thumbnail with Glide and
 * wires the row click. The list, context and click listener are set once in the constructor and
 * shared by every holder. The holders are inner classes, which lets them reach the adapter's
 * context for image loading.
 */
package com.vallevel.rbt.baseline.myrbt.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackNametuneTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackProfileTuneLibraryModel;

import java.util.List;

public class AllCallerTunesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes to this list only appear on
     * screen after the matching notify call on the adapter.
     */
    List<BaseMyRBTListItem> _tunesList;
    Context mContext;
    /**
     * Receives the bound model for any row tap, from every holder's click handler; it must be
     * non-null by the time rows are clicked.
     */
    private final OnItemClickListenr _listener;

    public interface OnItemClickListenr {
        void onItemClick(BaseMyRBTListItem item);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AllCallerTunesRecyclerAdapter(List<BaseMyRBTListItem> callerTuneList, Context context, OnItemClickListenr listener) {
        _tunesList = callerTuneList;
        mContext = context;
        _listener = listener;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per list entry; no header or footer rows are added here.
        return _tunesList.size();
    }

    // Return the view type of the item at position for the purposes of view recycling.
    @Override
    public int getItemViewType(int position) {

        // Each item decides its own type, so one list can mix model classes; the value returned
        // here is what onCreateViewHolder receives and what holder.getItemViewType() later
        // reports.
        return _tunesList.get(position).getViewType();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Switches on the holder's type rather than the item's, because that is the type the
        // holder was built for, so each holder cast below matches. The item is then cast to the
        // model paired with that type; for example, type 9 pairs ViewHolderRingbackMusicLibrary
        // with RingbackMusicTuneLibraryModel.
        switch (holder.getItemViewType()) {
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_LIBRARY_PROFILE:
                ((ViewHolderRingbackProfileLibrary) holder).bind((RingbackProfileTuneLibraryModel) _tunesList.get(position), _listener);
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED:
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED:
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY:
                ((ViewHolderRingbackMusicLibrary) holder).bind((RingbackMusicTuneLibraryModel) _tunesList.get(position), _listener);
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE:
                ((ViewHolderRingbackNametuneLibrary) holder).bind( (RingbackNametuneTuneLibraryModel) _tunesList.get(position), _listener);
                break;
        }
    }

    /**
     * The default implementation forwards to the two-argument onBindViewHolder, so payloads are
     * ignored and every change rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_LIBRARY_PROFILE:
                // attachToRoot is false so RecyclerView adds the view itself while the parent's
                // layout params still apply; the profile row uses its own layout holding a switch
                // and an arrow.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myrbt_auto_profile_set_layout, parent, false);
                holder = new ViewHolderRingbackProfileLibrary(view);
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED:
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED:
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY:
                // Music and name tune rows inflate the same layout and share its view ids; only
                // their holder class and binding differ.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myrbt_main_item_layout, parent, false);
                holder = new ViewHolderRingbackMusicLibrary(view);
                break;
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myrbt_main_item_layout, parent, false);
                holder = new ViewHolderRingbackNametuneLibrary(view);
                break;
        }

        return holder;
    }

    /**
     * Looks up the views once, at creation, and reuses them on every rebind of a music library
     * row.
     */
    public class ViewHolderRingbackMusicLibrary extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView subTitleTextView;
        public ImageView ivThumbnail;

        public ViewHolderRingbackMusicLibrary(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleView);
            subTitleTextView = view.findViewById(R.id.subTitleView);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
        }

        /**
         * Subtitle visibility is never changed here, so it stays as inflated; this holder is only
         * reused for music rows, so no other bind can alter it.
         */
        public void bind(BaseMyRBTListItem item, final OnItemClickListenr listener) {

            final RingbackMusicTuneLibraryModel ringbackMusicTuneLibraryModel = (RingbackMusicTuneLibraryModel) item;

            titleTextView.setText(ringbackMusicTuneLibraryModel.getTitleText());
            subTitleTextView.setText(ringbackMusicTuneLibraryModel.getSubTitleText());

            // Loads through the adapter's context, showing the default album art while the image
            // loads.
            Glide.with(mContext)
                    .load(ringbackMusicTuneLibraryModel.getThumbnailUrl())
                    .placeholder(R.drawable.default_album_art)
                    .into(ivThumbnail);

            // A new listener is set on every bind, so a recycled row reports the item it now
            // shows, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(ringbackMusicTuneLibraryModel);
                }
            });

        }
    }

    public class ViewHolderRingbackNametuneLibrary extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView subTitleTextView;
        public ImageView ivThumbnail;

        public ViewHolderRingbackNametuneLibrary(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleView);
            subTitleTextView = view.findViewById(R.id.subTitleView);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
        }

        public void bind(BaseMyRBTListItem item, final OnItemClickListenr listener) {

            final RingbackNametuneTuneLibraryModel ringbackNametuneTuneLibraryModel = (RingbackNametuneTuneLibraryModel) item;

            titleTextView.setText(ringbackNametuneTuneLibraryModel.getTitleText());
            subTitleTextView.setText(ringbackNametuneTuneLibraryModel.getSubTitleText());
            // Unlike the music holder, visibility comes from the model on every bind, so a
            // recycled name tune row takes the current item's setting.
            subTitleTextView.setVisibility(ringbackNametuneTuneLibraryModel.getSubTitleVisibility());

            Glide.with(mContext)
                    .load(ringbackNametuneTuneLibraryModel.getThumbnailUrl())
                    .placeholder(R.drawable.default_album_art)
                    .into(ivThumbnail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(ringbackNametuneTuneLibraryModel);
                }
            });

        }
    }

    /**
     * Shows either a subtitle and an arrow, for a profile that is not auto, or an on/off switch,
     * for an auto profile; the mode is chosen again on every bind.
     */
    public class ViewHolderRingbackProfileLibrary extends RecyclerView.ViewHolder {
        public CustomTextView titleTextView;
        public CustomTextView subTitleTextView;
        public ImageView ivThumbnail;
        public SwitchCompat toggleProfileStatus;
        public ImageView ivArrow;

        public ViewHolderRingbackProfileLibrary(View view) {
            super(view);

            titleTextView = view.findViewById(R.id.titleView);
            subTitleTextView = view.findViewById(R.id.subTitleView);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
            toggleProfileStatus = view.findViewById(R.id.toggleButton_profile);
            ivArrow = view.findViewById(R.id.ivArrow);


        }

        public void bind(BaseMyRBTListItem item, final OnItemClickListenr listener) {

            final RingbackProfileTuneLibraryModel ringbackProfileTuneLibraryModel = (RingbackProfileTuneLibraryModel) item;

            // Both branches set the visibility of the subtitle, switch and arrow, so a recycled
            // row never keeps views from the other mode; INVISIBLE rather than GONE keeps each
            // hidden view's space in the layout.
            if (!ringbackProfileTuneLibraryModel.isProfileAuto()) {

                titleTextView.setText(ringbackProfileTuneLibraryModel.getTitleText());
                subTitleTextView.setText(ringbackProfileTuneLibraryModel.getSubTitleText());
                subTitleTextView.setVisibility(View.VISIBLE);
                toggleProfileStatus.setVisibility(View.INVISIBLE);
                ivArrow.setVisibility(View.VISIBLE);

            } else {

                titleTextView.setText(ringbackProfileTuneLibraryModel.getTitleText());
                // The subtitle text is left untouched in auto mode, so a recycled view may still
                // hold earlier text while it is hidden.
                subTitleTextView.setVisibility(View.INVISIBLE);
                toggleProfileStatus.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);

                // The switch only mirrors isProfileActive; this bind attaches no change listener
                // to it.
                toggleProfileStatus.setChecked(ringbackProfileTuneLibraryModel.isProfileActive());
            }

            Glide.with(mContext)
                    .load(ringbackProfileTuneLibraryModel.getThumbnailUrl())
                    .placeholder(R.drawable.default_album_art)
                    .into(ivThumbnail);

            // A tap anywhere on the row, in either mode, passes the profile model to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(ringbackProfileTuneLibraryModel);
                }
            });

        }
    }
}
