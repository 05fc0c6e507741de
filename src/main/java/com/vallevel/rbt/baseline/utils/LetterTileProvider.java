package com.vallevel.rbt.baseline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws square tiles that show the first letter of a name on a coloured background, for entries
 * that have no picture.
 */
public class LetterTileProvider {

    /**
     * Background colours; a key always picks the same one.
     */
    private static final int[] TILE_COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65
    };

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();

    public LetterTileProvider(Context context) {
        mPaint.setColor(Color.WHITE);
        mPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A width x height tile with the upper-case first letter of displayName, centred; the colour
     * comes from key. An empty name leaves the tile without a letter.
     */
    public Bitmap getLetterTile(String displayName, String key, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(TILE_COLORS[Math.abs(key.hashCode() % TILE_COLORS.length)]);
        if (displayName != null && displayName.trim().length() > 0) {
            String letter = displayName.trim().substring(0, 1).toUpperCase();
            mPaint.setTextSize(Math.min(width, height) * 0.6f);
            mPaint.getTextBounds(letter, 0, 1, mBounds);
            canvas.drawText(letter, width / 2f, height / 2f + mBounds.height() / 2f, mPaint);
        }
        return bitmap;
    }
}
