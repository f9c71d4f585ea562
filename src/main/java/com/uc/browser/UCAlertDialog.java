package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A dialog whose panel holds a title row, a content view and a bottom bar of buttons, in that order.
 * AlertDialogBuilder fills the parts; the root layout stretches the bottom bar again whenever its size
 * changes.
 */
public class UCAlertDialog extends Dialog {
	public LinearLayout panelLayout;
	public TextView titleView;
	public View contentView;
	public LinearLayout bottomBar;

	public UCAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.panelLayout = new LinearLayout(context);
		this.panelLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		this.panelLayout.setPadding(padding, padding, padding, padding);
		SizeChangeLayout root = new SizeChangeLayout(this, context);
		root.addView(this.panelLayout, new RelativeLayout.LayoutParams(-1, -2));
		super.setContentView(root);
	}

	/**
	 * Gives the bottom bar the panel's inner width, so that its weighted buttons share that width.
	 */
	final void layoutBottomBar() {
		if (this.bottomBar == null || this.bottomBar.getLayoutParams() == null) {
			return;
		}

		ViewGroup.LayoutParams params = this.bottomBar.getLayoutParams();
		params.width = this.panelLayout.getWidth() - this.panelLayout.getPaddingLeft() - this.panelLayout.getPaddingRight();
		this.bottomBar.setLayoutParams(params);
	}
}
