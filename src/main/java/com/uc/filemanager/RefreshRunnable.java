package com.uc.filemanager;

/**
 * When run, calls layout.runDelayedAction.
 */
final class RefreshRunnable implements Runnable {

	private FileManagerLayout layout;
	
	RefreshRunnable(FileManagerLayout parent) {
		super();
		this.layout = parent;
	}
	
	@Override
	public final void run() {
		layout.runDelayedAction();
	}
}
