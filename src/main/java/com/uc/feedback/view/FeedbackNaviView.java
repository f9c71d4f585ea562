/*
 * Builds the feedback entry screen: a title bar over two themed rows. Each row comes from the same
 * layout and gets its own title and click listener. While building, it reports "_ffrom" as 1 or 2
 * depending on isFeedbackEnabled. When local feedback has been committed and the network is
 * connected, it reports "_fchef" and starts a FeedbackFetchThread. Both constructors run this, so
 * each new instance repeats the reports. Back with a listener set navigates with -1.
 */
package com.uc.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.UCTitleBar;
import com.uc.platform.PlatformPrefs;

import unnamed.FeedbackFetchThread;
import unnamed.NetworkUtils;
import unnamed.StatsReporter;
import unnamed.ThemeResourceManager;

public class FeedbackNaviView extends LinearLayout {
	FeedbackActionListener listener;
	private Context context;
	private UCTitleBar titleBar;

	public FeedbackNaviView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public FeedbackNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		setOrientation(1);
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(384));

		titleBar = new UCTitleBar(context);
		titleBar.setText(ThemeResourceManager.getInstance().getString(365));
		titleBar.setOnClickListener(new NaviPrevClickListener(this));
		addView(titleBar,
				new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.web_view_zoom_top_offset)));

		// The row is inflated with a null parent, so its size comes only from the layout params
		// passed to addView below.
		FeedbackItemView item1 = (FeedbackItemView) LayoutInflater.from(context).inflate(R.layout.feedback_navi_view_item1, null);
		item1.setTitle(ThemeResourceManager.getInstance().getString(367));
		item1.setOnClickListener(new NaviFirstClickListener(this));
		addView(item1, new LayoutParams(LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.feedback_navi_view_dimen)));

		FeedbackItemView item2 = (FeedbackItemView) LayoutInflater.from(context).inflate(R.layout.feedback_navi_view_item1, null);
		item2.setTitle(ThemeResourceManager.getInstance().getString(366));
		item2.setOnClickListener(new NaviSecondClickListener(this));
		addView(item2, new LayoutParams(LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.feedback_navi_view_dimen)));

		if (BrowserController.getInstance().isFeedbackEnabled()) {
			StatsReporter.reportFeedbackText("_ffrom", "1");
		} else {
			StatsReporter.reportFeedbackText("_ffrom", "2");
		}

		if (PlatformPrefs.isFeedbackLocalCommitted() && NetworkUtils.isNetworkConnected()) {
			StatsReporter.reportFeedbackCount("_fchef");
			// The thread is started without keeping a reference, so nothing here waits for it or
			// stops it.
			new FeedbackFetchThread().start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean done = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Without a listener, the case falls through to default, and the superclass
				// handles back.
				if (listener != null) {
					listener.onNavigate(-1);
					break;
				}
			default:
				done = super.onKeyDown(keyCode, event);
		}
		return done;
	}

	public void setOnFeedbackClickListener(FeedbackActionListener listener) {
		this.listener = listener;
	}
}
