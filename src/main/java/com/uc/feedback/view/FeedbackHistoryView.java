/*
 * Builds in code a vertical screen with a title bar above a list of past feedback threads.
 * setOnFeedbackClickListener keeps the listener for the back key and also gives it to the list
 * adapter, so item callbacks reach the same listener. Back with a listener set navigates with -3.
 */
package com.uc.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.uc.browser.R;

import com.uc.browser.UCTitleBar;

import unnamed.ThemeResourceManager;

public class FeedbackHistoryView extends LinearLayout {
	FeedbackActionListener listener;
	private FeedbackHistoryAdapter adapter;
	private ListView listView;
	private Context context;
	private UCTitleBar titleBar;

	public FeedbackHistoryView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public FeedbackHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// 1 is LinearLayout.VERTICAL, so the title bar stacks above the list.
		setOrientation(1);
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(384));

		titleBar = new UCTitleBar(context);
		titleBar.setText(ThemeResourceManager.getInstance().getString(366));
		titleBar.setOnClickListener(new HistoryBackClickListener(this));
		// The title bar height is the same dimension resource FeedbackNaviView uses for its title
		// bar.
		addView(titleBar,
				new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.web_view_zoom_top_offset)));

		listView = new ListView(getContext());
		adapter = new FeedbackHistoryAdapter(getContext());
		listView.setAdapter(adapter);
		// A divider height of zero removes the gaps between rows.
		listView.setDividerHeight(0);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(listView, lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean done = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Without a listener, the case falls through to default, and the superclass
				// handles back.
				if (listener != null) {
					listener.onNavigate(-3);
					break;
				}
			default:
				done = super.onKeyDown(keyCode, event);
		}
		return done;
	}

	public void setOnFeedbackClickListener(FeedbackActionListener listener) {
		this.listener = listener;
		// Both constructors create the adapter in initViews, so the listener is passed on whenever
		// this method is called.
		if (adapter != null) {
			adapter.setCallback(listener);
		}
	}
}
