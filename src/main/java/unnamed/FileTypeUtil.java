/*
 * Classifies file names and MIME strings into numeric type codes, and opens, dials or looks up
 * files through Android intents and the browser. getFileType turns a name's extension into a code
 * from 0 to 31 that indexes both extensionsByType and mimeTypes. openFile passes that code's MIME
 * type to openFileWithMime, which routes plugins and video to their own handlers and sends
 * everything else to opentheFile, which builds the VIEW intent. The icon, video, audio and
 * category helpers all switch on the same codes, so the two tables must keep their order and
 * length in step.
 */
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
 * All members are static; the only state is the two toast messages loaded when the class
 * initializes.
 */
public final class FileTypeUtil
{

    /**
     * Indexed by the type code from getFileType, so entry n is the MIME type for
     * extensionsByType[n] and entry 0 is empty for unknown files. Indexes 3, 21, 25, 26 and 31 are
     * tested by openFileWithMime and opentheFile, so inserting or reordering entries changes that
     * routing.
     */
    private static String mimeTypes[] = {
        "", "image/*", "audio/*", "video/*", "text/plain", "application/pdf", "application/vnd.android.package-archive", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", 
        "application/mshelp", "video/x-flv", "application/x-shockwave-flash", "text/vnd.sun.j2me.app-descriptor", "application/java-archive", "audio/*", "video/x-msvideo", "image/jpeg", "image/png", "image/gif", 
        "application/zip", "text/plain", "video/ucs", "application/x-bittorrent", "resource/uct", "resource/upp", "resource/uhtml", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.presentationml.presentation", 
        "image/bmp", "video/uvideo"
    };
    /**
     * Checked by getMediaType for result 1; its loop bound of 9 equals this array's length, so
     * adding entries also needs that bound raised.
     */
    private static String videoMimeTypes[] = {
        "video/*", "video/x-ms-asf", "video/3gpp", "video/mpeg", "video/mp4", "video/x-msvideo", "application/vnd.rn-realmedia", "video/x-flv", "video/x-f4v"
    };
    /**
     * Checked by getMediaType for result 3; the loop bound there is 14, this array's length.
     */
    private static String audioMimeTypes[] = {
        "audio/*", "audio/ogg", "audio/mp3", "audio/amr", "audio/acc", "audio/mpeg", "audio/x-ms-wma", "audio/x-mpeg", "audio/x-wav", "audio/x-ms-wmv", 
        "audio/x-pn-realaudio", "audio/x-mpegurl", "audio/mp4a-latm", "audio/pcm"
    };
    /**
     * Checked last by getMediaType for result 2, with a loop bound of 19 that matches this array's
     * length.
     */
    private static String documentMimeTypes[] = {
        "application/vnd.msword", "application/msword", "application/vnd.ms-excel", "application/ms-excel", "application/vnd.msexcel", "application/msexcel", "application/vnd.mspowerpoint", "application/mspowerpoint", "application/vnd.ms-powerpoint", "application/ms-powerpoint", 
        "application/pdf", "application/umd", "application/zip", "application/x-zip-compressed", "application/x-rar-compressed", "application/x-tar", "application/x-zip", "application/x-gzip", "text/plain"
    };
    /**
     * Entries keep their leading dot, which is why getDocumentType prepends one before comparing.
     */
    private static String extensionGroups[][] = {
        new String[] {
            ".asf", ".3gp", ".3gpp", ".mpg", ".mpeg", ".avi", ".rm", ".rmvb", ".mp4", ".flv", 
            ".f4v"
        }, new String[] {
            ".doc", ".xlt", ".ppt", ".pdf", ".umd", ".rar", ".txt"
        }
    };
    /**
     * Row n holds the lowercase, dotless extensions for type code n, and row 0 is empty.
     * getFileType returns the first row that matches, so gif resolves to 1 rather than 19, and avi
     * to 3 rather than 16.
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
     * Shown in a toast when no activity can handle the VIEW intent; it is read from the theme
     * resources when the class initializes.
     */
    private static String noAppMessage = ThemeResourceManager.getInstance().getString(0x202);
    private static String failedMessage;

    static
    {
        ThemeResourceManager.getInstance().getString(0x30d);
        // Toast text for any other failure to start the viewer activity.
        failedMessage = ThemeResourceManager.getInstance().getString(0x215);
    }
    
    /**
     * Returns 0 for a null name, for a name without a dot, and for an extension found in no row.
     */
    public static int getFileType(String fileName)
    {        
        if(fileName == null)
            return 0;
        int dot = fileName.lastIndexOf('.');
        if(dot == -1)
            return 0;
        // the extension is cut to at most 7 characters and any query part is dropped
        int end = dot + 8;
        for(; end > fileName.length(); end--);
        // For example, "clip.MP4?x=1" gives "MP4?x=1", then "MP4" after the query cut, then type 3
        // after lowercasing.
        String extension = fileName.substring(dot + 1, end);
        int query = extension.indexOf('?');
        // A '?' at position 0 is left in place, so an extension such as "?a" simply matches
        // nothing.
        if(query > 0)
        {
            extension = extension.substring(0, query);
        }
        String lowerExtension = extension.toLowerCase();
        // Starts at 1 and stops before 32, so every row except the empty row 0 is searched.
        int type = 1;
        while(type < 32)
        {
            String extensions[] = extensionsByType[type];
            int count = extensions.length;
            for(int index = 0; index < count; index++)
            {
                if(lowerExtension.equals(extensions[index]))
                {
                    return type;
                }
            }
            type++;
        }
        return 0;
    }

    public static int openFile(String path, int type)
    {
        // type must be a valid mimeTypes index, 0 to 31.
        return openFileWithMime(path, mimeTypes[type]);
    }

    /**
     * Result codes: -1 when no browser activity exists, -6 for a null path, 1 after handing a
     * plugin file to the installer, 0 after starting video playback, and otherwise whatever
     * opentheFile returns.
     */
    public static int openFileWithMime(String path, String mimeType)
    {
        if(ActivityBrowser.getInstance() == null)
            return -1;
        if(path == null)
            return -6;
        // mimeTypes[25] is the resource/upp type, which goes to the plugin installer instead of a
        // viewer.
        if(mimeType != null && mimeType.equals(mimeTypes[25]))
        {
            PluginUpdater.install(ActivityBrowser.getInstance(), path);
            return 1;
        }
        if(mimeType != null && !mimeType.equals(mimeTypes[3]) && !mimeType.equals(mimeTypes[31]))
            return opentheFile(path, mimeType);
        StatCollector.recordStat("v16");
        path = Uri.decode(Uri.encode(path.startsWith("file://") ? path.substring(7) : path));
        com.google.android.gcm.AppUtils.playLocalVideo(path, path, path);
        return 0;
    }

    /**
     * Returns 1 for uhtml files and 0 for text files handed to the browser, 0 when a viewer
     * activity started, -3 when no activity exists and -4 for any other start failure.
     */
    private static int opentheFile(String path, String mimeType)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        String type = mimeType;
        // For a missing or empty MIME type, the platform's MimeTypeMap guesses one from the
        // extension. The guess can be null, and a path with no extension keeps the original value.
        if(mimeType == null || mimeType.equals(mimeTypes[0]))
        {
            int dot = path.lastIndexOf('.');
            if(dot != -1)
            {
                String extension = path.substring(dot + 1).toLowerCase();
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        Uri uri;
        if(path.startsWith(StorageInfo.getInstance().getMountPrefix()))
        {
            uri = Uri.parse("file://" + path);
        } else
        {
            uri = Uri.parse(path); 
        }
        // Both checks compare the type after any extension guess, so a guessed text/plain also
        // opens in the browser; mimeTypes[21] holds the same text/plain string as entry 4.
        if(mimeTypes[26].equals(type))
        {
            if(BrowserController.getInstance() != null)
                BrowserController.postUiMessageSimple(StatKeys.OPEN_UHTML_FILE, uri.toString());
            return 1;
        }
        if(mimeTypes[21].equals(type))
        {
            if(BrowserController.getInstance() != null)
                BrowserController.postUiMessageSimple(StatKeys.OPEN_TEXT_FILE, uri.toString());
            return 0;
        }
        StringBuilder stringbuilder = new StringBuilder(path);
        int mountIndex = stringbuilder.indexOf(StorageInfo.getInstance().getMountPrefix());
        if(mountIndex != -1)
            stringbuilder.insert(mountIndex + 1, "mnt/");
        String filePath = stringbuilder.toString();
        if(filePath.startsWith("file://"))
            filePath = filePath.substring(7);
        filePath = Uri.decode(filePath);
        File file = new File(filePath);
        if(!file.exists())
        {
            filePath = path.startsWith("file://") ? path.substring(7) : path;
            filePath = Uri.decode(Uri.encode(filePath));
            file = new File(filePath);
        }
        // Uri.fromFile builds the URI from whichever path was kept, even if neither exists on
        // disk.
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.setFlags(intent.getFlags() | 0x80000);
        try
        {
            ActivityBrowser.getInstance().startActivity(intent);
            return 0;
        }
        catch(ActivityNotFoundException _ex)
        {
            // Toast duration 0 is the short length.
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
     * Returns the thumbnail file path that MediaStore stores for the given video id, or an empty
     * string when the query returns no cursor or no rows. The cursor is closed in every case and
     * errors while closing are ignored, but exceptions from the query itself reach the caller.
     */
    public static String getVideoThumbnailPath(Context context, int videoId)
    {
        String projection[] = {
            "_data", "video_id"
        };
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, (new StringBuilder("video_id=")).append(videoId).toString(), null, null);
            if(cursor == null || !cursor.moveToFirst())
                return "";
            return cursor.getString(cursor.getColumnIndex("_data"));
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

    /**
     * Opens the dialer with the number found in url. Nothing happens for a null context or url,
     * for an empty number, or when any exception occurs, including a missing dialer activity.
     */
    public static void dial(Context context, String url)
    {
        if(context == null || url == null)
            return;
        int i;
        try
        {
            // Prefixes are searched in a lowercased copy but cut from the original, so the number
            // keeps its case; everything before the prefix is dropped as well.
            String lowerUrl = url.toLowerCase();
            i = lowerUrl.indexOf("wtai://wp/mc;");
            if(i != -1)
            {
                url = url.substring(i + 13);
            } else
            {
                int k = lowerUrl.indexOf("ext:tel/");
                if(k != -1)
                {
                    url = url.substring(k + 8);
                } else
                {
                    i = lowerUrl.indexOf("tel:");
                    if(i != -1)
                    {
                        i += 4;
                        url = url.substring(i);
                    }
                }
            }
            url = url.trim();
            i = url.length();
            if(i != 0)
            {
                Uri uri = Uri.parse("tel:" + url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
        catch(Exception _ex) { }
    }

    /**
     * True for type codes 3, 11, 12 and 31; code 16 is absent, but getFileType maps avi to 3
     * anyway.
     */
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

    /**
     * True for type codes 2 and 15, which are the generic audio row and mp3.
     */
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
     * Classifies a MIME string, not a file name: 1 for video, 3 for audio, 2 for document types,
     * and 0 for empty or unknown input. The comparison ignores case because the input is
     * lowercased first.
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
     * Classifies a file name by its type code: 1 for video, 3 for audio, 2 for documents and 0
     * otherwise. Unlike getMediaType, it counts zip and rar (code 20) and chm (code 10) as
     * documents, and an empty name returns 0.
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
     * Returns 1 when the extension is .doc, .xlt, .ppt, .pdf, .umd, .rar or .txt, and -1
     * otherwise. The loop starts at group 1 and ends before 2, so the video group is never
     * searched.
     */
    public static int getDocumentType(String name)
    {
        if(name == null)
            return -1;
        int dot = name.lastIndexOf('.');
        int count;
        int index;
        String extensions[];
        if(dot == -1)
            return -1;
        String extension;
        int end = 8 + dot;
        for(; end > name.length(); end--);
        // Same extension cut as getFileType: at most seven characters, with any query part
        // removed.
        extension = name.substring(dot + 1, end);
        int query = extension.indexOf('?');
        if(query > 0)
        {
            extension = extension.substring(0, query);
        }
        name = extension.toLowerCase();
        int group = 1;
        while(group < 2)
        {
            extensions = extensionGroups[group];
            count = extensions.length;
            for(index = 0; index < count; index++)
            {
                if(("." + name).equals(extensions[index]))
                {
                    return group;
                }
            }
            group++;
        }
        return -1;
    }

    /**
     * Maps the type code to an icon resource id, grouping images, zip, audio, video, documents,
     * web pages and apk. Unknown codes, and the codes for jad, jar, ucs, torrent, uct and upp, get
     * the default id.
     */
    public static int getFileIconRes(String fileName)
    {
        int type = getFileType(fileName);
        int iconId = 0x27be;
        switch(type)
        {
        default:
            break;

        case 1: // '\001'
        case 17: // '\021'
        case 18: // '\022'
        case 19: // '\023'
        case 30: // '\036'
            iconId = 0x27c1;
            break;

        case 20: // '\024'
            iconId = 0x27bd;
            break;

        case 2: // '\002'
        case 15: // '\017'
            iconId = 0x27bb;
            break;

        case 3: // '\003'
        case 11: // '\013'
        case 12: // '\f'
        case 16: // '\020'
        case 31: // '\037'
            iconId = 0x27c2;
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
            iconId = 0x27c0;
            break;

        case 21: // '\025'
        case 26: // '\032'
            iconId = 0x27c3;
            break;

        case 6: // '\006'
            iconId = 0x27ba;
            break;
        }
        return iconId;
    }
}
