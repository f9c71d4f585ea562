package unnamed;

/**
 * Record type 72, one entry of the HotWorkConfig items.
 */
public final class HotWorkItem extends BaseStruct {

	private int titleCol  = 1;
	private int urlCol  = 2;
	private int iconUrlCol  = 3;
	private int idCol = 4;
	private int createAtCol = 5;
	private int posCol = 6;
	private int updatedAtCol = 7;
	
	private String titleKey = "title";
	private String urlKey = "url";
	private String iconUrlKey = "iconUrl";
	private String idKey = "id";
	private String createAtKey = "createAt";
	private String posKey = "pos";
	private String updatedAtKey = "updateat";
	
	public HotWorkItem(){
		this("hotWorkItem");
	}
	
	private HotWorkItem(String name){
		super(name, 72);
	}
	
	/**
	 * Wraps a record already stored, as HotWorkConfig.getItems does.
	 */
	public HotWorkItem(LocalVideoRecord descriptor){
		super(descriptor);
	}
	
	public final String getTitle(){
		return getString(titleCol);
	}
	
	/**
	 * pos, id, createAt and updatedAt are copied from the response fields.
	 */
	public final void setPos(long pos){
		setLong(posCol, posKey, pos);
	}
	
	public final void setId(String id){
		setString(idCol, idKey, id);
	}
	
	public final String getUrl(){
		return getString(urlCol);
	}
	
	public final void setTitle(String title){
		setString(titleCol, titleKey, title);
	}
	
	public final String getIconUrl(){
		return getString(iconUrlCol);
	}
	
	public final void setUrl(String url){
		setString(urlCol, urlKey, url);
	}
	
	public final void setIconUrl(String iconUrl){
		setString(iconUrlCol, iconUrlKey, iconUrl);
	}
	
	public final void setCreateAt(String createAt){
		setString(createAtCol, createAtKey, createAt);
	}
	
	public final void setUpdatedAt(String updatedAt){
		setString(updatedAtCol, updatedAtKey, updatedAt);
	}
}
