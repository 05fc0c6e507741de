/*
 * Feeds a spinner from a list of RingbackDTO and shows each record's language code as a name
 * looked up through BaselineApp. The closed row and the open list use different layouts but the
 * same ViewHolder, and each reuses the passed view through its tag. The closed row goes through
 * initSpinnerView and setItemAt with isDropDown false. The open list goes through setDropDownView
 * and setDropdownViewAt with true, where the selected position decides which row shows the up
 * arrow.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;

import java.util.List;

public class ProfileLanguageSpinnerAdapter extends BaseAdapter
{
    Context mContext;
    List<RingbackDTO> mRingbackDtos;
    /**
     * The value -1 matches no row, so the open list shows no arrow until a position is set.
     */
    int mSelectedPosition =-1;

    public ProfileLanguageSpinnerAdapter(Context context, List<RingbackDTO> ringbackDTOs) {
        this.mContext = context;
        this.mRingbackDtos = ringbackDTOs;
    }

    @Override
    public int getCount()
    {
        return mRingbackDtos != null ? mRingbackDtos.size() : 0;
    }

    @Override
    public RingbackDTO getItem(int position)
    {
        // Returns null for a null list or for a position at or past the end; with 2 records,
        // position 2 gives null.
        return mRingbackDtos != null && getCount() > 0 && getCount() > position ?
                mRingbackDtos.get(position) : null;
    }


    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The closed row is always bound with isDropDown false, so it shows the down arrow.
        return initSpinnerView(position, view, viewGroup,false);
    }

    public View initSpinnerView(int position, View view, ViewGroup viewGroup,
                                boolean isDropDown)
    {
        ViewHolder viewHolder;

        // A non-null view is expected to carry a ViewHolder tag set by an earlier pass through
        // this method.
        if(view == null)
        {
            RelativeLayout customDrawerContainer = (RelativeLayout)
                    LayoutInflater.from(mContext).inflate(R.layout.profile_spinner_list_item, null);
            viewHolder = new ViewHolder(customDrawerContainer);
            customDrawerContainer.setTag(viewHolder);
            view = customDrawerContainer;
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        setItemAt(position, viewHolder, view, isDropDown);
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup)
    {
        // The open list always passes true, so only the selection check decides each row's arrow.
        return setDropDownView(position, view, viewGroup, true);
    }

    /**
     * Both layouts share this holder, so each must contain all three ids or binding fails.
     */
    class ViewHolder {
        @Bind(R.id.spinner_title) TextView spinner_title;
        @Bind(R.id.spinner_rec_id) ImageView spinner_rec_id;
        @Bind(R.id.spinner_item_container) RelativeLayout spinner_item_container;


        public ViewHolder(View v){
            ButterKnife.bind(this, v);
        }
    }

    public View setDropDownView(int position, View view, ViewGroup viewGroup,
                                boolean isDropDown)
    {
        ViewHolder viewHolder;
        if(view == null)
        {
            // Inflates a layout other than the closed row's, but still stores the holder as the
            // tag so the view can be reused.
            RelativeLayout customDrawerContainer = (RelativeLayout)
                    LayoutInflater.from(mContext).inflate(R.layout.profile_drop_down_view, null);
            viewHolder = new ViewHolder(customDrawerContainer);
            customDrawerContainer.setTag(viewHolder);
            view = customDrawerContainer;
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        setDropdownViewAt(position, viewHolder, view, isDropDown);
        return view;
    }


    public void setDropdownViewAt(int position, ViewHolder viewHolderItem, View view, boolean isDropDown)
    {
        RingbackDTO reocrd = getItem(position);
        // A null record leaves the holder as it was, so a reused view keeps its previous text.
        if(reocrd != null)
        {
            // The title is the language name looked up from the record's code, not text stored on
            // the record.
            String title = BaselineApp.getApplication().getLanguageFromCode(reocrd.getLanguage());
            viewHolderItem.spinner_title.setText(title);
            viewHolderItem.spinner_item_container = (RelativeLayout) view.findViewById(R.id.spinner_item_container);
            if(isDropDown)
            {
                // Example: with mSelectedPosition 1, row 1 shows the up arrow, while rows 0 and 2
                // set the image to GONE, which frees its space.
                if(getSelectedPosition() == position)
                {
                    viewHolderItem.spinner_rec_id.setVisibility(View.VISIBLE);
                    viewHolderItem.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_up);
                }
                else
                {
                    viewHolderItem.spinner_rec_id.setVisibility(View.GONE);
                }
            }
            else
            {
                viewHolderItem.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_down);
            }
        }
    }

    public void setItemAt(int position, ViewHolder viewHolderItem, View view, boolean isDropDown)
    {
        RingbackDTO reocrd = getItem(position);
        // Styles the row the same way as setDropdownViewAt, but does not look up the container
        // again.
        if(reocrd != null)
        {
            String title = BaselineApp.getApplication().getLanguageFromCode(reocrd.getLanguage());
            viewHolderItem.spinner_title.setText(title);
            if(isDropDown)
            {
                if(getSelectedPosition() == position)
                {
                    viewHolderItem.spinner_rec_id.setVisibility(View.VISIBLE);
                    viewHolderItem.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_up);
                }
                else
                {
                    viewHolderItem.spinner_rec_id.setVisibility(View.GONE);
                }
            }
            else
            {
                viewHolderItem.spinner_rec_id.setImageResource(R.drawable.ic_profile_setting_arrow_down);
            }
        }
    }

    public void setSelectedPosition(int position) {
        // Only stores the value and requests no redraw, so rows already on screen keep their arrow
        // until they are bound again.
        mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
