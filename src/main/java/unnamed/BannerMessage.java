/*
 * Reads a banner record: field 2's bytes as a link string, field 3's bytes as an image, and fields
 * 5 and 6 as integer start and end times. BannerBean builds it from a stored record through the
 * LocalVideoRecord constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BannerMessage extends BaseStruct {
    private Bitmap bitmap;

    protected BannerMessage(int i, String str, int i2) {
        super(i, str, i2);
    }

    public BannerMessage() {
        this(0, "BannerMessage", 2);
    }

    public BannerMessage(LocalVideoRecord protoDescriptor) {
        super(protoDescriptor);
    }

    @Override
    public final void defineFields() {
        setTypedField(1, "lkname", 2, 13);
        setTypedField(2, "lkurl", 2, 13);
        setTypedField(3, "lkdata", 1, 13);
        setTypedField(4, "lkid", 1, 13);
        setTypedField(5, "stime", 1, 1);
        setTypedField(6, "etime", 1, 1);
    }

    public final String getLinkUrl() {
        return com.google.android.gcm.AppUtils.decodeUtf8(getBytes(2));
    }

    /**
     * The decoded image is cached in bitmap after the first success. Null bytes return null
     * without caching. A decode that yields null or throws leaves bitmap null, so each later call
     * tries to decode again.
     */
    public final Bitmap getBitmap() {
        if (this.bitmap == null) {
            try {
                byte[] bytes = getBytes(3);
                if (bytes == null) {
                    return null;
                }
                this.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Throwable th) {
            }
        }
        return this.bitmap;
    }

    public final int getStartTime() {
        return getInt(5);
    }

    public final int getEndTime() {
        return getInt(6);
    }
}
