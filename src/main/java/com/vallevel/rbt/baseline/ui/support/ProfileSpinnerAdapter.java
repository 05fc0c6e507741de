/*
 * Feeds a spinner from a plain list of strings and uses each string directly as the row title. The
 * closed row uses one layout through initSpinnerView and setItemAt with isDropDown false. The open
 * list uses another layout through setDropDownView and setDropdownViewAt with true. Both keep a
 * shared ViewHolder in the view's tag for reuse, and the stored selected position decides which
 * open row shows the up arrow.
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

import com.vallevel.rbt.baseline.R;

import java.util.List;

public class ProfileSpinnerAdapter extends BaseAdapter
{
    Context mContext;
    List<String> mItems;
    /**
     * The value -1 matches no row, so no arrow appears in the open list until a position is
     * stored.
     */
    int mSelectedPosition =-1;

    public ProfileSpinnerAdapter(Context context, List<String> items)
    {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount()
    {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public String getItem(int position)
    {
        // Returns null for a null list or for a position at or past the end; with 4 strings,
        // position 4 gives null.
        return mItems != null && getCount() > 0 && getCount() > position ?
                mItems.get(position) : null;
    }


    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The closed row always passes false, so it shows the down arrow.
        return initSpinnerView(position, view, viewGroup,false);
    }

    public View initSpinnerView(int position, View view, ViewGroup viewGroup,
                                boolean isDropDown)
    {
        ViewHolder viewHolder;

        // A non-null view is expected to hold a ViewHolder tag from an earlier call here.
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
        // Open rows always pass true, leaving the arrow to the selection check.
        return setDropDownView(position, view, viewGroup, true);
    }

    /**
     * Both row layouts are bound into this holder, so each must define all three ids.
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
        String title = getItem(position);
        // A null entry leaves the holder unchanged, so a reused view still shows its earlier text.
        if(title != null)
        {
            viewHolderItem.spinner_title.setText(title);
            viewHolderItem.spinner_item_container = (RelativeLayout) view.findViewById(R.id.spinner_item_container);
            if(isDropDown)
            {
                // Example: with mSelectedPosition 0, row 0 shows the up arrow, while rows 1 and 2
                // mark the image GONE and take up no space for it.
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
        String title = getItem(position);
        // Styles the row like setDropdownViewAt, without looking up the container again.
        if(title != null)
        {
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
        // Only stores the position and requests no redraw, so visible rows update only when they
        // are bound again.
        mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
