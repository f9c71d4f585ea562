package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
 * A folder on the grid: a tap opens its panel, a tap on its name renames it, and a child
 * dragged out of the panel goes back to the grid (the folder, left with one child, gives way
 * to it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderTest {
	private static final String A = "navi manager text option 1", B = "navi manager text option 2", C = "navi manager text option 3";

	@Test
	public void folderOpensRenamesAndLetsAChildOut() throws Exception {
		launch();
		WidgetCenter center = WidgetCenter.getInstance(null);
		drag(widget(A), widget(B), 0);
		touch(MotionEvent.ACTION_UP, widget(B), 0);
		Start.click(Start.find(screen, "#widget_all_edit_done"));
		BookmarkFolder folder = (BookmarkFolder) NaviManager.getInstance().getItem(0);

		Start.click(widget(folder.getTitle()));
		run(300);
		assertTrue(center.isFolderOpen());
		View panel = center.getFolderPanel();
		assertNotNull(Start.find(panel, A));
		assertNotNull(Start.find(panel, B));

		Start.click(Start.find(panel, "#home_folder_title"));
		EditText name = (EditText) Start.find(panel, "#home_folder_editor");
		name.setText("Mine");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		run(100);
		assertEquals("Mine", folder.getTitle());
		assertNotNull(widget("Mine"));
		assertEquals("Mine", reloaded().getItem(0).getTitle());

		// B long-pressed in the panel and held outside it: back on the grid, A takes the folder's place
		drag(widget(B), center.getWidgetView(), 0);
		touch(MotionEvent.ACTION_MOVE, screen, 150);
		touch(MotionEvent.ACTION_MOVE, screen, 151);
		Start.await(() -> titles(NaviManager.getInstance()).contains(B)); // after the dwell (a Timer's thread)
		touch(MotionEvent.ACTION_UP, screen, 150);
		assertFalse(center.isFolderOpen());
		assertEquals(Arrays.asList(A, C), titles(NaviManager.getInstance()).subList(0, 2));
		assertTrue(titles(NaviManager.getInstance()).contains(B));
	}
}
