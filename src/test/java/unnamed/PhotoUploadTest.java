package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityChooseFile;
import com.uc.browser.WebViewJUC;
import com.uc.platform.StorageInfo;
import com.uc.start.Start;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/**
 * Photo upload from the start: the photos a user picks for the file fields of a Facebook page's
 * multipart form (the page engine) go to the upload server in segments, and arrive whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {
	static { // the machine's names (a hosts file, read when the JVM first looks a name up): m.facebook.com is this machine
		try {
			File hosts = File.createTempFile("hosts", "");
			Files.write(hosts.toPath(), "127.0.0.1 m.facebook.com\n".getBytes());
			System.setProperty("jdk.net.hosts.file", hosts.getPath());
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ActivityController<ActivityBrowser> app;

	@Test
	public void photosPickedInAFacebookFormReachTheUploadServerWhole() throws Exception {
		StandInServer server = openForm();
		File photos = new File(StorageInfo.getInstance().getDefaultDirPath()); // the folder the picker opens
		photos.mkdirs();
		byte[] beach = new byte[1500000], hills = new byte[700000]; // the first goes in two segments
		new Random(28).nextBytes(beach);
		new Random(29).nextBytes(hills);
		Files.write(new File(photos, "beach.jpg").toPath(), beach);
		Files.write(new File(photos, "hills.jpg").toPath(), hills);
		pick(0, "beach.jpg");
		pick(1, "hills.jpg");
		tap(item(page().rootPage, 13, new int[1])); // Send
		String files = "http://127.0.0.1:" + server.getPort() + "/upload/files";
		Start.await(() -> Start.get(files).equals("beach.jpg image/jpeg 1500000\nhills.jpg image/jpeg 700000\n"));
		// then the form's page loads, and the upload's badge shows its success
		Start.await(() -> app.get().findViewById(0x7F07005D) != null && app.get().findViewById(0x7F07005D).isShown());
		server.stop();
	}

	/** Opens the Facebook page of a form with two file fields, from the stand-in server. */
	StandInServer openForm() throws Exception {
		Files.write(new File(folder.getRoot(), "up.xhtml").toPath(), ("<?xml version=\"1.0\"?><html><body><form action=\"sent.xhtml\""
				+ " method=\"post\" enctype=\"multipart/form-data\"><p><input type=\"file\" name=\"a\"/><br/><input type=\"file\" name=\"b\"/>"
				+ "<br/><input type=\"submit\" value=\"Send\"/></p></form></body></html>").getBytes());
		Files.write(new File(folder.getRoot(), "sent.xhtml").toPath(), "<?xml version=\"1.0\"?><html><body><p>Sent</p></body></html>".getBytes());
		StandInServer server = new StandInServer(0, folder.getRoot());
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		app = Start.launchHome();
		String address = "http://m.facebook.com:" + server.getPort() + "/up.xhtml";
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)).addCategory(Intent.CATEGORY_BROWSABLE)
				.setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.await(() -> Start.engineShows(address) && page().rootPage != null); // the page stream read to its end
		Start.run(1000); // the page's layout and first draw
		return server;
	}

	/** Taps the page's file field (0 the first) and picks the file in the app's picker, as a user does. */
	void pick(int field, String name) {
		tap(item(page().rootPage, 6, new int[] {field}));
		ShadowActivity.IntentForResult asked = shadowOf(app.get()).getNextStartedActivityForResult();
		assertNotNull(asked);
		ActivityChooseFile picker = Robolectric.buildActivity(ActivityChooseFile.class, asked.intent).setup().get();
		Start.click(Start.find(picker.getWindow().getDecorView(), name));
		View bar = picker.findViewById(com.uc.browser.R.id.barlayout); // its bar draws OK first, on the left
		touch(bar, bar.getWidth() / 6, bar.getHeight() / 2);
		shadowOf(app.get()).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Start.settle();
	}

	static WebPage page() {
		return Start.enginePage();
	}

	/** Where the view shows the page item of the tag (6 file field, 13 button) after skip[0] others: its middle, low half. */
	int[] item(LayoutNode node, int tag, int[] skip) {
		for (int i = 0; i < node.childCount; i++) {
			int[] at = null;
			if (node.children[i] instanceof LayoutNode) {
				at = item((LayoutNode) node.children[i], tag, skip);
			} else if (((byte[]) node.children[i])[0] == tag && skip[0]-- == 0) {
				byte[] data = (byte[]) node.children[i];
				at = new int[2];
				page().accumulate(node, data, at);
				at[0] += LayoutNode.getBoxWidth(data) / 2 + page().clipX - page().scrollX;
				at[1] += LayoutNode.getBoxHeight(data) * 3 / 4 + page().clipY - page().scrollY
						+ Start.find(app.get().getWindow().getDecorView(), WebViewJUC.class).getTopOffset();
			}
			if (at != null) {
				return at;
			}
		}
		return null;
	}

	void tap(int[] at) {
		touch(app.get().getWindow().getDecorView(), at[0], at[1]);
		Start.run(1000);
	}

	private static void touch(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
