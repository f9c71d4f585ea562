package unnamed;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * One playback engine of the app's video player (UcMediaPlayer): android.media.MediaPlayer behind
 * the player's own listener types. SystemPlayer and VitamioPlayer are its two kinds.
 */
public abstract class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PreparedListener preparedListener;
    private VideoSizeListener videoSizeListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private BufferingListener bufferingListener;
    private StatsListener statsListener;

    protected VideoPlayer() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    public final void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    public final void setOnVideoSizeChangedListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    public final void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public final void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public final void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public final void setOnBufferingUpdateListener(BufferingListener listener) {
        bufferingListener = listener;
    }

    /** Kept for engines that count stats of their own; the platform engine counts none. */
    public final void setOnStatsListener(StatsListener listener) {
        statsListener = listener;
    }

    public final void reset() {
        mediaPlayer.reset();
    }

    public final void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    public final void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public final void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public final void start() {
        mediaPlayer.start();
    }

    public final void pause() {
        mediaPlayer.pause();
    }

    public final void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    public final int getDuration() {
        return mediaPlayer.getDuration();
    }

    public final int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public final int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public final int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    /** Frees the engine; no listener is told anything afterwards. */
    public final void release() {
        preparedListener = null;
        videoSizeListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        bufferingListener = null;
        statsListener = null;
        mediaPlayer.release();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return errorListener != null && errorListener.onError(extra != 0 ? extra : what);
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(what, extra);
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(percent);
        }
    }
}
