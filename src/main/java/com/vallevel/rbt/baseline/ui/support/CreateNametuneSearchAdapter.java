/*
 * Feeds an expandable list whose groups are header strings and whose children are string lists
 * looked up in a map by header text. The _isCreateNametune flag, fixed at construction, selects
 * between two pairs of group and child layouts and also decides whether group headers get a
 * generated letter tile. Group rows swap the arrow icon according to the expanded state. Because
 * children are keyed by header text, two equal header strings share one child list.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.customview.CircleImageView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.utils.LetterTileProvider;

import java.util.HashMap;
import java.util.List;

public class CreateNametuneSearchAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * True selects the create layouts and suppresses the letter tile on group rows.
     */
    private boolean _isCreateNametune;

    public CreateNametuneSearchAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<String>> listChildData,boolean isCreateNametune) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._isCreateNametune = isCreateNametune;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // A header with no map entry makes this call throw a NullPointerException rather than
        // return null.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // The layout is picked only when a new view is inflated; a recycled view already has the
        // right layout because the flag never changes.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(_isCreateNametune){
                convertView = inflater.inflate(R.layout.create_nametune_list_child, null);
            }else{
                convertView = inflater.inflate(R.layout.nametune_list_child, null);
            }        }

        // Both child layouts must define nametuneChildTitle, or setText below throws on a null
        // view.
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.nametuneChildTitle);

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Any exception, such as a header with no map entry or an out-of-range position, yields 0
        // children instead of failing.
        try {
            count = this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        } catch (Exception e) {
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
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(_isCreateNametune){
                convertView = inflater.inflate(R.layout.create_nametune_list_group, null);
            }else{
                convertView = inflater.inflate(R.layout.nametune_list_group, null);
            }
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.nametuneGroupTitle);
        lblListHeader.setText(headerTitle);
        // Both group layouts are expected to contain imgExpand and imgNametuneGroupItem.
        ImageView arrowImg = (ImageView) convertView.findViewById(R.id.imgExpand);

        CircleImageView circleImageView = (CircleImageView)convertView.findViewById(R.id.imgNametuneGroupItem);
        if (isExpanded) {
            arrowImg.setImageResource(R.drawable.ic_nametune_item_header_arrow_up);
        } else
            arrowImg.setImageResource(R.drawable.ic_nametune_item_header_arrow_down);
        // In create mode the circle image is left as the layout defines it, so no tile is
        // generated.
        if(!_isCreateNametune){
            Bitmap colorBitmap = getColorTile(_context,headerTitle);
            circleImageView.setImageBitmap(colorBitmap);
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

    /**
     * Builds a square tile whose side is the nametune_group_title_image_dimension resource in
     * pixels, passing the header text as the letter along with the constant key argument. A new
     * provider is created on each call.
     */
    public static Bitmap getColorTile(Context context,String letter) {
        int dimen = context.getResources().getDimensionPixelSize(R.dimen.nametune_group_title_image_dimension);
        LetterTileProvider letterTileProvider = new LetterTileProvider(context);
        return letterTileProvider.getLetterTile(letter,"key",dimen,dimen);
    }
}
