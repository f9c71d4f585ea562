/*
 * A RelativeLayout that treats a click on itself as a click on the first CompoundButton among its
 * children. Each constructor installs the forwarding listener, which acts through toggleButton.
 * toggleButton stays null until onFinishInflate finds a button, and that happens only when the
 * layout is inflated from XML.
 */
package com.uc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import unnamed.ConnectionState;

public class SettingRelativeLayout extends RelativeLayout {

	CompoundButton toggleButton = null;

	public SettingRelativeLayout(Context context) {
		super(context);
		setupClickListener();
	}

	public SettingRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClickListener();
	}

	/**
	 * Searches depth-first in pre-order: the view itself wins over its children, and earlier
	 * children win over later ones. Returns null when no CompoundButton exists under root.
	 */
	private CompoundButton findCompoundButton(View root) {
		if (root instanceof CompoundButton) {
			return (CompoundButton) root;
		}
		if (root instanceof ViewGroup) {
			int n = ((ViewGroup) root).getChildCount();
			for (int i = 0; i < n; ++i) {
				CompoundButton result = findCompoundButton(((ViewGroup) root)
						.getChildAt(i));
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}

	public void setOnPreformClickListener(ConnectionState listener) {
	}

	private void setupClickListener() {
		setOnClickListener(new ClickForwarder(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		int n = getChildCount();
		// Only the first child subtree that holds a button is used; any later buttons are ignored.
		for (int i = 0; i < n; ++i) {
			CompoundButton result = findCompoundButton(getChildAt(i));
			if (result != null) {
				toggleButton = result;
				break;
			}
		}
	}
}
