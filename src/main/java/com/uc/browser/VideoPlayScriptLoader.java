/*
 * Supplies a script kept in the app assets: on first request it reads the asset, decodes it with
 * StringUtils and the shared data key, prefixes the javascript: scheme and caches the result in
 * the singleton.
 */
package com.uc.browser;

import java.io.InputStream;

import unnamed.StringUtils;
import unnamed.TabManager2;

public final class VideoPlayScriptLoader {
	private static VideoPlayScriptLoader instance = new VideoPlayScriptLoader();
	private String script = null;

	private VideoPlayScriptLoader() {
	}

	public static synchronized VideoPlayScriptLoader getInstance() {
		if (instance == null) {
			instance = new VideoPlayScriptLoader();
		}

		return instance;
	}

	private static String loadScript(String path) {
		InputStream stream = null;
		String result;
		try {
			TabManager2.getInstance();
			stream = TabManager2.getAssets().open(path);
			String decoded =  StringUtils.bytesToString( StringUtils.decodeData( StringUtils.readStream(stream, -1, 1024), false,  StringUtils.DATA_KEY));
			StringBuilder builder = (new StringBuilder()).append("javascript:").append(decoded);
			result = builder.toString();
		} catch (Exception e) {
			// Any failure gives null, and since null is never cached, the next request reads the
			// asset again.
			result = null;
			return result;
		} finally {
			// Runs on both paths, including the early return from the catch block.
			StringUtils.closeQuietly(stream);
		}
		return result;
	}

	public final String getVideoPlayScript() {
		if (this.script == null) {
			this.script = loadScript("hardcode/video_play");
		}

		return this.script;
	}
}
