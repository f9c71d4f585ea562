/*
 * Static probes of the device: CPU architecture, features, hardware name and frequency from
 * os.arch, /proc and /sys; the OS release; memory; locale; model; Wi-Fi MAC; and data-partition
 * size. Several results are stored in static fields on first use and returned without re-reading.
 * A failure becomes "", 0 or -1, depending on the method.
 */
package com.uc.platform;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

import unnamed.StringUtils;

public final class SystemInfo
{
	/**
	 * -1 means not yet set; getVersionCode caches its result here.
	 */
	private static byte archVersionCode = -1;
	private static boolean renderCacheChecked = false;
	private static boolean displayListSupported = true;
	private static String archName = null;
	private static String archVersion = null;
	private static String cpuFeatures = null;
	private static String hardware = null;
	/**
	 * -1 means not yet read, or the first line was null; 0 is cached after a read or parse
	 * failure.
	 */
	private static int cpuFrequency = -1;
	private static boolean memInfoLoaded = false;
	private static long memTotal = 0;
	
	/**
	 * 获取系统架构
	 */
	public static String getArchVersion() {
		if (archVersion == null) {
			int arch = -1;
			String vm = System.getProperty("os.arch").toLowerCase();
			// Example: "armv7l" gives "v7" and "i686" gives "v5"; any other value, such as
			// "aarch64", gives "".
			if (vm.startsWith("armv7")) {
				arch = 7;
			} else if (vm.startsWith("armv6")) {
				arch = 6;
			} else if (vm.startsWith("armv5") || vm.startsWith("i686")) {
				arch = 5;
			}
			if (arch == -1) {
				archVersion = "";
			} else {
				archVersion = "v" + arch;
			}
		}
		return archVersion; 
	}
	
	/**
	 * Returns null when the Wi-Fi service or its connection info is missing, or when anything
	 * throws.
	 */
	public static String getWifiMacAddress(Context context) {
		try {
			WifiManager wifiman = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if (wifiman != null) {
				WifiInfo info = wifiman.getConnectionInfo();
				if (info != null) {
					return info.getMacAddress();
				}
			}
		} catch (Exception e) {}
		return null;
	}
	
	public static boolean isArm() {
		return System.getProperty("os.arch").toLowerCase().startsWith("arm");
	}
	
	public static boolean hasMultitouch(Context c) {
		return (c == null ? false 
				: c.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH));
	}

	public static boolean isArmV7() {
		return System.getProperty("os.arch").toLowerCase().startsWith("armv7");
	}
	
	public static String getCpuFeatures(){
		if (cpuFeatures == null) {
			BufferedReader input = null;
			String features = "";
			
			try {
				input = new BufferedReader(new FileReader("/proc/cpuinfo"));
				for (;;) {
					String line = input.readLine();
					if (line == null) break;
					if (line.startsWith("Features")) {
						int seperator = line.indexOf(':');
						// Example: "Features : swp half thumb" yields "swp half thumb"; the value
						// is "" when no line matches or the read fails, and is cached either way.
						features = new String(line.substring(seperator + 1).trim());
						break;
					}
				}
			} catch (Exception ex) {
				// do nothing
			} finally {
				StringUtils.closeQuietly(input);
			}
			
			cpuFeatures = features;
		}
		
		return cpuFeatures;
	}
	
	public static String getHardware() {
		if (hardware == null) {
			BufferedReader input = null;
			try {
				input = new BufferedReader(new FileReader("/proc/cpuinfo"));
				// 未找到Hardware行时保持null
				for (;;) {
					String line = input.readLine();
					if (line == null) break;
					if (line.startsWith("Hardware")) {
						int seperator = line.indexOf(':');
						hardware = new String(line.substring(seperator + 1).trim());
						break;
					}
				}
			} catch (Exception ex) {
				// A read error caches "", but a missing line leaves null, so the file is read
				// again on the next call.
				hardware = "";
			} finally {
				StringUtils.closeQuietly(input);
			}
		}
		return hardware;
	}
	
	/**
	 * 获取cpu频率
	 */
	public static int getCpuFrequency(){
		BufferedReader br = null;
		if (cpuFrequency == -1) {
			try {
				br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
				String line = br.readLine();
				// A null first line leaves -1, so the next call reads again; a parse failure
				// caches 0.
				if (line != null) {
					cpuFrequency = Integer.parseInt(line.trim());
				}
			} catch (Exception ex) {
				cpuFrequency = 0;
			} finally {
				StringUtils.closeQuietly(br);
			}
		}
		return cpuFrequency;
	}

	public static byte getVersionCode()
	{
		if (-1 != archVersionCode)
		{
			return archVersionCode;
		}

		String version = Build.VERSION.RELEASE;
		
		if (version == null)
		{
			/** 不是android上的虚拟机？ */
			archVersionCode = 99;
		}
		else
		{
			// Example: "2.3.4" gives 5. An unmatched release such as "4.4" leaves -1, so every
			// call repeats these checks and returns -1.
			if(version.startsWith("1.5"))
			{
				archVersionCode = 0;
			}
			else if(version.startsWith("1.6"))
			{
				archVersionCode = 1;
			}
			else if(version.startsWith("2.0"))
			{
				archVersionCode = 2;
			}
			else if(version.startsWith("2.1"))
			{
				archVersionCode = 3;
			}
			else if(version.startsWith("2.2"))
			{
				archVersionCode = 4;
			}
			else if(version.startsWith("2.3"))
			{
				archVersionCode = 5;
			}
		}

		return archVersionCode;
	}
	
	public static String getReleaseName() {
		String release = Build.VERSION.RELEASE;
		int ver = 0;
		// 4.0+ 且不支持DisplayList时返回"2.2.2x"
		if(release != null && release.length() > 0){
			// Only the first character is read: "4.4" gives 4, but "10" gives 1, so two-digit
			// releases never get the substitute name.
			ver = Character.getNumericValue(release.trim().charAt(0));
			if(ver >= 4 && !checkDisplayList()){
				return "2.2.2x";
			}
		}
		return release;
	}
	
	public static int getSdkInt() {
		int intverision = 3;	// default to 1.5
		try {
			// Throws NoSuchFieldException when SDK_INT is absent, which keeps the default of 3.
			Build.VERSION.class.getDeclaredField("SDK_INT");
			intverision = Build.VERSION.SDK_INT;
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e){}
		return intverision;
	}
	
	public static String getDefaultMacAddress(){
		return getWifiMacAddress(com.google.android.gcm.AppUtils.appContext);
	}
	
	public static long getTotalMemory(){
		long mem = -1;
		
		if (memInfoLoaded) {
			return memTotal;
		}
		
		try {
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fstream, 8192);
            // Only the first line is read, and its value is kept in kB, unlike
            // StorageInfo.getTotalMemory; "MemTotal: 2048000 kB" gives 2048000. Any failure caches
            // 0. The local string hides the static memTotal field, which is assigned below.
            String memTotal = in.readLine();
            if (memTotal != null) {
	            
	            String[] memstr= memTotal.split("\\s+");
	            
	            if(memstr!=null && memstr.length>1 && memstr[1] != null){
	            	mem = Long.parseLong(memstr[1].trim());
	            }
            }
            in.close();
            fstream.close();
        } catch (Exception e) {
        }

		if (mem < 0) {
			mem = 0;
		}
		memInfoLoaded = true;
		memTotal = mem;
		
		return mem;
	}
	
	public static String getLocale() {
		// archName caches the locale, for example language "en" and country "US" give "en-us"; it
		// is recomputed only while empty.
		if (com.google.android.gcm.AppUtils.isEmpty(archName)) {
			archName = new StringBuffer()
				.append(Locale.getDefault().getLanguage())
				.append("-")
				.append(Locale.getDefault().getCountry().toLowerCase())
				.toString();
		}
		return archName;
	}
	
	public static int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}
	
	public static String getModel(){
		String model = Build.MODEL;
		if (model.length() > 0) {
			// Example: "Model A1" becomes "Model_A1".
			return model.replaceAll(" ", "_");
		}
		return model;
	}
	
	public static long getTotalStorage(){
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Total size of the data partition; both factors are longs, so the product does not
		// overflow int.
		return totalBlocks * blockSize;
	}
	
	public static long getAvailableStorage(){
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();// unit byte  
		long availableBlocks = stat.getAvailableBlocks(); 
		return availableBlocks * blockSize;
	}
	
	private static boolean checkDisplayList(){
		if(renderCacheChecked){
			return displayListSupported;
		}
		int ver = 0;
		String release = Build.VERSION.RELEASE;
		ver = Character.getNumericValue(release.trim().charAt(0));
		int apiver = Build.VERSION.SDK_INT;
		// Release major below 4 or API below 14 gives false; API 14 to 19 depends on whether the
		// class loads; API 20 and above keeps true. The result is cached.
		if(ver >= 4 && apiver >= 14){
			// API 14~19 上检查 DisplayList 类是否存在
			if(apiver < 20){
				Class hw = null;
				try{
					hw = Class.forName("android.view.DisplayList");
				}
				catch(Throwable t){
					
				}
				if(hw == null){
					displayListSupported = false;
				}
			}
		}
		else{
			displayListSupported = false;
		}

		renderCacheChecked = true;
		
		return displayListSupported;
	}
}
