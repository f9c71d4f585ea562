package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Record type 73, stored by HotWorkManager under "quicksearch"/"hotwork". Each column number pairs
 * with a key.
 */
public final class HotWorkConfig extends BaseStruct {
	
	private int switchCol = 1;
	private int linkCol = 2 ;    
	private int freqCol = 3;
	private int numCol = 4; 
	private int reqTimeCol = 5;
	private int itemsCol = 6;
	
	private String switchKey = "switch";
	private String linkKey = "link";
	private String freqKey = "freq";
	private String numKey = "num";
	private String reqTimeKey = "reqtime";
	private String itemsKey = "items";
	
	public HotWorkConfig(){
		this("hotwork");
	}
	
	private HotWorkConfig(String name){
		super(name, 73);
	}
	
	/**
	 * HotWorkManager treats 1 as on.
	 */
	public final int getSwitch(){
		return getInt(switchCol);
	}
	
	public final void setSwitch(int toSwitch){
		setInt(switchCol, switchKey, toSwitch);
	}
	
	public final void setFreq(long freq){
		setLong(freqCol, freqKey, freq);
	}
	
	public final void setLink(String link){
		setString(linkCol, linkKey, link);
	}
	
	/**
	 * A null or empty list leaves the stored items as they are. Otherwise all items are replaced.
	 */
	public final void setItems(List items){
		if(items != null && !items.isEmpty()){
			clearField(itemsCol);
			Iterator i$ = items.iterator();
			while(i$.hasNext()){
				HotWorkItem item = (HotWorkItem)i$.next();
				setStruct(itemsCol, itemsKey, item);
			}
		}
	}
	
	public final String getLink(){
		return getString(linkCol);
	}
	
	public final void setNum(int num){
		setInt(numCol, numKey, num);
	}
	
	/**
	 * In seconds; HotWorkManager multiplies it by 1000.
	 */
	public final void setReqTime(long reqTime){
		setLong(reqTimeCol, reqTimeKey, reqTime);
	}
	
	public final long getFreq(){
		return getLong(freqCol);
	}
	
	public final int getNum(){
		return getInt(numCol);
	}

	public final long getReqTime(){
		return getLong(reqTimeCol);
	}
	
	public final ArrayList getItems(){
		ArrayList items = new ArrayList();
		int count = getCount(itemsCol);
		for (int i = 0; i < count; i++) {
			LocalVideoRecord des = (LocalVideoRecord) getFieldAt(itemsCol, i);
			HotWorkItem item = new HotWorkItem(des);
			items.add(item);
		}
		return items;
	}
}
