/*
 * Displays text lower-cased, with a non-breaking space between each pair of characters, and
 * narrows each separator so the gap becomes adjustable letter spacing. Every setText call lands in
 * the override, which keeps the caller's text in a field and runs applyLetterSpacing.
 * applyLetterSpacing builds the spaced, spanned string from that field and the letterSpacing field
 * and hands it straight to the superclass. getText returns the stored original rather than the
 * spaced copy. setLetterSpacing rebuilds the display from the same stored text.
 */
package com.vallevel.customview;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {

	/**
	 * Added to 1 to make the horizontal scale, which is then divided by 10. The default gives 1.2
	 * / 10 = 0.12.
	 */
	private float letterSpacing = 0.2f;
	/**
	 * Caller-supplied text before any lower-casing or spacing; null until setText is first called.
	 */
	private CharSequence text;

	public LetterSpacingTextView(Context context) {
		super(context);

		// Dont do any special computing for this case.
	}

	public LetterSpacingTextView(Context context, AttributeSet attrs) {
		// If the superclass constructor sets text, that runs before field initializers, so
		// letterSpacing still reads 0 at that point.
		super(context, attrs);
		// Rebuilds the display now that letterSpacing holds its initial 0.2.
		applyLetterSpacing();
		invalidate();
	}

	public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Rebuilds with the initialized letterSpacing, as in the two-argument constructor.
		applyLetterSpacing();

	}

	public class LetterSpacing {

	}

	private void applyLetterSpacing() {
		// With no text stored yet, the displayed content is left as it is.
		if (this == null || text == null) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		float scale = 1.0F + letterSpacing;
		// Lower-cased characters separated by non-breaking spaces
		for (int i = 0; i < this.text.length(); i++) {
			builder.append(("" + this.text.charAt(i)).toLowerCase());
			if (i + 1 < this.text.length()) {
				builder.append("\u00a0");
			}
		}
		SpannableString spannableString = new SpannableString(builder.toString());
		if (builder.toString().length() > 1) {
			// Scale the width of every separator character
			for (int j = 1; j < builder.toString().length(); j += 2) {
				spannableString.setSpan(new ScaleXSpan(scale / 10.0F), j, j + 1, 33);
			}
		}
		// Calls the superclass directly so the override does not overwrite the stored original
		// with the spaced version.
		super.setText(spannableString, BufferType.SPANNABLE);
	}

	@Override
	public float getLetterSpacing() {
		return letterSpacing;
	}

	@Override
	public CharSequence getText() {
		return text;
	}

	/**
	 * Stores the value and re-spaces the stored text; the superclass's own letter spacing is not
	 * changed.
	 */
	@Override
	public void setLetterSpacing(float spacing) {
		letterSpacing = spacing;
		applyLetterSpacing();
	}

	@Override
	public void setText(CharSequence newText, TextView.BufferType bufferType) {
		text = newText;
		applyLetterSpacing();
	}
}
