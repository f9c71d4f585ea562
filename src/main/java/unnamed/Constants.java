/*
 * Holds the client's server-driven settings as static fields and builds the typed record trees
 * that are serialized into stats, init and app-list packets. Each builder nests RecordInfo nodes
 * made by create: firstId is the field id, typeCode and stateCode tag the field, payload holds a
 * value or an array of child records, and parentInfo links siblings into a chain. The packet
 * builders fill a root record, serialize it with PageLoader.writeFields and pack the bytes through
 * StringUtils.packBytes; the stats and init packets also get a fixed header in front.
 * applyConfigEntry maps server key/value pairs onto static fields here and on other classes, and a
 * few helpers write menu text, links and widgets into a WebPage. attach creates or rebinds the
 * single instance and supplies the controller that parseWidget and applyConfigEntry use.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.uc.browser.ActivityBrowser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class Constants {
	/**
	 * Set only by attach, so getInstance returns null until attach has run at least once.
	 */
	public static Constants instance;
	
	public static String acceptMark; //uc_accept_mark
	
	// stats
	public static String csiPrefix = ""; //csi_prefix
	/**
	 * applyConfigEntry caps a server value at 5 with Math.min before the byte cast; lower values,
	 * including negatives, pass through unchanged.
	 */
	public static byte csiMaxAd = 5; //csi_maxad
	
	public static String waUrl = "http://stats.example:9081/collect|uc_param_str=frpfvecpbtbmbilasvuddsna"; //wa_url
	
    // 联想词入口开关
    public static int associationCount = 0; //association_count
    public static String associationUrl = null; //association_url

    public static String nightThemeDownloadLink = null; //nighttheme_dwlink
    
    public static String vipDownloadUrl1 = "http://secure1.example"; //vip_download_interurl1
    public static String vipDownloadUrl2 = "http://secure2.example"; //vip_download_interurl2
    public static boolean vdcStat = true; //vdc_stat
    
    // update
	public static int appUpdateInterval = 0; //app_update_interval
	public static int dialUrlUpdateInterval = 0; //dial_url_update_interval
    
    public static boolean gpComments = true; //GP_Commets
    public static boolean h5DownloadSwitch = false; //h5_download_switch
    /**
     * A server value outside 1 to 10240 is replaced by 1024 in applyConfigEntry.
     */
    public static int uploadSegSize = 1024; //upload_seg
    /**
     * A server value outside 1 to 20 is replaced by 3 in applyConfigEntry.
     */
    public static int uploadRetryCount = 3; //upload_re
    /** Starts a form field's text that already stands for a file queued in SegmentUploader. */
    public static final String MIMESPLITTER_PREAMBLE_LABEL = "uc_upload_file:";
	public static String visitProApi = null; //visitpro_api
	public static String miniDlApi = null; //mini_dlapi
	public static int miniDlMode = 1; //mini_dlmode
	
	// v api
	public static String flvcdUrl = "http://vps.example/"; //v_flvcd_url
	public static String vpsServerUrl = "http://vps.example/?uc_param_str=cpnt"; //vps_server_url
	
	public static String waCfgDisableId = "1"; //wa_cfg_disable_id
	
	public static String advFbAppId = "YOUR_FB_APP_ID"; //adv_fb_appid
	public static String advDownPid = "YOUR_FB_PLACEMENT_ID"; //adv_down_pid
	public static boolean advDownSwitch = false; //adv_down_switch

	//===== Facebook =============
	public static boolean fbUploadSwitch = true; //fb_upload_switch

	/**
	 * Last value passed to OfflineCache; applyConfigEntry calls setMode only when a new value
	 * differs from it, so resending the same value does nothing.
	 */
	private static int pageDiffOper = 1; //page_diff_oper
	public static int accurateMatchNum = 2; //accurate_match_num
	public static int fuzzyMatchNum = 2; //fuzzy_match_num
	
	public static boolean uploadCompressSwitch = true; //upload_compress_switch
	public static int cookiesSwitch = 1; //cookies_switch
	
	//	通知栏搜索框开关
	public static boolean notiSearchSwitch = true; //notisearch_switch
	
	// 快速搜索开关
	public static boolean quickSearchSwitch = true; //quicksearch_switch
	
	// 手机版政策
	public static String homepagePolicyUrl = "http://www.browser.example/international/help/copyright.html"; //homepage_policy_url

 
	// feedback status and detail pages, the feedback page's instance and api key, the download
	// search page: set by the config server (applyConfigEntry)
	public static String feedbackStatusUrl = null;
	public static String feedbackDetailUrl = null;
	/**
	 * applyConfigEntry sets these only while an owner controller is attached. adviseInstance and
	 * adviseApiKey come together from one value split on '|' and are left unchanged unless the
	 * split gives exactly two parts.
	 */
	public static String adviseInstance = null;
	public static String adviseApiKey = null;
	public static String downloadSearchUrl = null;

	// 板球比分
	public static boolean cricketLiveSwitch = false; //switch_cricketlivescore

	public static boolean smartClipboardSwitch = true; //smart_clipboard_switch
	
	public static String mdiskScheme = "file|mdisk://";
	////////////////////////////////////
	
	private BrowserController owner;
	
	public String mydiskUrl = "http://disk.example/nd/index.php/?channel_id=G2";
	
	/**
	 * An instance built here directly has a null owner until attach binds one, so applyConfigEntry
	 * skips its owner-gated keys.
	 */
	public Constants() {
		new Handler(Looper.getMainLooper());
	}
	
	public static Constants getInstance() {
	    return instance;
	}
	
	/**
	 * Creates the shared instance on the first call only; later calls reuse it and just rebind
	 * owner, so the controller from the most recent call wins.
	 */
	public static Constants attach(BrowserController controller) {
		if (instance == null) {
			instance = new Constants();
		}
		instance.owner = controller;
		return instance;
	}
	
    /**
     * Returns null when cpCode is empty, which leaves a null slot in the caller's payload.
     * Otherwise it returns a group whose four children are code, channel, value and mode, and any
     * of them may be null. A numeric field that fails to parse stays null and a negative one is
     * clamped to 0: cpValue "-3" is sent as 0, while "abc" leaves the value slot null.
     */
    private static RecordInfo buildCpInfo(int firstId) {
    	RecordInfo res = null;
    	
    	if (StringUtils.isNotEmpty(StringUtils.cpCode)) {
	    	RecordInfo codeRecord = create(0x1, (byte) 2, (byte) 12, StringUtils.cpCode);
	    	
	    	RecordInfo channelRecord = null;
	    	if (StringUtils.isNotEmpty(StringUtils.cpChannel)) {
	    		channelRecord = create(0x2, (byte) 2, (byte) 12, StringUtils.cpChannel);
	    	}
	    	
	    	RecordInfo valueRecord = null;
	    	if (StringUtils.isNotEmpty(StringUtils.cpValue)) {
	    		try {
	    			int val = Integer.parseInt(StringUtils.cpValue);
	    			if (val < 0) {
	    				val = 0;
	    			}
	    			
	    			valueRecord = create(0x3, (byte) 2, (byte) 1, new Integer(val));
	    		} catch (Exception e) {
	
	    		}
	    	}
	    	
	    	RecordInfo modeRecord = null;
	    	if (StringUtils.isNotEmpty(StringUtils.cpMode)) {
	    		try {
	    			int val = Integer.parseInt(StringUtils.cpMode);
	    			if (val < 0) {
	    				val = 0;
	    			}
	    			
	    			modeRecord = create(0x4, (byte) 1, (byte) 1, new Integer(val));
	    		} catch (Exception e) {
	
	    		}
	    	}
	    	
	    	Object[] payload = new Object[]{
		        codeRecord, channelRecord, valueRecord, modeRecord
		    };
		    // The group takes the caller's id with type 1 and state 14, the state every container
		    // record in this file carries.
		    res = create(firstId, (byte) 1, (byte) 14, payload);
    	}
    	
    	return res;
    }
    
	/**
	 * Gathers client identity and build fields into a state-14 group with child ids 1 to 13. The
	 * first seven children carry type 2 and the last six type 1. The caller picks the group's own
	 * typeCode: 1 in the init and icon requests, 2 in the stats, record and app-list builders.
	 */
	private static RecordInfo buildAppInfo(int firstId, byte typeCode) {
		Object payload[] = new Object[] {
		    create(0x1, (byte) 2, (byte) 12, AppConfig.getInstance().getClientId()),
		    create(0x2, (byte) 2, (byte) 12, BrowserController.platformName),
		    create(0x3, (byte) 2, (byte) 12, BrowserController.fullVersion),
		    create(0x4, (byte) 2, (byte) 12, BrowserController.versionCode),
		    create(0x5, (byte) 2, (byte) 12, BrowserController.buildNumber),
		    create(0x6, (byte) 2, (byte) 12, "16040814"),
		    create(0x7, (byte) 2, (byte) 12, BrowserController.lastUrl),
		    
		    create(0x8, (byte) 1, (byte) 12, BrowserController.appName),
		    create(0x9, (byte) 1, (byte) 12, LanguageSettings.getLocaleTag()),
		    create(0xa, (byte) 1, (byte) 12, BrowserController.vendorCode),
		    create(0xb, (byte) 1, (byte) 12, BrowserController.appType),
		    create(0xc, (byte) 1, (byte) 12, BrowserController.appVersion),
		    create(0xd, (byte) 1, (byte) 12, BrowserController.buildType)
		};
		
		return create(firstId, typeCode, (byte) 14, payload);
	}
	
	/**
	 * Basic node constructor used by every builder. firstId is narrowed to a byte, so an id above
	 * 127 wraps negative; 0x80, for example, is stored as -128. In the calls here whose value type
	 * is visible, state 12 carries a String, 1 an Integer, 13 a byte array and 14 an array of
	 * child records.
	 */
	public static RecordInfo create(int firstId, byte typeCode, byte stateCode,
			Object payload) {
		RecordInfo record = new RecordInfo();
		
		record.firstId = (byte)firstId;
		record.typeCode = typeCode;
		record.stateCode = stateCode;
		record.payload = payload;
		
		return record;
	}

	/**
	 * Turns one stats-table key and its int[] counters into a four-slot group through buildGroup,
	 * choosing what fills each slot by protocol. Protocols 0, 1 and 4 put data[0] in the integer
	 * slot, and protocol 2 derives that slot from data[0]'s bytes. Any other protocol value, such
	 * as 3, matches no case and returns null, and appendTable then skips the key.
	 */
	private static RecordInfo buildEntry(int linkId, byte typeCode, String host, byte protocol, String key, int[] data) {
		RecordInfo entry = null;

		switch (protocol) {
		case 0:
			{
				// Despite buildGroup's local names, the key goes in the first slot and host in the
				// third; the fourth stays null.
				Object[] payload = new Object[] {
					key, new Integer(data[0]), host, null
				};
				entry = buildGroup(linkId, typeCode, payload);
			}
			break;
		case 1:
			{
				// When splitting the key on '@' gives exactly two parts, the second part fills the
				// fourth slot; any other result, including a null array, puts an empty string
				// there. The first slot stays null in both cases.
				String[] partArray = StringUtils.split(key, "@");

				if ((partArray == null) || (partArray.length != 2)) {
					Object[] payload = new Object[] {
						null, new Integer(data[0]), host, ""
					};
					entry = buildGroup(linkId, typeCode, payload);
				} else {
					Object[] payload = new Object[] {
						null, new Integer(data[0]), host, partArray[1]
					};
					entry = buildGroup(linkId, typeCode, payload);
				}
			}
			break;
		case 2:
			{
				// data[0] is written into four bytes by StringUtils.writeInt and read back one
				// byte at a time. Byte 1 becomes the integer slot, and the fourth slot is byte 3,
				// a colon, then byte 2. Java bytes are signed, so a byte value above 127 reads
				// back negative.
				byte[] portBytes = new byte[4];
				StringUtils.writeInt(portBytes, 0, data[0]);
				int port = portBytes[1];
				int proto = portBytes[2];
				String protoStr = StringUtils.concat(String.valueOf(portBytes[3]), ":", String.valueOf(proto));
				
				Object[] payload = new Object[] {
					null, new Integer(port), host, protoStr
				};
				entry = buildGroup(linkId, typeCode, payload);
			}
			break;
		case 4:
			{
				// The key is reported only while AppConfig reports active after a fresh load;
				// otherwise the first slot is null but the count is still sent.
				AppConfig.load();
				String strVal = null;
				if (AppConfig.isActive()) {
					strVal = key;
				}
				
				Object[] payload = new Object[] {
					strVal, new Integer(data[0]), host, null
				};
				entry = buildGroup(linkId, typeCode, payload);
			}
			break;
		}
		
		return entry;
	}
	
	/**
	 * A null or empty table still yields a group with four null fields, but it is marked disabled.
	 * appendHashEntries and appendVectorEntries can then overwrite its payload with their first
	 * entry instead of chaining after an empty record. A non-empty table becomes a chain built
	 * with protocol 0 and a null host, headed by the first key its enumeration returns.
	 */
	private static RecordInfo buildTable(int linkId, byte typeCode, Hashtable hashMap) {
		RecordInfo table = null;

		if ((hashMap == null) || (hashMap.isEmpty())) {
			Object[] payload = new Object[4];
			table = buildGroup(linkId, typeCode, payload);
			table.enabled = false;
		} else {
			table = appendTable(null, null, linkId, typeCode, hashMap, 0);
		}
		
		return table;
	}

	/**
	 * Wraps the first four array elements as children 1 to 4, all type 2. The second slot has
	 * state 1 (integer) and the others state 12 (string). An array shorter than four throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static RecordInfo buildGroup(int firstLinkId, byte typeCode, Object[] payload) {
		RecordInfo group = new RecordInfo();

		RecordInfo host = create(0x1, (byte) 2, (byte) 12, payload[0]);
		RecordInfo protocol = create(0x2, (byte) 2, (byte) 1, payload[1]);
		RecordInfo context = create(0x3, (byte) 2, (byte) 12, payload[2]);
		RecordInfo key = create(0x4, (byte) 2, (byte) 12, payload[3]);
		
		Object[] fields = new Object[] {
			host, protocol, context, key
		};
		
		group.firstId = (byte)firstLinkId;
		group.typeCode = typeCode;
		group.stateCode = 14;
		group.payload = fields;
		
		return group;
	}

	/**
	 * Builds a sibling chain with one type-3 record per Vector element; each element is an
	 * Object[] whose first two items become string children 1 and 2, which buildStatPacket and
	 * buildInitPacket fill with a name and a value. An empty vector returns null. The vector
	 * itself is not cleared here, so callers that must not resend entries clear it afterwards.
	 */
	private static RecordInfo buildVectorList(int firstId, Vector vector) {
		RecordInfo head = null;
		RecordInfo tail = null;
		
		int count = vector.size();
		
		for (int i = 0; i < count; i++) {
			RecordInfo entry = new RecordInfo();
			
			if (head == null) {
				head = entry;
				tail = entry;
			}
			
			entry.firstId = (byte)firstId;
			entry.typeCode = 3;
			entry.stateCode = 14;
			
			Object data[] = (Object[]) vector.elementAt(i);
			entry.payload = new Object[] {
				create(0x1, (byte) 2, (byte) 12, data[0]),
				create(0x2, (byte) 2, (byte) 12, data[1])
			};
			
			if (i > 0) {
				tail.parentInfo = entry;
			}
			
			tail = entry;
		}
		
		return head;
	}
	
	/**
	 * Combines app and device info, two integer fields of 90, the homepage image formats and the
	 * vector's items into one request record. The root gets no id or type, only state 14.
	 */
	public static RecordInfo buildIconRequest(Vector vector) {
		RecordInfo root = new RecordInfo();
		RecordInfo appInfo = buildAppInfo(0x1, (byte) 1);
		RecordInfo deviceInfo = buildDeviceInfo(0x2, (byte) 1);
		
		RecordInfo payloadData2 = create(0x3, (byte) 1, (byte) 1, new Integer(90));
		RecordInfo payloadData3 = create(0x4, (byte) 1, (byte) 1, new Integer(90));
		RecordInfo payloadData4 = create(0x5, (byte) 1, (byte) 12, com.uc.browser.homepage.HomepageDataManager.imageFormats);
		
		RecordInfo listHead = new RecordInfo();
		// appendEnumerated moves its own local tail, so listHead stays an empty anchor whose
		// parentInfo chain holds one id-6, type-3 string record per vector element.
		appendEnumerated(vector.elements(), listHead);
		
		root.stateCode = 14;
		root.payload = new Object[] {
		    appInfo, deviceInfo, payloadData2, payloadData3, payloadData4, listHead
		};
		
		return root;
	}
	
	// @param payload >(host, protocol, context, key)
    private static RecordInfo appendTable(RecordInfo tail, String host, int firstLinkId, byte typeCode, Hashtable hashMap, int protocol) {
    	// Chains one buildEntry record per key after tail, or starts a new chain when tail is
    	// null. It returns the first record only in the null-tail case; called with a tail it
    	// returns null and the caller relies on the links it made. Hashtable enumeration order is
    	// unspecified, so the order of entries in the chain is too.
    	RecordInfo res = null;
    	
    	if ((hashMap != null) && (!hashMap.isEmpty())) {
    		for (Enumeration e = hashMap.keys(); e.hasMoreElements();) {
    			String key = (String)e.nextElement();
    			int[] data = (int[])hashMap.get(key);
    			
    			RecordInfo entry = buildEntry(firstLinkId, typeCode, host, (byte)protocol, key, data);
    			if (entry != null) {
    				// Rolls the counters in the int[] stored in the table itself: the count just
    				// sent moves to data[1] and data[0] restarts at 0, so {7, 2} becomes {0, 7}.
    				// The Hashtable's owner sees the reset, and the next report counts from zero.
    				data[1] = data[0]; 
    				data[0] = 0;
        			
        			if (tail == null) {
        				res = entry;
        				tail = entry;
        			} else {
        				tail.parentInfo = entry;
            			tail = entry;
        			}
    			}
    		}
    	}
    	
    	return res;
	}
	
	/**
	 * Wraps raw bytes as child 5 (state 13) beside the client id, the current time in milliseconds
	 * as a decimal string and the fixed integers 1 and 0. Unlike the packet builders it returns
	 * the record unserialized, with no id or type on the root.
	 */
	public static RecordInfo buildDataPacket(byte[] data) {
		Object payload[] = new Object[5];
		
		payload[0] = create(0x1, (byte) 2, (byte) 12, AppConfig.getInstance().getClientId());
		payload[1] = create(0x2, (byte) 2, (byte) 12, String.valueOf(System.currentTimeMillis()));
		payload[2] = create(0x3, (byte) 2, (byte) 1, new Integer(1));
		payload[3] = create(0x4, (byte) 2, (byte) 1, new Integer(0));
		payload[4] = create(0x5, (byte) 2, (byte) 13, data);
		
		RecordInfo record = new RecordInfo();
		record.payload = payload;
		record.stateCode = 14;
		return record;
	}
	
	/**
	 * Reads a big-endian short count, then one type byte per entry. Only a type 0 entry has a body
	 * to skip (an int, a long and a byte, 13 bytes); any other type uses up just its type byte. A
	 * read error, including end of stream, is swallowed and leaves the stream where reading
	 * stopped, and a negative count skips nothing.
	 */
	public static void skipEntries(DataInputStream stream) {
		try {
			short count = stream.readShort();
			for (int i = 0; i < count; i++) {
				byte type = stream.readByte();
				if (type == 0) {
					stream.readInt();
					stream.readLong();
					stream.readByte();
				}
			}
		} catch (Exception e) {
			
		}
	}
	
    /**
     * Each element becomes an id-6, type-3, state-12 record linked after the previous one. The
     * caller's tail argument gets the first link, and the variable is then moved locally.
     */
    private static void appendEnumerated(Enumeration enumeration, RecordInfo tail) {
        while (enumeration.hasMoreElements()) {
            Object object = enumeration.nextElement();
            RecordInfo entry = create(0x6, (byte) 3, (byte) 12, object);
            tail.parentInfo = entry;
            tail = entry;
        }
    }
    
    /**
     * Appends one buildGroup record per Object[] element to the end of target's chain. If target
     * is still the disabled record from buildTable, the first element fills target in place: its
     * payload is copied, state is set to 14 and enabled becomes true. That element is then removed
     * from the vector so it is not chained again. The caller's vector is changed, so a
     * three-element vector comes back with two.
     */
    private static void appendVectorEntries(RecordInfo target, int linkId, byte typeCode, Vector vector) {
		if ((vector == null) || (vector.isEmpty()) || (target == null)) {
			return;
		}

		if (target.enabled == false) {
			// Each element must be an Object[] with at least four items, since buildGroup reads
			// four slots.
			Object payLoad = vector.elementAt(0);
			Object[] objArr = (Object[])payLoad;
			RecordInfo first = buildGroup(linkId, typeCode, objArr);
			
			target.stateCode = 14;
			target.payload = first.payload;
			target.enabled = !target.enabled;
			vector.remove(0);
		}
		
		if (!vector.isEmpty()) {
			RecordInfo tail = target;
			
			// Walks to the current last record so new entries go after anything earlier appends
			// added.
			while (tail.parentInfo != null) {
				tail = tail.parentInfo;
			}

			Iterator iterator = vector.iterator();
			while (iterator.hasNext()) {
				Object ele = iterator.next();
				RecordInfo entry = buildGroup(linkId, typeCode, (Object[])ele);

				tail.parentInfo = entry;
				tail = entry;
			}
		}
    }
    
    // @param payload - (host, protocol, context, key)
    private static void appendHashEntries(RecordInfo target, String host, Hashtable hashMap, int protocol) {
		// Applies the same fill-then-chain rule to a stats table. When target is disabled, the key
		// the enumeration returns first fills target through buildEntry, using target's own id and
		// type, and that key is removed from hashMap. The remaining keys are chained after
		// target's last record with the given host and protocol, which also rolls their counters.
		// The removed key's counters are not rolled, since buildEntry alone leaves data untouched.
		if ((target == null) || (hashMap == null) || (hashMap.isEmpty())) {
			return;
		}

		if (target.enabled == false) {
			Enumeration keys = hashMap.keys();
			String key = (String)keys.nextElement();
			int[] data = (int[])hashMap.get(key);
			
			RecordInfo first = buildEntry(target.firstId, target.typeCode, host, (byte)protocol, key, data);

			target.stateCode = 14;
			target.payload = first.payload;
			target.enabled = !target.enabled;
			hashMap.remove(key);
		}
		
		RecordInfo tail = target;
		while (tail.parentInfo != null) {
			tail = tail.parentInfo;
		}
		
		appendTable(tail, host, target.firstId, target.typeCode, hashMap, protocol);
    }

	/**
	 * Fills a WebPage with favourites from a freshly loaded FavorStore. If stateA lacks flag 32,
	 * the page is begun fresh and later finished with resetPage and a selectNode call; otherwise
	 * links are appended to the existing content. When no folder is selected (selectedId -1), a
	 * title and the text of string 739 are also written after the links.
	 */
	public static void populatePage(WebPage page) {
        FavorStore store = new FavorStore(BrowserController.getInstance());
        store.load();
        
        page.typeC |= 5;
        boolean rebuild = !StringUtils.hasFlag(page.stateA, 32);
        
        if (rebuild) {
            page.beginPage(true);
        }
        
        int count = FavorStore.records.size();
        
        // With a folder selected, record 0 is reused as an extra entry: its firstId becomes the
        // selected record's lastId, its lastId the selected id and its stateCode 3. It is then
        // linked as index 0.
        if (store.selectedId != -1) {
            RecordInfo first = (RecordInfo)FavorStore.records.elementAt(0);
            first.firstId = FavorStore.getRecord(store.selectedId).lastId;
            first.lastId = store.selectedId;
            first.stateCode = 3;
            appendPageLink(page, 0);
        }
        
        page.currentNode = page.openNode;
        
        // The loop starts at 1 because record 0 is handled above. Each record whose lastId equals
        // selectedId is linked by its index in FavorStore.records, so with selectedId -1 the
        // records whose lastId is -1 are shown. A record whose hashCode is 0 moves focus to the
        // link just added.
        for (int i = 1; i < count; i++) {
            RecordInfo record = (RecordInfo)FavorStore.records.elementAt(i);
            int hash = record.hashCode();
            if (record.lastId == store.selectedId) {
                appendPageLink(page, i);
                if (hash == 0) {
                    page.currentNode = page.openNode;
                    page.currentIndex = page.openNode.childCount - 1;
                }
            }
        }
        
        if (store.selectedId == -1) {
            page.setTitle(StringUtils.resolveUrl("ext:e:u:bsc"));
            page.addText(ThemeResourceManager.getInstance().getString(739).toCharArray());
            page.closeLastText();
        }
        
        // A saved scroll offset is applied once and then cleared, but only when a focus target
        // exists; otherwise it stays pending for a later call.
        if (store.scrollOffset != -1) {
        	if (page.currentNode != null && page.currentIndex != -1) {
                page.scrollY = page.anchorY = store.scrollOffset;
                store.scrollOffset = -1;
        	}
        }
        
        
        // With no focus chosen, focus goes to child 1 when a folder is selected and the node has
        // more than one child, which passes over the index-0 entry; otherwise it goes to child 0.
        if (page.currentNode != null && page.currentIndex == -1) {
            if ((page.currentNode.childCount > 1) && (store.selectedId != -1)) {
                page.nodeIndex = 1;
                page.currentIndex = 1;
            } else {
                page.nodeIndex = 0;
                page.currentIndex = 0;
            }
        }
        
        if (rebuild) {
            page.resetPage(true);
            page.controller.selectNode(page.currentNode, page.currentIndex, 0);
        }
        
        // stateB bit 2 and the store reference are set on every call, whether or not the page was
        // rebuilt.
        page.stateB |= 2;
        page.favorStore = store;
	}
	
	/**
	 * Writes one text line per bit set in key, checking bits 1, 2, 4, 8, 16 and 32 in that order
	 * and using theme strings for the text. Every line but the bit-32 one is followed by a line
	 * break. Bit 1 also adds a break before its line and sets style 1 to the normal text size and
	 * style 29 to 1 first. For key 5, only the bit-1 and bit-4 lines appear.
	 */
	public static void appendMenuItems(WebPage page, int key) {
		String title;
		
        if (StringUtils.hasFlag(key, 1)) {
        	page.addObject(WebPage.LINE_BREAK);
        	StringUtils.format(AppConfig.getSettings().getDisplayMode(), 1);
        	page.setStyle(1, TextMeasurer.normalTextSize);
        	page.setStyle(29, 1);
        	title = StringUtils.join(" ", ThemeResourceManager.getInstance().getString(772));
            char[] buffer = title.toCharArray();
            page.addText(buffer);
            page.addObject(WebPage.LINE_BREAK);
        }
        if (StringUtils.hasFlag(key, 2)) {
        	title = StringUtils.concat(" ", ThemeResourceManager.getInstance().getString(752),
        			ThemeResourceManager.getInstance().getString(734));
            char[] buffer2 = title.toCharArray();
            page.addText(buffer2);
            page.addObject(WebPage.LINE_BREAK);
        }
        if (StringUtils.hasFlag(key, 4)) {
        	title = StringUtils.concat(" ", ThemeResourceManager.getInstance().getString(758),
        			ThemeResourceManager.getInstance().getString(735));
            char[] buffer3 = title.toCharArray();
            page.addText(buffer3);
            page.addObject(WebPage.LINE_BREAK);
        }
        if (StringUtils.hasFlag(key, 8)) {
        	title = StringUtils.concat(" ", ThemeResourceManager.getInstance().getString(768),
        			ThemeResourceManager.getInstance().getString(745));
            char[] buffer4 = title.toCharArray();
            page.addText(buffer4);
            page.addObject(WebPage.LINE_BREAK);
        }
        
        if (StringUtils.hasFlag(key, 16)) {
        	title = StringUtils.join(" ", ThemeResourceManager.getInstance().getString(765));
            char[] buffer8 = title.toCharArray();
            page.addText(buffer8);
            page.addObject(WebPage.LINE_BREAK);
        }
        
        if (StringUtils.hasFlag(key, 32)) {
        	title = StringUtils.concat(" ", ThemeResourceManager.getInstance().getString(768),
        			ThemeResourceManager.getInstance().getString(757));
            char[] buffer9 = title.toCharArray();
            page.addText(buffer9);
        }
	}
	
	public static void appendTagged(WebPage page, String tag) {
        // Builds a '+'-marked object whose body, starting at counters[0], holds a 0 byte, the
        // current size of the page's object vector as a short, and a 1 byte. The tag is then added
        // to that vector, so the short is its index there: the first tag on a page gets 0 and the
        // next 1. objectTable must already hold a vector for the page id.
        byte[] buffer = page.appendTag(4, page.counters);
        buffer[0] =(byte) '+';
        int id = page.getPageId();
        
        Vector vector = (Vector)page.objectTable.get(id);
        int count = vector.size();
        buffer[page.counters[0]] = (byte)0;
        WebPage.writeShort(buffer, page.counters[0] + 1, (short)count);
        buffer[page.counters[0] + 3] = (byte)1;
        page.addObject(buffer);
        vector.addElement(tag);
	}
	
	/**
	 * Inserts widget type 62, sized to the base font size plus 7, passing the open node, its child
	 * count plus one and the text, then sets attribute as style 1.
	 */
	public static void appendLabel(WebPage page, String text, int attribute) {
		PageElement.insertWidget(page, 62, com.uc.platform.TextWidthCache.getSize(page.baseFontSize) + 7,
				new Object[] { page.openNode, new Integer(page.openNode.childCount + 1), text });
		page.setStyle(1, attribute);
	}
	
	/**
	 * Builds a packed stats packet for one event: app, device and state records, a flag and a name
	 * chosen from the tag's prefix, and a list of name/value parameters whose contents depend on
	 * that prefix. The body is serialized with PageLoader.writeFields, packed with
	 * StringUtils.packBytes and given a 16-byte header. An IOException yields a one-byte array
	 * instead of null, so callers always get a non-null result.
	 */
	public static byte[] buildStatPacket(byte stateCode, String tag) {
		byte[] result = null;
		
        ByteArrayOutputStream bytes = null;
        DataOutputStream out = null;
        RecordInfo record = null;
		try {
			bytes = new ByteArrayOutputStream();
			out = new DataOutputStream(bytes);
			
			RecordInfo appInfo = buildAppInfo(0x1, (byte) 2);
			RecordInfo deviceInfo = buildDeviceInfo(0x02, (byte) 2);
			RecordInfo stateInfo = create(0x03, (byte) 2, (byte) 1, new Integer(stateCode));
			RecordInfo paramList = null;
        	int header = 0;
        	int pluginFlag = 0;
			String key = "ucbrowser";

			// Header codes: 0 for a missing tag or an unknown prefix, 1 and 2 for the two prefixes
			// mapped to the second name, 3 for a plugin tag, which also sets the flag to 4, and 4
			// for an apollo tag.
			if (StringUtils.isNotEmpty(tag)) {
				if (tag.startsWith("t:acp:u3:auto")) {
					key = "ucmobile";
					header = 1;
				} else if (tag.startsWith("t:cp:u3:")) {
					key = "ucmobile";
					header = 2;
				} else if (tag.startsWith("t:acp:plugin:")){
					pluginFlag = 4;
					key = "WtAmsFsLite";
					header = 3;
				} else if (tag.startsWith("t:acp:apollo:")) {
				    key = "ApolloSo";
					header = 4;
				}
			}
			RecordInfo flagRecord = create(0x04, (byte) 2, (byte) 1, new Integer(pluginFlag));
			RecordInfo nameRecord = create(0x06, (byte) 2, (byte) 12, key);
			
			Vector vector = new Vector();
			String str = com.uc.platform.SystemInfo.getArchVersion();
			// An empty arch or CPU-feature string is left out; an arch value is sent with an 'l'
			// appended to it.
			if (!"".equals(str)) {
				vector.add(new Object[] { "cpu_arch", str + "l" });
			}
			
			str = com.uc.platform.SystemInfo.getCpuFeatures();
			if (!"".equals(str)) {
				vector.add(new Object[] { "cpu_vfp", str });
			}
			
			String netType = String.valueOf(NetworkUtils.getNetworkStatus());
			vector.add(new Object[] { "net_type", netType });
			vector.add(new Object[] { "pkname", com.google.android.gcm.AppUtils.packageName() });
			vector.add(new Object[] { "child_ver", BrowserController.buildType });
			
			// The three silent-update fields are sent only with headers 0 to 2; plugin and apollo
			// packets omit them.
			if ((header == 0) || (header == 1) || (header == 2)) {
			     vector.add(new Object[] { "Silent_state", String.valueOf(com.uc.platform.PlatformPrefs.getSilentState()) });
			     vector.add(new Object[] { "Silent_file", com.uc.platform.PlatformPrefs.getSilentFile() });
			     boolean autoUpdate = AppConfig.getSettings().isAutoUpdateOnOff();
			     vector.add(new Object[] { "Silent_type", String.valueOf(autoUpdate ? 1 : 0) });
			}
            
			if (header == 0) {
			    
				// Each memory and storage figure is shifted right by 10, which divides by 1024, so
				// 2097152 is sent as "2048".
				String totalMem = String.valueOf(com.uc.platform.StorageInfo.getTotalMemory() >> 10);
				String totalRom = String.valueOf(com.uc.platform.SystemInfo.getTotalStorage() >> 10);
				String availMem = String.valueOf(com.uc.platform.StorageInfo.getAvailableMemory(com.google.android.gcm.AppUtils.appContext) >> 10);
				String availRom = String.valueOf(com.uc.platform.SystemInfo.getAvailableStorage() >> 10);
			    vector.add(new Object[] { "totalram", totalMem });
			    vector.add(new Object[] { "totalrom", totalRom });
			    vector.add(new Object[] { "ram_1", availMem });
			    vector.add(new Object[] { "availrom", availRom });
			    
			    String apiLevel = Integer.toString(Build.VERSION.SDK_INT);
			    vector.add(new Object[] { "api_level", apiLevel });
			    
			    boolean intlInstalled = DeviceUtil.isPackageInstalled(com.google.android.gcm.AppUtils.appContext, "com.UCMobile.intl");
                int refuseCount = AppConfig.getInstance().getRefuseCount();
                // check_target is 1 only when the checked package is absent and the refuse count
                // is below 3. With the package absent, 2 refusals give 1 and 3 refusals give 0.
                boolean doCheck = ((!intlInstalled) && (refuseCount < 3));
                vector.add(new Object[] { "check_target", String.valueOf(doCheck ? 1:0) });
                
                boolean gpInstalled = DeviceUtil.isPackageInstalled(com.google.android.gcm.AppUtils.appContext, "com.android.vending");
                vector.add(new Object[] { "gp_installed", String.valueOf(gpInstalled ? 1:0) });
                
			} else if (header == 3) {
			    // The plugin version is the text after the last colon, so "t:acp:plugin:12" gives
			    // "12". A version of "0" sends no plugin_ver and leaves paramList unset, so the
			    // step after these branches still builds the list from the other parameters.
			    String ver = tag.substring(tag.lastIndexOf(":") + 1);
			    if (!ver.equals("0")) {
			        vector.add(new Object[] { "plugin_ver", ver });
			        paramList = buildVectorList(0x5, vector);
			    }
			} else if (header == 4) {
			        PluginInfo pluginInfo = ApolloManager.getInstance().getPluginInfo();
			        vector.add(new Object[] { "plugin_ver", com.google.android.gcm.AppUtils.networkName(pluginInfo.getVersion()) });
			        vector.add(new Object[] { "plugin_child_ver", com.google.android.gcm.AppUtils.networkName(pluginInfo.getChildVersion()) });
			        vector.add(new Object[] { "ver_series", com.google.android.gcm.AppUtils.networkName(pluginInfo.getSeries()) });
			        
			        vector.add(new Object[] { "vitamio_cpu_arch", com.uc.platform.SystemInfo.getArchVersion() });
			        String cpuFeatures = com.uc.platform.SystemInfo.getCpuFeatures();
			        
                    boolean vfp = false;
                    boolean vfp3 = false;
                    boolean neon = false;
                    // cpu_features    V=vfp,V3=vfp3,v7=neon
                    if (cpuFeatures != null) {
                        if (cpuFeatures.contains("neon")) {
                            vfp = vfp3 = neon = true;
                        } else {
                            if (cpuFeatures.contains("vfpv3")) {
                                vfp = vfp3 = true;
                            } else {
                                if (cpuFeatures.contains("vfp")) {
                                    vfp = true;
                                }
                            }
                        }
                    }
			        vector.add(new Object[] { "vitamio_vfp", (vfp ? "1" : "0") });
			        vector.add(new Object[] { "vitamio_vfp3", (vfp3 ? "1" : "0") });
			        vector.add(new Object[] { "neon", (neon ? "true" : "false") });
			}
			
			if ((paramList == null) && (vector.size() > 0)) {
				paramList = buildVectorList(0x5, vector);
			}
			
			record = new RecordInfo();
			record.stateCode = 14;
			// The parameter list sits between the flag and name records only when present, so the
			// name is the fifth or the sixth child.
			if (paramList == null) {
				record.payload = new Object[] {
					appInfo, deviceInfo, stateInfo, flagRecord, nameRecord
				};
			} else {
				record.payload = new Object[] {
						appInfo, deviceInfo, stateInfo, flagRecord, paramList, nameRecord
				};
				
			}
			
			// Serialization and packing run inside the try, so an IOException skips packing and
			// leaves result null.
			PageLoader.writeFields(out, record);
			result = StringUtils.packBytes(bytes.toByteArray());
		
		} catch (IOException e) {
		} finally {
			if (bytes != null) {
				try {
					bytes.close();
				} catch (Exception e) {
				}
			}
			
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}

			bytes = null;
			out = null;

			// Runs in finally, so it is also reached with a null record when building stopped
			// before the record was made.
			StringUtils.release(record);
			record = null;
		}
		
		byte[] packet = null;
		if (result != null) {
			try {
				bytes = new ByteArrayOutputStream();
				out = new DataOutputStream(bytes);
				
                // Four fixed marker bytes and twelve zero bytes make up a 16-byte header placed in
                // front of the packed body.
                out.writeByte(0x5f);
                out.writeByte(0x00);
                out.writeByte(0x0b);
                out.writeByte(-50);

				out.write(new byte[12]);
		
				out.write(result);
				packet = bytes.toByteArray();
			} catch (Exception e) {
				packet = null;
			} finally {
				if (bytes != null) {
					try {
						bytes.close();
					} catch (Exception e) {
					}
				}
				
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		if (packet == null) {
			packet = new byte[1];
		}
		
		return packet;

	}
	
	/**
	 * Builds the init packet: a 16-byte header shaped like buildStatPacket's but with different
	 * marker bytes, then the packed record of app, device, cp, counter and parameter data. Unlike
	 * buildStatPacket, any Throwable yields null rather than a one-byte array. Building has side
	 * effects: UsManager's pending args are cleared, an activation state of 2 is moved to 1 with
	 * user info saved, and BrowserController.nightMode is reset to false.
	 */
	public static byte[] buildInitPacket(boolean withClickCount)
	{
		byte[] packet = null;
		
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			
            out.writeByte(0x5b);
            out.writeByte(0x00);
            out.writeByte(0x0b);
            out.writeByte(-58);
			out.write(new byte[12]);
			
			byte[] headerBytes = bytes.toByteArray();
			bytes.close();
			out.close();
			
			bytes = new ByteArrayOutputStream();
			out = new DataOutputStream(bytes);
			
			RecordInfo record = null;
			try {
				Settings2 settings = AppConfig.getSettings();
				
				RecordInfo data1 = buildAppInfo(0x1, (byte) 1);
				RecordInfo data2 = buildDeviceInfo(0x02, (byte) 1);
				
		        RecordInfo data5 = create(0x5, (byte) 1, (byte) 1, new Integer(1));
		        RecordInfo data6 = buildCpInfo(0x7);
		        
		        // A null counter is stored back as "0" before parsing, so it remains "0" for later
		        // calls. A non-numeric counter throws NumberFormatException, which the outer catch
		        // turns into a null packet.
		        if (StringUtils.primaryCounter == null) {
			        StringUtils.primaryCounter = "0";
		        }
		        
		        if (StringUtils.secondaryCounter == null) {
                    StringUtils.secondaryCounter = "0";
                }
		        
		        RecordInfo data7 = create(0x8, (byte) 1, (byte) 14, new Object[] {
		                create(0x1, (byte) 2, (byte) 1,
		            new Integer(Integer.parseInt(StringUtils.primaryCounter))),
		                create(0x2, (byte) 2, (byte) 1, 
		            new Integer(Integer.parseInt(StringUtils.secondaryCounter)))
		        });
		        
		        RecordInfo data8 = create(0x9, (byte) 1, (byte) 1, new Integer(1));
		        RecordInfo data9 = null;
		        RecordInfo data10 = null;
		        String cpParam = AppConfig.getSettings().getCpParam();
		        if (StringUtils.isNotEmpty(cpParam)) {
		            data9 = create(0x3, (byte) 1, (byte) 12, cpParam);
		        }
	
		        // The pending args become records first and the vector is emptied right after, so
		        // each one goes into a single init packet.
		        RecordInfo data11 = buildVectorList(0x04, UsManager.getInstance().pendingArgs);
		        
		        UsManager.getInstance().pendingArgs.removeAllElements();
		        
		        cpParam = AppConfig.getInstance().getExtraParam();
		        if (StringUtils.isNotEmpty(cpParam)) {
		            data10 = create(0x0a, (byte) 1, (byte) 12, cpParam);
		        }
		        
		        // The capacity of 1 is only the initial size; the Vector grows as the parameters
		        // below are added.
		        Vector<Object[]> v = new Vector<Object[]>(1);
		        
				String netType = String.valueOf(NetworkUtils.getNetworkStatus());
				v.addElement(new Object[] { "net_type", netType });
                v.addElement(new Object[] { "fc", "0000" });
		        String locale = com.uc.platform.SystemInfo.getLocale();

		        v.addElement(new Object[] { "osla", locale });
		        // clickpv is included only when the caller asks for it.
		        if (withClickCount) {
			       v.addElement(new Object[] { "clickpv", String.valueOf(settings.getPvCount()) });
		        }
		        v.addElement(new Object[] { "statistic_switch", String.valueOf(settings.getStatisticSwitch()) });
		        v.addElement(new Object[] { "user_switch", String.valueOf(AppConfig.getSettings().getUserSwitch()) });

		        if (!SearchManager.getInstance().isValid()) {
		           v.addElement(new Object[] { "er", "0002" });
		        }
		        // Activation state 2 is sent once: it is switched to 1 here and subpub is
		        // attached. ch_active is added unless nightMode was set, and nightMode is cleared
		        // right after.
		        boolean isActive = (2 == com.uc.platform.PlatformPrefs.getActivationState(ActivityBrowser.getInstance()));
                if (isActive) {
                    com.uc.platform.PlatformPrefs.setActivationState(ActivityBrowser.getInstance(), 1);
                    v.addElement(new Object[] { "subpub", com.uc.platform.PlatformPrefs.getSubpub(ActivityBrowser.getInstance()) });
                    
                    if (!BrowserController.nightMode) {
                        v.addElement(new Object[] { "ch_active", "1" });
                    }
                    CacheFiles.saveUserInfo();
                }

                BrowserController.nightMode = false;
                v.addElement(new Object[] { "androidid", com.uc.platform.DeviceInfo.getInstance().getAndroidId() });
                
				// v is handed to UcParamManager.collectParams before conversion, so anything it
				// adds is part of the packet.
				UcParamManager.getInstance().collectParams(v);

				RecordInfo data12 = buildVectorList(0x06, v);
		        
				v.removeAllElements();
				
				record = new RecordInfo();
				
				record.stateCode = 14;
				// The payload order is fixed, and slots may be null: data9 and data10 when their
				// settings are empty, data6 when there is no cp code, data11 when no args were
				// pending.
				record.payload = new Object[]{
				    data1, data2, data9, data11, data5, data12,
				    data6, data7, data8, data10
				};
				
				PageLoader.writeFields(out, record);
			} catch (IOException e) {
		    } finally {
				StringUtils.release(record);
				record = null;
			}
			
			byte[] bodyBytes = StringUtils.packBytes(bytes.toByteArray());
			bytes.close();
			out.close();
			
			// concatBytes joins the header, which is already built, in front of the packed body.
			packet = StringUtils.concatBytes(headerBytes, bodyBytes);
		} catch (Throwable throwable) {
		}

		return packet;
	}
	
	public static String getDefaultValue() {
		return "";
	}

	/**
	 * Builds the device identity group with children 1 to 8, all type 1. Child 7 is the record
	 * size of the third cache table as a string, or "-1" when looking it up throws.
	 */
	private static RecordInfo buildDeviceInfo(int firstId, byte typeCode) {
		int i = -1;
		try {
			i = CacheFiles.getRecordSize(CacheFiles.tableNames[2]);
		} catch (Exception e) {
		}

		return create(firstId, typeCode, (byte) 14, new Object[] {
		    create(0x1, (byte) 1, (byte) 12, com.uc.platform.DeviceInfo.getInstance().getDeviceIdCached()),
		    create(0x2, (byte) 1, (byte) 12, Build.MODEL),
		    create(0x3, (byte) 1, (byte) 1, new Integer(com.google.android.gcm.AppUtils.screenWidth())),
		    create(0x4, (byte) 1, (byte) 1, new Integer(com.google.android.gcm.AppUtils.screenHeight())),
		    create(0x5, (byte) 1, (byte) 12, com.uc.platform.DeviceInfo.getInstance().getSubscriberId()),
		    create(0x6, (byte) 1, (byte) 12, StringUtils.deviceTag),
		    create(0x7, (byte) 1, (byte) 12, String.valueOf(i)),
		    create(0x8, (byte) 1, (byte) 12, com.uc.platform.DeviceInfo.getInstance().getMacAddress())
		});
	}

	/**
	 * Assembles the periodic stats record from StatLogger's tables without serializing it; a slot
	 * whose source is empty stays null. data5 is left out entirely when skipComponents is true.
	 * Building it rolls the counters of each entry chained through appendTable and empties the
	 * event vector returned by buildReport.
	 */
	public static RecordInfo buildStatRecord(boolean skipComponents) {
        RecordInfo res = null;
        
        RecordInfo data1 = buildAppInfo(0x1, (byte) 2);
        RecordInfo data2 = buildDeviceInfo(0x02, (byte) 2);
        
        RecordInfo data3 = buildCpInfo(0x03);
        RecordInfo data4 = null;
        if (StringUtils.isNotEmpty(AppConfig.getInstance().getExtraParam())) {
        	data4 = create(0x4, (byte) 1, (byte) 12, AppConfig.getInstance().getExtraParam());
        }
	
		RecordInfo data5 = null;
	    // component
        if (skipComponents == false) {
            AppConfig.load();
            
			Hashtable hashtable = null;
			// The main component table is used only while AppConfig reports active after a fresh
			// load; otherwise buildTable gets null and returns a disabled record for the appends
			// below to fill.
			if (AppConfig.isActive()) {
				hashtable = (Hashtable)StatLogger.statTables[0];
			}
            data5 = buildTable(0x05, (byte) 3, hashtable);
            // Each later append fills data5 only while it is still disabled, so the first
            // non-empty source supplies data5's own payload and the rest chain after it. The wk
            // table uses protocol 4, csi uses protocol 1, and the two vectors go through
            // buildGroup. If every source is empty, data5 stays a disabled record with four null
            // fields.
            appendHashEntries(data5, "wk", (Hashtable)StatLogger.statTables[2], 4);
            appendHashEntries(data5, "csi", (Hashtable)StatLogger.statTables[3], 1);
            appendVectorEntries(data5, data5.firstId, data5.typeCode, StatLogger.collectReports());
            appendVectorEntries(data5, data5.firstId, data5.typeCode, com.uc.browser.SearchHistory.getInstance().clear());
        }
        
        Hashtable hashtable1 = (Hashtable)StatLogger.statTables[1];
        RecordInfo data6 = null;
        if ((hashtable1 != null) && (!hashtable1.isEmpty())) {
	        data6 = buildTable(0x06, (byte) 3, hashtable1);
        }
        
        Hashtable hashtable2 = (Hashtable)StatLogger.sideTables[0];
        Hashtable hashtable3 = (Hashtable)StatLogger.sideTables[2];
        RecordInfo data7 = null;
        // data7 is built when either side table has entries; if the first table is empty, the
        // first sh entry fills the disabled record buildTable returns.
        if (((hashtable2 != null) && (!hashtable2.isEmpty())) || ((hashtable3 != null) && (!hashtable3.isEmpty()))) {
            data7 = buildTable(0x07, (byte) 2, hashtable2);
            appendHashEntries(data7, "sh", hashtable3, 0);
        }
		
        Vector events = StatLogger.buildReport(skipComponents);
        RecordInfo data8 = null;
        // The event vector is emptied after conversion so the same events are not reported again.
        if (events.size() > 0) {
            data8 = buildVectorList(0x08, events);
            events.removeAllElements();
        }
		
        res = new RecordInfo();
        res.stateCode = 14;
        res.payload = new Object[]{
            data1, data2, data3, data4, data5, data6, data7, data8
        }; 

        return res;
	}
	
	private static void appendPageLink(WebPage page, int index) {
		// The widget height is the base font size plus the line spacing, and its value is the
		// record's index in FavorStore.records.
		int ts = com.uc.platform.TextWidthCache.getSize(page.baseFontSize) + WebPage.lineSpacing;
		PageElement.insertWidget(page, 0x3b, ts, new Integer(index));
	}
	
	public static void appendFavoInfo(WebPage page, String name) {
		// Acts only when name is "favoinfo" in any letter case; it then writes two titled text
		// lines, setting each title before its text and ending each with a break.
		if (name.toLowerCase().equals("favoinfo")) {
			page.setTitle("ext:upload_favo");
			char[] buffer = ThemeResourceManager.getInstance().getString(778).toCharArray();
			page.addText(buffer);
			page.closeLastText();
			page.addObject(WebPage.LINE_BREAK);
			page.setTitle("u:bsd");
			buffer = ThemeResourceManager.getInstance().getString(744).toCharArray();
			page.addText(buffer);
			page.closeLastText();
			page.addObject(WebPage.LINE_BREAK);
		}
	}
	
	/**
	 * Serializes an installed-app list with mode 0, app and device info and the SDK level, then
	 * packs it. There is no header here: the second stage only copies the packed bytes into a new
	 * array. An IOException yields a one-byte array.
	 */
	public static byte[] buildBinaryPayload(Vector vector) {
		byte[] result = null;
		RecordInfo record = null;
				
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			
			RecordInfo modeRecord = create(0x01, (byte) 2, (byte) 1, new Integer(0x0));
			
			// An empty vector gives a null item list, and the slot is still passed along in the
			// payload.
			RecordInfo itemList = buildItemList(vector);
			RecordInfo appInfo = buildAppInfo(0x03, (byte) 2);
			RecordInfo deviceInfo = buildDeviceInfo(0x04, (byte) 2);
			RecordInfo sdkRecord = create(0x05, (byte) 1, (byte) 1, new Integer(Build.VERSION.SDK_INT));
			
			record = new RecordInfo();
	        record.stateCode = 14;
	        record.payload = new Object[] {
	        		modeRecord, itemList, appInfo, deviceInfo, sdkRecord
	        };
			
			PageLoader.writeFields(out, record);
			result = StringUtils.packBytes(bytes.toByteArray());
			
			bytes.close();
			out.close();
		} catch (IOException e) {
		} finally {
			StringUtils.release(record);
			record = null;
		}

		byte[] packet = null;
		if (result != null) {
			ByteArrayOutputStream bytes = null;
			DataOutputStream out = null;

			try {
				bytes = new ByteArrayOutputStream();
				out = new DataOutputStream(bytes);
				
				out.write(result);
				packet = bytes.toByteArray();
			} catch (Exception e) {
				packet = null;
			} finally {
				if (bytes != null) {
					try {
						bytes.close();
					} catch (Exception e) {
					}
				}
				
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		if (packet == null) {
			packet = new byte[1];
		}
		
		return packet;

	}

	/**
	 * Returns the shape of a seven-field record with every leaf payload null; field 7 is a type-3
	 * group of five string slots. Nothing is serialized here.
	 */
	public static RecordInfo buildEmptyPacket() {
        RecordInfo field1 = create(1, (byte) 2, (byte) 1, null);
	    RecordInfo field2 = create(2, (byte) 2, (byte) 1, null);
	    RecordInfo field3 = create(3, (byte) 2, (byte) 1, null);
	    RecordInfo field4 = create(4, (byte) 2, (byte) 1, null);
	    RecordInfo field5 = create(5, (byte) 1, (byte) 12, null);
	    RecordInfo field6 = create(6, (byte) 1, (byte) 12, null);
	    RecordInfo field7 = create(7, (byte) 3, (byte) 14, new Object[] {
	    		create(1, (byte) 2, (byte) 12, null),
	    		create(2, (byte) 2, (byte) 12, null),
	    		create(3, (byte) 2, (byte) 12, null),
	    		create(4, (byte) 2, (byte) 12, null),
	    		create(5, (byte) 1, (byte) 12, null)
	    });
	    RecordInfo res = new RecordInfo();
	    res.stateCode = 14;
	    res.payload = new Object[] {
	    		field1, field2, field3, field4, field5, field6, field7
	    };
	    
	    return res;
	}

    /**
     * Chains records the same way as buildVectorList, but each element is an InstalledAppInfo
     * turned into a type-3, id-2 group of package name, version code, version name and app type. A
     * null element still gets a chain node, with a null payload, and an empty vector returns null.
     */
    private static RecordInfo buildItemList(Vector vector) {
        RecordInfo head = null;
        RecordInfo tail = null;
        
        int count = vector.size();
        
        for (int i = 0; i < count; i++) {
            RecordInfo entry = new RecordInfo();
            
            if (head == null) {
                head = entry;
                tail = entry;
            }
            
            entry.firstId = (byte)2;
            entry.typeCode = 3;
            entry.stateCode = 14;
            
            InstalledAppInfo data = (InstalledAppInfo)vector.get(i);
            if (data != null) {
            	entry.payload = new Object[] {
                        create(0x1, (byte) 2, (byte) 12, data.packageName),
                        create(0x2, (byte) 1, (byte) 12, data.versionCode),
                        create(0x3, (byte) 2, (byte) 12, data.versionName),
                        create(0x4, (byte) 2, (byte) 1, new Integer(data.appType))
                    };
            }
            
            if (i > 0) {
                tail.parentInfo = entry;
            }
            
            tail = entry;
        }
        
        return head;
    }
    
	public static void setVerticalAlign(WebPage page, String align) {
		page.anchorNode = page.openNode;
		// anchorIndex is childCount - 1, the open node's last child at call time; before any child
		// exists it is -1.
		page.anchorIndex = page.openNode.childCount - 1;
		
		// "normol" is matched as spelled. An unknown value leaves nodeIndex unchanged but
		// still moves the align anchor to the last child.
		if ("normol".equals(align)) {
			page.nodeIndex = 0;
		} else if ("top".equals(align)) {
			page.nodeIndex = 1;
		} else if ("center".equals(align)) {
			page.nodeIndex = 2;
		} else if ("bottom".equals(align)) {
			page.nodeIndex = 3;
		}
	}
	
    /**
     * Builds a widget on the page from the response data.
     * 
     * @param page
     *            the page where the widget is built on
     * @param response
     *            the response that contains the widget structure data
     * @param ti
     *            the window in which the widget is located
     * @return the type of the widget
     */
	public final String parseWidget(WebPage page, KeywordResponse response, PageElement ti) {
		String wtype = "Button";
		
		// A null page or response returns the default "Button" without touching the page.
		if ((page == null) || (response == null)) {
			return wtype;
		}
		
		// The mode is set before parsing starts, so it stays set even when reading fails later.
		page.setMode(2, 4);
		
		// A null window falls back to the attached controller's current window.
		if (ti == null) {
			ti = owner.getCurrentWindow();
		}
		
		try {
			// The data stream reads through the counting wrapper over the byte stream.
			ByteArrayInputStream c = new ByteArrayInputStream(response.getData());
			CountingStream inputStream = new CountingStream(c);
			DataInputStream dataStream = new DataInputStream(inputStream);
			
			// The loader gets both the DataInputStream and the CountingStream under it, with mode
			// 2.
			PageLoader loader = new PageLoader(owner, ti, page, dataStream, inputStream, 2);
			
			// handleCommand, finish, getTitle and reset run in that order; an exception before
			// getTitle is swallowed and the result stays "Button".
			loader.handleCommand(response.getCommand(), null);
			loader.finish();
			wtype = loader.getTitle();
			loader.reset();
		} catch (Exception e) {
		}
		
		return wtype;
	}

	/**
	 * Applies one server config pair by exact key match down a long if/else chain; a null or empty
	 * key or value is ignored. Numeric keys use StringUtils.toInt or Integer.parseInt. The
	 * branches that wrap parseInt in try keep the old value on bad input, except the two search
	 * switches, which turn off.
	 */
	public final void applyConfigEntry(String key, String value) {
		if (!StringUtils.isNotEmpty(value) || !StringUtils.isNotEmpty(key)) {
			return;
		}

		boolean handled = true;
		if ("csi_prefix".equals(key)) {
			csiPrefix = value;
		} 
		else if ("csi_maxad".equals(key)) {
			// Capped at 5, so "9" stores 5 and "3" stores 3.
			csiMaxAd = (byte) Math.min(StringUtils.toInt(value), 5);
		} 
		else if ("uc_themes_addr".equals(key)) {
			CacheFiles.cachedName = value;
		} 
		else if ("uc_accept_mark".equals(key)) {
			acceptMark = value;
		} 

		else if ("navi_icon_addr".equals(key)) {
			com.uc.browser.homepage.HomepageDataManager.setBaseUrl(value);
		} 
		else if ("navi_icon_flag".equals(key)) {
			com.uc.browser.homepage.HomepageDataManager.getInstance().state = (byte) StringUtils.parseInt(
					value, -1);
		}

		else if ("advise_menu".equals(key)) {
			// These feedback keys take effect only while a controller is attached; without one
			// they are dropped, not kept for later.
			if (owner != null) {
				BrowserController.feedbackUrl = value;
			}
		} else if ("feedback_status".equals(key)) {
			if (owner != null) {
				feedbackStatusUrl = value;
			}
		} else if ("feedback_detail".equals(key)) {
			if (owner != null) {
				feedbackDetailUrl = value;
			}
		} else if ("advise_menu_instance_apikey".equals(key)) {
			if (owner != null) {
				// The escaped regex splits on a literal '|'; any result other than exactly two
				// parts is ignored.
				String[] list = com.google.android.gcm.AppUtils.splitRegex(value, "\\|");
				if ((list != null) && (list.length == 2)) {
					adviseInstance = list[0];
					adviseApiKey = list[1];
				}
			}
		} 

		else if ("crash_upload_url".equals(key)
				|| "soft_update_interval".equals(key)) {
		} else if ("soft_update_url".equals(key)) {
			AppListUploader.url = value;
		} else if ("UPD_SUSPEND_SPAN".equals(key)) {
			// The span is in days, at least 1. "3" gives 3 * 24 * 60 * 60 * 1000 = 259200000 ms,
			// and values below 1 give 86400000. The multiplication is done in long because span is
			// a long.
			long span = StringUtils.parseInt(value, 1);
			if (span < 1) {
				span = 1;
			}
			CacheFiles.dayMillis = span * 24 * 60 * 60 * 1000;
		} 
        else if ("association_url".equals(key)) {
            associationUrl = value;
        }
        else if ("association_count".equals(key)) {
            // Out-of-range counts fall back to 5, not 0: "25" stores 5 and "12" stores 12.
            associationCount = StringUtils.toInt(value);
            if ((associationCount < 0) || (associationCount > 20)) {
                associationCount = 5;
            }
        }
		else if ("nighttheme_dwlink".equals(key)) {
			nightThemeDownloadLink = value;
		}
		
		else if ("url_search_engine".equals(key)) {
			// not used currently
		}
		else if ("GP_Commets".equals(key)) {
		    // Any non-zero integer turns these switches on, e.g. "2" counts as on.
		    gpComments = (Integer.parseInt(value) != 0);
		}
		else if ("h5_download_switch".equals(key)) {
            h5DownloadSwitch = (Integer.parseInt(value) != 0);
        }
		else if ("url_static".equals(key)) {
			AppConfig.getSettings().setUrlStatic(Integer.parseInt(value));
		} else if ("vip_download_interurl1".equals(key)) {
			vipDownloadUrl1 = value;
		} else if ("vip_download_interurl2".equals(key)) {
			vipDownloadUrl2 = value;
		} 
		else if ("visitpro_api".equals(key)) {
			visitProApi = value;
		} 
		else if ("vdc_stat".equals(key)) {
		    vdcStat = (Integer.parseInt(value) != 0);
		}
		else if ("fb_upload_switch".equals(key)) {
			fbUploadSwitch = (Integer.parseInt(value) != 0);
		} else if ("upload_compress_switch".equals(key)) {
			uploadCompressSwitch = (StringUtils.toInt(value) != 0);
		} 
		else if ("app_update_interval".equals(key)) {
			appUpdateInterval = StringUtils.toInt(value);
		}
		else if ("dial_url_update_interval".equals(key)) {
			dialUrlUpdateInterval = StringUtils.toInt(value);
		}
		else if ("mini_dlapi".equals(key)) {
			miniDlApi = value;
		}
		else if ("mini_dlmode".equals(key)) {
			miniDlMode = StringUtils.toInt(value);
		}
		else if ("apollo_update".equals(key)) {
			ApolloManager.getInstance().applyUpdateConfig(value);
		}
		else if ("dlsurl".equals(key)) {
			if (owner != null) {
				downloadSearchUrl = value;
			}
		} else if ("cache_strategy".equals(key)) {
			WebResourceCache.cacheMode = StringUtils.toInt(value);
		} else if ("upload_re".equals(key)) {
			uploadRetryCount = StringUtils.toInt(value);
			// e.g. "0" or "50" resets to 3, while "5" is kept.
			if ((uploadRetryCount <= 0) || (uploadRetryCount > 20)) {
				uploadRetryCount = 3;
			}
		} else if ("upload_seg".equals(key)) {
			uploadSegSize = StringUtils.toInt(value);
			// e.g. "20000" resets to 1024, while "2048" is kept.
			if ((uploadSegSize <= 0) || (uploadSegSize > 10240)) {
				uploadSegSize = 1024;
			}
		}

        else if ("net_lib_oper".equals(key)) {
            ProbeScheduler.setMode(StringUtils.toInt(value));
        }
        else if ("conn_check_time".equals(key)) {
            ProbeScheduler.setRequestTimeout(StringUtils.toInt(value));
        }        
		
		
		else if ("wa_url".equals(key)) {
			waUrl = value;
		} 				

		else if ("v_flvcd_url".equals(key)) {
			// A value of seven characters or fewer is ignored, keeping the built-in URL.
			if (value.length() > 7) {
				flvcdUrl = value;
			}
		} 
		else if ("vps_server_url".equals(key)) {
			if (value.length() > 7) {
				vpsServerUrl = value;
			}
		} 
		else if ("wa_cfg_disable_id".equals(key)) {
			if (value != null) {
				// The reload follows the assignment so the stats config reads the new id.
				waCfgDisableId = value;
				StringUtils.reloadStatConfig();
			}
		} 
		
		else if ("adv_fb_appid".equals(key)) {
			advFbAppId = value;
		} 

		else if ("adv_down_switch".equals(key)) {
			// Only exactly 1 enables this switch; "2" disables it.
			advDownSwitch = (StringUtils.toInt(value) == 1);
		} 

		else if ("adv_down_pid".equals(key)) {
			advDownPid = value;
		} 

		else if ("pa_sdk_enable".equals(key)) {
			// not used currently
		} 

		else if ("page_diff_oper".equals(key)) {
			int intVal = StringUtils.toInt(value);
			if (pageDiffOper != intVal) {
				pageDiffOper = intVal;
				OfflineCache.getInstance().setMode(intVal);
			}
		} 

		else if ("accurate_match_num".equals(key)) {
			accurateMatchNum = StringUtils.toInt(value);
		} else if ("fuzzy_match_num".equals(key)) {
			fuzzyMatchNum = StringUtils.toInt(value);
		} 
		else if ("heart_beat_params".equals(key)) {			
		    HeartBeatController.setConfig(value);
		}
		
		// FB CONFIG: keys the notification manager accepts are not handled further
		else if (key.startsWith("fb_")
				&& (com.uc.browser.facebook.notification.FacebookNotificationManager.getInstance() != null)
				&& com.uc.browser.facebook.notification.FacebookNotificationManager.getInstance().updateConfig(key, value)) {
		} 

		else if ("cookies_switch".equals(key)) {
			// Only keys not matched by an earlier branch reach here; an fb_ key stops at the
			// notification-manager branch when updateConfig accepts it.
			cookiesSwitch = StringUtils.toInt(value);
		} 
		else if ("bitmap_filter_device_list".equals(key)) {
			com.uc.platform.DeviceInfo.lowEndModels = value;
		}
		else if ("crash_sample_params".equals(key)) {			
		}
		else if ("notification_switch".equals(key)) {
			try {
				com.uc.base.push.PushHandler.enabled = (Integer.parseInt(value) == 1);
			} catch (Exception e) {
			}
		} 
		else if ("push_upload_url".equals(key)) {
			com.uc.base.push.PushInfoUploader.serviceUrl = value;
		}
		
		else if ("fb_package_list".equals(key)) {
			// fb_package_list and fb_cycle_time are reached only when the notification manager is
			// missing or its updateConfig rejects the key, because the fb_ prefix branch comes
			// first.
			String[] packageNames = value.split("#");
			if (packageNames != null) {
				FacebookConfig.packageNames = packageNames;
			}
		} 
		else if ("speedial_fb_switch".equals(key)) {
			try {
				FacebookConfig.enabled = ((Integer.parseInt(value)) == 1);
			} catch (Exception e) {
			}
		}
		else if ("noti_fb_switch".equals(key)) {
			try {
				FacebookConfig.showGuide = ((Integer.parseInt(value)) == 1);
			} catch (Exception e) {
			}
		} 
		else if ("fb_cycle_time".equals(key)) {
			try {
				FacebookConfig.maxRetries = Integer.parseInt(value);
			} catch (Exception e) {
			}
		} 
		else if ("noti_fb_title".equals(key)) {
			FacebookConfig.appName = value;
		} 
		else if ("noti_fb_content".equals(key)) {
			FacebookConfig.pendingUrl = value;
		} 
		else if ("noti_fb_icon".equals(key)) {
			try {
				FacebookConfig.mode = Integer.parseInt(value);
			} catch (Exception e) {
			}
		} 
		else if ("noti_fb_url".equals(key)) {			
			try {
				
				// Which URL field gets the value depends on the platform language code: "in"
				// stores mobileUrl and any other code stores basicUrl.
				String local=LanguageManager.platformLanguageCode();
                if(local.equals("in"))
				{
                	FacebookConfig.mobileUrl = value;
				}
                else
                {
               	 FacebookConfig.basicUrl = value;
	
                }	
			} catch (Exception e) {
			}
		} 
		else if ("feedback_submit".equals(key)) {
			FeedbackConfig.submitRecordUrl = value;
		} 
		else if ("feedback_details_submit".equals(key)) {
			FeedbackConfig.pursueRecordUrl = value;
		} 
		else if ("feedback_record".equals(key)) {
			FeedbackConfig.unreadDataUrl = value;
		} 
		else if ("feedback_helpcenter".equals(key)) {
			FeedbackConfig.nullText = value;
		}
		else if ("feedback_checktime".equals(key)) {
			try {
				FeedbackConfig.version = Integer.parseInt(value);
			} catch (Exception e) {
			}
		} 
		else if ("notisearch_switch".equals(key)) {
			try {
				// A UI message goes out only when the value changes, so resending the current
				// value sends nothing. A non-numeric value turns the switch off without a message.
				handled = (Integer.parseInt(value)==1)?true:false;
                if(notiSearchSwitch != handled)
                {
                	notiSearchSwitch = handled;
    				// sync states for notification
    				com.uc.browser.BrowserController.getInstance();
    				com.uc.browser.BrowserController.sendUiMessage(StatKeys.NOTI_SEARCH_SWITCH_CHANGED);
                }
			} catch (Exception e) {
				notiSearchSwitch = false;
			}
		}
		else if ("quicksearch_switch".equals(key)) {
			try {
				// Set on every numeric value, changed or not, with no UI message; a non-numeric
				// value turns it off.
				handled = (Integer.parseInt(value)==1)?true:false;
                quickSearchSwitch = handled;
			} catch (Exception e) {
				quickSearchSwitch = false;
			}
		}
		else if ("homepage_policy_url".equals(key)) {
			homepagePolicyUrl = value;
		}
		else if("switch_cricketlivescore".equals(key)) {
         	   // The message goes out only when the value changes and only when a controller
         	   // instance exists; the field is updated either way.
         	   handled = (Integer.parseInt(value)==1)?true:false;
         	   if(cricketLiveSwitch != handled) {
         		   // sync states for cricket livescore
         		   cricketLiveSwitch = handled;
         		   if (com.uc.browser.BrowserController.getInstance() != null) {
         			   com.uc.browser.BrowserController.getInstance();
         			   com.uc.browser.BrowserController.sendUiMessage(StatKeys.CRICKET_SWITCH_CHANGED);
         		   }
            }
         }		       
         else if("switch_cricketlive_refresh".equals(key)) {// 板球比分刷新
            // The value is posted as the message object with argument 0 each time the key arrives,
            // with no change check.
            if (com.uc.browser.BrowserController.getInstance() != null) {
            	com.uc.browser.BrowserController.getInstance();
				com.uc.browser.BrowserController.postUiMessageWithObject(StatKeys.CRICKET_REFRESH, 0, value);
            }

         }		       
         else if(("cricketlive_scoreurl").equals(key)) {// 板球比分连接
        	 // The stored URL is rewritten only when it differs from the current one; the team URL
        	 // below follows the same rule.
        	 if(!com.uc.platform.PlatformPrefs.getCricketScoreUrl().equals(value))
        		 com.uc.platform.PlatformPrefs.setCricketScoreUrl(value);
         }		       
         else if("cricketlive_teamurl".equals(key)) { // 板球球队信息连接
        	 if(!com.uc.platform.PlatformPrefs.getCricketTeamUrl().equals(value))
        		 com.uc.platform.PlatformPrefs.setCricketTeamUrl(value);
         }
         else if("smart_clipboard_switch".equals(key)) {
        	 
        	 // Works like the cricket switch: the field is updated on a change, and the UI message
        	 // needs a controller instance.
        	 handled = (Integer.parseInt(value) == 1);
  
        	 if( (smartClipboardSwitch != handled)) {
        		 smartClipboardSwitch= handled;
        		 if(com.uc.browser.BrowserController.getInstance() != null) {
        			 com.uc.browser.BrowserController.getInstance();
        			 com.uc.browser.BrowserController.sendUiMessage(StatKeys.SMART_CLIPBOARD_SWITCH_CHANGED);
        		 }
        	 }
         }       

	}

}
