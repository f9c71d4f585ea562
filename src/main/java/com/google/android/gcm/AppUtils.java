package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.uc.browser.bgprocess.BackgroundProcessClient;
import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.CardItemHolder;
import com.uc.browser.core.homepage.card.view.items.ExchangeRateCard;
import com.uc.browser.core.homepage.card.view.items.ExtTextImageCard;
import com.uc.browser.core.homepage.card.view.items.FlagCardItem;
import com.uc.browser.core.homepage.card.view.items.ImageTextCardItem;
import com.uc.browser.core.homepage.card.view.items.ImageTitleCard;
import com.uc.browser.core.homepage.card.view.items.LabelCardItem;
import com.uc.browser.core.homepage.card.view.items.MatchCard;
import com.uc.browser.core.homepage.card.view.items.MatchScoreCard;
import com.uc.browser.core.homepage.card.view.items.SideImageCard;
import com.uc.browser.core.homepage.card.view.items.TextCard;
import com.uc.browser.core.homepage.card.view.items.TextCardItem;
import com.uc.browser.core.homepage.card.view.items.TextImageCard;
import com.uc.browser.core.homepage.card.view.items.ThumbnailCard;
import com.uc.browser.homepage.view.FolderPanel;
import com.uc.browser.mediaplayer.UcMediaPlayerActivity;
import com.uc.platform.DeviceInfo;
import com.uc.view.drag.DragView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import unnamed.CompatNotificationBuilder;
import unnamed.ConnectionFactory;
import unnamed.ErrorRecord;
import unnamed.FileStore2;
import unnamed.FileUtils;
import unnamed.HomeCardPresenter;
import unnamed.HttpResult;
import unnamed.LinkUtil;
import unnamed.ParamMap;
import unnamed.RequestResult;
import unnamed.SessionInfo;
import unnamed.StatCollector;
import unnamed.TableEntry;
import unnamed.UcParamManager;
import unnamed.UrlItem2;
import unnamed.DownloadTask;

/**
 * The app's own static helpers (strings, streams, files, HTTP, views, shortcuts, push token) and
 * the application Context appContext, which the application sets at start.
 */
public final class AppUtils {
    public static Context appContext;

    private static final String PREFS = "gcm_helper";

    // ---- strings ----

    /** Is empty: null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean equalStrings(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    /** Host matches domain: equal, or a subdomain of it. */
    public static boolean isHostInDomain(String host, String domain) {
        if (isEmpty(host) || isEmpty(domain)) {
            return false;
        }
        host = host.toLowerCase();
        domain = domain.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /** Two URLs name the same page, whatever the scheme, "www." or a trailing slash. */
    public static boolean isSamePage(String url1, String url2) {
        return url1 != null && url2 != null && pageKey(url1).equals(pageKey(url2));
    }

    /** Splits at each occurrence of the plain delimiter. */
    public static String[] split(String s, String delimiter) {
        if (s == null) {
            return new String[0];
        }
        ArrayList parts = new ArrayList();
        int start = 0;
        for (int i; (i = s.indexOf(delimiter, start)) >= 0; start = i + delimiter.length()) {
            parts.add(s.substring(start, i));
        }
        parts.add(s.substring(start));
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /** Splits at each match of the regular expression. */
    public static String[] splitRegex(String s, String regex) {
        return s == null ? new String[0] : s.split(regex);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static byte[] getBytes(String s, String charset) {
        try {
            return s.getBytes(charset);
        } catch (Exception e) {
            return s.getBytes();
        }
    }

    public static String decodeUtf8(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return new String(bytes);
        }
    }

    /** MD5 of the UTF-8 text, as 32 lower-case hex digits. */
    public static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(getBytes(s == null ? "" : s, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses a decimal int; 0 when absent or unreadable. */
    public static int parseInt(String s) {
        return unnamed.StringUtils.parseInt(s, 0);
    }

    public static long parseLong(String s) {
        return unnamed.StringUtils.parseNumber(s);
    }

    /** The network name for reports. */
    public static String networkName(String generation) {
        return isEmpty(generation) ? "unknown" : generation.toLowerCase();
    }

    public static boolean hasFlag(byte flags, int flag) {
        return (flags & flag) != 0;
    }

    // ---- URLs ----

    public static String hostOf(String url) {
        return LinkUtil.hostOf(url);
    }

    /** The port of the URL, or the scheme's default. */
    public static int portOf(String url) {
        String authority = LinkUtil.getAuthority(url);
        int i = authority == null ? -1 : authority.lastIndexOf(':');
        if (i >= 0) {
            return parseInt(authority.substring(i + 1));
        }
        return url != null && url.startsWith("https") ? 443 : 80;
    }

    /** The host a page's cache expiry entries are kept under. */
    public static String cacheHostOf(String url) {
        String host = hostOf(url);
        return host == null ? "" : host.toLowerCase();
    }

    /** A host without its leading "www.". */
    public static String stripWww(String host) {
        return host != null && host.startsWith("www.") ? host.substring(4) : host;
    }

    /** The URL with "http://" in front when it names no scheme. */
    public static String withHttpScheme(String url) {
        return isEmpty(url) || url.indexOf("://") > 0 ? url : "http://" + url;
    }

    /** A key for the page: lower case, no scheme, no "www.", no trailing slash. */
    public static String pageKey(String url) {
        if (url == null) {
            return "";
        }
        String key = url.trim().toLowerCase();
        int i = key.indexOf("://");
        if (i >= 0) {
            key = key.substring(i + 3);
        }
        key = stripWww(key);
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    public static String normalizeUrl(String url) {
        return pageKey(url);
    }

    /** A title for a page that has none: its host without "www.". */
    public static String titleFromUrl(String url) {
        String host = stripWww(hostOf(url));
        return isEmpty(host) ? url : host;
    }

    /** A mail link split into {"mailto", address}; null for other links. */
    public static String[] splitMailLink(String url) {
        if (url == null || !url.toLowerCase().startsWith("mailto:")) {
            return null;
        }
        return new String[] {"mailto", url.substring(7)};
    }

    /** A local document address (file or content). */
    public static boolean isLocalDocumentUrl(String url) {
        return url != null && (url.startsWith("file://") || url.startsWith("content://"));
    }

    /** A link to the app store. */
    public static boolean isAppStoreUrl(String url) {
        return url != null && (url.startsWith("market://") || url.contains("play.google.com/store"));
    }

    /** Looks like a web address. */
    public static boolean looksLikeWebAddress(String url) {
        if (isEmpty(url) || url.trim().indexOf(' ') >= 0) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://") || Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /** The URL with the client parameters its uc_param_str asks for. */
    public static String withClientParams(String url) {
        return UcParamManager.getInstance().injectParams(url, null);
    }

    // ---- streams and files ----

    /** Reads the stream to its end. */
    public static byte[] readFully(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static void closeQuietly(Closeable c) {
        FileUtils.closeQuietly(c);
    }

    public static void closeQuietly(InputStream in) {
        FileUtils.closeQuietly(in);
    }

    /** The data's gzip content unpacked; data that is not gzip comes back as it is. */
    public static byte[] gunzip(byte[] data) {
        if (data == null || data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data;
        }
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            return readFully((InputStream) in);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The app's data directory. */
    public static String dataDir() {
        return DeviceInfo.getInstance() != null ? DeviceInfo.getInstance().getDataDir() : appContext.getApplicationInfo().dataDir;
    }

    /** The directory for temporary upload files. */
    public static String uploadTempDir() {
        File dir = new File(appContext.getCacheDir(), "upload");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Empties a directory of temporary files. */
    public static void clearTempDir(Context context, String dir) {
        FileUtils.clearDirectory(dir);
    }

    public static InputStream openFileInput(String name) {
        try {
            return appContext.openFileInput(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static OutputStream openFileOutput(String name) {
        try {
            return appContext.openFileOutput(name, Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteFile(String name) {
        return appContext.deleteFile(name);
    }

    public static Object openConnection(String url) {
        return ConnectionFactory.open(url);
    }

    public static FileStore2 createFileStore(SessionInfo session) {
        FileStore2 store = new FileStore2();
        store.setSessionInfo(session);
        return store;
    }

    /** The rotation in degrees that the photo's EXIF orientation asks for. */
    public static int exifRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- multipart upload ----

    private static final String BOUNDARY = "----upload-boundary-7d9";

    /** The boundary line that opens each part and closes the body. */
    public static byte[] boundaryLine() {
        return getBytes("--" + BOUNDARY + "\r\n", "UTF-8");
    }

    /** The part header for a file. */
    public static byte[] filePartHeader(String path) {
        String name = path == null ? "file" : new File(path).getName();
        return getBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n", "UTF-8");
    }

    /** head followed by up to size bytes from in; null when nothing is read and head is null. */
    public static byte[] readSegment(byte[] head, InputStream in, int size) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (head != null) {
            out.write(head);
        }
        byte[] buf = new byte[4096];
        int left = size;
        for (int n; left > 0 && (n = in.read(buf, 0, Math.min(buf.length, left))) > 0; left -= n) {
            out.write(buf, 0, n);
        }
        return out.size() == 0 && head == null ? null : out.toByteArray();
    }

    /** The query that names one uploaded segment. */
    public static String segmentQuery(String token, String fileName, String mimeType, int index, boolean last) {
        return "?token=" + android.net.Uri.encode(token) + "&name=" + android.net.Uri.encode(fileName) + "&type="
                + android.net.Uri.encode(mimeType) + "&index=" + index + "&last=" + (last ? 1 : 0);
    }

    // ---- HTTP (Apache HttpClient) ----

    public static HttpClient createHttpClient(HttpRequestRetryHandler retryHandler) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.setHttpRequestRetryHandler(retryHandler);
        return client;
    }

    /** A GET, or a form POST when there are parameters. */
    public static HttpRequestBase createRequest(String url, List params) {
        return params == null ? new HttpGet(url) : createPost(url, params);
    }

    public static HttpRequestBase createPost(String url, List params) {
        HttpPost post = new HttpPost(url);
        try {
            post.setEntity(new UrlEncodedFormEntity(params == null ? new ArrayList<NameValuePair>() : (List<NameValuePair>) params, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
        }
        return post;
    }

    /** Runs the request; null with the cause in record when it fails. */
    public static HttpResponse execute(HttpClient client, HttpRequestBase request, ErrorRecord record) {
        try {
            return client.execute(request);
        } catch (Exception e) {
            if (record != null) {
                record.setErrorType(e);
                record.setMessage(e.getMessage());
            }
            return null;
        }
    }

    public static byte[] readBody(HttpResponse response) {
        try {
            HttpEntity entity = response.getEntity();
            return entity == null ? null : EntityUtils.toByteArray(entity);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readBodyText(HttpResponse response, ErrorRecord record) {
        if (response == null) {
            return null;
        }
        try {
            byte[] body = gunzip(readBody(response));
            return body == null ? null : new String(body, "UTF-8");
        } catch (Exception e) {
            if (record != null) {
                record.setErrorType(e);
            }
            return null;
        }
    }

    public static void shutdownClient(HttpClient client) {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }

    public static HttpResult openHttpConnection(String url) {
        return (HttpResult) ConnectionFactory.open(url);
    }

    /** Sends a download request on connection and reads the status. */
    public static RequestResult sendDownloadRequest(HttpResult connection, int a1, int a2, int a3, String range, String referer,
            String method, byte[] postData, String userAgent, int threadId) {
        RequestResult result = new RequestResult();
        result.response = connection;
        boolean post = "post".equalsIgnoreCase(method);
        connection.removeHeader(post ? "POST" : "GET");
        if (isNotEmpty(range)) {
            connection.setHeader("Range", range);
        }
        if (isNotEmpty(referer)) {
            connection.setHeader("Referer", referer);
        }
        if (isNotEmpty(userAgent)) {
            connection.setHeader("User-Agent", userAgent);
        }
        if (post && postData != null) {
            OutputStream out = connection.openOutputStream();
            try {
                out.write(postData);
            } catch (Exception e) {
                result.errorCode = 600;
            }
        }
        result.responseCode = connection.execute();
        if (result.responseCode < 0) {
            result.errorCode = connection.getErrorCode();
        } else if (result.responseCode >= 400) {
            // An error status is the task's error code (4xx client, 5xx server); it has no file to read.
            result.errorCode = result.responseCode;
            result.response = null;
            unnamed.StringUtils.release(connection);
        }
        return result;
    }

    /** The whole size named by Content-Range ("bytes a-b/total"), else the content length. */
    public static long totalSize(HttpResult response) {
        String range = response.getHeader("Content-Range");
        int slash = range == null ? -1 : range.lastIndexOf('/');
        if (slash >= 0) {
            try {
                return Long.parseLong(range.substring(slash + 1).trim());
            } catch (NumberFormatException e) {
            }
        }
        return contentLength(response);
    }

    public static long contentLength(HttpResult response) {
        return response.getContentLength();
    }

    public static int taskErrorCode(int downloadErrorCode) {
        return downloadErrorCode;
    }

    /** The bytes each thread of the task fetches: the size over its priority (its segment count). */
    public static int segmentSize(DownloadTask task) {
        int threads = Math.max(1, task.getPriority());
        long size = task.getFileSize();
        return size <= 0 ? 0 : (int) ((size + threads - 1) / threads);
    }

    public static String displayFileName(Context context, DownloadTask task) {
        String name = task.getFileName();
        return isEmpty(name) ? context.getPackageName() : name;
    }

    public static Bitmap fetchBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static Bitmap fetchFlagBitmap(String url) {
        return fetchBitmap(url);
    }

    // ---- JSON ----

    public static ParamMap toParamMap(JSONObject json) {
        ParamMap map = new ParamMap();
        for (Iterator it = json.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    /** A JSON value as the card code reads it: objects as ParamMap, arrays as ArrayList. */
    private static Object fromJson(Object value) {
        if (value instanceof JSONArray) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).opt(i)));
            }
            return list;
        }
        return value instanceof JSONObject ? toParamMap((JSONObject) value) : value == JSONObject.NULL ? null : value;
    }

    public static JSONObject toJson(ParamMap map) {
        JSONObject json = new JSONObject();
        try {
            for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
                java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                Object value = entry.getValue();
                json.put(String.valueOf(entry.getKey()), value instanceof ParamMap ? toJson((ParamMap) value)
                        : value instanceof List ? new JSONArray((List) value) : value);
            }
        } catch (org.json.JSONException e) {
        }
        return json;
    }

    // ---- screen and views ----

    public static DisplayMetrics displayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    public static int screenWidth() {
        return displayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return displayMetrics().heightPixels;
    }

    public static String packageName() {
        return appContext.getPackageName();
    }

    public static Resources resources() {
        return appContext.getResources();
    }

    public static void setBackgroundKeepPadding(View view, Drawable background) {
        int l = view.getPaddingLeft(), t = view.getPaddingTop(), r = view.getPaddingRight(), b = view.getPaddingBottom();
        view.setBackgroundDrawable(background);
        view.setPadding(l, t, r, b);
    }

    /** Plain list look: no divider line colour cache, no selector flash. */
    public static void setPlainListLook(ListView list) {
        list.setCacheColorHint(0);
        list.setSelector(new android.graphics.drawable.ColorDrawable(0));
        list.setFadingEdgeLength(0);
    }

    /** No over-scroll glow. */
    public static void disableOverScroll(View view) {
        if (Build.VERSION.SDK_INT >= 9) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /** Scroll bars that fade when idle. */
    public static void setFadingScrollBars(View view) {
        view.setScrollbarFadingEnabled(true);
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when the drag view's centre lies inside the panel (or there is no panel shown). */
    public static boolean isDragInsidePanel(FolderPanel panel, DragView view) {
        if (panel == null || view == null || panel.getVisibility() != View.VISIBLE) {
            return true;
        }
        int[] p = new int[2];
        int[] v = new int[2];
        panel.getLocationOnScreen(p);
        view.getLocationOnScreen(v);
        Rect rect = new Rect(p[0], p[1], p[0] + panel.getWidth(), p[1] + panel.getHeight());
        return rect.contains(v[0] + view.getWidth() / 2, v[1] + view.getHeight() / 2);
    }

    public static void addMenuItems(TableEntry[] table, ContextMenu menu) {
        for (int i = 0; i < table.length; i++) {
            menu.add(0, table[i].id, i, table[i].text);
        }
    }

    // ---- home cards ----

    public static CardItemHolder createCard(int type, Context context, HomeCardPresenter listener) {
        return createCard(type, context, listener, false);
    }

    /**
     * Builds the card for a card task type: 101-132 thumbnails, 201-207 text and image cards,
     * 301/302 label and flag, 401/402 match and score, 501/702/901 exchange rates, 601/602 text
     * lines, 701 image with title. Other types give null.
     */
    public static CardItemHolder createCard(int type, Context context, HomeCardPresenter listener, boolean first) {
        BaseCard card;
        if (type >= 101 && type <= 132) {
            card = new ThumbnailCard(context, type);
        } else {
            switch (type) {
                case 201: card = new TextCard(context); break;
                case 202: case 601: case 602: card = new TextCardItem(context); break;
                case 203: card = new TextImageCard(context); break;
                case 204: card = new ExtTextImageCard(context); break;
                case 205: card = new ImageTextCardItem(context, 1f); break;
                case 206: case 701: card = new ImageTitleCard(context); break;
                case 207: card = new SideImageCard(context); break;
                case 301: card = new LabelCardItem(context); break;
                case 302: card = new FlagCardItem(context); break;
                case 401: card = new MatchCard(context); break;
                case 402: card = new MatchScoreCard(context); break;
                case 501: case 702: case 901: card = new ExchangeRateCard(context, !first); break;
                default: return null;
            }
        }
        card.setListener(listener);
        CardItemHolder holder = new CardItemHolder();
        holder.setView(card.createView());
        holder.addItem(card);
        return holder;
    }

    /** Card statistics: card, item index, position and action. */
    public static void recordCardStat(int cardId, int index, int position, int action) {
        StatCollector.recordKey("card_" + cardId + "_" + index + "_" + position + "_" + action);
    }

    public static void recordCardStat(int cardId, String key, String value) {
        StatCollector.recordKey("card_" + cardId + key + "_" + value);
    }

    public static void recordStat(String key) {
        StatCollector.recordKey(key);
    }

    // ---- shortcuts, video, push, settings ----

    public static void addShortcut(Context context, String name, Bitmap icon, Intent target) {
        installShortcut(context, name, Intent.EXTRA_SHORTCUT_ICON, icon, target);
    }

    public static void addShortcut(Context context, String name, Intent.ShortcutIconResource icon, Intent target) {
        installShortcut(context, name, Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon, target);
    }

    private static void installShortcut(Context context, String name, String iconKey, Parcelable icon, Intent target) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        intent.putExtra(iconKey, icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        intent.putExtra("duplicate", false);
        context.sendBroadcast(intent);
        // kept under its name and, for a page, its address too (callers ask by either)
        prefs(context).edit().putBoolean("shortcut_" + name, true)
                .putBoolean("shortcut_" + (target.getData() != null ? target.getDataString() : name), true).commit();
    }

    /** Whether this app has put a shortcut on the home screen whose name or address holds name (a host, a URL). */
    public static boolean hasShortcut(Context context, String name) {
        for (java.util.Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            if (e.getKey().startsWith("shortcut_") && e.getKey().contains(name) && Boolean.TRUE.equals(e.getValue())) {
                return true;
            }
        }
        return false;
    }

    /** Puts the quick-search shortcut (ActivityQuickSearch) on the home screen. */
    public static void addQuickSearchShortcut(Context context) {
        Intent target = new Intent(context, com.uc.browser.quickaccess.ActivityQuickSearch.class);
        target.setAction(Intent.ACTION_MAIN);
        addShortcut(context, "Quick search", Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon), target);
    }

    /** Takes the quick-search shortcut off the home screen. */
    public static void removeQuickSearchShortcut(Context context) {
        Intent target = new Intent(context, com.uc.browser.quickaccess.ActivityQuickSearch.class);
        target.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Quick search");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        context.sendBroadcast(intent);
        prefs(context).edit().remove("shortcut_Quick search").commit();
    }

    /** Plays a video in the app's player. */
    public static void playVideo(String pageUrl, String videoUrl, String title) {
        Intent intent = new Intent(appContext, UcMediaPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page_url", pageUrl);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_origin_uri", videoUrl);
        intent.putExtra("video_title", title);
        appContext.startActivity(intent);
    }

    /** Plays a local video file. */
    public static void playLocalVideo(String path, String url, String title) {
        playVideo(url, path, title == null ? null : new File(title).getName());
    }

    /** Hands the video to another player app. */
    public static void playInOtherApp(String url) {
        if (isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(appContext, unnamed.ThemeResourceManager.getInstance().getString(0x202), 0).show();
        }
    }

    /** Calls the WebView class's static method of that name (platform notifications on/off). */
    public static void callWebViewStatic(String method) {
        try {
            android.webkit.WebView.class.getMethod(method).invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | java.lang.reflect.InvocationTargetException e) {
        }
    }

    /** The device can watch the clipboard. */
    public static boolean canWatchClipboard() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** Turns the background clipboard watch on or off. */
    public static void setClipboardWatch(Context context, boolean enabled) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = 9;
        Bundle data = new Bundle();
        data.putBoolean("56636D05AD82EB3AB6BA312132E4705E", enabled);
        msg.setData(data);
        BackgroundProcessClient.startBackgroundProcess(context, msg);
    }

    /** The background process notes it is alive: the time under timeKey, the build under buildKey. */
    public static void recordAlive(Context context, String timeKey, String buildKey, Object build) {
        com.uc.platform.PlatformPrefs.getSharedPreferences(context).edit().putLong(timeKey, System.currentTimeMillis())
                .putString(buildKey, String.valueOf(build)).commit();
    }

    /** Records that the download service started (0) or stopped (1). */
    public static void recordDownloadServiceState(Context context, byte state) {
        prefs(context).edit().putInt("download_service_state", state).commit();
    }

    /** The directory downloads go to. */
    public static String downloadDir(Context context) {
        return unnamed.AppConfig.getInstance().getDownloadPath();
    }

    /** Registered with GCM: a push token is stored. */
    public static boolean hasPushToken(Context context) {
        return isNotEmpty(pushToken(context));
    }

    /** Whether the Facebook prompt of that kind has been shown. */
    public static boolean isFacebookPromptShown(int kind) {
        return prefs(appContext).getBoolean("fb_prompt_" + kind, false);
    }

    /** A fresh token naming one feedback report. */
    public static String newFeedbackToken() {
        return UUID.randomUUID().toString();
    }

    /** Registers for push messages from the given senders. */
    public static void registerForPush(Context context, String[] senders) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        intent.putExtra("sender", join(",", senders));
        context.startService(intent);
    }

    private static String join(String separator, String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(i == 0 ? "" : separator).append(parts[i]);
        }
        return sb.toString();
    }

    /** The stored push token, decoded. */
    public static String pushToken(Context context) {
        return decodeToken(com.uc.platform.PlatformPrefs.getSharedPreferences(context)
                .getString("4A163586C9D27AA996975E7E3A6175FA_token", null));
    }

    /** The push token in its stored form. */
    public static String encodeToken(String token) {
        return token == null ? null : Base64.encodeToString(getBytes(token, "UTF-8"), Base64.NO_WRAP);
    }

    public static String decodeToken(String stored) {
        try {
            return stored == null ? null : new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends to shown the rows of source that match query and are not shown yet, at most max of
     * them, and returns shown.
     */
    public static ArrayList appendMatches(String query, ArrayList source, ArrayList shown, com.uc.browser.SuggestMatcher matcher, int max) {
        int added = 0;
        for (int i = 0; source != null && i < source.size() && added < max; i++) {
            UrlItem2 item = (UrlItem2) source.get(i);
            boolean present = false;
            for (int j = 0; j < shown.size() && !present; j++) {
                present = matcher.isSameItem((UrlItem2) shown.get(j), item);
            }
            if (!present && matcher.matchesKeyword(query, item)) {
                shown.add(item);
                added++;
            }
        }
        return shown;
    }

    /**
     * The quick-search notification (id 10014): the engine icon and the hot word; a tap opens
     * ActivityQuickSearch with the hot word, its URL and icon URL (entry "qsn").
     */
    public static void showQuickSearchNotification(Context context, Bitmap engineIcon, String hotword, String url, String iconUrl) {
        Intent intent = new Intent(context, com.uc.browser.quickaccess.ActivityQuickSearch.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("qshotword", hotword);
        intent.putExtra("qsurl", url);
        intent.putExtra("qsicon", iconUrl);
        intent.putExtra("qsentry", "qsn");
        CompatNotificationBuilder builder = new CompatNotificationBuilder(context);
        builder.setContentTitle(hotword)
                .setOngoing(true)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(PendingIntent.getActivity(context, 10014, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis());
        if (engineIcon != null) {
            builder.setLargeIcon(engineIcon);
        }
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(10014, builder.build());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
