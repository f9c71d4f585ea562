/*
 * One themed row with a title, an optional description, an icon, a divider and an unread badge,
 * filled from an inflated layout. onFinishInflate finds the children and applies theme colours and
 * drawables, so the setters work only after inflation. The row's background changes colour while
 * it is pressed and enabled.
 */
package com.uc.feedback.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uc.browser.R;

import unnamed.ThemeResourceManager;

public class FeedbackItemView extends RelativeLayout {
	private View divider;
	private ImageView iconView;
	private TextView titleView;
	private TextView descView;
	private TextView unreadView;

	public FeedbackItemView(Context context) {
		super(context);
	}

	public FeedbackItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.header_text);
		descView = (TextView) findViewById(R.id.desc_view_2);
		unreadView = (TextView) findViewById(R.id.unread_view);
		iconView = (ImageView) findViewById(R.id.icon_view_3);
		divider = findViewById(R.id.divider_6);

		titleView.setTextColor(ThemeResourceManager.getInstance().getColor(379));
		descView.setTextColor(ThemeResourceManager.getInstance().getColor(380));
		iconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10152));
		divider.setBackgroundColor(ThemeResourceManager.getInstance().getColor(381));
		unreadView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10153));
		unreadView.setTextColor(ThemeResourceManager.getInstance().getColor(386));

		StateListDrawable drawable = new StateListDrawable();
		// 16842919 and 16842910 are android.R.attr.state_pressed and state_enabled, so this colour
		// applies only while the row is both pressed and enabled.
		int[] statePressed = new int[]{16842919, 16842910};
		ThemeResourceManager.getInstance();
		drawable.addState(statePressed, new ColorDrawable(ThemeResourceManager.getColor(383)));
		// An empty state set matches any state. StateListDrawable takes the first matching entry,
		// so this fallback must come after the pressed entry.
		int[] stateDefault = new int[0];
		ThemeResourceManager.getInstance();
		drawable.addState(stateDefault, new ColorDrawable(ThemeResourceManager.getColor(382)));
		setBackgroundDrawable(drawable);
	}

	public void setDesc(String desc) {
		// 0 is View.VISIBLE; the description shows once any text is set, even an empty string.
		descView.setVisibility(0);
		descView.setText(desc);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setUnread(int count) {
		// 8 is View.GONE, so a count of zero removes the badge and its space. Any other count,
		// such as 3 or a negative value, is shown as its digits.
		if (count == 0) {
			unreadView.setVisibility(8);
		} else {
			unreadView.setVisibility(0);
			unreadView.setText(String.valueOf(count));
		}
	}
}
