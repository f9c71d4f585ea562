package com.uc.browser;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading-page tail inflates its layout from the app's resources and shows the text it is given. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPageTailTest {

	@Test
	public void showsTextAndFadesIt() {
		ViewReadingPageTail tail = new ViewReadingPageTail(RuntimeEnvironment.getApplication());
		tail.setTextColor(0xFF336699);
		tail.setText("next page");
		tail.setAlpha(0x80);

		TextView text = (TextView) tail.findViewById(R.id.reading_page_tail_text);
		assertEquals("next page", text.getText().toString());
		assertEquals(0x80336699, text.getCurrentTextColor());
	}
}
