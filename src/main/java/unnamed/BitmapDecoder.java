/*
 * Decoder that first saves the downloaded bytes through FileUtils under its key and group, then
 * decodes them into a Bitmap, returning null when decoding fails or throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder implements Decoder
{
	private String cacheKey;
	private String cacheGroup;

	public BitmapDecoder(String cacheKey, String cacheGroup)
	{
		this.cacheKey = cacheKey;
		this.cacheGroup = cacheGroup;
	}

	@Override
	public final Object decode(byte[] data, Object ctx)
	{
		FileUtils.saveBytes(this.cacheKey, this.cacheGroup, data);
		Bitmap retBm = null;

		try
		{
			retBm = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e)
		{
		}

		return retBm;
	}
}
