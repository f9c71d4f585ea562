/*
 * Builds a per-host count of navigation bookmarks for upload and keeps it in a static buffer
 * between runs. collectDialUrls runs only when a configured day interval has passed since the
 * stored stat time; it walks NaviManager's root items, tallies hosts with incrementCount and
 * writes the tally into the buffer. takePendingUpload turns the buffer into a StatLogger record
 * and empties it. savePending and loadPending keep the buffer in the StatDialUrlData file under
 * StatLogger.statDir, with a version string ahead of the data.
 */
package unnamed;

import android.content.Context;

import com.uc.platform.PlatformPrefs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public final class DialUrlStats
{
	/**
	 * collectDialUrls clears this buffer before counting, while loadPending appends to whatever it
	 * already holds.
	 */
	private static StringBuffer pendingData;

	static {
		DialUrlStats.pendingData = new StringBuffer();
	}

	/**
	 * Values are boxed Integers: a first sighting stores 1 and each later one stores the old value
	 * plus one, so a host seen three times maps to 3.
	 */
	private static void incrementCount(final Hashtable hashtable, final String s) {
		if (hashtable.containsKey(s)) {
			hashtable.put(s, ((Integer)hashtable.get(s)).intValue() + 1);
		}
		else {
			hashtable.put(s, 1);
		}
	}

	/**
	 * Null items and items carrying attribute 1, 2 or 8192 are left out of the count.
	 */
	private static boolean isCountable(final BookmarkItem bookmarkItem) {
		return bookmarkItem != null && !bookmarkItem.hasAttribute(1) && !bookmarkItem.hasAttribute(2) && !bookmarkItem.hasAttribute(8192);
	}

	/**
	 * Returns null when nothing is pending; otherwise the buffer goes to StatLogger.buildRecord
	 * and is then emptied, so each batch is taken once.
	 */
	public static Object[] takePendingUpload() {
		if (DialUrlStats.pendingData.length() <= 0) {
			return null;
		}
		final Object[] buildUploadArray = StatLogger.buildRecord(DialUrlStats.pendingData.toString(), "dial_url_upload");
		DialUrlStats.pendingData.setLength(0);
		return buildUploadArray;
	}

	public static void collectDialUrls() {
		final Context appContext = com.google.android.gcm.AppUtils.appContext;
		final int dialUrlUpdateInterval = Constants.dialUrlUpdateInterval;
		boolean b = false;
		if (dialUrlUpdateInterval > 0 && dialUrlUpdateInterval <= 30) {
			// Only intervals from 1 to 30 enable counting. With interval 7 and stored time T,
			// counting runs once the clock passes T + 604800000 ms, and a stored time of 0 or less
			// runs it at once. The long literals keep 30 days (2592000000 ms) from overflowing
			// int.
			final long dialUrlStatTime = PlatformPrefs.getDialUrlStatTime(appContext);
			// interval is in days
			b = (dialUrlStatTime <= 0L || dialUrlUpdateInterval * 24L * 3600L * 1000L + dialUrlStatTime < System.currentTimeMillis());
		}
		if (!b) {
			return;
		}
		final Context appContext2 = com.google.android.gcm.AppUtils.appContext;
		// Clearing here drops any earlier batch that was never taken.
		DialUrlStats.pendingData.setLength(0);
		final ArrayList rootItems = NaviManager.getInstance().getRootItems();
		final Hashtable hashtable = new Hashtable();
		try {
			for (int i = 0; i < rootItems.size(); ++i) {
				final BookmarkItem bookmarkItem = (BookmarkItem)rootItems.get(i);
				// Visible folders contribute their direct children only; a folder that is not
				// visible falls to the else branch, where isCountable judges the folder itself.
				if (bookmarkItem != null && bookmarkItem instanceof BookmarkFolder && bookmarkItem.isVisibleItem()) {
					final ArrayList<BookmarkItem> children = ((BookmarkFolder)bookmarkItem).getChildren();
					for (int j = 0; j < children.size(); ++j) {
						final BookmarkItem bookmarkItem2 = children.get(j);
						if (isCountable(bookmarkItem2)) {
							incrementCount(hashtable, LinkUtil.hostOf(bookmarkItem2.getUrl()));
						}
					}
				}
				else if (bookmarkItem != null && isCountable(bookmarkItem)) {
					incrementCount(hashtable, LinkUtil.hostOf(bookmarkItem.getUrl()));
				}
			}
		}
		catch (Throwable t) {
			// A failure drops the partial tally and leaves the buffer empty, but the finally block
			// still stamps the stat time, so the next attempt waits a full interval.
			return;
		}
		finally {
			PlatformPrefs.setDialUrlStatTime(appContext2, System.currentTimeMillis());
		}
		// The output is '(' then 'host,count;' for each host then ')', e.g. (a,2;b,1;), with hosts
		// in Hashtable order, which is unspecified.
		if (!hashtable.isEmpty()) {
			DialUrlStats.pendingData.append('(');
			final Iterator<String> iterator = (Iterator<String>)hashtable.keySet().iterator();
			while (iterator.hasNext()) {
				final String s = iterator.next();
				final int intValue = (Integer)hashtable.get(s);
				if (intValue != 0) {
					DialUrlStats.pendingData.append(s).append(",").append(intValue).append(";");
				}
			}
			DialUrlStats.pendingData.append(')');
		}
	}

	/**
	 * The first UTF string, the version written by savePending, is read and discarded and the
	 * second is appended. A missing file or a read error appends nothing.
	 */
	public static void loadPending() {
		final File file = new File(StatLogger.statDir + "StatDialUrlData");
		if (!file.exists()) {
			return;
		}
		FileInputStream fileInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			final FileInputStream fileInputStream2 = new FileInputStream(file);
			fileInputStream = fileInputStream2;
			dataInputStream = new DataInputStream(fileInputStream2);
			dataInputStream.readUTF();
			pendingData.append(dataInputStream.readUTF());
		}
		catch (Exception ex) {
			return;
		}
		finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				}
				catch (Exception ex2) {}
			}
			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				}
				catch (Exception ex3) {}
			}
		}
	}

	/**
	 * Replaces any earlier file with the version and the buffer as two writeUTF strings, each
	 * limited to 65535 encoded bytes; the buffer is not cleared and errors are swallowed.
	 */
	public static void savePending() {
		final File file = new File(StatLogger.statDir + "StatDialUrlData");
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fileOutputStream = null;
		DataOutputStream dataOutputStream = null;
		try {
			final FileOutputStream fileOutputStream2 = new FileOutputStream(file);
			fileOutputStream = fileOutputStream2;
			dataOutputStream = new DataOutputStream(fileOutputStream2);
			dataOutputStream.writeUTF(BrowserController.fullVersion);
			dataOutputStream.writeUTF(DialUrlStats.pendingData.toString());
		}
		catch (Exception ex) {
			return;
		}
		finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				}
				catch (Exception ex2) {}
			}
			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				}
				catch (Exception ex3) {}
			}
		}
	}
}
