/*
 * Keeps card images as files in a cache directory, each named by the md5 of its URL, and keeps a
 * list of those names ordered from least to most recently used. loadImage has three paths. A key
 * starting with "ext_img_" is decoded from settings on another thread. Otherwise a file already on
 * disk is returned straight away. Failing both, a gzip download is enqueued with a listener and a
 * BitmapDecoder that get the hashed name and the cache directory. finishDownload saves the list,
 * the constructor restores it, and trimCache keeps the newest 200.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.uc.platform.DeviceInfo;

import java.io.File;
import java.util.ArrayList;

public final class ImageCache2 {
    private static volatile ImageCache2 instance = null;

    static {
        new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/AppDownloads/hpimage.log");
    }

    /**
     * The path ends in a slash. decodeBitmap adds another '/', while trimCache appends the name
     * directly.
     */
    private static String getCacheDir() {
        return DeviceInfo.getInstance().getDataDir() + "/nav_cards_img/";
    }


    /**
     * Index 0 holds the oldest name and the end the newest, so trimming removes from the front.
     * The list object also serves as the lock for every change made outside the constructor.
     */
    ArrayList cachedImages = new ArrayList();
    /**
     * Hashes the URL with md5 and decodes the file of that name. On success the name moves to the
     * end of the list, so it is the last to be trimmed. A null or empty URL, a missing file or a
     * failed decode gives null.
     */
    private Bitmap loadCached(String url, int requiredBitsPerPixel) {
        Bitmap bitmap;
        String encodedUrl;
        bitmap = null;

        if (url == null || url.length() <= 0) {
            encodedUrl = null;
        } else {
            encodedUrl = com.google.android.gcm.AppUtils.md5(url);
        }

        if (encodedUrl != null) {
            bitmap = decodeBitmap(encodedUrl, requiredBitsPerPixel);
            if (bitmap != null) {
                synchronized (cachedImages) {
                    // Removing and then adding moves an existing name to the end, and appends a
                    // name that was not listed.
                    cachedImages.remove(encodedUrl);
                    cachedImages.add(encodedUrl);
                }
            }
        }

        return bitmap;
    }

    /**
     * The density code chooses the preferred pixel format: 1 gives ARGB_8888, 2 gives RGB_565, 3
     * gives ARGB_4444 and any other value gives ARGB_8888. Exceptions from decoding are swallowed,
     * so a bad file simply yields null.
     */
    private static Bitmap decodeBitmap(String encodedUrl, int density) {
        if (encodedUrl == null || encodedUrl.length() == 0) {
            return null;
        }

        File imageFile = new File(getCacheDir() + '/' + encodedUrl);
        Bitmap bitmap = null;
        if (imageFile.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            switch (density) {
                case 1:
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    break;
                case 2:
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    break;
                case 3:
                    opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    break;
                default:
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    break;
            }

            try {
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

    public static void warmUp() {
    }

    /**
     * Builds a SetPriorityTask for the scheduler and this URL and posts it to thread 1, so it runs
     * there rather than on the caller's thread.
     */
    public static void downloadImage(int priority, String url) {
        DownloadScheduler scheduler = DownloadScheduler.getInstance();
        SetPriorityTask t = new SetPriorityTask(scheduler, url, priority);
        ThreadDispatcher.postToThread(1, t);
    }

    /**
     * Sorts a value into one stat bucket by upper bounds that exclude the bound itself. For
     * example, 4500 reports "_imgdl5k", and 20000 reports "_imgdl20kp" because 20000 is not below
     * 20000.
     */
    static void recordSize(long value) {
        if (value < 1000L) {
            reportEvent("_imgdl1k");
        } else if (value < 5000L) {
            reportEvent("_imgdl5k");
        } else if (value < 12000L) {
            reportEvent("_imgdl12k");
        } else if (value < 20000L) {
            reportEvent("_imgdl20k");
        } else {
            reportEvent("_imgdl20kp");
        }
    }

    static void reportEvent(String event) {
        StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("image").incrementCounter(event));
    }

    /**
     * Moves the name to the end, then writes the whole list as a StringListBean under the same two
     * keys that restoreCache loads. The whole step holds the list lock, so the saved copy matches
     * the list at that moment.
     */
    static void finishDownload(ImageCache2 cache, String name) {
        synchronized (cache.cachedImages) {
            if (cache.cachedImages != null) {
                cache.cachedImages.remove(name);
                cache.cachedImages.add(name);
                StringListBean bean = new StringListBean();
                for (String cachedName : (ArrayList<String>) cache.cachedImages) {
                    StringBean entry = new StringBean();
                    entry.setString(cachedName);
                    bean.addString(entry);
                }
                DataServiceStore.createPlain().save("homepage_card_image", "homepage_card_table_image", bean);
            }
        }
    }

    static void reportFailure() {
        reportEvent("_imgdlfail");
    }

    /**
     * An empty name returns without ever calling the callback. A cache hit calls the callback on
     * the caller's thread, while an "ext_img_" key is delivered later through thread 2.
     */
    public final void loadImage(SettingsReader reader, String name, int density, BitmapCallback2 callback) {
        if (com.google.android.gcm.AppUtils.isEmpty(name)) {
            return;
        }
        if (name.startsWith("ext_img_")) {
            ThreadDispatcher.postToThread(0, new ImageLoadTask(reader, name, callback));
            return;
        }
        Bitmap cached = loadCached(name, density);
        if (cached != null) {
            reportEvent("_imgdlbuff");
            callback.onBitmapReady(cached, name);
            return;
        }
        // The same md5 name that loadCached looks up is passed on with the download, so a later
        // lookup can find the file.
        String encodedUrl = com.google.android.gcm.AppUtils.md5(name);
        ArrayList headers = new ArrayList();
        headers.add(new NameValue("Accept-Encoding", "gzip"));
        DownloadScheduler.getInstance().enqueue(2, 2, name, headers, new PicDownloadListener(this, encodedUrl, callback, name), null, new BitmapDecoder(getCacheDir(), encodedUrl));
    }

    public static ImageCache2 getInstance() {
        if (instance == null) {
            instance = new ImageCache2();
        }
        return instance;
    }

    /**
     * The persisted order is restored first. Files on disk that are missing from it are then
     * inserted at index 0, so they count as oldest and are trimmed first. The directory is created
     * when absent.
     */
    public ImageCache2() {
        restoreCache();
        File cacheDir = new File(getCacheDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        if (cacheDir.list() != null) {
            for (String name : cacheDir.list()) {
                if (!cachedImages.contains(name)) {
                    cachedImages.add(0, name);
                }
            }
        }

        StringBuilder sb = new StringBuilder("image pool has :").append(cachedImages.size());
        trimCache();
    }

    /**
     * Removes names from the front until 200 remain, deleting each file that exists. For example,
     * 230 names lose their 30 oldest entries.
     */
    private void trimCache() {
        int thresh = 200;
        if (cachedImages.size() > thresh) {
            synchronized (cachedImages) {
                while (cachedImages.size() - thresh > 0) {
                    String fileName = (String) cachedImages.remove(0);
                    File file = new File(getCacheDir() + fileName);
                    if (file.exists()) {
                        StringBuilder sb = new StringBuilder("delete cache image : ").append(file.getAbsolutePath());
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * If loading fails, the list stays empty and the constructor rebuilds it only from the files
     * on disk.
     */
    private void restoreCache() {
        DataServiceStore store = DataServiceStore.createPlain();
        StringListBean bean = new StringListBean();
        if (store.load("homepage_card_image", "homepage_card_table_image", bean)) {
            for (StringBean sb : (ArrayList<StringBean>) bean.getStrings()) {
                cachedImages.add(sb.getString());
            }
        }
    }
}
