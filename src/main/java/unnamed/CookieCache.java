package unnamed;

import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.uc.browser.ActivityBrowser;
import com.uc.util.UrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks the facebook cookie for each watched host and notifies that host's listeners when it
 * changes.
 */
public final class CookieCache
{

    public static CookieCache getInstance()
    {
        return instance;
    }

    // Reads the facebook cookie from the store of the active web core
    private static String readFacebookCookie()
    {
        String s = null;
        // Core type 0 reads the light engine's saved cookie jar and 1 reads the platform
        // CookieManager. Other
        // types and any failure give null. CookieSyncManager.createInstance must run before
        // CookieManager is used on older platforms.
        int i = AppConfig.getInstance().getCoreType();
        if(i == 0)
            s = HttpEngine.getInstance().cookieJar().getCookie(".facebook.com");
        else
        if(i == 1)
            try
            {
                CookieSyncManager.createInstance(ActivityBrowser.getInstance().getApplicationContext());
                s = CookieManager.getInstance().getCookie("https://facebook.com");
            }
            catch(Throwable throwable) { }
        return s;
    }

    /**
     * Does nothing until a listener is registered. Whatever the host, the value read and compared
     * is the facebook cookie.
     */
    public final void onUrlChanged(String s)
    {
        if(!com.google.android.gcm.a.d(s) && listenersByDomain != null)
        {
            String s1 = null;
            try
            {
                s1 = (new UrlParser(s)).getHost();
            }
            catch(Exception exception)
            {
                s1 = null;
            }
            if(s1 != null)
            {
                // Entering a watched host other than the last one loads that host's cached cookie
                // as the baseline.
                if(!com.google.android.gcm.a.d(s1) && listenersByDomain.containsKey(s1) && (lastDomainCookie == null || !s1.equals(lastDomainCookie.first)))
                {
                    String s2 = (String)cookieByDomain.get(s1);
                    lastDomainCookie = new Pair(s1, s2);
                }
                if(lastDomainCookie != null && !com.google.android.gcm.a.d(s1) && s1.equals(lastDomainCookie.first))
                {
                    String s3 = readFacebookCookie();
                    // If a.e is false for the fresh and baseline cookie, listeners are notified,
                    // the new value is stored as baseline and the cookie jar is saved.
                    if(!com.google.android.gcm.a.e(s3, (String)lastDomainCookie.second))
                    {
                        cookie = s3;
                        List list = (List)listenersByDomain.get(s1);
                        if(list != null && list.size() > 0)
                        {
                            // Listeners are notified from a copy of the registered list
                            ArrayList arraylist = new ArrayList(list.size());
                            for(CookieListener cookielistener : (List<CookieListener>)list)
                            {
                                if(cookielistener != null)
                                    arraylist.add(cookielistener);
                            }
                            // A listener that registers inside onCookieChanged adds to the stored
                            // list, not to this copy being iterated.
                            for(CookieListener cookielistener1 : (List<CookieListener>)arraylist)
                                cookielistener1.onCookieChanged();
                        }
                        lastDomainCookie = new Pair(s1, s3);
                        cookieByDomain.put(s1, s3);
                        HttpEngine.getInstance().cookieJar().save();
                    }
                }
            }
        }
    }

    /**
     * Listeners are keyed by host, and one already present is not added twice. Each call resets
     * that host's baseline to the current cookie.
     */
    public final void registerListener(String s, CookieListener cookielistener)
    {
        if(!com.google.android.gcm.a.d(s) && cookielistener != null)
        {
            String s1 = null;
            try
            {
                s1 = (new UrlParser(s)).getHost();
            }
            catch(Exception exception)
            {
                s1 = null;
            }
            if(!com.google.android.gcm.a.d(s1))
            {
                List list;
                if(listenersByDomain == null)
                    listenersByDomain = new HashMap();
                if(!listenersByDomain.containsKey(s1))
                {
                    list = new ArrayList();
                    listenersByDomain.put(s1, list);
                } else
                {
                    list = (List)listenersByDomain.get(s1);
                }
                if(list != null && !list.contains(cookielistener))
                    list.add(cookielistener);
                String s2 = readFacebookCookie();
                if(cookieByDomain == null)
                    cookieByDomain = new HashMap();
                cookieByDomain.put(s1, s2);
                return;
            }
        }
    }

    /**
     * Forces the next getCookie2 to read the cookie again.
     */
    public final void invalidate()
    {
        cookie = null;
    }

    /**
     * Reads lazily. A null result is not cached, so the read is retried on the next call.
     */
    public final String getCookie2()
    {
        if(cookie == null)
            cookie = readFacebookCookie();
        return cookie;
    }

    private static CookieCache instance = new CookieCache();
    private String cookie;
    private Map cookieByDomain;
    private Map listenersByDomain;
    private Pair lastDomainCookie;

}
