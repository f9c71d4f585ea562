/*
 * Shows a live camera preview, takes a photo and displays it for review. onResume inflates the
 * layout, creates a CameraController on the SurfaceView, wires four buttons, sizes the preview to
 * 4:3, opens the session, and then either restarts the preview or shows the kept bitmap. The
 * controller calls back through onShutter and onPictureTaken, and the latter swaps in the new
 * bitmap and switches the screen to review mode. showingPreview is captured in onPause so the next
 * resume returns to the same mode. An accelerometer listener is registered in onCreate and removed
 * in onDestroy.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.TabManager2;
import unnamed.ThemeResourceManager;

public class ActivityCamera extends Activity implements CameraListener {
	/**
	 * Replaced with a new controller on every onResume and closed in onPause.
	 */
	CameraController controller;
	/**
	 * Taken from the "file_maxlength" intent extra; -1 when the extra or the intent is absent.
	 */
	int maxLength = -1;

	/**
	 * The last captured photo; onPictureTaken recycles the previous one before replacing it.
	 */
	Bitmap bitmap;
	/**
	 * True after onCreate. onPause overwrites it with whether the session was previewing, and
	 * onResume uses it to choose between preview and review.
	 */
	private boolean showingPreview;

	/**
	 * Chooses the onShutter behaviour: autofocus when true, restart the preview when false.
	 */
	boolean useShutter = true;
	
	private SensorManager sensorManager = null;
	private Sensor sensor = null;  
	private SensorEventListener sensorListener = null;
	
	private void showBitmap() {
		final ImageView backgroundImage = (ImageView) findViewById(R.id.imageView1);
		backgroundImage.setImageBitmap(bitmap);
	}

	/**
	 * Switches to review mode: photo shown, preview hidden, retake and cancel visible. The shot
	 * button and size title appear only when a bitmap exists.
	 */
	private void updateViewState() {
		final View backgroundImage = findViewById(R.id.imageView1);
		final View previewView = findViewById(R.id.preview);
		final View buttonShot = findViewById(R.id.button_shot);
		final View buttonRet = findViewById(R.id.button_retake);
		final View buttonCancel = findViewById(R.id.button_cancel);
		final View buttonShotOff = findViewById(R.id.button_shot_off);
		backgroundImage.setVisibility(View.VISIBLE);
		previewView.setVisibility(View.GONE);
		buttonRet.setVisibility(View.VISIBLE);
		buttonCancel.setVisibility(View.VISIBLE);
		buttonShotOff.setVisibility(View.GONE);
		if (bitmap != null) {
			buttonShot.setVisibility(View.VISIBLE);
			buttonShot.setFocusable(true);
			buttonShot.setFocusableInTouchMode(true);
			buttonShot.requestFocus();
			buttonShot.requestFocusFromTouch();
			int photoSize = 0;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The JPEG is compressed only to measure its size. For example, 153600 bytes at
			// quality 80 gives 153600/1024 = 150, and a 640x480 photo gives the title text "…
			// 150KB …640*480". If compression fails, the size stays 0.
			if( bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) ) {
				byte[] bs =out.toByteArray();
				if(bs !=null) {
					photoSize = bs.length/1024;
				}
			}
			try {
				out.close();
			} catch (IOException e) {
				;
			}
	        
			String info = String.format(
	                    new StringBuffer()
	                            .append(ThemeResourceManager.getInstance().getString(56))
	                            .append(" %dKB ")
	                            .append(ThemeResourceManager.getInstance().getString(55))
	                            .append("%d*%d").toString(),
	                    new Object[] { photoSize, bitmap.getWidth(),
	                            bitmap.getHeight() });
			((TextView) findViewById(R.id.title)).setText(info);
		} else {
			buttonShot.setVisibility(View.GONE);
			((TextView) findViewById(R.id.title)).setText(ThemeResourceManager.getInstance().getString(59));
		}
	}

	/**
	 * Reads the stored count, adds one, passes it through TabManager2.normalizeCount and commits
	 * it synchronously under the same key.
	 */
	static void incrementPhotoCount(ActivityCamera camera) {
		SharedPreferences sharedPreferences = camera.getSharedPreferences("NUMBERPHOTOCAPTURED", 0);
		TabManager2.getInstance();
		int count = TabManager2.normalizeCount(sharedPreferences.getInt("NUMBERPHOTOCAPTURED", 0) + 1);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("NUMBERPHOTOCAPTURED", count);
		editor.commit();
	}
	
	/**
	 * Switches to live-preview mode: preview visible, photo hidden, shot-off and retake buttons
	 * shown, with focus on shot-off.
	 */
	final void showRetakeState() {
		final View backgroundImage = findViewById(R.id.imageView1);
		final View previewView = findViewById(R.id.preview);
		final View buttonShot = findViewById(R.id.button_shot);
		final View buttonRet = findViewById(R.id.button_retake);
		final View buttonCancel = findViewById(R.id.button_cancel);
		final View buttonShotOff = findViewById(R.id.button_shot_off);
		backgroundImage.setVisibility(View.GONE);
		previewView.setVisibility(View.VISIBLE);
		buttonShot.setVisibility(View.GONE);
		buttonRet.setVisibility(View.VISIBLE);
		buttonCancel.setVisibility(View.GONE);
		buttonShotOff.setVisibility(View.VISIBLE);
		buttonShotOff.setFocusable(true);
		buttonShotOff.setFocusableInTouchMode(true);
		buttonShotOff.requestFocus();
		buttonShotOff.requestFocusFromTouch();
		((TextView) findViewById(R.id.title)).setText(ThemeResourceManager.getInstance().getString(60));
	}

	/**
	 * Hides all four buttons without changing the preview or image visibility.
	 */
	static void hideAllButtons(ActivityCamera camera) {
		final View buttonShot = camera.findViewById(R.id.button_shot);
		final View buttonRet = camera.findViewById(R.id.button_retake);
		final View buttonCancel = camera.findViewById(R.id.button_cancel);
		final View buttonShotOff = camera.findViewById(R.id.button_shot_off);
		buttonShot.setVisibility(View.GONE);
		buttonRet.setVisibility(View.GONE);
		buttonCancel.setVisibility(View.GONE);
		buttonShotOff.setVisibility(View.GONE);
	}

	/**
	 * Fits a 4:3 frame inside the display using integer math. 800x480 gives 800/4=200 ≥ 160, so
	 * the width becomes 640 (640x480). 480x800 falls to the last branch, so the height becomes 640
	 * (480x640). 600x700 gives 175 < 200, so the width becomes 525 (525x700).
	 */
	private void adjustPreviewSize() {
		Display disp = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = disp.getWidth();
		int height = disp.getHeight();
		// size the preview frame to a 4:3 (or 3:4) aspect ratio within the display
		if (width / 4 >= height / 3) {
			width = (height << 2) / 3;
		} else if (width >= height) {
			height = width * 3 / 4;
		} else if (height / 4 < width / 3) {
			width = height * 3 / 4;
		} else {
			height = (width << 2) / 3;
		}
		LinearLayout frame = (LinearLayout) findViewById(R.id.camera_holder);
		// The holder's layout params must be RelativeLayout params, so the holder must sit in a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		params.width = width;
		params.height = height;
		frame.setLayoutParams(params);
	}

	@Override
	public final void onShutter() {
		if (useShutter ) {
			controller.getSession().requestAutoFocus();
		} else {
			controller.getSession().startPreview();
		}
	}

	@Override
	public final void onPictureTaken(Bitmap bitmap) {
		if (this.bitmap != null) {
			ImageView backgroundImage = (ImageView) findViewById(R.id.imageView1);
			// The ImageView is cleared before recycling so it never draws a recycled bitmap.
			backgroundImage.setImageDrawable(null);
			this.bitmap.recycle();
			this.bitmap = null;
			System.gc();
		}
		this.bitmap = bitmap;
		showBitmap();
		updateViewState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A request 86 that ends with RESULT_OK closes this activity with RESULT_FIRST_USER.
		if (requestCode == 86
				&& resultCode == Activity.RESULT_OK) {
			setResult(RESULT_FIRST_USER);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The display size may have changed, so the frame is resized and the photo is set again.
		adjustPreviewSize();
		showBitmap();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		if(sensorManager != null) {
		// The accelerometer is sampled at game rate; the listener is removed in onDestroy.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorListener = new SensorOrientationListener(this);
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		// These window settings must come before setContentView, which runs later in onResume.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bitmap = null;
		showingPreview = true;
		Intent intent = getIntent();
		if (intent != null) {
			maxLength = intent.getIntExtra("file_maxlength", -1);
		}
	}

	@Override
	protected void onDestroy() {
		this.bitmap = null;
		// Unregisters only when all three were set, then clears them so the unregister runs at
		// most once.
		if(sensorManager != null && sensor != null && sensorListener != null ) {
			sensorManager.unregisterListener(sensorListener, sensor);
			sensorManager = null;
			sensorListener = null;
			sensor = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The preview state must be read before close, which releases the camera for other apps.
		showingPreview = controller.getSession().isPreviewing();
		controller.getSession().close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout, controller and button listeners are rebuilt on every resume, so no view
		// reference survives a pause.
		setContentView(R.layout.camera);
		controller = CameraController.create((SurfaceView) findViewById(R.id.preview), this);
		ThemeResourceManager resManager = ThemeResourceManager.getInstance();
		Button button = (Button) findViewById(R.id.button_retake);
		button.setText(ThemeResourceManager.getInstance().getString(54));
		button.setBackgroundDrawable(resManager.getDrawable2(10379));
		button.getBackground().setAlpha(200);
		button.setOnClickListener(new CameraCancelListener(this));

		button = (Button) findViewById(R.id.button_shot);
		button.setText(ThemeResourceManager.getInstance().getString(61));
		button.setBackgroundDrawable(resManager.getDrawable2(10381));
		button.getBackground().setAlpha(200);
		button.setOnClickListener(new CameraCaptureListener(this));

		button = (Button) findViewById(R.id.button_shot_off);
		button.setText(ThemeResourceManager.getInstance().getString(58));
		button.setBackgroundDrawable(resManager.getDrawable2(10380));
		button.getBackground().setAlpha(200);
		button.setOnClickListener(new CameraCloseListener(this));

		button = (Button) findViewById(R.id.button_cancel);
		button.setText(ThemeResourceManager.getInstance().getString(57));
		button.setBackgroundDrawable(resManager.getDrawable2(10380));
		button.getBackground().setAlpha(200);
		button.setOnClickListener(new CameraButtonListener(this));
		adjustPreviewSize();
		// If the camera cannot open or the preview cannot start, the activity finishes with
		// RESULT_FIRST_USER. Otherwise it restores the mode saved in onPause.
		if (!controller.getSession().open()) {
			setResult(RESULT_FIRST_USER);
			finish();
		} else if (showingPreview) {
			if (!controller.getSession().startPreview()) {
				setResult(RESULT_FIRST_USER);
				finish();
				return;
			}
			showRetakeState();
		} else {
			showBitmap();
			updateViewState();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
