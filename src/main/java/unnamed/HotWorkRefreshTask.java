package unnamed;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.json.JSONException;

/**
 * Fetches the config link once and passes a non-empty 200 body to parseResponse.
 */
final class HotWorkRefreshTask implements Runnable {
	
	private HotWorkManager manager;
	
	HotWorkRefreshTask(HotWorkManager manager){
		this.manager = manager;
	}
	
	/**
	 * （非 Javadoc）
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run(){
		HttpClient client = null;
		// Reset in finally so a failed fetch does not block later refreshes.
		manager.fetching = true;
		try{
			client = com.google.android.gcm.AppUtils.createHttpClient(new RetryHandler2());
			HttpResponse response = com.google.android.gcm.AppUtils.execute(client,
					com.google.android.gcm.AppUtils.createRequest(manager.config.getLink(), (List) null), null);
			if(response == null){
				return;
			}
			
			int statusCode = response.getStatusLine().getStatusCode();
		
			switch(statusCode){
			// 304 leaves the items and the request time unchanged.
			case HttpStatus.SC_NOT_MODIFIED:
				return;
			case HttpStatus.SC_OK:
				String tempResponse = com.google.android.gcm.AppUtils.readBodyText(response, null);
				if(!TextUtils.isEmpty(tempResponse)){
					manager.parseResponse(tempResponse);
				}
				break;
			default:
				break;
			}
		}catch(JSONException e){
		}catch(Exception e){
		}finally{
			com.google.android.gcm.AppUtils.shutdownClient(client);
			manager.fetching = false;
		}
	}
}
