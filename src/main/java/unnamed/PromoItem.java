/*
 * Holds one recommendation: raw icon bytes, title, content text and url. PromoParser fills it and
 * PromoManager reads it. Setters keep the given references, so the icon array is shared with
 * whoever passed it in.
 */
package unnamed;

/**
 * 
 * 推荐数据模型类<br>
 */
public final class PromoItem {
	/** 图标 */
	private byte[] icon = null;
	/** 标题 */
	private String title = null;
	/** 内容 */
	private String content = null;
	/** url */
	private String url = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public byte[] getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
