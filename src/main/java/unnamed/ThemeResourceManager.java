/*
 * Parses a theme package (a DataInputStream-encoded file read from the app's theme directory or
 * from assets) and serves its colours, strings, bitmaps and drawables by numeric id. init must run
 * first, because it supplies the Context, the display density and the screen size used for
 * scaling. switchTheme calls applyTheme, which calls loadThemeData to read the header and colour
 * table and then loadResourceIndex to reopen the stream and pull every resource blob into per-type
 * arrays. getDrawable2 and getBitmap then decode those blobs lazily for ids of 10000 and up,
 * caching bitmaps and drawable constant states, and observers are told after each successful load.
 * Reflective density calls share one failure flag that switches all of them off.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Display;

import com.uc.util.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.WeakHashMap;

/**
 * 主题资源管理器.
 *
 */
public final class ThemeResourceManager
{
    /**
     * Returned in place of any bitmap whose decoding throws, so callers still receive a non-null
     * 1x1 bitmap.
     */
    private static Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    /**
     * Filled by loadThemeData from the theme header; only index 1 is read here, as the byte offset
     * of the resource table used by loadResourceIndex.
     */
    private static int[] headerInts = new int[17];
    /**
     * Set by readColorTable; while it is null, getColor returns a fixed gray.
     */
    private static int[] colorTable = null;
    /**
     * Stream position of each resource entry's type byte, computed while loadResourceIndex walks
     * the table.
     */
    private static int[] resourceOffsets = null;
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static ThemeResourceManager INSTANCE = new ThemeResourceManager();
    private static boolean nightMode = false;
    /**
     * Set by applyTheme when theme index 1 loads, and read by applyNightFilter; kept separate from
     * nightMode.
     */
    private static boolean nightFilterOn = false;
    /**
     * Multiplies each colour channel by 0x88/0xFF and adds nothing, so a channel of 0xFF becomes
     * 0x88, darkening drawables to roughly half brightness.
     */
    private static final ColorFilter nightColorFilter = new LightingColorFilter(0xff888888, 0x0);
    /**
     * Reflective handles are looked up on first use and kept in statics, so every later call
     * reuses them.
     */
    private static Method ninePatchSetTargetDensity = null;
    private static Method bitmapDrawableSetTargetDensity = null;
    private static Method bitmapSetDensity = null;
    private static Constructor ninePatchConstructor = null;
    private static String themeDir = com.google.android.gcm.AppUtils.dataDir() + "/files/themes/";
    /**
     * Density the theme bitmaps are treated as authored for; loadResourceIndex resets it to 240 on
     * every load.
     */
    private int sourceDensity = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * Device density from init; bitmaps are scaled from sourceDensity to this value.
     */
    private int targetDensity = DisplayMetrics.DENSITY_DEFAULT;
    private Context context = null;
    /**
     * The 480x320 default equals 153600, the threshold that decides how nine-patch padding is
     * scaled.
     */
    private int screenPixels = 480 * 320;
    private boolean landscape = false;
    /**
     * Weak references keep registered listeners from being held alive; cleared entries are pruned
     * in applyTheme and removeObserver.
     */
    private LinkedList<WeakReference<ThemeAware>> observers = new LinkedList<WeakReference<ThemeAware>>();
    /**
     * Keyed by the full resource id (10000 and up), unlike drawableCache; the map's weak keys let
     * an entry drop once its boxed key is no longer strongly reachable.
     */
    private WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<Integer, Bitmap>();
    /**
     * The five arrays are parallel and indexed by id minus 10000; loadResourceIndex fills at most
     * one of them per index, chosen by the entry's type byte.
     */
    private byte[][] bitmapData = null;
    private byte[][] rawDrawableData = null;
    private byte[][] gradientData = null;
    private byte[][] stateListData = null;
    private byte[][] ninePatchData = null;
    private AssetManager assets = null;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private String[] strings = null;
    private String[][] stringArrays = null;
    private boolean reflectionFailed = false;
    /**
     * Keyed by id minus 10000; soft references let the VM reclaim constant states under memory
     * pressure, after which the drawable is rebuilt from its blob.
     */
    private Hashtable<Integer, SoftReference<Drawable.ConstantState>> drawableCache = new Hashtable<Integer, SoftReference<Drawable.ConstantState>>();

    private ThemeResourceManager() {
    }

    /**
     * Decodes a nine-patch blob: a tiled flag byte, a count byte, then per entry an int length and
     * an info byte. Info 0 means an image followed by a divider byte and an optional padding rect.
     * Info 4 means an image whose nine-patch padding the decoder reads itself. An IOException ends
     * only the current entry, and the count bytes default to zero if the header read fails.
     */
    private Drawable decodeBitmapDrawable(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bais);

        byte tiledFlag = 0;
        byte numBitmaps = 0;
        try {
            tiledFlag = in.readByte();
            numBitmaps = in.readByte();
        } catch (IOException ignored) {}


        Rect scaledPadding = null;
        byte[] progDiv = new byte[numBitmaps];
        Bitmap[] bitmaps = new Bitmap[numBitmaps];
        NinePatchDrawable npdrawable = null;
        NinePatchDrawable drawable = null;
        TiledBitmapDrawable tbd = null;

        for (int z = 0; z < numBitmaps; ++z) {
            try {
                int len = in.readInt();
                int info = in.readByte();
                if (info == 0) {
                    // The length also counts the info byte already read, hence len - 1 bytes of
                    // image data.
                    byte[] tmparray = new byte[len - 1];
                    in.read(tmparray);

                    try {
                        bitmaps[z] = BitmapFactory.decodeByteArray(tmparray, 0, tmparray.length);
                        setBitmapDensity(bitmaps[z], sourceDensity);
                    } catch (Throwable e) {
                        bitmaps[z] = placeholderBitmap;
                    }

                    progDiv[z] = in.readByte();
                    Rect rect = null;

                    // A padding rect follows only when exactly four bytes remain, that is, after
                    // the last entry.
                    if (in.available() == 4) {
                        rect = new Rect(in.readByte(), in.readByte(), in.readByte(), in.readByte());
                    }

                    // Rebuilt on every pass over the same shared arrays, so the object from the
                    // final entry is the one returned.
                    tbd = new TiledBitmapDrawable(bitmaps, progDiv, tiledFlag, rect);
                } else if (info == 4) {
                    Rect rect = new Rect();

                    byte[] tmpbytes = new byte[len];
                    in.read(tmpbytes);
                    bais = null;

                    try {
                        bais = new ByteArrayInputStream(tmpbytes);
                        bitmaps[z] = BitmapFactory.decodeStream(bais, rect, null);
                        setBitmapDensity(bitmaps[z], sourceDensity);
                    } catch (Throwable e) {
                        bitmaps[z] = placeholderBitmap;
                    } finally {
                        if (bais != null) {
                            try {
                                bais.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    scaledPadding = new Rect();

                    // Padding is scaled to the screen size: below 153600 pixels it shrinks to 3/4,
                    // above that it grows to 3/2, and at exactly 153600 it stays as decoded. For
                    // example, a left padding of 8 becomes 6 on 320x240 (76800 pixels) and 12 on
                    // 800x480 (384000 pixels).
                    if (screenPixels < 153600) {
                        scaledPadding = new Rect(rect.left * 3 / 4, rect.top * 3 / 4, rect.right * 3 / 4, rect.bottom * 3 / 4);
                    }

                    if (screenPixels > 153600) {
                        scaledPadding = new Rect(rect.left * 3 / 2, rect.top * 3 / 2, rect.right * 3 / 2, rect.bottom * 3 / 2);
                    } else if (screenPixels == 153600) {
                        scaledPadding = rect;
                    }

                    // A bitmap with no nine-patch chunk cannot become a NinePatchDrawable, so the
                    // drawable of resource 10169 is returned instead.
                    if (bitmaps[z] != null && bitmaps[z].getNinePatchChunk() != null) {
                        npdrawable = new NinePatchDrawable(bitmaps[z], bitmaps[z]
                            .getNinePatchChunk(), scaledPadding, null);
                        drawable = npdrawable;
                        tbd = new TiledBitmapDrawable(drawable);
                    } else {
                        return getDrawable2(10169);
                    }
                }
            } catch (IOException ignored) {}
        }

        try {
            in.close();
        } catch (IOException e) {
            // do nothing
        }

        // The drawable is set to the device density so it draws at the scale the target screen
        // expects.
        tbd.setDensity(targetDensity);
        return tbd;
    }

    /**
     * Decodes a raw image blob, letting BitmapFactory scale it and fill rect with any nine-patch
     * padding. If getBitmap has already cached this id, that bitmap is used instead and rect stays
     * empty. The result becomes a plain BitmapDrawable or a density-adjusted nine-patch.
     */
    private Drawable decodeBitmapDrawable(byte[] data, int resId) {
        Bitmap bitmap;
        Rect rect = null;
        Drawable drawable = null;

        rect = new Rect();
        InputStream is = null;

        if (bitmapCache.get(resId) == null) {
            try {
                is = new ByteArrayInputStream(data);
                BitmapFactory.Options options = BitmapUtil.createDecodeOptions();
                // When the densities differ, the decoder scales the bitmap; a 90-pixel-wide image
                // at 240 dpi decodes 60 pixels wide on a 160 dpi screen.
                options.inDensity = sourceDensity;
                options.inTargetDensity = targetDensity;
                bitmap = BitmapFactory.decodeStream(is, rect, options);
                setBitmapDensity(bitmap, targetDensity);
            } catch (Throwable t) {
                bitmap = placeholderBitmap;
            } finally {
                com.google.android.gcm.AppUtils.closeQuietly(is);
            }
        } else {
            bitmap = getBitmap(resId);
        }

        if (bitmap == null) {
            // A null decode falls back to the drawable of resource 10169.
            drawable = getDrawable2(10169);
        } else if (bitmap.getNinePatchChunk() == null) {
            drawable = new BitmapDrawable(bitmap);
        } else {
            drawable = createNinePatch(bitmap, bitmap.getNinePatchChunk(), rect);
            setTargetDensity(drawable);
        }

        return drawable;
    }

    /**
     * Prefers the constructor that takes Resources, reached by reflection, so the nine-patch picks
     * up the context's density. Any failure sets reflectionFailed, and from then on this method
     * and every other reflective helper use only the plain path.
     */
    private NinePatchDrawable createNinePatch(Bitmap srcBitmap, byte[] padding, Rect rect) {
        NinePatchDrawable ninePatch = null;

        if (reflectionFailed) {
            ninePatch = new NinePatchDrawable(srcBitmap, padding, rect, null);
        } else {
            try {
                if (ninePatchConstructor == null) {
                    ninePatchConstructor = NinePatchDrawable.class.getConstructor(
                        Resources.class, Bitmap.class, byte[].class, Rect.class, String.class);
                }

                // This needs init to have set context.
                ninePatch = (NinePatchDrawable) ninePatchConstructor.newInstance(
                    context.getResources(), srcBitmap, padding, rect, null);
            } catch (Exception e) {
                reflectionFailed = true;
                ninePatch = new NinePatchDrawable(srcBitmap, padding, rect, null);
            }
        }

        return ninePatch;
    }

    /**
     * Reflective Bitmap.setDensity. A null bitmap or an earlier reflection failure makes this a
     * no-op, and a failure here disables all later reflective calls.
     */
    private void setBitmapDensity(Bitmap bitmap, int density) {
        if (reflectionFailed || bitmap == null) {
            return;
        }

        try {
            if (bitmapSetDensity == null) {
                bitmapSetDensity = Bitmap.class.getMethod("setDensity", int.class);
            }

            bitmapSetDensity.invoke(bitmap, density);
        } catch (Exception e) {
            reflectionFailed = true;
        }
    }

    /**
     * A null constant state, which some drawables return, is simply not cached.
     */
    private void cacheConstantState(Drawable.ConstantState cs, int id) {
        if (cs != null) {
            SoftReference<Drawable.ConstantState> ssdref = new SoftReference<Drawable.ConstantState>(cs);
            drawableCache.put(id, ssdref);
        }
    }

    /**
     * Applies or clears the shared darkening filter according to nightFilterOn; a null drawable is
     * ignored.
     */
    public static void applyNightFilter(Drawable drawable) {
        boolean l = ThemeResourceManager.isNightFilterOn();

        if (drawable != null) {
            if (l) {
                drawable.setColorFilter(nightColorFilter);
            } else {
                drawable.setColorFilter(null);
            }
        }
    }

    public static void setNightMode(boolean v) {
        nightMode = v;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    /**
     * Clears the bitmap cache, then loads the theme at afile. On success it sets the night filter
     * when i is 1, switches TabManager2 logging to match, and calls onThemeChanged on every live
     * observer. It returns false if loading fails or any of these steps throws.
     */
    private boolean applyTheme(int i, String afile) {
        bitmapCache.clear();
        boolean l = loadThemeData(afile);

        try {
            if (l) {
                nightFilterOn = 1 == i;
                TabManager2.getInstance();
                TabManager2.setLoggingEnabled(nightFilterOn);
                // Cleared references are gathered here and removed after the loop, so the indices
                // stay stable while iterating.
                Collection collection = new ArrayList();

                for (int z = 0; z < observers.size(); ++z) {
                    WeakReference weakref = (WeakReference) observers.get(z);

                    if (weakref != null) {
                        ThemeAware themeAware = (ThemeAware) weakref.get();

                        if (themeAware != null) {
                            themeAware.onThemeChanged();
                        } else {
                            collection.add(weakref);
                        }
                    }
                }

                observers.removeAll(collection);
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Reads an int count, then for each array an int length and that many modified-UTF strings;
     * interning lets repeated strings share one instance.
     */
    private static String[][] readStringArrays(DataInputStream dis) throws IOException {
        int s = dis.readInt();
        String[][] aStringArray = new String[s][];

        for (int z = 0; z < s; ++z) {
            int l1 = dis.readInt();
            aStringArray[z] = new String[l1];

            for (int i1 = 0; i1 < l1; ++i1) {
                aStringArray[z][i1] = dis.readUTF().intern();
            }
        }

        return aStringArray;
    }

    public static ThemeResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The blob holds 28 big-endian ints: 0 is the shape, 1 the corner radius, 2 to 5 the
     * per-corner radii, 6 the angle, 7 and 8 the centre, 10 and 12 the colours, 11 the gradient
     * radius, 13 the type, 14 the use-level flag, 19 and 20 the size, and 24 to 27 the stroke. For
     * example, the bytes 00 00 00 5A at offset 24 give an angle of 90, which selects BOTTOM_TOP.
     */
    private static Drawable createGradientDrawable(byte[] data) {
        int[] rawValues = new int[28];
        float[] radii = new float[8];
        GradientDrawable drawable = null;

        for (int z = 0; z < 28; z++) {
            rawValues[z] = (data[z * 4] & 0xFF) << 24
                | (data[(z * 4) + 1] & 0xFF) << 16
                | (data[(z * 4) + 2] & 0xFF) << 8
                | (data[(z * 4) + 3]) & 0xFF;
        }

        // Index 12 supplies the start colour and index 10 the end colour.
        int[] colorArray = new int[]{rawValues[12], rawValues[10]};
        // The angle in degrees maps to an orientation in 45-degree steps; 0 and 360 both give
        // LEFT_RIGHT.
        switch (rawValues[6]) {
            case 0:
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
                break;
            case 45:
                drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colorArray);
                break;
            case 90:
                drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorArray);
                break;
            case 135:
                drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colorArray);
                break;
            case 180:
                drawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colorArray);
                break;
            case 225:
                drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colorArray);
                break;
            case 270:
                drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
                break;
            case 315:
                drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colorArray);
                break;
            case 360:
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
                break;
            default:
                break;
        }

        drawable.setShape(rawValues[0]);
        drawable.setCornerRadius(rawValues[1]);

        // Each corner's radius is written twice, as the x and y radius, in the order
        // setCornerRadii expects.
        for (int z = 0; z < 4; z++) {
            radii[z * 2] = rawValues[z + 2];
            radii[(z * 2) + 1] = rawValues[z + 2];
        }

        // Per-corner radii replace the uniform radius only when at least one is non-zero.
        if (rawValues[2] != 0 || rawValues[3] != 0 || rawValues[4] != 0 || rawValues[5] != 0) {
            drawable.setCornerRadii(radii);
        }

        drawable.setGradientCenter(rawValues[7], rawValues[8]);
        drawable.setGradientRadius(rawValues[11]);
        drawable.setGradientType(rawValues[13]);

        // Values other than 0 or 1 leave the use-level setting at its default.
        if (rawValues[14] == 1) {
            drawable.setUseLevel(true);
        } else if (rawValues[14] == 0) {
            drawable.setUseLevel(false);
        }

        drawable.setSize(rawValues[19], rawValues[20]);
        // Stroke width, colour, dash width and dash gap; the last two widen from int to float.
        drawable.setStroke(rawValues[24], rawValues[25], rawValues[26], rawValues[27]);
        return drawable;
    }

    /**
     * Reflective setTargetDensity using the stored DisplayMetrics. Nine-patches use the
     * NinePatchDrawable method and every other drawable takes the BitmapDrawable path. Any failure
     * sets reflectionFailed.
     */
    private void setTargetDensity(Drawable drawable) {
        if (reflectionFailed) {
            return;
        }

        if (drawable instanceof NinePatchDrawable) {
            try {
                if (ninePatchSetTargetDensity == null) {
                    ninePatchSetTargetDensity = NinePatchDrawable.class.getMethod("setTargetDensity", DisplayMetrics.class);
                }

                ninePatchSetTargetDensity.invoke(drawable, displayMetrics);
            } catch (Exception e) {
                reflectionFailed = true;
            }
        } else {
            try {
                if (bitmapDrawableSetTargetDensity == null) {
                    bitmapDrawableSetTargetDensity = BitmapDrawable.class.getMethod("setTargetDensity", DisplayMetrics.class);
                }

                bitmapDrawableSetTargetDensity.invoke(drawable, displayMetrics);
            } catch (Exception e) {
                reflectionFailed = true;
            }
        }
    }

    /**
     * Validates a downloaded theme without loading it: it appends ".uct" when missing and looks in
     * themeDir. It returns true only when the file exists, ends with its own length and carries
     * the expected version string. Incomplete or mismatching files are deleted, so a later
     * download starts fresh.
     */
    public static boolean loadTheme(String themeName) {
        boolean result = false;

        if (!StringUtils.isEmpty(themeName)) {
            if (!themeName.toLowerCase().endsWith(".uct")) {
                themeName += ".uct";
            }

            String themePath = themeDir + themeName;

            if (FileUtils.fileExists(themePath)) {
                if (!isFileComplete(themePath)) {
                    FileUtils.deleteFile(themePath);
                } else {
                    result = isThemeFileValid(themePath);

                    if (!result) {
                        FileUtils.deleteFile(themePath);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads an int count followed by that many interned modified-UTF strings.
     */
    private static String[] readStrings(DataInputStream dis) throws IOException {
        int numStrings = dis.readInt();
        String[] strings = new String[numStrings];

        for (int z = 0; z < numStrings; z++) {
            strings[z] = dis.readUTF().intern();
        }

        return strings;
    }

    /**
     * Blob layout: bytes 0 to 2 are copied but not used for states, byte 3 is the entry count, and
     * each 11-byte entry starting at offset 4 holds a big-endian reference followed by seven state
     * flags. A reference below 10000 is a colour index; 10000 and above is a resource id; a
     * negative one yields a null drawable. For example, the reference 00 00 27 10 (10000) with
     * flags 1,0,0,0,0,0,0 adds the drawable of index 0 for the pressed state.
     */
    private Drawable createStateListDrawable(byte[] data) {
        // The flag positions follow this order, so flag index 0 is pressed and flag index 6 is
        // window-focused.
        int[][] constants = new int[][]{
            new int[]{android.R.attr.state_pressed},
            new int[]{android.R.attr.state_focused},
            new int[]{android.R.attr.state_selected},
            new int[]{android.R.attr.state_checkable},
            new int[]{android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled},
            new int[]{android.R.attr.state_window_focused},
        };
        StateListDrawable drawable = new StateListDrawable();
        byte[] bytes = new byte[3];

        for (int z = 0; z < 3; z++) {
            bytes[z] = data[z];
        }

        int[] ints = new int[data[3]];
        byte[][] states = new byte[data[3]][7];

        for (int z = 0; z < ints.length; z++) {
            ints[z] = (data[(z * 11) + 4] & 0xFF) << 24
                | (data[(z * 11) + 5] & 0xFF) << 16
                | (data[(z * 11) + 6] & 0xFF) << 8
                | data[(z * 11) + 7] & 0xFF;

            Drawable dr = null;

            if ((ints[z] >= 0) && (ints[z] < 10000)) {
                dr = new ColorDrawable(getColor(ints[z]));
            } else if (ints[z] >= 10000) {
                dr = getDrawable2(ints[z]);
            }

            for (int z2 = 0; z2 < 7; z2++) {
                states[z][z2] = data[(z * 11) + 8 + z2];
            }

            boolean hasStates = false;

            // Each set flag adds a separate single-state entry, so an entry with several flags
            // matches any one of those states.
            for (int z2 = 0; z2 < states[z].length; z2++) {
                if (states[z][z2] == 1) {
                    drawable.addState(constants[z2], dr);
                    hasStates = true;
                }
            }

            // An entry with no flags gets an empty state set, which matches every state;
            // StateListDrawable picks the first match, so entry order decides priority.
            if (!hasStates) {
                drawable.addState(new int[0], dr);
            }
        }

        return drawable;
    }

    public static String getNightThemePath() {
        return themeDir + "night.uct";
    }

    /**
     * Reads an int count and accepts only exactly 458 colours; any other count or an IOException
     * leaves colorTable null. The finally block closes dis, and with it the theme stream, whatever
     * the outcome.
     */
    private static boolean readColorTable(DataInputStream dis) {
        colorTable = null;

        try {
            int numColors = dis.readInt();

            // the theme format stores exactly 458 colours
            if (numColors == 458) {
                if (numColors != 0) {
                    colorTable = new int[numColors];

                    int a = 0;
                    for (int z = 0; z < numColors; z++) {
                        a = dis.readInt();
                        colorTable[z] = a;
                    }
                }

                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            colorTable = null;
            return false;
        } finally {
            try {
                dis.close();
            } catch (IOException ignored) {}
        }

    }

    /**
     * Clears the drawable cache, opens the theme, and reads an int followed by the version string.
     * Only the expected version proceeds: it skips the descriptive fields and an extra byte blob,
     * reads the 17 header ints, and then the colour table. On success, loadResourceIndex reopens
     * the same source for the resource table.
     */
    private boolean loadThemeData(String path) {
        InputStream is = null;
        DataInputStream dis = null;
        boolean success;

        if (drawableCache != null) {
            drawableCache.clear();
        }

        drawableCache = new Hashtable<Integer, SoftReference<Drawable.ConstantState>>();

        try {
            if ((path != null) && (path.startsWith("/"))) { // the downloaded skin (data dir), else a bundled asset
                is = new FileInputStream(path);
            } else {
                // A relative path is opened from assets, which needs the Context set by init.
                assets = context.getAssets();
                is = assets.open(path);
            }

            dis = new DataInputStream(is);

            dis.readInt();
            String version = dis.readUTF();

            if (version.equals("8.0.0.75.11")) {
                // skip the descriptive header fields
                dis.readInt();
                dis.readUTF();
                int len = dis.readInt();

                for (int z = 0; z < len; z++) {
                    dis.readUTF();
                }

                dis.readUTF();
                byte[] extradata = new byte[dis.readInt()];
                // The extra bytes are read only to advance the stream; their contents are not
                // used.
                dis.read(extradata);

                for (int z = 0; z < 17; z++) {
                    headerInts[z] = dis.readInt();
                }

                success = readColorTable(dis);
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {}
            }
        }

        if (success) {
            // The resource table is read only after the header and colours succeed, because it
            // needs headerInts[1] for its offset.
            success = loadResourceIndex(path);
        }

        return success;
    }

    public static boolean isNightFilterOn() {
        return nightFilterOn;
    }

    /**
     * Reopens the theme, skips headerInts[1] bytes, and requires exactly 426 entries, each a type
     * byte, an int size and that many bytes. Types 0 to 4 go into the bitmap, gradient,
     * state-list, nine-patch and raw-drawable arrays; any other type leaves every slot for that
     * index null. It returns true only when all entries are read.
     */
    private boolean loadResourceIndex(String path) {
        InputStream is = null;
        DataInputStream dis = null;
        boolean result = false;
        int offset = 0;
        sourceDensity = 240;
        resourceOffsets = null;

        try {
            if ((path != null) && (path.startsWith("/"))) { // the downloaded skin (data dir), else a bundled asset
                is = new FileInputStream(path);
            } else {
                assets = context.getAssets();
                is = assets.open(path);
            }

            dis = new DataInputStream(is);
            offset = headerInts[1];
            dis.skip(offset);
            int z = dis.readInt();

            if (z == 426) {
                if (z != 0) {
                    byte type = dis.readByte();
                    int dataSize = dis.readInt();

                    // A negative first size leaves the tables unallocated, and the method returns
                    // false.
                    if (dataSize >= 0) {
                        resourceOffsets = new int[z];
                        bitmapData = new byte[z][];
                        rawDrawableData = new byte[z][];
                        gradientData = new byte[z][];
                        stateListData = new byte[z][];
                        ninePatchData = new byte[z][];

                        switch (type) {
                            case 0:
                                bitmapData[0] = new byte[dataSize];
                                dis.read(bitmapData[0]);
                                break;
                            case 1:
                                gradientData[0] = new byte[dataSize];
                                dis.read(gradientData[0]);
                                break;
                            case 3:
                                ninePatchData[0] = new byte[dataSize];
                                dis.read(ninePatchData[0]);
                                break;
                            case 2:
                                stateListData[0] = new byte[dataSize];
                                dis.read(stateListData[0]);
                                break;
                            case 4:
                                rawDrawableData[0] = new byte[dataSize];
                                dis.read(rawDrawableData[0]);
                                break;
                            default:
                                break;
                        }

                        // Positions count from the start of the entry count, so entry 0's type
                        // byte sits 4 bytes later.
                        resourceOffsets[0] = offset + 4;
                        offset += 4;
                        byte a = 0;
                        int b = 0;

                        for (int i = 1; i < z; i++) {
                            // Each following entry starts 4 + 1 + size bytes after the previous
                            // one. With headerInts[1] of 100 and a first size of 50, entry 0 sits
                            // at 104 and entry 1 at 159.
                            offset += 4;
                            offset = offset + 1 + dataSize;
                            resourceOffsets[i] = offset;

                            a = dis.readByte();
                            b = dis.readInt();
                            dataSize = b;

                            switch (a) {
                                case 0:
                                    bitmapData[i] = new byte[b];
                                    dis.read(bitmapData[i]);
                                    break;
                                case 1:
                                    gradientData[i] = new byte[b];
                                    dis.read(gradientData[i]);
                                    break;
                                case 3: {

                                    ninePatchData[i] = new byte[b];
                                    dis.read(ninePatchData[i]);
                                    break;
                                }
                                case 2:
                                    stateListData[i] = new byte[b];
                                    dis.read(stateListData[i]);
                                    break;
                                case 4:
                                    rawDrawableData[i] = new byte[b];
                                    dis.read(rawDrawableData[i]);
                                    break;
                                default:
                                    break;
                            }
                        }

                        result = true;
                        return result;
                    }

                }
            }
        } catch (Throwable t) {
            // Any failure, including reading past the end, clears every table, so getDrawable2
            // then finds no theme data and returns null.
            resourceOffsets = null;
            bitmapData = null;
            rawDrawableData = null;
            gradientData = null;
            stateListData = null;
            ninePatchData = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (dis != null) {
                    dis.close();
                }
            } catch (IOException ignored) {}
        }

        return result;
    }

    /**
     * Reads the leading int and the version string; only an exact version match returns true, and
     * any exception returns false.
     */
    private static boolean isThemeFileValid(String path) {
        FileInputStream fis = null;
        boolean result = false;
        DataInputStream dis = null;

        try {
            fis = new FileInputStream(path);
            dis = new DataInputStream(fis);

            dis.readInt();
            String version = dis.readUTF();
            return version.equals("8.0.0.75.11");
        } catch (Exception e) {
        } finally {
            StringUtils.closeQuietly(dis);
            StringUtils.closeQuietly(fis);
        }

        return result;
    }

    // a complete theme file ends with its own length as a long
    private static boolean isFileComplete(String path) {
        // A file shorter than 8 bytes makes the seek position negative, which throws, so it counts
        // as incomplete; a 2048-byte file must end with the long 2048.
        boolean result = false;
        File file = null;
        RandomAccessFile raf = null;

        try {
            file = new File(path);
            long size = file.length();
            raf = new RandomAccessFile(path, "r");
            raf.seek(size - 8);
            long storedSize = raf.readLong();

            if (size == storedSize) {
                result = true;
            }
        } catch (Exception e) {
            // nothing.
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    // nothing.
                }
            }
        }

        return result;
    }

    public static int getColor(int index) {
        // Without a loaded table every colour is opaque gray; otherwise index goes directly into
        // the 458-entry table.
        return colorTable == null ? 0xFF888888 : colorTable[index];
    }

    /**
     * Tries the platform resource first. An exception returns the theme bitmap for the same id,
     * and an OutOfMemoryError is swallowed, so a null result also falls back to getBitmap.
     */
    public final Bitmap decodeResource(Resources _r, int id, BitmapFactory.Options opts) {
        Bitmap b;
        int i = id;

        b = null;

        try {
            b = BitmapFactory.decodeResource(_r, id, opts);
        } catch (Exception e) {
            return getBitmap(i);
        } catch (OutOfMemoryError oome) {
        }

        if (b == null) {
            b = getBitmap(i);
        }

        return b;
    }

    public final String getString(int id) {
        // An id of -1, a missing table or an out-of-range id all give the empty string.
        return id == -1 ? "" : (strings != null ? (id >= 0 && id < strings.length ? strings[id] : "") : "");
    }

    public final void addObserver(ThemeAware observer) {
        observers.add(new WeakReference<ThemeAware>(observer));
    }

    /**
     * Reads densityDpi by reflection, keeping 160 and setting reflectionFailed if that fails. It
     * then stores the display metrics and screen area. The context must be an Activity, because
     * the cast is needed to reach the window manager.
     */
    public final void init(Context context) {
        this.context = context;
        int density = DisplayMetrics.DENSITY_DEFAULT;
        try {
            Field density_field = DisplayMetrics.class.getField("densityDpi");
            density = density_field.getInt(context.getResources().getDisplayMetrics());
        } catch(Exception e) {
            reflectionFailed = true;
        }

        targetDensity = density;
        displayMetrics = this.context.getApplicationContext().getResources().getDisplayMetrics();
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        int dispWidth = display.getWidth();
        int dispHeight = display.getHeight();
        screenPixels = dispWidth * dispHeight;
        landscape = dispWidth > dispHeight;
        landscape = this.landscape;
    }

    /**
     * Loads the string tables only once; once either table is set, later calls return at once. The
     * asset header has two UTF strings, a section-count byte, two skipped bytes and two more UTF
     * strings. A type-0 section holds an int, then the strings, then the string arrays. Any
     * exception is swallowed, leaving the tables as they were.
     */
    public final void loadResourceTable(String s) {
        if (strings != null || stringArrays != null) {
            return;
        }

        String assetPath = "uc/" + s + "/" + s + ".arsc";
        InputStream is = null;
        DataInputStream dis = null;
        AssetManager amgr = null;

        try {
            try {
                amgr = com.google.android.gcm.AppUtils.appContext.getAssets();
                is = amgr.open(assetPath);
                dis = new DataInputStream(is);

                dis.readUTF();
                dis.readUTF();

                byte b = dis.readByte();

                dis.readByte();
                dis.readByte();
                dis.readUTF();
                dis.readUTF();

                for (int i = 0; i < b; i++) {
                    byte typeId = dis.readByte();

                    switch (typeId) {
                        case 0:
                            dis.readInt();
                            strings = readStrings(dis);
                            stringArrays = readStringArrays(dis);
                            break;
                    }
                }
                return;
            } catch (Exception e) {
            }

            return;
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(is);
            com.google.android.gcm.AppUtils.closeQuietly(dis);
        }
    }

    /**
     * Walks from the end and removes the first entry that is cleared or refers to observer, then
     * stops, so one call removes at most one entry.
     */
    public final void removeObserver(ThemeAware observer) {
        for (int z = observers.size() - 1; z >= 0; z--) {
            WeakReference ref = (WeakReference) observers.get(z);

            if (ref != null) {
                ThemeAware ta = (ThemeAware) ref.get();

                if (ta == null || observer == ta) {
                    observers.remove(z);
                    return;
                }
            }
        }
    }

    public final String[] getStringArray(int id) {
        // Returns null before loadResourceTable succeeds; id must be within range.
        return stringArrays != null ? stringArrays[id] : null;
    }

    /**
     * Returns the still-encoded bitmap bytes for an id of 10000 or more, or null when the slot is
     * out of range or holds another type.
     */
    public final byte[] getBytes(int id) {
        int i = id - 10000;
        return i >= 0 && i < bitmapData.length ? bitmapData[i] : null;
    }

    /**
     * Decodes the bitmap blob at id minus 10000 and scales it by targetDensity over sourceDensity,
     * with each side at least 1 pixel. For example, a 90x60 image at source 240 becomes 120x80 on
     * a 320 dpi screen and 60x40 on a 160 dpi screen. The result, or the placeholder on failure,
     * is cached under the full id.
     */
    public final Bitmap getBitmap(int id) {
        int i = id - 10000;
        Bitmap cachedResult = bitmapCache.get(id);

        if (cachedResult == null) {
            try {
                BitmapFactory.Options options = BitmapUtil.createDecodeOptions();
                Bitmap tempBitmap = BitmapFactory.decodeByteArray(bitmapData[i], 0,
                    bitmapData[i].length, options);

                if (sourceDensity != targetDensity) {
                    float ratio = (1.0f * tempBitmap.getWidth() * targetDensity) / sourceDensity;
                    int newWidth = Math.max(1, Math.round(ratio));

                    ratio = (1.0f * tempBitmap.getHeight() * targetDensity) / sourceDensity;
                    int newHeight = Math.max(1, Math.round(ratio));

                    cachedResult = Bitmap.createScaledBitmap(tempBitmap, newWidth, newHeight, true);

                    // createScaledBitmap can return its input when the size is unchanged, so the
                    // source is recycled only when a distinct copy was made.
                    if (tempBitmap != cachedResult) {
                        tempBitmap.recycle();
                    }
                } else {
                    cachedResult = tempBitmap;
                }

                setBitmapDensity(cachedResult, targetDensity);
            } catch (Throwable e) {
                cachedResult = placeholderBitmap;
            }

            bitmapCache.put(id, cachedResult);
        }

        return cachedResult;
    }

    public final Drawable loadDrawable(int id) {
        return getDrawable2(id);
    }

    /**
     * Resolves an id of 10000 or more by first trying a cached constant state, reused only when
     * the slot holds bitmap, gradient or nine-patch data. Otherwise it builds the drawable from
     * whichever typed blob is present. State lists and raw drawables are never cached and are
     * rebuilt on every call, so nested references inside a state list resolve afresh each time.
     */
    public final Drawable getDrawable2(int id) {
        Drawable drawable = null;
        boolean constantStateMatched = false;
        int i = id - 10000;

        if (drawableCache == null) {
            drawableCache = new Hashtable<Integer, SoftReference<Drawable.ConstantState>>();
        } else {
            SoftReference<Drawable.ConstantState> cachedCS = drawableCache.get(i);

            if (cachedCS != null) {
                if ((bitmapData != null) && (bitmapData[i] != null)) {
                    Drawable.ConstantState csBitmap = cachedCS.get();

                    if (csBitmap != null) {
                        constantStateMatched = true;
                        drawable = csBitmap.newDrawable(context.getResources());
                    }
                }

                if (((gradientData != null) && (gradientData[i] != null))
                    || ((ninePatchData != null) && (ninePatchData[i] != null))) {
                    Drawable.ConstantState csGradient = cachedCS.get();

                    if (csGradient != null) {
                        constantStateMatched = true;
                        drawable = csGradient.newDrawable(context.getResources());
                    }
                }
            }
        }

        int resourceId = id;

        // With no theme loaded, bitmapData is null and the method returns null.
        if (!constantStateMatched && (bitmapData != null)) {
            if (bitmapData[i] != null) {
                Bitmap bitmap = getBitmap(resourceId);

                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                    setTargetDensity(drawable);
                }

                cacheConstantState(drawable.getConstantState(), i);
            } else if (rawDrawableData[i] != null) {
                drawable = decodeBitmapDrawable(rawDrawableData[i], resourceId);
            } else if (ninePatchData[i] != null) {
                drawable = decodeBitmapDrawable(ninePatchData[i]);
                cacheConstantState(drawable.getConstantState(), i);
            } else if (stateListData[i] != null) {
                drawable = createStateListDrawable(stateListData[i]);
            } else if (gradientData[i] != null) {
                drawable = createGradientDrawable(gradientData[i]);
                cacheConstantState(drawable.getConstantState(), i);
            }
        }

        return drawable;
    }

    /**
     * Loads a platform drawable; any failure returns an empty BitmapDrawable instead of null.
     */
    public final Drawable getSystemDrawable(int id) {
        Drawable drawable = null;

        try {
            drawable = context.getResources().getDrawable(id);
        } catch (Throwable e) {
            // fallback
            drawable = new BitmapDrawable();
        }

        return drawable;
    }

    public final int getDimensionPixelSize2(int id) {
        // Returns 0 before init has set a context.
        return context == null || context.getResources() == null ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public final float getDimension2(int id) {
        return context == null || context.getResources() == null ? 0.0F : context.getResources().getDimension(id);
    }

    /**
     * Theme 1 loads the downloaded night theme. If that fails, the file is deleted and the bundled
     * default theme asset is loaded, with the result false. Any other value loads the default and
     * returns true, whether or not that load succeeds, and the night setting in AppConfig is
     * turned off whenever night mode is not kept.
     */
    public final boolean switchTheme(int theme) {
        boolean result = true;

        if (theme == 1) {
            if (applyTheme(theme, getNightThemePath())) {
                AppConfig.getInstance().setNightThemeEnabled(true);
                return true;
            } else {
                FileUtils.deleteFile(getNightThemePath());
                result = false;
            }
        }

        AppConfig.getInstance().setNightThemeEnabled(false);
        applyTheme(0, "theme/UCSkin.uct");
        return result;
    }
}
