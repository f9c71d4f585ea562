/*
 * Keeps a list of visited hosts in field 1 and a decay timestamp in field 2. recordVisit finds or
 * creates the host for a url, finds or creates the link, and raises its count by one. It then
 * moves the link, and after it the host, to the lowest index whose entry has a count no higher
 * than its own. The value it returns is the host's resulting index.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class MostVisitHosts extends BaseStruct {

	private static final int H_HOSTS = 1;

	public MostVisitHosts() {
		this("MostVisit");
	}

	private MostVisitHosts(String name) {
		super(name, 0x2e);
	}

	private void removeHost(MostVisitHost host) {
		if (host != null && struct != null) {
			removeStruct(H_HOSTS, host);
		}
	}

	public final void addHost(MostVisitHost host) {
		setStruct(H_HOSTS, "MostVisitHost", host);
	}

	public final MostVisitHost getHost(int index) {
		return index < 0 || index >= getCount(H_HOSTS) ? null : new MostVisitHost((LocalVideoRecord) getFieldAt(H_HOSTS, index));
	}

	public final int getHostCount() {
		return getCount(H_HOSTS);
	}

	public final int recordVisit(String title, String url, int connectType) {
		String host = com.google.android.gcm.AppUtils.hostOf(url);

		// get MostVisitHost by host name
		MostVisitHost mostVisitHost = findHost(host);

		if (mostVisitHost == null) {

			// new host; trim the list when it is full
			mostVisitHost = new MostVisitHost(host, (byte) 0);
			// A new host is not stored yet. When 25 or more hosts exist, the one at index 24 is
			// dropped first, so storing the new one keeps the list at 25.
			if (getCount(H_HOSTS) >= 25 && struct != null) {
				removeHost(getHost(24));
			}
		}

		// get link, create it if new, then increment its count by 1.
		MostVisitLink mostVisitLink = mostVisitHost.findLinkByUrl(url);
		if (mostVisitLink == null) {
			mostVisitLink = new MostVisitLink(title, url, connectType);
			if (mostVisitHost.getLinkCount() >= 6) {
				mostVisitHost.trimLinks();
			}
		}
		mostVisitLink.setCount(1 + mostVisitLink.getCount());

		// find the proper position in host to insert the link.
		if (mostVisitLink != null) {

			int src = mostVisitHost.indexOfStruct(3, mostVisitLink);
			int destIndex;
			if (src == -1) {
				destIndex = mostVisitHost.getLinkCount();
			} else {
				destIndex = src;
			}

			int i;
			// The loop never stops early, so destIndex ends at the lowest index whose link count
			// is not above the new count. With counts [5,3,2] and the link at index 2 raised to 3,
			// i=1 matches and i=0 does not, so the link moves to index 1.
			for (i = destIndex - 1; i >= 0; i--) {
				MostVisitLink otherMostVisitLink = mostVisitHost.getLink(i);
				if (mostVisitLink.getCount() >= otherMostVisitLink.getCount()) {
					destIndex = i;
				}
			}

			// Removing by url cannot shift destIndex, because destIndex is never above src. For a
			// new link there is nothing to remove, and it is simply inserted at destIndex.
			if (destIndex != src) {
				String startLinkUrl = mostVisitLink.getUrl();
				if (!TextUtils.isEmpty(startLinkUrl)) {
					mostVisitHost.removeLink(mostVisitHost.findLinkByUrl(startLinkUrl));
				}
				mostVisitHost.insertLink(mostVisitLink, destIndex);
			}
		}

		// update the link.
		if (!StringUtils.hasText(title)) {
			title = com.google.android.gcm.AppUtils.titleFromUrl(url);
			if (title == null) {
				title = "";
			}
		}
		mostVisitLink.setTitle(title);
		mostVisitLink.setConnectType(connectType);

		// find the proper position in this to insert the host.
		int indexOfAdd = -1;
		// A new host has src -1, so this is where it is first stored, at the rank found by the
		// same scan over total link counts. When the host keeps its place, its unchanged index is
		// returned.
		if (mostVisitHost != null) {
			int src = indexOfStruct(H_HOSTS, mostVisitHost);
			if (src == -1) {
				indexOfAdd = getCount(H_HOSTS);
			} else {
				indexOfAdd = src;
			}

			int i;
			for (i = indexOfAdd - 1; i >= 0; i--) {
				MostVisitHost otherMostVisitHost = getHost(i);
				if (otherMostVisitHost != null && mostVisitHost.getTotalCount() >= otherMostVisitHost.getTotalCount()) {
					indexOfAdd = i;
				}
			}

			if (indexOfAdd != src) {
				removeHost(mostVisitHost);
				if (struct != null) {
					addStructAt(H_HOSTS, "MostVisitHost", mostVisitHost, indexOfAdd);
				}
			}
		}

		return indexOfAdd;
	}

	public final MostVisitHost findHost(String targetHostName) {
		if (!TextUtils.isEmpty(targetHostName)) {
			Iterator iterator = getHosts().iterator();
			do {
				if (!iterator.hasNext())
					return null;
				MostVisitHost host = (MostVisitHost) iterator.next();
				if (targetHostName.equals(host.getHost()))
					return host;
			} while (true);
		} else {
			return null;
		}
	}

	public final long getDebilitateTime() {
		return struct == null ? 0 : getLong(2);
	}

	public final void setDebilitateTime(long time) {
		if (struct != null) {
			setLong(2, "debilitateTime", time);
		}
	}

	public final void removeHost(String host) {
		if (!TextUtils.isEmpty(host)) {
			removeHost(findHost(host));
		}
	}

	public final void removeLastHost() {
		if (struct != null) {
			clearField(H_HOSTS);
		}
	}

	public final ArrayList getHosts() {
		ArrayList hosts = new ArrayList();
		int hostCount = getCount(H_HOSTS);
		for (int i = 0; i < hostCount; i++) {
			if (struct != null) {
				hosts.add(new MostVisitHost((LocalVideoRecord) getFieldAt(H_HOSTS, i)));
			}
		}

		return hosts;
	}

}
