package com.uc.userguide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A start after the consent was shown once (its flag stored) goes straight to the home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NextStartTest {

	@Test
	public void noConsentOnceShown() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("open_first_marketing", 2).commit();
		View screen = Start.launch().get().getWindow().getDecorView();
		assertNull(Start.find(screen, "#marketing_ok_btn"));
		assertNotNull(Start.find(screen, "#widget_view"));
	}
}
