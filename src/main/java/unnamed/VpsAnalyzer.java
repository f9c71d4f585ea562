package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the video-parse (VPS) server for the real address of a video download. The server is the
 * app's own; its address is the "vps_server" setting (prefs "app_config"), this machine unless
 * set. It is sent the page URL, the source URL and the resolution, and answers one URI per line.
 */
public final class VpsAnalyzer {

	/** Runs the request on its own thread and answers the callback in the request map. */
	public static void analyze(final Map request) {
		new Thread("VpsAnalyzer") {
			@Override
			public void run() {
				Map result = new HashMap();
				ArrayList uris = new ArrayList();
				int code = query(request.get("vpsanalyzer_request_key_page_url"),
						request.get("vpsanalyzer_request_key_soucre_url"),
						request.get("vpsanalyzer_request_key_selected_resolution"), uris);
				result.put("vpsanalyzer_key_result_code", Integer.valueOf(code));
				result.put("vpsanalyzer_response_key_uri_list", uris);
				VpsCallback callback = (VpsCallback) request.get("vpsanalyzer_request_key_callback");
				if (callback != null) {
					if (code == 200 && !uris.isEmpty()) {
						callback.onSuccess(request, result);
					} else {
						callback.onFailure(request, result);
					}
				}
			}
		}.start();
	}

	/**
	 * Asks the server once, on the calling thread, and adds each URI line of a 200 answer to uris.
	 * Answers the HTTP code, or -1 when the server cannot be reached.
	 */
	public static int query(Object page, Object source, Object resolution, ArrayList uris) {
		int code = -1;
		try {
			String server = AppConfig.server("vps_server", "http://127.0.0.1:8080/vps");
			String url = server + (server.indexOf('?') < 0 ? "?" : "&")
					+ "page=" + encode(page) + "&url=" + encode(source) + "&res=" + encode(resolution);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			code = conn.getResponseCode();
			if (code == 200) {
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					if (line.trim().length() > 0) {
						uris.add(line.trim());
					}
				}
				in.close();
			}
			conn.disconnect();
		} catch (java.io.IOException e) {
		}
		return code;
	}

	private static String encode(Object value) throws java.io.UnsupportedEncodingException {
		return value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8");
	}
}
