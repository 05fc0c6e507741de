/*
 * Loads a contact photo from the contacts provider in the background and shows it in the given
 * ImageView. getContactBitmap queries ContactsContract.Data for the row whose _ID equals photoId,
 * asks only for the Photo.PHOTO column, and decodes that blob. onPostExecute sets the result even
 * when it is null.
 */
package com.vallevel.rbt.baseline.tasks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.ImageView;

public class SetImageTask extends AsyncTask<Void, Void, Bitmap> {

    private final ImageView mItemImageView;
    private final String mPhotoId;
    private final Context mContext;

    public SetImageTask(Context applicationContext, String photoId, ImageView itemImageView) {

        this.mPhotoId = photoId;
        this.mItemImageView = itemImageView;
        this.mContext = applicationContext;
    }

    private Bitmap getContactBitmap(String photoId) {

        ContentResolver contentResolver = mContext.getContentResolver();
        Uri contactDataUri = ContactsContract.Data.CONTENT_URI;
        String contactImageVersion = ContactsContract.CommonDataKinds.Photo.PHOTO;
        String[] imageColumnProjection = {contactImageVersion};
        // The "?" is bound to photoId from the selection args, so the id goes to the provider as
        // an argument rather than being pasted into the SQL text.
        String imageSelection = ContactsContract.Data._ID + "=?";
        String[] imageSelectionArgs = {photoId};

        Cursor imageCursor = contentResolver.query(contactDataUri, imageColumnProjection,
                imageSelection, imageSelectionArgs, null);

        Bitmap bitmap = null;

        // With no matching row, moveToFirst is false and bitmap stays null; only the first row is
        // read.
        if (imageCursor.moveToFirst()) {
            int columnIndex = imageCursor.getColumnIndex(contactImageVersion);
            byte[] data = imageCursor.getBlob(columnIndex);
            if (data != null) {
                // decodeByteArray returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        // The cursor is closed on both paths before returning.
        imageCursor.close();

        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return getContactBitmap(mPhotoId);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap clears whatever image the view held.
        mItemImageView.setImageBitmap(bitmap);
    }
}
