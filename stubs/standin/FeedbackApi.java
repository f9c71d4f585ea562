package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's feedback server (FeedbackConfig's submit_record, pursue_record,
 * get_unread_data and submit_image), inside StandInServer. What it answers comes from what it was
 * sent and stored: each submitted record or follow-up gets the next record id; an image is kept and
 * named by its address; a reply to record N is stored with PUT /feedback/reply/N (the body is its
 * text) and handed out once by the next get_unread_data. GET /feedback/records lists what was sent,
 * one line of form fields per record.
 */
final class FeedbackApi {
    private final List<Map<String, String>> records = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();
    private final List<String> unread = new ArrayList<>();

    void handle(HttpExchange x, String path, String method, byte[] body) throws IOException {
        Map<String, String> form = form(new String(body, "UTF-8"));
        if (path.equals("/feedback/api/submit_record") && !isEmpty(form.get("content"))) {
            answer(x, "000000", "\"record_id\":" + store(form));
        } else if (path.equals("/feedback/api/pursue_record") && !isEmpty(form.get("content"))
                && known(form.get("parent_id"))) {
            answer(x, "000000", "\"record_id\":" + store(form));
        } else if (path.equals("/feedback/api/get_unread_data")) {
            answer(x, "000000", "\"data\":[" + String.join(",", unread) + "]");
            unread.clear();
        } else if (path.equals("/feedback/api/submit_image") && !isEmpty(form.get("ssBase64Content"))) {
            images.add(Base64.getMimeDecoder().decode(form.get("ssBase64Content")));
            String host = x.getRequestHeaders().getFirst("Host");
            answer(x, "000000", "\"msg\":\"http://" + host + "/feedback/image/" + images.size() + "\"");
        } else if (path.startsWith("/feedback/api/")) {
            answer(x, "000400", "\"record_id\":0,\"msg\":\"\"");
        } else if (path.startsWith("/feedback/reply/") && method.equals("PUT") && known(path.substring(16))) {
            unread.add("{\"parent_id\":" + path.substring(16) + ",\"content\":" + quote(new String(body, "UTF-8")) + "}");
            send(x, 200, new byte[0]);
        } else if (path.startsWith("/feedback/image/") && known(path.substring(16), images.size())) {
            send(x, 200, images.get(Integer.parseInt(path.substring(16)) - 1));
        } else if (path.equals("/feedback/records")) {
            StringBuilder list = new StringBuilder();
            for (Map<String, String> record : records) {
                list.append(record).append('\n');
            }
            send(x, 200, list.toString().getBytes("UTF-8"));
        } else {
            send(x, 404, new byte[0]);
        }
    }

    private int store(Map<String, String> form) {
        records.add(form);
        return records.size();
    }

    private boolean known(String id) {
        return known(id, records.size());
    }

    private static boolean known(String id, int count) {
        try {
            int n = Integer.parseInt(id);
            return n >= 1 && n <= count;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                q.append('\\').append(c);
            } else if (c < 0x20) {
                q.append(String.format("\\u%04x", (int) c));
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }

    private static void answer(HttpExchange x, String status, String fields) throws IOException {
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(x, 200, ("{\"status\":\"" + status + "\"," + fields + "}").getBytes("UTF-8"));
    }

    private static void send(HttpExchange x, int status, byte[] body) throws IOException {
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
