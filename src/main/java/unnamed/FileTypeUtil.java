package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.platform.StorageInfo;
import com.uc.plugin.PluginUpdater;

import java.io.File;

/**
 * Maps file names and MIME types to numeric type codes, icons and categories, and opens or dials
 * them through Android intents.
 */
public final class FileTypeUtil
{

    /**
     * Indexed by the type code from getFileType, with 0 meaning unknown. This table and
     * extensionsByType must stay aligned row for row.
     */
    private static String mimeTypes[] = {
        "", "image/*", "audio/*", "video/*", "text/plain", "application/pdf", "application/vnd.android.package-archive", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", 
        "application/mshelp", "video/x-flv", "application/x-shockwave-flash", "text/vnd.sun.j2me.app-descriptor", "application/java-archive", "audio/*", "video/x-msvideo", "image/jpeg", "image/png", "image/gif", 
        "application/zip", "text/plain", "video/ucs", "application/x-bittorrent", "resource/uct", "resource/upp", "resource/uhtml", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.presentationml.presentation", 
        "image/bmp", "video/uvideo"
    };
    private static String videoMimeTypes[] = {
        "video/*", "video/x-ms-asf", "video/3gpp", "video/mpeg", "video/mp4", "video/x-msvideo", "application/vnd.rn-realmedia", "video/x-flv", "video/x-f4v"
    };
    private static String audioMimeTypes[] = {
        "audio/*", "audio/ogg", "audio/mp3", "audio/amr", "audio/acc", "audio/mpeg", "audio/x-ms-wma", "audio/x-mpeg", "audio/x-wav", "audio/x-ms-wmv", 
        "audio/x-pn-realaudio", "audio/x-mpegurl", "audio/mp4a-latm", "audio/pcm"
    };
    private static String documentMimeTypes[] = {
        "application/vnd.msword", "application/msword", "application/vnd.ms-excel", "application/ms-excel", "application/vnd.msexcel", "application/msexcel", "application/vnd.mspowerpoint", "application/mspowerpoint", "application/vnd.ms-powerpoint", "application/ms-powerpoint", 
        "application/pdf", "application/umd", "application/zip", "application/x-zip-compressed", "application/x-rar-compressed", "application/x-tar", "application/x-zip", "application/x-gzip", "text/plain"
    };
    private static String extensionGroups[][] = {
        new String[] {
            ".asf", ".3gp", ".3gpp", ".mpg", ".mpeg", ".avi", ".rm", ".rmvb", ".mp4", ".flv", 
            ".f4v"
        }, new String[] {
            ".doc", ".xlt", ".ppt", ".pdf", ".umd", ".rar", ".txt"
        }
    };
    /**
     * Row k lists the extensions for type code k. Row 0 stays empty. Lookup starts at row 1 and
     * the first match wins, so "gif" gives 1 rather than 19 and "avi" gives 3 rather than 16.
     */
    private static final String extensionsByType[][] = {
        new String[0], {
            "gif", "tif", "tiff", "cod", "fif"
        }, {
            "wma", "aif", "aiff", "mid", "midi", "mp2", "acc", "wav", "ram", "ra", 
            "stream", "rpm", "au", "snd", "es", "voi", "pcm", "ogg", "amr", "flac"
        }, {
            "wmv", "mpeg", "mpg", "mpe", "qt", "mov", "rm", "3gp", "mp4", "mkv", 
            "rmvb", "viv", "vivo", "movie", "avi"
        }, {
            "txt"
        }, {
            "pdf"
        }, {
            "apk"
        }, {
            "doc", "dot"
        }, {
            "xls", "xla"
        }, {
            "ppt", "pps", "pot", "ppz"
        }, {
            "chm", "hlp"
        }, {
            "flv"
        }, {
            "swf"
        }, {
            "jad"
        }, {
            "jar"
        }, {
            "mp3"
        }, {
            "avi"
        }, {
            "png"
        }, {
            "jpg", "jpeg", "jpe"
        }, {
            "gif"
        }, {
            "zip", "rar"
        }, {
            "htm", "html", "xhtml", "xhtm", "wml"
        }, {
            "ucs"
        }, {
            "torrent"
        }, {
            "uct"
        }, {
            "upp"
        }, {
            "uhtml"
        }, {
            "xlsx"
        }, {
            "docx"
        }, {
            "pptx"
        }, {
            "bmp", "wbmp"
        }, {
            "uvideo"
        }
    };
    /**
     * Both messages are read once, when the class loads.
     */
    private static String noAppMessage = ThemeResourceManager.getInstance().getString(0x202);
    private static String failedMessage;

    static
    {
        ThemeResourceManager.getInstance().getString(0x30d);
        failedMessage = ThemeResourceManager.getInstance().getString(0x215);
    }
    
    /**
     * Returns the type code for the text after the last dot, or 0 for null input, no dot or an
     * unknown extension.
     */
    public static int getFileType(String s)
    {        
        if(s == null)
            return 0;
        int j = s.lastIndexOf('.');
        if(j == -1)
            return 0;
        // the extension is cut to at most 7 characters and any query part is dropped
        int l = j + 8;
        // Example: "a.mp3?x=1" yields "mp3?x=1", and the cut at '?' leaves "mp3". A '?' at
        // position 0 is kept, because the test needs an index above 0.
        for(; l > s.length(); l--);
        String s2 = s.substring(j + 1, l);
        int i1 = s2.indexOf('?');
        if(i1 > 0)
        {
            s2 = s2.substring(0, i1);
        }
        String s1 = s2.toLowerCase();
        int k = 1;
        // Bound 32 is the row count of extensionsByType.
        while(k < 32)
        {
            String as[] = extensionsByType[k];
            int i = as.length;
            for(int j1 = 0; j1 < i; j1++)
            {
                if(s1.equals(as[j1]))
                {
                    return k;
                }
            }
            k++;
        }
        return 0;
    }

    public static int openFile(String s, int i)
    {
        // i must be a valid mimeTypes index, 0 to 31.
        return openFileWithMime(s, mimeTypes[i]);
    }

    /**
     * Returns -1 when there is no activity, -6 for a null path, 1 after handing type 25 to the
     * plugin installer, and 0 after the video path. Any other non-null type goes through
     * opentheFile, while null and types 3 and 31 take the video path.
     */
    public static int openFileWithMime(String s, String s1)
    {
        if(ActivityBrowser.getInstance() == null)
            return -1;
        if(s == null)
            return -6;
        if(s1 != null && s1.equals(mimeTypes[25]))
        {
            PluginUpdater.install(ActivityBrowser.getInstance(), s);
            return 1;
        }
        if(s1 != null && !s1.equals(mimeTypes[3]) && !s1.equals(mimeTypes[31]))
            return opentheFile(s, s1);
        StatCollector.recordStat("v16");
        s = Uri.decode(Uri.encode(s.startsWith("file://") ? s.substring(7) : s));
        com.google.android.gcm.a.b(s, s, s);
        return 0;
    }

    private static int opentheFile(String s, String s1)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        String s2 = s1;
        // A null or empty type falls back to the platform's extension lookup, which may itself
        // return null.
        if(s1 == null || s1.equals(mimeTypes[0]))
        {
            int i = s.lastIndexOf('.');
            if(i != -1)
            {
                String s3 = s.substring(i + 1).toLowerCase();
                s2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s3);
            }
        }
        Uri uri;
        if(s.startsWith(StorageInfo.getInstance().getMountPrefix()))
        {
            uri = Uri.parse("file://" + s);
        } else
        {
            uri = Uri.parse(s); 
        }
        // Types 26 and 21 are posted to the browser UI instead of an outside app; the first
        // returns 1, the second 0.
        if(mimeTypes[26].equals(s2))
        {
            if(BrowserController.getInstance() != null)
                BrowserController.postUiMessageSimple(StatKeys.OPEN_UHTML_FILE, (Object) uri.toString());
            return 1;
        }
        if(mimeTypes[21].equals(s2))
        {
            if(BrowserController.getInstance() != null)
                BrowserController.postUiMessageSimple(StatKeys.OPEN_TEXT_FILE, (Object) uri.toString());
            return 0;
        }
        // Inserts "mnt/" one character after the first occurrence of the mount prefix, e.g.
        // "/sdcard/a.txt" becomes "/mnt/sdcard/a.txt". If that file does not exist, the plain path
        // is used instead.
        StringBuilder stringbuilder = new StringBuilder(s);
        int i1 = stringbuilder.indexOf(StorageInfo.getInstance().getMountPrefix());
        if(i1 != -1)
            stringbuilder.insert(i1 + 1, "mnt/");
        String s4 = stringbuilder.toString();
        if(s4.startsWith("file://"))
            s4 = s4.substring(7);
        s4 = Uri.decode(s4);
        File file = new File(s4);
        if(!file.exists())
        {
            s4 = s.startsWith("file://") ? s.substring(7) : s;
            s4 = Uri.decode(Uri.encode(s4));
            file = new File(s4);
        }
        intent.setDataAndType(Uri.fromFile(file), s2);
        intent.setFlags(intent.getFlags() | 0x80000);
        // Returns -3 when no app handles the type and -4 for any other start failure; each shows a
        // short toast.
        try
        {
            ActivityBrowser.getInstance().startActivity(intent);
            return 0;
        }
        catch(ActivityNotFoundException _ex)
        {
            Toast.makeText(ActivityBrowser.getInstance(), noAppMessage, 0).show();
            return -3;
        }
        catch(Exception _ex)
        {
            Toast.makeText(ActivityBrowser.getInstance(), failedMessage, 0).show();
            return -4;
        }
    }

    /**
     * Returns the media store thumbnail path for a video id, or "" when there is none. The cursor
     * is always closed.
     */
    public static String getVideoThumbnailPath(Context context, int i)
    {
        String as[] = {
            "_data", "video_id"
        };
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, as, (new StringBuilder("video_id=")).append(i).toString(), null, null);
            if(cursor == null || !cursor.moveToFirst())
                return "";
            Object obj1 = cursor.getString(cursor.getColumnIndex("_data"));
            return ((String) (obj1));
        }
        finally
        {
            if(cursor != null)
                try
                {
                    cursor.close();
                }
                catch(Exception _ex) { }
        }
    }

    public static void dial(Context context, String s)
    {
        if(context == null || s == null)
            return;
        int i;
        try
        {
            String s1 = s.toLowerCase();
            i = s1.indexOf("wtai://wp/mc;");
            if(i != -1)
            {
                s = s.substring(i + 13);
            } else
            {
                int k = s1.indexOf("ext:tel/");
                if(k != -1)
                {
                    s = s.substring(k + 8);
                } else
                {
                    i = s1.indexOf("tel:");
                    if(i != -1)
                    {
                        i += 4;
                        s = s.substring(i);
                    }
                }
            }
            s = s.trim();
            i = s.length();
            if(i != 0)
            {
                Uri uri = Uri.parse("tel:" + s);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
        catch(Exception _ex) { }
    }

    public static boolean isVideoFile(String s)
    {
        int i = getFileType(s);
switch (i)
        {
        case 3: 
        case 11: 
        case 12: 
        case 31: 
        	return true;
        }
        return false;
    }

    public static boolean isAudioFile(String s)
    {
        int i = getFileType(s);
switch (i)
        {
        case 2: 
        case 15: 
            return true;
        }
        return false;
    }

    /**
     * Exact match on the lowercased MIME type: video gives 1, document 2, audio 3, anything else
     * 0. The loop bounds 9, 14 and 19 are the array lengths and must change with them.
     */
    public static int getMediaType(String s)
    {
        if(!StringUtils.isEmpty(s))
        {
            s = s.toLowerCase();
            int i = 0;
            do
            {
                if(i >= 9)
                    break;
                if(videoMimeTypes[i].equals(s))
                    return 1;
                i++;
            } while(true);
            int j = 0;
            do
            {
                if(j >= 14)
                    break;
                if(audioMimeTypes[j].equals(s))
                    return 3;
                j++;
            } while(true);
            for(int k = 0; k < 19; k++)
                if(documentMimeTypes[k].equals(s))
                    return 2;

        }
        return 0;
    }

    /**
     * The same category numbers as getMediaType, but taken from the file extension; empty input or
     * any other type gives 0.
     */
    public static int getMediaCategory(String s)
    {    int i = 0;
        if (!StringUtils.isEmpty(s))
        {
            s = s.toLowerCase();
        switch (getFileType(s))
        {

       case 3: 
       case 11: 
       case 12: 
       case 16: 
       case 31: 
            i = 1;
            break;
        case 2: 
        case 15: 
            i = 3;
            break;
        case 5: 
        case 4: 
        case 7: 
        case 8: 
        case 9: 
        case 10: 
        case 20: 
        case 27: 
        case 28: 
        case 29: 
            i = 2;
            break;
        }
    }
    return i;
            }
            
            
    /**
     * Extracts the extension the same way as getFileType. Returns the extensionGroups row holding
     * it, searching from row 1, or -1.
     */
    public static int getDocumentType(String s)
    {
        if(s == null)
            return -1;
        int j = s.lastIndexOf('.');
        int l;
        int i1;
        String as[];
        if(j == -1)
            return -1;
        String s2;
        int i = 8 + j;
        for(; i > s.length(); i--);
        s2 = s.substring(j + 1, i);
        int j1 = s2.indexOf('?');
        if(j1 > 0)
        {
            s2 = s2.substring(0, j1);
        }
        s = s2.toLowerCase();
        int k = 1;
        while(k < 2)
        {
            as = extensionGroups[k];
            l = as.length;
            for(i1 = 0; i1 < l; i1++)
            {
                if(("." + s).equals(as[i1]))
                {
                    return k;
                }
            }
            k++;
        }
        return -1;
    }

    /**
     * Maps the type code to an icon resource; codes not listed keep the default.
     */
    public static int getFileIconRes(String s)
    {
        int k = getFileType(s);
        int j = 0x27be;
        switch(k)
        {
        default:
            break;

        case 1: // '\001'
        case 17: // '\021'
        case 18: // '\022'
        case 19: // '\023'
        case 30: // '\036'
            j = 0x27c1;
            break;

        case 20: // '\024'
            j = 0x27bd;
            break;

        case 2: // '\002'
        case 15: // '\017'
            j = 0x27bb;
            break;

        case 3: // '\003'
        case 11: // '\013'
        case 12: // '\f'
        case 16: // '\020'
        case 31: // '\037'
            j = 0x27c2;
            break;

        case 4: // '\004'
        case 5: // '\005'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
        case 27: // '\033'
        case 28: // '\034'
        case 29: // '\035'
            j = 0x27c0;
            break;

        case 21: // '\025'
        case 26: // '\032'
            j = 0x27c3;
            break;

        case 6: // '\006'
            j = 0x27ba;
            break;
        }
        return j;
    }
}
