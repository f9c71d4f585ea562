package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 * Tries a URL every interval until it answers or probeCount tries have failed (ProbeTimerTask),
 * then tells the callback that the network is reachable.
 */
public final class NetworkChecker {
    /** Told once the probed URL answered. */
    public interface Callback {
        void onReachable();
    }

    int failures;
    final int probeCount;
    final Timer timer = new Timer("NetworkChecker", true);
    final Callback callback;

    public NetworkChecker(int probeCount, long intervalMs, Callback callback) {
        this.probeCount = probeCount;
        this.callback = callback;
        timer.schedule(new ProbeTimerTask(this), 0, intervalMs);
    }

    /** True when the URL answers with any HTTP status within five seconds. */
    static boolean probeUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            return conn.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
