package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.start.Start;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BookmarkFolder;
import unnamed.NaviManager;

/**
 * Edit mode as a user drives it: a long press starts it; a widget held partly over another
 * swaps with it, one dropped on another makes a folder, × deletes; Done and Back leave it, and
 * the grid is saved for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditModeTest {
	private static final String A = "navi manager text option 1", B = "navi manager text option 2", C = "navi manager text option 3";

	@Test
	public void longPressEditsTheGridAndLeavingSavesIt() throws Exception {
		launch();
		WidgetCenter center = WidgetCenter.getInstance(null);
		HomeWidget a = widget(A), b = widget(B), c = widget(C);

		// C held on A's edge (under 60% covered) for the dwell: they swap
		drag(c, a, -35);
		Start.await(() -> titles(NaviManager.getInstance()).subList(0, 3).equals(Arrays.asList(C, B, A))); // after the dwell (a Timer's thread)
		touch(MotionEvent.ACTION_UP, a, -35);
		assertTrue(center.isExpanded());
		assertEquals(Arrays.asList(C, B, A), titles(NaviManager.getInstance()).subList(0, 3));

		// A dropped right on B: a folder of the two in B's place
		drag(a, b, 0);
		touch(MotionEvent.ACTION_UP, b, 0);
		BookmarkFolder folder = (BookmarkFolder) NaviManager.getInstance().getItem(1);
		assertEquals(Arrays.asList(A, B), Arrays.asList(folder.getChild(0).getTitle(), folder.getChild(1).getTitle()));

		// × on C deletes it at once
		Start.click(Start.find(c, "#home_grid_cancel"));
		assertNull(widget(C));

		Start.click(Start.find(screen, "#widget_all_edit_done"));
		assertFalse(center.isExpanded());
		assertEquals(titles(NaviManager.getInstance()), titles(reloaded()));
		assertEquals(folder.getTitle(), reloaded().getItem(0).getTitle());

		// Back leaves edit mode too
		drag(widget(folder.getTitle()), center, 0);
		touch(MotionEvent.ACTION_UP, center, 0);
		assertTrue(center.isExpanded());
		key(screen, KeyEvent.KEYCODE_BACK);
		assertFalse(center.isExpanded());
	}
}
