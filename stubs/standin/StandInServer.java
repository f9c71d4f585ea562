package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's own servers on this machine, for runs and tests (the app reaches it
 * through the settings app_config/us_server, stat_server and probe_server, which the start sets
 * to it): the config server (an init packet, type 91, in; a config reply, type 92, out: the
 * stored items whose md5 differs from the one the app sent for that name, the stored switches and
 * fields), the stats server (a stats packet, type 93, in: kept, and acknowledged when well formed),
 * the probe host (any connection), and a plain server of page files from a folder (also the light
 * engine's WML and XHTML pages, at app_config/engine_server; a Range header gets the 206 part).
 * What it answers comes from what it was sent and what it stored: items and switches are stored with
 * PUT /us/item/NAME (the body is the item's data), DELETE /us/item/NAME, PUT /us/switch/NAME (the body
 * is the value; url, sn, extra1..3 are reply fields); GET /us/requests lists the name=md5 pairs of the
 * config requests, GET /stats/uploads the size of each stats upload. It is also the photo upload
 * server (POST /upload?token=&name=&type=&index=&last=: each segment's file bytes, its multipart
 * framing left out, are appended to the file of that name and acknowledged with the header
 * upload_rst 0; GET /upload/files lists name, type and size;
 * setting app_config/upload_server) and the push registration server (/push/..., see push;
 * setting app_config/fb_server), and the video server (/vps, setting app_config/vps_server: PUT
 * ?page=&res= stores a page's addresses for that resolution, GET ?page=&url=&res= answers them).
 * Paths under /feedback/ are the feedback server (FeedbackApi). GET /pages/forms lists the page
 * requests that sent fields (a query or a body), one "METHOD PATH FIELDS" a line.
 * Run: java standin.StandInServer PORT [PAGE_FOLDER]
 */
public final class StandInServer {
    private final Map<String, byte[]> items = new LinkedHashMap<>();
    private final Map<String, String> switches = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final Map<String, ByteArrayOutputStream> uploaded = new LinkedHashMap<>();
    private final Map<String, String> boundaries = new LinkedHashMap<>();
    private final List<String> pushTokens = new ArrayList<>();
    private final Map<String, byte[]> vps = new LinkedHashMap<>();
    private final List<String> pageForms = new ArrayList<>();
    private final File pages;
    private final FeedbackApi feedback = new FeedbackApi();
    private final HttpServer server;

    public StandInServer(int port, File pages) throws IOException {
        this.pages = pages;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            String method = x.getRequestMethod();
            if (path.startsWith("/us/item/") && method.equals("PUT")) {
                items.put(path.substring(9), body);
                reply(x, 200, new byte[0]);
            } else if (path.startsWith("/us/item/") && method.equals("DELETE")) {
                items.put(path.substring(9), null);
                reply(x, 200, new byte[0]);
            } else if (path.startsWith("/us/switch/") && method.equals("PUT")) {
                switches.put(path.substring(11), new String(body, "UTF-8"));
                reply(x, 200, new byte[0]);
            } else if (path.equals("/us/requests")) {
                reply(x, 200, String.join("\n", requests).getBytes("UTF-8"));
            } else if (path.equals("/pages/forms")) {
                reply(x, 200, String.join("\n", pageForms).getBytes("UTF-8"));
            } else if (path.equals("/stats/uploads")) {
                StringBuilder sizes = new StringBuilder();
                for (byte[] upload : uploads) {
                    sizes.append(upload.length).append('\n');
                }
                reply(x, 200, sizes.toString().getBytes("UTF-8"));
            } else if (path.startsWith("/feedback/")) {
                feedback.handle(x, path, method, body);
            } else if (path.equals("/vps")) {
                // the video server: PUT ?page=&res= stores the body (the addresses, one a line) for that
                // page and resolution; GET ?page=&url=&res= answers them, 404 when none is stored
                Map<String, String> q = form(x.getRequestURI().getRawQuery());
                String key = q.get("page") + " " + q.get("res");
                if (method.equals("PUT")) {
                    vps.put(key, body);
                }
                byte[] uris = method.equals("PUT") ? new byte[0] : vps.get(key);
                reply(x, uris == null ? 404 : 200, uris == null ? new byte[0] : uris);
            } else if (path.equals("/upload") && method.equals("POST")) {
                Map<String, String> q = form(x.getRequestURI().getRawQuery());
                if (q.containsKey("name") && q.containsKey("index")) {
                    // the file's bytes: the first segment opens with the boundary line and the part's
                    // header, the last ends with the boundary line
                    String text = new String(body, "ISO-8859-1");
                    if (q.get("index").equals("0")) {
                        boundaries.put(q.get("name"), text.substring(0, text.indexOf("\r\n") + 2));
                    }
                    int from = q.get("index").equals("0") ? text.indexOf("\r\n\r\n") + 4 : 0;
                    int to = "1".equals(q.get("last")) ? body.length - boundaries.get(q.get("name")).length() : body.length;
                    uploaded.computeIfAbsent(q.get("name") + " " + q.get("type"), k -> new ByteArrayOutputStream()).write(body, from, to - from);
                    x.getResponseHeaders().set("upload_rst", "0");
                }
                reply(x, 200, new byte[0]);
            } else if (path.equals("/upload/files")) {
                StringBuilder files = new StringBuilder();
                for (Map.Entry<String, ByteArrayOutputStream> f : uploaded.entrySet()) {
                    files.append(f.getKey()).append(' ').append(f.getValue().size()).append('\n');
                }
                reply(x, 200, files.toString().getBytes("UTF-8"));
            } else if (path.startsWith("/push/") || path.endsWith("/nonuserpushtokens")) {
                reply(x, 200, push(x, path, form(method.equals("POST") ? new String(body, "UTF-8") : x.getRequestURI().getRawQuery())));
            } else if (method.equals("POST") && body.length >= 16 && (body[0] & 0xff) == 91) {
                reply(x, 200, config(body));
            } else if (method.equals("POST") && body.length >= 20 && (body[0] & 0xff) == 93) {
                int length = readInt(body, 16);
                boolean whole = length == body.length - 20;
                if (whole) {
                    uploads.add(java.util.Arrays.copyOfRange(body, 20, body.length));
                }
                reply(x, 200, new byte[] {0x5E, 0, 0, (byte) (whole ? 0xCC : 0), 1});
            } else {
                File file = pages == null ? null : new File(pages, path.equals("/") ? "index.html" : path);
                if (x.getRequestURI().getRawQuery() != null || body.length > 0) {
                    pageForms.add(method + " " + path + " " + (body.length > 0 ? new String(body, "UTF-8") : x.getRequestURI().getRawQuery()));
                }
                if (file != null && file.isFile() && file.getCanonicalPath().startsWith(pages.getCanonicalPath())) {
                    x.getResponseHeaders().set("Content-Type", type(file.getName()));
                    byte[] data = Files.readAllBytes(file.toPath());
                    String range = x.getRequestHeaders().getFirst("Range");
                    if (range != null && range.startsWith("bytes=")) {
                        // a byte range (bytes=FROM-[TO]), as file servers answer it: 206 with Content-Range
                        String[] ends = range.substring(6).split("-", -1);
                        int from = Integer.parseInt(ends[0].trim());
                        int to = ends[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), data.length - 1);
                        x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                        reply(x, 206, java.util.Arrays.copyOfRange(data, from, to + 1));
                    } else {
                        reply(x, 200, data);
                    }
                } else {
                    reply(x, 404, new byte[0]);
                }
            }
        } finally {
            x.close();
        }
    }

    /**
     * The push registration server: a register (or non-user token) POST keeps the push token it
     * carries and answers with a signed confirm path; the confirm and the unregister succeed only
     * for a kept token. GET /push/tokens lists the kept tokens.
     */
    private byte[] push(HttpExchange x, String path, Map<String, String> form) throws IOException {
        String token = form.containsKey("push_token") ? form.get("push_token") : form.get("token");
        if (path.equals("/push/tokens")) {
            return String.join("\n", pushTokens).getBytes("UTF-8");
        }
        boolean success;
        if (path.equals("/push/register") || path.endsWith("/nonuserpushtokens")) {
            success = token != null && !token.isEmpty();
            if (success) {
                pushTokens.add(token);
                x.getResponseHeaders().set("X-FB-Signed-URL", "/push/confirm?token=" + java.net.URLEncoder.encode(token, "UTF-8"));
            }
        } else if (path.equals("/push/unregister")) {
            success = pushTokens.remove(token);
            if (success) {
                x.getResponseHeaders().set("X-FB-Signed-URL", "/push/confirm?token=");
            }
        } else {
            success = token == null || token.isEmpty() || pushTokens.contains(token);
        }
        return ("{\"success\":" + success + "}").getBytes("UTF-8");
    }

    /** The name=value pairs of a query or form body. */
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return pairs;
    }

    /** The config reply to an init packet: the 16-byte header (type 92, status 200) and the body. */
    private byte[] config(byte[] request) throws IOException {
        Map<String, String> sent = new LinkedHashMap<>();
        for (byte[] pair : fields(unpack(java.util.Arrays.copyOfRange(request, 16, request.length)), 4)) {
            List<byte[]> name = fields(pair, 1);
            List<byte[]> md5 = fields(pair, 2);
            if (!name.isEmpty()) {
                sent.put(new String(name.get(0), "UTF-8"), md5.isEmpty() ? "" : new String(md5.get(0), "UTF-8"));
            }
        }
        requests.add(sent.toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {92, 0, 0, (byte) 200});
        out.write(new byte[12]);
        for (String field : new String[] {"url", "sn", "extra1", "extra2", "extra3"}) {
            out.writeUTF(switches.containsKey(field) ? switches.get(field) : "");
        }
        Map<String, String> rest = new LinkedHashMap<>(switches);
        rest.keySet().removeAll(java.util.Arrays.asList("url", "sn", "extra1", "extra2", "extra3"));
        out.writeInt(rest.size());
        for (Map.Entry<String, String> s : rest.entrySet()) {
            out.writeUTF(s.getKey());
            out.writeUTF(s.getValue());
        }
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, byte[]> item : items.entrySet()) {
            String md5 = item.getValue() == null ? "00000000" : md5(item.getValue());
            boolean deletedUnknown = item.getValue() == null && !sent.containsKey(item.getKey());
            if (!deletedUnknown && !md5.equals(sent.get(item.getKey()))) {
                changed.add(item.getKey());
            }
        }
        out.writeInt(changed.size());
        for (String name : changed) {
            byte[] data = items.get(name);
            out.writeUTF(name);
            out.writeUTF(data == null ? "00000000" : md5(data));
            out.writeLong(System.currentTimeMillis());
            out.writeInt(0);
            out.writeByte(0);
            out.writeUTF("1");
            out.writeInt(data == null ? 0 : data.length);
            out.write(data == null ? new byte[0] : data);
        }
        return bytes.toByteArray();
    }

    /** The first 8 hex digits of the data's MD5, the form of the app's stored md5 values. */
    private static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%02x%02x%02x%02x", d[0], d[1], d[2], d[3]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes the app's "m90" packing of a packet body (its key is all zeros); other bodies pass as they are. */
    static byte[] unpack(byte[] in) {
        if (in.length < 10 || in[0] != 'm' || in[1] != '9' || in[2] != '0') {
            return in;
        }
        int[] mask = new int[8];
        byte[] pad = new byte[8];
        System.arraycopy(in, 4, pad, 0, 4);
        int[] add = {0x57, 0x1D, 0xAB, 0x94};
        for (int k = 0; k < 4; k++) {
            pad[k + 4] = (byte) ((pad[k] + add[k]) % 256);
        }
        byte[] out = new byte[in.length - 10];
        for (int i = 8; i < in.length - 2; i++) {
            if (i % 8 == 0) {
                for (int k = 0; k < 8; k++) {
                    mask[k] = (mask[k] + pad[k]) % 256;
                }
            }
            out[i - 8] = (byte) (in[i] ^ mask[i % 8]);
        }
        return out;
    }

    /** The length-delimited values of one field number in a protobuf message. */
    static List<byte[]> fields(byte[] message, int number) {
        List<byte[]> found = new ArrayList<>();
        int[] at = {0};
        while (at[0] < message.length) {
            long tag = varint(message, at);
            int wire = (int) (tag & 7);
            if (wire == 0) {
                varint(message, at);
            } else if (wire == 1) {
                at[0] += 8;
            } else if (wire == 5) {
                at[0] += 4;
            } else if (wire == 2) {
                int length = (int) varint(message, at);
                if ((tag >>> 3) == number) {
                    found.add(java.util.Arrays.copyOfRange(message, at[0], at[0] + length));
                }
                at[0] += length;
            } else {
                break;
            }
        }
        return found;
    }

    private static long varint(byte[] b, int[] at) {
        long value = 0;
        for (int shift = 0; at[0] < b.length; shift += 7) {
            int c = b[at[0]++] & 0xff;
            value |= (long) (c & 0x7f) << shift;
            if (c < 0x80) {
                break;
            }
        }
        return value;
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    private static String type(String name) {
        return name.endsWith(".html") || name.endsWith(".htm") ? "text/html; charset=utf-8"
                : name.endsWith(".wml") ? "text/vnd.wap.wml; charset=utf-8"
                : name.endsWith(".xhtml") ? "application/xhtml+xml; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".css") ? "text/css" : "application/octet-stream";
    }

    private static void reply(HttpExchange x, int status, byte[] body) throws IOException {
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
