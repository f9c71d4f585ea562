/*
 * Eagerly created singleton that caches one cookie read by readFacebookCookie and tells registered
 * listeners when that cookie changes. registerListener records, per host, the listeners and a
 * baseline cookie. onUrlChanged compares a fresh read with that baseline whenever a URL on a
 * registered host comes in. The value read is always whatever readFacebookCookie returns,
 * whichever host triggered the check.
 */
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

public final class CookieCache
{

    public static CookieCache getInstance()
    {
        return instance;
    }

    // Reads the facebook cookie from the store of the active web core
    private static String readFacebookCookie()
    {
        String cookie = null;
        // Core type 0 reads the light engine's saved cookie jar and 1 reads the platform
        // CookieManager. Other
        // types and any failure give null. CookieSyncManager.createInstance must run before
        // CookieManager is used on older platforms.
        int coreType = AppConfig.getInstance().getCoreType();
        if(coreType == 0)
            cookie = HttpEngine.getInstance().cookieJar().getCookie(".facebook.com");
        else
        if(coreType == 1)
            try
            {
                CookieSyncManager.createInstance(ActivityBrowser.getInstance().getApplicationContext());
                cookie = CookieManager.getInstance().getCookie("https://facebook.com");
            }
            catch(Throwable throwable) { }
        return cookie;
    }

    public final void onUrlChanged(String url)
    {
        // Nothing happens until a listener is registered, because listenersByDomain is created
        // there. cookieByDomain is created in the same call, so it is set whenever this map is.
        if(!com.google.android.gcm.AppUtils.isEmpty(url) && listenersByDomain != null)
        {
            String host = null;
            try
            {
                host = (new UrlParser(url)).getHost();
            }
            catch(Exception exception)
            {
                host = null;
            }
            if(host != null)
            {
                // Moving to a different registered host resets the baseline to that host's stored
                // cookie, while staying on the same host keeps the current baseline. An
                // unregistered host leaves the pair alone, and the next check then skips because
                // the hosts differ.
                if(!com.google.android.gcm.AppUtils.isEmpty(host) && listenersByDomain.containsKey(host) && (lastDomainCookie == null || !host.equals(lastDomainCookie.first)))
                {
                    String cachedCookie = (String)cookieByDomain.get(host);
                    lastDomainCookie = new Pair(host, cachedCookie);
                }
                if(lastDomainCookie != null && !com.google.android.gcm.AppUtils.isEmpty(host) && host.equals(lastDomainCookie.first))
                {
                    String freshCookie = readFacebookCookie();
                    // If AppUtils.equalStrings is false for the fresh and baseline cookie, listeners are notified,
                    // the new value is stored as baseline and the cookie jar is saved.
                    if(!com.google.android.gcm.AppUtils.equalStrings(freshCookie, (String)lastDomainCookie.second))
                    {
                        // The cached cookie is replaced too, so getCookie returns the new value
                        // without reading it again. Example: baseline "a" and fresh "b" fires the
                        // listeners and makes "b" the baseline; a later URL that still reads "b"
                        // fires nothing.
                        cookie = freshCookie;
                        List listeners = (List)listenersByDomain.get(host);
                        if(listeners != null && listeners.size() > 0)
                        {
                            // Listeners are notified from a copy of the registered list
                            ArrayList listenersCopy = new ArrayList(listeners.size());
                            // Iterating the copy lets a listener register another listener during
                            // its callback without disturbing this loop; null entries are left
                            // out.
                            for(CookieListener cookielistener : (List<CookieListener>)listeners)
                            {
                                if(cookielistener != null)
                                    listenersCopy.add(cookielistener);
                            }
                            for(CookieListener cookielistener1 : (List<CookieListener>)listenersCopy)
                                cookielistener1.onCookieChanged();
                        }
                        lastDomainCookie = new Pair(host, freshCookie);
                        cookieByDomain.put(host, freshCookie);
                        HttpEngine.getInstance().cookieJar().save();
                    }
                }
            }
        }
    }

    public final void registerListener(String url, CookieListener listener)
    {
        // Blank URLs, null listeners and URLs without a parsable host are ignored, and the same
        // listener is added only once per host.
        if(!com.google.android.gcm.AppUtils.isEmpty(url) && listener != null)
        {
            String host = null;
            try
            {
                host = (new UrlParser(url)).getHost();
            }
            catch(Exception exception)
            {
                host = null;
            }
            if(!com.google.android.gcm.AppUtils.isEmpty(host))
            {
                List listeners;
                if(listenersByDomain == null)
                    listenersByDomain = new HashMap();
                if(!listenersByDomain.containsKey(host))
                {
                    listeners = new ArrayList();
                    listenersByDomain.put(host, listeners);
                } else
                {
                    listeners = (List)listenersByDomain.get(host);
                }
                if(listeners != null && !listeners.contains(listener))
                    listeners.add(listener);
                // Registering resets the host's baseline to the cookie read now, so a change made
                // before registration is never reported.
                String currentCookie = readFacebookCookie();
                if(cookieByDomain == null)
                    cookieByDomain = new HashMap();
                cookieByDomain.put(host, currentCookie);
                return;
            }
        }
    }

    /**
     * Forces the next getCookie to read the cookie again.
     */
    public final void invalidate()
    {
        cookie = null;
    }

    /**
     * A null read is not cached, so the next call reads the cookie again.
     */
    public final String getCookie()
    {
        if(cookie == null)
            cookie = readFacebookCookie();
        return cookie;
    }

    private static CookieCache instance = new CookieCache();
    private String cookie;
    private Map cookieByDomain;
    private Map listenersByDomain;
    /**
     * Host and baseline cookie of the registered host that was checked most recently.
     */
    private Pair lastDomainCookie;

}
