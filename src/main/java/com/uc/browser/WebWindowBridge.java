package com.uc.browser;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.ContextMenu;

import java.io.File;
import java.util.ArrayList;

/**
 * Operations the browser shell performs on one web window: navigation, loading, history, state,
 * zoom, text size, menus and popups.
 */
public interface WebWindowBridge {
	void clearHistory();

	boolean canZoomIn();

	void resumeRendering();

	/** The offset of the page below what is drawn over its top. */
	int getTopOffset();

	ArrayList getHistoryList();

	/** 0 start page, 1 compressed (JUC) view, 2 WebView. */
	int getViewType();

	/** The id of the current history entry; -1 when there is none. */
	int getHistoryIndex();

	Bitmap getThumbnail();

	String getOriginalUrl();

	void buildContextMenu(ContextMenu contextMenu);

	void addJavascriptInterface(String name, String value);

	/**
	 * Takes the same byte form that the window's saved state uses.
	 */
	void restoreState(byte[] bundle);

	boolean canScrollBy(int dy);

	/**
	 * The state byte selects how the page is saved. The return reports success.
	 */
	boolean saveToFile(File file, byte state);

	void setTextZoom(int zoom);

	void setPageScale(int pageScale);

	void setTextSize(int size);

	void reload2();

	String getTitle();

	String getUrl();

	void goBack();

	void goForward();

	byte getLoadState();

	void pauseLoading();

	void clearCache();

	String getCharset();

	boolean isSecure();

	void postInvalidate();

	String getReferrer();

	void requestFocusNodeHref(Message message);

	String getDescription();

	void setContextMenuPopuped(boolean popuped);

	void setDrawExWebWindow(boolean draw);

	void setInputBoxValue(String text);

	void stopLoading();

	void onDestroyView();

	void hideControls();

	boolean isFullscreen();

	void dismissPopups();
}
