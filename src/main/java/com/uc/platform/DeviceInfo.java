/*
 * Holds one process-wide instance, created from the first context given to init, that reads device
 * identifiers and screen values on demand. The telephony device id, subscriber id, Wi-Fi MAC and
 * Android id are each read on first request and then kept. Screen size, density, status-bar height
 * and window inset are read from the activity stored by setActivity. Static helpers check the
 * model against a comma-separated low-end list and count CPU entries in sysfs, each caching its
 * first answer. getInstance returns null until init or setActivity has run, and the screen methods
 * need setActivity to have run first.
 */
package com.uc.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Field;

import unnamed.ScreenSize;

public class DeviceInfo
{
	/**
	 * Set once, inside the synchronized block in init, and never reset.
	 */
	private static DeviceInfo sInstance = null;
	/**
	 * -1 means not yet computed, 0 means not low-end and 1 means the model is in the list;
	 * isLowEndDevice fills it on its first call.
	 */
	private static int lowEndState = -1;
	/**
	 * Only read on the first isLowEndDevice call, so assigning it after that has no effect.
	 */
	public static String lowEndModels = "MotoE2(4G-LTE),XT1526,XT1528";

	private String dataDir = null;
	private Context context = null;
	private Activity activity = null;
	private String deviceId = null;
	private String subscriberId = null;
	private String macAddress = null;
	private String androidId = null;
	
    private DeviceInfo(Context c)
    {
    	context = c;
    }
    
    /**
     * Returns null until init or setActivity has run.
     */
    public final static DeviceInfo getInstance()
    {
        return sInstance;
    }
    
    /**
     * Runs init with the activity first when nothing has yet.
     */
    public static void setActivity(Activity activity)
    {
    	// init runs first so sInstance is non-null on the next line; the activity is replaced on
    	// every call, unlike the stored context.
    	init(activity);
    	sInstance.activity = activity;
    	ScreenSize.load();
    }
    
    /**
     * Only the first call creates the instance, captures its data dir and sets the application
     * context of com.google.android.gcm.AppUtils. Later contexts are ignored.
     */
    public final static void init(Context context)
    {
    	// Locking the class means threads racing on the first call create a single instance; the
    	// first context wins.
    	synchronized (DeviceInfo.class)
		{
			if (null == sInstance)
			{
	    		sInstance = new DeviceInfo(context);
	    		com.google.android.gcm.AppUtils.appContext = context.getApplicationContext();
	    		// The data dir comes from the stored context, which may be an activity rather than
	    		// the application context.
	    		sInstance.dataDir = sInstance.context.getApplicationInfo().dataDir;	    		
	    	}
    	}
    }
    
    public static boolean isLowEndDevice()
    {
    	if (-1 == lowEndState)
    	{
    		String models = lowEndModels;
    		
    		// Set to 0 before matching, so an empty list or no match gives false and is never
    		// recomputed.
    		lowEndState = 0;
    		
    		if (!TextUtils.isEmpty(models))
    		{
    			// With the default list this yields three names; a device whose Build.MODEL is
    			// "xt1526" matches case-insensitively and sets the state to 1.
    			String[] array = com.google.android.gcm.AppUtils.split(models, ",");
    			if (array.length > 0)
    			{
		    		String modelName = Build.MODEL;
		    		if (modelName == null)
		    		{
		    			// A null model becomes empty; empty list entries are skipped, so it can
		    			// never match.
		    			modelName = "";
		    		}
	    			
	    			for (String model : array)
	    			{
	    				if (!TextUtils.isEmpty(model) && modelName.equalsIgnoreCase(model))
	    				{
	    					lowEndState = 1;
	    					break;
	    				}
	    			}
    			}
    		}
    	}
    	
    	return 1 == lowEndState;
    }

	private static boolean cpuCountCached = false;
	private static int cpuCount = 1;

    /**
     * Counts entries in the cpu directory accepted by CpuFileFilter; a null listFiles result
     * throws inside the try and leaves the count at 1. Zero is raised to 1, and the result is
     * cached even when it is this fallback.
     */
    public static int getCpuCount()
	{
    	if (cpuCountCached)
    	{
    		return cpuCount;
    	}
    	
    	try
    	{
    		File dir = new File("/sys/devices/system/cpu/");
        	File[] files = dir.listFiles(new CpuFileFilter());

        	cpuCount = files.length;
    	}
    	catch (Throwable t)
    	{
    		
    	}
    	
    	if (cpuCount <= 0)
    	{
    		cpuCount = 1;
    	}
    	
    	cpuCountCached = true;
    	
    	return cpuCount;
	}
    
    /**
     * Returns null when the telephony service is missing or any exception is thrown, for example a
     * SecurityException.
     */
    private String getDeviceId2()
	{
    	TelephonyManager manager = null;
    	String deviceId = null;
    	
    	try
    	{
    		manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);    		
    		if (null != manager)
    		{
    			deviceId = manager.getDeviceId();
    		}
    	}
    	catch (Exception e)
    	{
    		deviceId = null;
    	}
    	
		return deviceId;
	}
    
    public final String getDataDir()
    {
    	return dataDir;
    }

    public final String getDeviceIdCached()
    {
    	// null is turned into "" so the lookup runs once; a failed lookup stays cached as empty
    	// and is never retried.
    	if (null == deviceId)
    	{
    		deviceId = getDeviceId2();
    		if (null == deviceId)
    		{
    			deviceId = "";
    		}
    	}
    	return deviceId;
    }
    
    /**
     * Cached like the device id, but exceptions from the service or getSubscriberId are not caught
     * here and reach the caller.
     */
    public final String getSubscriberId() {
    	if (null == subscriberId) {
    		String id = null;
        	TelephonyManager manager = 
        		(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);    		
        	if (manager != null) {
        		id = manager.getSubscriberId();
        	}
        	subscriberId = id;
        	if (subscriberId == null) {
        		subscriberId = "";
        	}
    	}
    	return subscriberId;
    }
    
    public final String getMacAddress() {
    	if (macAddress == null) {
    		// Uses SystemInfo.getWifiMacAddress; a null result is cached as "".
    		macAddress = SystemInfo.getWifiMacAddress(context);
    		if (macAddress == null) {
    			macAddress = "";
    		}
    	}
    	return macAddress;
    }

    public final String getAndroidId()
    {
    	if (null == androidId)
    	{
    		// A null result is not replaced, so the query repeats on each call until it returns a
    		// value.
    		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	}
    	return androidId;
    }
    
    /**
     * 获取屏幕尺寸和密度
     * @return 屏幕宽高(像素)和密度
     */
	public final ScreenMetrics getScreenMetrics() 
    {
    	//屏幕宽高(像素)
    	DisplayMetrics metrics = new DisplayMetrics();
    	// Needs the activity from setActivity; without one this line throws NullPointerException.
    	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	ScreenMetrics sm = new ScreenMetrics();
    	sm.width = metrics.widthPixels;
    	sm.height = metrics.heightPixels;
    	// mdpi density=1  hdpi density=1.5  xhdpi density=2  xxhdpi density=3
    	// ldpi density=0.75
    	sm.density = metrics.density;
    	return sm;
    }
	
	/**
	 * 获取状态栏高度
	 * @return status bar height (px)
	 */
	public final int getStatusBarHeight(){
		// Stays 0 when the reflective lookup or the resource lookup fails.
		int statusBarHeight = 0;
		try {
			//通过反射读取系统资源id
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds a resource id, parsed from its string form and then resolved to
			// pixels through the activity's resources.
			int x = Integer.parseInt(field.get(obj).toString());
			//按资源id取像素高度
			statusBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception ex) {
		}
		return statusBarHeight;
	}
	
	/**
	 * 获取屏幕高度与窗口可见区域高度之差
	 * @return height difference (px)
	 */
	public final int getWindowInsetHeight(){
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Example: a display 1920 pixels high with a visible frame 1776 pixels high gives 144.
		int titleBarHeight = getScreenMetrics().height - rect.height();
		return titleBarHeight;
	}
}
