/*
 * Shows a video in a SurfaceView with overlay controls, builds a player for the current
 * VideoParams, and turns the player's callbacks into progress, buffering, sizing and statistics
 * updates. After onFinishInflate binds the views, init stores the params, creates progressHandler
 * and registers the surface callback. surfaceCreated then runs startPlayback, which ends in
 * prepareAsync, and onPrepared seeks, starts playback and schedules the progress messages. Static
 * methods that take the view as their first argument let gesture and click listeners change its
 * state. The flags prepared, playerPrepared, surfaceRestore, firstPlay, errored and the reported
 * flags decide when a new player is built and which statistics are sent, and each report is sent
 * at most once.
 */
package com.uc.browser.mediaplayer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.uc.browser.R;

import io.vov.vitamio.Vitamio;

import java.lang.reflect.Field;

import com.uc.platform.PlatformPrefs;

import unnamed.BaseStruct;
import unnamed.BufferingListener;
import unnamed.CompletionListener;
import unnamed.DataCallback;
import unnamed.ErrorListener;
import unnamed.InfoListener;
import unnamed.NetworkUtils;
import unnamed.PreparedListener;
import unnamed.SliderDrawable;
import unnamed.StatsListener;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.SystemPlayer;
import unnamed.ThreadDispatcher;
import unnamed.LinkUtil;
import unnamed.VideoPlayer;
import unnamed.VideoSizeListener;
import unnamed.VitamioPlayer;
import unnamed.VpsRequester;
import unnamed.VpsResponse;

/**
 * One object receives the surface lifecycle, the VPS answers through onData and every player
 * event, so all of these read and write the same fields below.
 */
public class UcMediaPlayer
  extends RelativeLayout
  implements SurfaceHolder.Callback, DataCallback, PreparedListener, VideoSizeListener, CompletionListener, ErrorListener, InfoListener, BufferingListener, StatsListener
{
  /**
   * Static, so all instances share it; it runs the posted runnables on the main thread, for
   * example from onData and postPlayerReady.
   */
  private static final Handler postHandler = new Handler(Looper.getMainLooper());

  /** States of the play-pause button: playing and paused each show their own icon. */
  interface ScreenMode
  {
    int PLAY = 1;
    int PAUSE = 2;
  }

  /** Levels of the volume icon: muted shows its own icon, the other levels share one. */
  interface ControlMode
  {
    int MUTE = 1;
    int HIGH = 2;
    int LOW = 3;
  }

  TextView seekDeltaText;
  LinearLayout seekInfoLayout;
  RelativeLayout seekOverlay;
  LinearLayout ratioPanel;
  private SliderDrawable sliderDrawable;
  AudioManager audioManager;
  /**
   * Target of the last drag preview from previewSeek. reportPlay reports it, onError treats a
   * value above 0 as a reason to replay, and onCompletion copies it into startPosition.
   */
  int seekPosition;
  /**
   * Duration in ms, read in onPrepared and 0 before that; formatTime switches to hh:mm:ss once
   * this reaches one hour.
   */
  int duration;
  /**
   * Position that onPrepared seeks to. It is set by setStartPosition, pause and onCompletion, and
   * is zeroed when seeking is not supported.
   */
  private int startPosition;
  /**
   * Makes sure reportStop sends its stop report only once.
   */
  private boolean stopReported;
  MediaPlayerHost host;
  Handler progressHandler;
  private Resources resources;
  private int videoWidth;
  private int videoHeight;
  int screenWidth;
  int screenHeight;
  int initialVolume;
  /**
   * Set to 10 in onFinishInflate rather than read from the stream maximum; every volume change
   * here is clamped to it.
   */
  int maxVolume;
  Runnable memoryStatsRunnable;
  LinearLayout qualityPanel;
  private TextView q240Text;
  private TextView q360Text;
  private TextView q540Text;
  private TextView q720Text;
  private TextView currentQualityText;
  /**
   * Start time of the current VPS request; onData sends the elapsed time as the request cost.
   */
  long requestStartMs;
  private UCSurfaceLayout surfaceLayout;
  private SurfaceView surfaceView;
  private RelativeLayout topBar;
  private TextView titleText;
  private ImageView screenModeButton;
  private ImageView resumeButton;
  Button playButton;
  RotateView loadingView;
  TextView percentText;
  TextView speedText;
  private RelativeLayout bottomBar;
  private ImageView playPauseButton;
  SeekBar seekBar;
  VideoPlayer player;
  TextView currentTimeText;
  TextView totalTimeText;
  private ImageView downloadButton;
  private ImageView batteryIcon;
  private TextView clockText;
  ImageView volumeIcon;
  TextView volumeText;
  LinearLayout volumeLayout;
  TextView seekTimeText;
  /**
   * Download-rate text shown next to the percentage. onInfo updates it only while the spinner is
   * visible.
   */
  private String speed = "10k/s";
  boolean fullScreen = true;
  /**
   * Play/pause state. It is true after onPrepared and resume and false after pause; pause does
   * nothing while it is false.
   */
  boolean prepared = false;
  /**
   * When true, surfaceCreated only shows the controls and builds no new player.
   */
  boolean surfaceRestore = false;
  boolean seekSupported = false;
  /**
   * True only between onPrepared and the release of the player; startPlayer checks it before
   * calling start.
   */
  boolean playerPrepared = false;
  VideoParams params = null;
  Context context = null;
  /**
   * Set by a quality change, so that onData restarts through postPlayerReady instead of starting
   * fresh playback.
   */
  boolean reloadPending = false;
  /**
   * prepareStartMs and prepareEndMs are both set in surfaceCreated; reportPlay sends end minus
   * start.
   */
  private long prepareStartMs = 0L;
  long prepareEndMs = 0L;
  /**
   * Counts how often the spinner appears after the first play; reportPlay sends it as pause_count.
   */
  private int seekCount = 0;
  boolean firstPlay = true;
  int totalPss = 0;
  boolean seeking = false;
  Handler handler = new Handler(Looper.getMainLooper());
  private Runnable hideControlsRunnable = new HideControlsRunnable(this);
  /**
   * True only when VitamioPlayer was constructed without an exception; getPlayerType returns 4 for
   * it and 1 otherwise.
   */
  private boolean vitamioPlayer = false;
  /**
   * Set by onPlaybackFailed; onHostStop sends a report only when this is true.
   */
  public boolean stopRequested = false;
  private boolean resumeReported = false;
  /**
   * onError reports and broadcasts only the first error of this view.
   */
  private boolean errorReported = false;
  boolean replayPending = false;
  /**
   * Set by onError and cleared at the end of onCompletion; while set, completion sends neither
   * stop nor early-end statistics.
   */
  private boolean errored = false;
  
  /**
   * Only stores the context. The views are bound in onFinishInflate, and the surface callback is
   * added in init, so surfaceCreated cannot run before init.
   */
  public UcMediaPlayer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    this.context = context;
  }
  
  /**
   * 8 is View.GONE. The texts are cleared as well, so stale percent and speed values do not show
   * the next time the spinner appears.
   */
  final void hideLoading()
  {
    loadingView.setVisibility(8);
    percentText.setText("");
    speedText.setText("");
    percentText.setVisibility(8);
  }
  
  /**
   * Flips the mode, applies the matching surface layout and counts the toggle.
   */
  static void toggleFullScreen(UcMediaPlayer playerView)
  {
    playerView.fullScreen = !playerView.fullScreen;
    playerView.setFullScreen(playerView.fullScreen);
    PlayStats.incrementCounter("v11");
  }
  
  /**
   * 0 is View.VISIBLE; the top and bottom bars are always shown and hidden together, so the bottom
   * bar alone stands for the whole control set.
   */
  final boolean isBottomBarVisible()
  {
    return (bottomBar.getVisibility() == 0) && (bottomBar.getVisibility() == 0);
  }
  
  /**
   * The ratio panel is closed along with its pending hide runnable. The top bar becomes INVISIBLE
   * (4) and keeps its space, the bottom bar and quality panel become GONE, and the pending hide
   * message 5 is dropped because the controls are already hidden.
   */
  final void hideControls()
  {
    if (ratioPanel.getVisibility() == 0)
    {
      handler.removeCallbacks(hideControlsRunnable);
      ratioPanel.setVisibility(8);
    }
    if (isBottomBarVisible())
    {
      if (topBar.getVisibility() == 0) {
        topBar.setVisibility(4);
      }
      if (bottomBar.getVisibility() == 0) {
        bottomBar.setVisibility(8);
      }
      if (qualityPanel.getVisibility() == 0) {
        qualityPanel.setVisibility(8);
      }
      cancelHideControls();
    }
  }
  
  /**
   * Always returns true, so a caller can set the flag and return the result in one expression.
   */
  static boolean markSurfaceRestore(UcMediaPlayer playerView)
  {
    playerView.surfaceRestore = true;
    return true;
  }
  
  /**
   * Removing message 5 first makes repeated calls restart the 5 s timer rather than stack timers.
   */
  final void scheduleHideControls()
  {
    if (isBottomBarVisible())
    {
      cancelHideControls();
      progressHandler.sendEmptyMessageDelayed(5, 5000L);
    }
  }
  
  private void cancelHideControls()
  {
    progressHandler.removeMessages(5);
  }
  
  final void startPlayback()
  {
    // Releases a previous player, if any, off the main thread.
    removeUpdateRunnable();
    // Vitamio is tried only when the params allow it. If its constructor throws, the system player
    // is used and vitamioPlayer stays false, so every later report names type 1.
    if (params.isSupportApollo()) {
      try
      {
        player = new VitamioPlayer(context);
        PlayStats.incrementCounter("a_play");
        if (params != null) {
          // Source types 3 and 4 each get their own Vitamio usage counter.
          if (params.getType() == 3) {
            PlayStats.incrementCounter("a_p1");
          } else if (params.getType() == 4) {
            PlayStats.incrementCounter("a_p2");
          }
        }
        vitamioPlayer = true;
      }
      catch (Exception e)
      {
        player = new SystemPlayer();
      }
    } else {
      player = new SystemPlayer();
    }
    // The system player has no Vitamio version, so the fixed "1.0.0" is stored and reported in its
    // place.
    int player_type = getPlayerType ();
    
    String vitamio_ver = "1.0.0";
    if (player_type == 4) {
      vitamio_ver = Vitamio.getVersion();
    }
    PlatformPrefs.putInt("D731750B8EFBD862B6147FEF6744DD2F", player_type);
    PlatformPrefs.putString2("859ABD5237E491F20C9F3FDFB2B32418", vitamio_ver);
    
    // 1 when a Vitamio version can be read from the work path, 0 otherwise.
    int vitamio_installed = Vitamio.getVersion(PlatformPrefs.getApolloWorkPath()) == null ? 0 : 1;
    int update_state = params.getApolloUpdateState();
    
    int support_vitamio = params.isSupportApollo() ? 1 : 0;
    int use_vitamio = vitamioPlayer ? 1 : 0;
    StatsReporter.reportCreatePlayer(params.getType(), params.getFrom(), player_type, vitamio_ver, support_vitamio, vitamio_installed, update_state, use_vitamio);

    // The listeners are attached before prepareAsync, so onPrepared, onError and the other
    // callbacks reach this view.
    if (player != null)
    {
      player.setOnPreparedListener(this);
      player.setOnVideoSizeChangedListener(this);
      player.setOnInfoListener(this);
      player.setOnStatsListener(this);
      player.setOnCompletionListener(this);
      player.setOnBufferingUpdateListener(this);
      player.setOnErrorListener(this);
    }
    if ((player != null) && (params != null) && (params.getPlayUrl() != null))
    {
      // A throwing setDataSource ends playback as failed and prepareAsync is not issued.
      player.reset();
      try
      {
        player.setDataSource(params.getPlayUrl());
      }
      catch (Exception e)
      {
        hideLoading();
        onPlaybackFailed();
        return;
      }
      // The display must be set before prepareAsync. Preparation runs asynchronously and its
      // result arrives in onPrepared or onError.
      player.setDisplay(surfaceView.getHolder());
      player.prepareAsync();
    }
  }
  
  /**
   * Without playerPrepared the call does nothing. An exception from start is swallowed, so a
   * player in the wrong state does not crash the UI.
   */
  final void startPlayer()
  {
    if ((player != null) && (playerPrepared))
    {
      hideLoading();
      try
      {
        player.start();
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Always returns null.
   */
  static Runnable clearMemoryStatsRunnable(UcMediaPlayer playerView)
  {
    playerView.memoryStatsRunnable = null;
    return null;
  }
  
  /**
   * Code -1 with kind 0, as described at reportPlay; stopReported turns later calls into no-ops.
   */
  private void reportStop()
  {
    if (!stopReported)
    {
      reportPlay(-1, 0);
      stopReported = true;
    }
  }
  
  /**
   * Depends on UcMediaPlayerActivity.instance being set. Handler action 12 runs first, then
   * ActivityInitRunnable is posted to the main thread.
   */
  final void postPlayerReady()
  {
    UcMediaPlayerActivity.instance.playerHandler.handleAction(12);
    postHandler.post(new ActivityInitRunnable(this));
  }
  
  static float screenBrightnessOf(Activity activity)
  {
    return getScreenBrightness(activity);
  }
  
  /**
   * The value is saved to the preferences before it is applied to the window, so onFinishInflate
   * can restore it next time.
   */
  private static void setScreenBrightness(Activity activity, float brightness)
  {
    PlatformPrefs.setMediaPlayerBrightness(brightness);
    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
    
    attributes.screenBrightness = (brightness + 0.0F);
    // Values from 0 to 0.1 are raised to 0.1, so the screen never goes fully dark: 0.05 becomes
    // 0.1, while 0.5 is kept.
    if ((0.1F >= attributes.screenBrightness) && (attributes.screenBrightness >= 0.0F)) {
      attributes.screenBrightness = 0.1F;
    }
    activity.getWindow().setAttributes(attributes);
  }
  
  // Vertical drag changes the brightness, clamped to [0, 1].
  static void adjustBrightness(UcMediaPlayer playerView, float startBrightness, float distance)
  {
    float brightness = 0.0F;
    // A drag over the full screen height changes brightness by 1.0, and dragging up (negative
    // distance) makes it brighter. With screenHeight 1000, distance -250 and start 0.4 the result
    // is 0.65.
    float target = -distance / playerView.screenHeight + startBrightness;
    // A negative target leaves brightness at 0.
    if (!(target < 0.0F)) {
      brightness = target;
    }
    if (brightness > 1.0F) {
      brightness = 1.0F;
    }
    setScreenBrightness((Activity)playerView.context, brightness);
    // Stops the auto-hide so the overlay stays up while dragging, and reuses the volume layout to
    // show the brightness as a percentage.
    playerView.cancelAutoHide();
    playerView.playButton.setVisibility(8);
    playerView.seekOverlay.setVisibility(0);
    playerView.volumeLayout.setVisibility(0);
    playerView.seekInfoLayout.setVisibility(8);
    playerView.volumeText.setText((int)(100.0F * brightness) + "%");
    playerView.volumeIcon.setImageResource(R.drawable.uc_media_player_volume_icon);
  }
  
  // Vertical drag changes the music stream volume, clamped to [0, maxVolume].
  static void adjustVolume(UcMediaPlayer playerView, int startVolume, float distance)
  {
    // With maxVolume 10, screenHeight 1000 and distance -300, the change is (int)(10 * 0.3) = 3
    // steps above startVolume. The cast truncates toward zero, so very short drags change nothing.
    int volume = (int)(playerView.maxVolume * (-distance / playerView.screenHeight)) + startVolume;
    if (volume < 0) {
      volume = 0;
    }
    int newVolume = volume > playerView.maxVolume ? playerView.maxVolume : volume;
    // Stream 3 is AudioManager.STREAM_MUSIC, and flags 0 shows no system volume UI.
    playerView.audioManager.setStreamVolume(3, newVolume, 0);
    playerView.updateVolumeDisplay();
  }
  
  /**
   * The system setting ranges from 0 to 255, so 128 gives about 0.502. If it cannot be read the
   * level stays 0 and 0.0 is returned.
   */
  private static float getScreenBrightness(Activity activity)
  {
    int level = 0;
    ContentResolver resolver = activity.getContentResolver();
    try
    {
      level = Settings.System.getInt(resolver, "screen_brightness");
    }
    catch (Exception e) {}
    return level / 255.0F;
  }
  
  private void setFullScreen(boolean fullScreen)
  {
    if (fullScreen) {
      setFullScreenLayout();
    } else {
      setNormalLayout();
    }
  }
  
  /**
   * code is the code sent with the result: -1 for stops, the player code on error, -108 for
   * an early end. kind is the kind: 0 stop, 1 error, 2 stop before first play.
   */
  private void reportPlay(int code, int kind)
  {
    // The same preference key is set to 1 in onPrepared and to 2 here.
    PlatformPrefs.putInt("6A729B2846CB7440E8352CF5E8ED3911", 2);
    if (params != null)
    {
      String pageUrl = params.getPageUrl();
      String host;
      // Only page URLs starting with "http" give a real host; any other page is reported as
      // "localhost".
      if ((StringUtils.isNotEmpty(pageUrl) && (pageUrl.startsWith("http")))) {
        host = LinkUtil.hostOf(pageUrl);
      } else {
        host = "localhost";
      }
      String sourceUrl = params.getPlayUrl();
      
      int playerType = getPlayerType ();
      String vitamioVersion = "1.0.0";
      if (playerType == 4) {
        vitamioVersion = Vitamio.getVersion();
      }
      int n_quality = params.getQualityIndex();
      int source = params.getType();
      int from = params.getFrom();
      
      int n_seek_pos = seekPosition;
      
      int n_duration = duration;
      String v_speed = speed;
      String extension = LinkUtil.getExtension(sourceUrl);
      String v_ext;
      if (StringUtils.isEmpty(extension)) {
        v_ext = "unknown";
      } else {
        v_ext = extension;
      }
      String v_version = "1.0.0";
      String network = NetworkUtils.getNetworkGeneration();
      // Downloaded content is reported as 0, streamed content as 1.
      int pre_play = params.isDownload() ? 0 : 1;
      long start_t = prepareStartMs;
      long stop_t = prepareEndMs;
      int pause_count = seekCount;
      // The preparation time is sent as stop_t minus start_t, and seekCount is sent as the pause
      // count.
      StatsReporter.reportPlayResult(kind, playerType, vitamioVersion, host, n_duration, from, source, n_quality, v_ext, v_speed, v_version, n_seek_pos, sourceUrl, pageUrl, params.getTitle(), code, network, pre_play, stop_t - start_t, pause_count);
    }
  }
  
  // Horizontal drag previews a seek of up to a quarter of the duration per screen width.
  static void previewSeek(UcMediaPlayer playerView, int dragStartPosition, float distance)
  {
    // A full screen-width drag moves a quarter of the duration. With duration 600000, screenWidth
    // 1000 and distance 500, the move is 600000 * 0.5 / 4 = 75000 ms past dragStartPosition.
    int position = (int)(playerView.duration * (distance / playerView.screenWidth) / 4.0F) + dragStartPosition;
    if (position < 0) {
      position = 0;
    }
    // The target is capped at 98% of the duration, so the preview never reaches the end; with
    // duration 600000 the cap is 588000.
    int newPosition = (int)(playerView.duration * 0.98F);
    if (position < newPosition) {
      newPosition = position;
    }
    int delta = newPosition - dragStartPosition;
    String deltaText = delta < 0 ? "- " + playerView.formatTime(-delta) : "+ " + playerView.formatTime(delta);
    // Only the target is stored and displayed here; this method makes no seek call on the player.
    playerView.seekPosition = newPosition;
    playerView.cancelAutoHide();
    playerView.playButton.setVisibility(8);
    playerView.volumeLayout.setVisibility(8);
    playerView.loadingView.setVisibility(8);
    playerView.percentText.setText("");
    playerView.speedText.setText("");
    playerView.percentText.setVisibility(8);
    playerView.seekOverlay.setVisibility(0);
    playerView.seekInfoLayout.setVisibility(0);
    playerView.seekTimeText.setText(playerView.formatTime(newPosition));
    playerView.seekDeltaText.setText("[ " + deltaText + " ]");
  }
  
  /**
   * Maps quality indexes -1 to 2 to their labels; any other value falls back to 360P.
   */
  private static String qualityLabel(int quality)
  {
    switch (quality)
    {
    case -1: 
      return "240P";
    case 0: 
      return "360P";
    case 1: 
      return "540P";
    case 2: 
      return "720P";
    }
    return "360P";
  }
  
  /**
   * Same mapping as qualityLabel, with the localized quality name in front of the resolution.
   */
  private CharSequence qualityDisplayName(int quality)
  {
    switch (quality)
    {
    case -1: 
      return context.getResources().getText(R.string.player_quality_low) + "(240P)";
    case 0: 
      return context.getResources().getText(R.string.player_quality_standard) + "(360P)";
    case 1: 
      return context.getResources().getText(R.string.player_quality_high) + "(540P)";
    case 2: 
      return context.getResources().getText(R.string.player_quality_super) + "(720P)";
    }
    return context.getResources().getText(R.string.player_quality_standard) + "(360P)";
  }
  
  /**
   * Nothing reloads when the chosen index is already current. Index -1 reloads at once through
   * postPlayerReady without a VPS request. The other indexes request stream info, and onData then
   * sees reloadPending and calls postPlayerReady.
   */
  static void changeQuality(UcMediaPlayer playerView, int quality)
  {
    playerView.selectQuality(quality);
    if (quality != playerView.params.getQualityIndex())
    {
      playerView.reloadPending = true;
      playerView.params.setQualityIndex(quality);
      if (quality == -1)
      {
        playerView.postPlayerReady();
      }
      else
      {
        // Restarts the timer so onData reports the cost of this request.
        playerView.requestStartMs = System.currentTimeMillis();
        VpsRequester.getInstance();
        VpsRequester.request(playerView.params.getPageUrl(), playerView.params.getSelectedQuality(), playerView.params, playerView);
      }
    }
  }
  
  final void selectQuality(int quality)
  {
    // qualityPanel is bound in onFinishInflate; before that there is nothing to update.
    if (qualityPanel == null) {
      return;
    }
    if (quality == -1)
    {
      // The selected entry gets the highlight colour and the others -1 (opaque white). An index
      // outside -1 to 2 changes no colour and no label.
      q240Text.setTextColor(-11358745);
      q360Text.setTextColor(-1);
      q540Text.setTextColor(-1);
      q720Text.setTextColor(-1);
      
      currentQualityText.setText(qualityLabel(quality));
    }
    else if (quality == 0)
    {
      q240Text.setTextColor(-1);
      q360Text.setTextColor(-11358745);
      q540Text.setTextColor(-1);
      q720Text.setTextColor(-1);
      
      currentQualityText.setText(qualityLabel(quality));
    }
    else if (quality == 1)
    {
      q240Text.setTextColor(-1);
      q360Text.setTextColor(-1);
      q540Text.setTextColor(-11358745);
      q720Text.setTextColor(-1);
      
      currentQualityText.setText(qualityLabel(quality));
    }
    else if (quality == 2)
    {
      q240Text.setTextColor(-1);
      q360Text.setTextColor(-1);
      q540Text.setTextColor(-1);
      q720Text.setTextColor(-11358745);
      
      currentQualityText.setText(qualityLabel(quality));
    }
    // Entries are only ever made visible here, each according to how many qualities the params
    // offer; this method hides none of them.
    if (params.hasMultipleQualities()) {
      currentQualityText.setVisibility(0);
    }
    if (params.hasOriginUri()) {
      q240Text.setVisibility(0);
    }
    if (params.hasMultipleQualities()) {
      q360Text.setVisibility(0);
    }
    if (params.hasAtLeastTwoQualities()) {
      q540Text.setVisibility(0);
    }
    if (params.hasThreeQualities()) {
      q720Text.setVisibility(0);
    }
    scheduleHideControls();
  }
  
  /**
   * Integer division drops the leftover milliseconds. The format depends on the total duration,
   * not on this value: with a 30 min duration, 95000 ms gives "01:35", and with a 2 h duration,
   * 3725000 ms gives "01:02:05".
   */
  final String formatTime(int millis)
  {
    int seconds = millis / 1000;
    
    int minutes = seconds / 60;
    int sc = seconds % 60;
    
    int hour = minutes / 60;
    int mi = minutes % 60;
    
    if (duration / 3600000 <= 0) {
      return String.format("%02d:%02d", new Object[] { Integer.valueOf(mi), Integer.valueOf(sc) });
    }
    return String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hour), Integer.valueOf(mi), Integer.valueOf(sc) });
  }
  
  // Current position, followed by the total duration when it is known.
  static String formatProgress(UcMediaPlayer playerView, int position)
  {
    String current = playerView.formatTime(position);
    String total;
    // A duration of 0 or less, as before onPrepared, leaves only the current time, e.g. "01:35"
    // instead of "01:35/30:00".
    if (playerView.duration <= 0) {
      total = null;
    } else {
      total = playerView.formatTime(playerView.duration);
    }
    return !TextUtils.isEmpty(total) ? current + "/" + total : current;
  }
  
  /**
   * Any mode other than PLAY or PAUSE leaves the icon unchanged.
   */
  final void updatePlayPauseIcon(int screenMode)
  {
    switch (screenMode)
    {
    case ScreenMode.PLAY: 
      playPauseButton.setImageDrawable(resources.getDrawable(R.drawable.uc_media_player_drawable_5));
      break;
    case ScreenMode.PAUSE: 
      playPauseButton.setImageDrawable(resources.getDrawable(R.drawable.uc_media_player_drawable_4));
    }
  }
  
  private void updateVolumeIcon(int controlMode)
  {
    switch (controlMode)
    {
    case ControlMode.MUTE: 
      volumeIcon.setImageResource(R.drawable.uc_media_player_volume_icon_2);
      break;
    case ControlMode.HIGH: 
    case ControlMode.LOW: 
    default: 
      volumeIcon.setImageResource(R.drawable.uc_media_player_volume_icon_3);
    }
  }
  
  static boolean clearFirstPlay(UcMediaPlayer playerView)
  {
    playerView.firstPlay = false;
    return false;
  }
  
  /**
   * The size is for the current orientation; onConfigurationChanged reads it again before laying
   * out.
   */
  private void readScreenSize()
  {
    @SuppressWarnings("deprecation")
    Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
    
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
  }
  
  private void setNormalLayout()
  {
    // The native video size is known only after onPrepared or onVideoSizeChanged; until then the
    // current layout is kept.
    if ((videoWidth <= 0) || (videoHeight <= 0)) {
      return;
    }
    surfaceView.setLayoutParams(new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER));
    screenModeButton.setImageDrawable(resources.getDrawable(R.drawable.uc_media_player_drawable_6));
  }
  
  /**
   * The button is hidden when the video reaches the screen size in either dimension, and shown
   * only when it is smaller in both; each time it is shown the event is counted.
   */
  private void updateScreenModeButton()
  {
    if ((videoWidth >= screenWidth) || (videoHeight >= screenHeight))
    {
      screenModeButton.setVisibility(8);
    }
    else
    {
      screenModeButton.setVisibility(0);
      PlayStats.incrementCounter("v10");
    }
  }
  
  private void setFullScreenLayout()
  {
    // Stretches the surface to the full screen size, whatever the video's aspect ratio.
    surfaceView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight, Gravity.CENTER));
    screenModeButton.setImageDrawable(resources.getDrawable(R.drawable.uc_media_player_drawable_7));
  }
  
  final void restartAutoHide()
  {
    // Acts only while the overlay is visible. Message 6 is queued after 500 ms, and
    // progressHandler is null until init.
    if (seekOverlay.getVisibility() == 0)
    {
      cancelAutoHide();
      if (progressHandler != null) {
        progressHandler.sendEmptyMessageDelayed(6, 500L);
      }
    }
  }
  
  final void cancelAutoHide()
  {
    if (progressHandler != null) {
      progressHandler.removeMessages(6);
    }
  }
  
  /**
   * Shows the raw stream volume, not a percentage. The icon uses half the stream maximum as the
   * threshold: with a maximum of 15, 15 / 2 = 7, so volume 7 already counts as HIGH.
   */
  final void updateVolumeDisplay()
  {
    cancelAutoHide();
    playButton.setVisibility(8);
    seekOverlay.setVisibility(0);
    volumeLayout.setVisibility(0);
    seekInfoLayout.setVisibility(8);
    loadingView.setVisibility(8);
    
    int volume = audioManager.getStreamVolume(3);
    volumeText.setText(String.valueOf(volume));
    int streamMaxVolume = audioManager.getStreamMaxVolume(3);
    if (volume >= streamMaxVolume / 2) {
      updateVolumeIcon(ControlMode.HIGH);
    } else if (volume == 0) {
      updateVolumeIcon(ControlMode.MUTE);
    } else {
      updateVolumeIcon(ControlMode.LOW);
    }
  }
  
  final void showLoading()
  {
    // The body runs only when the spinner is not already visible, so seekCount grows once per
    // appearance.
    if (loadingView.getVisibility() != 0)
    {
      loadingView.setVisibility(0);
      // Percent and speed texts are filled in only for the Vitamio player on sources other than
      // type 4.
      if ((!vitamioPlayer) || (params.getType() == 4))
      {
        percentText.setText("");
        speedText.setText("");
      }
      else
      {
        percentText.setText("1%");
        speedText.setText(speed);
      }
      percentText.setVisibility(0);
      // For a type 2 source that is playing after a drag preview and is not seeking,
      // hideControlsRunnable is rescheduled to run after 30 s, replacing any earlier one.
      if ((prepared) && (seekPosition > 0) && (params.getType() == 2) && (!seeking))
      {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 30000L);
      }
      if (!firstPlay) {
        seekCount += 1;
      }
    }
  }
  
  public final void updateClock()
  {
    if (clockText != null)
    {
      // Flag 1 is DateUtils.FORMAT_SHOW_TIME, so only the time of day is shown.
      String date = DateUtils.formatDateTime(context, System.currentTimeMillis(), 1);
      
      clockText.setText(date);
    }
  }
  
  @Override
  public final void onBufferingUpdate(int percent)
  {
    // The system player's percentage becomes secondary progress in ms: with duration 200000, 25
    // gives 50000. Vitamio's percentage is shown as text instead, and only while loading and when
    // from is not 0.
    if (!vitamioPlayer)
    {
      seekBar.setSecondaryProgress((int)(percent * (duration / 100.0F)));
    }
    else if ((loadingView.getVisibility() == 0) && (params.getFrom() != 0))
    {
      percentText.setText(percent + "%");
      speedText.setText(speed);
    }
  }
  
  @Override
  public final void onData(int statusCode, String answeredUrl, BaseStruct message)
  {
    int vpsCode;
    // An answer is used only with status 200, a non-null message and URL, and a page URL matching
    // the current params; answers for another page get code -1 and change nothing.
    if ((statusCode == 200) && (message != null) && (answeredUrl != null))
    {
      VpsResponse response = (VpsResponse)message;
      if ((response.getPageUrl() != null) && (response.getPageUrl().equals(params.getPageUrl())))
      {
        params.setStreamInfo(response);
        vpsCode = response.getCode();
        // A quality change restarts through postPlayerReady; a first request starts playback
        // through PlaybackStartRunnable on the main thread.
        if (reloadPending) {
          postPlayerReady();
        } else {
          postHandler.post(new PlaybackStartRunnable(this));
        }
      }
      else
      {
        vpsCode = -1;
      }
    }
    else
    {
      // On a failed first request StatsRunnable is posted; a failed quality change posts nothing.
      if (!reloadPending) {
        postHandler.post(new StatsRunnable(this));
      }
      vpsCode = -1;
    }
    // Every answer is reported, matched or not. Status is 0 for HTTP 200 even when the page did
    // not match, and the cost is measured from requestStartMs.
    String pageHost = LinkUtil.hostOf(params.getPageUrl());
    int status = statusCode == 200 ? 0 : 1;
    long costTime = System.currentTimeMillis() - requestStartMs;
    String network = NetworkUtils.getNetworkGeneration();
    StatsReporter.reportPlayVps(status, pageHost, network, costTime, vpsCode, 1);
  }
  
  /**
   * Must run after onFinishInflate because it uses the bound views. It creates progressHandler,
   * which the hide, auto-hide and progress code all rely on.
   */
  public final void init(MediaPlayerHost host, VideoParams videoParams)
  {
    requestStartMs = System.currentTimeMillis();
    // Records the total PSS at start in totalPss.
    Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
    Debug.getMemoryInfo(memoryInfo);
    totalPss = memoryInfo.getTotalPss();
    memoryStatsRunnable = new MemoryStatsRunnable(this);
    

    readScreenSize();
    this.host = host;
    params = videoParams;
    resources = context.getResources();
    progressHandler = new ProgressHandler(this);
    titleText.setText(params.getTitle());
    updateVolumeDisplay();
    seekOverlay.setVisibility(8);
    

    // 3 is SURFACE_TYPE_PUSH_BUFFERS; for Vitamio the format is set to 1, PixelFormat.RGBA_8888.
    surfaceView.getHolder().setType(3);
    surfaceView.getHolder().setKeepScreenOn(true);
    if (params.isSupportApollo()) {
      surfaceView.getHolder().setFormat(1);
    }
    // From here on surfaceCreated can fire and start playback through startPlayback.
    surfaceView.getHolder().addCallback(this);
    
    surfaceLayout.setOnSurfaceViewScrollListener(new SurfaceScrollHandler(this));
    screenModeButton.setOnClickListener(new MenuClickListener(this));
    resumeButton.setOnClickListener(new ResumeClickListener(this));
    downloadButton.setOnClickListener(new DownloadClickListener(this));
    playButton.setOnClickListener(new PlayClickListener(this));
    playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
    surfaceLayout.setOnClickListener(new TogglePlaybackClickListener(this));
    bottomBar.setOnClickListener(new EmptyClickListener());
    topBar.setOnClickListener(new IdleClickListener());
    seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    
    // The spinner stays up until startPlayer hides it. The view starts in full-screen layout with
    // the playing icon.
    showLoading();
    setFullScreenLayout();
    updatePlayPauseIcon(ScreenMode.PLAY);
    
    selectQuality(params.getQualityIndex());
  }
  
  @Override
  public final void onStat(String key)
  {
    PlayStats.incrementCounter(key);
  }
  
  @Override
  public final void onPrepared(VideoPlayer videoPlayer)
  {
    // The same preference key is set to 2 in reportPlay.
    PlatformPrefs.putInt("6A729B2846CB7440E8352CF5E8ED3911", 1);
    
    videoWidth = videoPlayer.getVideoWidth();
    videoHeight = videoPlayer.getVideoHeight();
    // A zero width or height, as with audio-only streams, leaves the surface buffer size
    // unchanged.
    if ((videoWidth != 0) && (videoHeight != 0)) {
      surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
    }
    
    playerPrepared = true;
    prepared = true;
    surfaceRestore = false;
    // Seeking is skipped for source type 3 on the system player under Android 4.1/4.2.
    seekSupported = (vitamioPlayer) || (params.getType() != 3) || 
      ((!Build.VERSION.RELEASE.startsWith("4.2")) && (!Build.VERSION.RELEASE.startsWith("4.1")));
    // Zeroing startPosition skips the seek, so playback begins from the start.
    if (!seekSupported) {
      startPosition = 0;
    }
    // A failing seek is ignored and playback starts from where the player is.
    try
    {
      if (startPosition > 0) {
        videoPlayer.seekTo(startPosition);
      }
    }
    catch (Exception e) {}
    startPlayer();
    duration = videoPlayer.getDuration();
    seekBar.setMax(duration);
    totalTimeText.setText(formatTime(duration));
    // Message 2 is queued for every source, message 1 only for m3u8 or type 3 sources; release
    // removes both.
    progressHandler.sendEmptyMessageDelayed(2, 500L);
    if ((params.isM3u8()) || (params.getType() == 3)) {
      progressHandler.sendEmptyMessageDelayed(1, 1000L);
    }
    updatePlayPauseIcon(ScreenMode.PLAY);
    updateScreenModeButton();
    if (params.isDownload())
    {
      downloadButton.setVisibility(0);
      if (params.getClientMode() == 3) {
        PlayStats.incrementCounter("v41");
      }
    }
    int playerType = getPlayerType();
    String vitamioVersion = "1.0.0";
    if (playerType == 4) {
      vitamioVersion = Vitamio.getVersion();
    }
    int n_support_vitamio = params.isSupportApollo() ? 1 : 0;
    int vitamio_installed = Vitamio.getVersion(PlatformPrefs.getApolloWorkPath()) == null ? 0 : 1;
    int update_state = params.getApolloUpdateState();
    StatsReporter.reportPlayPv(params.getPageUrl(), params.getPlayUrl(), params.getQualityIndex(), params.getType(), params.getFrom(), playerType, vitamioVersion, n_support_vitamio, vitamio_installed, update_state);
    if (progressHandler != null) {
      // The memory statistics run after 5 s; onHostStop removes them if they have not run yet.
      progressHandler.postDelayed(memoryStatsRunnable, 5000L);
    }
  }
  
  /**
   * Fits the view with id uc_media_player_view to the display, keeping the aspect ratio. A
   * landscape video takes the full width: 640x360 on a 1280-wide display becomes 1280x720. A
   * portrait video takes the full height: 360x640 on a 720-high display becomes 405x720. Integer
   * division truncates.
   */
  @Override
  public final void onVideoSizeChanged(VideoPlayer videoPlayer, int width, int height)
  {
    @SuppressWarnings("deprecation")
    Integer displayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
    @SuppressWarnings("deprecation")
    Integer displayHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
    if ((width > 0) && (height > 0))
    {
      View surface = findViewById(R.id.uc_media_player_view);
      ViewGroup.LayoutParams layoutParams = surface.getLayoutParams();
      if (width > height)
      {
        layoutParams.width = displayWidth.intValue();
        layoutParams.height = (displayWidth.intValue() * height / width);
      }
      else
      {
        layoutParams.width = (displayHeight.intValue() * width / height);
        layoutParams.height = displayHeight.intValue();
      }
      surface.setLayoutParams(layoutParams);
    }
    // The reported native size is then stored and applied to the surface buffer, just as in
    // onPrepared.
    if (videoPlayer != null)
    {
      videoWidth = videoPlayer.getVideoWidth();
      videoHeight = videoPlayer.getVideoHeight();
      if ((videoWidth != 0) && (videoHeight != 0) && (surfaceView.getHolder() != null)) {
        surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
      }
    }
    updateScreenModeButton();
  }
  
  @Override
  public final boolean onInfo(int what, int extra)
  {
    // Only info code 901 is handled, and only while loading: extra is divided by 1024 with integer
    // division, so 204800 gives "200k/s". Every code returns true.
    if (901 == what) {
      if (loadingView.getVisibility() == 0) {
        speed = (extra / 1024 + "k/s");
      }
    }
    return true;
  }
  
  public final String getPageUrl()
  {
    return params.getPageUrl();
  }
  
  @Override
  public final boolean onError(int code)
  {
    // errored is always set, even for repeated errors; onCompletion reads it, along with
    // replayPending.
    errored = true;
    if (!errorReported)
    {
      reportPlay(code, 1);
      errorReported = true;
      PlayStats.incrementCounter("v28");
      if (vitamioPlayer) {
        if (params.getType() == 3) {
          PlayStats.incrementCounter("a_f1");
        } else if (params.getType() == 4) {
          PlayStats.incrementCounter("a_f2");
        }
      }
      // Type 4 sources send a local error broadcast, flagged by whether the title contains
      // ".uvideo". All other types are counted by client mode and type and then broadcast
      // according to the error code.
      if (params.getType() == 4)
      {
        PlayStats.incrementCounter("v37");
        host.sendLocalErrorBroadcast(getSourceUrl(), params.getTitle().contains(".uvideo"));
      }
      else
      {
        if (params.getClientMode() == 1)
        {
          if (params.getType() == 3) {
            PlayStats.incrementCounter("v29");
          } else {
            PlayStats.incrementCounter("v30");
          }
        }
        else if (params.getType() == 1) {
          PlayStats.incrementCounter("v31");
        } else {
          PlayStats.incrementCounter("v32");
        }
        if (code == PlayerErrorCodes.UNSET_VALUE) {
          host.sendRefreshBroadcast(getSourceUrl());
        } else if ((code == PlayerErrorCodes.ERROR_LOCAL_PLAYBACK) || (code == PlayerErrorCodes.ERROR_NETWORK_UNAVAILABLE)) {
          // After a drag preview the broadcast is replaced by replayPending, so onCompletion
          // resumes from seekPosition.
          if (seekPosition > 0) {
            replayPending = true;
          } else {
            host.sendNetworkErrorBroadcast();
          }
        } else {
          host.sendOnlineErrorBroadcast();
        }
      }
    }
    return false;
  }
  
  public final void resume()
  {
    prepared = true;
    surfaceRestore = false;
    playButton.setVisibility(8);
    updatePlayPauseIcon(ScreenMode.PLAY);
    // The work for message 3 is left to progressHandler, 200 ms later.
    progressHandler.sendEmptyMessageDelayed(3, 200L);
  }
  
  public final void pause()
  {
    // Repeated calls do nothing until resume sets prepared again. The position from the params is
    // saved so restart can resume there.
    if (prepared)
    {
      prepared = false;
      startPosition = params.getPosition();
      updatePlayPauseIcon(ScreenMode.PAUSE);
      playButton.setVisibility(0);
      hideLoading();
      progressHandler.sendEmptyMessageDelayed(4, 200L);
    }
  }
  
  /**
   * 0 is ACTION_DOWN and stops the hide timer; 1 (ACTION_UP) and 3 (ACTION_CANCEL) start it again.
   * Every event still goes to the children.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    if (action == 0) {
      cancelHideControls();
    } else if ((action == 1) || (action == 3)) {
      scheduleHideControls();
    }
    return super.dispatchTouchEvent(event);
  }
  
  /**
   * Order matters: the start position is stored before the spinner shows and playback resumes.
   * Without a player only the first two steps happen.
   */
  public final void restart()
  {
    setStartPosition();
    showLoading();
    if (player != null) {
      resume();
    }
  }
  
  public final void volumeUp()
  {
    int volume = audioManager.getStreamVolume(3);
    volume++;
    // Clamped to maxVolume (10), not to the stream maximum.
    if (volume > maxVolume) {
      volume = maxVolume;
    }
    audioManager.setStreamVolume(3, volume, 0);
    updateVolumeDisplay();
    restartAutoHide();
  }
  
  public final void volumeDown()
  {
    int volume = audioManager.getStreamVolume(3);
    volume--;
    if (volume < 0) {
      volume = 0;
    }
    audioManager.setStreamVolume(3, volume, 0);
    updateVolumeDisplay();
    restartAutoHide();
  }
  
  public final VideoParams getParams()
  {
    return params;
  }
  
  public final void showControls()
  {
    // Does nothing while the bars are already visible; otherwise the bars are shown and the hide
    // timer starts.
    if (!isBottomBarVisible())
    {
      if (topBar.getVisibility() != 0) {
        topBar.setVisibility(0);
      }
      if (bottomBar.getVisibility() != 0) {
        bottomBar.setVisibility(0);
      }
      scheduleHideControls();
    }
  }
  
  public final void hideSurface()
  {
    surfaceView.setVisibility(8);
  }
  
  public final void removeUpdateRunnable()
  {
    // The player is handed over and forgotten at once, so the one startPlayback creates next is
    // not the one released.
    if (player != null) {
      ThreadDispatcher.execute(new UpdateRunnable(player));
      player = null;
    }
  }
  
  /**
   * Synchronized on this view. Listeners are detached and progress messages 1 and 2 are removed
   * before the player is released.
   */
  public final synchronized void release()
  {
    if (player != null)
    {
      player.setOnPreparedListener(null);
      player.setOnInfoListener(null);
      player.setOnVideoSizeChangedListener(null);
      progressHandler.removeMessages(2);
      progressHandler.removeMessages(1);
      player.release();
      player = null;
    }
  }
  
  public final boolean isVitamioPlayer()
  {
    return vitamioPlayer;
  }
  
  @Override
  public final void onCompletion()
  {
    hideLoading();
    // offset is the playback time left in ms. With duration 600000 and position 590000 it is
    // 10000; above 5000 the end counts as early and is reported as code -108, otherwise as a
    // normal stop.
    int offset = 0;
    if (player != null) {
      offset = duration - player.getCurrentPosition();
    }
    if (!errored)
    {
      PlayerStats.getInstance().putEntry("_vd", String.valueOf(duration));
      PlayerStats.getInstance().putAndFlush("_vcd", String.valueOf(offset));
    }
    if ((!errored) && (offset > 5000))
    {
      PlayStats.incrementCounter("v28");
      reportPlay(-108, 1);
    }
    else if (!errored)
    {
      reportStop();
    }
    errored = false;
    // Playback restarts from seekPosition when onError asked for it, or when a non-local source
    // ended early after a drag preview. The old player is dropped and the play button shown;
    // otherwise the host gets action 3.
    if ((replayPending) || (((offset > 5000) && (seekPosition > 0)) && (params.getType() != 4)))
    {
      replayPending = false;
      removeUpdateRunnable();
      playerPrepared = false;
      prepared = false;
      surfaceRestore = false;
      playButton.setVisibility(0);
      updatePlayPauseIcon(ScreenMode.PLAY);
      startPosition = seekPosition;
    }
    else
    {
      host.handleAction(3);
    }
  }
  
  public final String getSourceUrl()
  {
    // Returns "" when the params have not been set yet.
    return params == null ? "" : params.getPlayUrl();
  }
  
  @Override
  protected void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The screen size is read again first, because both layouts use it. Orientation 1 is
    // ORIENTATION_PORTRAIT and uses the native video size; other orientations reapply the current
    // mode.
    readScreenSize();
    if (newConfig.orientation == 1) {
      setNormalLayout();
    } else {
      setFullScreen(fullScreen);
    }
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Uses the context stored by the constructor. maxVolume is fixed at 10 here, and the stream
    // volume at inflate time is kept in initialVolume.
    audioManager = (AudioManager)getContext().getSystemService("audio");
    maxVolume = 10;
    initialVolume = audioManager.getStreamVolume(3);
    
    surfaceLayout = ((UCSurfaceLayout)findViewById(R.id.surface_layout));
    surfaceView = ((SurfaceView)surfaceLayout.findViewById(R.id.uc_media_player_view));
    
    topBar = ((RelativeLayout)findViewById(R.id.top_bar));
    titleText = ((TextView)findViewById(R.id.title_text_2));
    clockText = ((TextView)findViewById(R.id.clock_text_2));
    updateClock();
    downloadButton = ((ImageView)findViewById(R.id.ratio_auto_button));
    downloadButton.setImageResource(R.drawable.uc_media_player_ratio_auto_button);
    downloadButton.setVisibility(8);
    batteryIcon = ((ImageView)findViewById(R.id.battery_icon));
    batteryIcon.setVisibility(8);
    screenModeButton = ((ImageView)findViewById(R.id.screen_mode_button));
    screenModeButton.setVisibility(8);
    resumeButton = ((ImageView)findViewById(R.id.resume_button));
    resumeButton.setImageResource(R.drawable.uc_media_player_resume_button);
    playButton = ((Button)findViewById(R.id.play_button));
    loadingView = ((RotateView)findViewById(R.id.loading_view));
    loadingView.setImageResource(R.drawable.uc_media_player_loading_view);
    percentText = ((TextView)findViewById(R.id.percent_text));
    speedText = ((TextView)findViewById(R.id.speed_text));
    
    bottomBar = ((RelativeLayout)findViewById(R.id.bottom_bar));
    playPauseButton = ((ImageView)findViewById(R.id.play_pause_button));
    seekBar = ((SeekBar)findViewById(R.id.seek_bar));
    currentTimeText = ((TextView)findViewById(R.id.current_time_text));
    currentTimeText.setText("00:00:00");
    totalTimeText = ((TextView)findViewById(R.id.total_time_text));
    totalTimeText.setText("00:00:00");
    
    // The controls start hidden; showControls brings them in.
    topBar.setVisibility(4);
    bottomBar.setVisibility(8);
    
    seekOverlay = ((RelativeLayout)findViewById(R.id.seek_overlay));
    seekOverlay.setVisibility(8);
    volumeLayout = ((LinearLayout)seekOverlay.findViewById(R.id.volume_layout));
    volumeText = ((TextView)volumeLayout.findViewById(R.id.volume_text));
    volumeIcon = ((ImageView)volumeLayout.findViewById(R.id.volume_icon));
    
    seekInfoLayout = ((LinearLayout)seekOverlay.findViewById(R.id.seek_info_layout));
    seekTimeText = ((TextView)seekOverlay.findViewById(R.id.seek_time_text));
    seekDeltaText = ((TextView)seekOverlay.findViewById(R.id.seek_delta_text));
    
    ratioPanel = ((LinearLayout)findViewById(R.id.ratio_panel));
    sliderDrawable = new SliderDrawable(new Drawable[] { context.getResources().getDrawable(R.drawable.uc_media_player_drawable), context.getResources().getDrawable(R.drawable.uc_media_player_drawable_2), context.getResources().getDrawable(R.drawable.uc_media_player_drawable_3) });
    // SliderDrawable draws the panel background, and onLayout sets its position.
    ratioPanel.setBackgroundDrawable(sliderDrawable);
    ((TextView)ratioPanel.findViewById(R.id.ratio_panel_2)).setText(R.string.player_ratio_label);
    
    // Turn off the split track of the seek bar on Lollipop and later.
    // The field is private to AbsSeekBar; if it cannot be reached the exception is ignored and the
    // track stays as it is.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try
      {
        Field f = AbsSeekBar.class.getDeclaredField("mSplitTrack");
        f.setAccessible(true);
        f.set(seekBar, Boolean.valueOf(false));
      }
      catch (Exception e) {}
    }
    qualityPanel = ((LinearLayout)findViewById(R.id.quality_panel));
    q240Text = ((TextView)qualityPanel.findViewById(R.id.q240_text));
    q240Text.setText(qualityDisplayName(-1));
    q240Text.setBackgroundResource(R.drawable.uc_media_player_q240_text);
    q240Text.setOnClickListener(new RatioAutoClickListener(this));
    q360Text = ((TextView)qualityPanel.findViewById(R.id.q360_text));
    q360Text.setText(qualityDisplayName(0));
    q360Text.setBackgroundResource(R.drawable.uc_media_player_q240_text);
    q360Text.setOnClickListener(new RatioFillClickListener(this));
    q540Text = ((TextView)qualityPanel.findViewById(R.id.q540_text));
    q540Text.setText(qualityDisplayName(1));
    q540Text.setBackgroundResource(R.drawable.uc_media_player_q240_text);
    q540Text.setOnClickListener(new RatioFourThreeClickListener(this));
    q720Text = ((TextView)qualityPanel.findViewById(R.id.q720_text));
    q720Text.setText(qualityDisplayName(2));
    q720Text.setBackgroundResource(R.drawable.uc_media_player_q240_text);
    q720Text.setOnClickListener(new RatioSixteenNineClickListener(this));
    currentQualityText = ((TextView)findViewById(R.id.current_quality_text));
    // Shows the 540P label until init calls selectQuality with the real index.
    currentQualityText.setText(qualityLabel(1));
    currentQualityText.setOnClickListener(new PanelToggleClickListener(this));
    
    Activity activity = (Activity)context;
    float bright = PlatformPrefs.getMediaPlayerBrightness();
    // A negative saved brightness is never applied, so the window keeps its current brightness.
    if (!(0.0F > bright)) {
      setScreenBrightness(activity, bright);
    }
  }
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    
    // The panel sits above the bottom bar, right-aligned to the top bar with a 4 px margin. The
    // slider position is the centre of downloadButton relative to the panel: with left 800, width
    // 200 and centre 900 it is 0.5.
    if (ratioPanel.getVisibility() == 0)
    {
      int ratioPanelWidth = ratioPanel.getMeasuredWidth();
      int ratioPanelHeight = ratioPanel.getMeasuredHeight();
      int rightMargin = 4;
      
      int ratioOffset = (downloadButton.getLeft() + downloadButton.getRight()) / 2;
      
      int left = topBar.getRight() - ratioPanelWidth - rightMargin;
      int top = getMeasuredHeight() - bottomBar.getMeasuredHeight() - ratioPanelHeight;
      sliderDrawable.setPosition((float)(ratioOffset - left) / ratioPanelWidth);
      ratioPanel.layout(left, top, left + ratioPanelWidth, top + ratioPanelHeight);
    }
    else
    {
      // A hidden panel is laid out with zero size.
      ratioPanel.layout(0, 0, 0, 0);
    }
  }
  
  public final void onPlaybackFailed()
  {
    // Setting stopRequested lets onHostStop send a report; then host action 11 runs.
    stopRequested = true;
    host.handleAction(11);
  }
  
  public final void onHostStop()
  {
    // The memory statistics runnable is cancelled if it is still pending.
    if ((progressHandler != null) && (memoryStatsRunnable != null))
    {
      progressHandler.removeCallbacks(memoryStatsRunnable);
      memoryStatsRunnable = null;
    }
    // Reports once, and only after onPlaybackFailed: kind 0 after the first play, kind 2 before
    // it.
    if ((!resumeReported) && (stopRequested))
    {
      resumeReported = true;
      if (!firstPlay) {
        reportStop();
      } else {
        reportPlay(-1, 2);
      }
    }
  }
  
  public final int getPlayerType()
  {
    return vitamioPlayer ? 4 : 1;
  }
  
  public void setElectricPowerImageResource(int resId)
  {
    // Nothing happens before onFinishInflate; the first call makes the icon visible.
    if (batteryIcon != null)
    {
      batteryIcon.setVisibility(0);
      batteryIcon.setImageResource(resId);
    }
  }
  
  public void setStartPosition()
  {
    // Host action 4 is sent only when there is a position to resume from.
    if (params.getPosition() > 0) {
      host.handleAction(4);
    }
    startPosition = params.getPosition();
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
  
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    try
    {
      // A restored surface keeps the current player; otherwise a new player is built and both
      // preparation timestamps are reset. Exceptions are swallowed.
      if (surfaceRestore)
      {
        showControls();
      }
      else
      {
        showLoading();
        startPlayback();
        prepareStartMs = System.currentTimeMillis();
        prepareEndMs = prepareStartMs;
      }
    }
    catch (Exception e) {}
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // The player is handed off for release, and clearing playerPrepared makes startPlayer a no-op
    // until the next onPrepared.
    removeUpdateRunnable();
    playerPrepared = false;
    hideControls();
  }
}
