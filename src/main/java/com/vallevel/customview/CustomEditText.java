/*
 * Edit text that gets its font from the XML attributes through FontManager. It lets a caller hear
 * the back key while the keyboard is up, and it remembers a maximum length that it applies as an
 * input filter.
 */
package com.vallevel.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.vallevel.customview.support.FontManager;

public class CustomEditText extends AppCompatEditText {

    private BackPressedListener backPressedListener;
    int maxLength;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyCustomFont(this, context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontManager.applyCustomFont(this, context, attrs);
    }

    public interface BackPressedListener {
        void onImeBack(CustomEditText editText);
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setMaxLength(int maxSize) {
        // Replaces all existing input filters, so any filter set earlier is dropped.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        maxLength = maxSize;
    }

    /**
     * Returns 0 until setMaxLength is called; a limit set any other way is not seen here.
     */
    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key-up half of a back press notifies, so one press calls the listener once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if(backPressedListener != null){
                    backPressedListener.onImeBack(this);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
