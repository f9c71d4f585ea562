/*
 * Counts statistics events in StatLogger's per-table hashtables, stores them and uploads a report.
 * recordStat, recordTagged and countEvent add to the counters and to an event total. When stats
 * are enabled, shouldReport starts a ReportThread once enough events or time have built up; its
 * reportNow builds a binary payload, posts it to one or both endpoints, then clears the sent state
 * or passes the tables to StatLogger.flushTables. saveStats and loadStats move the tables through
 * the 'datastat' cache entry via writeStats and readStats, which must agree on the layout.
 */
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

public final class StatReporter
{
	/**
	 * 1 while a report is pending or running, 0 otherwise; shouldReport raises it and ReportThread
	 * lowers it.
	 */
	static byte reporting;
	/**
	 * Sum of counts added to tables 0 to 2 since the last report, including counts loaded by
	 * readStats.
	 */
	static int eventCount;
	/**
	 * Set to the class-load time, so a fresh start waits out the time thresholds; readStats
	 * replaces it with the saved value.
	 */
	static long lastReportTime;
	/**
	 * reportNow sends to index 0 over https and to index 1 over http, each after
	 * StringUtils.buildUrl.
	 */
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
		int tableCount = 0;
		try {
			final String countText = dataInputStream.readUTF();
			if (countText == null || -1 == countText.indexOf(".")) {
				tableCount = Integer.valueOf(countText);
			}
			else {
				tableCount = CacheFiles.matchVersion(countText);
				if (-1 == tableCount) {
					return;
				}
			}
		}
		catch (Exception ex) {
			return;
		}
		// With more saved tables than this build knows, only the known ones are loaded and the
		// rest are read and thrown away, e.g. 9 saved and 7 known gives readCount 7 and skipCount
		// 2. Fewer saved tables leave the others untouched and make skipCount negative, so nothing
		// is skipped.
		final int knownCount = StatLogger.statTables.length;
		int readCount;
		if (tableCount > knownCount) {
			readCount = knownCount;
		}
		else {
			readCount = tableCount;
		}
		final int skipCount = tableCount - knownCount;
		for (int i = 0; i < readCount; ++i) {
			// Each table is an entry count followed by that many key and int pairs, the same
			// layout writeStats emits.
			for (int entryCount = dataInputStream.readInt(), j = 0; j < entryCount; ++j) {
				final Hashtable hashtable = (Hashtable)StatLogger.statTables[i];
				final String key = dataInputStream.readUTF();
				final int[] counts = new int[2];
				final int count = dataInputStream.readInt();
				counts[0] = count;
				counts[1] = 0;
				hashtable.put(key, counts);
				// Only tables 0 to 2 feed eventCount, as in countEvent.
				if (i < 3) {
					StatReporter.eventCount += count;
				}
			}
			// Table 1 is followed by the last report time and the two BrowserController counters,
			// in writeStats order.
			if (i == 1) {
				StatReporter.lastReportTime = dataInputStream.readLong();
				BrowserController.linkCount = dataInputStream.readInt();
				BrowserController.mailCount = dataInputStream.readInt();
			}
		}
		if (skipCount > 0) {
			// skip tables this version does not know
			for (int k = 0; k < skipCount; ++k) {
				for (int entryCount = dataInputStream.readInt(), l = 0; l < entryCount; ++l) {
					dataInputStream.readUTF();
					dataInputStream.readInt();
				}
			}
		}
	}

	/**
	 * The table count goes out as a decimal string, so readStats takes its Integer path. The
	 * tables are written under the StatCollector class lock so countEvent cannot change one
	 * between its size and its entries. Only the first slot of each pair is stored, and loading
	 * resets the second to 0.
	 */
	private static void writeStats(final DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeUTF(String.valueOf(StatLogger.statTables.length));
		synchronized (StatCollector.class) {
		for (int i = 0; i < StatLogger.statTables.length; ++i) {
			final Hashtable hashtable = (Hashtable)StatLogger.statTables[i];
			dataOutputStream.writeInt(hashtable.size());
			final Enumeration<String> enumeration = (Enumeration<String>)hashtable.keys();
			while (enumeration.hasMoreElements()) {
				final String key = enumeration.nextElement();
				final int[] counts = (int[])hashtable.get(key);
				dataOutputStream.writeUTF(key);
				dataOutputStream.writeInt(counts[0]);
			}
			if (i == 1) {
				dataOutputStream.writeLong(StatReporter.lastReportTime);
				dataOutputStream.writeInt(BrowserController.linkCount);
				dataOutputStream.writeInt(BrowserController.mailCount);
			}
		}
		}
	}

	public static final synchronized void recordStat(final String key, final int table) {
		countEvent(key, table);
	}

	public static final synchronized void recordTagged(final String str, final String str2) {
		if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(str2)) {
			final String normalizeUrl = com.google.android.gcm.AppUtils.normalizeUrl(str);
			final int index = normalizeUrl.indexOf(':');
			String substring = normalizeUrl;
			if (index != -1) {
				substring = normalizeUrl.substring(0, index);
			}
			recordStat(StringUtils.concat(substring, "@", str2), 3);
		}
	}

	/**
	 * Does nothing while a report is flagged or stats are disabled. A report starts when 50 or
	 * more events have waited over 5 minutes, or any event has waited over a day: 60 events after
	 * 6 minutes report, 10 events after 2 hours do not.
	 */
	public static final boolean shouldReport() {
		if (1 != StatReporter.reporting) {
			AppConfig.load();
			if (AppConfig.isStatEnabled()) {
				// The flag is raised before the thresholds are checked; it drops back to 0 when no
				// report is due and otherwise stays up until ReportThread finishes.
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
	 * Returns true only when the reply matches the accepted pattern; a null connection, any
	 * exception, or a short or different reply gives false, and an opened connection is closed in
	 * every case.
	 */
	private static boolean send(final String endpoint, final String scheme, final byte[] payload) {
		OutputStream outputStream = null;
		boolean accepted = false;
		HttpResult connection = null;
		try {
			connection = (HttpResult) ConnectionFactory.open(scheme + StringUtils.buildUrl(endpoint) + "/?dataver=pb");
			if (connection != null) {
				connection.removeHeader("POST");
				final OutputStream openOutputStream = connection.openOutputStream();
				outputStream = openOutputStream;
				openOutputStream.write(payload);
				openOutputStream.close();
				connection.execute();
				// Clearing the reference after the write-and-close stops the finally block from
				// closing the stream again; if write throws, finally closes it.
				outputStream = null;
				DataInputStream reply = null;
				try {
					reply = connection.openDataInput();
					// accepted reply: 0x5E, two skipped bytes, 0xCC, 0x01
					if (reply.readByte() == 94) {
						reply.skip(2L);
						// The mask is needed because readByte is signed, so 0xCC would otherwise
						// read as -52.
						accepted = (reply.readByte() & 0xFF) == 0xCC && reply.readByte() == 1;
					}
					else {
						accepted = false;
					}
				}
				catch (Throwable t) {
					accepted = false;
				}
				finally {
					StringUtils.closeQuietly((InputStream)reply);
				}
			}
			else {
				accepted = false;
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
			if (connection != null) {
				connection.close();
			}
		}
		return accepted;
	}

	/**
	 * First serializes the record from Constants.buildStatRecord, passing skipComponents through.
	 * It then wraps the gunzipped record: four fixed header bytes, 12 zero bytes, and the
	 * length-prefixed serialized data packet. An IOException in either stage gives a one-byte zero
	 * array, so the caller always gets a non-null array.
	 */
	private static final byte[] buildPayload(final boolean skipComponents) {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		RecordInfo fields = null;
		byte[] record = null;
		try {
			fields = Constants.buildStatRecord(skipComponents);
			PageLoader.writeFields(dataOutputStream, fields);
			record = byteArrayOutputStream.toByteArray();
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
		byte[] packet = null;
		if (record != null) {
			final ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
			final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream2);
			RecordInfo dataPacket = null;
			try {
				// packet header followed by 12 reserved bytes
				dataOutputStream2.writeByte(93);
				dataOutputStream2.writeByte(0);
				dataOutputStream2.writeByte(11);
				dataOutputStream2.writeByte(202);
				dataOutputStream2.write(new byte[12]);
				dataPacket = Constants.buildDataPacket(com.google.android.gcm.AppUtils.gunzip(record));
				dataOutputStream2.write(StringUtils.prefixLength(PageLoader.serialize(dataPacket)));
				packet = byteArrayOutputStream2.toByteArray();
			} catch (IOException ex) {
				packet = null;
			} finally {
				try {
					byteArrayOutputStream2.close();
				} catch (IOException ex) {
				}
				try {
					dataOutputStream2.close();
				} catch (IOException ex) {
				}
				StringUtils.release(dataPacket);
			}
		}
		if (packet != null) {
			return packet;
		}
		return new byte[1];
	}

	public static final void reportNow() {
		// Any throwable in the sequence is swallowed; ReportThread's finally block still resets
		// the report time, event count and flag.
		try {
			boolean sent = false;
			StatLogger.prepare();
			StatLogger.loadCounters();
			StatLogger.loadTimers();
			StatLogger.loadSizes();
			byte[] payload = buildPayload(false);
			// A payload over 20480 bytes sent without Wi-Fi is rebuilt with skipComponents true,
			// e.g. 30000 bytes on mobile data; the rebuilt one is sent without a second size
			// check.
			if (payload != null && payload.length > 20480 && !NetworkUtils.isWifi()) {
				payload = buildPayload(true);
			}
			if (payload != null) {
				// flagA '11' tries https on endpoint 0 and falls back to http on endpoint 1 only
				// if that fails, '10' uses https alone, and any other value, null included, uses
				// http alone.
				if ("11".equals(CacheFiles.flagA)) {
					sent = (send(StatReporter.endpoints[0], "https://", payload) || send(StatReporter.endpoints[1], "http://", payload));
				}
				else if ("10".equals(CacheFiles.flagA)) {
					sent = send(StatReporter.endpoints[0], "https://", payload);
				}
				else {
					sent = send(StatReporter.endpoints[1], "http://", payload);
				}
			}
			if (sent) {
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
	private static synchronized void countEvent(final String key, final int table) {
		AppConfig.load();
		if (AppConfig.isStatEnabled()) {
			synchronized (StatCollector.class) { // the lock StatCollector.record, the report and the save take
			final Hashtable hashtable = (Hashtable)StatLogger.statTables[table];
			if (hashtable.containsKey(key)) {
				final int[] counts = (int[])hashtable.get(key);
				++counts[0];
			}
			else {
				hashtable.put(key, new int[] { 1, 0 });
			}
			}
			// Only tables 0 to 2 count toward the thresholds in shouldReport.
			if (table < 3) {
				++StatReporter.eventCount;
			}
		}
		StatLogger.notifyCount(table);
	}

	/**
	 * Table 6 is kept and every other table emptied; saving right away overwrites 'datastat', so a
	 * later loadStats does not bring the old counts back.
	 */
	public static final void clearStats() {
		for (int i = 0; i < StatLogger.statTables.length; ++i) {
			if (i != 6) {
				((Hashtable)StatLogger.statTables[i]).clear();
			}
		}
		StatLogger.clearState();
		saveStats();
	}

	/**
	 * Saves SearchHistory first, then builds the whole stats image in memory and stores it under
	 * 'datastat', the key loadStats reads; an exception skips the store.
	 */
	public static final void saveStats() {
		SearchHistory.getInstance().save();
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try {
			writeStats(dataOutputStream);
			CacheFiles.saveToTable("datastat", byteArrayOutputStream.toByteArray());
		}
		catch (Exception ex) {}
		finally {
			com.google.android.gcm.AppUtils.closeQuietly(dataOutputStream);
			com.google.android.gcm.AppUtils.closeQuietly(byteArrayOutputStream);
		}
	}

	/**
	 * Missing or empty data leaves the tables as they are. readStats puts into the existing
	 * hashtables and adds to eventCount, so a second call adds the same counts to eventCount
	 * again.
	 */
	public static final void loadStats() {
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		try {
			final byte[] data = CacheFiles.readStoreData("datastat");
			if (data != null && data.length > 0) {
				byteArrayInputStream = new ByteArrayInputStream(data);
				dataInputStream = new DataInputStream(byteArrayInputStream);
				readStats(dataInputStream);
			}
		}
		catch (Exception ex) {
			return;
		}
		finally {
			com.google.android.gcm.AppUtils.closeQuietly(byteArrayInputStream);
			com.google.android.gcm.AppUtils.closeQuietly(dataInputStream);
		}
	}
}
