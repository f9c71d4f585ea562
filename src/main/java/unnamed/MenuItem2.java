/*
 * Models one menu entry and its list of MenuOption choices, which parseItems fills from JSON.
 * select records the chosen option's name and, when there are at least two options, moves the
 * checked flag to the options whose value matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.android.gcm.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MenuItem2
{
	public String actionExt;
	public int actionType;
	public String desc;
	public ArrayList items = new ArrayList();
	public String key;
	public String name;
	public String selectedValue;
	public String signSalt;
	public int sortOrder;

	/**
	 * 1 for an entry without options, 2 for one with options.
	 */
	public final int getKind()
	{
		return this.items.isEmpty() ? 1 : 2;
	}

	public final void select(MenuOption menuOption)
	{
		if (null != menuOption)
		{
			this.selectedValue = menuOption.name;

			// With zero or one option, the checked flags are left unchanged.
			if (this.items.size() >= 2)
			{
				MenuOption option2;
				boolean success = false;

				for (Iterator iterator = this.items.iterator(); iterator.hasNext();)
				{
					option2 = (MenuOption) iterator.next();

					if (AppUtils.equalStrings(menuOption.value, option2.value))
					{
						option2.checked = true;
						success = true;
						continue;
					}
					option2.checked = false;
				}

				// If no value matched, the first option is checked so that one stays marked.
				if (!success)
				{
					MenuOption o1st = (MenuOption) this.items.get(0);
					o1st.checked = true;
				}
			}
		}
	}

	/**
	 * Appends to items, so a second call keeps the earlier options. Options lacking a name or
	 * value are skipped, and only checked == 1 marks an option checked.
	 */
	public final void parseItems(JSONArray item_array)
	{
		if (item_array != null)
		{
			for (int i = 0; i < item_array.length(); ++i)
			{
				JSONObject opt = item_array.optJSONObject(i);

				if (opt != null)
				{
					MenuOption obj = new MenuOption();
					obj.name = opt.optString("name");
					obj.value = opt.optString("value");
					int checked = opt.optInt("checked");

					if (AppUtils.isNotEmpty(obj.name) && AppUtils.isNotEmpty(obj.value))
					{
						if (checked == 1)
							obj.checked = true;

						this.items.add(obj);
					}
				}
			}
		}
	}
}
