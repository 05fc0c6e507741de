/*
 * Feeds a spinner from a list of NametuneLanguageDTO and shows each item's display name. The
 * closed spinner row comes from initDropdownView, which reuses the passed view through a
 * ViewHolder kept in its tag and picks the arrow image from isDropDown. Open-list rows come from
 * initSpinnerView, which inflates a new view on every call. setItemAt styles a row against the
 * stored selection, and setSelectedPosition updates that selection and asks views to redraw.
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

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.NametuneLanguageDTO;
import com.vallevel.rbt.baseline.R;

import java.util.List;

public class NametuneLanguageSpinnerAdapter extends BaseAdapter
{
    Context mContext;
    List<NametuneLanguageDTO> mItems;
    /**
     * The value -1 matches no row, so no row counts as selected until setSelectedPosition is
     * called.
     */
    int mSelectedPosition =-1;

    public NametuneLanguageSpinnerAdapter(Context context, List<NametuneLanguageDTO> items)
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
    public NametuneLanguageDTO getItem(int position)
    {
        // Returns null for a null list or for a position at or past the end; with 3 items,
        // position 3 gives null.
        return mItems != null && getCount() > 0 && getCount() > position ?
                mItems.get(position) : null;
    }


    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The closed spinner is always drawn with isDropDown false, so it takes the down-arrow
        // image.
        return initDropdownView(position, view, viewGroup,false);
    }

    public View initSpinnerView(int position, View view, ViewGroup viewGroup,
                                boolean isDropDown)
    {
        View itemView = null;
        // Row 0 gets the prompt layout and every other row gets the plain item layout. The passed
        // view is not reused, so each call inflates afresh.
        if (position != 0)
        {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.nametune_spinner_item, null);
        }
        else
        {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.
                    nametune_spinner_dropdown_prompt_item, null);
        }
        // Both layouts need a spinner_title that is a CustomTextView, or this cast fails.
        CustomTextView customTextView = (CustomTextView)itemView.findViewById(R.id.spinner_title);
        customTextView.setText(getItem(position).getDisplayName());
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup)
    {
        return initSpinnerView(position, view, viewGroup, false);
    }

    class ViewHolderItem {
        @Bind(R.id.spinner_title) TextView spinner_title;
        @Bind(R.id.spinner_item_container) RelativeLayout spinner_item_container;

        public ViewHolderItem(View v){
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for rows that also carry the arrow image. One is created for each inflated view and
     * stored as that view's tag.
     */
    class ViewHolder {
        @Bind(R.id.spinner_title) TextView spinner_title;
        @Bind(R.id.spinner_rec_id) ImageView spinner_rec_id;
        @Bind(R.id.spinner_item_container) RelativeLayout spinner_item_container;

        public ViewHolder(View v){
            ButterKnife.bind(this, v);
        }
    }

    public View initDropdownView(int position, View view, ViewGroup viewGroup,
                                 boolean isDropDown)
    {
        ViewHolder viewHolder;
        // A non-null view must have been built by this method, because its tag is cast back to
        // ViewHolder.
        if(view == null)
        {
            RelativeLayout customDrawerContainer = (RelativeLayout)
                    LayoutInflater.from(mContext).inflate(R.layout.nametune_spinner_dropdown_item, null);
            viewHolder = new ViewHolder(customDrawerContainer);
            customDrawerContainer.setTag(viewHolder);
            view = customDrawerContainer;
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.spinner_title.setText(getItem(position).getDisplayName());
        // When true, the up arrow is forced visible. When false, only the image is swapped to the
        // down arrow, and visibility stays as the layout or the last use left it.
        if(isDropDown)
        {
            viewHolder.spinner_rec_id.setVisibility(View.VISIBLE);
            viewHolder.spinner_rec_id.setImageResource(R.drawable.ic_nametune_item_header_arrow_up);
        }
        else
        {
            viewHolder.spinner_rec_id.setImageResource(R.drawable.ic_nametune_item_header_arrow_down);
        }
        return view;
    }

    public void setItemAt(int position, ViewHolder viewHolderItem, View view, boolean isDropDown)
    {
        String title = getItem(position).getDisplayName();
        // A null display name leaves the holder untouched, so a reused view keeps its old text.
        if(title != null)
        {
            viewHolderItem.spinner_title.setText(title);
            viewHolderItem.spinner_item_container = (RelativeLayout) view.findViewById(R.id.spinner_item_container);
            if(isDropDown)
            {
                // Example: with mSelectedPosition 2, row 2 shows the up arrow and a pressed title,
                // while row 3 hides the arrow as INVISIBLE, which keeps its space.
                if(getSelectedPosition() == position)
                {
                    viewHolderItem.spinner_title.setPressed(true);
                    viewHolderItem.spinner_rec_id.setVisibility(View.VISIBLE);
                    viewHolderItem.spinner_rec_id.setImageResource(R.drawable.ic_nametune_item_header_arrow_up);
                }
                else
                {
                    viewHolderItem.spinner_title.setPressed(false);
                    viewHolderItem.spinner_rec_id.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                viewHolderItem.spinner_rec_id.setImageResource(R.drawable.ic_nametune_item_header_arrow_down);
                viewHolderItem.spinner_title.setPressed(false);
            }
        }
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Asks attached views to redraw so the arrow and pressed state follow the new selection.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
