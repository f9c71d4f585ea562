package com.uc.browser.homepage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.BookmarkFolder;
import unnamed.BookmarkItem;
import unnamed.CountingStream;
import unnamed.EventIds;
import unnamed.ConnectionFactory;
import unnamed.HttpResult;
import unnamed.ImageCache;
import unnamed.NaviManager;
import unnamed.PageLoader;
import unnamed.RecordInfo;
import unnamed.StatLogger;
import unnamed.Constants;
import unnamed.StringUtils;
import unnamed.TaskThread;
import unnamed.UsManager;
import unnamed.LinkUtil;

/**
 * Singleton that collects movable bookmark items, posts their normalized urls to baseUrl, then
 * updates or clears their icons. Item lists are guarded by locking on the instance.
 */
public final class HomepageDataManager {
	private HomepageDataManager() {
    }

	/**
	 * While this is empty, trySync commits at once as a failure and uploadData does nothing.
	 */
	private static String baseUrl = "";

	private static HomepageDataManager instance = new HomepageDataManager();

	/* posts the request body and returns the connection, even if the body could not be sent */
	private static HttpResult openConnection(String scheme, String host, String path, byte[] body) {
		OutputStream out = null;
		HttpResult conn = null;
		try {
			conn = (HttpResult) ConnectionFactory.open(scheme + host + path);
			conn.removeHeader("POST");
			conn.setHeader("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
			out = conn.openOutputStream();
			out.write(body);
			out.close();
		} catch (Exception e) {
			return conn;
		} finally {
			com.google.android.gcm.AppUtils.closeQuietly(out);
		}
		return conn;
	}
	
	/**
	 * Starts the background sync only when baseUrl is set, state is not 0 and at least one key is
	 * queued. Otherwise the queued items are committed as failed right away. pendingSync is set
	 * before the thread starts so updateItems and addItem stop queueing during the upload.
	 */
	private final void trySync(Vector itemKeys) {
		if (StringUtils.isNotEmpty(baseUrl) 
				&& this.state != 0
				&& !itemKeys.isEmpty()) {
			this.pendingSync= true;
			new TaskThread(1, null).start();
			
			StatLogger.recordStat("h64");
		} else {
			commitItems(false);
		}
	}

	/**
	 * On success each item's icon path goes to NaviManager; on failure its new flag is cleared.
	 * NaviManager is saved only if something was queued. Both lists are emptied at the end so the
	 * next collection starts fresh.
	 */
	private void commitItems(boolean succeed) {
		synchronized (instance) {
			for (int i = 0; i < items.size(); i++) {
				BookmarkItem item = (BookmarkItem) items.get(i);
				if (succeed) {
					NaviManager.getInstance().updateIcon(item.getUrl(),
							item.getIconPath());
				} else {
					NaviManager.getInstance().clearNewFlag(item.getUrl());
					StatLogger.recordStat("h41");
				}
			}
			if (!items.isEmpty()) {
				NaviManager.getInstance().save();
			}
			// The listener is only tested for null; the event goes through the message dispatcher.
			if (listener != null) {
				AppContext.dispatcher.post(EventIds.NAVI_SYNC_FINISHED);
			}
			items.clear();
			itemKeys.clear();
		}
	}

	/**
	 * Makes up to 3 attempts. A null connection, a non-200 code and an exception each count as one
	 * failed attempt.
	 */
	public void uploadData() {
		String url = baseUrl;
		if (StringUtils.isNotEmpty(url)) {
			byte[] datas = null;
			HttpResult conn = null;
			int count = 0;
			DataInputStream dis = null;
			CountingStream cis = null;
			boolean again = true;
			while (again) {
				try {
					datas = instance.buildPayload();
					/* nothing could be built, give up and commit as failed */
					if (datas == null) {
						this.pendingSync = false;
						commitItems(false);
						return;
					}
					// Index 0 is used as the host and index 1 as the path; the scheme is always
					// plain http.
					String[] strs = LinkUtil.splitUrl(url);
					conn = openConnection("http://", strs[0], strs[1], datas);

					if (conn != null) {
						int code = conn.execute();
						if (code == 200) {
							cis = new CountingStream(conn.openInputStream());
							cis.counter = new int[1];
							cis.flags |= 2;
							dis = new DataInputStream(cis);
							UsManager.getInstance().parseResponse(dis, url);
							again = false;
						} else {
							count++;
							if (count >= 3)
								again = false;
							StatLogger.recordStat("h41");
						}
					} else {
						count++;
						if (count >= 3)
							again = false;
						StatLogger.recordStat("h41");
					}
				} catch (Exception e) {
					try {
						StatLogger.recordStat("h41");
					} finally{
						count++;
						if (count >= 3)
							again = false;
					}
					
				} finally {
					// Runs after every attempt, so each retry opens a new connection. References
					// are nulled so a later pass never closes them twice.
					if (cis != null) {
						try {
							cis.close();
						} catch (Exception e) {
						}
						cis = null;
					}
					if (dis != null) {
						try {
							dis.close();
						} catch (Exception e) {
						}
						dis = null;
					}
					if (conn != null) {
						try {
							conn.close();
						} catch (Exception e) {
						}
						conn = null;
					}
				}
			}
			this.pendingSync = false;
			commitItems(count < 3);
		}
	}
	
	public static HomepageDataManager getInstance() {
		return instance;
	}
	
	public static void setBaseUrl(String url) {
		baseUrl = url;
	}
	
	public static final String[] imageFormats = new String[]{"png", "gif"};

	/* the listener to some external event, now it's for receiving when the sync is over */
	private HomepageListener listener = null;
	
	public final void setListener(HomepageListener l) {
		this.listener = l;
	}
	
	/* the current state, no sync is started while it is 0 */
	public int state = -1;
	
	/* flag for pending sync state, don't allow to sync pending data  */
	private boolean pendingSync = false;
	
	/* the items that will need be synced */
	private ArrayList items = new ArrayList();
	/* the normalized urls of the items, sent to the server */
	private Vector itemKeys = new Vector();
	
	/**
	 * Stores the image under a key derived from the url. The user icon is written only if the
	 * cache accepted the bytes. Only the first queued item whose normalized url matches gets the
	 * new icon path.
	 */
	public final void cacheImage(String url, byte[] data) {
		synchronized (instance) {
			String key = com.google.android.gcm.AppUtils.pageKey(url);
	    	if (ImageCache.getInstance().putBytes(NaviManager.getUserIconPath(key), data)) {
	    		NaviManager.getInstance().writeUserIcon(key, data);
	    	}
	    	for (int i = 0; i < this.items.size(); i++) {
				BookmarkItem item = (BookmarkItem) this.items.get(i);
				String itemUrl = com.google.android.gcm.AppUtils.stripWww(com.google.android.gcm.AppUtils.hostOf(item.getUrl()));
				String newUrl = com.google.android.gcm.AppUtils.stripWww(com.google.android.gcm.AppUtils.hostOf(url));
				// Urls are compared ignoring case, and an empty normalized url never matches.
				if((StringUtils.isNotEmpty(itemUrl)) && (StringUtils.isNotEmpty(newUrl))){
					if(itemUrl.toLowerCase().equals(newUrl.toLowerCase())){
						item.setIconPath(NaviManager.getUserIconPath(key));
						break;
					}
				}
			}
			
	    }
	}
	
	/* collect the movable items, also those inside folders, and try to sync them */
	public final void updateItems(ArrayList items) {
		// A null or empty list is ignored. Only direct children of a folder are examined, and the
		// folder itself is never queued.
		if (items != null && items.size() > 0) {
			/* if it's not pending sync begin to collect the data */
			if (!this.pendingSync) {
				this.items.clear();
				BookmarkItem item = null;
				for (int i = 0; i < items.size(); i++) {
					item = (BookmarkItem) items.get(i);
					if (item instanceof BookmarkFolder) {
						BookmarkFolder folder = (BookmarkFolder) item;
						for (int j = 0; j < folder.getChildCount(); j++) {
							item = folder.getChild(j);
							if (item.isMovable())
								addUniqueItem(item);
						}
					} else if (item.isMovable())
						addUniqueItem(item);
				}
				/* if unduplicated items are found, try sync the data */
				this.trySync(this.itemKeys);
			}
		}
	}

	/* add a single item that will be added to navigation site.
	 *   an asynchronous task will be fired to execute the sync operation */
	public final void addItem(BookmarkItem item) {
		// Non-movable items are ignored. During a pending sync the item is not queued.
		if (item.isMovable()) {
			if (pendingSync) {
				item.removeAttribute(16);
				StatLogger.recordStat("h41");
			} else {
				addUniqueItem(item);
				/* as precondition, pending is false */
				trySync(this.itemKeys);
			}
		}
	}

	/* if newly added item doesn't existed, then add this item to the list */
	private void addUniqueItem(BookmarkItem item) {
		String urlKey = com.google.android.gcm.AppUtils.hostOf(item.getUrl());
		// Items whose normalized url is empty are never queued.
		if (StringUtils.isNotEmpty(urlKey)) {
			boolean found = false;
			BookmarkItem dup = null;
			for (int i = 0; i < items.size(); i++) {
				dup = (BookmarkItem) items.get(i);
				if (urlKey.equals(com.google.android.gcm.AppUtils.hostOf(dup.getUrl()))) {
					found = true;
					break;
				}
			}
			if (!found) {
				items.add(item);
				itemKeys.add(urlKey);
			}
		}
	}

	/**
	 * Builds the request body: the header followed by the gzipped item data.
	 * Returns null if it could not be built.
	 */
	private byte[] buildPayload(){
		byte[] datas = null;
		try{
			// Any Throwable, out-of-memory included, makes this return null.
			datas = StringUtils.concat(serializeHeader(), StringUtils.gzip(serializeItems()));
		}catch(Throwable t){}
		return datas;
	}

	/**
	 * Serializes the urls of the items to be synced.
	 */
	private byte[] serializeItems() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		RecordInfo pf = Constants.buildIconRequest(itemKeys);
		try {
			PageLoader.writeFields(dos, pf);
			return baos.toByteArray();
		} finally {
			// The report is recycled even when writing it fails.
			StringUtils.release(pf);
			baos.close();
			dos.close();
		}
	}
	
	/**
	 * Serializes the fixed 16-byte request header.
	 */
	private static byte[] serializeHeader() throws IOException {
		ByteArrayOutputStream baos = null;
		byte[] cmd = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			
			 // Four single bytes plus 12 zero bytes: 4 + 12 = 16 bytes.
			 dos.writeByte(0x61);
			 dos.writeByte(0x00);
			 dos.writeByte(11);
			 dos.writeByte(0x00);
			 dos.write(new byte[12]);
			
			cmd = baos.toByteArray();
		} finally
		{
			baos.close();
			dos.close();
		}
		return cmd;
	}
	
}
