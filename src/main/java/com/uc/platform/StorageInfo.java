/*
 * Finds storage mount points when created and again on refresh, sorting them into all, writable,
 * removable and internal lists. On API 12 and above it reflects over the storage manager's volume
 * list. Below that, or when the reflection throws, it keeps /proc/mounts entries that also appear
 * in /system/etc/vold.fstab. Both scans then add the external storage directory at the front of
 * any list that lacks it. The first writable path is the primary path behind the default and
 * favorite directories. Static helpers report StatFs sizes, with -1 on failure, and memory totals;
 * getInstance is null until getOrCreateInstance runs.
 */
package com.uc.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import unnamed.StringUtils;

public final class StorageInfo
{
	private static StorageInfo instance = null;
	/**
	 * Static and shared: setDefaultDirName changes both the paths built later and the suffix that
	 * hasSpaceAvailable strips.
	 */
	private static String defaultDirName = "UCDownloads";
	
	/** 所有文件系统mount点 */
	private List allPaths = null;
	/** 可写的文件系统mount点 */
	private List writablePaths = null;
	/** 列举出可移动存储挂载路径 */
	private List removablePaths = null;
	/** 不可移动存储 */
	private List internalPaths = null;
	private String externalPath = null;
	private boolean externalMounted = false;
	/**
	 * Computed only in the constructor from the first writable path; refresh leaves it unchanged.
	 */
	private String mountPrefix = "";
	
	/**
	 * Example: with the name set to Downloads and primary path /mnt/sdcard, this returns
	 * /mnt/sdcard/Downloads/; it returns null when there is no writable path.
	 */
	public final String getDefaultDirPath()
	{
		String primaryPath = getPrimaryPath();
		return  StringUtils.isNotEmpty(primaryPath) 
				? StringUtils.concat(primaryPath, File.separator, defaultDirName, File.separator) : null;
	}
	
	/**
	 * Returns the first writable path, in list order, whose free bytes strictly exceed i_Space, or
	 * null if none does.
	 */
	public final String findPathWithSpace(long i_Space)
	{
		if (null != writablePaths && writablePaths.size() > 0)
		{
			for (Iterator i = writablePaths.iterator(); i.hasNext();)
			{
				String p = (String) i.next();
				if (StorageInfo.hasEnoughSpace(i_Space, p))
				{
					return p;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * One default directory per writable path, in the same order; the list is empty when no path
	 * is writable.
	 */
	public final List getDefaultDirPaths()
	{
		List paths = new ArrayList();
		
		if (null != writablePaths && writablePaths.size() > 0)
		{
			for (int i = 0; i < writablePaths.size(); ++i)
			{
				String path = (String) writablePaths.get(i);
				paths.add(StringUtils.concat(path, File.separator, defaultDirName, File.separator));
			}
		}
		
		return paths;
	}
	
	public static void setDefaultDirName(String i_Name)
	{
		defaultDirName = i_Name;
	}
		
	private StorageInfo(Context i_Context)
	{
		allPaths = new ArrayList();
		writablePaths = new ArrayList();
		removablePaths = new ArrayList();
		internalPaths = new ArrayList();
		externalPath = "";
		scanVolumes(i_Context);
		
		if (null != writablePaths && writablePaths.size() != 0)
		{
			String rootPath = (String) writablePaths.get(0);
			String relativePath = rootPath.substring(1, rootPath.length());
			if (Build.VERSION.SDK_INT > 7)
			{
				// Example: rootPath "/mnt/sdcard" gives relativePath "mnt/sdcard", where the
				// separator is at 3, so the prefix is "/mnt". A root with no inner separator, such
				// as "/sdcard", gives "".
				mountPrefix = rootPath.substring(0, relativePath.indexOf(File.separator) + 1);
			}
			else
			{
				mountPrefix = rootPath.substring(0, rootPath.length());
			}
		}
	}
	
	public final String getFavoritePath()
	{
		String primaryPath = getPrimaryPath();
		return StringUtils.isNotEmpty(primaryPath)
				? StringUtils.concat(primaryPath, File.separator, "UCfavorite", File.separator) : null;
	}
	
	/**
	 * Strips a trailing separator, defaultDirName and separator before the StatFs check. With the
	 * name Downloads, "/mnt/sdcard/Downloads/" is checked as "/mnt/sdcard". A null or empty path
	 * gives false.
	 */
	public static boolean hasSpaceAvailable(long i_Space, String i_FilePath)
	{
		boolean hasAvailable = false;
		if (false == StringUtils.isEmpty(i_FilePath))
		{
			String suffix = File.separator + defaultDirName + File.separator;
			String path = i_FilePath.endsWith(suffix) 
						  ? i_FilePath.substring(0, i_FilePath.length() - suffix.length())
						  : i_FilePath;
			hasAvailable = hasEnoughSpace(i_Space, path);
		}
		return hasAvailable;
	}
	
	/**
	 * Clears the lists in place and rescans; mountPrefix and the singleton are kept.
	 */
	public final void refresh(Context i_Context)
	{
		allPaths.clear();
		writablePaths.clear();
		removablePaths.clear();
		internalPaths.clear();
		scanVolumes(i_Context);
	}

	/**
	 * Returns -1 when there is no writable path, but 0 when paths exist and none reports free
	 * bytes; a path reporting -1 or 0 is skipped.
	 */
	public final long getTotalAvailableBytes()
	{
		long space = 0;

		if (null == writablePaths || 0 == writablePaths.size())
		{
			return -1;
		}

		for (int i = 0; i < writablePaths.size(); ++i)
		{
			String path = (String) writablePaths.get(i);
			long availSpace = getAvailableBytes(path);
			if (availSpace > 0)
			{
				space += availSpace;
			}
		}

		return space;
	}
	
	public final long getTotalBytesAll()
	{
		long space = 0;

		if (null == this.writablePaths || 0 == this.writablePaths.size())
		{
			return -1;
		}

		for (int i = 0; i < this.writablePaths.size(); ++i)
		{
			String path = (String) this.writablePaths.get(i);
			long totalSpace = getTotalBytes(path);
			if (totalSpace > 0)
			{
				space += totalSpace;
			}
		}

		return space;
	}

	public final boolean isExternalMounted()
	{
		return this.externalMounted;
	}

	public final String getMountPrefix()
	{
		return this.mountPrefix;
	}

	public final boolean hasPaths()
	{
		return writablePaths != null && writablePaths.size() > 0;
	}

	/**
	 * With more than one writable path this returns the mount prefix of the singleton, which is
	 * this object because the constructor is only called from getOrCreateInstance.
	 */
	public final String getRootPath()
	{
		String rootPath = null;
		if (writablePaths != null && writablePaths.size() > 0)
		{
			if (writablePaths.size() > 1)
			{
				rootPath = getInstance().getMountPrefix();
			}
			else
			{
				rootPath = (String) writablePaths.get(0);
			}
		}

		return rootPath;
	}	
		
	/**
	 * Returns -1 only for a null context; otherwise returns the available memory reported by
	 * ActivityManager.
	 */
	public static long getAvailableMemory(Context i_Context)
	{
		if (null == i_Context)
		{
			return -1;
		}
		
		ActivityManager am = (ActivityManager) i_Context 
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		return mi.availMem;
	}
	
	public final List getWritablePaths()
	{
		// Returns the live list, so a caller's changes affect this object and refresh empties it
		// in place.
		return writablePaths;
	}
	
	public final List getInternalPaths()
	{
		return internalPaths;
	}

	private static boolean hasEnoughSpace(long i_Space, String i_Path)
	{
		// Strictly greater, so a failed StatFs (-1) never counts as enough for a request of 0 or
		// more.
		return StorageInfo.getAvailableBytes(i_Path) > i_Space;
	}
	
	public static long getAvailableBytes(String i_Path) {
		long bytes = -1;
		try {
			StatFs sf = new StatFs(i_Path);
			long blockSize = sf.getBlockSize();
			// blockSize is a long, so the product is computed in 64 bits; example: 4096-byte
			// blocks and 1000 free blocks give 4,096,000. Any Throwable leaves -1.
			bytes = blockSize * (long)sf.getAvailableBlocks();
		} catch (Throwable t){}
		return bytes;
	}

	public static long getTotalBytes(String i_Path) {
		long bytes = -1;
		try {
			StatFs sf = new StatFs(i_Path);
			long blockSize = sf.getBlockSize();
			bytes = blockSize * (long)sf.getBlockCount();
		} catch (Throwable t){}
		return bytes;
	}
	
	/**
	 * Returns 0 for a usable path, -1 when StatFs fails, -2 when no bytes are free and -3 for a
	 * null or empty path.
	 */
	public static int checkPathStatus(String i_Path)
	{
		int res = 0;
		
		if (null != i_Path && false == i_Path.equals(""))
		{			
			long availSpace = getAvailableBytes(i_Path);
			if (availSpace == -1)
			{
				res = -1;
			}
			if (availSpace == 0)
			{
				res = -2;
			}
		}
		else
		{
			res = -3;
		}
		
		return res;
	}
	
	public static StorageInfo getInstance()
	{
		return instance;
	}
	
	/**
	 * Only the first call scans; later contexts are ignored.
	 */
	public static StorageInfo getOrCreateInstance(Context i_Context)
	{
		if (null == instance)
		{
			instance = new StorageInfo(i_Context);
		}
		
		return instance;
	}
	
	private String getPrimaryPath()
	{
		String path = null;
		
		if (null != writablePaths && writablePaths.size() > 0)
		{
			path = (String) writablePaths.get(0);
		}
		
		return path;
	}
	
	private void scanMountTables()
	{
		// Sets externalPath first; both tables start with it so it survives the intersection
		// below.
		updateMountState();
		
		List mountTable = new ArrayList(10);
		List voldTable = new ArrayList(10);

		mountTable.add(externalPath);
		voldTable.add(externalPath);

		try
		{
			File proc = new File("/proc/mounts");
			if (proc.exists())
			{
				Scanner scanner = new Scanner(proc);
				String line;
				
				while (scanner.hasNext())
				{
					line = scanner.nextLine();
					// Only vold block devices are kept; the second field is the mount point, as in
					// "/dev/block/vold/179:1 /mnt/sdcard vfat ...".
					if (line.startsWith("/dev/block/vold/"))
					{
						String[] fields = line.split(" ");
						if (!fields[1].equals(externalPath))
						{
							mountTable.add(fields[1]);
						}

					}
				}
				scanner.close();
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			File voldFile = new File("/system/etc/vold.fstab");
			if (voldFile.exists())
			{
				Scanner scanner = new Scanner(voldFile);
				String line;
				while (scanner.hasNext())
				{
					line = scanner.nextLine();
					if (line.startsWith("dev_mount"))
					{
						String[] fields = line.split(" ");
						String path = null;
						// The third field of a dev_mount line is the mount point, cut at the first
						// colon when one is present.
						if (fields[2].contains(":"))
						{
							path = fields[2].substring(0,
									fields[2].indexOf(":"));
						}
						else
						{
							path = fields[2];
						}
						
						if (!path.equals(externalPath))
						{
							voldTable.add(path);
						}
					}
				}
				scanner.close();
			}
		}
		catch (Exception e)
		{
		}

		// 对比proc表和vold表，vold表中没有的都排除
		for (int i = 0; i < mountTable.size(); i++)
		{
			if (!voldTable.contains((String) mountTable.get(i)))
			{
				// Stepping i back rechecks the element that has just shifted into this index.
				mountTable.remove(i);
				i--;
			}
		}
		voldTable.clear();

		Iterator iterator = mountTable.iterator();
		while (iterator.hasNext())
		{
			String path = (String) iterator.next();
			File root = new File(path);
			// Only existing, writable directories are kept.
			if (root.exists() && root.isDirectory() && root.canWrite())
			{
				writablePaths.add(path);
			}
		}
		mountTable.clear();
		
		addPrimaryPath();
	}
	
	private void scanVolumes(Context i_Context)
	{
		if (Build.VERSION.SDK_INT < 12)
		{
			// Below API 12 only the mount tables are used.
			scanMountTables();
		}
		else
		{
			try {
				Object mStorageManager = i_Context.getSystemService(Context.STORAGE_SERVICE);
				Class storageVolume  = Class.forName("android.os.storage.StorageVolume");

				Method method_getVolumeList = mStorageManager.getClass().getDeclaredMethod("getVolumeList");
				method_getVolumeList.setAccessible(true);
				
				Object[] storageVolumes = (Object[])method_getVolumeList.invoke(mStorageManager);
				Method getPath = storageVolume.getMethod("getPath");
				getPath.setAccessible(true);
				
				Method isRemovable = storageVolume.getMethod("isRemovable");
				isRemovable.setAccessible(true);
				
				Method isEmulated = storageVolume.getMethod("isEmulated");
				isEmulated.setAccessible(true);
				
				// Every reflective lookup must succeed; a missing method throws and sends the scan
				// to the mount-table fallback.
				Method getStorageId = storageVolume.getMethod("getStorageId");
			    getStorageId.setAccessible(true);
			    
			    for (int i = 0; i < storageVolumes.length; i++) {
			    	String path = (String)getPath.invoke(storageVolumes[i]);
			    	boolean removale = (Boolean)isRemovable.invoke(storageVolumes[i]);
			    	// allPaths gets the volume path before any API 19 rewrite.
			    	allPaths.add(path);
			    	if (removale) {
			    		// API 19 上可移动存储只使用应用私有目录
			    		if(Build.VERSION.SDK_INT == 19
			    				&& i_Context.getExternalFilesDir(null) != null && i_Context.getExternalFilesDir(null).exists()){
			    			// Example: "/storage/sdcard1" becomes "/storage/sdcard1/Android/data/"
			    			// followed by the package name.
			    			path = path + "/Android/data/" + i_Context.getPackageName();
			    		}
			    		removablePaths.add(path);
			    	} else {
			    		internalPaths.add(path);
			    	}
			    	
			    	File root = new File(path);
			    	// Writability is checked on the path after any rewrite.
			    	if (root.canWrite()) {
			    		writablePaths.add(path);
			    	}
			    }
			    updateMountState();
			    addPrimaryPath();
			    
			} catch (Exception e) {
				// The lists keep any paths added before the exception, and the fallback appends to
				// them.
				scanMountTables();
			}
		} 
	}
	
	public static long getTotalMemory()
	{
		BufferedReader input = null;
		long mem = -1;
		try
		{
			input = new BufferedReader(new FileReader("/proc/meminfo"));
			for (;;)
			{
				String line = input.readLine();
				if (line == null)
					break;
				if (line.startsWith("MemTotal"))
				{
					String[] kbs = line.split("\\s+");
					// MemTotal is in kB; shifting by 10 gives bytes, so 2048000 kB becomes
					// 2,097,152,000. The result is -1 if the line is missing or the read fails.
					mem = Long.parseLong(kbs[1]) << 10;
					break;
				}
			}
		}
		catch (Exception ex)
		{
			// do nothing
		}
		finally
		{
			StringUtils.closeQuietly(input);
		}
		return mem;
	}

	private void addPrimaryPath()
	{
		// Inserts externalPath at index 0 of each list that lacks it, with no writability check; a
		// path already present keeps its position. It is then taken out of the removable list if
		// the volume scan filed it as internal.
		if (StringUtils.isNotEmpty(externalPath))
		{
			if (!allPaths.contains(externalPath))
			{
				allPaths.add(0, externalPath);
			}

			if (!writablePaths.contains(externalPath))
			{
				writablePaths.add(0, externalPath);
			}
			
			if (!removablePaths.contains(externalPath))
			{
				removablePaths.add(0, externalPath);
			}

			if (internalPaths.contains(externalPath))
			{
				removablePaths.remove(externalPath);
			}
		}
	}
	
	private void updateMountState()
	{
		// Only MEDIA_MOUNTED sets externalMounted to true. externalPath is always
		// refreshed.
		if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment
				.getExternalStorageState()))
		{
			externalMounted = true;
		}
		else
		{
			externalMounted = false;
		}

		externalPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}
	
	/**
	 * Returns -1 when external storage is not mounted or StatFs throws.
	 */
	public static long getExternalAvailableBytes() {
		long bytes = -1L;
		try {
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				bytes = blockSize * (long)sf.getAvailableBlocks();
			}
		} catch (Throwable t) {
		}
		return bytes;
	}
}
