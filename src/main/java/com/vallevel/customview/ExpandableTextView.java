/*
 * Wraps a child text view with id disclaimerText and, when its text runs past maxCollapsedLines,
 * shows it clipped and animates between the clipped and full heights on each tap. setText flags a
 * new measure; onMeasure then measures the text in full, records the full and clipped heights, and
 * clamps the lines. onClick flips the state and runs ExpandCollapseAnimation, which resizes this
 * layout and the text view together; touches are blocked until the listener is told at the end.
 * The expanded flag is true while the text is clipped.
 */
package com.vallevel.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExpandableTextView extends RelativeLayout implements View.OnClickListener {
    private static final String logTag = ExpandableTextView.class.getSimpleName();
    protected TextView disclaimerView;
    /**
     * Measured height of the whole layout with the text clamped to maxCollapsedLines; this is the
     * target of a collapse.
     */
    private int collapsedHeight;
    /**
     * True means clipped: onMeasure clamps lines only while it is set, and it starts true, so long
     * text first appears clipped.
     */
    private boolean needsMeasure, expanded = true;
    private SparseBooleanArray collapseStates;
    /**
     * heightOffset is the layout height not used by the text view; fullTextHeight is the text's
     * height with every line shown, padding included.
     */
    private int position, heightOffset, fullTextHeight;
    private OnExpandStateChangeListener stateChangeListener;
    private Drawable expandDrawable, collapseDrawable;
    private int animDuration;
    private float animAlphaStart;
    private boolean animating;
    /**
     * Text with this many lines or fewer is never clipped and ignores taps; the default is 8.
     */
    public int maxCollapsedLines;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Moves this layout's height from start to end and gives the text view the same height minus
     * heightOffset, so both grow or shrink together.
     */
    class ExpandCollapseAnimation extends Animation {
        private final View view;
        private final int startHeight, endHeight;

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            // Example: going from 200 to 500, at time 0.5 this gives 350, and with a heightOffset
            // of 40 the text may use 310.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            disclaimerView.setMaxHeight(newHeight - heightOffset);
            // Alpha rises from animAlphaStart to 1, for instance from 0.7 to 0.85 halfway; the
            // fade is skipped when the start is exactly 1.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                ExpandableTextView.setViewAlpha(disclaimerView, animAlphaStart + interpolatedTime *
                        (1.0f - animAlphaStart));
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();

        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Tells the framework that this animation changes the view's size.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Adds the bottom of the last line to the top and bottom compound padding; the text view must
     * already have a layout, as it does after a measure pass.
     */
    private static int getTextHeight(@NonNull TextView textView) {
        Layout layout = textView.getLayout();
        int textHeight = layout.getLineTop(textView.getLineCount()) +
                (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
        return textHeight;
    }

    /**
     * The child with id disclaimerText must exist in the inflated content, and this layout handles
     * its clicks.
     */
    private void initViews() {
        disclaimerView = (TextView) findViewById(R.id.disclaimerText);
        disclaimerView.setOnClickListener(this);
    }

    private void init(AttributeSet attr) {
        TypedArray ta = getContext().obtainStyledAttributes(attr, R.styleable.ExpandableTextView);
        maxCollapsedLines = ta.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animDuration = ta.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        animAlphaStart = ta.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);
        expandDrawable = ta.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        if (expandDrawable == null) {
        }
        collapseDrawable = ta.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        if (collapseDrawable == null) {
        }
        ta.recycle();
        // Starts hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    @TargetApi(11)
    private static void setViewAlpha(View v, float alpha) {
        if (isPostHoneycomb()) {
            v.setAlpha(alpha);
        } else {
            // Zero-length animation applies the alpha instantly on older platforms
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    private static boolean isPostHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Returns an empty string until inflation has found the text view.
     */
    @Nullable
    public CharSequence getText() {
        if (disclaimerView == null) {
            return "";
        }
        return disclaimerView.getText();
    }

    @Override
    public void onClick(final View view) {
        // Taps do nothing when the text fits, for example 5 lines against a limit of 8.
        if (disclaimerView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        expanded = !expanded;
        if (collapseStates != null) {
            collapseStates.put(position, expanded);
        }
        animating = true;
        final Animation animation;
        if (expanded) {
            animation = new ExpandCollapseAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Grows by the hidden text: a layout 200 high holding a text view 160 high, with 460
            // of full text, goes to 500.
            animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + fullTextHeight - disclaimerView
                    .getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(disclaimerView, animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (stateChangeListener != null) {
                    // Passes !expanded, which is true when the text is now shown in full.
                    stateChangeListener.onExpandStateChanged(disclaimerView, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running animation is cleared before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * disclaimerView is found only here, so setText and onClick need this layout to have been
     * inflated with that child.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation is playing, all touch events are intercepted
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only re-measure after new text was set and while visible
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first, so later passes take the plain path until setText is called again.
        needsMeasure = false;
        // Measure with all lines shown
        disclaimerView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = disclaimerView.getLineCount();
        // Short text keeps unlimited lines, and collapsedHeight keeps its earlier value.
        if (lineCount <= maxCollapsedLines) {
            return;
        }
        // save the full text height for later use
        fullTextHeight = getTextHeight(disclaimerView);
        if (expanded) {
            // set lines before layout so measure also taking account these
            // lines
            disclaimerView.setMaxLines(maxCollapsedLines);
        }
        // Measured again so that this layout's size reflects the clamped line count.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // getMeasuredHeight() now returns the collapsed height
            disclaimerView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because the real heights are known only after layout; until then
                    // heightOffset keeps its previous value, which is 0 at first.
                    heightOffset = getHeight() - disclaimerView.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();

        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * Sets the text and hides this view when the text is empty
     *
     * @param text     text to set
     */
    public void setText(@Nullable CharSequence text) {
        // Neither flag is reset here, so new text appears in the same clipped or full state as the
        // old text.
        needsMeasure = true;
        disclaimerView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
