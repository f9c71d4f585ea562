package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The bottom popup a finished download brings: it names the file, and its open button opens the
 * saved file with the app the system picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadPopupTest {

	@Test
	public void finishedDownloadPopupOpensTheFile() throws Exception {
		File pages = Files.createTempDirectory("files").toFile();
		Files.write(new File(pages, "first.png").toPath(), "hello".getBytes("UTF-8"));
		Files.write(new File(pages, "pic.png").toPath(), "hello".getBytes("UTF-8"));
		StandInServer server = new StandInServer(0, pages);
		try {
			Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
			ReflectionHelpers.setStaticField(DownloadManager2.class, "sManager", null);
			Start.launchHome();
			// what a page's WebView hands its DownloadListener; the first download brings the
			// download guide, which holds back the popup of a download finished (on the engine's threads) under it
			download(server, "first.png");
			Start.await(() -> Start.find(Start.windows().get(0), "#guide_btn_ok") != null && finished("first.png"));
			Start.click(Start.find(Start.windows().get(0), "#guide_btn_ok"));
			download(server, "pic.png");
			View[] popup = new View[1];
			Start.await(() -> (popup[0] = Start.find(Start.top(), "#layout_popup_common_btn")) != null);
			assertNotNull(Start.find(popup[0].getRootView(), "pic.png " + ThemeResourceManager.getInstance().getString(236)));

			Start.click(popup[0]);
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(new File(AppConfig.getInstance().getDownloadPath(), "pic.png").getPath(), open.getData().getPath());
		} finally {
			server.stop();
		}
	}

	/** The download is finished, as the downloads screen's side holds it. */
	private static boolean finished(String name) {
		DownloadServiceProxy tasks = DownloadManager.getInstance().getDownloadWrapper();
		return tasks != null && tasks.getAllTasks().stream().anyMatch(
				task -> name.equals(((DownloadTask) task).getFileName()) && ((DownloadTask) task).getState() == 2);
	}

	private static void download(StandInServer server, String name) {
		com.uc.browser.BrowserController.getInstance().onDownloadStart("http://127.0.0.1:" + server.getPort() + "/" + name, "UA", null, "image/png", 5L);
	}
}
