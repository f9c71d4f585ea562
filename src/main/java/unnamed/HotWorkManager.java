package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.uc.platform.PlatformPrefs;

/**
 * Singleton holding the config, a cached item list and the listener. Refreshes run as
 * HotWorkRefreshTask.
 */
public final class HotWorkManager {

	private static HotWorkManager instance = null;
	
	private DataServiceStore store = null;
	HotWorkConfig config = null; 
	private ArrayList items;
	private HotWorkListener listener;
	volatile boolean fetching = false;
	
	private HotWorkManager(){
		store = DataServiceStore.create();
		HotWorkConfig tempHConfig = new HotWorkConfig();
		// A failed load gives an empty config, so config is set after construction.
		if(store.load("quicksearch", "hotwork", tempHConfig)){
			config = tempHConfig;
		}else{
			config = new HotWorkConfig();
		}
		items = config.getItems();
	}
	
	/**
	 * 获取单例对象
	 */
	public static final synchronized HotWorkManager getInstance(){
		if(instance == null){
			instance = new HotWorkManager();
		}
		return instance;
	}
	
	private synchronized void saveItems(ArrayList tempItems){
		if(config != null){
			items = tempItems;
			config.setItems(items);
			save();
		}
	}
	
	/**
	 * The listener hears only real changes. Setters do not save; only saveItems and save persist.
	 */
	public final void setSwitch(int toSwitch){
		if(config != null && config.getSwitch() != toSwitch){
			config.setSwitch(toSwitch);
			if(listener != null){
				listener.onSwitchChanged();
			}
		}
	}
	
	/**
	 * The listener is told only while the switch is 1.
	 */
	public final void setFreq(long freq){
		if(config != null && config.getFreq() != freq){
			config.setFreq(freq);
			if(listener != null){
				if (config.getSwitch() == 1) {
					listener.onFreqChanged();
				}
			}
		}
	}
	
	public final void setLink(String link){
		if(config != null && !config.getLink().equals(link)){
			config.setLink(link);
			if(listener != null){
				if (config.getSwitch() == 1) {
					listener.onLinkChanged();
				}
			}
		}
	}
	
	public final void setListener(HotWorkListener tListener){
		listener = tListener;
	}
	
	/**
	 * force skips the switch, interval and fetching checks. Network, link and num > 0 are always
	 * required.
	 */
	public final void refreshIfDue(boolean force){
		if(config == null){
			return;
		}
		if(NetworkUtils.isNetworkConnected()){
			if(force){
				if(!TextUtils.isEmpty(config.getLink())){
					if(config.getNum() > 0){
						ThreadDispatcher.execute(new HotWorkRefreshTask(this));
					}
				}
			}else{
				if(config.getSwitch() == 1){
					if(!TextUtils.isEmpty(config.getLink())){
						// reqTime is in seconds. With 600, a request is due 10 minutes after the
						// last stored result.
						if(System.currentTimeMillis() - PlatformPrefs.getLastQuickworkRequestTime() >= config.getReqTime() * 1000L){
							if(config.getNum() > 0){
								if(fetching == false) {
									fetching = true;
									ThreadDispatcher.execute(new HotWorkRefreshTask(this));
								}
							}
						}
					}
				}
			}
		}
	}
	
	public final synchronized void save(){
		store.save("quicksearch", "hotwork", config);
	}
	
	public final void setNum(int num){
		if(config != null){
			config.setNum(num);
		}
	}
	
	public final void setReqTime(long reqTime){
		if(config != null){
			config.setReqTime(reqTime);
		}
	}
	
	/**
	 * Keeps the first num entries that have both title and url. Skipped entries do not count. With
	 * num 5 and 8 valid entries, 5 are kept.
	 */
	public final void parseResponse(String resp) throws JSONException{
		ArrayList tempItems = new ArrayList();
		JSONObject object = new JSONObject(resp);
		JSONArray array = object.getJSONArray("data");
		int responseLength = array.length();
		if(responseLength > config.getNum()){
			responseLength = config.getNum();
		}
		for(int i = 0; i < array.length(); i++){
			JSONObject tempObject = (JSONObject)array.get(i);
			
			String title = tempObject.optString("title");
			String url = tempObject.optString("url1");
			String iconUrl = tempObject.optString("icon_url");
			String id = tempObject.optString("_id");
			String createdAt = tempObject.optString("_created_at");
			String updatedAt = tempObject.optString("_updated_at");
			
			long pos = tempObject.optLong("_pos");
			if(TextUtils.isEmpty(title))
				continue;
			if(TextUtils.isEmpty(url))
				continue;
			HotWorkItem item = new HotWorkItem();
			item.setCreateAt(createdAt);
			item.setIconUrl(iconUrl);
			item.setId(id);
			item.setTitle(title);
			item.setUrl(url);
			item.setPos(pos);
			item.setUpdatedAt(updatedAt);
			tempItems.add(item);
			int length = tempItems.size();
			if(length >= responseLength){
				break;
			}
		}
		// An empty result keeps the old items and request time, so the next due check tries again.
		if(!tempItems.isEmpty()){
			saveItems(tempItems);
			PlatformPrefs.setLastQuickworkRequestTime(System.currentTimeMillis());
			if(listener != null){
				listener.onItemsUpdated();
			}
		}
	}
	
	public final int getSwitchState(){
		return config != null ? config.getSwitch() : 0;
	}
	
	public final long getFreq(){
		return config != null ? config.getFreq() : 0L;
	}
	
	/**
	 * null when there is no config.
	 */
	public final ArrayList getItems(){
		if(config != null){
			if(items == null){
				items = config.getItems();
			}
		}else{
			return null;
		}
		return items;
	}
}
