package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Record type 36: one URL row — a bookmark or bookmark folder, a history entry, a search engine or
 * a typed keyword. Fields: 1 title, 2 address, 3 icon (PNG bytes), 4 row type, 5 page attribute
 * (1 = read in the compressed mode), 6 id, 7 parent folder id, 8 folder flag, 9 visit time,
 * 10 entry type and 11 source type of a speed-dial candidate.
 */
public final class UrlItem2 extends BaseStruct {

	/** The decoded icon, kept so that it is decoded once. */
	private Bitmap image;

	public UrlItem2() {
		super("UrlItem2", 36);
	}

	public UrlItem2(LocalVideoRecord descriptor) {
		super(descriptor);
		if (struct == null) {
			struct = new LocalVideoRecord(0, "UrlItem2", 1, 36);
		}
	}

	public final String getUrlTitle() {
		return getString(1);
	}

	public final void setUrlTitle(String title) {
		setString(1, "title", title);
	}

	public final String getUrlAddress() {
		return getString(2);
	}

	public final void setUrlAddress(String url) {
		setString(2, "url", url);
	}

	public final Bitmap getUrlImage() {
		if (image == null) {
			byte[] bytes = getBytes(3);
			if (bytes != null && bytes.length > 0) {
				image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return image;
	}

	/** Sets the icon and stores it as PNG, so that it survives a save. */
	public final void setUrlImage(Bitmap bitmap) {
		image = bitmap;
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			setBytes(3, "image", out.toByteArray());
		}
	}

	public final void setUrlImageBytes(byte[] bytes) {
		image = null;
		setBytes(3, "image", bytes);
	}

	public final int getType() {
		return getIntOrDefault(4, 0);
	}

	public final void setType(int type) {
		setInt(4, "type", type);
	}

	public final int getPageAttribute() {
		return getIntOrDefault(5, 0);
	}

	public final void setPageAttribute(int attribute) {
		setInt(5, "pageAttribute", attribute);
	}

	public final int getUrlId() {
		return getIntOrDefault(6, 0);
	}

	public final void setUrlId(int id) {
		setInt(6, "id", id);
	}

	public final int getUrlPid() {
		return getIntOrDefault(7, 0);
	}

	public final void setUrlPid(int pid) {
		setInt(7, "pid", pid);
	}

	public final boolean isDir() {
		return getBooleanOrDefault(8, false);
	}

	public final void setDir(boolean dir) {
		setBoolean(8, "dir", dir);
	}

	public final long getVisitTime() {
		return getLongOrDefault(9, 0L);
	}

	public final void setTime(long time) {
		setLong(9, "time", time);
	}

	public final int getEntryType() {
		return getIntOrDefault(10, 0);
	}

	public final void setEntryType(int type) {
		setInt(10, "entryType", type);
	}

	public final int getSourceType() {
		return getIntOrDefault(11, 0);
	}

	public final void setSourceType(int type) {
		setInt(11, "sourceType", type);
	}

	/** A speed-dial candidate's defaults: a plain link (entry type 0), visited now. */
	public final void initDefaults() {
		setType(0);
		setPageAttribute(0);
		setEntryType(0);
		setTime(System.currentTimeMillis());
	}
}
