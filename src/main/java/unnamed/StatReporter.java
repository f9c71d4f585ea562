package unnamed;

import com.uc.browser.SearchHistory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Counts events into StatLogger tables, persists them under "datastat", and uploads them once
 * enough events or enough time have built up.
 */
public final class StatReporter
{
	static byte reporting;
	static int eventCount;
	static long lastReportTime;
	private static String[] endpoints;

	static {
		StatReporter.reporting = 0;
		StatReporter.eventCount = 0;
		StatReporter.lastReportTime = System.currentTimeMillis();
		StatReporter.endpoints = new String[] { "m8mN0vXrudKNzozRr+34ytSB2cqd", "ndiP1q/79NCL28fQ7uOtn97KnQ==" };
	}

	/**
	 * The leading count is either a plain integer or, when it contains a dot, a version resolved
	 * by CacheFiles.matchVersion. A null or non-numeric count, or a -1 match, returns before any
	 * table is touched. Loaded entries get a zeroed second slot.
	 */
	public static final void readStats(final DataInputStream dataInputStream) throws IOException {
		int n = 0;
		try {
			final String utf = dataInputStream.readUTF();
			if (utf == null || -1 == utf.indexOf(".")) {
				n = Integer.valueOf(utf);
			}
			else {
				n = CacheFiles.matchVersion(utf);
				if (-1 == n) {
					return;
				}
			}
		}
		catch (Exception ex) {
			return;
		}
		final int length = StatLogger.statTables.length;
		int n2;
		if (n > length) {
			n2 = length;
		}
		else {
			n2 = n;
		}
		final int n3 = n - length;
		for (int i = 0; i < n2; ++i) {
			for (int n4 = dataInputStream.readInt(), j = 0; j < n4; ++j) {
				final Hashtable hashtable = (Hashtable)StatLogger.statTables[i];
				final String utf2 = dataInputStream.readUTF();
				final int[] array = new int[2];
				final int int1 = dataInputStream.readInt();
				array[0] = int1;
				array[1] = 0;
				hashtable.put(utf2, array);
				// Only the first three tables add to eventCount, as in countEvent.
				if (i < 3) {
					StatReporter.eventCount += int1;
				}
			}
			// Table 1 is followed by the report time and two BrowserController counters.
			// writeStats must keep the same order.
			if (i == 1) {
				StatReporter.lastReportTime = dataInputStream.readLong();
				BrowserController.linkCount = dataInputStream.readInt();
				BrowserController.mailCount = dataInputStream.readInt();
			}
		}
		if (n3 > 0) {
			// skip tables this version does not know
			for (int k = 0; k < n3; ++k) {
				for (int n6 = dataInputStream.readInt(), l = 0; l < n6; ++l) {
					dataInputStream.readUTF();
					dataInputStream.readInt();
				}
			}
		}
	}

	/**
	 * The layout is the table count as UTF text, then for each table its size and its key/count
	 * pairs. Only the first int of each entry is stored.
	 */
	private static void writeStats(final DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeUTF(String.valueOf(StatLogger.statTables.length));
		synchronized (StatCollector.class) {
		for (int i = 0; i < StatLogger.statTables.length; ++i) {
			final Hashtable hashtable = (Hashtable)StatLogger.statTables[i];
			dataOutputStream.writeInt(hashtable.size());
			final Enumeration<String> enumeration = (Enumeration<String>)hashtable.keys();
			while (enumeration.hasMoreElements()) {
				final String s = enumeration.nextElement();
				final int[] array = (int[])hashtable.get(s);
				dataOutputStream.writeUTF(s);
				dataOutputStream.writeInt(array[0]);
			}
			if (i == 1) {
				dataOutputStream.writeLong(StatReporter.lastReportTime);
				dataOutputStream.writeInt(BrowserController.linkCount);
				dataOutputStream.writeInt(BrowserController.mailCount);
			}
		}
		}
	}

	public static final synchronized void recordStat(final String s, final int n) {
		countEvent(s, n);
	}

	public static final synchronized void recordTagged(final String str, final String str2) {
		if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(str2)) {
			final String normalizeUrl = com.google.android.gcm.a.u(str);
			final int index = normalizeUrl.indexOf(':');
			String substring = normalizeUrl;
			if (index != -1) {
				substring = normalizeUrl.substring(0, index);
			}
			recordStat(StringUtils.concat(substring, "@", str2), 3);
		}
	}

	/**
	 * A ReportThread starts when stats are enabled and either at least 50 events and more than
	 * 300000 ms (5 min) have passed, or at least one event and more than 86400000 ms (1 day) have
	 * passed. reporting stays 1 until that thread ends, so later calls return false.
	 */
	public static final boolean shouldReport() {
		if (1 != StatReporter.reporting) {
			AppConfig.load();
			if (AppConfig.isStatEnabled()) {
				StatReporter.reporting = 1;
				final long n = System.currentTimeMillis() - StatReporter.lastReportTime;
				if ((StatReporter.eventCount < 50 || n <= 300000L) && (n <= 86400000L || StatReporter.eventCount <= 0)) {
					StatReporter.reporting = 0;
					return false;
				}
				new ReportThread().start();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the reply starts with 0x5E and its fourth and fifth bytes are 0xCC
	 * and 0x01. Any exception yields false.
	 */
	private static boolean send(final String s, final String s2, final byte[] array) {
		OutputStream outputStream = null;
		boolean b = false;
		HttpResult create = null;
		try {
			create = (HttpResult) ConnectionFactory.open(s2 + StringUtils.buildUrl(s) + "/?dataver=pb");
			if (create != null) {
				create.removeHeader("POST");
				final OutputStream openOutputStream = create.openOutputStream();
				outputStream = openOutputStream;
				openOutputStream.write(array);
				openOutputStream.close();
				create.execute();
				// The stream is already closed, so clearing it keeps the finally block from
				// closing it again.
				outputStream = null;
				DataInputStream openDataInput = null;
				try {
					openDataInput = create.openDataInput();
					// accepted reply: 0x5E, two skipped bytes, 0xCC, 0x01
					if (openDataInput.readByte() == 94) {
						openDataInput.skip(2L);
						b = (openDataInput.readByte() & 0xFF) == 0xCC && openDataInput.readByte() == 1;
					}
					else {
						b = false;
					}
				}
				catch (Throwable t) {
					b = false;
				}
				finally {
					StringUtils.closeQuietly((InputStream)openDataInput);
				}
			}
			else {
				b = false;
			}
		}
		catch (Throwable t) {}
		finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				}
				catch (IOException ex) {}
			}
			if (create != null) {
				create.close();
			}
		}
		return b;
	}

	/**
	 * Two passes: the supplement report is serialized, then it is wrapped in a binary report and
	 * written length-prefixed after a 16-byte header.
	 */
	private static final byte[] buildPayload(final boolean b) {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		RecordInfo fields = null;
		byte[] byteArray = null;
		try {
			fields = Constants.buildStatRecord(b);
			PageLoader.writeFields(dataOutputStream, fields);
			byteArray = byteArrayOutputStream.toByteArray();
		} catch (IOException ex2) {
		} finally {
			try {
				byteArrayOutputStream.close();
			} catch (IOException ex3) {
			}
			try {
				dataOutputStream.close();
			} catch (IOException ex4) {
			}
			StringUtils.release(fields);
		}
		byte[] byteArray2 = null;
		if (byteArray != null) {
			final ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
			final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream2);
			RecordInfo buildBinaryReport = null;
			try {
				// packet header followed by 12 reserved bytes
				dataOutputStream2.writeByte(93);
				dataOutputStream2.writeByte(0);
				dataOutputStream2.writeByte(11);
				dataOutputStream2.writeByte(202);
				dataOutputStream2.write(new byte[12]);
				buildBinaryReport = Constants.buildDataPacket(com.google.android.gcm.a.c(byteArray));
				dataOutputStream2.write(StringUtils.prefixLength(PageLoader.serialize(buildBinaryReport)));
				byteArray2 = byteArrayOutputStream2.toByteArray();
			} catch (IOException ex) {
				byteArray2 = null;
			} finally {
				try {
					byteArrayOutputStream2.close();
				} catch (IOException ex) {
				}
				try {
					dataOutputStream2.close();
				} catch (IOException ex) {
				}
				StringUtils.release(buildBinaryReport);
			}
		}
		if (byteArray2 != null) {
			return byteArray2;
		}
		// This method never returns null; a failure in either pass yields a one-byte zero array.
		return new byte[1];
	}

	public static final void reportNow() {
		try {
			boolean b = false;
			StatLogger.prepare();
			StatLogger.loadCounters();
			StatLogger.loadTimers();
			StatLogger.loadSizes();
			byte[] buildPayload = buildPayload(false);
			// Off Wi-Fi, a payload over 20480 bytes is rebuilt with buildPayload(true).
			if (buildPayload != null && buildPayload.length > 20480 && !NetworkUtils.isWifi()) {
				buildPayload = buildPayload(true);
			}
			if (buildPayload != null) {
				// For "11", endpoint 0 is tried over https and then endpoint 1 over http. "10"
				// uses only https; any other value uses only http.
				if ("11".equals(CacheFiles.flagA)) {
					b = (send(StatReporter.endpoints[0], "https://", buildPayload) || send(StatReporter.endpoints[1], "http://", buildPayload));
				}
				else if ("10".equals(CacheFiles.flagA)) {
					b = send(StatReporter.endpoints[0], "https://", buildPayload);
				}
				else {
					b = send(StatReporter.endpoints[1], "http://", buildPayload);
				}
			}
			// Counters are cleared only after a confirmed upload. Otherwise both table sets go
			// through StatLogger.restore.
			if (b) {
				StatLogger.markSent();
				StatLogger.clearState();
				BrowserController.resetCounters();
				BrowserController.clearGpsRecords();
			}
			else {
				StatLogger.flushTables(StatLogger.statTables);
				StatLogger.flushTables(StatLogger.sideTables);
			}
		}
		catch (Throwable t) {}
	}

	/**
	 * n indexes StatLogger.statTables and must be within its length. New keys start at {1, 0}.
	 * notifyCount runs even when stats are disabled.
	 */
	private static synchronized void countEvent(final String s, final int n) {
		AppConfig.load();
		if (AppConfig.isStatEnabled()) {
			synchronized (StatCollector.class) { // the lock StatCollector.record, the report and the save take
			final Hashtable hashtable = (Hashtable)StatLogger.statTables[n];
			if (hashtable.containsKey(s)) {
				final int[] array = (int[])hashtable.get(s);
				++array[0];
			}
			else {
				hashtable.put(s, new int[] { 1, 0 });
			}
			}
			if (n < 3) {
				++StatReporter.eventCount;
			}
		}
		StatLogger.notifyCount(n);
	}

	public static final void clearStats() {
		for (int i = 0; i < StatLogger.statTables.length; ++i) {
			// Table 6 survives a clear.
			if (i != 6) {
				((Hashtable)StatLogger.statTables[i]).clear();
			}
		}
		StatLogger.clearState();
		saveStats();
	}

	public static final void saveStats() {
		// Search history is saved alongside every stats save.
		SearchHistory.getInstance().save();
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try {
			writeStats(dataOutputStream);
			CacheFiles.saveToTable("datastat", byteArrayOutputStream.toByteArray());
		}
		catch (Exception ex) {}
		finally {
			com.google.android.gcm.a.a(dataOutputStream);
			com.google.android.gcm.a.a(byteArrayOutputStream);
		}
	}

	/**
	 * A missing or empty store leaves the tables unchanged. Errors are ignored, so a read that
	 * fails midway keeps the entries read so far.
	 */
	public static final void loadStats() {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			final byte[] readStoreData = CacheFiles.readStoreData("datastat");
			if (readStoreData != null && readStoreData.length > 0) {
				byteArrayInputStream = new ByteArrayInputStream(readStoreData);
				dataInputStream = new DataInputStream(byteArrayInputStream);
				readStats(dataInputStream);
			}
		}
		catch (Exception ex) {
			return;
		}
		finally {
			com.google.android.gcm.a.b(byteArrayInputStream);
			com.google.android.gcm.a.b(dataInputStream);
		}
	}
}
