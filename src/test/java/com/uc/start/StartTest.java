package com.uc.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.uc.browser.R;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.userguide.FirstMarketingView;
import com.uc.widget.tabbar.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start as the start command runs it: on a fresh install (the first-run flag unset) the
 * first-run consent is shown; agreeing to it brings up the home page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void firstRunShowsConsentThenHome() {
		View screen = Start.launch().get().getWindow().getDecorView();
		View consent = shown(screen, FirstMarketingView.class);
		assertNotNull(consent);
		assertNull(shown(screen, WidgetCenter.class));

		// the agree button is on the third page, as a slide to the left twice shows it
		((TabWidget) consent.findViewById(R.id.tabs)).setCurrentTab(2, true);
		Start.click(Start.find(consent, "#marketing_ok_btn"));
		Start.settle();
		assertNull(shown(screen, FirstMarketingView.class));
		assertNotNull(shown(screen, WidgetCenter.class));
	}

	private static View shown(View view, Class<?> type) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
