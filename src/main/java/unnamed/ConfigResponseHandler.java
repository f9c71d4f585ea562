/*
 * Receives the reply to a card menu request sent by ConfigStore and turns it into exactly one
 * ResultCallback call or one resend. It keeps the request data (URL, list, MenuItem2, MenuOption)
 * so that ConfigStore.sendRequest can repeat the request unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseHandler
    implements TaskCallback
{

    ConfigResponseHandler(ConfigStore configstore, ResultCallback resultcallback, MenuItem2 menuitem2, MenuOption menuoption, boolean retryOnFailure, String url, 
            ArrayList arraylist)
    {
        owner = configstore;
        callback = resultcallback;
        request = menuitem2;
        item = menuoption;
        this.retryOnFailure = retryOnFailure;
        this.url = url;
        list = arraylist;
    }

    /**
     * The business code is the JSON "code", or 0 when the body is empty
     * or not JSON.
     */
    @Override
    public final void onData(int status, HashMap hashmap, byte body[], Object processCtx, Object userTag)
    {
        int businessCode = 0;
        if(body != null && body.length > 0)
            try
            {
                businessCode = (new JSONObject(new String(body))).optInt("code");
            }
            catch(JSONException jsonexception) { }
        (new StringBuilder("rspCode = ")).append(status).append(", businessCode = ").append(businessCode);
        // Success needs both HTTP 200 and business code 1000. A 200 whose body lacks that code
        // goes to onError(200) without a resend.
        if(status == 200 && businessCode == 1000)
        {
            if(callback != null)
                callback.onSuccess(request, item);
            return;
        }
        // Only non-200 statuses are resent, and the resend passes false, so a request is tried at
        // most twice. Example: 500 and then 500 gives one resend, then onError(500).
        if(retryOnFailure && status != 200)
        {
            owner.sendRequest(url, list, callback, request, item, false);
            return;
        }
        if(callback != null)
        {
            callback.onError(status);
            return;
        }
    }

    @Override
    public final void onCancel(Object tag)
    {
    }

    @Override
    public final void onComplete(Object tag)
    {
    }

    private ConfigStore owner;
    private ResultCallback callback;
    private MenuItem2 request;
    private MenuOption item;
    private boolean retryOnFailure;
    private String url;
    private ArrayList list;
}
