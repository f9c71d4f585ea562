/*
 * Shows and hides a loading view in response to two messages registered in the constructor. The
 * view is built on the first show and pushed onto the navigator; hide pops it, stops its animation
 * and drops it, so the next show builds a fresh one.
 */
package unnamed;

import android.os.Message;

import com.uc.browser.init.ViewInitialLoading;

public final class InitialLoadingHandler extends AppContext {
	private ViewInitialLoading loadingView;

	public InitialLoadingHandler() {
		registerMessage(MessageIds.SHOW_INITIAL_LOADING);
		registerMessage(MessageIds.HIDE_INITIAL_LOADING);
	}

	/**
	 * The loading view's key listener: every key is consumed while it shows.
	 */
	@Override
	public boolean onKeyPressed(int keyCode) {
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == MessageIds.SHOW_INITIAL_LOADING) {
			if (loadingView == null) {
				loadingView = new ViewInitialLoading(context, this);
				loadingView.showHint();
				loadingView.startAnimation();
			}

			// The push runs on every show message, even when the view already existed from an
			// earlier show.
			navigator.pushView(loadingView, null);
		} else if (msg.what == MessageIds.HIDE_INITIAL_LOADING) {
			if (loadingView != null) {
				navigator.popView(loadingView);
				loadingView.stopAnimation();
				loadingView = null;
			}
		}
	}
}
