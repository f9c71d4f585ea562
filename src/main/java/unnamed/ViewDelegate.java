/*
 * Base class of overridable view callbacks whose defaults do nothing. Void hooks are empty and
 * every boolean method returns false. getCount and getPriority return 0, getMode returns 1 and
 * getZoom returns 1.0f. adjustInt and adjustScroll return their argument, and the stream and
 * picture getters return null.
 */
package unnamed;

import android.graphics.Canvas;

import com.uc.plugin.PluginHost;

import java.io.InputStream;
import java.util.Vector;

public class ViewDelegate {

	public ViewDelegate() {
	}

	public void onAttach() {
	}

	public void onResize(int width, int height) {
	}

	public void onPlugin(PluginHost host) {
	}

	public void onPluginBounds(PluginHost host, int left, int top, int right, int bottom) {
	}

	public void onEvent(BannerItem item) {
	}

	public void onText(String text) {
	}

	public void onPairEvent(String key, String value) {
	}

	public void onFlag(boolean value) {
	}

	public void onFlags(boolean a, boolean b) {
	}

	/**
	 * Identity by default: 5 comes back as 5.
	 */
	public int adjustInt(int value) {
		return value;
	}

	public void onLayout(int[] xs, int[] ys, OffsetPainter painter) {
	}

	/**
	 * Each draw method leaves the canvas untouched and returns false, so the defaults draw
	 * nothing.
	 */
	public boolean drawFrame(int x, int y, int width, int height, int background, boolean isPressed, Canvas canvas) {
		return false;
	}

	public boolean drawRect(int x, int y, int width, int height, Canvas canvas) {
		return false;
	}

	public boolean drawCell(int x, int y, int width, int height, boolean isPressed, int index, boolean flag, Canvas canvas) {
		return false;
	}

	public boolean drawItem(int x, int y, int width, int height, boolean isPressed, boolean flag, Canvas canvas) {
		return false;
	}

	public boolean drawLine(int x, int y, boolean flag1, boolean flag2, Canvas canvas) {
		return false;
	}

	public boolean handleObject(Object item) {
		return false;
	}

	public boolean handleRequest(String type, String title, int count, Object data) {
		return false;
	}

	public boolean handleList(Vector items, boolean flag) {
		return false;
	}

	public boolean drawArray(int[] xs, boolean flag, Canvas canvas) {
		return false;
	}

	public boolean handleObjects(Object[] items) {
		return false;
	}

	public boolean handleStrings(String[] items) {
		return false;
	}

	public void onIndex(int index) {
	}

	public void onTitle(String title) {
	}

	public void onNamedPair(String key, String value) {
	}

	public void onToggle(boolean flag) {
	}

	/**
	 * isBusy, isLocked and isDirty all return false, so by default the view is never busy, locked
	 * or dirty.
	 */
	public boolean isBusy() {
		return false;
	}

	public boolean drawFrameAlt(int x, int y, int width, int height, int background, boolean isPressed, Canvas canvas) {
		return false;
	}

	public boolean drawLineAlt(int x, int y, boolean flag1, boolean flag2, Canvas canvas) {
		return false;
	}

	public int getCount() {
		return 0;
	}

	public void onVisible(boolean visible) {
	}

	/**
	 * isValidUrl and isAllowed both default to false, so every URL is refused until a subclass
	 * overrides them.
	 */
	public boolean isValidUrl(String url) {
		return false;
	}

	public int getPriority() {
		return 0;
	}

	public boolean isAllowed(String url) {
		return false;
	}

	/**
	 * Returns null for every URL by default.
	 */
	public InputStream openStream(String url) {
		return null;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onLoad(String url) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Both navigation tests answer false by default.
	 */
	public boolean canGoBack() {
		return false;
	}

	public boolean canGoForward() {
		return false;
	}

	/**
	 * Both picture getters return null, so no top or bottom view is supplied by default.
	 */
	public Picture2 getTopView() {
		return null;
	}

	public Picture2 getBottomView() {
		return null;
	}

	public boolean isLocked() {
		return false;
	}

	public void onClose() {
	}

	public void onRefresh() {
	}

	public void onFocus() {
	}

	public void onBlur() {
	}

	/**
	 * The one int getter whose default is 1 rather than 0.
	 */
	public int getMode() {
		return 1;
	}

	public void onDestroy() {
	}

	public void onCreate() {
	}

	public boolean isDirty() {
		return false;
	}

	/** A load is being stopped (before the loader is); onLoadStopped follows once it is. */
	public void cancelLoad() {
	}

	public void onLoadStopped() {
	}

	/** Whether the page being laid out fits the view's width. */
	public void setFitWidth(boolean fits) {
	}

	/** The zoom a new page is laid out at. */
	public float getZoom() {
		// A zoom of 1.0f lays pages out unscaled.
		return 1.0f;
	}

	/** The vertical step of a page scroll, which the view may change. */
	public int adjustScroll(int dy) {
		// Identity by default, so a step of 120 stays 120.
		return dy;
	}

	/** The page asked to close its window (ext:close_window). */
	public void requestClose() {
	}
}
