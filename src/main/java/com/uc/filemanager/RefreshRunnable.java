package com.uc.filemanager;

/**
 * When run, removes the layout's hint.
 */
final class RefreshRunnable implements Runnable {

	private FileManagerLayout layout;
	
	RefreshRunnable(FileManagerLayout parent) {
		super();
		this.layout = parent;
	}
	
	@Override
	public final void run() {
		layout.removeHint();
	}
}
