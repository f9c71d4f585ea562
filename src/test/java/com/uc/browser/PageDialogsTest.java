package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import com.uc.start.Start;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.ThemeResourceManager;

/**
 * What a page asks of the user: the SSL, resubmit, HTTP-auth and geolocation dialogs, and the
 * upload chooser that hands the page a photo (ActivityCamera) or a file (ActivityChooseFile).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PageDialogsTest.DeviceSurface.class)
public class PageDialogsTest {
	private final StringBuilder answers = new StringBuilder();
	private WebView web;

	/** The device's part of a camera preview: the surface a SurfaceView holds (Robolectric's holds none). */
	@Implements(SurfaceView.class)
	public static class DeviceSurface extends ShadowSurfaceView {
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return new Surface(new SurfaceTexture(1));
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Before
	public void openPage() {
		Shell.launch();
		BrowserController.postUiMessageSimple(unnamed.StatKeys.MSG_OPEN_URL, "https://127.0.0.1:9/form.html");
		Start.settle();
		web = Shell.window().zoomView;
	}

	@Test
	public void sslChoiceHoldsForThePageAndADismissCancels() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onReceivedSslError(web, ssl(), null);
		Start.settle();
		tap(ThemeResourceManager.getInstance().getString(438));
		client.onReceivedSslError(web, ssl(), null); // the same page again: no second question
		assertEquals("proceed proceed ", answers.toString());

		answers.setLength(0);
		BrowserController.postUiMessageSimple(unnamed.StatKeys.MSG_OPEN_URL, "https://127.0.0.1:9/other.html");
		Start.settle();
		client.onReceivedSslError(web, ssl(), null);
		Start.settle();
		Start.key(android.view.KeyEvent.KEYCODE_BACK); // dismissed without a choice
		client.onReceivedSslError(web, ssl(), null);
		assertEquals("cancel cancel ", answers.toString());
	}

	@Test
	public void resubmitAuthAndLocationAskOnce() {
		Handler page = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.append("resend" + msg.what + " ");
			}
		};
		shadowOf(web).getWebViewClient().onFormResubmission(web, page.obtainMessage(0), page.obtainMessage(1));
		Start.settle();
		tap(ThemeResourceManager.getInstance().getString(532));

		HttpAuthHandler auth = new HttpAuthHandler() {
			@Override
			public void proceed(String user, String password) {
				answers.append(user + ":" + password + " ");
			}

			@Override
			public boolean useHttpAuthUsernamePassword() {
				return true;
			}
		};
		shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, auth, "127.0.0.1", "realm");
		Start.settle();
		((EditText) Start.find(Start.top(), "")).append("ann");
		((EditText) ((android.view.ViewGroup) Start.find(Start.top(), "").getParent()).getChildAt(1)).append("pw");
		tap(ThemeResourceManager.getInstance().getString(532));

		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://127.0.0.1:9",
				new GeolocationPermissions.Callback() {
					@Override
					public void invoke(String origin, boolean allow, boolean retain) {
						answers.append(origin + "=" + allow);
					}
				});
		Start.settle();
		tap(Start.top().getContext().getString(android.R.string.ok));
		assertEquals("resend1 ann:pw https://127.0.0.1:9=true", answers.toString());
	}

	@Test
	public void uploadTakesAPhotoOrAFile() throws Exception {
		ActivityBrowser browser = ActivityBrowser.getInstance();
		Uri[] got = new Uri[1];
		ValueCallback<Uri> upload = value -> got[0] = value;

		// the camera: shoot (the device's JPEG), keep the photo
		IntentForResult camera = choose(upload, R.string.shell_upload_camera);
		ActivityCamera shooter = Robolectric.buildActivity(ActivityCamera.class, camera.intent).setup().get();
		Start.click(shooter.findViewById(R.id.button_shot_off));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		shooter.controller.callbacks.onPictureTaken(jpeg.toByteArray(), shooter.controller.camera);
		Start.click(shooter.findViewById(R.id.button_shot));
		assertTrue(shooter.isFinishing());
		shadowOf(browser).receiveResult(camera.intent, shadowOf(shooter).getResultCode(), shadowOf(shooter).getResultIntent());
		Start.settle();
		byte[] saved = Files.readAllBytes(new File(got[0].getPath()).toPath());
		Bitmap photo = android.graphics.BitmapFactory.decodeByteArray(saved, 0, saved.length);
		assertEquals(30, photo.getWidth()); // taken upright: turned a quarter

		// the files: pick one in its folder
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = Files.createTempDirectory("pick").toFile();
		new FileOutputStream(new File(folder, "x.txt")).close();
		IntentForResult files = choose(upload, R.string.shell_upload_files);
		ActivityChooseFile chooser = Robolectric.buildActivity(ActivityChooseFile.class,
				files.intent.putExtra("file_default_folder", folder.getPath())).setup().get();
		Start.click(Start.find(chooser.getWindow().getDecorView(), "x.txt"));
		chooser.onSelect(126); // the bar's OK item
		shadowOf(browser).receiveResult(files.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(new File(folder, "x.txt").getPath(), got[0].getPath());

		// the chooser in folder mode: its bar's middle item makes a new folder under the one shown
		ActivityChooseFile folders = Robolectric.buildActivity(ActivityChooseFile.class,
				files.intent.putExtra("file_type", "-1")).setup().get();
		View bar = folders.findViewById(R.id.barlayout);
		Start.settle();
		long now = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
			bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		}
		Start.settle();
		EditText name = (EditText) Start.find(Start.top(), "#folder_name");
		assertTrue(name.getHeight() > 0);
		name.setText("made");
		tap(ThemeResourceManager.getInstance().getString(20));
		assertTrue(new File(folder, "made").isDirectory());
	}

	@Test
	public void theTakenPhotoStaysShownWhenTheCameraComesBack() {
		IntentForResult camera = choose(value -> { }, R.string.shell_upload_camera);
		ActivityController<ActivityCamera> screen = Robolectric.buildActivity(ActivityCamera.class, camera.intent).setup();
		ActivityCamera shooter = screen.get();
		Start.click(shooter.findViewById(R.id.button_shot_off));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		shooter.controller.callbacks.onPictureTaken(jpeg.toByteArray(), shooter.controller.camera);
		screen.pause().stop().restart().start().resume(); // Home, then back to the camera
		assertNotNull(((ImageView) shooter.findViewById(R.id.imageView1)).getDrawable());
	}

	@Test
	public void goingUpLeavesNoFileOfTheFolderLeftMarked() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sub = Files.createDirectories(Files.createTempDirectory("pick").resolve("sub")).toFile();
		new FileOutputStream(new File(sub, "x.txt")).close();
		IntentForResult files = choose(value -> { }, R.string.shell_upload_files);
		ActivityChooseFile chooser = Robolectric.buildActivity(ActivityChooseFile.class,
				files.intent.putExtra("file_default_folder", sub.getPath())).setup().get();
		Start.click(Start.find(chooser.getWindow().getDecorView(), "x.txt"));
		Start.click(Start.find(chooser.getWindow().getDecorView(), ThemeResourceManager.getInstance().getString(34)));
		chooser.onSelect(126); // OK in the parent folder, where nothing is marked
		assertFalse(chooser.isFinishing());
	}

	/** The page asks for a file (as its WebView does); the user picks a source in the chooser. */
	private IntentForResult choose(ValueCallback<Uri> upload, int source) {
		((WebChromeClientImpl) shadowOf(web).getWebChromeClient()).openFileChooser(upload, "", "");
		Start.settle();
		tap(web.getContext().getString(source));
		return shadowOf(ActivityBrowser.getInstance()).getNextStartedActivityForResult();
	}

	private SslErrorHandler ssl() {
		return new SslErrorHandler() {
			@Override
			public void proceed() {
				answers.append("proceed ");
			}

			@Override
			public void cancel() {
				answers.append("cancel ");
			}
		};
	}

	private static void tap(String text) {
		Start.click(Start.find(Start.top(), text));
		Start.settle();
	}
}
