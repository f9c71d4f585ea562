/*
 * Keeps a window's list of page tabs (`tabs`, with `currentIndex` selecting one), sends touch and
 * key input to the current page, and draws it. A touch gesture runs onTouchDown, then onMove, then
 * onTouchUp. These share the down and last coordinates and the scrollingX, scrollingY and
 * draggingContent modes, which only onTouchDown resets. switchTab captures bitmaps of the current
 * and adjacent page; drawSlide animates them and then recycles them. addTab and switchTab call
 * processRange to drop or unload tabs far from the current one, which limits how many full pages
 * stay loaded. The static helpers read and write a page's per-page data list, using an index
 * stored as an attribute in the node bytes.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.uc.browser.ActivityBrowser;
import com.uc.plugin.PluginHost;
import com.uc.plugin.PluginLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public final class PageElement {
	public static final int[] colors;
	static {
		colors = new int[] { 0xeaf6f7, 0xe2edf7, 0xd7e8f7, 0xd6e7f7, 0xffffff, 0x60a7d6, 0x183473, 0x2c2d34, 0x26282e,
				0x23252b, 0x24262c, 0x2a2c33, 0x353740, 0x5a5b62 };
	}

	/**
	 * Distance in pixels beyond which a press counts as a drag; onMove compares the squared travel
	 * with its square.
	 */
	public static int touchSlop = 20;

	/**
	 * Half-width of the square handleTapAt searches around a tap when nothing is hit exactly;
	 * setTouchSlop sets it together with touchSlop, so 25 holds only until that is called.
	 */
	private static int touchSlopCopy = 25;
	/**
	 * Attribute key whose value is the index of a record in the page's data list, read by
	 * runOpcode and checkEntry.
	 */
	public static final byte[] argTag = new byte[] { 0x02 };
	/**
	 * Attribute key that replaceLastString reads from a 0x2b tag to find the data-list entry it
	 * replaces.
	 */
	public static final byte[] listTag = new byte[] { 0x01, 0x02, 0x01 };

	private BrowserController host = null;
	/**
	 * Pages held apart from `tabs`; clearTabTable destroys them all and empties the table.
	 */
	public Hashtable tabTable = new Hashtable();
	/**
	 * Index into `tabs` of the shown page; -1 or any out-of-range value makes currentTab return
	 * null.
	 */
	public int currentIndex = -1;
	public HttpClientFactory loader = null;
	/**
	 * destroy sets 2; processRange treats 1 and 3 differently when deciding whether the current
	 * tab may be processed.
	 */
	public byte state = 0;
	public byte mode = 0;
	public PageListener selection = null;

	/**
	 * Bitmaps of the two pages in a slide; while either is non-null, isSliding is true and
	 * drawSlide keeps animating.
	 */
	Picture2 leftSnapshot = null;
	Picture2 rightSnapshot = null;
	byte[] data;

	/**
	 * 1 or -1, set by switchTab; at the end of a slide it picks which snapshot stays drawn.
	 */
	private byte swipeDirection = 0;
	public boolean scrollingY = false;
	public boolean scrollingX = false;
	public boolean draggingContent = false;
	private int downX = 0;
	private int downY = 0;
	private int lastX = 0;
	private int lastY = 0;
	/**
	 * Thumb length last drawn by drawTabIndicator; onMove subtracts it from the clip height to
	 * turn a thumb drag into page scroll.
	 */
	private int indicatorSize = 0;
	/**
	 * Set when a content drag actually scrolled the page; onTouchUp then treats the release as no
	 * tap.
	 */
	private boolean moved = false;
	/**
	 * Stays true for the rest of the gesture once crossed; onTouchDown resets it.
	 */
	public boolean pastSlop = false;
	private TranslateAnimation slideAnimation = null;
	private Transformation slideTransform = new Transformation();
	private int doubleTapTime = 500;
	private int doubleTapSlop = 100;
	/**
	 * Time of the last press or move that began a new tap window; -1 until the first touch.
	 */
	private long lastTapTime = -1;
	public ViewDelegate pageView = null;
	/**
	 * True once slideAnimation has been built for the current slide; drawSlide clears it when the
	 * slide ends.
	 */
	private boolean animating = false;
	boolean paused = false;
	public Vector tabs;
	Object owner;

	public PageElement() {
	}

	/**
	 * The byte argument is not used.
	 */
	private PageElement(BrowserController pbhost, byte nul) {
		host = pbhost;
		mode = 0;
		tabs = new Vector();
	}

	public PageElement(BrowserController pbhost) {
		this(pbhost, (byte) (0));
	}

	/**
	 * Sends handleByte 2 for opcode 0x34 and 5 for 0x3d, and ignores anything thrown; it returns 2
	 * in every case, and runOpcode passes that on as its result.
	 */
	private static int dispatchKeyCode(byte[] pn) {

		try {
			if (pn[0] == 0x34) {
				BrowserController.getInstance().handleByte((byte) (0x02));
			} else if (pn[0] == 0x3d) {
				BrowserController.getInstance().handleByte((byte) (0x05));
			}
		} catch (Exception ex1) {
		}

		return 2;
	}

	/**
	 * Fetches the record at the argTag index of the page's data list, then acts on the opcode in
	 * the first byte. It returns 0 for other opcodes and for a 0x3e whose child is not a 0x19
	 * cell.
	 */
	public static final int runOpcode(byte[] nodeBytes, WebPage rn) {
		int result = 0;

		// The lookup runs before the switch, so every opcode needs a valid index: Vector.elementAt
		// throws for an index past the end.
		int attrLen = LayoutNode.findAttrIndex(nodeBytes, argTag, 0);
		Vector records = ((Vector) (rn.dataLists.get(rn.getPageId())));
		Object argsRecord = records.elementAt(attrLen);

		switch (nodeBytes[0]) {
		case 0x34:
		case 0x3d:
			result = dispatchKeyCode(nodeBytes);
			break;

		case 0x3f: {
			// With internal flag 0x05 set, the record's int[] flag only flips between 0 and 1, and
			// no page is opened.
			if (rn.hasInternalFlag(0x05)) {
				int[] flags = (int[]) ((Object[]) argsRecord)[2];
				flags[0] = (flags[0] == 1) ? 0 : 1;
			} else {
				BrowserController browser = BrowserController.getInstance();
				Vector curTab = (Vector) rn.dataLists.get(rn.getPageId());
				browser.getCurrentWindow().destroy();
				boolean multi = rn.hasInternalFlag(0x05);
				char[] chars = new char[multi ? curTab.size() : 1];
				int current;
				String url = null;
				// Collects the row indexes whose flag is 1, then trims the array to that count;
				// for example, flags 1,0,1 give chars {0, 2}.
				if (multi) {
					int nc = 0;
					for (int ck = 0; ck < curTab.size(); ++ck) {
						int[] fl = (int[]) ((Object[]) curTab.elementAt(ck))[2];
						if (fl[0] == 1) {
							chars[nc++] = (char) ck;
						}
					}
					if (multi) {
						char[] nch = new char[nc];
						System.arraycopy(chars, 0, nch, 0, nc);
						chars = nch;
					}
				} else {
					// One row: the page's current index is the only choice, and its record
					// supplies the URL at slot 1.
					current = rn.currentIndex;
					Object[] entry = (Object[]) curTab.elementAt(current);
					chars[0] = (char) current;
					url = (String) entry[1];
				}
				WebPage page = browser.getCurrentWindow().currentTab();
				page.setCharsValue(chars);
				// A URL is opened directly; otherwise the new current page's current cell goes to
				// its controller.
				if (CellInfo.isUrl(url))
					browser.openUrl(url, 1);
				else {
					page.controller.tryHandle((byte[])page.currentCell());
				}
			}
			result = 3;
		}
			break;

		// The record holds {node, child index}. Only a 0x19 child is changed: its SLOT_FLAGS value
		// v becomes 1 - v, so 0 becomes 1 and 1 becomes 0. Layout is then redone from that child.
		case 0x3e: { 
			LayoutNode pg = (LayoutNode) (((Object[]) argsRecord)[0]);
			int childIdx = ((Integer) (((Object[]) argsRecord)[1]));
			byte[] tagBytes = WebPage.getCellBytes(pg, childIdx);
			if ((tagBytes != null) && (tagBytes[0] == 0x19)) {
				LayoutNode ch = (LayoutNode) (pg.children[childIdx]);
				byte[] attr = ch.data;
				int wdth = LayoutNode.getBoxWidth(attr);
				int hght = LayoutNode.getBoxHeight(attr);
				// A box of zero width or height is cleared before its flag flips.
				if ((wdth == 0) || (hght == 0))
					ch.clear();
				int toggle = LayoutNode.findAttrIndex(attr, WebPage.SLOT_FLAGS, 1);
				LayoutNode.setAttrValue(attr, WebPage.SLOT_FLAGS, 1, 1 - toggle);
				pg.propagateLayout(childIdx);
				// The first window also resizes the page's view to the content height below its
				// clip top.
				if (BrowserController.getInstance().getCurrentWindow() == BrowserController.getInstance().windows.get(0)) {
					rn.setViewSize(BrowserController.viewWidth, (BrowserController.contentHeight - rn.clipY));
				}

				// The page is rebuilt through these calls before the selection is set again, so
				// selectNode works on the new layout.
				rn.beginPage(false);
				rn.touch();
				rn.flushPage(true);
				rn.startLoading(false);
				// When the old value was 1, the node is selected again in mode 1. Otherwise the
				// first window returns to the top and any other window selects it in mode 3.
				if (toggle == 1) {
					rn.controller.selectNode(rn.currentNode, rn.currentIndex, 1);
				} else {
					if (BrowserController.getInstance().getCurrentWindow() == BrowserController.getInstance().windows.get(0)) {
						rn.anchorX = 0;
						rn.anchorY = 0;
					} else {
						rn.controller.selectNode(rn.currentNode, rn.currentIndex, 3);
					}
				}
				rn.clearCurrent();
				result = 2;
			}
		}
			break;

		default:
			break;

		}
		return result;
	}

	public static WebPage tabOf(WebPage r) {
		return r;
	}

	/**
	 * Hit-tests a press on a scrollbar. Thumb length is clip² / page length, at least 10, and its
	 * offset is (clip - thumb) * scroll / (page - clip). For clipH 400, pageHeight 1600 and
	 * scrollY 600, the thumb is 100 long and starts 150 below the clip top. A press above the
	 * thumb scrolls up one step, a press below scrolls down, and a press on the thumb starts a
	 * thumb drag.
	 */
	private void handleScrollDrag(int dragX, int dragY, byte mode) {
		// A bar width of 0 or less means no scrollbar is shown, so no press can hit one.
		if (BrowserController.quality <= 0) {
			return;
		}
		WebPage r = currentTab();

		if (mode == 0) {
			int totalH = r.pageHeight;
			if ((totalH == 0) || (totalH <= r.viewHeight)) {
				return;
			}
			short top = r.clipY;
			short th = r.clipH;
			int thumb = (th * th) / totalH;
			if (thumb < 10) {
				thumb = 10;
			}
			int range = totalH - th;
			if (range == 0) {
				return;
			}
			int offY = ((th - thumb) * r.scrollY) / range;
			if (dragY <= (top + offY)) {
				r.scrollBy(0, -1);
				refreshIfActive();
			} else if (dragY >= ((top + offY) + thumb)) {
				r.scrollBy(0, 1);
				refreshIfActive();
			} else if ((dragY >= (top + offY)) && (dragY < ((offY + top) + thumb))) {
				scrollingY = true;
			}
		}
		// Same hit test along x with clipW; a press that is not before or after the thumb falls to
		// the thumb-drag case.
		if (mode == 1) {
			int totalW = r.pageWidth;
			if ((totalW == 0) || (totalW <= r.viewWidth)) {
				return;
			}
			short left = r.clipX;
			short tw = r.clipW;
			int thumbW = (tw * tw) / totalW;
			if (thumbW < 10) {
				thumbW = 10;
			}
			int rangeX = totalW - tw;
			if (rangeX == 0) {
				return;
			}
			int offX = (r.scrollX * (tw - thumbW)) / rangeX;
			if (dragX <= (left + offX)) {
				r.scrollBy(-1, 0);
				refreshIfActive();
			} else if (dragX >= ((left + offX) + thumbW)) {
				r.scrollBy(1, 0);
				refreshIfActive();
			} else {
				scrollingX = true;
			}
		}
	}

	/**
	 * longFlag is 0 for a press (onTouchDown) and 2 for a release (onTouchUp). It first tries an
	 * exact hit with a 1×1 box at the tap. With 2, scrolling is flagged and the cell that was hit
	 * is run through handleKeyCode(8).
	 */
	private void handleTapAt(int tx, int ty, int longFlag, WebPage r) {
		byte[] cell = null;
		LayoutNode[] fNode = new LayoutNode[1];
		int[] fIdx = new int[1];
		fNode[0] = r.rootPage;
		fIdx[0] = -1;
		cell = r.controller.findFrom(fNode[0], -1157416307855564048L, new int[] { tx, ty, 1, 1 }, fNode, fIdx);
		if ((cell == null) && (!pastSlop)) {
			// nothing hit exactly: collect the candidates around the tap and pick the closest one
			fNode = new LayoutNode[1];
			fNode[0] = r.rootPage;
			fIdx = new int[1];
			fIdx[0] = -1;
			cell = null;
			try {
				List matches = new ArrayList(5);
				// Each call continues from the node and index that findFrom wrote back into fNode
				// and fIdx; every found cell is kept with that pair. The loop ends on the first
				// null.
				while (true) {
					cell = r.controller.findFrom(fNode[0], -1157416307855826192L, new int[] {
							tx - PageElement.touchSlopCopy, ty - PageElement.touchSlopCopy, PageElement.touchSlopCopy << 1,
							PageElement.touchSlopCopy << 1 }, fNode, fIdx);
					if (cell != null) {
						matches.add(new Object[] { cell, fNode[0], Integer.valueOf(fIdx[0]) });
					}
					if (cell == null) {
						break;
					}
				}

				cell = null;
				// Ranks candidates by vertical distance to the nearer box edge, then horizontal
				// distance, then smaller width; a tap inside a box's span counts as 0. For a tap
				// at y 100, a box at top 90 with height 20 scores 0 and one at top 110 scores 10.
				// bestIdx starts at 0, so if no candidate yields a box, the first match is still
				// taken; an empty list leaves cell null.
				int bestDist = 0x7fff;
				int bestHoriz = 0x7fff;
				int bestWidth = 0x7fff;
				int bestIdx = 0;
				List scratch = new ArrayList();
				for (int k = 0; k < matches.size(); k++) {
					Object[] m = (Object[]) matches.get(k);
					LayoutNode mn = (LayoutNode) m[1];
					int mni = Integer.parseInt(m[2].toString());
					scratch.clear();
					// A candidate's box is the first entry collectList puts into scratch;
					// accumulate supplies its left and top in b[0] and b[1].
					r.collectList(mn, mni, scratch);
					byte[] first = scratch.size() > 0 ? (byte[]) scratch.get(0) : null;
					if (first != null) {
						int[] b = new int[4];
						r.accumulate(mn, first, b);
						int l = b[0];
						int t = b[1];
						int w = LayoutNode.getBoxWidth(first);
						int h = LayoutNode.getBoxHeight(first);
						int dV = (Math.abs(t - ty) <= Math.abs((t + h) - ty)) ? Math.abs(t - ty) : Math
								.abs((t + h) - ty);
						if (((ty >= t) && (ty <= (h + t)))) {
							dV = 0;
						}
						int dH = (Math.abs(l - tx) <= Math.abs((l + w) - tx)) ? Math.abs(l - tx) : Math
								.abs((l + w) - tx);
						if (((tx >= l) && (tx <= (l + w)))) {
							dH = 0;
						}
						if (dV < bestDist) {
							bestDist = dV;
							bestHoriz = dH;
							bestWidth = w;
							bestIdx = k;
						} else if (dV == bestDist) {
							if (dH < bestHoriz) {
								bestHoriz = dH;
								bestWidth = w;
								bestIdx = k;
							} else if (dH == bestHoriz && w < bestWidth) {
								bestWidth = w;
								bestIdx = k;
							}
						}
					}
				}
				if (bestIdx >= 0 && bestIdx < matches.size()) {
					Object[] best = (Object[]) matches.get(bestIdx);
					cell = (byte[]) best[0];
					fNode[0] = (LayoutNode) best[1];
					fIdx[0] = Integer.parseInt(best[2].toString());
				}
			} catch (Exception ex) {
			} catch (Error err) {
			}
		}
		if (longFlag == 2) {
			r.setScrolling(true);
		}
		// A valid hit becomes the page's current node and index; a miss clears the current
		// selection.
		if ((cell != null) && (WebPage.isValid(cell))) {
			if ((r.currentNode != fNode[0]) || (r.currentIndex != fIdx[0])) {
				r.currentNode = fNode[0];
				r.currentIndex = fIdx[0];
			}
			// For a 0x1c cell, the plugin whose id is in ATTR_PLUGIN gets touch focus on its
			// layout, if it has one.
			if ((cell[0] == 0x1c)) {
				int pluginId = LayoutNode.findAttrIndex(cell, WebPage.ATTR_PLUGIN, 1);
				PluginHost ph = r.getPlugin(pluginId);
				if (ph != null) {
					PluginLayout pv = ph.getLayout();
					if (pv != null) {
						pv.requestFocusFromTouch();
					}
				}
			}

			if (longFlag == 2 ) {
				handleKeyCode(8, new int[] { 0 });
			}
		} else {
			r.clearCurrent();
		}
	}

	/**
	 * Trims the controller's cache when cfCompact is set or more than two tabs exist; failures are
	 * ignored.
	 */
	private void setCurrent(int p, boolean cfCompact) {
		currentIndex = p;
		try {
			if ((cfCompact || (tabs.size() > 2))) {
				BrowserController.trimCache(1, null);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Shifts vertical scroll and anchor by dely together and sets the horizontal anchor to the
	 * current scrollX.
	 */
	public static void adjustOffset(WebPage r, int dely) {
		if (r != null) {
			r.scrollX = r.scrollX;
			r.anchorX = r.scrollX;
			r.scrollY += dely;
			r.anchorY += dely;
		}
	}

	/**
	 * Appends a tag block with kind in byte 0 and value in its second field. It writes at
	 * counters[0] the index that ptr will get in the page's data list, then adds ptr. The stored
	 * index equals the list size before the add, so a list holding 3 entries gives index 3.
	 */
	public static final void insertWidget(WebPage r, int kind, int value, Object ptr) {
		byte[] blk = r.appendTag(2, r.counters);
		blk[0] = (byte) (kind);
		LayoutNode.setSecondField(blk, 100, value);
		int pid = r.getPageId();
		Vector lst = (Vector) r.dataLists.get(pid);
		int idx = lst.size();
		WebPage.writeShort(blk, r.counters[0], (short) (idx));
		r.addObject(blk);
		lst.addElement(ptr);

	}

	/**
	 * Looks at the open node's child three before its end: with childCount 5 that is index 2. If
	 * that child is a 0x2b tag, its listTag value indexes the data list, and sv replaces that
	 * entry only when the entry is already a String.
	 */
	public static void replaceLastString(WebPage r, String sv) {
		Object item = null;
		int target = -1;
		int seek = (r.openNode != null) ? (r.openNode.childCount - 1) : 0;
		seek -= 2;
		if ((r.openNode != null) && (seek >= 0) && (seek <= r.openNode.childCount)) {
			item = r.openNode.children[seek];
			if ((item != null) && (item instanceof byte[])) {
				byte[] tag = (byte[]) item;
				if (tag[0] == 0x2b) {
					target = LayoutNode.findAttrIndex(tag, PageElement.listTag, 1);
				}
			}
		}
		if (target >= 0) {
			int pi = r.getPageId();
			Vector tabs = (Vector) r.dataLists.get(pi);
			if (target < tabs.size()) {
				Object prev = tabs.get(target);
				if ((prev != null) && (prev instanceof String)) {
					tabs.set(target, sv);
				}
			}
		}
	}

	public static final boolean checkEntry(byte[] tag, WebPage r, int ppId) {
		boolean found = false;

		int idx = LayoutNode.findAttrIndex(tag, argTag, 0);
		Vector list = (Vector) r.dataLists.get(ppId);
		Object record = list.elementAt(idx);
		return found;
	}

	/**
	 * Returns the tab one step in direction from the current one, or -1. -1 is returned when no
	 * tab is current, when the step would pass either end, when no tab is at the index, or, with
	 * side set, when that tab has stateB flag 0x01. With 3 tabs and current 1, direction 1 gives
	 * 2; with current 2 it gives -1.
	 */
	private int findAdjacentIndex(int direction, boolean side) {
		int size = tabs.size();
		int idx;
		if (currentIndex == -1) {
			idx = -1;
		} else if ((currentIndex == 0) && (direction == -1)) {
			idx = -1;
		} else if ((currentIndex == size - 1) && (direction == 1)) {
			idx = -1;
		} else {
			idx = currentIndex;
			idx += direction;
			if (idx > (size - 1)) {
				idx = 0;
			}
			if (idx < 0) {
				idx = size - 1;
			}
			WebPage r = tabAt(idx);
			if ((r == null) || (side && (CellInfo.hasFlag(r.stateB, 0x01)))) {
				idx = -1;
			}
		}

		return idx;
	}

	public static void setTouchSlop(int slop) {
		PageElement.touchSlop = slop;
		PageElement.touchSlopCopy = slop;
	}

	/**
	 * Records the scroll position for restoreScroll; a page without a root node is skipped.
	 */
	public static void saveScroll(WebPage r) {
		if ((r == null) || (r.rootPage == null)) {
			return;
		}
		r.savedScrollX = r.scrollX;
		r.savedScrollY = r.scrollY;
	}

	private WebPage tabAt(int index) {
		WebPage r = null;
		if ((index >= 0) && (index < tabs.size())) {
			r = (WebPage) tabs.elementAt(index);
		}
		return r;
	}

	public static void initStatics() {
	}

	/**
	 * Paints the page into a new bitmap of view width × content height. The painter offset puts
	 * the page's scroll position at the bitmap's left edge; a compressed page is also moved down
	 * by its clip top.
	 */
	private synchronized Picture2 captureTab(WebPage r) {
		Picture2 target;
		if (r == null) {
			return null;
		}

		target = Picture2.createBlank(BrowserController.viewWidth, BrowserController.contentHeight);
		OffsetPainter painter = new OffsetPainter(target.getPainter());
		short left = r.clipX;
		int top = 0;
		if (r.isCompressed()) {
			top = r.clipY + 0;
		}
		painter.setOffset(left - r.scrollX, top - r.scrollY);
		r.drawContent(painter, BrowserController.viewWidth, BrowserController.viewHeight, false);
		return target;
	}

	private void refreshIfActive() {
		if ((host != null) && (host.getCurrentWindow() == this)) {
			requestRedraw((2));
		}
	}

	/**
	 * off 0 captures the current tab and ±1 the adjacent one, without findAdjacentIndex's stateB
	 * check; it returns null when there is no such tab.
	 */
	public final synchronized Picture2 captureNeighbour(int off) {
		WebPage r = null;
		if (off == 0) {
			r = currentTab();
		} else {
			int idx = findAdjacentIndex(off, false);
			r = tabAt(idx);
		}
		return (r == null) ? null : captureTab(r);
	}

	/**
	 * Acts only while a loader is set: it cancels the view's load and then the loader, drops it,
	 * tells the view, and clears paused. Anything thrown is ignored.
	 */
	public final void stopLoading() {
		try {
			if (loader != null) {
				if (pageView != null) {
					pageView.cancelLoad();
				}
				loader.cancel();
				loader = null;
				if ((host != null) && (pageView != null)) {
					pageView.isBusy();
				}
				if (pageView != null) {
					pageView.onLoadStopped();
				}
				paused = false;
			}
		} catch (Throwable ex) {
		}
	}

	public final void onMove(int mx, int my) {
		WebPage r = currentTab();
		// Squared distance avoids a square root: with touchSlop 20, a move of (15, 15) gives 450 >
		// 400, so the gesture is past slop.
		pastSlop = pastSlop
				|| (((mx - downX) * (mx - downX) + (my - downY) * (my - downY)) > (PageElement.touchSlop * PageElement.touchSlop));

		int dx = Math.abs(mx - downX);
		int dy = Math.abs(my - downY);
		// A mostly horizontal move (at least a quarter of the view width and at least 1.5 times
		// the vertical travel) on a page that fits its width returns here. lastX and lastY stay at
		// their earlier values.
		if (!TextSelection.getInstance().isSelecting() && (dx >= BrowserController.viewWidth / 4) && (dx >= (1.5 * dy))
				&& (r != null) && (r.pageWidth <= r.viewWidth)) {
			return;
		} else if (scrollingY) {
			int deltaY = my - lastY, lasty;
			if ((deltaY != 0) && (r.pageHeight > r.viewHeight)) {
				int span = r.clipH - indicatorSize;
				if (span == 0) {
					span = 1;
				}
				// Scales finger travel on the thumb to page travel: with clipH 400, indicatorSize
				// 100, page 1600 and view 400, a 30 px drag scrolls 30 * 1200 / 300 = 120 px.
				lasty = (deltaY * (r.pageHeight - r.viewHeight)) / span;
				r.scrollInternal(0, lasty);
			} else {
				return;
			}

		} else if (scrollingX) {
			int deltaX = mx - lastX;
			if (deltaX == 0 || r.pageWidth <= r.viewWidth) {
				return;
			}
			int w = r.clipW;
			if (w == 0) {
				w = 1;
			}
			// Horizontal thumb drags divide by the whole clip width, since no horizontal thumb
			// length is kept.
			int lasty = (deltaX * (r.pageWidth - r.viewWidth)) / w;
			r.scrollInternal(lasty, 0);
		} else if (draggingContent) {
			int ddx = lastX - mx;

			// The first window ignores horizontal content drags.
			if (this == host.windows.get(0)) {
				ddx = 0;

			}
			// Vertical drags are scaled by 1.2: a finger moving 50 px up scrolls 60 px.
			int ddy = (int) (1.2 * (lastY - my));

			boolean slp = false;
			if (TextSelection.getInstance().isSelecting()) {
				TextSelection.touchX = mx;
				TextSelection.touchY = my;

				// page points, as the press gives them (onTouchDown): the view shows the page from its clip's corner
				int sx = r.scrollX - r.clipX;
				int sy = r.scrollY - r.clipY;
				int ex = r.scrollX;
				int endY = sy + lastY;
				slp = TextSelection.getInstance().continueDrag(sx + mx, sy + my, endY);
			}
			// When the selection drag takes the move, the page does not scroll and its current
			// item is kept.
			if (!slp) {
				if (r.scrollInternal(ddx, ddy)) {
					moved = true;
				}
				if (r.hasCurrent()) {
					r.clearCurrent();
				}
			}
		}

		// Every move that gets this far sets the visible scroll to the anchor position.
		r.scrollX = r.anchorX;
		r.scrollY = r.anchorY;

		requestRedraw(30);
		long curTime = System.currentTimeMillis();
		int travel = Math.abs(lastY - my);
		// Opens a new tap window when more than doubleTapTime ms have passed or the finger moved
		// more than doubleTapSlop px vertically since the last move.
		if (((curTime - lastTapTime) > doubleTapTime)
				|| (travel > doubleTapSlop)) {
			lastTapTime = curTime;
		}
		lastX = mx;
		lastY = my;
	}

	/**
	 * Pages with a host plugin return at once, before pending dirty flags are applied. For the
	 * listed key codes, each pair does one thing: 56/6 moves the cursor forward, 50/1 moves it
	 * back, 54/5 scrolls down, 52/2 scrolls up, and 8/53 runs the current item. The returned code
	 * then sets redraw flags.
	 */
	public final void handleKeyCode(int keyCode, int[] flags) {
		WebPage r = currentTab();
		if ((r != null) && (r.hasHostPlugin())) {
			PageListener pl = r.listener;
			return;
		}

		r = currentTab();
		if ((r != null)
				&& ((keyCode == 6) || (keyCode == 1) || (keyCode == 2)
						|| (keyCode == 5) || (keyCode == 8) || (keyCode == 56)
						|| (keyCode == 50) || (keyCode == 52) || (keyCode == 54) || (keyCode == 53))) {
			int prevX = r.anchorX;
			int prevY = r.anchorY;
			int scrollBits = 0;
			switch (keyCode) {
			case 56:
			case 6:
				scrollBits = r.moveCursor(1, flags);
				break;
			case 50:
			case 1:
				scrollBits = r.moveCursor(-1, flags);
				break;
			case 54:
			case 5: {
				r.scrollBy(0, 1);
				scrollBits = 1;
			}
				break;
			case 52:
			case 2:
				r.scrollBy(0, -1);
				scrollBits = 1;
				break;
			case 8:
			case 53:
				scrollBits = r.controller.executeCurrent(false);
				break;
			default:
				flags[0] = 0;
				break;
			}
			// Any anchor change drops the saved scroll, so a later restoreScroll does nothing.
			if (((prevX != r.anchorX) || (prevY != r.anchorY))
					&& (r != null && (r.rootPage != null))) {
				r.savedScrollY = -1;
			}
			if (TextSelection.getInstance().isSelecting()) {
				r.clearCurrent();
			}
			BrowserController bh = BrowserController.getInstance();
			// Code 1 marks bit 0x2 for redraw, 2 also sets page flag 1, and 3 marks all of 0x1e.
			switch (scrollBits) {
			case 1:
				bh.dirtyFlags |= 0x00000002;
				break;
			case 2:
				bh.dirtyFlags |= 0x00000002;
				r.setFlag(1);
				break;
			case 3:
				bh.dirtyFlags |= 0x0000001e;
				break;
			}
			if (pageView != null)
				pageView.isBusy();
		}

		// Runs for every key that gets past the plugin check, so flags left by earlier calls are
		// applied here as well.
		BrowserController bh = BrowserController.getInstance();
		if (bh.dirtyFlags != 0) {
			bh.applyDirtyFlags();
		}

	}

	public final void typeText(String text) {
		currentTab().setCharsValue(text.toCharArray());
		refresh();
	}

	/**
	 * Runs on every frame while a slide is in progress. The first frame builds a translation from
	 * 0 to the view width: 500 ms with deceleration factor 1.6 in fast mode, otherwise 200 ms with
	 * the default curve.
	 */
	public final void drawSlide(OffsetPainter op) {
		if (isSliding()) {
			if (!animating) {
				animating = true;
				DecelerateInterpolator in;
				int dur;
				if (CellInfo.useFastAnimation()) {
					in = new DecelerateInterpolator(1.6f);
					dur = 500;
				} else {
					in = new DecelerateInterpolator();
					dur = 200;
				}

				this.slideAnimation = new TranslateAnimation(0, 0, 0, BrowserController.viewWidth, 0, 0, 0, 0);
				this.slideAnimation.setInterpolator(in);
				this.slideAnimation.setDuration(dur);
				this.slideAnimation.setStartTime(System.currentTimeMillis());
				if (!this.slideAnimation.isInitialized()) {
					this.slideAnimation.initialize(BrowserController.viewWidth, BrowserController.viewHeight,
							BrowserController.viewWidth << 1, BrowserController.viewHeight);
				}

			}

			// getTransformation returns false once the animation has finished; matrix value 2 is
			// the current x translation.
			boolean anim = this.slideAnimation.getTransformation(System.currentTimeMillis(), this.slideTransform);
			Matrix mat = this.slideTransform.getMatrix();
			float[] mvals = new float[9];
			mat.getValues(mvals);
			int curOff = (int) mvals[2];
			if (anim) {
				int topY = BrowserController.toolbarHeight;
				int base;
				// For direction -1 the pair moves right, from -width to 0, bringing the left page
				// in. For 1 the pair moves left: with width 480 and offset 120, the left page is
				// at -120 and the right page at 360. A missing snapshot is replaced by a
				// background fill.
				if (swipeDirection == -1) {
					base = curOff - BrowserController.viewWidth;
				} else {
					base = -curOff;
				}
				if (leftSnapshot != null) {
					op.graphics.drawBitmap(leftSnapshot, base, topY);
				} else {
					op.graphics.saveColor();
					op.graphics.setColor(BrowserController.backgroundColor);
					op.graphics.drawFilledRect(base, topY, BrowserController.contentTop, BrowserController.contentHeight);
					op.graphics.restoreColor();
				}
				if (rightSnapshot != null) {
					op.graphics.drawBitmap(rightSnapshot, base + BrowserController.viewWidth, topY);
				} else {
					op.graphics.setColor(BrowserController.backgroundColor);
					op.graphics.drawFilledRect(base + BrowserController.viewWidth, topY, BrowserController.contentTop,
							BrowserController.contentHeight);
				}
			}
			// At the end the target snapshot is drawn once at rest. Both bitmaps are then recycled
			// and cleared, which ends isSliding, and the page is marked with flag 1.
			if (!anim) {
				try {
					if ((swipeDirection == 1) && (rightSnapshot != null)) {
						op.graphics.drawBitmap(rightSnapshot, 0, BrowserController.toolbarHeight);
					} else {
						if ((swipeDirection == -1) && (leftSnapshot != null)) {
							op.graphics.drawBitmap(leftSnapshot, 0, BrowserController.toolbarHeight);
						}
					}
					rightSnapshot.recycle();
					leftSnapshot.recycle();
				} catch (Exception ex0) {
				}

				rightSnapshot = null;
				leftSnapshot = null;
				currentTab().setFlag(1);
				animating = false;
				if (pageView != null)
					pageView.isBusy();

			} else {
				if (pageView != null)
					pageView.isBusy();
			}
			host.dirtyFlags |= 0x0000001e;
		}
	}

	/**
	 * Cancels the old loader only when a different one replaces it.
	 */
	public final void setLoader(HttpClientFactory pl) {
		if ((loader != null) && (pl != this.loader)) {
			loader.cancel();
		}
		loader = null;
		loader = pl;
	}

	/**
	 * Rebuilds the page as a single image of the normalized URL, starts a child loader for it, and
	 * waits until the loader sets queueState to 2, checking every 300 ms on the calling thread
	 * with no timeout. The page is then reloaded, and it is added as a tab if `tabs` does not
	 * already hold this instance.
	 */
	public final void loadTab(HttpClientFactory pl, String url, WebPage r) {
		if ((pl == null) || (url == null) || (r == null)) {
			return;
		}
		r.redraw();
		r.setViewSize(2, 4);
		r.restartPage();
		r.moveNext();
		r.setTitle("img");
		String murl = CellInfo.normalizeUrl(url);
		r.addImage(StringUtils.toBytes(murl), null, null);

		r.closeLastText();
		r.closeNode();
		if (pageView != null) {
			r.setText(ThemeResourceManager.getInstance().getString(774).trim());
			pageView.isValidUrl(ThemeResourceManager.getInstance().getString(774).trim());
		}
		pl.childLoader = new HttpClientFactory(r);
		pl.childLoader.start();
		pl.childLoader.queueState = 1;
		pl.childLoader.load(murl, false);
		boolean done = false;
		while (!done) {
			if (pl.childLoader.queueState == 2) {
				done = true;
				break;
			}
			try {
				Thread.sleep(300L);
			} catch (Exception ex2) {
			}
		}
		r.setFlag(5);
		r.touch();
		r.reloadPage();
		if (tabs != null) {
			int i = 0;
			while (i < tabs.size() && tabs.get(i) != r) {
				++i;
			}
			if (i >= tabs.size()) {
				addTab(r);
				r.reloadNow();
			}
		}

		if (pageView != null) {
			pageView.onResume();
		}
	}

	/**
	 * Moves to the adjacent tab in direction and returns true only when one exists. Snapshots for
	 * the slide are taken only when this is the host's current window; if capturing throws, they
	 * are cleared, so the switch goes ahead without a slide and the host is asked to free 1 MB.
	 */
	public final boolean switchTab(byte direction) {
		boolean r = false;

		if (CellInfo.isLowMemory()) {
			host.ensureMemory(512000);
		}

		int currentWindowIndex = findAdjacentIndex(direction, true);

		if (currentWindowIndex != -1) {
			WebPage nextTab = tabAt(findAdjacentIndex(direction, true));
			// For an https page, applyFlags is run on the second entry of each element list that
			// has one.
			if ((nextTab != null) && (nextTab.url != null) && (nextTab.url.startsWith("https://"))) {
				PageController img = nextTab.controller;
				Vector v = (Vector) nextTab.elementLists.get(nextTab.getPageId());
				int cs = v.size();
				for (int i = 0; i < cs; ++i) {
					Vector vv = (Vector) v.elementAt(i);
					if (vv.size() > 1) {
						byte[] uu = (byte[]) vv.elementAt(1);
						img.applyFlags(uu, 1, -1);
					}
				}
			}
			if (this == host.getCurrentWindow()) {
				try {
					if (direction == 1) {
						leftSnapshot = null;
						leftSnapshot = captureNeighbour(0);
						rightSnapshot = null;
						rightSnapshot = captureNeighbour(1);
					} else if (direction == -1) {
						rightSnapshot = null;
						rightSnapshot = captureNeighbour(0);
						leftSnapshot = null;
						leftSnapshot = captureNeighbour(-1);
					}
					swipeDirection = direction;
				} catch (OutOfMemoryError ex) {
					leftSnapshot = null;
					rightSnapshot = null;
					host.ensureMemory((1024 * 1024));
				} catch (Exception ext) {
					leftSnapshot = null;
					rightSnapshot = null;
					host.ensureMemory((1024 * 1024));
				}
			}

			WebPage hl = currentTab();
			// The current page's loaders stop before the switch, except on the two built-in ext:lp
			// pages.
			if ((hl != null)
					&& !(("ext:lp:lp_help".equals(hl.url)) || ("ext:lp:lp_navi".equals(hl.url)))) {
				hl.stopLoaders();
			}

			{
				WebPage mm = nextTab;
				if (nextTab == null)
					mm = currentTab();
				WebPage ret = mm;
				if (ret != null) {
					if (pageView != null) {
						pageView.onStop();
						Collection c = ret.pluginList == null ? null : ret.pluginList;
						if (c != null) {
							for (Object iobj : c) {
								PluginHost ip = (PluginHost) iobj;
								pageView.onPlugin(ip);

							}
						}
					}
				}
			}

			setCurrent(currentWindowIndex, true);
			// Unloads tabs 20 or more steps behind the new position. Going forward to index 25
			// unloads the 6 tabs 0–5. Going back to index 10 of 40 unloads the 10 tabs 30–39.
			if (direction == 1) {
				if (currentIndex >= 20) {
					processRange(-1, 6, 0, currentIndex + 1 - 20, true);
				}
			} else if (direction == -1) {
				int left = tabs.size() - 1 - currentIndex;
				if (left >= 20) {
					processRange(-1, 6, currentIndex + 20, tabs.size() - currentIndex - 20, true);
				}
			}
			requestRedraw(30);

			// stateA bit 0x02 marks a released page. If it has not loaded to its end, it is
			// reloaded through the view, or through the host's page thread when there is no view,
			// and the bit is cleared.
			if (nextTab != null && ((CellInfo.hasFlag(nextTab.stateA, 0x02)))) {
				if (!isLoaded(nextTab)) {
					if (pageView != null) {
						pageView.onDestroy();
					} else
						host.startPageThread(this, nextTab);
				}
				nextTab.stateA = (byte) CellInfo.clearFlag(nextTab.stateA, 0x02);
			}

			if (pageView != null) {
				pageView.isBusy();
			}
			r = true;
		}
		// The title is refreshed even when no switch happened, falling back to a theme string for
		// an empty title.
		if (pageView != null) {
			WebPage hl = currentTab();
			if (hl != null) {
				try {
					String ht = hl.getText();
					if (ht == null || ht.length() == 0) {
						ht = ThemeResourceManager.getInstance().getString(24);
					}
					pageView.isValidUrl(ht);
				} catch (Exception ex) {
				}
			}
		}
		return r;
	}

	/**
	 * Runs a batch operation over tabs[iTable ..]. For handler below 5, each eligible tab steps
	 * through the cases from handler up to 4, so handler 1 runs finishPage and then the release
	 * check. For handler 6, n is a count of tabs; for handler 8, n is an exclusive end index; -1
	 * means up to the current tab count. Returns true only when startI is false and memory for bytesNeeded
	 * ran out.
	 */
	public final boolean processRange(int bytesNeeded, int handler, int iTable, int n, boolean startI) {
		boolean outOfBounds = false;
		int last = n;
		if (last == -1) {
			last = tabs.size();
		}
		int iStep = iTable;
		if (iStep < 0) {
			iStep = 0;
		}
		int iEnd = last;

		scan:
		for (int iOff = iStep; (handler < 6) && (iOff < iEnd); ++iOff) {
			WebPage currentTab = tabAt(iOff);

			// A tab is processed when it exists, its typeC lacks the handler's bit, and its URL is
			// non-empty. The current tab qualifies only when state is neither 1 nor 3, this window
			// is not the host's current one, and the handler is not 4.
			if ((currentTab != null)
					&& !(CellInfo.hasFlag((int) (currentTab.typeC), handler))
					&& ((!((state == 1) || (state == 3)) && (host.getCurrentWindow() != PageElement.this) && (handler != 4))
							|| (iOff != currentIndex))
					&& (currentTab.url != null) && (currentTab.url.length() > 0)) {
				int recNum = handler;
				do {
					switch (recNum) {
					case 1: {
						boolean fcv = currentTab.finishPage();
						if (fcv) {
							CellInfo.flushCache();
						}
					}
						break;
					case 4: {
						if (canRelease(currentTab)) {
							if (currentTab.releaseContent()) {
								currentTab.redraw();
								CellInfo.flushCache();
								// Released pages get stateA bit 0x02, which switchTab and
								// handleBack check to reload them.
								currentTab.stateA |= 0x02;
							}
						}
					}
						break;
					default:
						break;
					}
					if (!startI) {
						// With startI false, memory is checked after every step, and the whole
						// scan stops as soon as bytesNeeded bytes are not available.
						outOfBounds = !BrowserController.hasMemoryFor(bytesNeeded);
						if (outOfBounds) {
							break scan;
						}
					}
				} while (++recNum != 5);
			}
		}
		if (handler == 6) {
			// Walks n tabs from iStep down to iStep, skipping the current one. Each is destroyed,
			// then given back the URL, page info and flags a ScreenState took beforehand, and
			// marked with 0x02 so it reloads when shown.
			for (int j = last + iStep - 1; j >= iStep; --j) {
				if (j != currentIndex) {
					WebPage currentTab = tabAt(j);
					if (currentTab != null) {
						detachPage(currentTab);
						ScreenState snap = new ScreenState(currentTab);
						currentTab.destroy();
						currentTab.url = snap.key;
						currentTab.pageInfo = snap.values;
						currentTab.stateA = (byte) snap.flags;
						currentTab.stateA |= 0x02;
					}
				}
			}
		}
		if (handler == 8) {
			// Removes from the highest index down so the lower indexes stay valid while the loop
			// runs, and skips the current tab.
			for (int j = last - 1; j >= iStep; --j) {
				if (j != currentIndex) {
					WebPage currentTab = tabAt(j);
					if (!(currentTab == null)) {
						detachPage(currentTab);
						currentTab.destroy();
					}
					tabs.removeElementAt(j);
				}
			}
			// Clamps currentIndex to the last remaining tab.
			currentIndex = currentIndex > (tabs.size() - 1) ? (tabs.size() - 1) : currentIndex;
		}
		CellInfo.compact();
		return outOfBounds;
	}

	public final void clearTabTable() {
		if ((tabTable != null) && (!tabTable.isEmpty())) {
			Enumeration tab = tabTable.elements();
			while (tab.hasMoreElements()) {
				WebPage r = (WebPage) tab.nextElement();
				r.destroy();
			}
			tabTable.clear();
		}
		CellInfo.compact();
	}

	/**
	 * For the host's current window, flags are ORed into dirtyFlags, and the view is prompted only
	 * if bit 0x2 is then set; 30 (0x1e) includes it, so refresh always prompts. For any other
	 * window the view is prompted directly.
	 */
	public final void requestRedraw(int flags) {
		if ((host != null) && (host.getCurrentWindow() == this)) {
			host.dirtyFlags |= flags;
			if (!CellInfo.hasFlag(host.dirtyFlags, 0x2)) {
				return;
			}
		}
		if (pageView != null) {
			pageView.isBusy();
		}
	}

	/**
	 * Starts a gesture: clears its modes, records the press, and stores the touched page point.
	 * Inside the content area it picks one region. The strip ending at the clip's right edge,
	 * quality + 8 px wide, is the vertical scrollbar; with clipW 480 and quality 6, that is x 467
	 * to 479. A bottom strip is the horizontal scrollbar on pages wider than their view. Anything
	 * else starts a content drag.
	 */
	public final void onTouchDown(int tx, int ty) {
		if (currentTab() != null) {
			currentTab().setScrolling(false);
		}
		pastSlop = false;
		scrollingY = false;
		scrollingX = false;
		draggingContent = false;
		downX = tx;
		lastX = downX;
		downY = ty;
		lastY = downY;
		moved = false;
		WebPage r = currentTab();
		// the touched page point: the view shows the page from its clip's corner
		if (r != null) {
			r.tapPageX = (r.scrollX + tx - r.clipX);
			r.tapPageY = (r.scrollY + ty - r.clipY);
		}

		if ((ty > BrowserController.toolbarHeight)
				&& (ty < BrowserController.toolbarHeight + BrowserController.contentHeight)) {
			WebPage t = currentTab();
			WebPage page = currentTab();
			boolean reversed = (t != null) && CellInfo
					.hasFlag(t.typeD, 1);
			if ((t != null) && (page != null)) {
				if ((ty > page.clipY)
						&& (tx > (page.clipW - BrowserController.quality - 8))
						&& (tx < page.clipW)) {
					if (pageView != null)
						pageView.canGoForward();
					if (TextSelection.getInstance().isSelecting()) {
						TextSelection.getInstance().beginDrag(tx, ty);
					} else {
						int sy = ty;
						// On pages with typeD flag 1, positions are moved up by layoutMode, and
						// content presses inside the top layoutMode strip are ignored.
						if (reversed) {
							sy -= BrowserController.layoutMode;
						}
						handleScrollDrag(tx, sy, (byte) 0);
					}
				} else if ((page.pageWidth > page.viewWidth) && (tx > page.clipX)
						&& (ty > (page.clipY + page.clipH - BrowserController.quality - 8))
						&& (ty < (page.clipY + page.clipH))) {
					handleScrollDrag(tx, ty, (byte) 1);
				} else if (!reversed
						|| (ty >= (BrowserController.toolbarHeight + BrowserController.layoutMode))) {
					draggingContent = true;
					int px = page.clampX((tx - page.clipX));
					int py = page.clampY((ty - page.clipY));
					if (reversed) {
						px -= t.clipX;
						py -= t.clipY;
					}
					if (TextSelection.getInstance().isSelecting()) {
						TextSelection.getInstance().beginDrag(px, py);
						page.clearCurrent();
					}
					if (!TextSelection.getInstance().isSelecting()) {
						// A press highlights the item under the finger (longFlag 0); the release
						// decides whether it is activated.
						handleTapAt(px, py, 0, page);
					}
					requestRedraw(30);
					if (pageView != null)
						pageView.canGoForward();
				}
			}
		}
		lastTapTime = System.currentTimeMillis();
	}


	/**
	 * Draws the vertical scrollbar in a strip quality px wide at the view's right edge. Its thumb
	 * uses the handleScrollDrag formula: view 400, page 1600 and scrollY 600 give a thumb of 100
	 * starting 150 below the top. A page that fits draws nothing and records a thumb of full view
	 * height; a width of 0 fills only the track and records 0.
	 */
	public final void drawTabIndicator(OffsetPainter g) {
		WebPage hoverTab;
		hoverTab = currentTab();
		WebPage mTabactive = currentTab();
		boolean drawHover = hoverTab != mTabactive;
		short hoverTop = hoverTab.clipY;
		int rTop;
		if (drawHover) {
			rTop = mTabactive.clipY + hoverTop;
		} else {
			rTop = hoverTop;
		}
		int fillBaseColor = 0;
		if (ActivityBrowser.isNightMode()) {
			ThemeResourceManager.getInstance();
			fillBaseColor = ThemeResourceManager.getColor(314);
		} else {
			fillBaseColor = mTabactive.getColor();
		}
		short hTabs = mTabactive.viewHeight;

		if (mTabactive != null
				&& !CellInfo.hasFlag(mTabactive.stateB, 0x08)) {

			int hitXsc = BrowserController.viewWidth - BrowserController.quality;
			int hitWidthsc = BrowserController.quality;
			if (mTabactive.pageHeight >= hTabs || !mTabactive.isCompressed()) {
				int numScrollSize = mTabactive.pageHeight;
			}
			int scTop = mTabactive.scrollY;
			int pxFreeSpace = mTabactive.scrollY;
			int panelContentHeight = mTabactive.pageHeight;
			int thumbSize;

			if (panelContentHeight <= hTabs) {
				thumbSize = hTabs;
			} else if (hitWidthsc > 0
					&& panelContentHeight >= hTabs) {
				thumbSize = Math.max(10, (hTabs * hTabs) / panelContentHeight);
				int freeScroll = panelContentHeight - hTabs;
				if (freeScroll == 0) {
					freeScroll = 1;
				}
				int columnYStar = rTop + (hTabs - thumbSize) * pxFreeSpace / freeScroll;

				g.saveState();

				int[] cs = new int[3];
				ThemeResourceManager.getInstance();
				cs[0] = ThemeResourceManager.getColor(315);
				ThemeResourceManager.getInstance();
				cs[1] = ThemeResourceManager.getColor(316);
				ThemeResourceManager.getInstance();
				cs[2] = ThemeResourceManager.getColor(317);

				g.saveState();
				g.setFillColor(fillBaseColor);
				g.graphics.drawFilledRect(hitXsc, rTop, hitWidthsc, hTabs);

				ThemeResourceManager.getInstance();
				int ccol = ThemeResourceManager.getColor(318);
				ThemeResourceManager.getInstance();
				int rcol = ThemeResourceManager.getColor(319);
				// Outside night mode the theme's thumb colours are replaced by fixed greys.
				if (ActivityBrowser.isNightMode() == false) {
					ccol = 0xD8D8D8;
					rcol = 0xB8B8B8;
					cs = new int[] { 0xE0E0E0, 0xD8D8D8, 0xD0D0D0 };
				}
				g.setFillColor(ccol);
				g.graphics.drawFilledRect(hitXsc, columnYStar, hitWidthsc, thumbSize);
				g.setFillColor(rcol);
				g.graphics.drawFilledRect(hitXsc, columnYStar + 1, hitWidthsc, thumbSize - 2);
				g.graphics.drawFilledRect(hitXsc + 1, columnYStar, hitWidthsc - 2, thumbSize);
				// Bars wider than 4 px get shaded bands; narrower ones get two vertical lines.
				if (hitWidthsc > 4) {
					hitWidthsc -= 2;
					g.drawBands(cs, hitXsc + 1, columnYStar + 1, hitWidthsc, thumbSize - 2, false, -1, 3);
				} else {
					for (int j = 1; j <= 2; j++) {
						g.setFillColor(cs[j - 1]);
						Painter linePainter = g.graphics;
						int x0 = hitXsc + j;
						int y0 = columnYStar + 1;
						int x1 = hitXsc + j;
						int y1 = columnYStar + thumbSize - 2;
						if (linePainter.canvas != null && linePainter.paint != null) {
							linePainter.canvas.drawLine(x0, y0, x1, y1, linePainter.paint);
						}
					}
				}
				g.restoreState();
				g.restoreState();
			} else {
				g.setFillColor(fillBaseColor);
				g.graphics.drawFilledRect(hitXsc, rTop, hitWidthsc, hTabs);
				thumbSize = 0;
			}

			indicatorSize = thumbSize;
		}
		int cpa = mTabactive.pageHeight;
	}

	/**
	 * A null argument means the current tab. It opens "t:slp:" plus the page's first attrList
	 * string in this window and returns true only in that case.
	 */
	public final boolean showSlotMessage(WebPage r) {
		if (r == null) {
			r = currentTab();
		}
		boolean open = false;

		if ((r.attrList != null) && (r.attrList.size() != 0)) {
			String idx = (String) r.attrList.elementAt(0);
			host.openUrlIn(("t:slp:" + idx), 0, 0, this);
			open = true;
		}
		return open;
	}

	/**
	 * A drag past slop clears the highlight. A release counts as a tap only when it is near the
	 * press, never passed the slop, and did not scroll the page. It is then activated with
	 * longFlag 2 unless it falls in the scrollbar strip or a text selection is active.
	 */
	public final void onTouchUp(int tx, int ty) {
		WebPage r = currentTab();
		if ((pastSlop) && (r != null)) {
			r.clearCurrent();
			if (pageView != null)
				pageView.isBusy();
		}
		draggingContent = false;
		scrollingX = false;
		if (((CellInfo.isNear(tx, ty, downX, downY)))
				&& (!pastSlop) && (!moved)) {
			if ((ty > BrowserController.toolbarHeight)
					&& (ty < (BrowserController.toolbarHeight + BrowserController.contentHeight))
					&& (tx <= BrowserController.viewWidth)
					&& (ty >= BrowserController.toolbarHeight)
					&& (ty <= (BrowserController.toolbarHeight + BrowserController.contentHeight))
					&& (tx <= BrowserController.viewWidth)) {
				WebPage page = currentTab();
				WebPage t = currentTab();
				boolean reversed = (t != null) && (CellInfo.hasFlag((int) (t.typeD),
						0x1));
				if ((t != null) && (page != null)
						&& (tx <= (BrowserController.viewWidth - BrowserController.quality))) {
					int px = page.clampX(tx - (int) page.clipX);
					int py = page.clampY(ty - (int) page.clipY);
					if (reversed) {
						px -= t.clipX;
						py -= t.clipY;
					}
					if (!TextSelection.getInstance().isSelecting()) {
						handleTapAt(px, py, 2, page);
					}
					requestRedraw(30);
				}
			}

			// Reset only after a tap; after a drag the values stay until the next onTouchDown.
			pastSlop = false;
			downX = 0;
			downY = 0;
			moved = false;
		}

	}

	public final void drawContent(OffsetPainter op) {
		WebPage b = currentTab();
		if (b == null) {
			return;
		}
		WebPage r = currentTab();
		if (r == null) {
			return;
		}
		// When the controller's sizes changed, the page is clipped again. The start page gets the
		// full view width and others get contentTop. Pages wider than their view lose quality px
		// of height for the horizontal bar.
		if ((b.clipW != BrowserController.viewWidth)
				|| (b.clipH != BrowserController.contentHeight)
				|| (b.viewHeight != BrowserController.contentHeight)) {
			b.setClip(BrowserController.scrollX, BrowserController.toolbarHeight,
					BrowserController.viewWidth, BrowserController.contentHeight);
			if (!("ext:startpage".equals(b.url))) {
				b.setViewSize(BrowserController.contentTop, BrowserController.contentHeight);
			} else {
				b.setViewSize(BrowserController.viewWidth, BrowserController.contentHeight);
			}
			if (b.pageWidth > b.viewWidth) {
				b.setViewSize(-1, (b.viewHeight - BrowserController.quality));
			}
		}

		short px = b.clipX;
		short py = b.clipY;
		r.setFlag(1);
		r.scrollY = r.anchorY;
		// The offset maps the page's scroll position onto the clip's corner, as in onTouchDown.
		op.setOffset(px - r.scrollX, py - r.scrollY);
		try {
			r.drawContent(op, BrowserController.viewWidth, BrowserController.viewHeight, true);

			if (TextSelection.getInstance().isSelecting()) {
				ViewDelegate pbp = r.host;
				if (pbp != null) {
					int[] swin = TextSelection.getInstance().getStartBounds(r);
					int[] ewin = TextSelection.getInstance().getEndBounds(r);
					if (swin != null) {
						// Selection handle bounds arrive in page coordinates; adding the painter
						// offset turns them into screen positions for onLayout.
						swin[0] += op.offsetX;
						swin[1] += op.offsetY;
					}

					if (ewin != null) {
						ewin[0] += op.offsetX;
						ewin[1] += op.offsetY;
					}

					pbp.onLayout(swin, ewin, op);
				}
			}
			if (r.rootPage != null) {
				LayoutNode root = r.rootPage;
				LayoutNode.drawInlineImages(op, r);
			}
		} catch (Throwable ex0) {
			return;
		} finally {
			// The drawn node and index are recorded even when drawing throws.
			if (r != null) {
				r.savedNode = r.currentNode;
				r.savedIndex = r.currentIndex;
			}
		}

	}

	public final boolean isSliding() {
		return ((leftSnapshot != null) || (rightSnapshot != null));
	}

	/**
	 * Cancels loading, destroys and detaches every tab, and clears both collections. Afterwards
	 * `tabs` and `tabTable` are null, so no tab method may be called on this object.
	 */
	public final void destroy() {
		if (loader != null) {
			loader.cancel();
			Thread.yield();
		}
		this.loader = null;

		int l = tabs.size();

		for (int i = 0; i < l; ++i) {
			WebPage r = tabAt(i);

			if (r != null) {
				detachPage(r);
				r.destroy();
			}
		}
		tabs.removeAllElements();
		CellInfo.flushCache();
		clearTabTable();
		this.host = null;
		tabs = null;
		tabTable = null;
		state = 2;
	}

	/**
	 * Keeps currentIndex on the same page when an earlier tab goes. With 5 tabs and current 3,
	 * closing 1 makes current 2. Closing the current tab leaves the index on its successor, or on
	 * the new last tab if it was last. Out-of-range indexes do nothing.
	 */
	public final void closeTab(int index) {
		if ((index < 0) || (index >= tabs.size())) {
			return;
		}
		WebPage r = tabAt(index);
		if (r != null) {
			detachPage(r);
			r.destroy();
		}
		tabs.removeElementAt(index);
		if (index < currentIndex) {
			currentIndex--;
		}
		currentIndex = (currentIndex > (tabs.size() - 1)) ? (tabs.size() - 1)
				: currentIndex;
		CellInfo.compact();
	}

	/**
	 * Applies a scroll saved by saveScroll once; savedScrollY -1 means there is nothing to
	 * restore.
	 */
	public final void restoreScroll(WebPage r) {
		if ((r == null) || (r.savedScrollY < 0)) {
			return;
		}
		r.scrollRelative(r.savedScrollX, r.savedScrollY);
		host.enableFlags();
		r.savedScrollY = -1;
	}

	public final WebPage currentTab() {
		WebPage ret = null;
		try {
			ret = tabAt(currentIndex);
		} catch (Exception ex) {
		}
		return ret;
	}

	public final void attachTab(WebPage r) {
		addTab(r);
	}

	/**
	 * Connects the page to the view, then removes every tab after the current one. When 30 or more
	 * tabs remain, the oldest are removed to leave 29, sparing a first "ext:waiting" tab. With 20
	 * or more, the oldest are unloaded with handler 6. Finally it appends the page and makes it
	 * current: with 30 tabs and no waiting page, tab 0 is removed, tabs 0–9 are unloaded, and the
	 * new page becomes index 29.
	 */
	public final void addTab(WebPage r) {
		if (r == null) {
			return;
		}
		if (pageView != null) {
			pageView.onLoad(r.url);
			r.host = pageView;

			if (r.controller != null) {
				r.controller.setListener(r.host);
			}
		}

		if (pageView != null) {
			r.viewRef = pageView.getMode();
		}

		processRange(-1, 8, currentIndex + 1, -1, true);

		Vector l = tabs;
		if (l != null) {
			int ll = l.size();
			int oloop = 0;
			boolean tc2 = false;
			if (ll > 0) {
				WebPage tc1 = (WebPage) l.get(0);
				if ((tc1 != null) && ((tc1.url != null))
						&& (tc1.url.equals("ext:waiting"))) {
					tc2 = true;
				}
			}
			if (tc2) {
				oloop = 1;
			}
			if ((ll - oloop) >= 30) {
				processRange(-1, 8, oloop, ll - 30 + 1, true);
				ll = l.size();

			}
			int ll2 = l.size();
			if (((ll2 - oloop) >= 20)) {
				processRange(-1, 6, oloop, ll2 - 20 + 1, true);
			}
		}

		tabs.addElement(r);
		setCurrent(tabs.size() - 1, false);
	}

	/**
	 * True only with a current tab outside the first window, no active text selection, and a page
	 * no wider than its view.
	 */
	public final boolean canGoBack() {
		WebPage r = currentTab();
		return ((r != null) && (this != host.windows.get(0))
				&& !(TextSelection.getInstance().isSelecting()) && (r.pageWidth <= r.viewWidth));
	}

	public final void refresh() {
		requestRedraw(30);
	}

	public final void pause() {
		paused = true;
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * If the current tab carries the released bit 0x02, it is reloaded when it had not loaded to
	 * its end, the bit is cleared, and true is returned.
	 */
	public final boolean handleBack() {
		if (CellInfo.isLowMemory()) {
			host.ensureMemory((1024 * 1024));
		}

		boolean ret = false;
		WebPage hl = currentTab();
		if ((hl != null) && (CellInfo.hasFlag(hl.stateA, 0x02))) {
			if (!isLoaded(hl)) {
				if (pageView != null) {
					pageView.onDestroy();
				} else {
					host.startPageThread(this, hl);
				}
			}
			hl.stateA = (byte) CellInfo.clearFlag(hl.stateA, 0x02);
			ret = true;
		}
		return ret;
	}

	/** The page was loaded to its end. */
	private static boolean isLoaded(WebPage r) {
		return r.isEnded();
	}

	/** A page may be unloaded unless it is the home page (flag 9). */
	private static boolean canRelease(WebPage r) {
		return !r.hasFlagBit(9);
	}

	/** Cuts a page that is being unloaded or dropped off the window's view. */
	private static void detachPage(WebPage r) {
		if (r.controller != null) {
			r.controller.setListener(null);
		}
		r.host = null;
	}
}
