/*
 * Widget that owns an ordered child list and draws the children after its own background.
 * selectedIndex is 1-based: 0 means no highlight, k means child k-1 is in state 1, and a negative
 * value is a remembered selection shown on the next DPAD key. On ACTION_DOWN, itemIndexAt chooses
 * a child and its origin offset, and later events go to that child with shifted coordinates.
 * Whenever the child declines, the container's own handleTouch takes over. exclusive makes the
 * container handle every event itself.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.Vector;

public class ContainerWidget extends BaseWidget {
	protected Vector<BaseWidget> children = new Vector<BaseWidget>();
	protected int selectedIndex = 0;
	/**
	 * Filled by itemIndexAt on ACTION_DOWN and subtracted from the coordinates of every event sent
	 * to the touched child.
	 */
	private int[] offset = new int[2];
	protected boolean exclusive = false;
	private int touchedIndex = -1;
	/**
	 * Once set, a child that declines does not lose touchedIndex. Nothing shown clears the lock.
	 */
	private boolean touchLocked = false;

	/**
	 * By default every point misses, so all touches go to the container itself. onClick and
	 * onLongClick pass null for offset, so overrides must accept that.
	 */
	protected int itemIndexAt(int x, int y, int[] offset) {
		return -1;
	}

	public boolean onItemSelect(int position) {
		return notifySelect(position);
	}

	/**
	 * Returns null instead of throwing for an index out of range.
	 */
	public final BaseWidget getChild(int index) {
		return children != null && index >= 0 && index < children.size() ? children.get(index) : null;
	}

	public final Vector getChildren() {
		return children;
	}

	public final int getChildCount() {
		return children == null ? 0 : children.size();
	}

	public void clearChildren() {
		children.clear();
	}

	/**
	 * save/restore around each child keeps one child's canvas changes from reaching its siblings.
	 * Later children draw on top.
	 */
	protected void drawChildren(Canvas canvas) {
		if(children != null) {
			for(Iterator i = children.iterator(); i.hasNext();) {
				BaseWidget child = (BaseWidget)i.next();
				canvas.save();
				child.drawFrame(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public final void draw2(Canvas canvas) {
		super.draw2(canvas);
		drawChildren(canvas);
	}

	public boolean onItemLongClick(int position) {
		return false;
	}

	@Override
	protected final boolean onLongClick(int x, int y) {
		final int index = itemIndexAt(x, y, null);
		if(index != -1) {
			return onItemLongClick(index);
		}
		return false;
	}

	/**
	 * The parent is set first so the child's redraw requests reach this tree's root.
	 */
	public void insertChild(BaseWidget child, int index) {
		child.setParent(this);
		children.add(index, child);
	}

	/**
	 * The given vector itself becomes the child list. Every element must be a BaseWidget, or the
	 * cast fails.
	 */
	public void setChildren(Vector children) {
		this.children = children;
		if(this.children != null) {
			for(Object object: this.children) {
				((BaseWidget)object).setParent(this);
			}
		}
	}

	@Override
	public boolean dispatchTouch(byte event, int x, int y) {
		if(event == MotionEvent.ACTION_DOWN) {
			moved = false;
			longPressed = false;
		}
		if(!enabled) {
			return false;
		}
		boolean used = false;
		if(exclusive) {
			return handleTouch(event, x, y);
		}
		try {
			if(selectedIndex > 0) {
				if(children != null && selectedIndex <= children.size()) {
					final BaseWidget p = children.get(selectedIndex - 1);
					if(p != null) {
						p.setState((byte)0);
						selectedIndex = 0;
					}
				}
			}
			if(event == MotionEvent.ACTION_DOWN) {
				// For example, if index 2 is returned with offset {0,120}, the point (30,150)
				// reaches child 2 as (30,30).
				touchedIndex = itemIndexAt(x, y, offset);
				if(touchedIndex >= 0) {
					// An index beyond the list is handled by the container itself.
					if(children == null || touchedIndex > children.size() - 1) {
						used = handleTouch(event, x, y);
					} else {
						final BaseWidget child = children.get(touchedIndex);
						used = child != null && child.dispatchTouch(event, x - offset[0], y - offset[1]);
						if(!used) {
							// Without the lock, a refused event forgets the target, and later
							// events in the gesture go to the container.
							if(!touchLocked) {
								touchedIndex = -1;
							}
							used = handleTouch(event, x, y);
						}
					}
				} else {
					used = handleTouch(event, x, y);
				}
			} else if(touchedIndex >= 0) {
				if(children == null || touchedIndex > children.size() - 1) {
					used = handleTouch(event, x, y);
				} else {
					final BaseWidget child = children.get(touchedIndex);
					used = child != null && child.dispatchTouch(event, x - offset[0], y - offset[1]);
					if(!used) {
						if(!touchLocked) {
							touchedIndex = -1;
						}
						used = handleTouch(event, x, y);
					}
				}
			} else {
				used = handleTouch(event, x, y);
			}
		} catch(Exception e) {
		}
		return used;
	}

	@Override
	protected final boolean onClick(int x, int y) {
		final int index = itemIndexAt(x, y, null);
		if(index != -1) {
			onItemSelect(index);
			return true;
		}
		return false;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if(!enabled) {
			return true;
		}
		if(exclusive) {
			return onKeyEvent(event);
		}
		boolean handled = false;
		if(selectedIndex > 0 && selectedIndex <= children.size() && children.get(selectedIndex - 1) != null) {
			handled = children.get(selectedIndex - 1).dispatchKeyEvent(event);
		}
		return handled ? true : onKeyEvent(event);
	}

	public final void lockTouchTarget() {
		touchLocked = true;
	}

	public void addChild(BaseWidget child) {
		child.setParent(this);
		children.add(child);
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean rv = false;
		try {
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				switch(event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// a negative index marks a remembered selection that is not shown yet
					if(selectedIndex < 0) {
						selectedIndex = -selectedIndex;
						children.get(selectedIndex - 1).setState((byte)1);
						children.get(selectedIndex - 1).dispatchKeyEvent(event);
						requestRootRedraw();
					} else if(selectedIndex > 1) {
						children.get(selectedIndex - 1).setState((byte)0);
						--selectedIndex;
						children.get(selectedIndex - 1).setState((byte)1);
						children.get(selectedIndex - 1).dispatchKeyEvent(event);
						requestRootRedraw();
					}
					rv = true;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					final int size = children.size();
					if(selectedIndex < 0) {
						selectedIndex = -selectedIndex;
						children.get(selectedIndex - 1).setState((byte)1);
						children.get(selectedIndex - 1).dispatchKeyEvent(event);
						requestRootRedraw();
					} else if(selectedIndex < size) {
						if(selectedIndex > 0) {
							children.get(selectedIndex - 1).setState((byte)0);
						}
						++selectedIndex;
						children.get(selectedIndex - 1).setState((byte)1);
						children.get(selectedIndex - 1).dispatchKeyEvent(event);
						requestRootRedraw();
					}
					rv = true;
					break;
				}
			}
		} catch(Throwable t) {
			rv = false;
		}
		return rv;
	}
}
