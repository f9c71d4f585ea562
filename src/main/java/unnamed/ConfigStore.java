/*
 * Singleton that reads and writes small key=value config files under the cache's config directory
 * and sends card menu requests. fetchAndSign turns a MenuItem2 and an optional MenuOption into one
 * of two things: a signed request queued on DownloadScheduler, whose reply ConfigResponseHandler
 * handles, or a direct onMessage callback. The file helpers are static and separate from the
 * request path.
 */
package unnamed;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class ConfigStore
{

    private ConfigStore()
    {
    }

    public static ConfigStore getInstance()
    {
        if(instance == null)
            instance = new ConfigStore();
        return instance;
    }

    // Reads "key=value" lines from the config file with the given id
    public static ParamMap loadConfig(int i)
    {
        // Lines that do not split into exactly two parts on "=" are skipped. "a=b" maps a to b,
        // while "a=b=c" and "a=" are dropped, because split drops the trailing empty part. A
        // missing file or a read error returns whatever was read so far, possibly an empty map.
        ensureDirectory(configDir + i);
        ParamMap parammap = new ParamMap();
        BufferedReader bufferedreader = null;
        try
        {
            bufferedreader = new BufferedReader(new FileReader(configDir + i));
            String s;
            while((s = bufferedreader.readLine()) != null)
            {
                String as[] = s.split("=");
                if(as != null && as.length == 2)
                    parammap.put(as[0], as[1]);
            }
        }
        catch(FileNotFoundException filenotfoundexception) { }
        catch(IOException ioexception) { }
        finally
        {
            com.google.android.gcm.AppUtils.closeQuietly(bufferedreader);
        }
        return parammap;
    }

    public static void saveConfig(int i, ParamMap parammap)
    {
        ensureDirectory(configDir + i);
        FileWriter filewriter = null;
        try
        {
            // Passing false truncates the file, so the map replaces all earlier contents. Each
            // pair ends with \r\n, which readLine strips on load. A key or value containing "="
            // will not load back.
            filewriter = new FileWriter(configDir + i, false);
            StringBuffer stringbuffer = new StringBuffer();
            for(Map.Entry entry : (Set<Map.Entry>)parammap.entrySet())
                stringbuffer.append((String)entry.getKey()).append("=").append((String)entry.getValue()).append("\r\n");

            filewriter.write(stringbuffer.toString());
        }
        catch(IOException ioexception)
        {
            return;
        }
        finally
        {
            com.google.android.gcm.AppUtils.closeQuietly(filewriter);
        }
    }

    private static void ensureDirectory(String s)
    {
        // FileUtils.getFile is called with the path only when that path does not exist yet.
        if(!FileUtils.fileExists(s))
            FileUtils.getFile(s);
    }

    /**
     * The handler keeps the URL and list so it can resend; retryOnFailure allows that one resend.
     */
    final void sendRequest(String url, ArrayList arraylist, ResultCallback resultcallback, MenuItem2 menuitem2, MenuOption menuoption, boolean retryOnFailure)
    {
        DownloadScheduler.getInstance().enqueue(4, 0, url, arraylist, new ConfigResponseHandler(this, resultcallback, menuitem2, menuoption, retryOnFailure, url, arraylist), null, null);
    }

    public final void fetch(MenuItem2 menuitem2, ResultCallback resultcallback)
    {
        fetchAndSign(menuitem2, null, resultcallback);
    }

    public final void fetchAndSign(MenuItem2 menuitem2, MenuOption menuoption, ResultCallback resultcallback)
    {
        if(menuitem2 == null)
            return;
        // actionType 0 sends a signed request and 1 returns actionExt plus the option value
        // through onMessage. Any other value does nothing, and a null MenuItem2 is ignored.
        if(menuitem2.actionType == 0)
        {
            String optionValue = "";
            if(menuoption != null)
                optionValue = menuoption.value;
            String url = com.google.android.gcm.AppUtils.withClientParams(menuitem2.actionExt + optionValue);
            String urlKey = com.google.android.gcm.AppUtils.hostOf(url);
            String ei = UcParamManager.getInstance().getParamValue("ei", urlKey);
            String ni = UcParamManager.getInstance().getParamValue("ni", urlKey);
            // signkey is the AppUtils.md5 result over the client id, encoded ei and ni values, the option
            // value and signSalt, joined by "&".
            String signKey = com.google.android.gcm.AppUtils.md5(AppConfig.getInstance().getClientId() + "&" + Uri.encode(ei) + "&" + Uri.encode(ni) + "&" + optionValue + menuitem2.signSalt);
            // signkey is appended after the client parameters. The salt directly follows the
            // option value with no separator, so option "5" and salt "s" end the signed string
            // with "5s". Passing true allows one resend on a non-200 reply, and that resend reuses
            // this signed URL.
            sendRequest(url + "&signkey=" + signKey, null, resultcallback, menuitem2, menuoption, true);
            return;
        }
        if(menuitem2.actionType == 1 && resultcallback != null)
        {
            String actionExt = menuitem2.actionExt;
            resultcallback.onMessage(menuoption != null ? actionExt + menuoption.value : actionExt);
        }
    }

    private static final String configDir;
    private static volatile ConfigStore instance;

    static 
    {
        // configDir ends with "/", so each config file path is this directory plus the numeric id.
        configDir = NavCardCache.CACHE_DIR + "config/";
    }
}
