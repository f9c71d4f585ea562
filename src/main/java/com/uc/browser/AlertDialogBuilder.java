package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.ThemeResourceManager;

/**
 * Collects parts into a UCAlertDialog. Buttons are attached only in create(), and show4 reuses an
 * already built dialog.
 */
public final class AlertDialogBuilder {
	/**
	 * addButton ignores buttons past this count.
	 */
	private static int maxButtons = 5;
	private int buttonCount = 0;
	private Button[] buttons = null;
	private Context context;
	UCAlertDialog dialog;
	private boolean cancelable = true;
	private boolean built = false;
	private int messageTextSize = 21;
	private int contentTextSize = 18;
	private boolean autoDismiss = true;

	public AlertDialogBuilder(Context context) {
		this(context, ( byte) 0);
	}

	private AlertDialogBuilder(Context context, byte unused) {
		this.context = context;
		this.dialog = new UCAlertDialog(context);
		this.buttons = new Button[maxButtons];
		context.getResources().getDimension(2131296357);
	}

	private AlertDialogBuilder addButton(String text, int which, DialogInterface.OnClickListener listener) {
		if (this.dialog.bottomBar == null) {
			this.dialog.bottomBar = new LinearLayout(this.context);
			// Horizontal orientation, children centred (17 is CENTER).
			this.dialog.bottomBar.setOrientation(0);
			this.dialog.bottomBar.setGravity(17);
		}

		UCButton button = new UCButton(this.context);
		button.setPadding(0, 0, 0, 0);
		button.setText(text);
		button.setOnClickListener(new DialogButtonListener(this, listener, which));
		int count = this.buttonCount;
		// A sixth or later button is created but never stored.
		if (count < maxButtons) {
			this.buttonCount = count + 1;
			this.buttons[count] = button;
		}

		return this;
	}

	public final AlertDialogBuilder setCustomView(View view) {
		this.dialog.contentView = view;
		return this;
	}

	public final AlertDialogBuilder setMessage(String message) {
		if (this.dialog.titleView == null) {
			this.dialog.titleView = new TextView(this.context);
		}

		this.dialog.titleView.setText(message);
		TextView titleView = this.dialog.titleView;
		ThemeResourceManager.getInstance();
		titleView.setTextColor( ThemeResourceManager.getColor(175));
		return this;
	}

	public final AlertDialogBuilder addPositiveButton(String text, DialogInterface.OnClickListener listener) {
		// -1 is BUTTON_POSITIVE, which the click listener receives.
		return this.addButton(text, -1, listener);
	}

	public final void setNotCancelable() {
		this.cancelable = false;
	}

	public final UCAlertDialog create() {
		int count = this.buttonCount;
		int buttonHeight = (int)this.dialog.getContext().getResources().getDimension(2131296355);
		int buttonWidth = (int)this.dialog.getContext().getResources().getDimension(2131296354);
		int margin = ThemeResourceManager.getInstance().getDimensionPixelSize2(2131296356);
		// Inner spacing shrinks with more buttons: full margin for up to two, a third for three,
		// none for four or five. E.g. 12px with three buttons gives 4px.
		switch (count) {
			case 0:
			case 1:
			case 2:
				break;
			case 3:
				margin /= 3;
				break;
			default:
				margin = 0;
		}

		for(int index = 0; index < count; ++index) {
			Button button = this.buttons[index];
			if (button != null) {
				// Weight 1 shares the bar's width equally among buttons.
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 1.0F);
				buttonParams.rightMargin = margin;
				buttonParams.leftMargin = margin;
				// The first button has no left margin and the last no right margin. A single
				// button keeps its right margin.
				if (index == 0) {
					buttonParams.leftMargin = 0;
				} else if (index == count - 1) {
					buttonParams.rightMargin = 0;
				}

				this.dialog.bottomBar.addView(button, buttonParams);
			}
		}

		this.dialog.setCancelable(this.cancelable);
		int barTopMargin = ThemeResourceManager.getInstance().getDimensionPixelSize2(2131296363);
		if (this.dialog.titleView != null) {
			// One-argument setTextSize is in sp: 21 for the title, 18 for content text.
			this.dialog.titleView.setTextSize( (float) this.messageTextSize);
			this.dialog.titleView.setCompoundDrawablePadding(3);
			this.dialog.titleView.setCompoundDrawablesWithIntrinsicBounds(UCAlertDialog.titleBackground, (Drawable) null,
			      ( Drawable) null, (Drawable) null);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
			this.dialog.panelLayout.addView(this.dialog.titleView, titleParams);
			UCAlertDialog.MyImageView divider = new UCAlertDialog.MyImageView(this.context);
			divider.setBackgroundDrawable(UCAlertDialog.dialogBackground);
			// A 2px-high divider, 5px below the title.
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 2);
			dividerParams.setMargins(0, 5, 0, 0);
			this.dialog.panelLayout.addView(divider, dividerParams);
		}

		if (this.dialog.contentView != null) {
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
			this.dialog.panelLayout.addView(this.dialog.contentView, contentParams);
		}

		if (this.dialog.bottomBar != null) {
			LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-2, -2);
			barParams.setMargins(0, barTopMargin, 0, 0);
			barParams.gravity = 17;
			this.dialog.panelLayout.addView(this.dialog.bottomBar, barParams);
			this.dialog.bottomBar.requestFocus();
		}

		this.built = true;
		return this.dialog;
	}

	public final AlertDialogBuilder setContentText(String text) {
		ScrollView scrollView = new ScrollView(this.context);
		TextView textView = new TextView(this.context);
		ThemeResourceManager.getInstance();
		textView.setTextColor( ThemeResourceManager.getColor(175));
		textView.setTextSize( (float) this.contentTextSize);
		textView.setText(text);
		scrollView.addView(textView);
		// 33554432 is SCROLLBARS_OUTSIDE_OVERLAY.
		scrollView.setScrollBarStyle(33554432);
		this.setCustomView(scrollView);
		return this;
	}

	public final AlertDialogBuilder addNegativeButton(String text, DialogInterface.OnClickListener listener) {
		// -2 is BUTTON_NEGATIVE.
		return this.addButton(text, -2, listener);
	}

	public final void show4() {
		if (this.built) {
			this.dialog.show();
		} else {
			this.create().show();
		}

	}

	public final boolean isAutoDismiss() {
		return this.autoDismiss;
	}
}
