/*
 * On construction, starts a java.util.Timer that runs a TimerCheckTask for this object at once and
 * then every 30 ms on the timer's own thread, until cancel stops it.
 */
package com.uc.browser;

import com.uc.widget.UCCustomProgressBar;

import java.util.Timer;

public final class ProgressBarTimer {
	UCCustomProgressBar progressBar;
	private Timer timer;

	public ProgressBarTimer(UCCustomProgressBar progressBar) {
		this.progressBar = progressBar;
		if (this.timer == null) {
			this.timer = new Timer();
		}

		this.timer.schedule(new TimerCheckTask(this),  0L,  30L);
	}

	/**
	 * Cancelling drops the timer, so later calls do nothing and no method here starts it again.
	 */
	public final void cancel() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

	}

	public final void setProgressBar(UCCustomProgressBar progressBar) {
		this.progressBar = progressBar;
	}
}
