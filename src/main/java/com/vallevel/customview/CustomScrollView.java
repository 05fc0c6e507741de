/*
 * Nested scroll view that reports every scroll change to an optional listener and keeps focus
 * requests from moving into its children. It takes over a touch gesture only while the gesture's
 * summed vertical motion is at least its summed horizontal motion. This touch state is reset on
 * each down event and added to on each move.
 */
package com.vallevel.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollView extends NestedScrollView {

    /**
     * Position seen at the previous touch event, then the absolute distance travelled on each axis
     * since the last down event.
     */
    private float lastX, lastY;
    private float totalDx, totalDy;
    private OnScrollViewListener scrollListener;

    public interface OnScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true reports focus as taken without handing it to any child.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return true;
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN : {
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                // Each new touch also sends the listener an all-zero call, before any movement.
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(0, 0, 0, 0);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE : {
                float currentX = ev.getX();
                float currentY = ev.getY();
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // Leave mostly horizontal gestures to the children
                if (totalDx > totalDy) {
                    // Example: moves of (5, 2) then (3, 4) give totals of 8 and 6, so the gesture
                    // is left to the children.
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
