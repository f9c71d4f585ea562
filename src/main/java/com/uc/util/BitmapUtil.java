/*
 * Static helpers that create, scale, transform and decode bitmaps, compress one to JPEG text of
 * about 30 KB or less, and store raw pixels in a small custom file. saveBitmapFile and
 * loadBitmapFile share one layout: one byte holding the Config ordinal, width and height as
 * little-endian 16-bit values, then the pixel bytes. A file is therefore accepted only when its
 * length is 5 plus width times height times bytes per pixel. Nearly every method catches Throwable
 * and reports failure as null or false instead of throwing.
 */
package com.uc.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.uc.platform.SystemInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import unnamed.StringUtils;

/**
 * Bitmap creation, scaling, decoding and raw file storage helpers.
 * The purgeable decode options are set through reflection, failures are ignored.
 */
public final class BitmapUtil{

	/**
	 * Reflected handles for the decode flags; either one stays null if its lookup throws, and
	 * createDecodeOptions then ends in a caught NullPointerException.
	 */
	private static Field purgeableField;
	private static Field inputShareableField;
	static{
		// If the first lookup succeeds and the second fails, purgeableField is set while
		// inputShareableField stays null, so createDecodeOptions sets only the purgeable flag.
		try {
			purgeableField = BitmapFactory.Options.class.getDeclaredField("inPurgeable");
			inputShareableField = BitmapFactory.Options.class
					.getDeclaredField("inInputShareable");
		} catch (Throwable e) {
		}

	}
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config){
		Bitmap bitmap = null;
		try { 
			// Non-positive sizes, and any allocation error such as OutOfMemoryError, give null
			// rather than an exception.
			if(width > 0 && height > 0){
				bitmap = Bitmap.createBitmap(width, height, config);
			}
		} catch (Throwable t) {
		}
		return bitmap;
	}
	
	public static Bitmap scaleBitmap(Bitmap src, int width, int height)
	{
		// Falls back to the source itself when src is null or scaling fails, so the caller cannot
		// tell from the result whether scaling happened; src is not recycled here.
		Bitmap scaled = src;
		if (src != null) {
			try {
				Bitmap bitmap = Bitmap.createScaledBitmap(src, width, height,
						true);
				if (bitmap != null) {
					scaled = bitmap;
				}
			} catch (Throwable t) {
			}
		}
		return scaled;
	}
	public static  Bitmap transformBitmap(Bitmap src, int dsWidth, int dsHeight, Matrix matrix){
		Bitmap dst = null;
		try {
		// Takes the region from (0,0) of size dsWidth by dsHeight and applies the matrix, so the
		// result has the matrix's size: a 1.1 scale on a 100x50 region gives about 110x55. A
		// region larger than src makes createBitmap throw, and the method returns null.
		if(src != null && dsWidth >0 && dsHeight >0)
		dst = Bitmap.createBitmap(src, 0, 0, dsWidth, dsHeight, matrix, true);
		} catch (Throwable e) {
		}
		return dst;
	}

    /**
     * load a bitmap from a file written by saveBitmapFile
     * @see #saveBitmapFile(Bitmap, String)
     */
    public static Bitmap loadBitmapFile(String path) {
        // 1. open the file
        // 2. Validate the format
        // 3. allocate bitmap
        // 4. read pixel data and copy it into the bitmap
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            int format = fis.read();// format code
            // The left read is evaluated first, so the first byte is the low byte; a value above
            // 32767 turns negative in the short cast and fails the size check.
            short width = (short) (fis.read() | (fis.read() << 8));// wide
            short height = (short) (fis.read() | (fis.read() << 8));// high
            int bpp = 0;
            Config config = null;
            // The format byte is compared with Config ordinals as written by saveBitmapFile; any
            // other code leaves bpp at 0, so the method returns null.
            if (format == Config.ARGB_8888.ordinal()) {
                // bpp is assigned even when the size check fails, so a non-null config is what
                // marks a valid header.
                if (isValidFileSize(file.length(), bpp = 4, width, height)) {
                    config = Config.ARGB_8888;
                }
            } else if (format == Config.RGB_565.ordinal()) {
                if (isValidFileSize(file.length(), bpp = 2, width, height)) {
                    config = Config.RGB_565;
                }
            }
            if (bpp > 0 && config != null) {
                bitmap = createBitmap(width, height, config);
                if (bitmap != null) {
                    // The buffer holds exactly width*height*bpp bytes, the rest of a file that
                    // passed the length check; reading into its array leaves its position at 0, so
                    // copyPixelsFromBuffer reads from the start.
                    ByteBuffer buffer = ByteBuffer.allocate(width * height
                            * bpp);
                    fis.read(buffer.array());// copy data into java heap
                    bitmap.copyPixelsFromBuffer(buffer);// copy data into
                                                        // native
                    buffer.clear();
                }
            }
        } catch (Throwable e) {
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(fis);
        }
        return bitmap;
    }

    private static boolean isValidFileSize(long fileSize, int bpp, int width,
            int height) {
        // Example: a 10x20 ARGB_8888 file must be exactly 5 + 10*20*4 = 805 bytes; any other
        // length is rejected.
        return fileSize > 0 && bpp > 0 && width > 0 && height > 0
                && fileSize == (5 + width * height * bpp);
    }
    public static boolean saveBitmapFile(Bitmap bitmap, String path){
        boolean ret = false;
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                // Bytes go to path plus "temp" and are renamed to path only after everything is
                // written and flushed, so path never takes the new name with partial content.
                File file = new File(path + "temp");
                File parent = file.getParentFile();
                if (parent != null && !parent.exists())
                    parent.mkdirs();
                // A bitmap with a null config throws at ordinal() and the catch returns false.
                Config config = bitmap.getConfig();
                final int bpp;
                int formatCode = config.ordinal();
                short sw = (short) bitmap.getWidth();
                short sh = (short) bitmap.getHeight();
                if (formatCode == Config.ARGB_8888.ordinal()) {
                    bpp = 4;
                } else if (formatCode == Config.RGB_565.ordinal()) {
                    bpp = 2;
                } else {
                    // Configs other than ARGB_8888 and RGB_565 are not stored; no file is opened
                    // and false is returned.
                    bpp = 0;
                }
                if (bpp > 0) {
                    // The buffer must cover the bitmap's pixel bytes or copyPixelsToBuffer throws;
                    // the size is built from the short-cast dimensions.
                    ByteBuffer buffer = ByteBuffer
                            .allocate(bpp * sw * sh);
                    bitmap.copyPixelsToBuffer(buffer);
                    fos = new FileOutputStream(file);
                    // Header order is the ordinal byte, then the low and high bytes of width, then
                    // of height, matching the reads in loadBitmapFile.
                    fos.write(formatCode);
                    fos.write((byte) sw);
                    fos.write((byte) (sw >> 8));
                    fos.write((byte) sh);
                    fos.write((byte) (sh >> 8));
                    fos.write(buffer.array());
                    fos.flush();
                    // The result is just the rename outcome; if renaming fails, the temp file is
                    // left in place.
                    ret = file.renameTo(new File(path));
                }
            } catch (Throwable e) {
            } finally {
                com.google.android.gcm.AppUtils.closeQuietly(fos);
            }
        }
        return ret;
    }
    
    /**
     * purgeable=true, inputShareable=true are only set when the version code is not 0.
     */
    public static BitmapFactory.Options createDecodeOptions(){
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	if(SystemInfo.getVersionCode() != 0){
    		try {
    			// Flags are set in order, so a failure on the first leaves both unset and a
    			// failure on the second keeps only purgeable.
    			purgeableField.setBoolean(options, true);
    			inputShareableField.setBoolean(options, true);
    		} catch (Throwable e) {
    		}
    	}
        return options;
    }

    public static Bitmap decodeBitmap(byte[] data){
    	Bitmap bitmap = null;
    	try {
    		// Null or empty input returns null without calling the decoder; decodeByteArray also
    		// yields null for bytes it cannot decode.
    		if(data != null && data.length != 0)
        	bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Throwable e) {
		}
		return bitmap;
    }
    
    public static String compressToJpegString(Bitmap bitmap) {
        String result = null;
        try {
            ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
            // Quality steps through 100, 90, ..., 10; if 10 is still too large, the next step
            // reaches 0 and a final pass at 5 is kept whatever its size.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteOS);
            // 控制压缩比，byteOS用于接收压缩后的数据
            // size <= 30K
            while (byteOS.toByteArray().length / 1024 > 30) {
                byteOS.reset();// 重置byteOS即清空byteOS
                quality -= 10;// 每次都减少10
                if (quality <= 0) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 5, byteOS);
                    break;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteOS);
            }
            // The compressed bytes go through StringUtils.encode and the String uses the platform
            // default charset; a null bitmap throws inside the try and yields null.
            result = new String(StringUtils.encode(byteOS.toByteArray()));
        } catch (Exception e) {
        }
        return result;

    }
    
}
