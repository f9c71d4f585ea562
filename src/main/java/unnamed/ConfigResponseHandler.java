package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseHandler
    implements TaskCallback
{

    ConfigResponseHandler(ConfigStore configstore, ResultCallback resultcallback, MenuItem2 menuitem2, MenuOption menuoption, boolean flag, String s, 
            ArrayList arraylist)
    {
        owner = configstore;
        callback = resultcallback;
        request = menuitem2;
        item = menuoption;
        retryOnFailure = flag;
        url = s;
        list = arraylist;
    }

    /**
     * i is the response status. The business code is the JSON "code", or 0 when the body is empty
     * or not JSON.
     */
    @Override
    public final void onData(int i, HashMap hashmap, byte abyte0[], Object obj, Object obj1)
    {
        int j = 0;
        if(abyte0 != null && abyte0.length > 0)
            try
            {
                j = (new JSONObject(new String(abyte0))).optInt("code");
            }
            catch(JSONException jsonexception) { }
        (new StringBuilder("rspCode = ")).append(i).append(", businessCode = ").append(j);
        // Success needs both status 200 and code 1000.
        if(i == 200 && j == 1000)
        {
            if(callback != null)
                callback.onSuccess(request, item);
            return;
        }
        // Only non-200 statuses are retried, and only once, because the resend passes false. A 200
        // with another code goes straight to onError(200).
        if(retryOnFailure && i != 200)
        {
            owner.sendRequest(url, list, callback, request, item, false);
            return;
        }
        if(callback != null)
        {
            callback.onError(i);
            return;
        }
    }

    /**
     * Cancellation and completion never reach the callback.
     */
    @Override
    public final void onCancel(Object obj)
    {
    }

    @Override
    public final void onComplete(Object obj)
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
