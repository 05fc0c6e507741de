package com.vallevel.rbt.baseline.myrbt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on rows of a RecyclerView into RecyclerTouchListener callbacks.
 */
public class RecyclerItemListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gd;
    private RecyclerTouchListener listener;

    public RecyclerItemListener(Context context, final RecyclerView rv, final RecyclerTouchListener listener) {
        this.listener = listener;
        gd = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The view and the rv.getChildAdapterPosition value are those at the tap point. Returning true marks the
                // tap as consumed.
                View selectedView = rv.findChildViewUnder(e.getX(), e.getY());
                listener.onItemClick(selectedView ,rv.getChildAdapterPosition(selectedView));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View selectedView = rv.findChildViewUnder(e.getX(), e.getY());
                listener.onLongClickItem(selectedView ,rv.getChildAdapterPosition(selectedView));
            }
        });
        gd.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View selectedView = rv.findChildViewUnder(e.getX(), e.getY());
        // Events reach the gesture detector only when selectedView is non-null. Touches elsewhere
        // are not intercepted; a release elsewhere only cancels the detector's pending gesture. Returning true keeps the RecyclerView
        // from handling the event itself.
        if(selectedView!=null && gd.onTouchEvent(e))
            return true;
        if(selectedView==null && (e.getActionMasked()==MotionEvent.ACTION_UP || e.getActionMasked()==MotionEvent.ACTION_CANCEL)) {
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            gd.onTouchEvent(cancel);
            cancel.recycle();
        }
        return  false;
    }

    /**
     * Left empty: taps are detected in onInterceptTouchEvent.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    /**
     * Both callbacks get the touched view and the value rv.getChildAdapterPosition returns for it.
     */
    public interface RecyclerTouchListener {
        void onItemClick(View v,int position);

        void onLongClickItem(View v,int position);
    }
}
