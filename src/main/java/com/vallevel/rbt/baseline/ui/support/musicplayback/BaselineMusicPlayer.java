package com.vallevel.rbt.baseline.ui.support.musicplayback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Plays one song preview at a time from its URL and reports buffering, progress, stop and error
 * to the listener that was set when the preview started.
 */
public class BaselineMusicPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = BaselineMusicPlayer.class.getSimpleName();
    private static final long PROGRESS_INTERVAL_MILLIS = 500;
    private static BaselineMusicPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String musicUrl;
    private MusicPreviewListener previewListener;
    /**
     * Listener of the preview now playing. A listener set later takes effect with the next
     * startMusic, so the running preview still reports its stop to its own listener.
     */
    private MusicPreviewListener activeListener;

    /**
     * Reports the preview state. Progress is the played part in percent (0 to 100).
     */
    public interface MusicPreviewListener {
        void onPreviewBuffering();

        void onPreviewPlaying(int progress);

        void onPreviewStopped();

        void onPreviewError();
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0 && activeListener != null) {
                    activeListener.onPreviewPlaying((int) (mediaPlayer.getCurrentPosition() * 100L / duration));
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
            }
        }
    };

    private BaselineMusicPlayer() {
    }

    public static BaselineMusicPlayer getInstance() {
        if (instance == null) {
            instance = new BaselineMusicPlayer();
        }
        return instance;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setPreviewListener(MusicPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Stops any running preview, then streams the URL set with setMusicUrl.
     */
    public void startMusic(Context context) {
        stopMusic();
        activeListener = previewListener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(musicUrl));
            if (activeListener != null) {
                activeListener.onPreviewBuffering();
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "preview could not start: " + e);
            releasePlayer();
            if (activeListener != null) {
                activeListener.onPreviewError();
            }
        }
    }

    /**
     * Stops the running preview, if any, and reports the stop.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            releasePlayer();
            if (activeListener != null) {
                activeListener.onPreviewStopped();
            }
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        handler.post(progressUpdater);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopMusic();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "preview error what: " + what + " extra: " + extra);
        releasePlayer();
        if (activeListener != null) {
            activeListener.onPreviewError();
        }
        return true;
    }
}
