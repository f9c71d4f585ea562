package com.uc.browser.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.uc.platform.DeviceInfo;
import com.uc.util.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FileUtils;

/**
 * 图片压缩
 */
public final class ImageCompressor extends UploadBase {
    /**
     * 计算图片缩放比例
     *
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Starts from the rounded smaller of the height and width ratios, then raises the factor
        // until the sampled pixel count is at most twice the requested area. Example: 4000x3000 to
        // 1920x1440 gives both ratios as round(2.08) = 2, and 12,000,000 / 4 = 3,000,000 stays
        // under the cap of 5,529,600, so 2 is returned.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize*inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * 将图片写到指定目录
     */
    private static String saveBitmap(final Bitmap bitmap, final String fname) {
        // Returns fname only when the JPEG was fully written, otherwise null, and then deletes the
        // file so no partial image stays in the cache; with no bitmap or an empty name it returns
        // fname unchanged without writing.
        boolean ret;
        String result = null;
        if (bitmap != null && !TextUtils.isEmpty(fname)) {
            FileOutputStream fos = null;
            try {
                File outFile = new File(fname);
                File pfile = new File(outFile.getParent());
                if (!pfile.exists()) {
                    pfile.mkdirs();
                }
                if ((outFile.exists() || outFile.createNewFile())) {
                    fos = new FileOutputStream(fname);
                    ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    if (ret) { // 写入成功
                        result = fname;
                    }
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                com.google.android.gcm.AppUtils.closeQuietly(fos);
                if (result == null) {
                    new File(fname).delete();
                }
            }
        } else {
            result = fname;
        }
        return result;
    }


    /**
     * 压缩图片
     *
     * @param fname 压缩文件的文件名
     * @return 压缩图片存放的の文件名，如果没压缩则返回参数文件名
     */
    public static String compressImageFile(final String fname) {
        if (TextUtils.isEmpty(fname))
		{
			return null;
		}

		String rtfn = fname;

		//文件是否存在
		boolean fileValid = com.google.android.gcm.AppUtils.isNotEmpty(rtfn) && !rtfn.startsWith("content://");

		boolean needCompress = fileValid;
		if (fileValid) {
			// 小于 1MB 的图片不压缩
			needCompress = FileUtils.getSize(new File(rtfn)) >= 1024 * 1024;
		}

		//需要压缩
		if (needCompress) {
			String cacheDir = com.google.android.gcm.AppUtils.uploadTempDir();

			//设定压缩后文件名
			String path = null;

			//文件(夹)路径存在
			if (com.google.android.gcm.AppUtils.isNotEmpty(cacheDir)) {
				File file = new File(rtfn);
				// The name joins the path's hashCode and its last-modified time, so an unchanged
				// file maps to the same cache entry while an edited file gets a new one; for
				// example, hashCode 12345 and time 678 give 12345678.jpg.
				path = cacheDir + File.separator + rtfn.hashCode() + file.lastModified() + ".jpg";
			}

			if (!TextUtils.isEmpty(path)) {
				//压缩文件存在，不处理
				if (new File(path).exists()) {
					rtfn = path;
				} else {
					//压缩图片
					Bitmap bitmap = decodeScaledBitmap(rtfn);
					if (bitmap != null) {
						String saved = saveBitmap(bitmap, path);
						// 回收
						if (bitmap != null) {
							bitmap.recycle();
						}
						// If saving failed, rtfn keeps the original path, so the caller gets the
						// uncompressed file.
						if (!TextUtils.isEmpty(saved)) {
							FileUtils.getSize(new File(saved));
							rtfn = saved;
						}
					}
				}
			}
		}
        return rtfn;
    }

    /**
     * 对图片长宽按照一定尺寸进行缩放
     *
     * @param fname  图片完整路径
     */
    private static Bitmap decodeScaledBitmap(final String fname) {
        // The first decode reads only the image bounds and allocates no pixels; an exception or a
        // zero dimension makes the method return null.
        int w = DeviceInfo.getInstance().getScreenMetrics().width;
        int h = DeviceInfo.getInstance().getScreenMetrics().height;
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(fname, options);
        } catch (Exception e) {
            return result;
        }

        if (options.outHeight == 0 || options.outWidth == 0) {
            return result;
        }

        int bWidth = options.outWidth;
        int bHeight = options.outHeight;
        FileUtils.getSize(new File(fname));

        int dstHeight = options.outHeight;
        int dstWidth = options.outWidth;
        // 计算缩放系数
        final float screenWidth, screenHeight;
        // A taller-than-wide image is fitted into a box of the screen's width by height; any other
        // image goes into the box with those two swapped.
        if (dstHeight > dstWidth) {
            screenWidth = w;
            screenHeight = h;
        } else {
            screenWidth = h;
            screenHeight = w;
        }

        final float ratio = (float) dstWidth / (float) dstHeight;
        final float screenRatio = screenWidth / screenHeight;
        // Images already inside the box keep their size, and larger ones are scaled until the side
        // their aspect ratio makes binding touches the box. Example: a 3000x4000 image in a
        // 1080x1920 box has a ratio of 0.75, above 0.5625, so width limits it and the target
        // becomes 1080x1440.
        if (dstHeight > screenHeight
                || dstWidth > screenWidth) {
            if (ratio < screenRatio) {
                dstWidth = (int) (screenHeight / (float) dstHeight * (float) dstWidth);
                dstHeight = (int) (screenHeight);
            } else if (ratio > screenRatio) {
                dstHeight = (int) (screenWidth / (float) dstWidth * (float) dstHeight);
                dstWidth = (int) (screenWidth);
            } else {
                dstHeight = (int) (screenHeight);
                dstWidth = (int) (screenWidth);
            }
        }

        // For that example both ratios round to 3, and 12,000,000 / 9 is under 1080 x 1440 x 2 =
        // 3,110,400, so the sample size is 3; the later scale uses whatever size is actually
        // decoded.
        options.inSampleSize = calculateInSampleSize(options, dstWidth, dstHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap;
        try {
            // 解码
            bitmap = BitmapFactory.decodeFile(fname, options);
        } catch (OutOfMemoryError e) {
            return result;
        } catch (Exception e) {
            return result;
        }

        final float degree = com.google.android.gcm.AppUtils.exifRotation(fname);
        // A 90 or 270 degree turn swaps the output's width and height so the rotated image fills
        // it.
        final boolean swap = degree % 180 != 0;
        try {
            result = BitmapUtil.createBitmap(swap ? dstHeight : dstWidth, swap ? dstWidth : dstHeight, Bitmap.Config.ARGB_8888);
            if (result == null || bitmap == null) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            return result;
        }

        // options.outWidth/outHeight now hold the size of the decoded (sampled) bitmap
        final float sx = (float) dstWidth / (float) options.outWidth;
        final float sy = (float) dstHeight / (float) options.outHeight;
        final float px = result.getWidth() / 2.0f;
        final float py = result.getHeight() / 2.0f;
        Matrix matrix = new Matrix();
        // Scaling and rotating both pivot on the output's centre, and the decoded bitmap is drawn
        // centred there, so it is stretched to the target size, turned, and still fills the
        // output.
        matrix.setScale(sx, sy, px, py);
        matrix.postRotate(degree, px, py);
        Canvas canvas = new Canvas(result);
        canvas.setMatrix(matrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, px - (bitmap.getWidth() / 2), py - (bitmap.getHeight() / 2), paint);
        int trW = result.getWidth();
        int trH = result.getHeight();
        // 回收资源
        bitmap.recycle();
        return result;
    }
}
