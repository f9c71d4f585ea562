/*
 * Header widget carrying the rows shown beneath it when expanded. FoldableContainer inserts or
 * removes those rows and toggles expanded. setSize passes the group's size to each row.
 */
package com.uc.widget;

import java.util.Iterator;
import java.util.Vector;

public class FoldGroup extends BaseWidget {
	private Vector children;
	public boolean expanded = false;

	public FoldGroup() {
		this(new Vector());
	}

	private FoldGroup(Vector children) {
		this.children = children;
	}

	public final void setChildren(Vector v) {
		children = v;
	}

	public final Vector getChildren() {
		return children;
	}

	@Override
	public final void setSize(int width, int height) {
		super.setSize(width, height);
		for(Iterator i = children.iterator(); i.hasNext();) {
			((BaseWidget)i.next()).setSize(width, height);
		}
	}
}
