package unnamed;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks that the probe host accepts connections (mode 0 of ProbeScheduler): a TCP connect to
 * host:port within the timeout, in the background, while active.
 */
public final class HostProber {
    private String host;
    private int port = 80;
    private int timeout = 5000;
    private boolean active;
    private boolean stopped;
    private volatile boolean reachable;

    public final void setTarget(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Probes run only while active (the network is up). */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void stop() {
        stopped = true;
    }

    public final boolean isReachable() {
        return reachable;
    }

    final void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public final void probe() {
        if (stopped || !active || host == null) {
            return;
        }
        new Thread("HostProber") {
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), timeout);
                    reachable = true;
                } catch (Exception e) {
                    reachable = false;
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }
}
