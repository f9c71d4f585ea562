/*
 * Turns app, playback, download, network, ad, search and memory data into analytics events and
 * passes them to StatReporter2. Most report methods build a fresh EventTracker, fill it with short
 * string keys and send it on a named channel through report, reportImmediately or tryReport.
 * Static fields hold state that other code sets before a report reads it: startup and exit
 * timestamps, and ad and search counters that the reset methods restore. One pending memory event
 * is created by startMemoryReport, extended by reportMemorySample and sent by reportMemory. A few
 * results are also counted in the eventCounts table, which countEvent first seeds from a stats
 * file under the app data directory.
 */
package unnamed;

import com.uc.platform.StorageInfo;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class StatsReporter {
	/**
	 * Wall-clock millis of the previous reportMemorySample call; starting at 0 means the first
	 * call with a memory event always takes a sample.
	 */
	private static long lastMemCheckTime;
	/**
	 * Null until startMemoryReport runs, and reportMemorySample and reportMemory add or send
	 * nothing while it is null. reportMemory sends this object but leaves it set, so later samples
	 * and sends reuse the same tracker.
	 */
	private static EventTracker memoryEvent;
	/**
	 * The timestamps below are only read in this class; reportAppStart and reportExit subtract
	 * pairs of them, so each pair must be set on the same time base, and one left at 0 yields a
	 * negative or huge difference.
	 */
	public static long startTime;
	public static long appLaunchTime;
	public static long createTime;
	public static long homeLoadTime;
	public static long homeShownTime;
	public static long playerBootTime;
	public static long secondCardTime;
	public static long homeTime;
	public static long videoStartTime;
	public static long firstInteractTime;
	public static long finishTime;
	public static long clipTime;
	public static long exitStartTime;
	public static long exitEndTime;
	public static long exitWriteTime;
	public static long exitRecordTime;
	/**
	 * Suffix for the mm keys that reportMemorySample adds (mm1, mm2, ...); it is never reset, so
	 * numbering continues across startMemoryReport calls.
	 */
	private static int memCheckCount = 1;
	/**
	 * Only the value 1 makes reportAppStart add the csnt field.
	 */
	public static int playMode = 0;
	public static int frameCount = 0;
	/**
	 * Ad counters read by reportAdRequest. resetPlayStats sets adGoCount and adType to 0 rather
	 * than to the 1 they start with, and leaves adFrameCount alone.
	 */
	public static int adFrameCount = 1;
	public static int adPosition = -1;
	public static int adRequestCount = 1;
	public static int adGoCount = 1;
	public static int adOutCount = 0;
	public static int adType = 1;
	public static int adOperation = 1;
	/**
	 * Search counters read by reportSearch; resetSearchStats sets searchGo to 0 rather than its
	 * starting 1 and leaves searchFrame alone.
	 */
	public static int searchFrame = 1;
	public static int searchPosition = -1;
	public static int searchRequest = 1;
	public static int searchGo = 1;
	public static int searchOut = 0;
	public static String searchTab = null;
	public static String searchEngine = null;
	/**
	 * Formats the ad request, response, show and click times in the default time zone.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Ends with a slash, so file names are appended to it with no separator; set once by the
	 * static block below from AppUtils.dataDir().
	 */
	private static String statsDir;
	static {
	    statsDir = com.google.android.gcm.AppUtils.dataDir() + "/files/wa/";
	}
	/**
	 * Maps an event name to its Integer count; filled by loadStats and countEvent, and a loaded
	 * key overwrites one already present.
	 */
	public static Hashtable eventCounts = new Hashtable<>();
	/**
	 * Set by countEvent after its first load attempt, whether that load succeeded or not, so
	 * countEvent triggers the file load only on its first call.
	 */
	private static boolean statsInited = false;
	
	/**
	 * Each field is the gap between two consecutive startup timestamps, e.g. createTime 1000 and
	 * homeLoadTime 1400 give sct "400"; the network generation is read at send time.
	 */
	public static final void reportAppStart() {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "start");
		et.putString("sat", String.valueOf((appLaunchTime - startTime)));
		et.putString("sct", String.valueOf((homeLoadTime - createTime)));
		et.putString("sht", String.valueOf((homeShownTime - homeLoadTime)));
		et.putString("sbt", String.valueOf((playerBootTime - homeShownTime)));
		et.putString("sjt", String.valueOf((homeTime - playerBootTime)));
		// scdt is forced to "0" unless the second card came after the home screen was shown, e.g.
		// when secondCardTime is still 0.
		if (secondCardTime > homeShownTime) {
		    et.putString("scdt", String.valueOf((secondCardTime - homeShownTime)));
		} else {
		    et.putString("scdt", "0");
		}
		et.putString("shvt", String.valueOf((videoStartTime - homeTime)));
		et.putString("sti", String.valueOf((firstInteractTime - createTime)));
		et.putString("sot", String.valueOf((finishTime - firstInteractTime)));
		et.putString("sfr", String.valueOf(frameCount));
		et.putString("smd", String.valueOf(playMode));
		et.putString("snt", NetworkUtils.getNetworkGeneration());
		// csnt measures from clipTime to videoStartTime and is only sent in play mode 1.
		if (playMode == 1) {
		    et.putString("csnt", String.valueOf((videoStartTime - clipTime)));
		}
		// Sent through reportImmediately, unlike the other events here, which use report or
		// tryReport.
		StatReporter2.reportImmediately("impot", et);
	}
	
	public static final void reportDownloadCrash(int prst) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "dl_crash");
		et.putString("dlprst", String.valueOf(prst));
		StatReporter2.report("download", et);
	}
	
	public static final void reportCreatePlayer(int prsty, int prfr, int prlt, String prvers, int prsap, int prhap, int pruap, int _iap) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "createp");
		et.putString("ppnt", NetworkUtils.getNetworkGeneration());
		et.putString("prfr", String.valueOf(prfr));
		et.putString("prsty", String.valueOf(prsty));
		et.putString("prlt", String.valueOf(prlt));
		et.putString("prvers", prvers);
		et.putString("prsap", String.valueOf(prsap));
		et.putString("prhap", String.valueOf(prhap));
		et.putString("pruap", String.valueOf(pruap));
		et.putString("_iap", String.valueOf(_iap));
		StatReporter2.report("video", et);
	}
	
	public static final void reportDownloadTask(int dlid, int dlcrt, String dlap) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "dl_task");
		et.putString("dlid", String.valueOf(dlid));
		et.putString("dlcrt", String.valueOf(dlcrt));
		et.putString("dlap", dlap);
		StatReporter2.report("download", et);
	}
	
	public static final void reportCrash(int cat, int windowmode, String host, int viewtype) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "carsh");
		et.putString("cat", String.valueOf(cat));
		et.putString("viewtype", String.valueOf(viewtype));
		et.putString("windowmode", String.valueOf(windowmode));
		et.putString("host", host);
		StatReporter2.report("impot", et);
	}
	
	/**
	 * prdt and prmode are always "0"; the numeric arguments are sent as decimal strings.
	 */
	public static final void reportPlayResult(int prst, int prlt, String prvers, String prho, long prlen, int prfr, int prsty, int prqt, String prfm, String prbs, String prsdkv, long prcur, String pruri, String prurl, String prtit, int preror, String prnt, int prcd, long pt1, int pt2) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "play_result");
		et.putString("prst", String.valueOf(prst));
		et.putString("prlt", String.valueOf(prlt));
		et.putString("prvers", prvers);
		et.putString("prho", prho);
		et.putString("prlen", String.valueOf(prlen));
		et.putString("prsty", String.valueOf(prsty));
		et.putString("prfr", String.valueOf(prfr));
		et.putString("prqt", String.valueOf(prqt));
		et.putString("prfm", prfm);
		et.putString("prdt", "0");
		et.putString("prbs", prbs);
		et.putString("prmode", "0");
		et.putString("prsdkv", prsdkv);
		et.putString("prnt", prnt);
		et.putString("prcd", String.valueOf(prcd));
		et.putString("pt1", String.valueOf(pt1));
		et.putString("pt2", String.valueOf(pt2));
		et.putString("prcur", String.valueOf(prcur));
		// Title, URIs and error code are added only when prst is nonzero, each text URL-encoded as
		// UTF-8 through LinkUtil.encode.
		if (prst != 0) {
			et.putString("prtit", LinkUtil.encode(prtit, null, "UTF-8"));
			et.putString("pruri", LinkUtil.encode(pruri, null, "UTF-8"));
			et.putString("prurl", LinkUtil.encode(prurl, null, "UTF-8"));
			et.putString("preror", String.valueOf(preror));
		}
		StatReporter2.report("video", et);
	}
	
	/**
	 * pvnt goes through String.valueOf(Object), so a null becomes the text "null", while pvho is
	 * put as given.
	 */
	public static final void reportPlayVps(int pvs, String pvho, String pvnt, long pvct, int pvps, int pvt) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "play_vps");
		et.putString("pvs", String.valueOf(pvs));
		et.putString("pvnt", String.valueOf(pvnt));
		et.putString("pvct", String.valueOf(pvct));
		et.putString("pvho", pvho);
		et.putString("pvps", String.valueOf(pvps));
		et.putString("pvt", String.valueOf(pvt));
		StatReporter2.report("video", et);
	}

	/**
	 * nuid is cut to the first six characters of its decimal form, e.g. 1234567890 becomes
	 * "123456"; an id with fewer than six characters, such as 12345, makes substring throw
	 * StringIndexOutOfBoundsException and nothing is sent.
	 */
	public static final void reportUploadSegment(long nuid, int nusn, int nusnr, int nushc, String nusur, int nusnc, int nusct, int nusu) {		
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "ul_seg_result").putString("nuid", String.valueOf(nuid).substring(0, 6)).putString("nusn", String.valueOf(nusn)).putString("nusnr", String.valueOf(nusnr)).putString("nushc", String.valueOf(nushc)).putString("nusur", nusur).putString("nusnc", String.valueOf(nusnc)).putString("nusct", String.valueOf(nusct)).putString("nusu", String.valueOf(nusu));		
		StatReporter2.report("net", et);
	}

	/**
	 * nuid gets the same six-character cut as in reportUploadSegment; nusr is sent under both
	 * nusr1 and nusr.
	 */
	public static final void reportUploadResult(long nuid, String nuh, int nusp, int nuifr, long nusi, String nuft, int nust,int nut, int nusr) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "ul_result").putString("nuid", String.valueOf(nuid).substring(0, 6)).putString("nuh", nuh).putString("nusp", String.valueOf(nusp)).putString("nuifr", String.valueOf(nuifr)).putString("nusi", String.valueOf(nusi)).putString("nuft", nuft).putString("nust", String.valueOf(nust)).putString("nut", String.valueOf(nut)).putString("nusr1", String.valueOf(nusr)).putString("nusr", String.valueOf(nusr));
        // Only nusr 1 counts as ultest_ok and any other value counts as ultest_fail. The count
        // happens before the report, and the first countEvent call also loads the stats file.
        if (nusr == 1) {
            countEvent("ultest_ok");
        } else {
            countEvent("ultest_fail");
        }
		StatReporter2.report("net", et);
	}

	/**
	 * The caller's dlaction becomes the field key with value 1, and category and action are set
	 * through setters instead of an ev_ac field.
	 */
	public static final void reportDownloadUserOp(String dlaction) {
		StatReporter2.report("download", EventTracker.create().setCategory("download").setAction("dl_useroper").putLong(dlaction, 1L));
	}

	public static final void reportUsResult(String url, int ucr) {
	    EventTracker et = EventTracker.create();
		et.putString("ev_ac", "us_result").putString("ucr", String.valueOf(ucr)).putString("url", url);
		StatReporter2.report("entrance", et);
	}

	/**
	 * Both key and value are chosen by the caller and added after ev_ac.
	 */
	public static final void reportMenu(String key, String value) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "menu").putString(key, value);
		StatReporter2.report("entrance", et);
	}
	
	/**
	 * ppfr is reduced to its extension, or "unknown" when none is found, and ppho to its host,
	 * before sending.
	 */
	public static final void reportPlayPv(String ppho, String ppfr, int prqt, int prsty, int prfr, int prlt, String prvers, int prsap, int prhap, int pruap) {
		EventTracker et = EventTracker.create();
		String extension = LinkUtil.getExtension(ppfr);
		String _ppfr = StringUtils.isEmpty(extension) ? "unknown" : extension;
		String host = LinkUtil.hostOf(ppho);
		et.putString("ev_ac", "play_pv");
		et.putString("ppho", host);
		et.putString("ppnt", NetworkUtils.getNetworkGeneration());
		et.putString("ppfr", _ppfr);
		et.putString("prfr", String.valueOf(prfr));
		et.putString("prsty", String.valueOf(prsty));
		et.putString("prlt", String.valueOf(prlt));
		et.putString("prvers", prvers);
		et.putString("prqt", String.valueOf(prqt));
		et.putString("prsap", String.valueOf(prsap));
		et.putString("prhap", String.valueOf(prhap));
		et.putString("pruap", String.valueOf(pruap));
		StatReporter2.report("video", et);
	}

    /**
     * The caller's map entries are added after ev_ct and ev_ac.
     */
    public static void reportFbPush(HashMap map) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ct", "facebook");
        et.putString("ev_ac", "fb_push");
        et.putAll(map);
        StatReporter2.report("facebook", et);
    }
	
	/**
	 * Reads fixed keys from the analyzer maps by cast, so a task id that is not a Short, or a
	 * missing or non-Integer result code, throws before anything is sent.
	 */
	public static final void reportVpsDownload(Map request, Map response) {
	    EventTracker et = EventTracker.create();
	    Short taskId = (Short) request.get("vpsanalyzer_request_key_task_id");
	    String pageUrl = (String) request.get("vpsanalyzer_request_key_page_url");
	    // The key spelling "soucre" must match the one used where the request map is filled.
	    String sourceUrl = (String) request.get("vpsanalyzer_request_key_soucre_url");
	    String selectedResolution = (String) request.get("vpsanalyzer_request_key_selected_resolution");
	    int resultCode = ((Integer) response.get("vpsanalyzer_key_result_code")).intValue();
	    List uriList = (List) response.get("vpsanalyzer_response_key_uri_list");
	    // newUrl stays empty unless the response holds a non-empty uri list, in which case its
	    // first entry is used.
	    String newUrl = "";
	    if (uriList != null && uriList.size() > 0) {
	        newUrl = (String) uriList.get(0);
	    }
	    boolean notExists = com.google.android.gcm.AppUtils.isEmpty(newUrl);
	    // dlchg is 1 only when AppUtils.isEmpty(newUrl) is false and the first uri differs from the source URL.
	    boolean hasChanged = !notExists && !newUrl.equals(sourceUrl);
	    et.putString("ev_ac", "dl_vps");
	    et.putString("ev_ct", "download");
	    // String.valueOf turns a missing task id into "null".
	    et.putString("dlid", String.valueOf(taskId));
	    et.putString("dlhst", LinkUtil.hostOf(sourceUrl));
	    et.putString("dlrf", LinkUtil.hostOf(pageUrl));
	    et.putString("dlurl", sourceUrl);
	    et.putString("dlref", pageUrl);
	    et.putString("dlrslt", selectedResolution);
	    et.putString("dlres", String.valueOf(resultCode));
	    et.putString("dlnewuri", newUrl);
	    // For source "a" and first uri "b", dlchg is "1"; an empty list or a first uri equal to
	    // the source gives "0".
	    et.putString("dlchg", hasChanged ? "1" : "0");
        StatReporter2.report("download", et);
	}

	/**
	 * Request and response times are epoch millis formatted with dateFormat; _sche is always empty
	 * and _busn, _scen and _data are fixed.
	 */
	public static final void reportAdGet(AdRecord record) {
        EventTracker et = EventTracker.create();

	    et.putString("ev_ac", "get").putString("_busn", "mini").putString("_scen", "download").putString("_plid", record.planId).putString("_sche", "").putString("_ret", dateFormat.format(new Date(record.requestTime))).putString("_rlt", String.valueOf(record.resultCode)).putString("_rtime", dateFormat.format(new Date(record.responseTime))).putString("_ec", String.valueOf(record.errorCode)).putString("_data", "facebook").putString("_ntype", record.notifyType);
	    StatReporter2.report("adv", et);
	}

	/**
	 * reportLoadError fills these fields before calling here.
	 */
	public static final void reportGdDownload(ConfigHolder config) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "dl_gd");
		et.putString("gdprocess", config.process);
		et.putString("gdinput", config.input);
		et.putString("gdsp", String.valueOf(config.space));
		et.putString("gdtask", String.valueOf(config.task));
		et.putString("gdpb", String.valueOf(config.pb));
		et.putString("gdspbyte", String.valueOf(config.spaceByte));
		et.putString("gdbytesize", String.valueOf(config.byteSize));
		et.putString("gdfail", config.fail);
		et.putString("gdexist", String.valueOf(config.exist));
		et.putString("gdbakexist", String.valueOf(config.backupExist));
		StatReporter2.report("download", et);
	}

	/**
	 * reportSaveError fills these fields before calling here.
	 */
	public static final void reportSdDownload(SettingsData settings) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "dl_sd");
		et.putString("sdinput", settings.input);
		et.putString("sdtask", String.valueOf(settings.task));
		et.putString("sdpb", String.valueOf(settings.pb));
		et.putString("sdbytesize", String.valueOf(settings.byteSize));
		et.putString("sdoldbytesize", String.valueOf(settings.oldByteSize));
		et.putString("sdfail", settings.fail);
		et.putString("sdexist", String.valueOf(settings.exist));
		StatReporter2.report("download", et);
	}

	/** Reports a failed download-list save with what the save recorded in SETTINGS. */
	public static final void reportSaveError(SettingsData settings) {
		// Overwrites the reporting fields of the passed object in place from its raw save fields,
		// because reportSdDownload reads only the reporting fields.
		settings.input = settings.action;
		settings.task = settings.taskCount;
		settings.pb = settings.recordCount;
		settings.byteSize = settings.dataLength;
		settings.oldByteSize = settings.reloadLength;
		// When saveError is set it is appended after "; ", e.g. errorMessage "write failed" and
		// saveError "disk full" give "write failed; disk full".
		settings.fail = settings.saveError == null ? settings.errorMessage : settings.errorMessage + "; " + settings.saveError;
		settings.exist = settings.saveTargetExisted;
		reportSdDownload(settings);
	}

	/**
	 * Reports a download-list load that found nothing although the prefs ("sp") count saved
	 * tasks, with what the load recorded in CONFIG.
	 */
	public static final void reportLoadError(ConfigHolder config) {
		// Same in-place remapping as reportSaveError, for the fields reportGdDownload reads.
		config.process = config.source;
		// tag wins; category is used only when tag is null.
		config.input = config.tag == null ? config.category : config.tag;
		config.space = config.savedTaskCount;
		config.spaceByte = config.savedDataLength;
		config.task = config.loadedTaskCount;
		config.pb = config.recordCount;
		config.byteSize = config.dataLength;
		// Joined the same way as in reportSaveError: readError follows errorMessage after "; "
		// only when it is set.
		config.fail = config.readError == null ? config.errorMessage : config.errorMessage + "; " + config.readError;
		config.exist = config.readTargetExisted;
		config.backupExist = config.readFromBackup;
		reportGdDownload(config);
	}

	/**
	 * The basic request fields are always sent; the phase timings and the content, image and
	 * response sizes are added only when result is 0.
	 */
	public static final void reportNet(NetRequestInfo info) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "net");
		et.putString("nre", String.valueOf(info.result));
		et.putString("nho", info.host);
		et.putString("nqt", String.valueOf(info.queryTime));
		et.putString("nrt", String.valueOf(info.responseTime));
		et.putString("nsim", String.valueOf(info.sim));
		et.putString("nqhs", String.valueOf(info.requestHeaderSize));
		et.putString("nqbs", String.valueOf(info.requestBodySize));
		et.putString("ntype", info.netType);
		et.putString("nrefr", String.valueOf(info.refer));
		et.putString("nreqt", String.valueOf(info.requestTime));
		et.putString("nlip", String.valueOf(info.localIp));
		et.putString("nfct", String.valueOf(info.fetchCount));
		et.putString("npas", String.valueOf(info.passed));
		et.putString("npro", info.protocol);
		et.putString("nbcs", String.valueOf(info.bcSize));
		et.putString("nbct", String.valueOf(info.bcTime));
		et.putString("npdt", String.valueOf(info.pdTime));
		et.putString("npds", String.valueOf(info.pdSize));
		et.putString("ncas", String.valueOf(info.cacheStatus));
		et.putString("ntime", String.valueOf(info.time));
		if (info.result == 0) {
			et.putString("nt1", String.valueOf(info.t1));
			et.putString("nt2", String.valueOf(info.t2));
			et.putString("nt3", String.valueOf(info.t3));
			et.putString("nt01", String.valueOf(info.t01));
			et.putString("nt02", String.valueOf(info.t02));
			et.putString("nt03", String.valueOf(info.t03));
			et.putString("ncs", String.valueOf(info.contentSize));
			et.putString("ncus", String.valueOf(info.contentUnzipSize));
			et.putString("nchs", String.valueOf(info.contentHeadSize));
			et.putString("nimgs", String.valueOf(info.imageSize));
			et.putString("nimgt", String.valueOf(info.imageTime));
			et.putString("ntzip", String.valueOf(info.zipTime));
			et.putString("nzipm", String.valueOf(info.zipMode));
			et.putString("nrhs", String.valueOf(info.responseHeaderSize));
			et.putString("nrbs", String.valueOf(info.responseBodySize));
		}
		StatReporter2.report("entrance", et);
	}

	/**
	 * Builds one detailed dl_result event and, depending on the state, also sends two one-field
	 * events, bumps a DownloadStatStore counter and counts a local test event.
	 */
	public static final void reportDownloadResult(DownloadTask dt) {
		EventTracker et = EventTracker.create();
		et.putString("ev_ac", "dl_result");
		et.putString("dlid", String.valueOf(dt.getSeq()));
		et.putString("dlhst", LinkUtil.hostOf(dt.getRawUrl()));
		et.putString("dlrf", LinkUtil.hostOf(dt.getReferrer()));
		et.putString("dlurl", dt.getRawUrl());
		// State 2 takes the first branch: dlrst is "0" and the counters are dlrst_tsuc, d01_2 and
		// dltest_ok; every other state sends the task's error code with dlrst_tfal, d06_2 and
		// dltest_fail.
		if (dt.getState() == 2) {
		    // The same single-field event goes to both the forced and the download channels, as
		    // two separate trackers.
		    StatReporter2.report("forced", EventTracker.create().putString("dlrst_tsuc", "1"));
		    StatReporter2.report("download", EventTracker.create().putString("dlrst_tsuc", "1"));
			et.putString("dlrst1", "1");
			DownloadStatStore.increment("d01_2");
			et.putString("dlrst", "0");
			countEvent("dltest_ok");
		} else {
		    StatReporter2.report("forced", EventTracker.create().putString("dlrst_tfal", "1"));
		    StatReporter2.report("download", EventTracker.create().putString("dlrst_tfal", "1"));
			et.putString("dlrst2", "1");
			DownloadStatStore.increment("d06_2");
			et.putString("dlrst", String.valueOf(dt.getErrorCode()));
			countEvent("dltest_fail");
		}
		et.putString("dlrty", String.valueOf(dt.getErrorRetryCount()));
		et.putString("dlrtysm", String.valueOf(dt.getReconnectCount()));
		// The creation time is formatted with Date.toGMTString, so it is given in GMT.
		et.putString("dlcrttm", new Date(dt.createTime).toGMTString());
		et.putString("dldrt", String.valueOf((dt.getCostTime() / 1000)));
		et.putString("dlspd", String.valueOf(dt.getAverageSpeed()));
		et.putString("dltp", String.valueOf("0"));
		if (dt.getRangeSupport()) {
			et.putString("dlrng", "1");
		} else {
			et.putString("dlrng", "0");
		}
		et.putString("dlfmt", StringUtils.getFileFormat(dt.getFileName()));
		et.putString("dlpth", String.valueOf(dt.getFilePath()));
		et.putString("dlfrm", String.valueOf(dt.getFromType()));
		et.putString("dlsz", String.valueOf(dt.getFileSize()));
		et.putString("dlbtp", String.valueOf(dt.getDownloadType()));
		et.putString("dlntype", NetworkUtils.getNetworkGeneration());
		et.putString("dlcsz", String.valueOf(dt.getLocalSize()));
		et.putString("dlcszn", String.valueOf(dt.getNetSize()));
		et.putString("dlfc", String.valueOf(dt.getFinishCount()));
		et.putString("dlchu", String.valueOf(dt.getPendingRetries()));
		// Only hash finished files up to 30 MB
		if (dt.getState() == 2 && dt.getFileSize() <= 2097152 * 15) {
			// The path and name are joined with no separator, so getFilePath is expected to end
			// with one; dlhsh is left out when computeHash returns null.
			byte[] hash = StringUtils.computeHash(new File(dt.getFilePath() + dt.getFileName()));
            if (hash != null) {
                et.putString("dlhsh", StringUtils.toHex(hash));
            }
        }
        // State 3 adds the file name, the free space at the file path in KB (5,242,880 bytes give
        // "5120"), and a single-quoted JSON-like string holding the URL-encoded click URL and
        // referrer.
        if (dt.getState() == 3) {
            et.putString("dlfnm", dt.getFileName());
            et.putString("dlspc", String.valueOf(StorageInfo.getAvailableBytes(dt.getFilePath()) / 1024));
            et.putString("dlext", "{'origin':'" + LinkUtil.encode(dt.getClickUrl(), null, "UTF-8") + "','refer':'" + LinkUtil.encode(dt.getReferrer(), null, "UTF-8") + "'}");
        }
        StatReporter2.report("download", et);
    }

    public static final void reportSmartClip(boolean switchState) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ct", "smart_clip");
        et.putString("ev_ac", "smart_clip_ac");
        et.putString("_switchstate", switchState ? "1" : "0");
        StatReporter2.report("other", et);
    }

    /**
     * eti and eut carry the same value, exitEndTime minus exitStartTime; eot spans record to write
     * and eurt spans start to record.
     */
    public static final void reportExit() {
        EventTracker et = EventTracker.create();
        et.putString("ev_ac", "exit");
        et.putString("eti", String.valueOf((exitEndTime - exitStartTime)));
        et.putString("eut", String.valueOf((exitEndTime - exitStartTime)));
        et.putString("eot", String.valueOf((exitWriteTime - exitRecordTime)));
        et.putString("eurt", String.valueOf((exitRecordTime - exitStartTime)));
        StatReporter2.report("impot", et);
    }

    // Prefers the ".tmp" copy when it loads; otherwise falls back to the main file
    public static void swapStatsFile(String fileName) {
        // If the ".tmp" copy loads, the main file is deleted and the copy renamed into its place;
        // if it fails, the copy is deleted and the main file loaded. loadStats keeps entries read
        // before a failure, so a partly read copy can leave keys that the main file does not
        // overwrite.
        String tmpFileName = fileName + ".tmp";
        File tmpFile = new File(statsDir + tmpFileName);
        if (tmpFile.exists()) {
            boolean result = loadStats(tmpFileName);
            if (result) {
                File file = new File(statsDir + fileName);
                file.delete();
                tmpFile.renameTo(file);
            } else {
                tmpFile.delete();
                loadStats(fileName);
            }
        } else {
            loadStats(fileName);
        }
    }

    /**
     * Sends the value as a decimal string through the feedback channel.
     */
    public static void recordIntStat(String key, int value) {
        reportFeedbackText(key, String.valueOf(value));
    }

    /**
     * A null msgId is sent as an empty string; key becomes a field with value 1.
     */
    public static void reportUcPoint(String key, String msgId ) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ct", "uc_gcm");
        et.putString("ev_ac", "uc_point");
        et.putString("_msgid", msgId == null ? "" : msgId);
        et.putLong(key, 1L);
        StatReporter2.report("ucpush", et);
    }

    public static void reportUcPush(HashMap map) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ct", "uc_gcm");
        et.putString("ev_ac", "uc_push");
        et.putAll(map);
        StatReporter2.report("ucpush", et);
    }

    public static final void reportAdShow(AdRecord record) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ac", "show").putString("_busn", "mini").putString("_scen", "download").putString("_plid", record.planId).putString("_adid", record.adId).putString("_sche", "").putString("_sht", dateFormat.format(new Date(record.showTime))).putString("_data", "facebook");
        StatReporter2.report("adv", et);
    }

    public static final void reportNcWebkit(NetRequestInfo info) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ac", "nc_webkit");
        et.putString("nre", String.valueOf(info.result));
        et.putString("nho", info.host);
        if (info.result == 0) {
            et.putString("nt1", String.valueOf(info.t1));
            et.putString("nt3", String.valueOf(info.t3));
        }
        StatReporter2.report("entrance", et);
    }

    /**
     * mam is max minus total plus free heap, the memory the VM could still hand out, and met is
     * total minus free, the heap in use; e.g. max 256 MB, total 64 MB and free 16 MB give mam 208
     * MB and met 48 MB, sent in bytes.
     */
    public static final void reportMemory() {
        if (memoryEvent != null) {
			long availableMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
            memoryEvent.putString("mam", String.valueOf(availableMemory));
			long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		    memoryEvent.putString("met", String.valueOf(usedMemory));
            StatReporter2.report("impot", memoryEvent);
		}
	}

    public static void reportFacebookUserOp(String key) {
        StatReporter2.report("facebook", EventTracker.create().setCategory("facebook").setAction("fb_useroper").putLong(key, 1L));
    }

    public static void reportFeedbackText(String key, String value) {
        StatReporter2.report("feedback", EventTracker.create().setCategory("feedback").setAction("feedback").putString(key, value));
    }

    public static void reportUcError(HashMap map) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ct", "uc_gcm");
        et.putString("ev_ac", "uc_error");
        et.putAll(map);
        StatReporter2.report("ucpush", et);
    }

    public static final void reportAdClick(AdRecord record) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ac", "click").putString("_busn", "mini").putString("_scen", "download").putString("_plid", record.planId).putString("_adid", record.adId).putString("_sche", "").putString("_clt", dateFormat.format(new Date(record.clickTime))).putString("_data", "facebook");
        StatReporter2.report("adv", et);
    }

    /**
     * Replaces any earlier memory event with a new one holding the starting heap figures, computed
     * the same way as mam and met in reportMemory; memCheckCount is not reset.
     */
    public static final void startMemoryReport() {
        memoryEvent = EventTracker.create();
		memoryEvent.putString("ev_ac", "memory");
		long freememory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        memoryEvent.putString("mbm", String.valueOf(freememory));
		long usedmemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        memoryEvent.putString("mu", String.valueOf(usedmemory));
    }

    public static void reportUcPointCount(String key) {
        StatReporter2.report("ucpush", EventTracker.create().setCategory("uc_gcm").setAction("uc_point").putLong(key, 1L));
    }

    /**
     * Every threshold in the condition is at least 300000 ms, so it holds exactly when more than
     * five minutes passed since the previous call. lastMemCheckTime is updated on every call, even
     * with no event or no sample, so after a call at minute 0, calls at minutes 4 and 8 take no
     * sample because each gap is 4 minutes.
     */
    public static final void reportMemorySample() {
		long currentTime = System.currentTimeMillis();
		if (memoryEvent != null ) {
			boolean timeCondition = currentTime - lastMemCheckTime > 300000
					|| currentTime - lastMemCheckTime > 3600000
					|| currentTime - lastMemCheckTime > 600000
					|| currentTime - lastMemCheckTime > 1200000
					|| currentTime - lastMemCheckTime > 1800000
					|| currentTime - lastMemCheckTime > 3600000;
			if (timeCondition) {
				// Adds the next mm key holding the heap in use at that moment.
				memoryEvent.putString("mm" + memCheckCount, String.valueOf(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
				memCheckCount++;
			}
		}
		lastMemCheckTime = currentTime;
	}

    /**
     * Returns tryReport's result unchanged, passing an empty string array as its last argument.
     */
    public static boolean reportUcPoint1(String key) {
        return StatReporter2.tryReport("ucpush", EventTracker.create().setCategory("uc_gcm").setAction("uc_point1").putString(key, "1"), new String[0]);
    }

    /**
     * reportAdRequest does not reset these itself, so the counts carry over until this runs.
     */
    public static void resetPlayStats() {
        adPosition = -1;
        adRequestCount = 1;
        adGoCount = 0;
        adOutCount = 0;
        adType = 0;
        adOperation = 1;
    }

    public static void reportMyVideo(String key) {
        StatReporter2.report("video", EventTracker.create().setCategory("myvideo").setAction("myvideo").putLong(key, 1L));
    }

    public static final void reportAdRequest() {
        EventTracker et = EventTracker.create();
        et.putString("ev_ac", "adr").putString("afr", String.valueOf(adFrameCount)).putString("are", String.valueOf(adRequestCount)).putString("ago", String.valueOf(adGoCount)).putString("aout", String.valueOf(adOutCount)).putString("pos", String.valueOf(adPosition)).putString("atype", String.valueOf(adType)).putString("aoper", String.valueOf(adOperation));
        StatReporter2.report("entrance", et);
    }

    public static void reportFeedbackCount(String key) {
        StatReporter2.report("feedback", EventTracker.create().setCategory("feedback").setAction("feedback").putLong(key, 1L));
    }

    /**
     * Restores the fields read by reportSearch; searchTab and searchEngine go back to null, which
     * reportSearch passes to putString as is.
     */
    public static void resetSearchStats() {
        searchPosition = -1;
        searchRequest = 1;
        searchGo = 0;
        searchOut = 0;
        searchTab = null;
        searchEngine = null;
    }

    public static void reportQsCount(String key) {
        StatReporter2.report("entrance", EventTracker.create().setCategory("qs").setAction("qs").putLong(key, 1L));
    }

    public static final void reportSearch() {
        EventTracker et = EventTracker.create();
        et.putString("ev_ac", "srch").putString("sfr", String.valueOf(searchFrame)).putString("sre", String.valueOf(searchRequest)).putString("sgo", String.valueOf(searchGo)).putString("sout", String.valueOf(searchOut)).putString("pos", String.valueOf(searchPosition)).putString("stab", searchTab).putString("seng", searchEngine);
        StatReporter2.report("entrance", et);
    }

    /**
     * Same category and action as reportSmartClip, but with a caller key set to 1 instead of the
     * switch flag.
     */
    public static final void reportSmartClipCount(String key) {
        EventTracker et = EventTracker.create();
        et.putString("ev_ct", "smart_clip");
        et.putString("ev_ac", "smart_clip_ac");
        et.putLong(key, 1L);
        StatReporter2.report("other", et);
    }

    // File layout: an entry count, then (UTF key, int count) pairs
    private static boolean loadStats(String fileName) {
        DataInputStream dataInputStream;
        FileInputStream fileInputStream = null;
        boolean result = false;
        File file = new File(statsDir + fileName);
        if (file.exists()) {
            dataInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                dataInputStream = new DataInputStream(fileInputStream);
                // readInt and readUTF follow DataInputStream's big-endian int and length-prefixed
                // modified UTF-8 formats; a zero or negative count reads no entries and still
                // returns true.
                int size = dataInputStream.readInt();
                for (int i = 0; i < size; i++) {
                    // Entries go into eventCounts as they are read, so a read that fails midway
                    // leaves the earlier ones in place.
                    eventCounts.put(dataInputStream.readUTF(), dataInputStream.readInt());
                }
                result = true;
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        
                    }
                }
            } catch (Exception e2) {
                // Any read failure, including a truncated file, closes both streams and returns
                // false.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ex2) {
                        
                    }
                }
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (Exception ex3) {
                    }
                }
                
                return false;
            } catch (Throwable throwable) {
                // Throwables that are not Exceptions are rethrown after closing both streams.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ex5) {
                    }
                }
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (Exception ex6) {
                    }
                }
                throw throwable;
            }
            // Reached only after a full read; closes the data stream, the file stream having been
            // closed above.
            try {
                dataInputStream.close();
            } catch (Exception ex7) {
            }
        }
        // Stays false when the file does not exist.
        return result;
    }

    /**
     * Synchronized on the class, so the one-time load and each read, increment and put run as one
     * unit; counts are only updated in memory here.
     */
    private static synchronized void countEvent(String event) {
        if (!statsInited) {
            swapStatsFile("WaStatData");
            statsInited = true;
        }
        int count;
        // e.g. an existing count of 3 becomes 4, and a new event starts at 1.
        if (eventCounts.containsKey(event)) {
            count = ((Integer) eventCounts.get(event)).intValue() + 1;
        } else {
            count = 1;
        }
        eventCounts.put(event, count);
    }
}
