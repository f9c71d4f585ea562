package unnamed;

import java.util.ArrayList;

/**
 * Publishes probe URL prefixes and, in mode 0, gives the dispatcher a HostProber.
 */
public final class ProbeScheduler {

	private static int mode = 1;
	private static int requestTimeout = 5000;
	
	private static ProbeScheduler instance = null;

	private ArrayList urls = null;
	private HostProber prober = null;
	
	private String rawUrl = null;
	private String host = null;
	private int port = 80;
	
	private HttpEngine dispatcher = null;
	private long lastSendTime = 0;
	private long lastProbeTime = 0;

	private ProbeScheduler() {
		dispatcher = HttpEngine.getInstance();
		
		loadConfig();
	}
	
	public static ProbeScheduler getInstance() {
		if (instance == null) {
			instance = new ProbeScheduler();
		}
		
		return instance;
	}
	
	/**
	 * A different mode rebuilds an existing instance. The same mode does nothing.
	 */
	public static void setMode(int newMode) {
		if (mode != newMode) {
			mode = newMode;
			if (instance != null) {
				instance.reset();
			}
		}
	}
	
	public static void setRequestTimeout(int timeout) {
		requestTimeout = timeout;
		if (instance != null && instance.prober != null) {
			instance.prober.setTimeout(timeout);
		}
	}
	
	public final void setActive(boolean active) {
		if (prober != null) {
			prober.setActive(active);
		}
	}

	/**
	 * Prefixes are cleared and the old prober stopped first, so a load that returns early leaves
	 * neither set.
	 */
	public final void reset() {
		ConnectionFactory.setPrefixes(null);
		
		if (prober != null) {
			prober.stop();
		}
		prober = null;
		
		loadConfig();
	}

	private void loadConfig() {
		rawUrl = AppConfig.getInstance().getProbeServer();
		// Mode 2 or no probe server leaves no prefixes and no prober.
		if (rawUrl == null || mode == 2) {
			ConnectionFactory.setPrefixes(null);
			return;
		}
		
		host = com.google.android.gcm.AppUtils.hostOf(rawUrl);
		port = com.google.android.gcm.AppUtils.portOf(rawUrl);
		if (port == -1) {
			port = 80;
		}
		
		urls = new ArrayList();
		if (!rawUrl.startsWith("http://")) {
			urls.add("http://" + rawUrl);
		} else {
			urls.add(rawUrl);
		}
		ConnectionFactory.setPrefixes(urls);

		// Only mode 0 gets a HostProber. Other modes clear it from the dispatcher.
		if (mode == 0) {
			prober = new HostProber();
			prober.setTarget(host, port);
			prober.setTimeout(requestTimeout);
			prober.setActive(NetworkUtils.isNetworkConnected());
			
			dispatcher.setProber(prober);
		} else {
			dispatcher.setProber(null);
		}
	}

	public final void sendIfDue() {
		if (com.google.android.gcm.AppUtils.isEmpty(host)) {
			return;
		}
		if (!NetworkUtils.isNetworkConnected()) {
			return;
		}
		
		long now = System.currentTimeMillis();
		// At most one send per 30 s.
		if (now - lastSendTime >= (30 * 1000)) {
			lastSendTime = now;
			
			dispatcher.send(host + ":" + port);
		}
	}
	
	/**
	 *探测 
	 */
	public final void probeIfDue() {
		if (com.google.android.gcm.AppUtils.isEmpty(host)) {
			return;
		}
		
		long now = System.currentTimeMillis();
		// A probe waits 30 s after both the last probe and the last send.
		if (now - lastProbeTime >= (30 * 1000) && now - lastSendTime >= (30 * 1000)) {
			lastProbeTime = now;
			
			dispatcher.probe(host);
		}
	}
}
