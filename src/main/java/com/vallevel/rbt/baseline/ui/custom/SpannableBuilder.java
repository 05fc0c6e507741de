package com.vallevel.rbt.baseline.ui.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.WebViewActivity;

/**
 * Builds a SpannableString by styling parts of a text. Each call styles the first occurrence of
 * the given part; a part that does not occur in the text is left alone.
 */
public class SpannableBuilder {

    private final SpannableString spannableString;

    private SpannableBuilder(String text) {
        spannableString = new SpannableString(text);
    }

    public static SpannableBuilder init(String text) {
        return new SpannableBuilder(text);
    }

    /**
     * Colours the part.
     */
    public SpannableBuilder setColor(String part, int color) {
        int start = spannableString.toString().indexOf(part);
        if (start != -1) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Underlines the part and gives it the colour and the text size in pixels.
     */
    public SpannableBuilder setUnderlineColor(String part, int color, int size) {
        int start = spannableString.toString().indexOf(part);
        if (start != -1) {
            int end = start + part.length();
            spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Makes the link text inside the body open the terms and conditions page. The dialog that
     * shows the text is closed first.
     */
    public SpannableBuilder makeLink(final Activity activity, final DialogInterface dialog, String body, String linkText) {
        int start = body.indexOf(linkText);
        if (start != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("heading", activity.getResources().getString(R.string.tnc_heading));
                    intent.putExtra("load", Constants.WebViewType.TNC);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            };
            spannableString.setSpan(clickableSpan, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableString create() {
        return spannableString;
    }
}
