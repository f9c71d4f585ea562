/*
 * Vertical list widget that lays children out as rows of a shared height with dividers, shifts
 * them by scrollOffset, and draws a fading scrollbar thumb. A drag in onTouch moves the content
 * through moveContent, and a release starts a TranslateAnimation in animateScrollTo. Each
 * isAnimating call then copies that animation's Y translation into scrollOffset, clamps it, and
 * fades the scrollbar once the animation ends. Hit testing, drawing, stripe alignment and
 * scrollToItem all read the same offset, and computeContentHeight(false) refreshes the cached
 * height that drawScrollbar and isAnimating read. selectedIndex is one-based with 0 meaning none,
 * while focusedIndex is zero-based with -1 meaning none.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.util.Vector;

import unnamed.StripedDrawable;

public class ScrollableListView extends ContainerWidget {
	//Default item height
	private int itemHeight = 46;
	/**
	 * Row backgrounds indexed by state: 0 for a plain row, 1 for the row at selectedIndex - 1, 2
	 * for the focused row; a null entry draws nothing for that state.
	 */
	protected Drawable[] itemBackgrounds = null;
	private Drawable dividerDrawable, scrollbarThumb;
	protected int dividerHeight;
	/**
	 * Caches the content height.
	 */
	private int cachedContentHeight;
	protected BaseWidget emptyView;
	/**
	 * Vertical shift of the rows in pixels: 0 shows the first row at the top, and negative values
	 * scroll the content up.
	 */
	protected int scrollOffset = 0;
	/**
	 * Y and time of the last touch sample, updated on each move so that flingVelocity is in pixels
	 * per millisecond between samples; -1 means no gesture.
	 */
	private int touchDownY = -1;
	private long touchDownTime = -1L;
	private float flingVelocity = 0;
	private Animation scrollAnimation = null;
	protected int focusedIndex = -1;
	private boolean scrollbarHidden = true;
	private int scrollbarWidth = 5;
	/**
	 * Set to 1 by hideScrollbarPermanently; fadeScrollbar does nothing while it is 1.
	 */
	private int scrollbarLocked = 0;
	private boolean clearSelectionOnRelease = true;
	/**
	 * A 300 ms alpha fade of the thumb; isAnimating copies its alpha into scrollbarAlpha and hides
	 * the scrollbar when the fade ends.
	 */
	private AnimationSet fadeAnimation = null;
	private int scrollbarAlpha = 255;

	public ScrollableListView() {
		focused = true;
	}

	
	@Override
	public final void setBounds2(int x, int y, int width, int height) {
		super.setBounds2(x, y, width, height);
		if (children != null) {
			int itemWidth = getWidth() - x - width;
			if (itemWidth > 0 && itemHeight > 0) {
				for (BaseWidget item : children)
					item.setSize(itemWidth, itemHeight);
			}
		}
	}
	
	
	/**
	 * Returns the cache when returnCache is true. Otherwise it sums the child heights, adds one
	 * dividerHeight per child only when there are at least two children, and stores and returns
	 * the result. Example: three rows of 46 with dividerHeight 1 give 138 + 3 = 141, and a single
	 * row gives 46. The recompute path iterates children, so children must be non-null.
	 */
	private int computeContentHeight(boolean returnCache) {
		if (returnCache) {
			return cachedContentHeight;
		} else {
			int childrenHeight = 0;
			for (BaseWidget widget: children) childrenHeight += widget.getHeight();
			// 个数多于1时才算分隔条的高度
			cachedContentHeight = childrenHeight + dividerHeight * (children.size() > 1 ? children.size() : 0);
			return cachedContentHeight;
		}
	}
	
	/**
	 * Notify the system to show the scrollbar
	 */
	private void showScrollbar() {
		// Redraws only on the change from hidden to visible; resetting the alpha and dropping
		// fadeAnimation cancels any fade in progress.
		boolean wasHidden = scrollbarHidden;
		scrollbarHidden = false;
		scrollbarAlpha = 255;
		fadeAnimation = null;
		if (wasHidden) requestRootRedraw();
	}
	
	/**
	 * Does nothing while the thumb is hidden, locked or already fading. With forced set it starts
	 * a 300 ms fade that isAnimating advances; otherwise the thumb is hidden at once.
	 */
	private void fadeScrollbar(boolean forced) {
		if (!scrollbarHidden && scrollbarLocked != 1 && fadeAnimation == null) {
			if (forced) {
				fadeAnimation = new AnimationSet(true);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(300);
				fadeAnimation.addAnimation(alphaAnimation);
				fadeAnimation.start();
			} else {
				fadeAnimation = null;
				scrollbarHidden = true;
				requestRootRedraw();
			}
		}
	}

	/**
	 * Adds amount to scrollOffset and clamps the result to [minOffset, 0], where minOffset is the
	 * view height minus the content height and both paddings. Example: height 400, content 1000
	 * and no padding give minOffset -600, so an offset of -590 moved by -20 stops at -600. Content
	 * that fits (minOffset >= 0) never moves. Returns whether the offset changed, and only then
	 * shows the scrollbar and redraws.
	 */
	private boolean moveContent(int amount) {
		boolean moved = false;
		int contentHeight = computeContentHeight(false);
		int minOffset = height - contentHeight - top - bottom;
		if (minOffset < 0) {
			int oldOffset = scrollOffset;
			scrollOffset += amount;
			if (scrollOffset > 0)
				scrollOffset = 0;
			else if (scrollOffset < minOffset)
				scrollOffset = minOffset;
			if (oldOffset != scrollOffset) moved = true;
		}
		if (moved) {
			showScrollbar();
			requestRootRedraw();
		}
		return moved;
	}

	@Override
	protected final int itemIndexAt(int absX, int absY, int[] itemCoords) {
		// Only points between the left and right padding can hit a row.
		boolean withinX = absX <= width - right && absX >= left;
		
		if (!withinX || children == null || children.size() == 0) {
			return -1;
		}
		// sum is the top of the current row slot in view coordinates. The first dividerHeight
		// pixels of a slot, and hidden rows, are not hits. Example: with dividerHeight 1, row
		// height 46 and sum 0, y from 2 to 46 hits row 0.
		int sum = scrollOffset + top;
		int count = children.size();
		for (int i = 0; i < count; i++) {
			BaseWidget item = children.get(i); 
			int itemHeight = item.getHeight();
			int offset = absY - sum;
			if (offset > dividerHeight && offset < itemHeight + dividerHeight && item.visible) {
				// When given, itemCoords receives the left padding edge and the slot top.
				if (itemCoords != null) {
					itemCoords[0] = left;
					itemCoords[1] = sum;
				}
				return i;
			}
			sum += itemHeight + dividerHeight;
		}
		return -1;
	}

	/**
	 * Builds a TranslateAnimation from the current offset to a target Y; isAnimating reads its
	 * translation back into scrollOffset.
	 */
	protected final void animateScrollTo(float initialVelocity,
			int relativeDistance, boolean shouldFling) {
		int direction = 1;
		float velExp = initialVelocity * initialVelocity;
		float fromXDelta = scrollOffset;
		float toXDelta;
		
		long duration;
		if (shouldFling) {
			direction = (initialVelocity > 0) ? 1 : -1;

			// A fling travels 600 * v squared pixels in the direction of v over 1200 * |v| ms,
			// with v in pixels per millisecond. Example: v = 0.5 moves 150 px over 600 ms.
			toXDelta = fromXDelta + 600 * direction * velExp;
			duration = (long) (1200 * Math.abs(initialVelocity));
		} else {
			// Otherwise the given distance takes sqrt(2400 * |distance|) ms, about 490 ms for 100
			// px.
			toXDelta = fromXDelta + relativeDistance;
			duration = (long) Math.sqrt(Math.abs(2 * relativeDistance * 1200));
		}
		scrollAnimation = new TranslateAnimation(0, 0, fromXDelta, toXDelta);
		// The argument is never negative (v = 0 gives infinity), so SpringInterpolator always uses
		// its ease-out curve here.
		SpringInterpolator interpolator = new SpringInterpolator(2.4f / Math.abs(initialVelocity));
		scrollAnimation.setInterpolator(interpolator);
		// initialize must come before getTransformation; start makes the time of the first
		// isAnimating call the start time.
		scrollAnimation.initialize(0, 0, 0, 0);
		scrollAnimation.setDuration(duration);
		scrollAnimation.start();
		requestRootRedraw();
	}

	/**
	 * Finds the row's top (sum) in view coordinates and shifts by just enough to show the whole
	 * row plus its divider. A row above the view moves to the top, and a row below it moves to the
	 * bottom. Example: height 400, row top 380 and row plus divider 47 give delta -27.
	 * Out-of-range positions and a zero-height view do nothing.
	 */
	protected final void scrollToItem(int position, boolean animate) {
		if (children == null || position < 0 || position >= children.size())
			return;
		int delta = 0;
		int sum = scrollOffset + top;
		for (int i = 0; i < position; i++)
			sum += children.get(i).getHeight() + dividerHeight;
		int itemHeight = (children.get(position)).getHeight() + dividerHeight;
		int containerHeight = height;
		if (containerHeight > 0) {
			if (sum < 0)
				delta = -sum;
			else if (sum + itemHeight > containerHeight)
				delta = containerHeight - sum - itemHeight;
		}
		if (delta != 0) {
			if (animate) {
				animateScrollTo(0, delta, false);
			} else {
				scrollOffset += delta;
			}
			requestRootRedraw();
		}
	}

	/**
	 * Expects the canvas already translated to the row's top; the background is clipped to the
	 * padded width and the row height.
	 */
	protected final void drawItemBackground(Canvas canvas, int i) {
		int state;
		if (i == focusedIndex) {
			state = 2;
		} else if (i == selectedIndex - 1) {
			state = 1;
		} else {
			state = 0;
		}
		if (itemBackgrounds != null) {
			if (itemBackgrounds[state] != null) {
				canvas.save();
				int offset = getWidth() - left - right;
				int height = children.get(i).getHeight();
				canvas.clipRect(0, 0, offset, height);
				itemBackgrounds[state].setBounds(0, 0, offset, height);
				itemBackgrounds[state].draw(canvas);
				canvas.restore();
			}
		}
	}

	/**
	 * Clips drawing to the row's rectangle, so a child draws only within its own row; expects the
	 * canvas at the row's top.
	 */
	protected void drawItem(Canvas canvas, BaseWidget child, int i) {
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), child.getHeight());
		children.get(i).drawFrame(canvas);
		canvas.restore();
	}

	@Override
	public final void insertChild(BaseWidget child, int index) {
		super.insertChild(child, index);
		// New rows take the padded width and the shared itemHeight.
		child.setSize(getWidth() - left - right, itemHeight);
	}

	@Override
	public void addChild(BaseWidget child) {
		super.addChild(child);
		child.setSize(getWidth() - left - right, itemHeight);
	}

	@Override
	public final void setSize(int width, int height) {
		super.setSize(width, height);
		if (children != null) {
			int itemWidth = width - left - right;
			for (BaseWidget item : children) {
				item.setSize(itemWidth, itemHeight);
			}
		}
		if (emptyView != null) {
			emptyView.setSize(this.width, this.height);
		}
		// A size change can leave the offset outside the new limits, so correctScroll animates it
		// back.
		correctScroll(true);
	}

	@Override
	public final void drawBackground(Canvas canvas) {
		// A StripedDrawable background moves with the scroll, with bands one divider plus one row
		// tall, so the bands line up with the rows.
		if (this.background instanceof StripedDrawable) {
			StripedDrawable stripes = (StripedDrawable) this.background;
			int itemHeight = this.itemHeight;
			int stripeHeight = dividerHeight + itemHeight;
			// Keep the stripes aligned with the scrolled items
			int offset = (scrollOffset + top) % (stripeHeight << 1);
			// Java's % keeps the sign of scrollOffset + top, so a positive remainder is moved back
			// one two-stripe period and the pattern starts at or above the view top. Example:
			// stripe 47, top 10 and no scroll give 10 - 94 = -84; scrollOffset -100 with no
			// padding gives -6 directly.
			if (offset > 0) {
				offset -= stripeHeight << 1;
			}
			stripes.setStripeHeight(stripeHeight);
			canvas.save();
			canvas.translate(0, offset);
			stripes.setBounds(0, offset, getWidth(), getHeight());
			stripes.draw(canvas);
			canvas.restore();
		} else {
			super.drawBackground(canvas);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setChildren(Vector items) {
		super.setChildren(items);
		if (items != null) {
			int itemWidth = getWidth() - left - right;
			for (BaseWidget item : (Vector<BaseWidget>)items) {
				item.setSize(itemWidth, itemHeight);
			}
			// selectedIndex is one-based, so a value equal to the size still names the last row;
			// focusedIndex is zero-based.
			if (selectedIndex > items.size()) selectedIndex = 0;
			if (focusedIndex >= items.size()) focusedIndex = -1;
		}
		correctScroll(true);
	}

	/**
	 * Brings the offset back into range after a change to the content or the size, animated when
	 * flag is true. Content taller than the view with a gap below the last row moves down to end
	 * at the bottom: container 400, content 1000 and offset -700 give delta 100 and offset -600.
	 * Scrolled content that fits returns to 0. Any other case drops the running scroll animation.
	 */
	protected void correctScroll(boolean flag) {
		int contentHeight = computeContentHeight(false);
		int delta = 0;
		int containerHeight = getHeight();
		
		if (contentHeight > containerHeight
				&& scrollOffset + contentHeight < containerHeight) {
			delta = containerHeight - contentHeight - scrollOffset;
		} else if (contentHeight <= containerHeight && scrollOffset < 0) {
			delta = -scrollOffset;
		} else 
			scrollAnimation = null;
		
		if (delta != 0) {
			if (flag) {
				animateScrollTo(0, delta, false);
			} else {
				scrollOffset += delta;
				requestRootRedraw();
			}
		}
	}

	public final void setItemBackgrounds(Drawable[] drawables) {
		itemBackgrounds = drawables;
	}

	@Override
	public boolean onItemSelect(int i) {
		boolean status = super.onItemSelect(i);
		// Clears the focused row once the selection has been handled.
		if (clearSelectionOnRelease) {
			setSelectedIndex(-1);
		}
		return status;
	}

	@Override
	public boolean dispatchTouch(byte action, int x, int y) {
		// Runs after the base dispatch and keeps the touch state and focused row in step. A down
		// event focuses the row under the finger and stops any scroll animation, so a tap halts a
		// fling. An up event clears focus unless a long press happened, and cancel always clears
		// it.
		boolean status = super.dispatchTouch(action, x, y);
		switch (action) {
		case 0: // down
			this.downY = y;
			(this.touchDownY) = y;
			this.downX = x;
			touchDownTime = System.currentTimeMillis();
			setSelectedIndex(itemIndexAt(x, y, null));
			scrollAnimation = null;
			break;
		case 1: // up
			downY = -1;
			this.touchDownY = -1;
			downX = -1;
			this.touchDownTime = -1;
			pressing = false;
			if (!longPressed) {
				setSelectedIndex(-1);
			}
			break;
		case 3: // cancel
			downY = -1;
			this.touchDownY = -1;
			downX = -1;
			pressing = false;
			setSelectedIndex(-1);
			this.touchDownTime = -1;
			break;
		}
		requestRedraw();
		return status;
	}

	public void setDividerDrawable(Drawable drawable) {
		dividerDrawable = drawable;
		// The divider is always 1 px thick, whatever the drawable's size.
		dividerHeight = 1;
	}

	@Override
	public boolean onKeyEvent(KeyEvent e) {
		// Turns the focused row into the one-based selectedIndex and clears focus, then scrolls
		// the selection into view. Key code 23 is the D-pad centre. On press (action 0) the row is
		// focused again. On a release (action 1) that the base class did not consume, the row is
		// chosen through onItemSelect and the selection is then reset.
		boolean result = super.onKeyEvent(e);
		if (focusedIndex >= 0) {
			selectedIndex = 1 + focusedIndex;
			setSelectedIndex(-1);
		}
		if (selectedIndex > 0) {
			scrollToItem(selectedIndex - 1, true);
			if (e.getAction() == 0 && e.getKeyCode() == 23) {
				setSelectedIndex(selectedIndex - 1);
			} else if (e.getAction() == 1 && e.getKeyCode() == 23 && !result) {
				onItemSelect(selectedIndex - 1);
				if (clearSelectionOnRelease) {
					selectedIndex = 0;
				}
			}
		}
		return result;
	}

	@Override
	protected void drawChildren(Canvas graphics) {
		// Rows are drawn in padded coordinates, so offset starts at scrollOffset without top.
		graphics.translate(left, top);
		if (children.size() > 0) {
			int childCount = children.size();
			int offset = scrollOffset;
			for (int i = 0; i < childCount; i++) {
				BaseWidget child = children.get(i);
				// Stops at the first row that starts below the view and skips rows whose slot ends
				// at or above its top.
				if (offset > height) break;
				if (child.getHeight() + offset + dividerHeight <= 0) {
					offset += child.getHeight() + dividerHeight;
				} else {
					graphics.save();
					graphics.translate(0, offset);
					drawItemBackground(graphics, i);
					drawItem(graphics, child, i);
					BaseWidget item = children.get(i);
					// The divider sits directly below each row and is dividerHeight tall.
					if (dividerDrawable != null) {
						graphics.save();
						graphics.clipRect(new Rect(left, item.getHeight(), getWidth() - left - right, item.getHeight() + dividerHeight));
						dividerDrawable.setBounds(left, item.getHeight(), getWidth() - left - right, item.getHeight() + dividerHeight);
						dividerDrawable.draw(graphics);
						graphics.restore();
					}
					graphics.restore();
					offset += child.getHeight() + dividerHeight;
				}
			}
			// The scrollbar is drawn in the same padded coordinates, which drawScrollbar shifts
			// back by left and top.
			drawScrollbar(graphics);
		} else {
			// With no rows, the empty view is drawn instead.
			if (emptyView != null) {
				graphics.save();
				emptyView.drawFrame(graphics);
				graphics.restore();
			}
		}
	}

	/**
	 * Reads the cached content height, so an earlier recompute must have refreshed it. The thumb
	 * shows only while visible and when the content is taller than the view. Its top is
	 * -scrollOffset * height / (top + content + bottom) and its length is height * height /
	 * content. Example: height 400, content 1000, no padding and offset -300 put the thumb from
	 * 120 to 280.
	 */
	protected final void drawScrollbar(Canvas canvas) {
		int height = computeContentHeight(true);
		if (scrollbarThumb != null && !this.scrollbarHidden
				&& this.height < height) {
			int thumbY = -scrollOffset * this.height / (top + height + bottom);
			scrollbarThumb.setBounds(width - scrollbarWidth - left, thumbY
					- top, width - left, thumbY + this.height * this.height
					/ height - top - bottom);
			scrollbarThumb.setAlpha(scrollbarAlpha);
			scrollbarThumb.draw(canvas);
		}
	}

	/**
	 * Advances both animations to the current time and returns true while either is still running.
	 */
	@Override
	public boolean isAnimating() {
		boolean ret = false;
		boolean fading = false;
		int oldScroll;
		int height = computeContentHeight(true);
		if (scrollAnimation != null) {
			Transformation transformation = new Transformation();
			float matrices[] = new float[9];
			ret = scrollAnimation.getTransformation(System.currentTimeMillis(),
					transformation);
			transformation.getMatrix().getValues(matrices);
			// Matrix index 5 is the Y translation; oldScroll is the step just taken, negative when
			// moving up.
			oldScroll = (int) matrices[5] - scrollOffset;
			scrollOffset = (int) matrices[5];
			// Reaching the top, or the bottom limit while moving up, clamps the offset and ends
			// the scroll, which starts the scrollbar fade.
			if (scrollOffset > 0) {
				scrollOffset = 0;
				ret = false;
			}
			if (this.height < height
					&& scrollOffset < this.height - height - top - bottom
					&& oldScroll < 0) {
				scrollOffset = this.height - height - top - bottom;
				ret = false;
			}
			if (!ret) {
				fadeScrollbar(true);
			}
		}
		if (!ret) scrollAnimation = null;
		if (fadeAnimation != null) {
			Transformation transformation = new Transformation();
			fading = fadeAnimation.getTransformation(System.currentTimeMillis(), transformation);
			// The fade's alpha runs from 1 to 0 and becomes the thumb's 0 to 255 alpha; when the
			// fade ends, the thumb is hidden.
			scrollbarAlpha = (int) (transformation.getAlpha() * 255);
			if (!fading) {
				fadeAnimation = null;
				scrollbarHidden = true;
			}
		}
		return fading || ret;
	}

	@Override
	public void clearChildren() {
		super.clearChildren();
		// Resets the offset so a new set of rows starts at the top.
		scrollOffset = 0;
		requestRootRedraw();
	}

	/**
	 * Recomputing also refreshes the cache that drawScrollbar reads.
	 */
	public final int getContentHeight() {
		int height = computeContentHeight(false);
		return height;
	}

	// Set the height of every item
	public final void setItemHeight(int height) {
		// Existing rows keep their width, and the scroll offset is not corrected here.
		itemHeight = height;
		if (children != null) {
			for (BaseWidget item : children)
				item.setSize(item.getWidth(), itemHeight);
		}
	}

	public final void resetScroll() {
		scrollOffset = 0;
		requestRootRedraw();
	}

	/**
	 * Moves focus: the previously focused child goes to state 0, the new one to state 2, and -1
	 * clears focus. An index with no child is stored without touching any child.
	 */
	public final void setSelectedIndex(int index) {
		if (focusedIndex != -1 && getChild(focusedIndex) != null) {
			getChild(focusedIndex).setState((byte) 0);
		}
		if (index != -1 && getChild(index) != null) {
			getChild(index).setState((byte) 2);
		}
		focusedIndex = index;
	}

	protected final void snapToBounds() {
		correctScroll(true);
	}

	protected final void animateBy(int distance) {
		animateScrollTo(0, distance, false);
	}

	public final void setScrollbarThumb(Drawable drawable) {
		scrollbarThumb = drawable;
	}

	public final void setScrollbarWidth(int width) {
		scrollbarWidth = width;
	}

	public final void setEmptyView(BaseWidget widget) {
		emptyView = widget;
		emptyView.setSize(width, height);
	}

	/**
	 * Sets the lock that makes fadeScrollbar do nothing and then shows the thumb, so the thumb
	 * stays visible from then on.
	 */
	public final void hideScrollbarPermanently() {
		scrollbarLocked = 1;
		showScrollbar();
	}

	/**
	 * Space above the first row.
	 */
	public final void setTopPadding(int padding) {
		top = padding;
	}

	/**
	 * Space below the last row.
	 */
	public final void setBottomPadding(int padding) {
		bottom = padding;
	}

	public final void removeDivider() {
		// The drawable is kept but draws into a zero-height clip, and rows and hit areas close up.
		dividerHeight = 0;
	}

	/**
	 * Handles scrolling. A mostly vertical move past touchSlop drags the content, a mostly
	 * horizontal one returns false, and a release either flings or fades the scrollbar. During a
	 * long press every event is swallowed.
	 */
	@Override
	public final boolean onTouch(byte action, int x, int y) {
		if (longPressed)
			return true;
		switch(action) {
		case 0: // down
			this.downY = y;
			(this.touchDownY) = y;
			this.downX = x;
			touchDownTime = System.currentTimeMillis();
			setSelectedIndex(itemIndexAt(x, y, null));
			break;
		case 2: // move
			showScrollbar();
			// While already dragging, it moves by the change since the last sample and records the
			// velocity in pixels per millisecond.
			if (this.pressing) {
				int offsetY = y - touchDownY;
				moveContent(offsetY);
				long now = System.currentTimeMillis();
				flingVelocity = (float) offsetY / (now - touchDownTime);
				touchDownY = y;
				touchDownTime = System.currentTimeMillis();
				return true;
			} else if (touchDownY >= 0) {
				int offsetY = y - touchDownY;
				int offsetX = x - downX;
				float absOffsetX = Math.abs(offsetX);
				// Slop and direction are measured from the original down point, and a zero
				// horizontal distance is replaced by a tiny value so the ratio never divides by
				// zero. Example: dx 10 and dy 8 give 0.8 > 0.7, a vertical drag.
				float absOffsetY = Math.abs(y - downY);
				boolean xScrolling = absOffsetX > touchSlop;
				boolean scrolling = absOffsetY > touchSlop && absOffsetY/(absOffsetX == 0 ? 0.000001f : absOffsetX) > 0.7f;
				if (scrolling) {
					if (moveContent(offsetY)) {
						flingVelocity = (float) offsetY / (System.currentTimeMillis() - touchDownTime);
						// Dragging mode begins only once the content actually moves, so a list
						// that fits never enters it.
						pressing = true;
					}
					touchDownY = y;
					touchDownTime = System.currentTimeMillis();
					return true;
				} else if (xScrolling) {
					// A horizontal move hides the thumb at once, drops focus and leaves the event
					// unhandled.
					fadeScrollbar(false);
					setSelectedIndex(-1);
					return false;
				} else {
					fadeScrollbar(false);
					return false;
				}
			} else {
				// A move with no recorded down event starts a new gesture here.
				downY = y;
				touchDownY = y;
				downX = x;
				touchDownTime = System.currentTimeMillis();
				return true;
			}
		case 1: // up
			if (computeContentHeight(false) > height) {
				// A release faster than 0.1 px/ms flings, and a slower one only fades the
				// scrollbar; nothing happens when the content fits.
				if (Math.abs(flingVelocity) > 0.1) {
					animateScrollTo(flingVelocity, 0, true);
					flingVelocity = 0;
				} else {
					fadeScrollbar(true);
				}
			}
			break;
		}
		return true;
	}
}
