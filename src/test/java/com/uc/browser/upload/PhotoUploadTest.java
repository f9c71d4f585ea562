package com.uc.browser.upload;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.HttpClientFactory;
import unnamed.SegmentUploader;
import unnamed.UiMessages;

/** Photo upload: a submitted Facebook form's file goes to the upload server in segments, and the badge shows the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void uploadsFormFile() throws Exception {
		File pages = Files.createTempDirectory("pages").toFile();
		File photo = new File(pages, "photo.jpg");
		Files.write(photo.toPath(), new byte[300000]);
		Files.write(new File(pages, "form.xhtml").toPath(), "<html><body><p>form</p></body></html>".getBytes());
		Files.write(new File(pages, "done.xhtml").toPath(), "<html><body><p>posted</p></body></html>".getBytes());
		StandInServer server = new StandInServer(0, pages);
		String host = "http://127.0.0.1:" + server.getPort();
		Start.pointServers(app, server.getPort());
		ActivityController<ActivityBrowser> activity = Start.launchHome();
		activity.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(host + "/form.xhtml"))
				.addCategory(Intent.CATEGORY_BROWSABLE).setClassName(app, ActivityBrowser.class.getName()));
		Start.await(() -> Start.engineShows(host + "/form.xhtml"));

		// What the page engine sends for a submitted form with a file field on a Facebook page.
		SegmentUploader files = new SegmentUploader(null, 0);
		String field = files.enqueueFile(photo.getPath());
		HttpClientFactory form = new HttpClientFactory(null, null, null, host + "/done.xhtml", 1,
				new String[] {"caption", "file"}, new String[] {"hi", field}, null, null, null, 0, null, 0, 0);
		form.uploader = files;
		BrowserController.postUiMessageSimple(UiMessages.FACEBOOK_UPLOAD, form);
		Start.await(Duration.ofMillis(100), () -> !Start.get(host + "/upload/files").isEmpty()); // the upload's threads and timers
		// The file's bytes between the part's header and the closing boundary.
		String[] stored = Start.get(host + "/upload/files").trim().split(" ");
		assertEquals("photo.jpg", stored[0]);
		assertTrue(Integer.parseInt(stored[1]) > 300000 && Integer.parseInt(stored[1]) < 300400);

		// Then the form itself is sent; the success badge shows once its page has loaded.
		Start.await(Duration.ofMillis(100), () -> {
			View done = activity.get().getWindow().getDecorView().findViewById(0x7F07005D);
			return done != null && done.getVisibility() == View.VISIBLE;
		});
		server.stop();
	}
}
