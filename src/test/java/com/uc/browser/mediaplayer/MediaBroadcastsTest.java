package com.uc.browser.mediaplayer;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.LocalVideoManager;
import unnamed.StatKeys;

/** What the player tells the browser (MediaPlayerBroadcastReceiver, registered by ActivityBrowser): errors and downloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaBroadcastsTest {

	@Test
	public void playerErrorsAndDownloadsReachTheBrowser() throws Exception {
		new MediaPlayerTest().freshProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File pages = Files.createTempDirectory("pages").toFile();
		Files.write(new File(pages, "clip.mp4").toPath(), new byte[300 * 1024]);
		StandInServer server = new StandInServer(0, pages);
		// the download folder is there from earlier downloads (My Video's scan takes the folders there at the start)
		new File(Environment.getExternalStorageDirectory(), "UCDownloads").mkdirs();
		try {
			ActivityBrowser browser = Start.launchHome().get();

			// a video from another app that the engine cannot play: the player closes, the browser offers another player
			String file = "file:///sdcard/Movies/clip.mp4";
			ActivityController<UcMediaPlayerActivity> local = MediaPlayerTest.play(
					new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(file), "video/mp4"), file);
			MediaPlayerTest.engine(local.get().playerHandler.player).invokeErrorListener(1, -1004);
			Start.settle();
			View dialog = Start.top();
			assertNotNull(Start.find(dialog, browser.getString(R.string.wc_video_error)));

			// a video link's player shows the download button: the browser downloads the video
			String video = "http://127.0.0.1:" + server.getPort() + "/clip.mp4";
			ActivityController<UcMediaPlayerActivity> link = MediaPlayerTest.play(new Intent(browser, UcMediaPlayerActivity.class)
					.putExtra("page_url", "http://127.0.0.1:" + server.getPort() + "/watch.html").putExtra("video_url", video)
					.putExtra("video_origin_uri", video).putExtra("video_title", "clip"), video);
			link.get().findViewById(R.id.ratio_auto_button).performClick();
			File saved = new File(AppConfig.getInstance().getDownloadPath(), "clip.mp4");
			Start.await(() -> saved.length() == 300 * 1024);

			// the finished video download is looked for in the download folder: My Video opens on the second tab, listing it
			Start.await(() -> LocalVideoManager.getFinishedList().size() == 1);
			BrowserController.sendUiMessage(StatKeys.OPEN_MY_VIDEO);
			Start.settle();
			assertNotNull(Start.find(browser.getWindow().getDecorView(), "clip.mp4"));
		} finally {
			server.stop();
		}
	}
}
