package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The HTTP engine behind NetworkResponse (the URLs under the probe server's prefix): sends an
 * HttpRequest2 through one shared Apache client with the cookie hooks and the saved cookie jar,
 * and checks the probe host through the HostProber that ProbeScheduler hands it.
 */
public final class HttpEngine {
    private static HttpEngine instance;

    private final DefaultHttpClient client;
    private final CookieStore2 hooks = DefaultHooks.getInstance();
    private CookieManager2 jar;
    private HostProber prober;
    private final HttpConfig config = new HttpConfig();

    private HttpEngine() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, config.getConnectTimeout());
        HttpConnectionParams.setSoTimeout(params, config.getReadTimeout());
        HttpConnectionParams.setSocketBufferSize(params, config.getBufferSize());
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
        client.setHttpRequestRetryHandler(new RetryHandler2());
    }

    public static synchronized HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    /** Sends the request and reads the whole reply; the headers reach the response through its Body. */
    public final HttpResponse2 send(HttpRequest2 request) throws IOException {
        String url = "http://" + request.getHost() + (request.getPort() == 80 ? "" : ":" + request.getPort()) + request.getPath();
        Request method = new Request(request.getMethod(), url);
        HashMap headers = new HashMap(request.getHeaders());
        hooks.addHeaders(headers);
        String cookie = joinCookies(cookieJar().getCookieHeader(request.getHost(), request.getPath()), hooks.getCookie(url));
        if (cookie.length() > 0) {
            headers.put("Cookie", cookie);
        }
        for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            method.setHeader((String) e.getKey(), (String) e.getValue());
        }
        if (request.getBody() != null) {
            method.setEntity(new ByteArrayEntity(request.getBody()));
        }
        HttpResponse2 response = new HttpResponse2();
        response.setStartTime(System.currentTimeMillis());
        final HttpResponse reply = client.execute(method);
        response.setStatusLine(reply.getStatusLine());
        response.setBody(new Body() {
            public long getLength() {
                return reply.getEntity() == null ? 0 : reply.getEntity().getContentLength();
            }

            public void setHeaderListener(HeaderListener listener) {
                Header[] all = reply.getAllHeaders();
                for (int i = 0; i < all.length; i++) {
                    listener.onHeader(all[i].getName(), all[i].getValue());
                }
            }
        });
        if (reply.getEntity() != null) {
            response.setEntity(new BufferedHttpEntity(reply.getEntity()));
        }
        response.setEndTime(System.currentTimeMillis());
        response.setComplete(true);
        keepCookies(request.getHost(), reply);
        return response;
    }

    /** An Apache request of any method, with or without a body. */
    private static final class Request extends HttpEntityEnclosingRequestBase {
        private final String method;

        Request(String method, String url) {
            this.method = method;
            setURI(java.net.URI.create(url));
        }

        public String getMethod() {
            return method;
        }
    }

    /** The saved cookies (also read for a plugin's requests). */
    public synchronized CookieManager2 cookieJar() {
        if (jar == null) {
            jar = new CookieManager2();
            jar.load();
        }
        return jar;
    }

    private static String joinCookies(String saved, String hooked) {
        return StringUtils.isEmpty(hooked) ? (saved == null ? "" : saved)
                : StringUtils.isEmpty(saved) ? hooked : saved + "; " + hooked;
    }

    /** Keeps the reply's Set-Cookie values in the jar and hands the headers to the hooks. */
    private void keepCookies(String host, HttpResponse reply) {
        HashMap map = new HashMap();
        java.util.Vector cookies = new java.util.Vector();
        Header[] all = reply.getAllHeaders();
        for (int i = 0; i < all.length; i++) {
            map.put(all[i].getName(), all[i].getValue());
            if ("set-cookie".equalsIgnoreCase(all[i].getName())) {
                Cookie2[] parsed = CookieManager2.parseSetCookie(all[i].getValue(), host);
                if (parsed != null) {
                    cookies.addElement(parsed);
                }
            }
        }
        hooks.saveHeaders(map);
        if (!cookies.isEmpty()) {
            CookieManager2 jar = cookieJar();
            synchronized (jar) {
                jar.storeCookies(cookies);
                jar.save();
            }
        }
    }

    /** Drops idle connections (NetworkResponse calls this once many have closed). */
    public final void trim() {
        client.getConnectionManager().closeExpiredConnections();
        client.getConnectionManager().closeIdleConnections(config.getIdleTimeout(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public final synchronized void setProber(HostProber prober) {
        if (this.prober != null && this.prober != prober) {
            this.prober.stop();
        }
        this.prober = prober;
    }

    /** A plain request to the probe host, in the background; a prober learns from its outcome. */
    public final void send(final String host) {
        new Thread("HttpEngine.send") {
            public void run() {
                boolean reached;
                try {
                    HttpRequest2 request = new HttpRequest2("http://" + host + "/");
                    reached = HttpEngine.this.send(request).getStatusCode() > 0;
                } catch (Exception e) {
                    reached = false;
                }
                HostProber p = prober;
                if (p != null) {
                    p.setReachable(reached);
                }
            }
        }.start();
    }

    /** Has the prober check its host now; nothing happens without a prober (modes 1 and 2). */
    public final void probe(String host) {
        HostProber p = prober;
        if (p != null) {
            p.probe();
        }
    }
}
