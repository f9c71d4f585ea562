package com.uc.browser.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser.R;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.start.Start;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The video player in its own process, as another app's VIEW video/* or the browser's extras start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPlayerTest {

	/** A process's start: DeviceInfo (and with it the app context) is set up again, not kept from an earlier test. */
	@Before
	public void freshProcess() {
		ReflectionHelpers.setStaticField(DeviceInfo.class, "sInstance", null);
	}

	/** Starts the activity and gives it its surface, as the display does; the engine knows the video as 60 s long. */
	static ActivityController<UcMediaPlayerActivity> play(Intent intent, String source) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 10));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 160);
			ReflectionHelpers.setField(shadow, "videoHeight", 120);
		});
		ActivityController<UcMediaPlayerActivity> app = Robolectric.buildActivity(UcMediaPlayerActivity.class, intent).setup();
		surfaceCreated(app.get());
		return app;
	}

	static void surfaceCreated(Activity activity) {
		SurfaceView surface = activity.findViewById(R.id.uc_media_player_view);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static ShadowMediaPlayer engine(UcMediaPlayer player) {
		return shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(player.player, "mediaPlayer"));
	}

	/** A finger slide on the screen, from (x, y) to (x2, y2). */
	static void slide(Activity activity, float x, float y, float x2, float y2) {
		View screen = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void playsPausesSeeksAndCloses() {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/clip.mp4"), "video/mp4");
		ActivityController<UcMediaPlayerActivity> app = play(view, "file:///sdcard/Movies/clip.mp4");
		UcMediaPlayer player = app.get().playerHandler.player;
		ShadowMediaPlayer engine = engine(player);
		assertEquals(ShadowMediaPlayer.State.STARTED, engine.getState());
		assertEquals("01:00", player.totalTimeText.getText().toString());

		// a tap shows the controls; the play/pause button pauses and plays on
		player.findViewById(R.id.surface_layout).performClick();
		player.findViewById(R.id.play_pause_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(ShadowMediaPlayer.State.PAUSED, engine.getState());
		player.findViewById(R.id.play_pause_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(ShadowMediaPlayer.State.STARTED, engine.getState());

		// a slide to the right over half the screen seeks a quarter of that share of the video ahead
		int from = engine.getCurrentPositionRaw();
		slide(app.get(), 80, 200, 240, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(from + 60000 / 2 / 4, engine.getCurrentPositionRaw());

		// back: the player pauses, hands its position to the browser and closes; closing ends its own process
		app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(app.get().isFinishing());
		assertEquals(11, shadowOf(app.get()).getResultCode());
		app.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aVideoThePlayerRefusesCloses() {
		ShadowMediaPlayer.addException(DataSource.toDataSource("file:///sdcard/Movies/bad.mp4"), new IOException("unsupported"));
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/bad.mp4"), "video/mp4");
		ActivityController<UcMediaPlayerActivity> app = play(view, "file:///sdcard/Movies/bad.mp4");
		assertTrue(app.get().isFinishing());
	}

	@Test
	public void gesturesSetVolumeAndBrightnessButtonSizesAndBarShowsBatteryAndTime() {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/clip.mp4"), "video/mp4");
		ActivityController<UcMediaPlayerActivity> app = play(view, "file:///sdcard/Movies/clip.mp4");
		UcMediaPlayer player = app.get().playerHandler.player;
		AudioManager audio = (AudioManager) app.get().getSystemService(Activity.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

		// up the right half of the screen by half its height: half of the player's 10 volume steps louder;
		// up the left half: brighter by half, kept for the next video
		slide(app.get(), 240, 400, 240, 165);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		slide(app.get(), 80, 400, 80, 165);
		assertEquals(0.5f, app.get().getWindow().getAttributes().screenBrightness, 0.01f);
		assertEquals(0.5f, PlatformPrefs.getMediaPlayerBrightness(), 0.01f);

		// the 160x120 video is smaller than the screen: the screen mode button switches between its size and the screen's
		View mode = player.findViewById(R.id.screen_mode_button);
		View surface = player.findViewById(R.id.uc_media_player_view);
		assertEquals(View.VISIBLE, mode.getVisibility());
		mode.performClick();
		assertEquals(160, surface.getLayoutParams().width);
		assertEquals(120, surface.getLayoutParams().height);
		mode.performClick();
		assertEquals(app.get().getWindow().getDecorView().getWidth(), surface.getLayoutParams().width);

		// the battery (low, then charging) and the time in the top bar
		ImageView battery = player.findViewById(R.id.battery_icon);
		app.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, battery.getVisibility());
		assertEquals(R.drawable.electric_red, shadowOf(battery.getDrawable()).getCreatedFromResId());
		app.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.electric_charging, shadowOf(battery.getDrawable()).getCreatedFromResId());
		TextView clock = player.findViewById(R.id.clock_text_2);
		clock.setText("");
		app.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DateUtils.formatDateTime(app.get(), System.currentTimeMillis(), 1), clock.getText().toString());
	}

	@Test
	public void switchesQualityThroughTheVpsServer() throws Exception {
		StandInServer server = new StandInServer(0, null);
		try {
			String host = "http://127.0.0.1:" + server.getPort();
			String page = host + "/watch.html";
			Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
			for (String res : new String[] {"normal", "high"}) {
				HttpURLConnection put = (HttpURLConnection) new URL(host + "/vps?page=" + URLEncoder.encode(page, "UTF-8") + "&res=" + res).openConnection();
				put.setRequestMethod("PUT");
				put.setDoOutput(true);
				put.getOutputStream().write((host + "/v/" + res + ".mp4\n").getBytes("UTF-8"));
				assertEquals(200, put.getResponseCode());
			}
			// as a video link hands it on (com.google.android.gcm.AppUtils.playVideo): the page and the video's address
			Intent link = new Intent(RuntimeEnvironment.getApplication(), UcMediaPlayerActivity.class)
					.putExtra("page_url", page).putExtra("video_url", host + "/v/clip.mp4")
					.putExtra("video_origin_uri", host + "/v/clip.mp4").putExtra("video_title", "clip");
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/v/high.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 10));
			ActivityController<UcMediaPlayerActivity> app = play(link, host + "/v/clip.mp4");
			UcMediaPlayer player = app.get().playerHandler.player;
			// the server's answer offers its two qualities beside the original (240P)
			Start.await(() -> player.findViewById(R.id.q540_text).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, player.findViewById(R.id.q240_text).getVisibility());
			assertEquals(View.VISIBLE, player.findViewById(R.id.q360_text).getVisibility());
			assertEquals(View.GONE, player.findViewById(R.id.q720_text).getVisibility());

			// 540P is the second quality ("high"): the player asks again and plays its address
			player.findViewById(R.id.q540_text).performClick();
			Start.await(() -> app.get().playerHandler.player != player);
			UcMediaPlayer high = app.get().playerHandler.player;
			assertEquals("540P", ((TextView) high.findViewById(R.id.current_quality_text)).getText().toString());
			surfaceCreated(app.get());
			assertEquals(DataSource.toDataSource(host + "/v/high.mp4"), engine(high).getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, engine(high).getState());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aNetworkErrorClosesButAfterASeekOffersToPlayOnFromThere() {
		String video = "http://127.0.0.1:9/v/clip.mp4";
		Intent link = new Intent(RuntimeEnvironment.getApplication(), UcMediaPlayerActivity.class)
				.putExtra("page_url", "http://127.0.0.1:9/watch.html").putExtra("video_url", video)
				.putExtra("video_origin_uri", video).putExtra("video_title", "clip");
		// before any seek: the player closes and tells the browser
		ActivityController<UcMediaPlayerActivity> fresh = play(link, video);
		engine(fresh.get().playerHandler.player).invokeErrorListener(1, -1004);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fresh.get().isFinishing());
		assertEquals("com.uc.media.NETWORKERROR", shadowOf(fresh.get()).getBroadcastIntents().get(0).getAction());

		// after a seek: it stays, and its play button plays on from the seek position
		ActivityController<UcMediaPlayerActivity> seeked = play(link, video);
		UcMediaPlayer player = seeked.get().playerHandler.player;
		slide(seeked.get(), 80, 200, 240, 200);
		shadowOf(Looper.getMainLooper()).idle();
		int position = engine(player).getCurrentPositionRaw();
		engine(player).invokeErrorListener(1, -1004);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(seeked.get().isFinishing());
		assertEquals(1, shadowOf(seeked.get()).getBroadcastIntents().size());
		player.playButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.STARTED, engine(player).getState());
		assertEquals(position, engine(player).getCurrentPositionRaw(), 100);
	}
}
