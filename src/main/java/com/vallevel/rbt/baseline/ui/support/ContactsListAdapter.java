/*
 * Fills list rows from a list of contact DTOs, each showing a name or phone number, a contact
 * picture and a remove button. getView reuses recycled rows through a ViewHolder stored as the
 * view tag and attaches a new click listener on every bind. A remove click sends an analytics
 * event whose screen and action depend on the profile-tune flag, tagged with the song name from
 * setSongName. It then posts the contact on the default EventBus and, when a presenter was
 * supplied, asks it to remove the contact; the adapter never removes items from its own list.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenterImp;
import com.vallevel.rbt.baseline.utils.ContactDetailProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter {
    int mLayoutId;
    /**
     * Label sent with every remove analytics event; it is null until setSongName is called.
     */
    String SongName;
    private Context mContext;
    private List<ContactDetailsDTO> mContactsItemList;
    private boolean isFromProfileTune;
    /**
     * Reassigned on every getView call, so it only ever refers to the row bound most recently.
     */
    private ViewHolder holder;
    /**
     * Stays null when the four-argument constructor is used; removal is then signalled only
     * through EventBus.
     */
    private SingleViewPresenterImp callBack;
    private RelativeLayout layout;

    /**
     * Its three fields are filled by ButterKnife.bind from the row's ids, so every layout passed
     * as layoutId must contain all three views.
     */
    class ViewHolder {

        @Bind (R.id.contactNameCallerListItem)
        CustomTextView callerName;

        @Bind (R.id.imgViewContactIconCallerListItem)
        ImageView callerPic;

        @Bind (R.id.imgViewContactRemoveCallerListItem)
        ImageButton removeContact;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The list is stored by reference, so the caller's later changes show up after
     * notifyDataSetChanged.
     */
    public ContactsListAdapter(Context context, int layoutId, List<ContactDetailsDTO> contactsItemList,
            boolean isFromProfileTune) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mContactsItemList = contactsItemList;
        this.isFromProfileTune = isFromProfileTune;

    }

    public ContactsListAdapter(Context context, int layoutId, List<ContactDetailsDTO> contactsItemList,
            boolean isFromProfileTune, SingleViewPresenterImp callback) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mContactsItemList = contactsItemList;
        this.isFromProfileTune = isFromProfileTune;
        this.callBack = callback;

    }

    @Override
    public int getCount() {
        return mContactsItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactsItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        final ContactDetailsDTO contactItem = mContactsItemList.get(position);
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The number is shown in place of a null name or a name equal to the localized unknown
        // string. For example, a contact named with that string and number 5551234 displays
        // 5551234.
        if (contactItem.getUsename() != null) {
            holder.callerName.setText(contactItem.getUsename().contentEquals(mContext.getString(R.string.unknown))
                    ? contactItem.getCallerNumber() : contactItem.getUsename());
        } else {
            holder.callerName.setText(contactItem.getCallerNumber());
        }
        Bitmap bitmap = ContactDetailProvider.getContactImageForContactList(mContext, contactItem);
        holder.callerPic.setImageBitmap(bitmap);
        // The listener is replaced on each bind so a recycled row acts on the contact now shown,
        // captured as the final contactItem.
        holder.removeContact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFromProfileTune) {
                    Configuration.getInstance().doSendGAForEvent
                            (
                                    mContext.getString(R.string.screen_add_tune),
                                    mContext.getString(R.string.category_removecaller),
                                    "Specific caller - Profile tune detail screen",
                                    getSongName()
                            );
                } else if (!isFromProfileTune) {
                    Configuration.getInstance().doSendGAForEvent
                            (
                                    mContext.getString(R.string.screen_name_removecaller),
                                    mContext.getString(R.string.category_removecaller),
                                    mContext.getString(R.string.action_removecaller),
                                    getSongName()
                            );
                }
                // The analytics event is sent first; listeners then receive the DTO itself as the
                // event object.
                EventBus.getDefault().post(contactItem);
                if (callBack != null) {
                    callBack.removeIndividualContact(contactItem);
                }
            }
        });
        return convertView;
    }

    public String getSongName() {
        return SongName;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }
}
