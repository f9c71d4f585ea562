/*
 * Filters directory listings by the adapter's extension list. A first entry of "-1" keeps only
 * folders. A null list or a folder always passes. Otherwise a file passes when its name ends with
 * any listed extension, which is a case-sensitive suffix test.
 */
package com.uc.filemanager;

import java.io.File;
import java.io.FileFilter;

final class ExtensionFileFilter implements FileFilter {

	private FileListAdapter adapter = null;

	ExtensionFileFilter(FileListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final boolean accept(File pathname) {
		boolean retval = true;
		if ((adapter.extensions != null) && ("-1".equals(adapter.extensions[0]))) {
			retval = pathname.isDirectory();
		} else if (((adapter.extensions == null) || (pathname.isDirectory()))) {
			retval = true;
		} else {
			retval = false;
			for (String extension : adapter.extensions) {
				if (pathname.getName().endsWith(extension)) {
					retval = true;
					break;
				}
			}
		}
		return retval;
	}
}
