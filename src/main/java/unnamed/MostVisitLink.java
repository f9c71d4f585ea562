/*
 * Wraps one visit record of type id 0x2f, with the title in field 1, the url in field 2, the visit
 * count in field 3 and the connect type in field 4. The three-argument constructor starts the
 * count at 0, and MostVisitHosts raises it by one for each recorded visit.
 */
package unnamed;

public final class MostVisitLink extends BaseStruct {

	public MostVisitLink() {
		this("MostVisitLink");
	}

	private MostVisitLink(String name) {
		super(name, 0x2f);
	}

	public MostVisitLink(String title, String url, int connectType) {
		this("MostVisitLink");
		setTitle(title);
		setUrl(url);
		setConnectType(connectType);
		setCount(0);
	}

	public MostVisitLink(LocalVideoRecord descriptor) {
		super(descriptor);
		if (struct == null) {
			struct = new LocalVideoRecord(0, "MostVisitLink", 1, 0x2f);
		}
	}

	public final int getConnectType() {
		return getInt(4);
	}

	public final int getCount() {
		return getInt(3);
	}

	public final String getTitle() {
		return getString(1);
	}

	public final String getUrl() {
		return getString(2);
	}

	public final void setConnectType(int connectType) {
		setInt(4, "connectType", connectType);
	}

	public final void setCount(int i) {
		setInt(3, "count", i);
	}

	public final void setTitle(String title) {
		setString(1, "title", title);
	}

	public final void setUrl(String url) {
		setString(2, "url", url);
	}
}
