package com.vallevel.rbt.baseline.ui.support.musicplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

/**
 * Play/stop button with a progress wheel round it. A tap reports play while the control shows
 * play, and stop while it shows buffering or playing.
 */
public class MusicPreviewControl extends FrameLayout {

    private final ImageView buttonView;
    private final ProgressWheelIndicator progressWheel;
    private boolean isActive = false;
    private OnClickListener onClickListener;

    /**
     * Receives the taps on the control.
     */
    public interface OnClickListener {
        void onPlayButtonClicked();

        void onStopButtonClicked();
    }

    public MusicPreviewControl(Context context) {
        this(context, null);
    }

    public MusicPreviewControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPreviewControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressWheel = new ProgressWheelIndicator(context);
        addView(progressWheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        buttonView = new ImageView(context);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) {
                    return;
                }
                if (isActive) {
                    onClickListener.onStopButtonClicked();
                } else {
                    onClickListener.onPlayButtonClicked();
                }
            }
        });
        stopPlaying();
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Shows the stop button and a spinning wheel while the preview loads.
     */
    public void setBuffering() {
        isActive = true;
        buttonView.setImageResource(R.drawable.ic_stop_small);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setSpinSpeed(5);
        progressWheel.spin();
    }

    /**
     * Shows the stop button and the played part in degrees (0 to 360).
     */
    public void setPlaying(int progress) {
        isActive = true;
        buttonView.setImageResource(R.drawable.ic_stop_small);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.incrementProgress(progress);
    }

    /**
     * Shows the play button with no wheel.
     */
    public void stopPlaying() {
        isActive = false;
        buttonView.setImageResource(R.drawable.ic_play_small);
        progressWheel.stopSpinning();
        progressWheel.setVisibility(View.INVISIBLE);
    }
}
