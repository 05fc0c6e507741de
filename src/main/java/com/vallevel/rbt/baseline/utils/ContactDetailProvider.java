package com.vallevel.rbt.baseline.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.contact_list.ContactUser;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Names, numbers and pictures of the phone's contacts, read from the contacts provider. Without
 * the READ_CONTACTS permission no contact is found.
 */
public class ContactDetailProvider {

    /**
     * Loads every phone contact off the main thread.
     */
    public static class GetAllContactsSync extends AsyncTask<Void, Void, List<ContactUser>> {

        private final Context mContext;

        public GetAllContactsSync(Context context) {
            mContext = context;
        }

        @Override
        protected List<ContactUser> doInBackground(Void... params) {
            return getAllPhoneContacts(mContext);
        }
    }

    /**
     * One entry per phone number, ordered by contact name.
     */
    public static List<ContactUser> getAllPhoneContacts(Context context) {
        List<ContactUser> contacts = new ArrayList<>();
        if (!canReadContacts(context)) {
            return contacts;
        }
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI},
                null, null, Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            ContactUser contact = new ContactUser();
            contact.setName(cursor.getString(0));
            contact.setPhone(cursor.getString(1));
            String thumb = cursor.getString(2);
            contact.setThumb(thumb != null ? Uri.parse(thumb) : null);
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }

    /**
     * The contact's photo, or a letter tile of its name when it has none.
     */
    public static Bitmap getContactImage(Context context, ContactDetailsDTO contact) {
        return getImage(context, contact, PhoneLookup.PHOTO_URI, Constants.Thumbnail.BIG_THUMBNAIL_KIND);
    }

    /**
     * Like getContactImage, in the smaller size of list rows.
     */
    public static Bitmap getContactImageForContactList(Context context, ContactDetailsDTO contact) {
        return getImage(context, contact, PhoneLookup.PHOTO_THUMBNAIL_URI, Constants.Thumbnail.SMALL_THUMBNAIL_KIND);
    }

    /**
     * Fills in the name and picture of the contact that has the caller's number. A number no
     * contact has keeps the name it already carries, or gets the "unknown" name when it has none.
     */
    public static void retrieveContactDetails(Context context, ContactDetailsDTO contact) {
        String[] nameAndPhoto = lookup(context, contact.getCallerNumber(),
                PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_THUMBNAIL_URI);
        if (nameAndPhoto != null) {
            contact.setUsename(nameAndPhoto[0]);
            contact.setContactImgUrl(nameAndPhoto[1]);
        } else if (Utils.isEmpty(contact.getUsename())) {
            contact.setUsename(context.getString(R.string.unknown));
        }
    }

    private static boolean canReadContacts(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static Bitmap getImage(Context context, ContactDetailsDTO contact, String photoColumn, int size) {
        String[] photo = lookup(context, contact.getCallerNumber(), photoColumn);
        if (photo != null && photo[0] != null) {
            try {
                InputStream stream = context.getContentResolver().openInputStream(Uri.parse(photo[0]));
                if (stream != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            } catch (IOException e) {
                // An unreadable photo is shown as a letter tile, like a missing one.
            }
        }
        String name = Utils.isEmpty(contact.getUsename()) ? contact.getCallerNumber() : contact.getUsename();
        return new LetterTileProvider(context).getLetterTile(name, "" + name, size, size);
    }

    /**
     * The given columns of the contact that has the number; null when no contact has it.
     */
    private static String[] lookup(Context context, String number, String... columns) {
        if (Utils.isEmpty(number) || !canReadContacts(context)) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        String[] values = null;
        if (cursor.moveToFirst()) {
            values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = cursor.getString(i);
            }
        }
        cursor.close();
        return values;
    }
}
