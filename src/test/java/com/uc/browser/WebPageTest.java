package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A web page in a window, as a user opens and steers it: the address bar, the system WebView that
 * records the load, the progress bar, back / forward / stop, and the copy / paste menu of the
 * address field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {
	private static final String A = "http://127.0.0.1:9/a.html";
	private static final String B = "http://127.0.0.1:9/b.html";

	@Test
	public void addressBarOpensPagesThatBackForwardAndStopSteer() {
		View screen = Shell.launch();
		type(screen, A);
		WindowUCWeb window = Shell.window();
		WebView web = window.zoomView;
		assertSame(web, window.getActiveView());
		assertEquals(A, web.getUrl());
		// the window lays the page out over itself (the frame itself is the WebView provider's to set)
		assertEquals(window.getWidth(), web.getMeasuredWidth());

		View progress = screen.findViewById(R.id.WEB_PROGRESSBAR);
		shadowOf(web).getWebViewClient().onPageStarted(web, A, null);
		Start.settle();
		assertEquals(View.VISIBLE, progress.getVisibility());
		Shell.loaded(web, "A");
		assertNotEquals(View.VISIBLE, progress.getVisibility());

		type(screen, B);
		Shell.loaded(web, "B");
		Start.key(KeyEvent.KEYCODE_BACK);
		assertEquals(A, web.getUrl());
		// the menu's forward button
		menuButton(R.id.right_button);
		assertEquals(B, web.getUrl());

		// the menu's stop button ends the load under way
		shadowOf(web).getWebViewClient().onPageStarted(web, B, null);
		menuButton(R.id.center_button);
		assertEquals(false, window.isLoading());

		Start.key(KeyEvent.KEYCODE_BACK);
		Start.key(KeyEvent.KEYCODE_BACK);
		assertTrue(window.isWidgetActive());
	}

	@Test
	public void addressFieldCopiesAndPastesThroughTheAppMenu() {
		type(Shell.launch(), null);
		UCEditText field = (UCEditText) Start.top().findFocus();
		field.setText("hello world");
		field.setSelection(0, 5);
		pick(field, android.R.id.copy);
		field.setSelection(field.length());
		pick(field, android.R.id.paste);
		assertEquals("hello worldhello", field.getText().toString());
		pick(field, android.R.id.selectAll);
		assertEquals(field.length(), field.getSelectionEnd() - field.getSelectionStart());
	}

	/** Opens the address panel from the address bar's icon and, given an address, enters it. */
	static void type(View screen, String url) {
		Shell.touch(screen, 16, 24);
		Start.run(500);
		if (url != null) {
			TextView field = (TextView) Start.top().findFocus();
			field.setText(url);
			Start.key(KeyEvent.KEYCODE_ENTER);
		}
	}

	private static void menuButton(int id) {
		Start.key(KeyEvent.KEYCODE_MENU);
		assertTrue(Start.top().findViewById(id).isShown()); // the menu's toolbar row, as the user sees it
		Start.click(Start.top().findViewById(id));
		Start.run(500);
	}

	/** A long press on the field, then the item of the menu it shows. */
	private static void pick(UCEditText field, int item) {
		field.performLongClick();
		Start.settle();
		android.widget.ListView list = find(Start.top());
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemIdAtPosition(i) == item) {
				list.performItemClick(list.getChildAt(i), i, item);
			}
		}
		Start.settle();
	}

	private static android.widget.ListView find(View view) {
		if (view instanceof android.widget.ListView) {
			return (android.widget.ListView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.widget.ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}
