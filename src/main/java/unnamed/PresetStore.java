package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PresetStore {
	
	private static PresetStore instance = null;
	private static final String storeName = "preset";
	private DataServiceStore store = null;
	private PresetList presets = null;
	
	/**
	 * Loads from "preset"/"data". If the load fails, builds the list from input beans and saves
	 * it.
	 */
	private PresetStore(){
		store = DataServiceStore.create();
		presets = new PresetList();
		if(!store.load(storeName, "data", presets)){
			
			syncPresets();
		}
	}
	
	public final static PresetStore getInstance(){
		if(instance == null){
			instance = new PresetStore();
		}
		return instance;
	}

	public final ArrayList getUrlPresets(){
		return presets.getUrls();
	}
	
	public final ArrayList getKeywordPresets(){
		return presets.getKeywords();
	}
	
	/**
	 *同步数据到本地
	 */
	public final void syncPresets() {
		

		PresetInputBean urlInput = new PresetInputBean();
		UsManager.getInstance().loadBeanByKey("iu_url_input", urlInput);
		if(urlInput.hasData()){
			
			// Reset flag 1 clears the stored URLs before this input's items are applied.
			if(urlInput.getResetFlag() == 1)

				presets.clearUrls();
			
			List tmpList = urlInput.getItems();
			Iterator i$ = tmpList.iterator();
			while (i$.hasNext()) {
				PresetInputItem tmpInfo = (PresetInputItem)i$.next();
				UrlItem2 item = new UrlItem2();
				item.setUrlAddress(tmpInfo.getUrl());
				
				item.setUrlTitle(tmpInfo.getTitle());
				item.setUrlImageBytes(tmpInfo.getIcon());
				// URL items keep the input type when stored, but getUrls reports them as 4.
				item.setType(tmpInfo.getType());
				
				// Operation 1 removes by urlId. Any other value adds.
				if(tmpInfo.getOperation() == 1){
					presets.removeUrl(item);
				}else{
					presets.addUrl(item);
				}
			}
			StatLogger.recordStat("q220");
		}

		PresetInputBean keywordInput = new PresetInputBean();
		UsManager.getInstance().loadBeanByKey("iu_kw_input", keywordInput);
		if(keywordInput.hasData()){
			if(keywordInput.getResetFlag() == 1)
				presets.clearKeywords();
			
			List tmpList = keywordInput.getItems();
			for(Iterator i$ = tmpList.iterator(); i$.hasNext();){
				PresetInputItem tmpInfo = (PresetInputItem)i$.next();
				UrlItem2 item = new UrlItem2();
				item.setUrlAddress(tmpInfo.getUrl());
				item.setUrlTitle(tmpInfo.getTitle());
				item.setUrlImageBytes(tmpInfo.getIcon());
				
				if(tmpInfo.getOperation() == 1){
					presets.removeKeyword(item);
				}else{
					presets.addKeyword(item);
				}
			}

			StatLogger.recordStat("q221");
		}
		
		// Saves even when neither input had data.
		store.save(storeName, "data", presets);
	}
	
}
