package com.uc.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.ShareInfo;
import com.uc.download.view.DownloadTabLayout;
import com.uc.platform.PlatformPrefs;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.Constants;
import unnamed.DownloadManager;
import unnamed.DownloadManager2;
import unnamed.DownloadTask;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

/**
 * The downloads as a user reaches them from the started app, against files the stand-in server
 * serves on this machine: the engine (service, range segments) writes them, the downloads screen
 * and the notifications show and steer the tasks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest {
	private File pages;
	private StandInServer server;
	private ActivityController<ActivityBrowser> app;

	@Before
	public void launch() throws Exception {
		pages = Files.createTempDirectory("pages").toFile();
		server = new StandInServer(0, pages);
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		app = Start.launchHome();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void pageDownloadSavesTheServedBytes() throws Exception {
		byte[] data = serve("f.bin", 2000000); // over 900 KB: fetched in range segments
		Files.write(new File(pages, "a.html").toPath(), "<a href=f.bin>f</a>".getBytes());
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url("a.html"))).setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.settle();
		// the link's answer is a file: the page's WebView hands it to the listener the window set
		WebView page = (WebView) Start.find(Start.windows().get(0), WebView.class);
		shadowOf(page).getDownloadListener().onDownloadStart(url("f.bin"), "UA", null, "application/octet-stream", data.length);
		Start.await(() -> state("f.bin") == 2);
		assertArrayEquals(data, Files.readAllBytes(saved("f.bin").toPath()));
	}

	@Test
	public void confirmDialogSavesUnderTheTypedNameBesideAnExistingFile() throws Exception {
		byte[] data = serve("a.bin", 4000);
		byte[] old = {1, 2, 3};
		saved("").mkdirs();
		Files.write(saved("b.bin").toPath(), old);
		// what the page engine sends for a link whose answer is a file (PageLoader)
		String[] info = new String[11];
		info[0] = url("a.bin");
		info[3] = "a.bin";
		info[8] = "application/octet-stream";
		unnamed.BrowserController.startDownload(info, 0, (byte) 0, 1);
		Start.settle();
		((EditText) Start.find(Start.top(), "#edit_text_3")).setText("b.bin");
		Start.click(Start.find(Start.top(), "#left_button_2"));
		Start.await(() -> state("b[1].bin") == 2);
		assertArrayEquals(data, Files.readAllBytes(saved("b[1].bin").toPath()));
		assertArrayEquals(old, Files.readAllBytes(saved("b.bin").toPath()));
	}

	@Test
	public void pauseOnTheScreenAndResumeFromTheNotification() throws Exception {
		byte[] data = serve("p.bin", 2000000);
		synchronized (server) {
			// the stand-in answers nothing while the test holds it: only the range probe goes through
			BrowserController.getInstance().onDownloadStart(url("p.bin"), "UA", null, null, 0L);
			for (int i = 0; i < 5000 && (engine("p.bin") == null || !engine("p.bin").getRangeSupport()); i++) {
				server.wait(1);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Start.await(() -> state("p.bin") == 0);
			Start.click(Start.find((View) Start.find(screen(), "p.bin").getParent(), "#download_item_state_image"));
			Start.await(() -> state("p.bin") == 1);
		}
		DownloadTask paused = engine("p.bin");
		Start.await(() -> java.util.Arrays.stream(paused.getSubTasks()).noneMatch(segment -> segment != null && segment.isAlive()));
		Start.settle();
		assertEquals(1, paused.getState());
		assertTrue(paused.getLocalSize() < data.length);

		// the notification's button, as the status bar taps it
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(manager).getNotification("NotificationMgr", paused.getSeq());
		Start.click(note.contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.download_notifier_view_2));
		Start.await(() -> state("p.bin") == 2);
		assertArrayEquals(data, Files.readAllBytes(saved("p.bin").toPath()));
	}

	@Test
	public void missingFileSavesNothingAndTheLongPressDeletesTheTask() throws Exception {
		BrowserController.getInstance().onDownloadStart(url("gone.bin"), "UA", null, null, 0L);
		Start.await(() -> engine("gone.bin") != null && engine("gone.bin").getErrorCode() == 404);
		assertEquals(0, saved("gone.bin").length()); // the 404 page is not the file
		assertTrue(engine("gone.bin").isClientError());

		// long press on its row, then the edit bar's delete and the prompt's OK
		Start.longPress(Start.find(screen(), "gone.bin"));
		Start.click(Start.find(screen(), "#selected_tasks_second_action"));
		Start.settle();
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(208)));
		Start.await(() -> task("gone.bin") == null && engine("gone.bin") == null);
	}

	@Test
	public void finishedFileIsRenamedOpenedAndListedInTheFileTab() throws Exception {
		byte[] data = serve("r.bin", 5000);
		BrowserController.getInstance().onDownloadStart(url("r.bin"), "UA", null, null, 0L);
		Start.await(() -> state("r.bin") == 2);
		View screen = screen();
		Start.click(Start.find(screen, "Downloaded"));
		Start.settle();
		// the free-space bar tells the room left on the download folder
		assertTrue(((TextView) Start.find(screen, "#downloadview_clear_list_text")).getText().length() > 0);

		// long press, the single-item panel, rename
		Start.longPress(Start.find(screen, "r.bin"));
		Start.click(Start.find(screen, "#selected_tasks_third_action"));
		Start.settle();
		Start.click(Start.find(screen, "#selected_task_second_editbutton"));
		Start.settle();
		((EditText) Start.find(Start.top(), EditText.class)).setText("s.bin");
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(532)));
		Start.await(() -> state("s.bin") == 2);
		assertArrayEquals(data, Files.readAllBytes(saved("s.bin").toPath()));
		assertTrue(!saved("r.bin").exists());

		// a tap on the row opens the file in the app that views it
		Start.click(Start.find(screen, "s.bin"));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.fromFile(saved("s.bin")), open.getData());

		// the file tab browses the download folder
		Start.click(Start.find(screen, "Files"));
		Start.settle();
		assertNotNull(Start.find(screen, "s.bin"));
	}

	@Test
	public void finishedTaskIsListedAgainAfterARestart() throws Exception {
		serve("k.bin", 3000);
		BrowserController.getInstance().onDownloadStart(url("k.bin"), "UA", null, null, 0L);
		Start.await(() -> state("k.bin") == 2);
		Start.launchHome(); // the next start: the new engine reads the tasks it saved
		BrowserController.sendUiMessage(StatKeys.OPEN_DOWNLOADS); // the menu's Downloads
		Start.await(() -> state("k.bin") == 2 && engine("k.bin") != null);
		assertNotNull(Start.find(screen(), "k.bin"));
	}

	@Test
	public void taskOfTheBackupStoreIsListedAtTheNextStart() throws Exception {
		// the backup store an older version left: the tagged layout with one paused task
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeUTF("com.uc.browser.en.2014.5.16");
		out.writeShort(1); // the sequence, two header ints, one task with sequence 1
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(1);
		out.writeShort(1);
		// address, cookie, method, referrer, folder and name, in the order the task takes them
		for (String field : new String[] {url("o.bin"), "", "GET", "", AppConfig.getInstance().getDownloadPath(), "o.bin"}) {
			out.writeUTF(field);
		}
		out.writeByte(1); // paused
		out.writeByte(0); // no segments
		out.writeLong(3000);
		out.writeUTF(""); // user agent
		out.write(new byte[34]); // no post data, icon sizes, local size, range support, create time, from local
		unnamed.CacheFiles.saveToTable("download_data_bak", bytes.toByteArray());
		// no task store of this version yet (the app's data folder stays between the tests of a run)
		unnamed.FileUtils.deleteRecursive(new File(com.uc.platform.DeviceInfo.getInstance().getDataDir(), "user"));
		Start.launchHome();
		BrowserController.sendUiMessage(StatKeys.OPEN_DOWNLOADS);
		Start.await(() -> task("o.bin") != null);
		assertNotNull(Start.find(screen(), "o.bin"));
	}

	@Test
	public void videoAlertOffersTheVideoUnderThePageTitle() throws Exception {
		byte[] data = serve("v.mp4", 3000);
		Files.write(new File(pages, "watch.html").toPath(), "<video src=v.mp4 width=320></video>".getBytes());
		Constants.h5DownloadSwitch = true; // the config server's h5_download_switch: page videos go to the download dialog
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url("watch.html"))).setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.settle();
		// the page's video script alerts the video's address and its player's width
		WebView page = (WebView) Start.find(Start.windows().get(0), WebView.class);
		shadowOf(page).getWebChromeClient().onJsAlert(page, url("watch.html"), url("v.mp4") + "#uc_js_player#320", new JsResult(done -> { }));
		Start.settle();
		// the dialog names the video after the page's title (Robolectric's WebView gives its address as title)
		String name = "http___127.0.0.1_" + server.getPort() + "_watch";
		assertEquals(name, ((EditText) Start.find(Start.top(), "#edit_text_3")).getText().toString());
		Start.click(Start.find(Start.top(), "#left_button_2"));
		Start.await(() -> state(name + ".uvideo") == 2);
		assertArrayEquals(data, Files.readAllBytes(saved(name + ".uvideo").toPath()));
	}

	@Test
	public void upgradeOfferDownloadsTheFileToInstall() throws Exception {
		byte[] data = serve("new.apk", 6000);
		// the engine's offer of a newer version (as BrowserCallbackAdapter sends it); OK downloads it
		BrowserController.postUiMessageWithObject(StatKeys.MSG_DOWNLOAD_PROMPT, 0, new ShareInfo("Upgrade", "1.1",
				url("new.apk"), ThemeResourceManager.getInstance().getString(211), ThemeResourceManager.getInstance().getString(210)));
		Start.settle();
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(211)));
		Start.await(() -> state("new.apk") == 2);
		File apk = saved("upgrade2/new.apk");
		assertArrayEquals(data, Files.readAllBytes(apk.toPath()));
		assertEquals(apk.getPath(), new File(PlatformPrefs.getUpgradeInstallFile()).getPath());
	}

	@Test
	public void fullStoragePausesTheTaskUntilTheScreenFindsRoom() throws Exception {
		byte[] data = serve("d.bin", 5000);
		String folder = AppConfig.getInstance().getDownloadPath();
		ShadowStatFs.registerStats(folder, 100, 0, 0); // the card is full
		BrowserController.getInstance().onDownloadStart(url("d.bin"), "UA", null, null, 0L);
		Start.await(() -> state("d.bin") == 1 && engine("d.bin").getPauseType() == 2); // paused for the disk
		ShadowStatFs.registerStats(folder, 1 << 20, 1 << 18, 1 << 18);
		BrowserController.sendUiMessage(StatKeys.OPEN_DOWNLOADS); // the free-space bar looks again
		Start.await(() -> state("d.bin") == 2);
		assertArrayEquals(data, Files.readAllBytes(saved("d.bin").toPath()));
	}

	private byte[] serve(String name, int size) throws Exception {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		Files.write(new File(pages, name).toPath(), data);
		return data;
	}

	private String url(String name) {
		return "http://127.0.0.1:" + server.getPort() + "/" + name;
	}

	private static File saved(String name) {
		return new File(AppConfig.getInstance().getDownloadPath(), name);
	}

	/** The state of the task as the app's side (the downloads screen) holds it; -2 when there is none. */
	private static int state(String name) {
		DownloadTask task = task(name);
		return task == null ? -2 : task.getState();
	}

	private static DownloadTask task(String name) {
		if (DownloadManager.getInstance().getDownloadWrapper() == null) {
			return null;
		}
		for (Object task : DownloadManager.getInstance().getDownloadWrapper().getAllTasks()) {
			if (((DownloadTask) task).getFileName().equals(name)) {
				return (DownloadTask) task;
			}
		}
		return null;
	}

	/** The task as the download engine (the service's side) holds it. */
	private static DownloadTask engine(String name) {
		for (Object task : DownloadManager2.getInstance().getAllTasks()) {
			if (((DownloadTask) task).getFileName().equals(name)) {
				return (DownloadTask) task;
			}
		}
		return null;
	}

	/** The downloads screen of the last start. */
	private static View screen() {
		View screen = null;
		for (View window : Start.windows()) {
			screen = Start.find(window, DownloadTabLayout.class) != null ? Start.find(window, DownloadTabLayout.class) : screen;
		}
		return screen;
	}
}
