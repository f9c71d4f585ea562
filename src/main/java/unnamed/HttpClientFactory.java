package unnamed;

import com.google.android.gcm.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The light page engine's network worker, one thread per job:
 * <ul>
 * <li>a page request (the 14-argument constructor): sends the request, then renders the reply into
 * the destination page through a PageLoader, which reads the page state kept here;</li>
 * <li>a resource loader for a page (constructor with the page): fetches queued images, style sheets
 * and ad blocks into the resource cache;</li>
 * <li>a file download (url, destination, ReportListener2);</li>
 * <li>a text fetch for a ReportListener (url, kind, listener, extra);</li>
 * <li>a keyword-hint fetch for a RequestQueue (setTask).</li>
 * </ul>
 */
public final class HttpClientFactory extends Thread {
    /** The upload address a page set with set_para upload_href. */
    public static String uploadHref;
    /** Cache log lines waiting to be reported. */
    public static Vector pendingLog = new Vector();

    private static final int PAGE = 0, RESOURCES = 1, FILE = 2, FETCH = 3, HINTS = 4;
    private final int mode;

    // ---- page request ----
    private BrowserController browser;
    private PageElement tab;
    public WebPage page;
    public String url;
    public String requestUrl;
    public String previousUrl;
    public String referrer;
    public String[] paramNames;
    public String[] paramValues;
    private String[] contentInfo;
    public int extraCount;
    public int extraMode;
    public byte method;
    public boolean timerRefresh;
    public boolean forwardRedirect;
    public Object uploader;
    public PhotoCache cache;
    public String charset;
    public String encoding;
    public String extParams;
    public long originSize;
    /** 1 while the request runs, 2 once it is done or cancelled. */
    public volatile int phase;
    public volatile int requestState;
    public volatile int progress;
    /** Bytes read so far, counted by the reply stream. */
    public final int[] readCounters = new int[1];
    // where the page's anchor text was found
    public String[] anchorTexts;
    public byte[] anchorCell;
    public LayoutNode anchorNode;
    public int anchorLength;
    public byte[] anchorName;
    private ReportListener reportListener;
    private HttpResult connection;
    private volatile boolean cancelled;
    private volatile boolean paused;

    // ---- resources of a page ----
    public final Vector pendingQueue = new Vector();
    /** 1 while queued resources load, 2 once the queue is empty. */
    public volatile int queueState;
    /** Non-zero while the loader runs. */
    public volatile int running = 1;
    public HttpClientFactory childLoader;
    public HttpClientFactory parentLoader;
    /** The parser (WML or HTML) waiting for the style sheets and ad blocks this loader fetches. */
    public Object owner;
    public byte[] linkTarget;
    public LayoutNode openNode;

    // ---- file, text and hint fetches ----
    private String dest;
    private ReportListener2 fileListener;
    private byte kind;
    private RequestQueue queue;
    private String keyword;

    /** A page request; method 1 posts the fields (paramNames / paramValues), 0 sends them as the query. */
    public HttpClientFactory(BrowserController browser, PageElement tab, WebPage page, String url, int method,
            String[] paramNames, String[] paramValues, String[] scripts, String[] extraValues, String[] contentInfo,
            int displayMode, WebPage sourcePage, int transitLen, int transitionMode) {
        this.mode = PAGE;
        this.browser = browser;
        this.tab = tab;
        this.page = page;
        this.url = url;
        this.requestUrl = url;
        this.paramNames = paramNames;
        this.paramValues = paramValues;
        this.contentInfo = contentInfo;
        this.method = (byte) method;
    }

    /** A resource loader for page; a null page makes a hint fetcher (see setTask). */
    public HttpClientFactory(WebPage page) {
        this.mode = page == null ? HINTS : RESOURCES;
        this.page = page;
    }

    public HttpClientFactory(String url, String dest, ReportListener2 listener) {
        this.mode = FILE;
        this.url = url;
        this.dest = dest;
        this.fileListener = listener;
    }

    public HttpClientFactory(String url, byte kind, ReportListener listener, Object extra) {
        this.mode = FETCH;
        this.url = url;
        this.kind = kind;
        this.reportListener = listener;
    }

    /** The pictures a form posts (photo://UC_Photo_N.jpeg is entry N). */
    public static final class PhotoCache {
        public Vector byteArrays = new Vector();
    }

    // ---- static helpers ----

    /** {host[:port], directory path ending in '/', scheme with "://"} of url. */
    public static String[] splitUrlParts(String url) {
        int s = url.indexOf("://");
        String scheme = s < 0 ? "http://" : url.substring(0, s + 3);
        String rest = s < 0 ? url : url.substring(s + 3);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash, rest.lastIndexOf('/') + 1);
        return new String[] {host, path, scheme};
    }

    /** The cached reply for url (kind 1: a page), or null. */
    public static Object[] findCachedEntry(String url, int kind) {
        Object[] entry = WebResourceCache.getInstance().get(StringUtils.hash((url + "wml").getBytes()));
        return entry != null || kind != 1 ? entry : WebResourceCache.getInstance().get(StringUtils.hash((url + "xhtml").getBytes()));
    }

    // ---- state ----

    public final void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }

    public final void setState(int state) {
        this.requestState = state;
    }

    public final boolean isActive() {
        return !cancelled && phase != 2;
    }

    public final boolean isBusy() {
        return phase == 1;
    }

    public final void cancel() {
        cancelled = true;
        phase = 2;
        running = 0;
        StringUtils.release(connection);
        synchronized (pendingQueue) {
            pendingQueue.notifyAll();
        }
        resumeDownload();
    }

    /** Holds a file download (FlashLoader's update dialog) until resumeDownload or cancel. */
    public final void pause() {
        paused = true;
    }

    public final synchronized void resumeDownload() {
        paused = false;
        notifyAll();
    }

    private synchronized void waitWhilePaused() {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Tells the page's listener that the reply is coming in. */
    public final void showLoading() {
        if (reportListener != null) {
            reportListener.onRetry();
        }
    }

    /** The form's fields, name=value pairs joined by '&' (a GET's query, a POST's body). */
    public final byte[] getBody() {
        StringBuilder query = new StringBuilder();
        for (int i = 0; paramNames != null && i < paramNames.length; i++) {
            query.append(i == 0 ? "" : "&").append(android.net.Uri.encode(paramNames[i])).append('=')
                    .append(android.net.Uri.encode(paramValues == null ? "" : paramValues[i]));
        }
        return StringUtils.toBytes(query.toString());
    }

    /** Queues a resource (ext:css:..., ucad://... or an image address); notify marks it urgent. */
    public final void load(String resource, boolean notify) {
        synchronized (pendingQueue) {
            if (notify) {
                pendingQueue.insertElementAt(resource, 0);
            } else {
                pendingQueue.addElement(resource);
            }
            queueState = 1;
            pendingQueue.notifyAll();
        }
    }

    public final void setTask(RequestQueue queue, String keyword) {
        this.queue = queue;
        this.keyword = keyword;
    }

    // ---- work ----

    @Override
    public final void run() {
        try {
            switch (mode) {
                case PAGE: runPage(); break;
                case RESOURCES: runResources(); break;
                case FILE: runFile(); break;
                case FETCH: runFetch(); break;
                default: runHints(); break;
            }
        } finally {
            phase = 2;
            running = 0;
        }
    }

    /** Sends the request; the reply is null unless the server answers. */
    private InputStream send(String address, byte[] body, String contentType) {
        connection = (HttpResult) ConnectionFactory.open(address);
        if (connection == null) {
            return null;
        }
        connection.removeHeader(body == null ? "GET" : "POST");
        if (AppUtils.isNotEmpty(referrer)) {
            connection.setHeader("Referer", referrer);
        }
        if (body != null) {
            if (AppUtils.isNotEmpty(contentType)) {
                connection.setHeader("Content-Type", contentType);
            }
            try {
                OutputStream out = connection.openOutputStream();
                out.write(body);
            } catch (Exception e) {
                return null;
            }
        }
        int status;
        try {
            status = connection.execute(); // a failed connection throws (the connection keeps its error code)
        } catch (Exception e) {
            return null;
        }
        if (cancelled || status < 200 || status >= 400) {
            return null;
        }
        charset = StringUtils.parseContentType(connection.getHeader("Content-Type"))[1]; // getContentType is the reason phrase
        encoding = charset;
        return connection.openInputStream();
    }

    private void runPage() {
        phase = 1;
        requestState = 1;
        boolean post = method == 1;
        String query = new String(getBody());
        String address = post || query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query;
        requestUrl = address;
        InputStream in = send(address, post ? getBody() : null, "application/x-www-form-urlencoded");
        if (in == null) {
            if (reportListener != null && !cancelled) {
                reportListener.onError(connection == null ? -1 : connection.getErrorCode());
            }
            StringUtils.release(connection);
            return;
        }
        requestState = 2;
        page.setUrl(address.indexOf('#') < 0 ? address : address.substring(0, address.indexOf('#')));
        // A page read ahead waits in the window's table until it is opened; any other is shown as it loads.
        boolean readAhead = tab == null || tab.tabTable.contains(page);
        if (!readAhead) {
            tab.attachTab(page);
            if (tab.pageView != null) {
                tab.pageView.onIndex(0);
                tab.pageView.onIndex(1);
            }
        }
        CountingStream counting = new CountingStream(in);
        counting.counter = readCounters;
        counting.flags |= 2; // on close the page's bytes go to the traffic figure (BrowserController.trafficBytes)
        PageLoader loader = new PageLoader(browser, tab, page, new DataInputStream(counting), counting);
        loader.pageState = this;
        String type = connection.getHeader("Content-Type");
        if (type == null || type.startsWith("text/") || type.indexOf("wml") >= 0 || type.indexOf("html") >= 0) {
            // markup: the prolog tells WML from XHTML
            loader.load(1);
        } else {
            // the page server's instruction stream
            loader.runLoop();
            loader.finish();
        }
        loader.reset();
        StringUtils.release(connection);
        if (readAhead) {
            page.pendingLoad = true;
        } else {
            tab.requestRedraw(30);
            page.reloadNow();
            if (tab.pageView != null) {
                tab.pageView.isValidUrl(page.getText());
                tab.pageView.onIndex(5);
            }
        }
        // The server reports the page's original size; what came over the wire is the saving.
        if (originSize > 1024) {
            TrafficQuota.getInstance().addTraffic(originSize, readCounters[0]);
        }
        progress = 100;
        if (reportListener != null) {
            reportListener.onResult(0, page);
        }
    }

    /** Fetches queued resources into the resource cache until cancelled. */
    private void runResources() {
        while (!cancelled) {
            String resource;
            synchronized (pendingQueue) {
                if (pendingQueue.isEmpty()) {
                    queueState = 2;
                    try {
                        pendingQueue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                resource = (String) pendingQueue.remove(0);
            }
            String address = resource.startsWith("ext:css:") ? resource.substring(8)
                    : resource.startsWith("ucad://") ? "http://" + resource.substring(7) : resource;
            InputStream in = send(LinkUtil.resolve(page == null ? null : page.url, address), null, null);
            byte[] data = AppUtils.readFully(in);
            AppUtils.closeQuietly(in);
            StringUtils.release(connection);
            if (data != null) {
                WebResourceCache.getInstance().store(1, StringUtils.hash(resource.getBytes()), data, data.length, page == null ? null : page.url);
            }
            if (resource.startsWith("ext:css:") && owner instanceof HtmlRenderer) {
                synchronized (owner) { // the parser waits for its style sheet
                    if (data != null) {
                        ((HtmlRenderer) owner).addStyleSheet(StringUtils.decode(data), LinkUtil.resolve(page == null ? null : page.url, address));
                    }
                    owner.notifyAll();
                }
            } else if (data != null && !resource.startsWith("ucad://") && page != null && page.controller != null) {
                page.controller.putImage(StringUtils.toBytes(resource), data); // the image into the page records of its source
                if (page.hasInternalFlag(5)) {
                    page.touch(); // still loading: the next layout sizes its box
                } else {
                    page.prepareLayout(); // its box takes the picture's size
                }
            }
            progress++;
        }
    }

    private void runFile() {
        phase = 1;
        InputStream in = send(url, null, null);
        if (in == null) {
            StringUtils.release(connection);
            fileListener.onUrl(dest);
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            int total = (int) connection.getContentLength();
            int done = 0;
            byte[] buf = new byte[8192];
            for (int n; !cancelled && (n = in.read(buf)) > 0; done += n) {
                waitWhilePaused();
                out.write(buf, 0, n);
                fileListener.onSize(total, done + n);
            }
            AppUtils.closeQuietly(out);
            out = null;
            if (cancelled) {
                fileListener.onMessage(dest);
            } else {
                fileListener.onPair(url, dest);
            }
        } catch (Exception e) {
            AppUtils.closeQuietly(out);
            fileListener.onUrl(dest);
        } finally {
            AppUtils.closeQuietly(in);
            StringUtils.release(connection);
        }
    }

    /** A text reply goes to the listener as onResult(5, text). */
    private void runFetch() {
        InputStream in = send(url, null, null);
        byte[] data = AppUtils.readFully(in);
        AppUtils.closeQuietly(in);
        StringUtils.release(connection);
        if (reportListener == null) {
            return;
        }
        if (data == null) {
            reportListener.onError(kind);
        } else {
            reportListener.onResult(5, AppUtils.decodeUtf8(data));
        }
    }

    /** The association URL of the remote config, with the keyword appended, answers one hint a line. */
    private void runHints() {
        try {
            String server = Constants.associationUrl;
            InputStream in = send(server + android.net.Uri.encode(keyword), null, null);
            byte[] data = AppUtils.readFully(in);
            AppUtils.closeQuietly(in);
            KeywordHints hints = new KeywordHints(keyword);
            for (String line : StringUtils.split(data == null ? "" : AppUtils.decodeUtf8(data), "\n", true)) {
                hints.add(line.trim());
            }
            queue.postResult(hints);
        } finally {
            StringUtils.release(connection);
            queue.decrementInFlight();
        }
    }
}
