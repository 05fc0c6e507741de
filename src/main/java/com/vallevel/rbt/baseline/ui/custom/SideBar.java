package com.vallevel.rbt.baseline.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Vertical A-Z index beside a list. Touching or dragging over a letter scrolls the list to the
 * first row of that letter's section. The list's adapter must be a SectionIndexer whose sections
 * are these letters, in this order.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        letterPaint.setColor(Color.GRAY);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            index = Math.max(0, Math.min(index, LETTERS.length - 1));
            // The adapter is read on each touch, because the list gets a new one on every search.
            ListAdapter adapter = listView != null ? listView.getAdapter() : null;
            if (adapter instanceof SectionIndexer) {
                int position = ((SectionIndexer) adapter).getPositionForSection(index);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float letterHeight = (float) getHeight() / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], x, letterHeight * (i + 1) - letterHeight / 4, letterPaint);
        }
    }
}
