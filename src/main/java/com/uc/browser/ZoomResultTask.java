/*
 * Posted by ZoomInvokeTask to the view's queue to hand its flag to showCopyMenu.
 */
package com.uc.browser;

final class ZoomResultTask implements Runnable {
	private ZoomInvokeTask task;

	private boolean success;

	ZoomResultTask(ZoomInvokeTask task, boolean success) {
		this.task = task;
		this.success = success;
	}

	@Override
	public final void run() {
		task.callback.showCopyMenu(success);
	}
}
