/*
 * Copies a file on a background thread through FileUtils.copyFileUnique, reporting to the layout's
 * refreshHandler. It sends message 0 before the copy, message 2 when the result is 4, and then
 * message 1.
 */
package com.uc.filemanager;

import java.io.File;

import unnamed.FileUtils;

final class FileOperationThread extends Thread {

	private FileManagerLayout layout;
	private File target;
	private String newName;
	
	public FileOperationThread(FileManagerLayout parent, File file, String newName) {
		super();
		this.layout = parent;
		this.target = file;
		this.newName = newName;
	}
	
	public final void run() {
		layout.refreshHandler.sendMessage(layout.refreshHandler.obtainMessage(0));
		byte msgCode = FileUtils.copyFileUnique(target, newName);
		
		if (4 == msgCode) {
			layout.refreshHandler.sendMessage(layout.refreshHandler.obtainMessage(2));
		}						
		layout.refreshHandler.sendMessage(layout.refreshHandler.obtainMessage(1));
	}	
}
