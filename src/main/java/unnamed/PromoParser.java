/*
 * Turns JSON text, an object with a "data" array of objects, into a list of PromoItem. An element
 * missing any of icon, title, content or url makes getString throw, and only that element is
 * dropped. A missing or malformed top level returns null instead of a list.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 推荐数据解析器<br>
 */
public final class PromoParser implements ValueLookup {
	private static PromoItem parseItem(JSONObject json) {
		PromoItem item = null;
		try {
			item = new PromoItem();
			String base64Icon = json.getString("icon");
			if (StringUtils.isNotEmpty(base64Icon)) {
				// The icon text is trimmed and passed to StringUtils.toBytes. An empty icon string
				// leaves the icon null.
				item.setIcon(StringUtils.toBytes(base64Icon.trim().toCharArray()));
			}
			item.setTitle(json.getString("title"));
			item.setContent(json.getString("content"));
			item.setUrl(json.getString("url"));
		} catch (JSONException e) {
			item = null;
		}
		return item;
	}

	@Override
	public Object getValue(String key) {
		ArrayList result = null;

		try {
			// The key argument is the JSON text itself, not a lookup key.
			JSONObject jsonObject = new JSONObject(key);
			result = new ArrayList();
			JSONArray allRecords = jsonObject.getJSONArray("data");
			for (int i = 0; i < allRecords.length(); i++) {
				JSONObject ajsonObject = allRecords.getJSONObject(i);
				PromoItem item = parseItem(ajsonObject);
				if (item != null) {
					result.add(item);
				}
			}
		} catch (JSONException e) {
			result = null;
		}
		return result;
	}
}
