/*
 * Draws a horizontal row of tab items and turns touches into item selections. Items are added to
 * allItems, and refreshItems copies those with visibility mode 0 or 1 into visibleItems and
 * recomputes the gap. Drawing, hit testing and item locating all use visibleItems, laid out as
 * fixed-width slots separated by the gap, either left to right or, after setReverseMode, right to
 * left. Touch handling tracks one pressed index from down to up, and it reports the item id when
 * the finger lifts without having left the slot.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.uc.browser.media.myvideo.view.MyVideoMarker;

import java.util.Vector;

public final class TabBar extends BaseWidget {

	private static int PRESSED_INDEX = 2;
	private Drawable background2;
	/**
	 * In mode 0 the slots start at the left inset; in mode 1, set by setReverseMode, they start at
	 * the right inset and run leftward.
	 */
	private byte layoutMode = 0;
	private static int FOCUSED_INDEX = 1;

	/**
	 * The whole bar's size, from setSize. The color and background fill this area, and the gap is
	 * spread over width2 minus the side insets.
	 */
	private int width2;
	private int height2;
	private int itemWidth;
	private int itemHeight;

	/**
	 * The slot being pressed, or -1. draw2 gives this slot the pressed drawable, which takes
	 * priority over focusIndex.
	 */
	private int pressedIndex = -1;
	private int focusIndex = -1;
	/**
	 * Copied into each item as it is added, so setItemAlign affects only items added afterwards.
	 */
	private int itemAlign = 0;
	/**
	 * Both 0 and 1 stretch background2 over the bar; any other value skips drawing it.
	 */
	private int backgroundMode = 1;
	/**
	 * Opaque white fill drawn under everything else; a value of 0 skips the fill.
	 */
	private int backgroundColor = 0xFFFFFFFF;

	private Vector allItems;
	private Vector visibleItems;

	/**
	 * Slot backgrounds indexed by state: 0 is normal, FOCUSED_INDEX is focused and PRESSED_INDEX
	 * is pressed. Each is drawn at the slot origin, and setItemSize bounds them all to itemWidth
	 * by itemHeight.
	 */
	private Drawable[] stateDrawables = new Drawable[3];
	/**
	 * Subtracted from touch coordinates in handleTouch so that hits are measured from the item
	 * area. setSpacing sets them to the insets.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private int gap = 0;

	/**
	 * Markers kept by addMarker and walked whenever the gap or the item size changes.
	 */
	private Vector listeners;

	private SelectListener itemClickListener;

	/**
	 * Maps an x to a visible index, or -1 for an empty bar, a gap or an exact slot edge. With
	 * itemWidth 100 and gap 20, x 250 gives 250 % 120 = 10, so index 2; x 110 falls in the gap. In
	 * reverse mode the index counts from the end.
	 */
	private int indexAt(int position) {

		int index = 0;
		if (visibleItems == null || visibleItems.size() == 0) {
			return -1;
		}
		int num = position;
		// When itemWidth + gap is not positive, the raw position is tested against item 0. A
		// negative x such as -10 gives num -10 and so returns -1.
		if ((itemWidth + gap) > 0) {
			num = position % (itemWidth + gap);
			// No upper bound is applied, so an x past the last slot yields an index of size or
			// more, which handleTouch never selects.
			index = position / (itemWidth + gap);
		}
		if (layoutMode == 0) {
			if (num > 0 && num < itemWidth) {
				return index;
			}
			return -1;
		}
		if (layoutMode == 1) {
			if (num > 0 && num < itemWidth) {
				index = visibleItems.size() - index - 1;
				return index;
			}
			return -1;
		}

		return -1;
	}

	private void dispatchLayoutChange() {
		if (listeners != null) {
			// the registered markers are walked without being notified
			for (Object marker : listeners) {
			}
		}
	}

	/**
	 * Spreads the width inside the side insets evenly between items, using integer division. With
	 * width 480, no insets and four items 100 wide, the gap is (480 - 400) / 3 = 26. A single item
	 * gets the whole leftover. With no items the gap keeps its old value. If the items are wider
	 * than the bar, the gap is negative.
	 */
	private void recomputeGap() {

		int oldgap = gap;
		if (visibleItems == null) {
			gap = 0;
		} else {
			int itemsCount = visibleItems.size();
			int space = width2 - left - right;
			if (itemsCount > 1) {
				gap = (space - (itemWidth * itemsCount)) / (itemsCount - 1);
			} else if (itemsCount == 1) {
				gap = space - itemWidth;
			}
		}
		if (gap != oldgap) {
			dispatchLayoutChange();
		}
	}

	/**
	 * Returns the slot's left x and, as y, half of item.offsetY + itemHeight + bottomPadding;
	 * returns (-1, -1) if no visible item has the id. With itemWidth 100, gap 26 and the item at
	 * index 2, x is 252. With offsetY 0, itemHeight 40 and bottomPadding 4, y is 22. The left
	 * inset and reverse mode are not applied, and visibleItems must exist.
	 */
	public final Point locateItem(int itemId) {
		Point retPoint = new Point(-1, -1);
		int i = 0;
		int size = visibleItems.size();

		TabItem item = null;

		while (i < size) {
			TabItem temp = (TabItem) visibleItems.get(i);
			if (temp.getItemId() == itemId) {
				item = temp;
				break;
			}
			i++;
		}

		if (item != null) {
			int fillx = (itemWidth + gap) * i;
			int filly = item.offsetY + itemHeight;
			filly = (filly + item.bottomPadding) / 2;
			retPoint.set(fillx, filly);
		}

		return retPoint;

	}

	public final Vector getAllItems() {
		return allItems;
	}

	@Override
	public final void setBounds2(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public final void draw2(Canvas canvas) {

		Paint tmpPaint = new Paint();
		if (backgroundColor != 0) {
			tmpPaint.setColor(backgroundColor);
			canvas.drawRect(0, 0, width2, height2, tmpPaint);
		}

		if (background2 != null) {
			switch (backgroundMode) {
			case 0:
			case 1:
				background2.setBounds(0, 0, width2, height2);
				background2.draw(canvas);
			}
		}

		if (visibleItems != null) {
			int numItems = visibleItems.size();
			// Reverse mode starts at the right inset's edge and subtracts itemWidth before each
			// slot, so item 0 is drawn rightmost.
			int cx = layoutMode == 0 ? left : width2 - right;
			int cy = 0;
			TabItem item = null;
			canvas.translate(0, top);
			for (int i = 0; i < numItems; i++) {
				item = (TabItem) visibleItems.get(i);
				if (layoutMode == 1) {
					cx -= itemWidth;
				}
				canvas.translate(cx, cy);
				if (i == pressedIndex) {
					if (stateDrawables[PRESSED_INDEX] != null) {
						stateDrawables[PRESSED_INDEX].draw(canvas);
					}
				} else if (i == focusIndex) {
					if (stateDrawables[FOCUSED_INDEX] != null) {
						stateDrawables[FOCUSED_INDEX].draw(canvas);
					}
				} else {
					if (stateDrawables[0] != null) {
						stateDrawables[0].draw(canvas);
					}
				}
				// The save and restore keep any transform the item makes from shifting the next
				// slot's translation.
				canvas.save();
				item.drawItem(canvas, itemWidth, itemHeight);
				canvas.restore();
				// Undoes the slot translation; cy is always 0, so the vertical argument has no
				// effect.
				canvas.translate(-cx, cy);
				// In reverse mode, itemWidth was already subtracted before drawing, so only the
				// gap is taken here. With width2 480, no insets, items 100 wide and gap 26, the
				// slots start at 380, 254, 128 and 2.
				if (layoutMode == 1) {
					cx -= gap;
				} else {
					cx += (gap + itemWidth);
				}
			}
			canvas.translate(0, -top);

		}
	}

	public final void fillOffset(Point point) {
		if (point != null) {
			point.set(offsetX, offsetY);
		}
	}

	@Override
	public final void setBackground(Drawable background) {
		background2 = background;
	}

	public final void addMarker(MyVideoMarker marker) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.add(marker);
	}

	@Override
	public final void setSelectListener(SelectListener elistener) {
		itemClickListener = elistener;
	}

	@Override
	public final void setRedrawListener(RedrawListener elistener) {
		redrawListener = elistener;
	}

	/**
	 * Returns true for cancel, outside, down, move and up, and false for every other action. Down
	 * and up call visibleItems.size() without a null check, so refreshItems must run before
	 * touches arrive.
	 */
	public final boolean handleTouch(MotionEvent ev) {
		int x = (int) ev.getX() - offsetX;
		int y = (int) ev.getY() - offsetY;
		int action = ev.getAction();
		boolean retFlag = false;
		switch (action) {
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			if (pressedIndex != -1) {
				requestRootRedraw();
				pressedIndex = -1;
			}
			retFlag = true;
			break;
		case MotionEvent.ACTION_DOWN:
			pressedIndex = indexAt(x);

			// A press on a disabled item, or at an index beyond size, is dropped. A miss (-1)
			// still asks for a redraw.
			if (pressedIndex > visibleItems.size()
					|| (pressedIndex >= 0 && pressedIndex < visibleItems.size() && !((TabItem) visibleItems
							.get(pressedIndex)).isEnabled())) {
				pressedIndex = -1;
			} else {
				requestRootRedraw();
			}
			retFlag = true;

			break;
		case MotionEvent.ACTION_MOVE:
			// Sliding into another slot or into a gap drops the press for good, and sliding back
			// does not restore it.
			if (pressedIndex != -1) {
				if (pressedIndex != indexAt(x)) {
					requestRootRedraw();
					pressedIndex = -1;
				}
			}
			retFlag = true;
			break;
		case MotionEvent.ACTION_UP:
			if (pressedIndex >= 0 && pressedIndex < visibleItems.size()) {
				requestRootRedraw();
				// Moves have already checked x, so only y is tested here, from offsetY down to the
				// bar height.
				if (y >= 0 && y < height2) {
					notifySelect(pressedIndex);
				}
			}
			pressedIndex = -1;
			retFlag = true;
			break;
		}

		return retFlag;
	}

	/**
	 * Stamps the current itemAlign on the item. The item is neither drawn nor hit until
	 * refreshItems runs, and Vector.add always returns true.
	 */
	public final boolean addItem(TabItem item) {
		if (allItems == null) {
			allItems = new Vector();
		}
		item.setAlignMode(itemAlign);
		return allItems.add(item);
	}

	/**
	 * Empties both lists but leaves the gap and pressedIndex unchanged.
	 */
	public final void clearItems() {
		if (allItems != null) {
			allItems.clear();
		}
		if (visibleItems != null) {
			visibleItems.clear();
		}
	}

	/**
	 * Bounds come from the current item size, and a later setItemSize re-bounds the drawable to
	 * the new size. A null drawable is ignored.
	 */
	public final void setPressedDrawable(Drawable drawable) {
		if (drawable != null) {
			stateDrawables[PRESSED_INDEX] = drawable;
			stateDrawables[PRESSED_INDEX].setBounds(0, 0, itemWidth, itemHeight);
		}
	}

	@Override
	public final boolean notifySelect(int position) {
		boolean retFlag = true;
		if (itemClickListener != null) {
			itemClickListener.onSelect(((TabItem) visibleItems.get(position))
					.getItemId());
		} else {
			retFlag = false;
		}
		return retFlag;
	}

	/**
	 * Rebuilds visibleItems from allItems in order. Items in mode 1 still take a slot, but TabItem
	 * draws nothing in it; any other mode drops the item from the layout. Does nothing before the
	 * first addItem.
	 */
	public final void refreshItems() {
		if (allItems != null) {
			if (visibleItems == null) {
				visibleItems = new Vector();
			} else {
				visibleItems.clear();
			}
		} else {
			return;
		}
		for (Object element : allItems) {
			TabItem item = (TabItem) element;
			int mode = item.visibilityMode;
			if (mode == 0 || mode == 1) {
				visibleItems.add(item);
			}
		}

		recomputeGap();
	}

	public final void setItemAlign(int align) {
		itemAlign = align;
	}

	@Override
	public final void setSize(int width, int height) {
		width2 = width;
		height2 = height;
		recomputeGap();
	}

	/**
	 * Item height is capped at height minus the vertical insets, so setSpacing should come first;
	 * with height 48 and insets of 4, itemHeight is 40. The gap is not recomputed here, so a later
	 * setSize or refreshItems is needed.
	 */
	public final void setItemSize(int width, int height) {
		int oldItemWidth = itemWidth;
		int oldItemHeight = itemHeight;
		itemWidth = width;
		int maxHeight = height - top - bottom;
		itemHeight = height > maxHeight ? maxHeight : height;
		if (stateDrawables[0] != null) {
			stateDrawables[0].setBounds(0, 0, itemWidth, itemHeight);
		}
		if (stateDrawables[FOCUSED_INDEX] != null) {
			stateDrawables[FOCUSED_INDEX].setBounds(0, 0, itemWidth, itemHeight);
		}
		if (stateDrawables[PRESSED_INDEX] != null) {
			stateDrawables[PRESSED_INDEX].setBounds(0, 0, itemWidth, itemHeight);
		}
		if (itemWidth != oldItemWidth || itemHeight != oldItemHeight) {
			dispatchLayoutChange();
		}
	}

	/**
	 * Works like locateItem for the id 10078 but adds half the item width, which gives the slot's
	 * center x.
	 */
	public final Point getDefaultItemCenter() {
		int i = 0;
		Point ret = new Point(-1, -1);
		TabItem defaultItem = null;
		TabItem temp = null;
		int size = visibleItems.size();
		while (i < size) {
			temp = (TabItem) visibleItems.get(i);
			if (temp.getItemId() == 10078) {
				defaultItem = temp;
				break;
			}
			i++;
		}

		if (defaultItem != null) {
			int fillx = (itemWidth + gap) * i;
			fillx += itemWidth / 2;
			int filly = defaultItem.offsetY + itemHeight;
			filly = (filly + defaultItem.bottomPadding) / 2;
			ret.set(fillx, filly);
		}

		return ret;

	}

	/**
	 * Insets the items: horizontal on the left and right, vertical above and below. Touches are
	 * measured from the same corner.
	 */
	public final void setSpacing(int horizontal, int vertical) {
		setBounds2(horizontal, vertical, horizontal, vertical);
		setOffset(horizontal, vertical);
		recomputeGap();
	}

	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Nothing in this class sets layoutMode back to 0.
	 */
	public final void setReverseMode() {
		layoutMode = 1;
	}

	public final int getViewHeight() {
		return height2;
	}
}
