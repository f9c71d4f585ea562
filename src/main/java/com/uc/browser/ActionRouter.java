/*
 * Holds one lazily created instance that builds four UI event handlers and hands them out through
 * getters, plus two static helpers those handlers call. Focus changes from both search-view
 * handlers go through onUrlBarFocusChanged. The result handler's submit path asks isKnownExtension
 * to classify a typed address before reporting it.
 */
package com.uc.browser;

import java.util.Arrays;
import java.util.List;

import unnamed.StatKeys;
import unnamed.StringUtils;
import unnamed.LinkUtil;

public final class ActionRouter {
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static ActionRouter instance = null;    
	private WebSchViewListener primaryHandler = null;    
    private WebSchViewListener secondaryHandler  = null;    
	private SearchCallback fileHandler = null; 
    private UrlBarListener resultHandler = null;    
    						
    /**
     * Each handler is created once here, so each getter returns the same object for the life of
     * the instance.
     */
    private ActionRouter() {
        primaryHandler = new PrimaryActionHandler();    
        secondaryHandler = new SecondaryActionHandler();    
        fileHandler = new FileActionHandler();
        resultHandler = new ResultActionHandler(); 
    }
    
    public static ActionRouter getInstance() {
    	if(instance == null)  {
    		instance = new ActionRouter();
    	}
    	return instance;
    }

    /**
     * Notifies the controller that the url bar gained or lost focus.
     */
    static void onUrlBarFocusChanged(boolean pHasFocus) {
		// Does nothing when no controller exists; otherwise it sends the gained or lost message
		// first and then refreshes the UI.
		if (BrowserController.getInstance() != null) {
			if (pHasFocus) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_FOCUS_GAINED);
			} 
			else {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_FOCUS_LOST);
			}
			BrowserController.getInstance().refreshUi();
		}
	}

    /**
     * Returns true when the last dot-separated label of the address's host is in either
     * string-array resource. For example, host "a.example.com" splits into three labels and "com"
     * is looked up. A host without a dot, an empty address or any exception gives false.
     */
    static boolean isKnownExtension(String pUrl) {
		boolean result = false;
		if(!StringUtils.isEmpty(pUrl)) {
			try{
				String host = LinkUtil.hostOf(pUrl);
				if(StringUtils.isNotEmpty(host))
				{
					// split drops trailing empty strings, so a host ending in a dot still yields
					// its last real label.
					String[] hosts = host.split("\\.");
					if(hosts != null && hosts.length > 1) {
						String[] extNames = com.google.android.gcm.AppUtils.appContext.getResources().getStringArray( R.array.ext_extname );	
						String[] privateNames = com.google.android.gcm.AppUtils.appContext.getResources().getStringArray( R.array.ext_private );	
						String ext = hosts[hosts.length-1];
						List extNameList = Arrays.asList(extNames); 
						List privateNameList = Arrays.asList(privateNames);
						if ( (null != extNameList && extNameList.contains( ext )) 
								|| (null != privateNameList && privateNameList.contains( ext ))) {
							result = true;
						}						
					}
				}
			}
			catch (Exception e) {

			}
		}
		return result;
	}
    
    public final WebSchViewListener getPrimaryHandler() {
		return primaryHandler;
	}
	
    public final WebSchViewListener getSecondaryHandler() {
		return this.secondaryHandler;
	}
    
	public final SearchCallback getFileHandler() {
		return this.fileHandler;
	}

	public final UrlBarListener getResultHandler() {
		return this.resultHandler;
	}
}
