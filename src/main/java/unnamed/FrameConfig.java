/*
 * Builds a frame's settings from a string map. load requires nonempty id and frame values and a
 * frame string that parses as a JSON array of tasks; only then does it copy the title, texts,
 * links, hint times and guide fields. The style and hide values are read as '0'/'1' bit strings,
 * and menu is parsed as a JSON array of MenuItem2 entries with their options.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.gcm.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FrameConfig
{
	public String changeText;
	public String content;
	public boolean hidden = false;
	public String moreHint;

	public long moreHintOff;
	public long moreHintOn;
	public String moreText;
	public String moreUrl;
	public String packUrl;
	public String title;
	public String updateText;
	public String guide;
	public String guideVer;

	public ArrayList tasks = new ArrayList();
	public int frameId;
	public int update;
	public ArrayList menus = new ArrayList();

	public boolean showHeader = true;
	public boolean showFooter = false;
	public boolean showCloseButton = false;

	/**
	 * Appends one ApiTask per array element. A missing type or id, a non-object element or bad
	 * JSON throws JSONException, which makes it return false; tasks added before the failure stay
	 * in the list.
	 */
	private boolean parseTasks(String jsonStr)
	{
		try
		{
			JSONArray tasks = new JSONArray(jsonStr);

			for (int i = 0; i < tasks.length(); ++i)
			{
				JSONObject obj = tasks.getJSONObject(i);
				ApiTask task = new ApiTask();

				task.type = obj.getInt("type");
				task.id = obj.getInt("id");
				// num and fetchNum default to 1 and update to 0; optString gives an empty string
				// for a missing url.
				task.num = obj.optInt("num", 1);
				task.update = obj.optInt("update", 0);
				obj.optInt("long_update", 0);
				task.url = obj.optString("url");
				task.fetchNum = obj.optInt("fetchnum", 1);

				this.tasks.add(task);
			} // for() each task
		} catch (JSONException e)
		{
			return false;
		}

		return true;
	}

	// Reads a string of '0'/'1' characters as a bit mask, most significant bit first.
	private static int parseBitFlags(String bitstr)
	{
		// Each character shifts in one bit, '1' giving 1 and anything else 0, so "101" gives 5.
		// Past 32 characters the leading bits shift out.
		int ret = 0;
		bitstr = bitstr.toUpperCase();
		int count = bitstr.length();

		for (int i = 0; i < count; ++i)
		{
			char c = bitstr.charAt(i);
			ret <<= 1;
			if (c == '1')
				ret |= 1;
		}

		return ret;
	}

	/**
	 * A non-numeric id passes the emptiness checks and then makes Integer.valueOf throw
	 * NumberFormatException out of load.
	 */
	public final boolean load(HashMap configMap)
	{
		String id = (String) configMap.get("id");
		String frameStr = (String) configMap.get("frame");
		// Short-circuits, so parseTasks runs only when both strings are present; on failure every
		// other field keeps its default.
		boolean success = AppUtils.isNotEmpty(id) && AppUtils.isNotEmpty(frameStr) && parseTasks(frameStr);

		if (success)
		{
			this.frameId = Integer.valueOf(id);
			this.title = (String) configMap.get("title");
			configMap.get("url");
			this.update = AppUtils.parseInt((String) configMap.get("update"));
			configMap.get("long_update");
			this.content = (String) configMap.get("content");

			// A missing style leaves 0, which also turns showHeader off despite its default of
			// true. Style "101" gives 5, turning the header and close button on and the footer
			// off.
			int style = 0;
			if (!AppUtils.isEmpty((String) configMap.get("style")))
				style = parseBitFlags((String) configMap.get("style"));
			this.showHeader = (style & 1) > 0;
			this.showFooter = (style & 2) > 0;
			this.showCloseButton = (style & 4) > 0;

			int hide = 0;
			if (!AppUtils.isEmpty((String) configMap.get("hide")))
				hide = parseBitFlags((String) configMap.get("hide"));
			// Hidden only when the mask is exactly 1, as for "1" or "001"; "11" gives 3 and is not
			// hidden.
			this.hidden = hide == 1;
			
			configMap.get("sort");
			this.moreUrl = (String) configMap.get("more_url");
			this.moreText = (String) configMap.get("more_text");
			this.changeText = (String) configMap.get("change_text");
			this.updateText = (String) configMap.get("update_text");

			this.packUrl = (String) configMap.get("pack_url");
			this.moreHint = (String) configMap.get("more_hint");
			this.moreHintOn = AppUtils.parseLong((String) configMap.get("more_hint_on"));
			this.moreHintOff = AppUtils.parseLong((String) configMap.get("more_hint_off"));

			this.guide = (String) configMap.get("guide");
			this.guideVer = (String) configMap.get("guide_ver");

			String menuJsonStr = (String) configMap.get("menu");
			// Menu errors don't change the returned value, and items parsed before a JSONException
			// are kept.
			if (false == AppUtils.isEmpty(menuJsonStr))
			{
				try
				{
					JSONArray menusArray = new JSONArray(menuJsonStr);

					for (int i = 0; i < menusArray.length(); ++i)
					{
						// optJSONObject returns null for non-object elements, and those are
						// skipped.
						JSONObject jItem = menusArray.optJSONObject(i);

						if (jItem != null)
						{
							MenuItem2 menuItem = new MenuItem2();

							menuItem.key = jItem.optString("key");
							menuItem.name = jItem.optString("name");
							menuItem.desc = jItem.optString("desc");
							menuItem.actionExt = jItem.optString("action_ext");
							menuItem.actionType = jItem.optInt("action_type");
							menuItem.signSalt = jItem.optString("sign_salt");
							menuItem.parseItems(jItem.optJSONArray("item_array"));

							// Items without a name are dropped even after their options have been
							// parsed.
							if (AppUtils.isNotEmpty(menuItem.name))
								this.menus.add(menuItem);
						}
					}
				}
				catch (JSONException e)
				{
				}
			}
		}

		return success;
	}
}
