/*
 * Each task is sent with its own headers. For a 200 reply the worker gunzips the body, reads its
 * Etag and, when parser is set, decodes the body against context. Traffic, no-response,
 * no-connection and error counts are reported, tagged with netType. The caller must set parser,
 * watcher and context before requestUrl, because run reads them once url is no longer null. After
 * each task the worker clears url, headers and parser.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Worker thread that runs one request at a time. It sleeps on its own monitor while url is null
 * and requestUrl wakes it. For each task the callback gets onStart, then onComplete, then onFinish.
 */
public final class RequestWorker extends Thread {
    /**
     * Cleared after every task, so a decoder must be set again for each task. watcher and context
     * are left in place.
     */
    public Decoder parser;
    public ResponseObserver watcher;
    public Object context;

    public int taskId;
    public int priority;
    public int id;
    public int netType;
    private int completedCount = 0;

    private String url;
    private ArrayList headers;

    private static void reportError(int type) {
        StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("napi").putString("_nettype", String.valueOf(type)).putLong("_netexp", 1L));
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * A call made while a task is still running is ignored, so a caller should hand work over only
     * when getUrl returns null.
     */
    public final void requestUrl(String url, ArrayList headers) {
        if (this.url == null) {
            synchronized (this) {
                if (this.url == null) {
                    this.url = url;
                    this.headers = headers;
                    StringBuilder sb = new StringBuilder("[W:").append(this.id).append("] awake for task ").append(this.taskId);
                    notify();
                }
            }
        }
    }

    @Override
    public final void run() {
        while (true) {
            if (this.url != null) {
                // -1: no response, -2: request failed, -3: no connection, -4: body could not be decoded
                int statusCode = 0;
                HashMap hashMap = null;
                byte[] bytes = null;
                Object decoded = null;
                HttpClient createHttpClient = null;
                try {
                    this.watcher.onStart(this.url);
                    // Without a connection no request is made and the status is -3.
                    if (NetworkUtils.isNetworkConnected()) {
                        String str = this.url;
                        createHttpClient = com.google.android.gcm.AppUtils.createHttpClient(new RetryHandler2());
                        HttpRequestBase createRequest = com.google.android.gcm.AppUtils.createRequest(str, (List) null);
                        if (this.headers != null) {
                            for (NameValue nameValue : (ArrayList<NameValue>) this.headers) {
                                createRequest.setHeader(nameValue.name, nameValue.value);
                            }
                        }
                        HttpResponse httpResponse = com.google.android.gcm.AppUtils.execute(createHttpClient, createRequest, new ErrorRecord());
                        if (httpResponse == null) {
                            statusCode = -1;
                            StatReporter2.reportTagged("cbusi", EventTracker.create().setCategory("card").setAction("napi").putString("_nettype", String.valueOf(this.netType)).putLong("_netnorsp", 1L), "ap");
                        } else {
                            statusCode = httpResponse.getStatusLine().getStatusCode();
                            int length = 0;
                            // Only a 200 body is read. Any other code leaves length at 0 and is
                            // counted through reportError; for example, a 304 reports "_netexp".
                            if (statusCode == 200) {
                                bytes = com.google.android.gcm.AppUtils.gunzip(com.google.android.gcm.AppUtils.readBody(httpResponse));
                                length = bytes != null ? bytes.length : 0;
                                String etag = null;
                                if (httpResponse != null) {
                                    Header firstHeader = httpResponse.getFirstHeader("Etag");
                                    if (firstHeader != null) {
                                        etag = firstHeader.getValue();
                                    }
                                }
                                hashMap = new HashMap();
                                hashMap.put("Etag", etag);
                                if (this.parser != null) {
                                    decoded = this.parser.decode(bytes, this.context);
                                    // A null decode result changes the status to -4, yet the body
                                    // and Etag are still passed to onComplete.
                                    if (decoded == null) {
                                        statusCode = -4;
                                    }
                                }
                            }
                            if (length <= 0) {
                                reportError(this.netType);
                            } else {
                                StatReporter2.reportTagged("cbusi", EventTracker.create().setCategory("card").setAction("napi").putString("_nettype", String.valueOf(this.netType)).putString("_netcode", String.valueOf(statusCode)).putLong("_netflow", length).putLong("_netcnt", 1L), "ap");
                                new StringBuilder("consume flow: ").append(length / 1024.0F).append("kb");
                            }
                        }
                    } else {
                        statusCode = -3;
                        StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("napi").putString("_nettype", String.valueOf(this.netType)).putLong("_netnoconn", 1L));
                    }
                } catch (NumberFormatException e) {
                    reportError(this.netType);
                } catch (Exception e) {
                    statusCode = -2;
                    hashMap = null;
                    bytes = null;
                    reportError(this.netType);
                } finally {
                    // The client is shut down and onComplete is called even when an exception was
                    // thrown.
                    com.google.android.gcm.AppUtils.shutdownClient(createHttpClient);
                    this.watcher.onComplete(this.url, statusCode, hashMap, bytes, decoded);
                }
                // url is cleared before onFinish runs, so onFinish can hand over the next task
                // through requestUrl.
                String finishedUrl = this.url;
                this.url = null;
                this.headers = null;
                this.parser = null;
                // Resets the priority to 3 and the task id to -1 between tasks.
                this.priority = 3;
                this.taskId = -1;
                this.watcher.onFinish(finishedUrl);
                this.completedCount++;
            }
            // This check holds the same lock as requestUrl, so a task handed over between the loop
            // test and wait() is not lost.
            synchronized (this) {
                if (this.url == null) {
                    StringBuilder sb = new StringBuilder("[W:").append(this.id).append("] sleep, finish task ").append(this.completedCount);
                    try {
                        // An interrupt is swallowed, and the loop checks url again.
                        wait();
                    } catch (InterruptedException e13) {
                    }
                }
            }
        }
    }
}
