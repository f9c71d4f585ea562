/*
 * Wraps a file for the list with a sort key. Items order folders before files, then by the kind
 * FileTypeUtil gives the name, then by name ignoring case.
 */
package com.uc.filemanager;

import java.io.File;

import unnamed.FileTypeUtil;

public final class FileItem implements Comparable {

	/**
	 * Placeholder with no file and kind -2; the adapter returns it for the up row.
	 */
	public static final FileItem EMPTY = new FileItem();
	
	File file;
	int kind;
	private int sortKey;
	boolean marked;
	
	public FileItem() {
		marked = false;
		kind = -2;
		sortKey = 0;
	}
	
	public FileItem(File aFile) {
		marked = false;
		this.file = aFile;
		this.kind = FileTypeUtil.getFileType(file.getName());
		if (file.isDirectory()) {
			// 14<<20 is 14680064, so a folder of kind 3 gets 14680067. That key stays below any
			// file's key as long as kinds stay under 1<<20.
			this.sortKey = 14 << 20; // folder group is less than normal group.
		} else {
			this.sortKey = 15 << 20;
		}
		this.sortKey += kind;
	}
	
	public final void mark() {
		marked = true;
	}

	public final File getFile() {
		return file;
	}

	public final int getKind() {
		return kind;
	}

	@Override
	public final int compareTo(Object other) {
		int diffKind = this.sortKey - ((FileItem) other).sortKey;
		if (diffKind == 0) {
			return this.file.getName().compareToIgnoreCase(((FileItem) other).file.getName());
		} else {
			return diffKind;
		}
	}
}
