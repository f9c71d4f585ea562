/*
 * Manages the Flash plugin package: installing it, loading its classes, downloading updates and
 * reporting progress. The constructor installs any package staged in LOCAL_TMP_DIR, loads the
 * plugin and, once loaded, schedules an update check. startDownload begins an HttpClientFactory
 * download that reports back through onSize, onPair and onUrl/onMessage. Registered PluginListener
 * objects get progress percentages and, once loading succeeds, the reflective class and method
 * handles. The flags loaded, ready and pending are shared with the dialog listeners and decide
 * which callbacks reach listeners.
 */
package com.uc.plugin;

import android.content.Context;
import android.view.View;

import unnamed.AlertDialogBuilder;
import com.uc.platform.StorageInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.Vector;

import unnamed.HttpClientFactory;
import unnamed.ReportListener2;
import unnamed.ThemeResourceManager;

public final class FlashLoader implements ReportListener2 {

	/**
	 * Becomes true only after loadPlugin resolves every class and method; it is never reset, so
	 * later loads reuse the cached handles.
	 */
	private boolean loaded = false;

	private Class pluginClass;
	private Method initMethod;
	private Method getWindowMethod;
	private Method eventMethod;

	/**
	 * False only while a download started by startDownload is running; addListener and onPair
	 * check it.
	 */
	private boolean ready = true;

	/**
	 * The download in progress, or null; dialog listeners pause, resume or cancel it through this
	 * field.
	 */
	HttpClientFactory downloadTask = null;

	/**
	 * While true, onSize progress is not forwarded; showUpdateDialog sets it while the download is
	 * paused.
	 */
	boolean pending = false;

	/**
	 * The version string read from the loaded package's Info class; UpdateCheckTask sends it with
	 * the update command.
	 */
	String version = "0";

	private Vector listeners = new Vector();

	private void notifyProgress(int perc) {
		for (int i = 0; i < listeners.size(); ++i) {
			((PluginListener) listeners.get(i)).setProgress(perc);
		}
	}

	/**
	 * Copies src to dst, creating dst's parent folders first. It reads while available() is
	 * positive; on any exception the partial dst is deleted. If the parent folder cannot be
	 * created, nothing is copied.
	 */
	private static void copyFile(String src, String dst) {
		boolean ok = true;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		File s = new File(src);
		File d = new File(dst);
		File up = new File(d.getParent());
		if (up.exists() || up.mkdirs()) {
			try {
				byte[] buffer = new byte[10240];
				fis = new FileInputStream(s);
				fos = new FileOutputStream(d);
				while (fis.available() > 0) {
					int count = fis.read(buffer);
					fos.write(buffer, 0, count);
				}
			} catch (Exception e) {
				ok = false;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						
					}
				}
			}
			if (!ok)
				d.delete();
		}
	}

	/**
	 * Loads flash.apk from the plugin folder with a DexClassLoader and resolves FlashPlugin's
	 * initPlugin, getWindow and onEvent, plus Info.getVersion. Any failure returns false and
	 * leaves loaded false, so a later call tries again.
	 */
	private boolean loadPlugin() {
		if (loaded)
			return true;

		File pluginDir = new File(getPluginDir());
		if (!pluginDir.exists()) {
			pluginDir.mkdirs();
		}
		DexClassLoader dcl = new DexClassLoader(getPluginDir() + "flash.apk",
				getPluginDir(), getPluginDir(), ClassLoader
						.getSystemClassLoader());

		try {
			pluginClass = dcl.loadClass("com.uc.plugins.flash.FlashPlugin");
		} catch (ClassNotFoundException e1) {
			return false;
		}
		try {
			initMethod = pluginClass.getMethod("initPlugin", new Class[] {
					Context.class, Vector.class, Vector.class, Object.class, Method[].class});
			getWindowMethod = pluginClass.getMethod("getWindow", new Class[0]);
			eventMethod = pluginClass.getMethod("onEvent", new Class[] {
					String.class, Object.class, Object.class });
		} catch (SecurityException e) {
			return false;
		} catch (NoSuchMethodException e) {
			return false;
		}

		try {
			final Class c = dcl
					.loadClass("com.uc.plugins.flash.Info");
			final Method m = c.getMethod("getVersion", new Class[0]);
			version = (String) m.invoke(null, new Object[0]);
		} catch (Exception exception) {
			return false;
		}

		loaded = true;
		return true;
	}

	private static String getPluginDir() {
		return PluginManager.PLUGINS_DIR + "flash/";
	}

	/**
	 * Returns false if PluginUpdater rejects the package, and always copies the package to the
	 * default storage folder as flash.upp.
	 */
	private boolean installPlugin(String pending) {
		if (!(new PluginUpdater(new File(pending), new File(getPluginDir()),
				PluginManager.activity)).isValid())
			return false;

		copyFile(pending, (new StringBuilder()).append(
				StorageInfo.getInstance().getDefaultDirPath()).append(
				"flash.upp").toString());
		// Classes already loaded cannot be replaced at run time, so the package is moved to
		// LOCAL_TMP_DIR for the constructor to install on the next start, and an update toast is
		// shown.
		if (loaded) {
			new File(pending).renameTo(new File(PluginManager.LOCAL_TMP_DIR));
			ShowUpdateToast toastShowUpdateToast = new ShowUpdateToast();
			PluginManager.handler.post(toastShowUpdateToast);
			return true;
		} else {
			boolean ret = (new PluginUpdater(new File(pending), new File(
					getPluginDir()), PluginManager.activity)).isValidTarget();
			return ret;
		}
	}

	/**
	 * Progress is scaled to 0–95: for example 300 of 1000 bytes gives 300*95/1000 = 28.
	 */
	@Override
	public final void onSize(int currentSize, int contentSize) {
		if (!pending)
			notifyProgress((currentSize * 95) / contentSize);
	}

	/**
	 * Pauses the running download and asks whether to cancel it. The positive button cancels it
	 * through DownloadDialogListener, and the negative button resumes it through
	 * CancelDownloadListener. With no download, only pending is set.
	 */
	final public void showUpdateDialog(View view) {
		pending = true;
		if (downloadTask != null) {
			downloadTask.pause();
			AlertDialogBuilder ad = null;
			if (PluginManager.context == null) {
				ad = new AlertDialogBuilder(PluginManager.activity);
			} else {
				ad = new AlertDialogBuilder(PluginManager.context);
			}
			ad.setTitle(ThemeResourceManager.getInstance().getString(
					763));
			ad.setCancelable(false);
			ad.setMessage(ThemeResourceManager.getInstance().getString(
					764));
			DownloadDialogListener listener = new DownloadDialogListener(this);
			listener.view = view;
			ad.setPositiveButton(ThemeResourceManager.getInstance().getString(742), listener).setNegativeButton(ThemeResourceManager.getInstance().getString(
							741), 
							new CancelDownloadListener(this));
			ad.create();
			ad.show();
		}
	}

	/**
	 * A listener added after a completed load, with no download running, is told about the plugin
	 * at once; otherwise it waits for installAndLoad.
	 */
	public final void addListener(PluginListener l) {
		if (loaded && ready) {
			l.onPluginLoaded(pluginClass, initMethod, getWindowMethod,
					eventMethod);
		}
		listeners.add(l);
	}

	/**
	 * Failure path: shows the failure toast, resets the flags, forgets the task, deletes the
	 * downloaded file if named, and sends -1 so hosts switch to the done page.
	 */
	@Override
	public final void onUrl(String message) {
		ShowFailToast toastShowFailToast = new ShowFailToast();
		PluginManager.handler.post(toastShowFailToast);
		pending = true;
		ready = true;
		downloadTask = null;
		if (message != null)
			new File(message).delete();
		notifyProgress(-1);
	}

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * Installs then loads, and notifies every listener on success. If the plugin was already
	 * loaded, listeners are re-notified with the existing handles. The file is deleted only on
	 * success and only when deleteFile is true.
	 */
	public final boolean installAndLoad(String pending, boolean deleteFile) {
		if (!installPlugin(pending))
			return false;
		if (loadPlugin()) {
			for (int i = 0; i < listeners.size(); ++i) {
				((PluginListener) listeners.get(i)).onPluginLoaded(pluginClass,
						initMethod, getWindowMethod, eventMethod);
			}
			if (deleteFile)
				new File(pending).delete();
			return true;
		}
		return false;
	}

	public final void removeListener(PluginListener l) {
		listeners.remove(l);
	}

	/**
	 * A staged package from an earlier session is installed before loading; the update check runs
	 * five seconds later and only when loading succeeded.
	 */
	FlashLoader() {
		final File local = new File(PluginManager.LOCAL_TMP_DIR);
		if (local.exists()) {
			installPlugin(PluginManager.LOCAL_TMP_DIR);
			local.delete();
		}
		if (loadPlugin()) {
			Timer t = new Timer();
			t.schedule(new UpdateCheckTask(this), 5000);
		}
	}

	@Override
	public final void onMessage(String message) {
		onUrl(message);
	}

	/**
	 * Clears ready and pending so progress flows, tells listeners 0, and starts the download into
	 * TMP_DIR with this object as the callback.
	 */
	public final synchronized void startDownload(String url) {
		ready = false;
		pending = false;
		notifyProgress(0);
		downloadTask = new HttpClientFactory(url, PluginManager.TMP_DIR, this);
		downloadTask.start();
	}

	public final synchronized void retryDownload(String url) {
		startDownload(url);
	}

	/**
	 * A non-null message is the downloaded file. The ready guard means only a download started by
	 * startDownload gets installed; if loading still fails afterward, the failure path runs.
	 */
	@Override
	public final void onPair(String url, String message) {
		if (message != null) {
			downloadTask = null;
			if (!ready) {
				ready = true;
				pending = true;
				installAndLoad(message, true);
				if (!loaded) {
					onUrl(message);
				}
			}
		}
	}
}
