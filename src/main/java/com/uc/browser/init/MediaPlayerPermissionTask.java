/*
 * Background task that runs chmod 755 on a fixed list of native library files in two media player
 * directories under the app's data directory, and then on the directories themselves. Each file or
 * directory is changed only if it exists. A failing command is ignored, so PlatformPrefs records
 * the work as done even when a chmod fails, and StartupController will not start the task again.
 */
package com.uc.browser.init;

import com.uc.platform.PlatformPrefs;

import java.io.File;

/**
 * 开机阶段初始化Apollo MediaPlayer目录的权限
 */
final class MediaPlayerPermissionTask implements Runnable {

	/**
	 * 存储数据的目录
	 */
	private String dataDir;
	
	MediaPlayerPermissionTask(String dataDir) {
		this.dataDir = dataDir;
	}

	private static void chmod(String path, String type) {
		Process process = null;
		try {
			// 执行系统命令修改权限
			final StringBuilder err = new StringBuilder("chmod ");
			err.append(type);
			err.append(' ');
			err.append(path);
			process = Runtime.getRuntime().exec(err.toString());
			// Waiting makes the permission change finish before the next path is handled; finally
			// releases the process in both the success and the failure case.
			process.waitFor();
		} catch (final Exception ex) {
			// no action required
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	@Override
	public final void run() {
		String targetPathFiles[] = { "libffmpeg.so", "librotate.so",
				"libu3player.so", "librenderer.so", "libomxdr_42.so",
				"libomxdr_44.so", "libomxdr_50.so" };

		String baseApolloPath = dataDir + "/files/uc/mediaplayer";
		String targetPathDirs[] = { baseApolloPath + "/apollo1",
				baseApolloPath + "/apollo2" };
		for (String path : targetPathDirs) {
			for (String file : targetPathFiles) {
				File target = new File(path + File.separator + file);
				if (target.exists()) {
					chmod(target.getAbsolutePath(), "755");
				}
			}
			File tempPathDir = new File(path);
			if (tempPathDir.exists() && tempPathDir.isDirectory()) {
				chmod(tempPathDir.getAbsolutePath(), "755");
			}
		}
		// 记录权限已处理
		PlatformPrefs.setApolloPermissionProblemFixed();
	}

}
