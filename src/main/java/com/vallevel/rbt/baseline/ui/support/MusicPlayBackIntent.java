/*
 * Plays a streamed song preview in a started service and reports its state through EventBus and an
 * optional presenter. Callers first store the request with setEvent, then start the service.
 * onStartCommand builds a fresh MediaPlayer, registers this service for its callbacks, has
 * playSong build the preview URL and prepare it asynchronously, and arms a 20-second timeout.
 * onPrepared starts playback and a self-rescheduling progress loop, which completion, error,
 * timeout or a call to stopSong ends. Player, timer, current event and progress are static fields,
 * so the static stopSong and other classes act on the same playback.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

public class MusicPlayBackIntent extends IntentService implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final Logger sLogger = Logger.getLogger(MusicPlayBackIntent.class);
    /**
     * Receives each status event that is posted on the EventBus, when not null.
     */
    public static SingleViewPresenter mViewPresenter;
    public static MediaPlayer player;
    private static String TAG = MusicPlayBackIntent.class.getSimpleName();
    /**
     * Preview preparation limit: 20 * 1000 = 20000 ms.
     */
    private static long MUSIC_PREVIEW_TIMEOUT = 20 * 1000;
    private static CountDownTimer musicTimeoutTimer;
    private static int sCurrentPlayerPosition;
    public static final Handler handler = new Handler();
    /**
     * Track length set by onPrepared; zero means unknown and keeps the progress loop from dividing
     * by it.
     */
    public static int mediaFileLengthInMilliseconds = 0;
    public static int seekProgress = 0;
    public static PlayBackEvent playBackEvent = null;
    /**
     * Set true by stopSong; the progress loop stops rescheduling while it is true.
     */
    public static boolean isPlayerPaused = false;
    public static boolean isPlaying = false;
    /**
     * The request to play, stored by setEvent and read through getEvent when the service starts.
     */
    public static PlayBackBundleEvent event = null;


    public MusicPlayBackIntent() {
        super("Music Service");
    }


    private static void cancelTimer() {
        Log.d(TAG, "preview timeout timer canceled: ");
        // Only logs when no timer has been started yet.
        if (musicTimeoutTimer != null) {
            musicTimeoutTimer.cancel();
        }
    }

    /**
     * @return the sCurrentPlayerPosition
     */
    public static int getCurrentPlayerPosition() {
        return sCurrentPlayerPosition;
    }

    public static PlayBackBundleEvent getEvent() {
        return event;
    }

    // handlers and runnables to update seekPosition and duration of the music player
    private void primarySeekBarProgressUpdater() {

        // Computes percent played and, while playing and not paused, schedules a runnable 800 ms
        // later that calls this method again and then posts the result, so updates repeat until
        // pause, stop or end. Example: position 15000 of 60000 ms gives 0.25 * 100 = 25.
        try {
            if (mediaFileLengthInMilliseconds > 0) {
                seekProgress = (int) (((float) player.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100);
                sLogger.e("Seek Percentage : " + seekProgress);
                if (!MusicPlayBackIntent.isPlayerPaused && player.isPlaying()) {
                    Runnable notification = new Runnable() {
                        public void run() {
                            if (!MusicPlayBackIntent.isPlayerPaused) {
                                primarySeekBarProgressUpdater();
                                playBackEvent.setStatus(Constants.PlayerStatus.PlAYING);
                                playBackEvent.setSeekPosition(seekProgress);
                                EventBus.getDefault().post(playBackEvent);
                                if (null != mViewPresenter) {
                                    mViewPresenter.handlePreviewPlay(playBackEvent);
                                }
                            }
                        }
                    };
                    handler.postDelayed(notification, 800);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void releaseListeners() {

        // A null token removes every pending runnable on the shared handler, including the
        // progress loop.
        handler.removeCallbacksAndMessages(null);

        if (player != null) {
            // Detaching listeners keeps late callbacks of a stopped player from posting more
            // events.
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnErrorListener(null);
        }
    }

    public static void setEvent(PlayBackBundleEvent event, Context m) {
        // Stores the request that the next service start plays; set it before starting the
        // service, since initMusicPlayer and the timer read it.
        MusicPlayBackIntent.event = event;
    }

    public static void setEvent(PlayBackBundleEvent event, Context m, SingleViewPresenter viewPresenter) {
        MusicPlayBackIntent.event = event;
        // Also sets the presenter that receives each status event alongside EventBus.
        mViewPresenter = viewPresenter;
    }

    private void startTimer() {
        // Interval equals total time, so only onFinish does work, 20 s after start, unless
        // onPrepared, onError or onCompletion cancels the timer first.
        musicTimeoutTimer = new CountDownTimer(MUSIC_PREVIEW_TIMEOUT, MUSIC_PREVIEW_TIMEOUT) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: ");
                // stopSong posts a new STOPPED event; the same object is then switched to ERROR
                // and posted again, so subscribers get both.
                stopSong(getEvent().getPosition(), getEvent().getType());
                playBackEvent.setStatus(Constants.PlayerStatus.ERROR);
                EventBus.getDefault().post(playBackEvent);
                if (null != mViewPresenter) {
                    mViewPresenter.handlePreviewPlay(playBackEvent);
                }
            }

        }.start();

    }

    public static void stopSong(int index, Constants.PreViewType type) {

        // Stops the timeout first so it cannot fire after a manual stop.
        cancelTimer();

        try {
            if (player != null) {
                try {
                    // stop throws IllegalStateException in player states that do not allow it;
                    // catching it here lets the state reset below still run.
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // Ends the progress loop, whose runnable checks this flag.
            isPlayerPaused = true;

            // A new event replaces the current one, carrying the caller's index and type.
            playBackEvent = new PlayBackEvent(Constants.PlayerStatus.STOPPED);
            playBackEvent.setPlayerIndex(index);
            playBackEvent.setPreviewType(type);
            mediaFileLengthInMilliseconds = 0;
            seekProgress = 0;
            isPlaying = false;
            EventBus.getDefault().post(playBackEvent);
            if (null != mViewPresenter) {
                mViewPresenter.handlePreviewPlay(playBackEvent);
            }
            // Removes pending progress runnables and player listeners, so no progress update or
            // player callback follows this stop.
            releaseListeners();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            sLogger.e("MUSIC SERVICE PAUSE : Error setting data source : " + e);
        }
    }

    public String getTrackURL(String storefrontId, String endPoint, String url, String string) {

        String queryParams;
        // MessageFormat fills {0} with the configured version, {1} with the given string and {2}
        // with the storefront id in the pattern endPoint + url; single quotes in that pattern act
        // as quoting.
        queryParams = MessageFormat.format(endPoint + url, Configuration.getVersion(), string, storefrontId);
        return queryParams;
    }

    /**
     * to initialize music preview
     */
    public void initMusicPlayer() {
        // Cleared so the progress loop does not use an earlier track's length before onPrepared
        // sets it.
        mediaFileLengthInMilliseconds = 0;

        if (player != null) {
            // Frees the previous player's native resources before the static reference is
            // replaced.
            player.release();
        }
        player = new MediaPlayer();
        // Keeps the CPU awake during playback, which needs the WAKE_LOCK permission.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setListeners();

        sLogger.i("MUSIC EVENT FIRED");
        // Reads the request stored by setEvent, so setEvent must come before the service is
        // started.
        playSong(getEvent().getMediaId(), getEvent().getPosition(), getEvent().getType());

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Marks the event buffered only until playback reports PLAYING; nothing is posted here.
        if (!playBackEvent.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
            sLogger.i("Buffer percent : " + percent);
            playBackEvent.setStatus(Constants.PlayerStatus.BUFFRED);
            if (null != mViewPresenter) {
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reuses the current event, so its index and type from playSong come with the STOPPED
        // status.
        cancelTimer();
        releaseListeners();
        playBackEvent.setStatus(Constants.PlayerStatus.STOPPED);
        EventBus.getDefault().post(playBackEvent);
        if (null != mViewPresenter) {
            mViewPresenter.handlePreviewPlay(playBackEvent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        cancelTimer();
        sLogger.i("MEDIA PLAER ERROR  what :" + what + " extra : " + extra);
        stopSong(getEvent().getPosition(), getEvent().getType());
        playBackEvent.setStatus(Constants.PlayerStatus.ERROR);
        EventBus.getDefault().post(playBackEvent);
        if (null != mViewPresenter) {
            mViewPresenter.handlePreviewPlay(playBackEvent);
        }
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called for
        // it.
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Preparation finished, so the timeout no longer applies.
        cancelTimer();
        player.start();
        isPlayerPaused = false;
        // getDuration can return -1 for streams of unknown length; the > 0 check in the progress
        // loop then skips updates.
        mediaFileLengthInMilliseconds = player.getDuration();
        primarySeekBarProgressUpdater();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initMusicPlayer();
        // Arms the 20 s limit right after the preparation request has been made.
        startTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * function to play a song
     *
     * @param mediaId  - media id of song
     * @param position - index of song
     * @param type     - preview type
     */
    public void playSong(String mediaId, int position, Constants.PreViewType type) {
        try {
            sLogger.e("MUSIC PLAYING STARTED");
            sCurrentPlayerPosition = position;
            String previewUrl = "";
            previewUrl = Configuration.getPreviewUrl();

            String storeFrontId = "" + Configuration.getStorefrontID();
            String endPoint = Configuration.getEndPointStore();
            // prepare the event details for this song.
            playBackEvent = new PlayBackEvent(Constants.PlayerStatus.PREPARING);
            playBackEvent.setPlayerIndex(position);
            // reset returns the player to the idle state, where setDataSource is allowed, so it
            // must come first.
            player.reset();
            isPlayerPaused = false;

            String previewURL;

            if (Configuration.Reg_Debug) {
            }

            {
                // The media id with a fixed prefix fills {1} of the URL pattern.
                String string = "4:" + mediaId;
                previewURL = getTrackURL(storeFrontId, endPoint, previewUrl, string);
                playBackEvent.setPreviewType(type);
            }
            sLogger.e("preview url :" + previewURL);
            player.setDataSource(this, Uri.parse(previewURL));

            // Subscribers learn of PREPARING before the asynchronous prepare starts; onPrepared
            // follows on success.
            EventBus.getDefault().post(playBackEvent);

            if (null != mViewPresenter) {
                mViewPresenter.handlePreviewPlay(playBackEvent);
            }

            player.prepareAsync();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            sLogger.e("IllegalStateException " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            sLogger.e("Exception " + e.getMessage());
        }

    }

    // listeners related to media player
    public void setListeners() {
        // Set listeners to the Music player
        player.setOnPreparedListener(this);
        // This service handles all four player callbacks; releaseListeners detaches them again.
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);

    }

}
