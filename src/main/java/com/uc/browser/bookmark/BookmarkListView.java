/*
 * Remembers which FoldGroup children are expanded by their integer tags, so that expansion state
 * survives setChildren replacing the items with new widgets.
 */
package com.uc.browser.bookmark;

import com.uc.widget.BaseWidget;
import com.uc.widget.FoldGroup;
import com.uc.widget.FoldableContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class BookmarkListView extends FoldableContainer {

	/**
	 * Tags of the groups expanded through expand(); created lazily on the first expand, so it
	 * stays null until a group is opened.
	 */
	private Vector checkedIds;

	public BookmarkListView() {
		// Nothing to do
	}

	
	/**
	 * Collapses each child group whose tag is remembered; since collapse also forgets the tag, a
	 * later setChildren no longer treats that group as expanded.
	 */
	public final void showScrollbar() {
		for (BaseWidget obj : (ArrayList<BaseWidget>) items) {
			if (checkedIds != null && checkedIds.contains(obj.getTag())) {
				if (obj instanceof FoldGroup) {
					this.collapse((FoldGroup) obj);
				}
			}
		}
	}

	@Override
	public final void expand(FoldGroup foldGroup) {
		if (checkedIds == null) {
			checkedIds = new Vector();
		}
		// The contains check keeps each tag from being added twice, so a single collapse removes
		// it completely.
		if (!checkedIds.contains(foldGroup.getTag())) {
			checkedIds.add(Integer.valueOf(foldGroup.getTag()));
		}

		super.expand(foldGroup);
	}

	@Override
	public final void collapse(FoldGroup foldGroup) {
		if (checkedIds != null) {
			// The int tag autoboxes to Integer, so removeElement removes the matching Integer
			// object rather than an element at that index.
			checkedIds.removeElement(foldGroup.getTag());
		}
		super.collapse(foldGroup);
	}

	@Override
	public final void setChildren(Vector items) {
		super.setChildren(items);
		if (items != null) {
			// The loop works on a copy of the new children, so foldInstant cannot disturb this
			// iteration.
			ArrayList<BaseWidget> items_copy = new  ArrayList<BaseWidget>(items);
			for (Iterator iter = items_copy.iterator(); iter.hasNext();) {
				BaseWidget obj = (BaseWidget) iter.next();
				if (checkedIds != null && checkedIds.contains(obj.getTag())) {
					if (obj instanceof FoldGroup) {
						this.foldInstant((FoldGroup) obj);
					}
				}
			}
		}
		// The scroll is corrected after fold changes so it fits the new content height.
		correctScroll(false);
	}
}
