/*
 * Receives ViewDelegate callbacks for one WindowUCWeb and turns them into window changes or
 * BrowserController UI messages, most of them guarded by a check that the controller exists. The
 * draw methods paint themed frames, cells, items, checkboxes and selection outlines. Each builds a
 * drawable from ThemeResourceManager colours and dimensions, sets its bounds from the given
 * coordinates and draws it on the canvas. Several query-style methods do their work as a side
 * effect and return false. State is shared with WebChromeClientImpl through the window's fields,
 * notably lastProgressState, which onIndex sets to 2, and resumeFlag, which handleObjects sets and
 * canGoForward clears.
 */
package com.uc.browser;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.uc.plugin.PluginHost;

import java.io.InputStream;
import java.util.Vector;

import unnamed.ThemeResourceManager;
import unnamed.ShadowEdgeDrawable;
import unnamed.CheckMarkDrawable;
import unnamed.RectUnionDrawable;
import unnamed.CircleBadgeDrawable;
import unnamed.RoundRectDrawable;
import unnamed.ShadowRoundRectDrawable;
import unnamed.ItemModes;
import unnamed.Picture2;
import unnamed.StatKeys;
import unnamed.OffsetPainter;
import unnamed.WebPage;
import unnamed.ViewDelegate;

final class WebPluginCallbacks extends ViewDelegate {
	/**
	 * Window whose views, progress and flags these callbacks read and change.
	 */
	private WindowUCWeb activeWindow;
	WebPluginCallbacks(WindowUCWeb window) {
		activeWindow = window;
	}

	@Override
	public final void onTitle(String title) {
		if (BrowserController.getInstance() != null) {
			BrowserController.postUiMessageSimple(StatKeys.TITLE_RECEIVED, title);
		}
	}

	@Override
	public final void onClose() {
		// CLOSE_PANEL is sent only for the active window; onText, handleStrings and onBlur reuse
		// this check by calling onClose.
		if (activeWindow.jucWindowActive) {
			if (BrowserController.getInstance() != null) {
				BrowserController.sendUiMessage(StatKeys.CLOSE_PANEL);
			}
		}
	}

	@Override
	public final boolean drawFrameAlt(int x, int y, int w, int h, int borderWidth, boolean pressed, Canvas g) {
		// A null canvas draws nothing and returns false; each draw method here follows this rule
		// and returns true once it has painted.
		if (g == null) {
			return false;
		}
		ShadowEdgeDrawable drawable;
		ThemeResourceManager tm = ThemeResourceManager.getInstance();

		// pressed selects the focus radius and colour set, otherwise the unfocus set; both pass
		// borderWidth and true through unchanged.
		if (pressed) {
			drawable = new ShadowEdgeDrawable(
					tm.getDimension2(R.dimen.uc_background_border_radius_focus),
					tm.getColor(218),
					tm.getColor(243),
					tm.getColor(244),
					tm.getColor(222),
					tm.getDimension2(R.dimen.uc_background_border_width),
					tm.getDimension2(R.dimen.uc_background_shadow_size),
					tm.getColor(254),
					tm.getColor(255),
					tm.getColor(253),
					borderWidth,
					tm.getColor(256),
					true,
					tm.getColor(257));
			tm.getColor(258);
		} else {
			drawable = new ShadowEdgeDrawable(
					tm.getDimension2(R.dimen.uc_background_border_radius_unfocus),
					tm.getColor(219),
					tm.getColor(241),
					tm.getColor(242),
					tm.getColor(223),
					tm.getDimension2(R.dimen.uc_background_border_width),
					tm.getDimension2(R.dimen.uc_background_shadow_size),
					tm.getColor(248),
					tm.getColor(249),
					tm.getColor(247),
					borderWidth,
					tm.getColor(250),
					true,
					tm.getColor(251));
			tm.getColor(252);
		}

		// Insets the bounds 1 px on each side; e.g. x=10, y=20, w=100, h=40 gives bounds (11, 21)
		// to (109, 59).
		drawable.setBounds(x + 1, y + 1, x + w - 1, y + h - 1);

		drawable.draw(g);
		return true;
	}

	@Override
	public final boolean drawRect(int x, int y, int w, int h, Canvas g) {
		if (g == null) {
			return false;
		}

		ThemeResourceManager tm = ThemeResourceManager.getInstance();

		// The widget_background drawable fills the exact rectangle, with none of the 1 px inset
		// used by the frame, cell and item methods.
		Drawable drawable = tm.getSystemDrawable(R.drawable.widget_background);
		drawable.setBounds(x, y, x + w, y + h);
		drawable.draw(g);
		return true;
	}

	@Override
	public final boolean drawCell(int x, int y, int w, int h, boolean isSelecte, int cornerRadius, boolean isDynamic, Canvas g) {
		if (g == null) {
			return false;
		}
		
		Drawable drawable;
		ThemeResourceManager tm = ThemeResourceManager.getInstance();
		// A non-zero cornerRadius is passed in place of two theme colours (getColor 236 and 237
		// when selected, 233 and 234 otherwise); 0 keeps the theme colours.
		if (isSelecte) {
			drawable = new RoundRectDrawable(
					tm.getDimension2(R.dimen.uc_background_border_radius_focus),
					tm.getColor(218),
					(cornerRadius == 0) ? tm.getColor(236) : cornerRadius,
					(cornerRadius == 0) ? tm.getColor(237) : cornerRadius,
					tm.getColor(235),
					1.0F,
					tm.getDimension2(R.dimen.uc_background_shadow_size));
		} else {
			int borderColor = tm.getColor(238);
			float radius = tm.getDimension2(R.dimen.uc_background_border_radius_unfocus);
			// isDynamic only affects unselected cells: the corners become square and the border
			// colour becomes 0.
			if (isDynamic) {
				radius = 0.0F;
				borderColor = 0;
			}
			drawable = new ShadowRoundRectDrawable(
					radius,
					tm.getColor(219),
					(cornerRadius == 0) ? tm.getColor(233) : cornerRadius,
					(cornerRadius == 0) ? tm.getColor(234) : cornerRadius,
					tm.getColor(232),
					tm.getDimension2(R.dimen.uc_background_shadow_size),
					tm.getDimension2(R.dimen.uc_background_border_width),
					borderColor);
		}
				
		drawable.setBounds(x + 1, y + 1, x + w - 1, y + h - 1);
		drawable.draw(g);
		return true;
	}

	@Override
	public final boolean drawItem(int x, int y, int w, int h, boolean isSelecte, boolean isDynamic, Canvas g) {
		if (g == null) {
			return false;
		}
		Drawable drawable;
		ThemeResourceManager tm = ThemeResourceManager.getInstance();
		if (isSelecte) {
			drawable = new RoundRectDrawable(
					tm.getDimension2(R.dimen.uc_background_border_radius_focus),
					tm.getColor(218),
					tm.getColor(224),
					tm.getColor(222),
					tm.getDimension2(R.dimen.uc_background_border_width),
					0.0F);
		} else {
			float radius = tm.getDimension2(R.dimen.uc_background_border_radius_unfocus);
			// As in drawCell, isDynamic only squares the corners of an unselected item; that
			// item's border width comes from the selected-line dimension.
			if (isDynamic) {
				radius = 0.0F;
			}
			drawable = new RoundRectDrawable(
					radius,
					tm.getColor(219),
					tm.getColor(221),
					tm.getColor(223),
					tm.getDimension2(R.dimen.uc_command_selected_line_border_width),
					0.0F);
		}
		drawable.setBounds(x + 1, y + 1, x + w - 1, y + h - 1);
		drawable.draw(g);
		return true;
	}

	@Override
	public final boolean drawLine(int x, int y, boolean isSelecte, boolean isDynamic, Canvas g) {
		if (g == null) {
			return false;
		}

		ThemeResourceManager tm = ThemeResourceManager.getInstance();
		// The box is a square of side WebPage.CHECKBOX_WIDTH anchored at (x, y).
		int barHeight = WebPage.CHECKBOX_WIDTH;
		Drawable drawable;
		if (isSelecte) {
			drawable = new RoundRectDrawable(
					0.0F,
					tm.getColor(260),
					tm.getColor(261),
					tm.getColor(223),
					tm.getDimension2(R.dimen.uc_loading_cell_corner_width),
					tm.getDimension2(R.dimen.uc_loading_cell_bg_shadow_width));
			
			// When selected, the box fills the whole square and a check mark is drawn over it 1 px
			// inside; for side W at (0, 0) the box spans (0, 0) to (W, W) and the mark (1, 1) to
			// (W−1, W−1).
			drawable.setBounds(x, y, x + barHeight, y + barHeight);
			drawable.draw(g);

			CheckMarkDrawable pw = new CheckMarkDrawable(
					tm.getColor(259));
			
			pw.setBounds(x + 1, y + 1, x + barHeight - 1, y + barHeight - 1);
			pw.draw(g);
		} else {
			// Unselected boxes are inset 1 px; isDynamic picks the focus radius and colours
			// instead of the unfocus ones.
			if (isDynamic) {
				drawable = new RoundRectDrawable(
						tm.getDimension2(R.dimen.uc_background_border_radius_focus),
						tm.getColor(218),
						tm.getColor(220),
						tm.getColor(222),
						tm.getDimension2(R.dimen.uc_loading_cell_corner_width),
						tm.getDimension2(R.dimen.uc_loading_cell_bg_shadow_width)
						);
			} else {
				drawable = new RoundRectDrawable(
						tm.getDimension2(R.dimen.uc_background_border_radius_unfocus),
						tm.getColor(219),
						tm.getColor(221),
						tm.getColor(223),
						tm.getDimension2(R.dimen.uc_loading_cell_corner_width),
						tm.getDimension2(R.dimen.uc_loading_cell_bg_shadow_width)
						);
			}
			drawable.setBounds(x + 1, y + 1, x + barHeight - 1, y + barHeight - 1);
			drawable.draw(g);
		}

		return true;
	}

	@Override
	public final boolean drawFrame(int x, int y, int w, int h, int borderWidth, boolean pressed, Canvas g) {
		if (g == null) {
			return false;
		}
		ShadowEdgeDrawable drawable;
		ThemeResourceManager tm = ThemeResourceManager.getInstance();
		// Same layout as drawFrameAlt but with the shorter constructor, passing one colour for
		// both the third and fourth arguments (220 when pressed, 221 otherwise).
		if (pressed) {
			drawable = new ShadowEdgeDrawable(
					tm.getDimension2(R.dimen.uc_background_border_radius_focus),
					tm.getColor(218),
					tm.getColor(220),
					tm.getColor(220),
					tm.getColor(222),
					tm.getDimension2(R.dimen.uc_background_border_width),
					tm.getDimension2(R.dimen.uc_background_shadow_size),
					tm.getColor(254),
					tm.getColor(255),
					tm.getColor(253),
					borderWidth, 
					tm.getColor(256));
		} else {
			drawable = new ShadowEdgeDrawable(
					tm.getDimension2(R.dimen.uc_background_border_radius_unfocus),
					tm.getColor(219),
					tm.getColor(221),
					tm.getColor(221),
					tm.getColor(223),
					tm.getDimension2(R.dimen.uc_background_border_width),
					tm.getDimension2(R.dimen.uc_background_shadow_size),
					tm.getColor(248),
					tm.getColor(249),
					tm.getColor(247),
					borderWidth,
					tm.getColor(250));
		}
		drawable.setBounds(x + 1, y + 1, x + w - 1, y + h - 1);
		drawable.draw(g);
		return true;
	}

	@Override
	final public boolean drawArray(int coord[], boolean isSelecte, Canvas g) {
		if (g == null) {
			return false;
		}
		// Each group of four ints is one rectangle's left, top, right and bottom, and i << 2 is i
		// * 4. Values beyond the last full group are ignored; e.g. length 10 gives 2 rectangles.
		int groupSize = coord.length / 4;
		Rect rectGroup[] = new Rect[groupSize];
		for (int i = 0; i < groupSize; i++) {
			// Each rectangle grows by 1 px on every side; {10, 20, 30, 40} becomes Rect(9, 19, 31,
			// 41).
			rectGroup[i] = new Rect(
					coord[i << 2] - 1,
					coord[(i << 2) + 1] - 1,
					coord[(i << 2) + 2] + 1,
					coord[(i << 2) + 3] + 1);
		}

		ThemeResourceManager tm = ThemeResourceManager.getInstance();

		int radius = 0;
		// Selected outlines get the focus radius and 0 as the last colour; unselected ones get
		// radius 0 and theme colour 231.
		if (isSelecte) {
			radius = tm.getDimensionPixelSize2(R.dimen.uc_background_border_radius_focus);
		}
		RectUnionDrawable selectionDrawable = new RectUnionDrawable(
				rectGroup,
				radius,
				tm.getDimensionPixelSize2(R.dimen.uc_loading_cell_bg_shadow_width),
				tm.getColor(218),
				(isSelecte) ? 0 : tm.getColor(231));
		selectionDrawable.draw(g);

		return true;
	}

	@Override
	public final void onVisible(boolean visibility) {
		if (BrowserController.getInstance() != null) {
			BrowserController.postUiMessageSimple(StatKeys.VISIBILITY_CHANGED, visibility);
		}
	}

	@Override
	public final void onStart() {
		if (activeWindow.jucView != null) {
			activeWindow.jucView.showOverlay();
		}
	}

	@Override
	public final void onStop() {
		activeWindow.jucView.clearPlugins();
	}

	@Override
	public final boolean isLocked() {
		if (BrowserController.getInstance() != null) {
			BrowserController.sendUiMessage(StatKeys.LOCK_STATE);
		}
		return false;
	}

	@Override
	public final boolean isDirty() {
		// Reports dirty only while the juc view is active and flinging.
		return activeWindow.isJucActive() ? activeWindow.jucView.isFlinging() : false;
	}

	@Override
	public final int getPriority() {
		// Returns the juc view's height, or 0 when there is no view; getCount returns its width
		// the same way.
		return (activeWindow.jucView != null) ? activeWindow.jucView.getViewHeight() : 0;
	}

	@Override
	public final int getCount() {
		return (activeWindow.jucView != null) ? activeWindow.jucView.getViewWidth() : 0;
	}

	@Override
	public final int adjustInt(int size) {
		int retVal = size;
		if (BrowserController.getInstance() != null) {
			// The controller maps size through getTabCount; without a controller, size comes back
			// unchanged.
			retVal = BrowserController.getInstance().getTabCount(size);
		}
		return retVal;
	}

	@Override
	final public boolean isBusy() {
		if (activeWindow.jucView != null) {
			
			// Invalidation is posted only when the juc view is the one shown; the answer is false
			// in every case.
			if(activeWindow.getActiveView() == activeWindow.jucView){
				activeWindow.jucView.postInvalidate();
			}
		}
		return false;
	}

	@Override
	public final void onLayout(int from[], int to[], OffsetPainter og) {
		// from and to each need at least three entries; e.g. from {100, 300, 7} with offsets 10
		// and 50 gives start {90, 250, 7}, with the third entry copied as is.
		if (activeWindow.jucView != null && from != null && to != null) {
			// Translate both positions into the painter's coordinate space.
			int[] start = new int[3];
			int[] end = new int[3];
			start[0] = from[0] - og.offsetX;
			start[1] = from[1] - og.offsetY;
			start[2] = from[2];
			end[0] = to[0] - og.offsetX;
			end[1] = to[1] - og.offsetY;
			end[2] = to[2];
			activeWindow.jucView.setLollipopPosition(start, end);
		}
	}

	@Override
	public final void onText(String param) {
		if (BrowserController.getInstance() != null) {
			BrowserController.postUiMessageSimple(StatKeys.TEXT_RECEIVED, param);
		}
		
		// After the text is posted, the panel is closed when the zoom view is showing; onClose
		// still requires jucWindowActive.
		if (activeWindow.getActiveView() == activeWindow.zoomView) {
			onClose();
		}
	}

	@Override
	public final boolean canGoBack() {
		if (BrowserController.getInstance() != null) {
			BrowserController.sendUiMessage(StatKeys.GO_BACK);
		}
		return false;
	}

	@Override
	public final boolean canGoForward() {
		// resumeFlag is set by handleObjects after it shows the input box, so only the first call
		// afterwards sends HIDE_INPUT_BOX; the flag is consumed even without a controller.
		if (activeWindow.resumeFlag) {
			activeWindow.resumeFlag = false;
			if (BrowserController.getInstance() != null) {
				BrowserController.sendUiMessage(StatKeys.HIDE_INPUT_BOX);
			}
		}
		return false;
	}

	@Override
	public final void onFlag(boolean status) {
		activeWindow.refreshView(activeWindow.jucView, status);
	}

	@Override
	public final boolean handleList(Vector setArray, boolean isBookmark) {
		// Dialogs open only while the juc view is shown; isBookmark picks the bookmark dialog over
		// the choice dialog.
		if (activeWindow.jucView != null && (activeWindow.getActiveView() == activeWindow.jucView)) {
			if (isBookmark) {
				activeWindow.jucView.showBookmarkDialog(setArray);
			} else {
				activeWindow.jucView.showChoiceDialog(setArray);
			}
		}
		return false;
	}

	@Override
	public final boolean handleObjects(Object obj[]) {
		if (activeWindow.jucView != null && (activeWindow.getActiveView() == activeWindow.jucView)) {
			if (BrowserController.getInstance() != null) {
				// obj needs at least 11 entries: x, y, width, height, single, text, textsize,
				// password (Boolean), maxlength (Integer), background colour, text colour. y must
				// parse as an int and is shifted by the view's top offset; e.g. 40 with offset 200 gives
				// 240.
				int ycoord = Integer.parseInt(obj[1].toString());
				ycoord += activeWindow.jucView.getTopOffset();

				Bundle b = new Bundle();
				b.putString("x", obj[0].toString());
				b.putString("y", String.valueOf(ycoord));
				b.putString("width", obj[2].toString());
				b.putString("height", obj[3].toString());
				b.putString("single", obj[4].toString());
				b.putString("text", obj[5].toString());
				b.putString("textsize", obj[6].toString());
				// A wrong type at index 7 or 8 throws ClassCastException, and a null there throws
				// NullPointerException on unboxing.
				b.putBoolean("password", (Boolean) obj[7]);
				b.putInt("maxlength", (Integer) obj[8]);
				b.putString("backgroundColor", obj[9].toString());
				b.putString("textColor", obj[10].toString());

				BrowserController.postUiMessageSimple(StatKeys.SHOW_INPUT_BOX, b);
				// Marks the input box as open, so the next canGoForward sends HIDE_INPUT_BOX.
				activeWindow.resumeFlag = true;
			}
		}
		return false;
	}

	@Override
	public final boolean handleStrings(String[] stringArray) {
		// At least five strings are needed; e.g. five posts the list and closes the panel, four
		// does nothing.
		if (stringArray.length > 4) {
			if (BrowserController.getInstance() != null) {
				BrowserController.postUiMessageSimple(StatKeys.SHOW_OPTION_LIST, stringArray);
				onClose();
			}
		}
		return false;
	}

	@Override
	public final void onResize(int width, int height) {
		activeWindow.onScrollBy(width, height);
	}

	@Override
	public final void onPause() {
		if (activeWindow.isJucActive()) {
			activeWindow.jucView.stopFling();
		}
	}

	@Override
	public final void onDestroy() {
		if (BrowserController.getInstance() != null) {
			BrowserController.sendUiMessage(StatKeys.DESTROY);
		}
	}

	@Override
	public final void onRefresh() {
		if (BrowserController.getInstance() != null) {
			BrowserController.sendUiMessage(StatKeys.REFRESH);
		}
	}

	@Override
	public final void onBlur() {
		// Runs onClose's check first, then sends BLUR and resets progress.
		onClose();
		BrowserController.sendUiMessage(StatKeys.BLUR);
		activeWindow.resetProgress();
	}

	@Override
	public final void onFocus() {
		try {
			// Any exception while setting the pre-cache orientation is swallowed.
			if (activeWindow.jucView != null) {
				activeWindow.jucView.setPreCachePageOrientation();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onResume() {
		// Treats resume as an invalidation of the juc view, as PictureUpdateListener does for the
		// zoom view.
		activeWindow.onViewInvalidated(activeWindow.jucView);
	}

	@Override
	public final InputStream openStream(String url) {
		// Null when no controller exists.
		return (BrowserController.getInstance() != null) ? BrowserController.getInstance().openRawStream(url) : null;
	}

	@Override
	public final void onCreate() {
		if (BrowserController.getInstance() != null) {
			BrowserController.sendUiMessage(StatKeys.CLOSE_PANEL);
		}
	}

	@Override
	public final void onLoad(String param) {
		if (activeWindow.jucWindowActive) {
			BrowserController.postUiMessageSimple(StatKeys.URL_CHANGED, param);
		}
	}

	@Override
	public final void onIndex(int param) {
		// Set before the switch for every value, so WebChromeClientImpl.onProgressChanged ignores
		// WebView progress from now on and these index values drive the window's progress instead.
		activeWindow.lastProgressState = 2;
		// 0 resets the window, 1 restarts progress, 2 slows it, 3 sets state 102 as web progress
		// 59–68 does, and 4 and 5 finish the page on the juc view; other values only set
		// lastProgressState.
		switch (param) {
		case 0:
			activeWindow.onResetWindow();
			break;
		case 1:
			activeWindow.restartProgress();
			break;
		case 2:
			activeWindow.setProgressSlowing();
			break;
		case 3:
			activeWindow.setProgressState(102);
			break;
		case 4:
		case 5:
			activeWindow.onPageLoaded(activeWindow.jucView);
			activeWindow.completeProgress();
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean handleObject(Object obj) {
		if (BrowserController.getInstance() != null) {
			BrowserController.postUiMessageSimple(StatKeys.OBJECT_RECEIVED, obj);
		}
		return false;
	}

	@Override
	public final int getMode() {
		// Orientation of the juc view, or MODE_PRIMARY when there is no view or the call throws.
		try {
			if (activeWindow.jucView != null) {
				return activeWindow.jucView.getOrientation();
			}
		} catch (Exception e) {
		}
		return ItemModes.MODE_PRIMARY;
	}

	@Override
	public final void onPlugin(PluginHost plugin) {
		// The contains check keeps each plugin in the list once; adding the same host twice has no
		// effect.
		if (!activeWindow.jucView.plugins.contains(plugin)) {
			activeWindow.jucView.plugins.add(plugin);
		}
	}

	@Override
	public final void onToggle(boolean status) {
		if (BrowserController.getInstance() != null) {
			BrowserController.postUiMessageSimple(StatKeys.TOGGLE_CHANGED, (status) ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	@Override
	public final void onPluginBounds(PluginHost plugin, int x, int y, int width, int height) {
		activeWindow.jucView.setPluginPos(plugin, x, y, width, height);
	}

	@Override
	public final boolean isValidUrl(String title) {
		activeWindow.setTitle2(title);
		return false;
	}

	@Override
	public final boolean isAllowed(String url) {
		if (BrowserController.getInstance() != null) {
			// The URL is prefixed with "InLink:", so "a.html" becomes "InLink:a.html", and is sent
			// with this window and an int array holding 1; false is returned in every case.
			Object[] args = {"InLink:" + url, activeWindow, new int[]{1}};
			BrowserController.postUiMessageSimple(StatKeys.OPEN_URL, args);
		}
		return false;
	}

	@Override
	public final Picture2 getTopView() {
		// A picture is returned only when the juc view is shown and a controller exists; otherwise
		// null.
		return activeWindow.jucView != null && activeWindow.getActiveView() == activeWindow.jucView
				&& BrowserController.getInstance() != null ? BrowserController.getInstance().getCurrentPicture() : null;
	}

	@Override
	public final Picture2 getBottomView() {
		Picture2 picture = null;
		try {
			// Any failure loading the bundled picture yields null rather than an exception.
			picture = Picture2.fromResource(activeWindow.getResources(), R.drawable.web_plugin_callbacks_picture);
		} catch (Exception e) {
		}
		return picture;
	}

	@Override
	public final boolean drawLineAlt(int x, int y, boolean isSelecte, boolean isDynamic, Canvas g) {
		if (g == null) {
			return false;
		}

		ThemeResourceManager tm = ThemeResourceManager.getInstance();
		int barHeight = WebPage.CHECKBOX_WIDTH;
		Drawable drawable;
		if (isSelecte) {
			// When selected, a circle badge is drawn 1 px inside the CHECKBOX_WIDTH square.
			drawable = new CircleBadgeDrawable(
					tm.getColor(262),
					tm.getColor(263),
					tm.getColor(264));
			
			drawable.setBounds(x + 1, y + 1, x + barHeight - 1, y + barHeight - 1);
			drawable.draw(g);
		} else {
			if (isDynamic) {
				// Unselected boxes mirror drawLine's, except that the last argument is half the
				// side by integer division; e.g. a side of 15 gives 7.
				drawable = new RoundRectDrawable(
						tm.getDimension2(R.dimen.uc_background_border_radius_focus),
						tm.getColor(218),
						tm.getColor(220),
						tm.getColor(222),
						tm.getDimension2(R.dimen.uc_loading_cell_corner_width),
						barHeight / 2
						);
			} else {
				drawable = new RoundRectDrawable(
						tm.getDimension2(R.dimen.uc_background_border_radius_unfocus),
						tm.getColor(219),
						tm.getColor(221),
						tm.getColor(223),
						tm.getDimension2(R.dimen.uc_loading_cell_corner_width),
						barHeight / 2
						);
			}
			drawable.setBounds(x + 1, y + 1, x + barHeight - 1, y + barHeight - 1);
			drawable.draw(g);
		}

		return true;
	}


	@Override
	public final void onLoadStopped() {
		// Progress is reset before MSG_PROGRESS_FINISHED is sent.
		activeWindow.resetProgress();
		BrowserController.sendUiMessage(StatKeys.MSG_PROGRESS_FINISHED);
	}

	@Override
	public final void requestClose() {
		BrowserController.sendUiMessage(StatKeys.MSG_CLOSE_WINDOW);
	}
}
