/*
 * Scrollable list whose top-level entries may be FoldGroups that open in place. items holds the
 * entries. The parallel lists groupSizes, animations and transforms are indexed like items.
 * children holds the displayed rows. expand inserts a group's rows and starts a vertical scale-in.
 * collapse only starts a scale-out; the rows are removed once isAnimating sees it finish.
 * drawChildren walks the rows with a (group, row) cursor, scaling rows of animating groups.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.Vector;

public class FoldableContainer extends ScrollableListView {
	protected ArrayList items;
	/**
	 * Each entry is the number of rows that entry occupies in children. For example, an expanded
	 * group with 2 rows followed by A gives [3,1] and children [G, r0, r1, A].
	 */
	private ArrayList groupSizes;
	private ArrayList animations = null;
	private ArrayList transforms = null;
	/**
	 * Three divider slots, 0 to 2, with matching pixel heights in groupDrawableHeights.
	 */
	private Drawable[] groupDrawables;
	private int[] groupDrawableHeights;
	private ItemListener itemListener;

	public final void setItemListener(ItemListener l) {
		itemListener = l;
	}

	/**
	 * Maps a row index to {entry, row within entry}. With groupSizes [3,1], index 3 gives remain
	 * 4, then 4-3=1, then 1-1=0, so the result is {1,0}. Index 1 gives {0,1}. An index past the
	 * end yields {0,0}.
	 */
	private int[] locate(int index) {
		int[] ret = new int[2];
		int remain = index + 1;

		for(int i = 0; i < groupSizes.size(); i++) {
			if(remain - ((Integer)groupSizes.get(i)).intValue() <= 0) {
				ret[0] = i;
				ret[1] = remain - 1;
				return ret;
			}
			remain -= ((Integer)groupSizes.get(i)).intValue();
		}

		return ret;
	}

	/**
	 * movePos, the sum of earlier groupSizes, is the group's row in children. allHeight is the
	 * height of the rows above it. Rows are inserted in reverse at movePos+1, so they end up in
	 * their own order right after the header.
	 */
	public void expand(FoldGroup g) {
		final int finalPos = items.indexOf(g);

		int movePos = 0;
		if(finalPos >= 0) {

			if(finalPos == 0) {
				movePos = 0;
			} else {
				movePos = 0;
				for(int i = 0; i < finalPos; i++) {
					movePos += ((Integer)groupSizes.get(i)).intValue();
				}
			}

			Vector children = g.getChildren();
			g.getHeight();

			int allHeight = 0;
			for(int i = 0; i < movePos; i++) {
				allHeight += this.children.elementAt(i).getHeight();
			}

			int childrenCount = children != null ? children.size() : 0;

			// The rows are skipped when they are still present, as after a collapse whose
			// animation has not ended.
			if(((Integer)groupSizes.get(finalPos)).intValue() != childrenCount + 1) {
				for(int i = childrenCount - 1; i >= 0; i--) {
					insertChild((BaseWidget)children.elementAt(i), movePos + 1);
					((BaseWidget)children.elementAt(i)).getHeight();
				}
			}
			groupSizes.set(finalPos, childrenCount + 1);
			AnimationSet anim = new AnimationSet(true);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			scale.setDuration(20);
			anim.addAnimation(scale);
			animations.set(finalPos, anim);
			anim.start();

			// scrollOffset + allHeight is the header's y in view. Example: -100 + 300 = 200, with
			// content 1000 and height 400. Since 700 ≥ 400, the offset is -200, which brings the
			// header to the top. When the content below is shorter than the view, the offset
			// instead aligns the content's end with the bottom.
			int offset = 0;
			if(scrollOffset + allHeight > 0) {
				final int contentHeight = getContentHeight();
				offset = contentHeight - allHeight >= getHeight() ? -(scrollOffset + allHeight) : -(contentHeight - getHeight() + scrollOffset);
			}
			if(offset != 0) {
				animateBy(offset);
				requestRootRedraw();
			}
			g.expanded = true;
		}
	}

	private boolean isFolder(int index) {
		return children.get(index) instanceof FoldGroup;
	}

	/**
	 * Each row starts as its own entry of size 1 with no animation. items is a separate copy of
	 * the rows.
	 */
	@Override
	public void setChildren(Vector rows) {
		super.setChildren(rows);
		items = new ArrayList(rows);
		final int rowCount = rows != null ? rows.size() : 0;
		groupSizes = new ArrayList();
		animations = new ArrayList();
		transforms = new ArrayList();
		for(int i = 0; i < rowCount; ++i) {
			groupSizes.add(Integer.valueOf(1));
			animations.add(null);
			transforms.add(null);
		}
	}

	public final void setGroupDrawables(Drawable drawable[], int[] heights) {
		groupDrawables = drawable;
		groupDrawableHeights = heights;
	}

	@Override
	public final void setDividerDrawable(Drawable drawable) {
		// The same drawable fills all three slots, each 1 pixel high.
		setGroupDrawables(new Drawable[]{drawable, drawable, drawable}, new int[]{1, 1, 1});
	}

	/**
	 * Returns the index of the first entry that is not a FoldGroup, or items.size() when every
	 * entry is one.
	 */
	private int showScrollbar() {
		int i = 0;
		for(; i < items.size(); ++i) {
			if(!(items.get(i) instanceof FoldGroup)) {
				return i;
			}
		}
		return items.size();
	}

	/**
	 * A FoldGroup goes before the first non-group entry, both in items and at that entry's row in
	 * children, so groups stay together at the top. For example, [G1, A, B] plus G2 gives [G1, G2,
	 * A, B]. Other widgets are appended.
	 */
	@Override
	public final void addChild(BaseWidget w) {
		if(w instanceof FoldGroup) {
			int position = 0;
			int nscrollbar = showScrollbar();
			if(nscrollbar < items.size()) {
				for(position = 0; position < children.size(); ++position) {
					if(children.get(position) == items.get(nscrollbar)) {
						break;
					}
				}
				if(position >= children.size()) {
					position = -1;
				}
			} else {
				position = children.size();
			}

			final int insertedPosition = showScrollbar();
			super.insertChild(w, position);
			items.add(insertedPosition, w);
			groupSizes.add(insertedPosition, Integer.valueOf(1));
			animations.add(insertedPosition, null);
			transforms.add(insertedPosition, null);
		} else {
			super.addChild(w);
			items.add(w);
			groupSizes.add(Integer.valueOf(1));
			animations.add(null);
			transforms.add(null);
		}
	}

	/**
	 * expanded is cleared at once so that isAnimating, on seeing the scale-out end, knows to
	 * remove the rows.
	 */
	public void collapse(FoldGroup g) {
		final int position = items.indexOf(g);
		if(position >= 0) {
			AnimationSet anim = new AnimationSet(true);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
			scale.setDuration(20);
			anim.addAnimation(scale);
			animations.set(position, anim);
			anim.start();
			requestRootRedraw();
			g.expanded = false;
		}
	}

	/**
	 * Removes the rows after the header row of entry index and resets its size to 1. If the
	 * content then ends above the view's bottom, a scroll value follows. Example: height 400,
	 * content 600, scrollOffset -300 gives -300+600=300 < 400, so 400-600+300=100 is passed.
	 * Content shorter than the view passes -scrollOffset.
	 */
	private void moveContent(int index) {
		int offset = 0;
		if(index == 0) {
			offset = 0;
		} else {
			offset = 0;
			for(int i = 0; i < index; i++) {
				offset += ((Integer)groupSizes.get(i)).intValue();
			}
		}

		for(int removeSize = ((Integer)groupSizes.get(index)).intValue() - 1; removeSize > 0; removeSize--) {
			children.remove(offset + 1);
		}
		groupSizes.set(index, 1);
		onSizeChanged();
		final int contentHeight = getContentHeight();
		if(scrollOffset + contentHeight < height) {
			if(contentHeight < height) {
				animateScrollTo(0.0f, -scrollOffset, false);
			} else {
				animateScrollTo(0.0f, height - contentHeight - scrollOffset, false);
			}
		}
	}

	/**
	 * Same insertion as expand, but with no animation, scroll or redraw.
	 */
	public final void foldInstant(FoldGroup g) {
		final int finalPos = items.indexOf(g);
		if(finalPos >= 0) {
			int movePos = 0;
			if(finalPos == 0) {
				movePos = 0;
			} else {
				movePos = 0;
				for(int i = 0; i < finalPos; i++) {
					movePos += ((Integer)groupSizes.get(i)).intValue();
				}
			}
			int childrenCount = 0;
			Vector children = g.getChildren();
			childrenCount = children != null ? children.size() : 0;

			if(((Integer)groupSizes.get(finalPos)).intValue() != childrenCount + 1) {
				for(int i = childrenCount - 1; i >= 0; i--) {
					insertChild((BaseWidget)children.elementAt(i), movePos + 1);
				}
			}
			groupSizes.set(finalPos, childrenCount + 1);
			g.expanded = true;
		}
	}

	@Override
	public final boolean onItemSelect(int index) {
		if(children != null && children.size() > 0) {
			if(children.get(index) instanceof FoldGroup) {
				final FoldGroup g = (FoldGroup)children.get(index);
				if(g.expanded) {
					collapse(g);
				} else {
					expand(g);
				}
				return true;
			} else {
				setSelectedIndex(-1);
				if(itemListener != null) {
					locate(index);
					itemListener.onItemClick(children.get(index));
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public final boolean isAnimating() {
		boolean ret = false;
		int count = animations != null ? animations.size() : 0;
		for(int i = 0; i < count; i++) {
			if(animations.get(i) != null) {
				if(transforms.get(i) == null) {
					transforms.set(i, new Transformation());
				}
				if(((AnimationSet)animations.get(i)).getTransformation(System.currentTimeMillis(), (Transformation)transforms.get(i))) {
					ret = true;
				} else {
					// a finished collapse removes the group's rows
					if(!((FoldGroup)items.get(i)).expanded) {
						moveContent(i);
					}
					animations.set(i, null);
					transforms.set(i, null);
				}
			}
		}
		return super.isAnimating() || ret;
	}

	@Override
	protected final void drawChildren(Canvas canvas) {
		canvas.translate(left, 0);

		if(children.size() > 0) {
			Drawable divider = null;
			int dividerHeight = 0;
			final int childrenCount = children.size();
			int offset = scrollOffset;

			// index is the current group, groupIndex the row inside it
			for(int i = 0, index = 0, groupIndex = 0; i < childrenCount && offset <= height; ++i) {
				BaseWidget child = children.get(i);
				int h = child.getHeight();
				float scaleY = 1.0f;
				if(transforms.get(index) != null && groupIndex > 0) {
					float[] matrix = new float[9];
					((Transformation)transforms.get(index)).getMatrix().getValues(matrix);
					scaleY = matrix[Matrix.MSCALE_Y];
					h = (int)(h * matrix[Matrix.MSCALE_Y]);
					canvas.getMatrix().postConcat(((Transformation)transforms.get(index)).getMatrix());
				}
				// Slot 1 goes to a group's first row. A top-level row uses 0 if it or the row
				// before is a group, else 2. Middle rows use 2 and a group's last row uses 0. A
				// group directly after a non-group row uses 2.
				if(groupDrawables != null && i < childrenCount) {
					if(groupIndex == 1) {
						divider = groupDrawables[1];
						dividerHeight = groupDrawableHeights[1];
					} else if(groupIndex == 0) {
						if(i > 0 && isFolder(i - 1) || isFolder(i)) {
							divider = groupDrawables[0];
							dividerHeight = groupDrawableHeights[0];
						} else {
							divider = groupDrawables[2];
							dividerHeight = groupDrawableHeights[2];
						}
					} else if(groupIndex > 1 && groupIndex < ((Integer)groupSizes.get(index)).intValue()) {
						divider = groupDrawables[2];
						dividerHeight = groupDrawableHeights[2];
					} else {
						divider = groupDrawables[0];
						dividerHeight = groupDrawableHeights[0];
					}
					if(i > 0 && isFolder(i) && !isFolder(i - 1)) {
						divider = groupDrawables[2];
						dividerHeight = groupDrawableHeights[2];
					}
				}

				// Spacing uses the list's own dividerHeight field, not the slot height. Rows
				// entirely above the top are skipped, but the cursor still advances.
				int itemHeight = divider != null ? h + this.dividerHeight : h;
				if(offset + itemHeight > 0) {
					canvas.save();
					canvas.translate(0, offset);
					canvas.save();
					canvas.clipRect(0, 0, width, h);
					// The base layer is 0 for header rows and 1 for other rows. On top of it goes
					// 3 when focused, or 2 when selected; selectedIndex is 1-based, hence the -1.
					int bgIndex = groupIndex > 0 || !(child instanceof FoldGroup) ? 1 : 0;
					if(itemBackgrounds != null && itemBackgrounds[bgIndex] != null) {
						itemBackgrounds[bgIndex].setBounds(0, 0, width, h);
						itemBackgrounds[bgIndex].draw(canvas);
					}
					if(i == focusedIndex) {
						bgIndex = 3;
					} else if(i == selectedIndex - 1) {
						bgIndex = 2;
					}
					if(itemBackgrounds != null && itemBackgrounds[bgIndex] != null) {
						itemBackgrounds[bgIndex].setBounds(0, 0, width, h);
						itemBackgrounds[bgIndex].draw(canvas);
					}
					// Rows scaled below half height show only their backgrounds.
					if(scaleY > 0.5) {
						child.draw2(canvas);
					}
					canvas.restore();
					boolean drawFinished = false;
					if(divider != null) {
						// The divider is drawn in the spacing above the row, except for the first
						// row. The last non-group row also gets one at its bottom. A header that
						// did not get a divider there gets slot 2 at its bottom.
						if(i != 0) {
							divider.setBounds(0, -this.dividerHeight, width, dividerHeight - this.dividerHeight);
							divider.draw(canvas);
						}
						if(i == childrenCount - 1 && !isFolder(i)) {
							divider.setBounds(0, h - this.dividerHeight - dividerHeight, width, h - this.dividerHeight);
							divider.draw(canvas);
							drawFinished = true;
						}
					}

					if(!drawFinished) {
						if(isFolder(i)) {
							divider = groupDrawables[2];
							dividerHeight = groupDrawableHeights[2];
							if(divider != null) {
								divider.setBounds(0, h - this.dividerHeight - dividerHeight, width, h - this.dividerHeight);
								divider.draw(canvas);
							}
						}
					}
					canvas.restore();
					++groupIndex;
					// With groupSizes [3,1], rows 0 to 2 are (0,0), (0,1), (0,2), and row 3
					// becomes (1,0).
					if(groupIndex == ((Integer)groupSizes.get(index)).intValue()) {
						++index;
						groupIndex = 0;
					}

					offset += itemHeight;
				} else {
					offset += itemHeight;
					++groupIndex;
					if(groupIndex == ((Integer)groupSizes.get(index)).intValue()) {
						++index;
						groupIndex = 0;
					}
				}
				divider = null;
			}
			drawScrollbar(canvas);
		} else if(emptyView != null) {
			emptyView.draw2(canvas);
		}
	}

	@Override
	public final boolean onItemLongClick(int index) {
		if(itemListener != null) {
			int[] ss = locate(index);
			itemListener.onItemLongClick(children.get(index), ss[0]);
			return true;
		}
		return false;
	}

	@Override
	public final void clearChildren() {
		items.clear();
		groupSizes.clear();
		animations.clear();
		transforms.clear();
		super.clearChildren();
	}
}
