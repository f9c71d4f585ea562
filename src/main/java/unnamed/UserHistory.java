/*
 * A message with three repeated fields: 1 holds browsing history entries, 2 typed input addresses
 * and 3 blocked addresses. Getters wrap each field's records in a newly built list. Removal finds
 * matches in such a list and removes them by item. The insert methods place at index 0, so index 0
 * is the newest entry, and the limit methods trim by index. Most mutators do nothing while struct
 * is null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Proto消息：UserHistory<br>
 */
public final class UserHistory extends BaseStruct {

	public UserHistory() {
		this("UserHistory");
	}

	private UserHistory(String name) {
		super(name, 45);
	}

	public ArrayList getBrowsingHistory() {
		int count = getCount(1);
		ArrayList<UrlItem2> allHistory = new ArrayList<UrlItem2>();
		for (int i = 0; i < count; ++i) {
			UrlItem2 tmpUrlItem2 = new UrlItem2((LocalVideoRecord) getFieldAt(1, i));
			// Type 2 marks these items as history entries; the manager marks typed addresses with
			// type 3.
			tmpUrlItem2.setType(2);
			allHistory.add(tmpUrlItem2);
		}
		return allHistory;
	}

	public void setInputUrlLimit(int num) {
		if (struct != null) {
			// The manager passes count - 1, the index of the last and oldest typed address.
			removeFieldAt(2, num);
		}
	}

	/**
	 * 删除单条历史记录
	 */
	public void removeHistoryEntry(String urlAddress) {
		if (!TextUtils.isEmpty(urlAddress)) {
			ArrayList<UrlItem2> history = getBrowsingHistory();
			// The loop runs over a freshly built list, so removing from the message does not
			// disturb the iteration, and every entry with the address is removed.
			for (UrlItem2 item : history) {
				if (urlAddress.equals(item.getUrlAddress()) && struct != null) {
					removeStruct(1, item);
				}
			}
		}
	}

	/**
	 * 添加字段inputUrl多次其他类型的子消息
	 * 
	 * @param input
	 */
	public void addInputUrl(InputValue input) {
		// Appends at the end, which keeps the old file's order during a restore; insertInputUrl
		// adds at the front instead.
		setStruct(2, "InputURL", input);
	}

	/**
	 * 添加字段browsingHistory多次其他类型的子消息
	 */
	public void addHistoryEntry(UrlItem2 item) {
		setStruct(1, "browsingHistory", item);
	}

	/**
	 * 浏览历史超出上限时截断
	 */
	public void limitHistory() {
		// Called by the manager once the history count exceeds 150: drops the oldest, the last.
		if (struct != null) {
			removeFieldAt(1, 150);
		}
	}

	/**
	 * 删除值与指定地址相同的输入记录
	 */
	public void removeInputUrl(String urlAddress) {
		if (!TextUtils.isEmpty(urlAddress)) {
			ArrayList<InputValue> inputUrls = getInputUrls();
			for (InputValue item : inputUrls) {
				if (urlAddress.equals(item.getValue()) && struct != null) {
					removeStruct(2, item);
				}
			}
		}
	}

	public void insertInputUrl(InputValue input) {
		if (struct != null) {
			// Inserting at index 0 keeps the newest typed address first, which getInputUrls and
			// the trimming by last index rely on.
			addStructAt(2, "InputURL", input, 0);
		}
	}

	public void insertHistoryEntry(UrlItem2 item) {
		if (struct != null) {
			addStructAt(1, "browsingHistory", item, 0);
		}
	}

	/**
	 * 删除字段browsingHistory多次其他类型的子消息全部
	 */
	public void clearHistory() {
		if (struct != null) {
			clearField(1);
		}
	}

	/**
	 * 添加字段blockedUrl多次其他类型的子消息
	 */
	public void addBlockedUrl(InputValue input) {
		setStruct(3, "InputURL", input);
	}

	public int getHistoryCount() {
		return getCount(1);
	}

	public boolean containsUrl(InputValue input) {
		// An empty value is always reported as not present. Comparison is exact, so scheme or case
		// differences count as different addresses.
		if (!TextUtils.isEmpty(input.getValue())) {
			ArrayList<InputValue> inputValues = getBlockedUrls();
			for (InputValue value : inputValues) {
				if (input.getValue().equals(value.getValue())) {
					return true;
				}
			}
		}
		return false;
	}

	public ArrayList<InputValue> getInputUrls() {
		ArrayList<InputValue> inputUrls = new ArrayList<InputValue>();
		int count = getCount(2);
		for (int i = 0; i < count; ++i) {
			inputUrls.add(new InputValue((LocalVideoRecord) this.getFieldAt(2, i)));
		}
		return inputUrls;
	}

	/**
	 * 返回字段inputUrl多次其他类型子消息的个数
	 */
	public int getInputUrlCount() {
		return getCount(2);
	}

	/**
	 * 删除字段inputUrl多次其他类型的子消息全部
	 */
	public void clearInputUrls() {
		if (struct != null) {
			clearField(2);
		}
	}

	public int getBlockedCount() {
		return getCount(3);
	}

	/**
	 * 返回字段blockedUrl多次其他类型子消息
	 */
	public ArrayList<InputValue> getBlockedUrls() {
		ArrayList<InputValue> retArray = new ArrayList<InputValue>();

		int count = getCount(3);
		for (int i = 0; i < count; ++i) {
			retArray.add(new InputValue((LocalVideoRecord) this.getFieldAt(3, i)));
		}
		return retArray;
	}

	/**
	 * 删除字段blockedUrl多次其他类型的子消息全部
	 */
	public void clearBlockedUrls() {
		if (struct != null) {
			clearField(3);
		}
	}

}
