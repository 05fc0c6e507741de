package com.vallevel.rbt.baseline.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Blurs one bitmap off the main thread and hands the result to the listener on the main thread.
 */
public class BlurImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private OnBitmapBluredListener mListener;

    public interface OnBitmapBluredListener {
        void onBitmapBlured(Bitmap bluredBitmap);
    }

    public void setOnBitmapBluredListener(OnBitmapBluredListener listener) {
        mListener = listener;
    }

    /**
     * Uses the same blur as the detail screens' backgrounds: half size, radius 25.
     */
    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        return BlurBuilder.fastblur(bitmaps[0], 2f, 25);
    }

    @Override
    protected void onPostExecute(Bitmap bluredBitmap) {
        if (mListener != null) {
            mListener.onBitmapBlured(bluredBitmap);
        }
    }
}
