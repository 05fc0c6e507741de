package com.vallevel.rbt.baseline.contact_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.SideBar;

import java.util.Arrays;
import java.util.List;

/**
 * Contact rows of the contact picker: name, number and a check box. The check box is kept in the
 * row's tag under R.id.check_contact, where IndexTableActivity toggles it on a row click. The
 * sections are the letters of the SideBar, taken from the first letter of each name.
 */
public class UserListAdapter extends BaseAdapter implements SectionIndexer {

    private final Context mContext;
    private final List<ContactUser> mContactUsers;
    /**
     * Without multiple-caller support, checking a contact unchecks the others.
     */
    private final boolean mMultipleCallerSupported;

    public UserListAdapter(Context context, List<ContactUser> contactUsers, boolean multipleCallerSupported) {
        mContext = context;
        mContactUsers = contactUsers;
        mMultipleCallerSupported = multipleCallerSupported;
    }

    @Override
    public int getCount() {
        return mContactUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, parent, false);
            row.setTag(R.id.check_contact, row.findViewById(R.id.check_contact));
        }
        final ContactUser contactUser = mContactUsers.get(position);
        ((TextView) row.findViewById(R.id.contact_name)).setText(contactUser.getName());
        ((TextView) row.findViewById(R.id.contact_number)).setText(contactUser.getPhone());

        // The listener is removed while the recycled box shows this contact's state.
        CheckBox checkBox = (CheckBox) row.getTag(R.id.check_contact);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(Boolean.TRUE.equals(contactUser.getCheckedBox()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !mMultipleCallerSupported) {
                    for (ContactUser other : mContactUsers) {
                        other.setCheckedBox(false);
                    }
                    contactUser.setCheckedBox(true);
                    notifyDataSetChanged();
                } else {
                    contactUser.setCheckedBox(isChecked);
                }
            }
        });
        return row;
    }

    @Override
    public Object[] getSections() {
        return SideBar.LETTERS;
    }

    /**
     * First row of the section, or -1 when no name starts with its letter.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < mContactUsers.size(); i++) {
            if (getSectionForPosition(i) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Names that do not start with a letter A to Z belong to the "#" section.
     */
    @Override
    public int getSectionForPosition(int position) {
        String name = mContactUsers.get(position).getName();
        String first = (name == null || name.isEmpty()) ? "#" : name.substring(0, 1).toUpperCase();
        int section = Arrays.asList(SideBar.LETTERS).indexOf(first);
        return section == -1 ? 0 : section;
    }
}
