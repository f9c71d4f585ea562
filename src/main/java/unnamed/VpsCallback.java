package unnamed;

import java.util.Map;

/**
 * Answer of a VpsAnalyzer request: the request map as sent and the response map
 * (vpsanalyzer_key_result_code, vpsanalyzer_response_key_uri_list).
 */
public interface VpsCallback {
	void onSuccess(Map request, Map result);

	void onFailure(Map request, Map result);
}
