package unnamed;

import static org.junit.Assert.*;

import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.UCEditText;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The clipboard panel of a text field: lists the copied texts newest first, a tap pastes one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipboardHistoryTest {

	@Test
	public void listsAndPastes() {
		ActivityBrowser activity = Start.launchHome().get();
		ClipboardModule.saveText("first copy");
		ClipboardModule.setClipboardText("copied elsewhere");
		UCEditText field = new UCEditText(activity);
		// The field's context menu item "clipboard" (ActivityWithUCMenu) sends this.
		AppContext.dispatcher.post(StatKeys.MSG_SHOW_CLIPBOARD, 0, 0, field);
		Start.settle();
		View panel = Start.top();
		View newest = Start.find(panel, "copied elsewhere");
		View first = Start.find(panel, "first copy");
		assertTrue(((View) newest.getParent()).getTop() < ((View) first.getParent()).getTop());
		Start.click(first);
		Start.settle();
		assertEquals("first copy", field.getText().toString());
	}
}
