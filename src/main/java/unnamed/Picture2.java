package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.uc.platform.DeviceInfo;
import com.uc.util.BitmapUtil;

import java.io.InputStream;

/**
 * 位图的创建与内存管理，处理内存不足的情况
 * 
 */
public final class Picture2 {
    
    /**
     * Created only for blank images. Painters from decoded images get a null canvas, so their
     * null-checked draw calls do nothing.
     */
    private Canvas canvas = null;
    
    private int targetWidth = 1;
    
    private int targetHeight = 1;
    
    private float scale = 1;
    
    /**
     * 原始图片
     */
    public Bitmap bitmap;
    
    /**
     * 位图的标记
     */
    private boolean dirty = false;
    
    /**
     * Creates a new <code>Image</code> object for reading and
     * loading the image from the specified resource.
     * </p>
     * 
     * @param resources 资源
     * @param resId 资源ID
     * @return 创建的图片
     */
    public static final Picture2 fromResource(Resources resources, int resId) {
        return new Picture2(resources, resId);
    }
    
    /**
     * Creates a new <code>Image</code> object for reading and
     * loading the image from the specified resource name.
     * </p>
     * 
     * @param resources 资源
     * @param name 名字
     * @param defType 类型
     * @param defPackage 包名
     * @return 创建的图片
     */
    public static Picture2 fromResourceName(Resources resources, String name, String defType,
            String defPackage) {
        // Returns null when resources is null, the name is not found (id 0), or decoding throws.
        // The stream is closed in every case.
        Picture2 image = null;
        if (resources != null) {
            int resourceId = resources.getIdentifier(name, defType, defPackage);
            if (resourceId != 0) {
                InputStream inputStream = null;
                try {
                    inputStream = resources.openRawResource(resourceId);
                    image = Picture2.fromStream(inputStream);
                } catch (Exception e) {
                } finally {
                    CellInfo.closeQuietly(inputStream);
                }
            }
        }
        return image;
    }
    
    /**
     * Creates a new <code>Image</code> object from the specified
     * input stream object.
     * </p>
     * 
     * @param is 数据流
     * @return 创建的图片
     */
    public static Picture2 fromStream(InputStream is) {
        return new Picture2(is);
    }
    
    /**
     * Creates a new empty, mutable <code>Image</code> of given size.
     * </p>
     * 
     * @param width 图片的宽
     * @param height 图片的高
     * @return 创建的图片
     */
    public static Picture2 createBlank(int width, int height) {
        // Zero or negative sizes throw IllegalArgumentException.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        return new Picture2(width, height);
    }
    
    /**
     * Creates a new image from an array of bytes.
     * </p>
     * 
     * @param imageData 加载图片的数据源
     * @param imageLength 图片数据的长度（从数组开头算起）
     * @return 创建的图片
     */
    public static Picture2 fromBytes(byte[] imageData, int imageLength) {
        // An empty array, a negative length or a length past the array end throws. A null array
        // fails on .length.
        if (imageData.length <= 0 || imageLength < 0
                || imageLength > imageData.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return new Picture2(imageData, imageLength);
    }
    
    private Picture2(Resources resources, int resourceId) {
        // On OutOfMemoryError the bitmap stays null. Callers must check bitmap, and getWidth and
        // getHeight then return 0.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            this.bitmap = ThemeResourceManager.getInstance().decodeResource(resources, resourceId, options);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
        }
    }
    
    private Picture2(InputStream inputStream) {
        try {
            this.bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
        }
    }
    
    private Picture2(int width, int height) {
        try {
            // ARGB_8888 uses 4 bytes per pixel and RGB_565 uses 2 with no alpha. Example: 100 by
            // 100 takes 40,000 or 20,000 bytes.
            if (!DeviceInfo.isLowEndDevice()) {
                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
        }
        if (bitmap != null) {
            canvas = new Canvas(bitmap);
        }
    }
    
    private Picture2(byte[] data, int length) {
        try {
            this.bitmap = BitmapFactory.decodeByteArray(data, 0, length, BitmapUtil.createDecodeOptions());
        } catch (final OutOfMemoryError e) {
            bitmap = null;
            System.gc();
        }
    }
    
    /**
     * 获取画笔对象
     * 
     * @return 画笔对象
     * @public
     */
    public final Painter getPainter() {
        // Returns a new Painter on each call, so painter state is not shared between calls.
        return new Painter(canvas);
    }
    
    /**
     * 设置可改变的状态
     * 
     * @param mutable 可改变的状态
     * @public
     */
    public final void setMutable(boolean mutable) {
        // This flag is what Painter.drawBitmapScaled checks to choose its filtering paint.
        this.dirty = mutable;
    }
    
    /**
     * 取得图片的宽
     * 
     * @return 图片的宽
     */
    public final int getWidth() {
        return this.bitmap != null ? this.bitmap.getWidth() : 0;
    }
    
    /**
     * 取得图片的高
     * 
     * @return 图片的高
     */
    public final int getHeight() {
        return this.bitmap != null ? this.bitmap.getHeight() : 0;
    }
    
    /**
     * 释放资源
     */
    public final void recycle() {
        // Can be called repeatedly. Afterwards width and height read as 0.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
    
    public final Bitmap getScaledBitmap() {
        Bitmap scaled = null;
        try {
            // scale is never changed inside this class, so this branch copies at the original
            // size. Any failure, including a null bitmap, falls back to returning bitmap itself.
            if (scale > 1.0f) {
                scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            } else {
                scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
                        bitmap.getHeight(), true);
            }
        } catch (Throwable t) {
            scaled = bitmap;
        }
        return scaled;
    }
    
    public final boolean isMutable() {
        return dirty;
    }
    
    /**
     * 正常情况下，当前对象不再使用时，建议调用该方法
     */
    public final void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
    
    @Override
    public final String toString() {
        return bitmap == null ? "NULL" : bitmap.toString();
    }
    
}
