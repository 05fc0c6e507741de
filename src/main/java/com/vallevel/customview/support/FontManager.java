/*
 * Loads typefaces from app assets by path and keeps them in a static table, so each path is read
 * from assets once per process. applyCustomFont reads the font path from a view's XML attributes
 * and passes it on to applyFont. applyFont fetches the typeface through getFont and sets it on the
 * TextView.
 */
package com.vallevel.customview.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallevel.customview.R;

import java.util.Hashtable;

public class FontManager {
	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	public static Typeface getFont(String font, Context context) {
		Typeface typeface = (Typeface) fontCache.get(font);
		// Only a cache miss touches the assets. A failed load returns null and caches nothing, so
		// the next call with that path tries again.
		if (typeface == null)
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), font);
				fontCache.put(font, typeface);
				return typeface;
			} catch (Exception e) {
				return null;
			}
		return typeface;
	}

	public static void applyCustomFont(TextView textView, final Context context, final AttributeSet attrs) {
		final TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		final String fontName = attributeArray.getString(R.styleable.CustomFont_font);
		applyFont(textView, fontName, context);
		// Recycled after the font name is read, since the TypedArray must not be used once
		// recycled.
		attributeArray.recycle(); 
	}

	public static void applyFont(TextView textView, String fontName, Context context) {
		// A null name, or a path that fails to load, leaves the TextView's current typeface
		// unchanged.
		if (fontName != null) {
			final Typeface typeface = FontManager.getFont(fontName, context);
			if (typeface != null) {
				textView.setTypeface(typeface);
			}
		}
	}
}
