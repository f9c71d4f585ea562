/*
 * Sends card API requests and turns their responses into ItemEntry results for each card's
 * listener. queueRequest enqueues a request that carries the card's ETag and passes this object as
 * callback and decoder, with the ListItem as context. decode parses the JSON body into a ParamMap
 * and replaces "data" with card models chosen by the item's tag. onData sorts the response code,
 * reports latency and failure stats, and posts the entry to thread 2. For other codes, including a
 * partial result, onData bumps the item's state and flags it, and onCancel re-queues a flagged
 * item whose state is still at most 1.
 */
package unnamed;

import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class NapiReporter implements TaskCallback, Decoder {
    private static volatile NapiReporter instance;

    private int errorCount = 0;
    private int noResponseCount = 0;
    private int successCount = 0;
    private int pendingCount = 0;

    static {
        new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/AppDownloads/hpnapi.log");
    }

    private NapiReporter() {
    }

    public static NapiReporter getInstance() {
        if (instance == null) {
            instance = new NapiReporter();
        }
        return instance;
    }

    /**
     * Always reports code 200. The card priority goes into the "_napicard" field that reportNapi
     * fills from its nettype argument.
     */
    private static void reportCard(String subtype, int nettype) {
        reportNapi(subtype, nettype, 200);
    }

    private static void reportNapi(String subtype, int nettype, int code) {
        StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("napi").putString("_napicode", String.valueOf(code)).putString("_napicard", String.valueOf(nettype)).putString("ap", String.valueOf(NetworkUtils.getNetworkLevel())).incrementCounter(subtype));
    }

    /**
     * Returns null when the body is not valid JSON or is an empty object, which tells the caller
     * the body could not be decoded. An ApiTask tag gets one parsed card and a FrameConfig tag
     * gets cards for all its tasks. Any other owner gets the raw parameters.
     */
    @Override
    public final Object decode(byte[] data, Object owner) {
        try {
            ParamMap params = com.google.android.gcm.AppUtils.toParamMap(new JSONObject(new String(data)));
            if (!params.isEmpty()) {
                if (owner instanceof ListItem) {
                    ListItem item = (ListItem) owner;
                    if (item.tag instanceof ApiTask) {
                        ApiTask task = (ApiTask) item.tag;
                        NavCardCache.getInstance();
                        params.put("data", NavCardCache.parseCard(params, task.id));
                    } else if (item.tag instanceof FrameConfig) {
                        FrameConfig config = (FrameConfig) item.tag;
                        NavCardCache.getInstance();
                        params.put("data", NavCardCache.parseCards(params, config.tasks));
                    }
                }
                return params;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public final void onData(int responseCode, HashMap headers, byte[] data, Object parsed, Object context) {
        if (context == null || !(context instanceof ListItem)) {
            return;
        }
        boolean deliver = true;
        StringBuffer sb = new StringBuffer();
        ListItem owner = (ListItem) context;
        ItemEntry entry = new ItemEntry();
        entry.item = owner;
        // position keeps the code as received, even when it is rewritten to 206 below.
        entry.position = responseCode;
        sb.append("Card id:" + owner.priority + ", responseCode1:" + responseCode);
        if ((parsed instanceof ParamMap) && (((ParamMap) parsed).get("data") instanceof CardModule) && (context instanceof ListItem)) {
            CardModule cardModule = (CardModule) ((ParamMap) parsed).get("data");
            ApiTask apiTask = (ApiTask) ((ListItem) context).tag;
            // A 200 carrying fewer items than the task asked for is treated as partial. For
            // example, num 6 with 4 items becomes 206 and falls into the final branch as a retry
            // or a failure, with the Etag and data kept in the entry.
            if (responseCode == 200 && cardModule.items.size() < apiTask.num) {
                entry.title = (String) headers.get("Etag");
                entry.info = (ParamMap) parsed;
                responseCode = 206;
            }
        }
        sb.append(", responseCode:" + responseCode + " ");
        if (responseCode == 200) {
            entry.title = (String) headers.get("Etag");
            entry.info = (ParamMap) parsed;
            sb.append("Success, ");
            successCount++;
            // Latency is measured from the timestamp that onComplete stores on the item. For
            // example, 2500 ms reports "_napi3s".
            long dt = System.currentTimeMillis() - owner.timestamp;
            int priority = owner.priority;
            if (dt < 1000) {
                reportCard("_napi1s", priority);
            } else if (dt < 3000) {
                reportCard("_napi3s", priority);
            } else if (dt < 10000) {
                reportCard("_napi10s", priority);
            } else {
                reportCard("_napi10sp", priority);
            }
        } else if (responseCode == 304) {
            reportNapi("_napinoup", owner.priority, 200);
        } else if (responseCode == -1) {
            noResponseCount++;
            sb.append("Fail @ NoResp, ");
            reportNapi("_napifail", owner.priority, responseCode);
        } else if (responseCode == -3) {
            sb.append("NoConn, ");
        } else {
            // state counts failures across attempts. If state was 0, it becomes 1 and the result
            // is withheld as a retry; the next failure makes it 2, and that result is reported and
            // delivered.
            owner.state++;
            owner.flagged = true;
            if (owner.state <= 1) {
                errorCount++;
                // the request is queued again, so the listener is not told yet
                deliver = false;
                sb.append("Retry @ ").append(responseCode).append(", ");
                reportNapi("_napiretry", owner.priority, responseCode);
            } else {
                errorCount++;
                sb.append("Fail @ ").append(responseCode).append(", ");
                reportNapi("_napifail", owner.priority, responseCode);
            }
        }

        if (owner.getOwner() != null && deliver) {
            CardLoadListener listener = owner.getOwner();
            ThreadDispatcher.postToThread(2, new PostResultTask(listener, entry));
        }
    }

    @Override
    public final void onComplete(Object context) {
        if (context == null || !(context instanceof ListItem)) {
            return;
        }
        ListItem l = (ListItem) context;
        l.timestamp = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder("Card id:").append(l.priority).append(" Start send Request ").append(l.id).append(", total task ").append(pendingCount);
    }

    /**
     * If-None-Match carries the item's subtitle, which is its stored ETag, and the URL gets client
     * parameters added. pendingCount only ever increases and is used only in log text.
     */
    public final void queueRequest(ListItem item) {
        ArrayList headers = new ArrayList();
        headers.add(new NameValue("NAPI-ETAG", "1"));
        headers.add(new NameValue("If-None-Match", item.subtitle));
        headers.add(new NameValue("User-Agent", UserAgent.getMobileUserAgent()));
        headers.add(new NameValue("Accept-Encoding", "gzip"));
        String url = com.google.android.gcm.AppUtils.withClientParams(item.name);
        DownloadScheduler.getInstance().enqueue(1, 0, url, headers, this, item, this);
        pendingCount++;
        new StringBuilder("Queue Request ").append(item.id).append(",card id:").append(item.priority).append(" total task ").append(pendingCount);
    }

    @Override
    public final void onCancel(Object context) {
        if (context == null || !(context instanceof ListItem)) {
            return;
        }
        ListItem item = (ListItem) context;
        boolean flagged = item.flagged;
        boolean canceled = false;
        if (flagged && item.state <= 1) {
            canceled = true;
        }
        if (canceled) {
            ((ListItem) context).flagged = false;
            queueRequest((ListItem) context);
        }
    }
}
