/*
 * Owns the visit ranking and persists it under "mostvisit2" through a plain data store. load must
 * run first, because it creates both the ranking and the store, and the other methods read the
 * ranking without a null check. Each recorded visit and each trim is saved at once.
 * importLegacyData moves records from an older binary store into the ranking, decaying their
 * counts by the days elapsed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class MostVisitManager {

	private static final String STORAGE_KEY = "mostvisit2";
	private DataServiceStore storage = null;
	private MostVisitHosts mostVisits = null;

	public final BookmarkItem getItem(int hostIndex) {
		MostVisitHost host = mostVisits.getHost(hostIndex);
		return host != null ? host.toBookmarkItem() : null;
	}

	public final BookmarkItem getItemByHost(String url) {
		String host = com.google.android.gcm.AppUtils.hostOf(url);
		MostVisitHost hostInVisits = mostVisits.findHost(host);
		return hostInVisits != null ? hostInVisits.toBookmarkItem() : null;
	}

	public final void removeHost(String targetHost) {
		if (!TextUtils.isEmpty(targetHost)) {
			targetHost = com.google.android.gcm.AppUtils.hostOf(targetHost);
			mostVisits.removeHost(targetHost);
		}
	}

	public final synchronized int recordVisit(String title, String url, int connectType) {
		int result = mostVisits.recordVisit(title, url, connectType);
		save();
		return result;
	}

	public final void save() {
		// A zero time means the ranking was never stamped, so the first save records the current
		// time. Storage failures are ignored and leave the in-memory data unchanged.
		if (mostVisits.getDebilitateTime() == 0L) {
			mostVisits.setDebilitateTime(System.currentTimeMillis());
		}
		if (storage != null && mostVisits != null) {
			try {
				storage.save(STORAGE_KEY, "data", mostVisits);
			} catch (Throwable throwable) {
			}
		}
	}

	public final ArrayList getHosts() {
		return mostVisits.getHosts();
	}

	public final int getHostCount() {
		return mostVisits.getHostCount();
	}

	public final MostVisitHost findHost(String targetHostName) {
		if (!TextUtils.isEmpty(targetHostName))
			for (Iterator iterator = mostVisits.getHosts().iterator(); iterator.hasNext();) {
				MostVisitHost host = (MostVisitHost) iterator.next();
				if (targetHostName.equals(host.getHost()))
					return host;
			}

		return null;
	}

	public final boolean load() {
		mostVisits = new MostVisitHosts();
		storage = DataServiceStore.createPlain();
		return storage.load(STORAGE_KEY, "data", mostVisits);
	}

	public final boolean importLegacyData() {
		java.io.DataInputStream byteDataStream = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try {
			byte data[] = CacheFiles.readStoreData("N");
			if (data == null || data.length == 0) {
				return false;
			}
			byteArrayInputStream = new ByteArrayInputStream(data);
			byteDataStream = new DataInputStream(byteArrayInputStream);
			// The legacy layout starts with a byte count of groups. Each group is a flag that,
			// when set, is followed by a UTF string and a length-prefixed block, and the groups
			// are read only to reach the host records.
			byte groupCount = byteDataStream.readByte();
			for (int i = 0; i < groupCount; i++) {
				if (byteDataStream.readBoolean()) {
					byteDataStream.readUTF();
					int hostLength = byteDataStream.readInt();
					if (hostLength > 0) {
						byteDataStream.skipBytes(hostLength);
					}
				}
			}

			byte hostCount = byteDataStream.readByte();
			long debilitateTime = byteDataStream.readLong();
			// 0x5265c00 is 86,400,000 ms, one day, so debilitates counts whole days since the
			// stored time. When at least one day has passed, the time is reset to now.
			int debilitates = (int) ((System.currentTimeMillis() - debilitateTime) / 0x5265c00L);
			if (debilitates > 0) {
				debilitateTime = System.currentTimeMillis();
			}
			mostVisits.setDebilitateTime(debilitateTime);
			for (int i = 0; i < hostCount; i++) {
				// A record that starts with -100 carries no further fields and is skipped.
				if (byteDataStream.readInt() != -100) {
					byteDataStream.readByte();
					byte connectType = byteDataStream.readByte();
					int count = byteDataStream.readInt();

					// decay the count by 1% for each elapsed day
					if (i < 20) {
						for (int j = 0; j < debilitates; j++) {
							count = count * 99 / 100;
						}
					} else {
						int k = 24 - i;
						if (i == 20) {
							k = 5;
						}
						if (count >= k) {
							count = k;
						}
					}
					
					// keep at most 25 hosts
					if (mostVisits.getHostCount() < 25) {
						MostVisitLink mostVisitLink = new MostVisitLink();
						mostVisitLink.setTitle(byteDataStream.readUTF());
						mostVisitLink.setUrl(byteDataStream.readUTF());
						mostVisitLink.setConnectType(byteDataStream.readByte());
						// The stored count depends on the first connect byte. A value of 0 or 2
						// stores -100, 1 stores the decayed count, and any other value leaves the
						// count unset.
						if (connectType == 2 || connectType == 0) {
							mostVisitLink.setCount(-100);
						} else if (connectType == 1) {
							mostVisitLink.setCount(count);
						}
						String hostName = com.google.android.gcm.AppUtils.hostOf(mostVisitLink.getUrl());
						MostVisitHost host = mostVisits.findHost(hostName);
						if (host == null) {
							host = new MostVisitHost(hostName, (byte) 0);
							mostVisits.addHost(host);
						}
						host.addLink(mostVisitLink);
					}
				}
			}

			mostVisits.setDebilitateTime(debilitateTime);
			CacheFiles.deleteStore("N");
		} catch (Exception e) {
			return false;
		} finally {
			try {
				byteDataStream.close();
			} catch (Exception exception) {
			}
			try {
				byteArrayInputStream.close();
			} catch (Exception exception) {
			}
		}
		return true;
	}

	public final void trim() {
		mostVisits.removeLastHost();
		save();
	}

}
