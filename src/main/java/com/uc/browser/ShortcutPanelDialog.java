/*
 * Shows four shortcut items from ShortcutPanelManager in an animated dialog. showPanel pairs the
 * four item views with the manager's items 0 to 3, draws them through bindItem and starts the show
 * animation; onTouch updates an item's flags, redraws it and on release closes at once through an
 * ItemClickRunnable. A tap that starts and ends outside the panel dismisses with the hide
 * animation, which DismissAnimationListener finishes. The animating flag, shared with both
 * animation listeners, blocks a new animation or dismissal while one runs, and DismissRunnable
 * reads dismissMode and dismissDelay when it posts.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public final class ShortcutPanelDialog extends Dialog implements View.OnTouchListener {
	/**
	 * True from the start of a show or hide animation until its listener's onAnimationEnd; while
	 * set, dismissWithAnimation does nothing and showPanel skips the show animation.
	 */
	boolean animating = false;
	/**
	 * Set by a touch-down outside the panel and cleared when the matching release dismisses the
	 * dialog.
	 */
	private boolean touchedOutside = false;
	/**
	 * Per-label marks that its text was already shrunk, so each label shrinks at most once per
	 * dialog.
	 */
	private boolean firstLabelWrapped = false;
	private boolean secondLabelWrapped = false;
	private boolean thirdLabelWrapped = false;
	private boolean fourthLabelWrapped = false;
	/**
	 * Per-item marks that its height was already enlarged, so each item grows at most once per
	 * dialog.
	 */
	private boolean firstItemEnlarged = false;
	private boolean secondItemEnlarged = false;
	private boolean thirdItemEnlarged = false;
	private boolean fourthItemEnlarged = false;
	/**
	 * dismiss resets both to 0 and ItemClickRunnable sets them per item before the dismissed
	 * message is posted.
	 */
	long dismissDelay = 0L;
	int dismissMode = 0;
	/**
	 * Runs before the window closes on both dismissal paths: directly from the animation listener,
	 * or from ItemClickRunnable on the immediate path.
	 */
	Runnable dismissRunnable;
	Animation showAnimation;
	Animation hideAnimation;
	public int textColor;
	/**
	 * Inflated in a field initializer, which runs after the Dialog constructor, so getContext
	 * already works here.
	 */
	private ShortcutPannelLayout panel = (ShortcutPannelLayout) LayoutInflater.from(super.getContext()).inflate(  R.layout.shortcut_panel_dialog_panel,
	      ( ViewGroup ) null);
	private View headerView;
	private View bodyView;
	private View footerView;
	private View firstItemView;
	private View secondItemView;
	private View thirdItemView;
	private View fourthItemView;
	private View firstItemLabel;
	private View secondItemLabel;
	private View thirdItemLabel;
	private View fourthItemLabel;

	public ShortcutPanelDialog(Context context) {
		super(context, R.style.ShortcutPanelDialog);
		this.dismissRunnable = new DismissRunnable(this);
		this.panel.setDialog(this);
		this.firstItemView = this.panel.findViewById(R.id.first_item_view);
		this.secondItemView = this.panel.findViewById(R.id.second_item_view);
		this.thirdItemView = this.panel.findViewById(R.id.third_item_view);
		this.fourthItemView = this.panel.findViewById(R.id.fourth_item_view);
		// Every item's label has the same id, so each is looked up inside its own item view.
		this.firstItemLabel = this.firstItemView.findViewById(R.id.first_item_label);
		this.secondItemLabel = this.secondItemView.findViewById(R.id.first_item_label);
		this.thirdItemLabel = this.thirdItemView.findViewById(R.id.first_item_label);
		this.fourthItemLabel = this.fourthItemView.findViewById(R.id.first_item_label);
		// Loaded once and reused for every show and hide; the listener is set anew for each run.
		this.showAnimation = AnimationUtils.loadAnimation(this.getContext(),  R.anim.shortcut_panel_dialog_show_animation);
		this.hideAnimation = AnimationUtils.loadAnimation(this.getContext(),  R.anim.shortcut_panel_dialog_hide_animation);
		this.setContentView(this.panel);
	}

	// A wrapping label is shrunk first; if it still wraps afterwards, the item itself is made taller
	private void adjustItemText(View itemView) {
		// getLineCount is 0 until the label has a layout, so a call before the first layout
		// changes nothing.
		TextView label = (TextView) itemView.findViewById(R.id.first_item_label);
		if (label.getLineCount() >= 2 && !this.isLabelShrunk(label)) {
			// Unit 0 is pixels, matching getTextSize, so the factor applies exactly: 5/6 turns 18
			// px into 15 px.
			label.setTextSize(0, label.getTextSize() * 0.8333333F);
			if (label != null && label == this.firstItemLabel) {
				this.firstLabelWrapped = true;
			}

			if (label != null && label == this.secondItemLabel) {
				this.secondLabelWrapped = true;
			}

			if (label != null && label == this.thirdItemLabel) {
				this.thirdLabelWrapped = true;
			}

			if (label != null && label == this.fourthItemLabel) {
				this.fourthLabelWrapped = true;
			}

			itemView.requestLayout();
		} else if (this.isLabelShrunk(label)) {
			boolean enlarged = false;
			if (itemView != null && itemView == this.firstItemView && this.firstItemEnlarged) {
				enlarged = true;
			} else if (itemView != null && itemView == this.secondItemView && this.secondItemEnlarged) {
				enlarged = true;
			} else if (itemView != null && itemView == this.thirdItemView && this.thirdItemEnlarged) {
				enlarged = true;
			} else if (itemView != null && itemView == this.fourthItemView && this.fourthItemEnlarged) {
				enlarged = true;
			}

			if (!enlarged && label.getLineCount() >= 2) {
				ViewGroup.LayoutParams params = itemView.getLayoutParams();
				// The factor is 20/17, so an 85 px height becomes 100 px; a negative special
				// height such as -2 truncates back to itself, so only a fixed height grows.
				params.height =  (int) ( (float) params.height * 1.1764706F);
				if (itemView != null && itemView == this.firstItemView) {
					this.firstItemEnlarged = true;
				}

				if (itemView != null && itemView == this.secondItemView) {
					this.secondItemEnlarged = true;
				}

				if (itemView != null && itemView == this.thirdItemView) {
					this.thirdItemEnlarged = true;
				}

				if (itemView != null && itemView == this.fourthItemView) {
					this.fourthItemEnlarged = true;
				}

				itemView.requestLayout();
			}
		}
	}

	/**
	 * With animate, the hide animation starts and DismissAnimationListener does the rest at its
	 * end; without it, the runnable runs and the window closes at once. Any call made while
	 * animating is ignored, so a release during the show animation doesn't fire its item.
	 */
	private void dismissWithAnimation(Runnable runnable, boolean animate) {
		if (animate && !this.animating) {
			this.animating = true;
			this.panel.startAnimation(this.hideAnimation);
			this.hideAnimation.setAnimationListener(new DismissAnimationListener(this, runnable));
		} else if (!this.animating) {
			if (runnable != null) {
				runnable.run();
			}

			super.dismiss();
			// Clears the manager's showing flag so its next show builds a new panel.
			ShortcutPanelManager.getInstance().onPanelDismissed();
		}

	}

	/**
	 * Compares identity with the four stored labels; any other TextView counts as not shrunk.
	 */
	private boolean isLabelShrunk(TextView label) {
		return label != null && label == this.firstItemLabel && this.firstLabelWrapped
		       || label != null && label == this.secondItemLabel && this.secondLabelWrapped
		       || label != null && label == this.thirdItemLabel && this.thirdLabelWrapped
		       || label != null && label == this.fourthItemLabel && this.fourthLabelWrapped;
	}

	/**
	 * The view must already be tied to a holder through showPanel, because the holder is used
	 * without a null check.
	 */
	private void bindItem(View itemView) {
		ItemHolder item = ShortcutPanelManager.getInstance().findItem(itemView);
		ImageView icon;
		// Only kind 1 items have their icon image updated; kind 0 items keep the layout's icon.
		if (item.kind ==  1) {
			icon = (ImageView) itemView.findViewById(R.id.icon);
		} else {
			icon = null;
		}

		TextView label = (TextView) itemView.findViewById(R.id.first_item_label);
		// A hidden item shows normalIcon as the background of its whole view; other items get no
		// background.
		if (item.isHidden()) {
			itemView.setBackgroundDrawable(item.normalIcon);
		} else {
			itemView.setBackgroundDrawable( null);
		}

		label.setText(item.title);
		label.setTextColor(this.textColor);
		if (icon != null) {
			Drawable drawable;
			// Flags 0 and 3 pick disabledIcon, 1 and 2 pick pressedIcon: a toggle with flags 1
			// pressed down becomes 3 and switches to disabledIcon. Any other value leaves the
			// image as it was.
			switch (item.flags) {
				case 0:
					drawable = item.disabledIcon;
					break;
				case 1:
					drawable = item.pressedIcon;
					break;
				case 2:
					drawable = item.pressedIcon;
					break;
				case 3:
					drawable = item.disabledIcon;
					break;
				default:
					drawable = null;
			}

			if (drawable != null) {
				icon.setImageDrawable(drawable);
			}
		}

	}

	/**
	 * Closes the window without the animated dismiss override; DismissAnimationListener calls it
	 * when the hide animation ends.
	 */
	void dismissDialog() {
		super.dismiss();
	}

	/**
	 * Each call moves each item at most one step, shrinking the label first and enlarging the item
	 * on a later call.
	 */
	public final void adjustAllItems() {
		this.adjustItemText(this.firstItemView);
		this.adjustItemText(this.secondItemView);
		this.adjustItemText(this.thirdItemView);
		this.adjustItemText(this.fourthItemView);
	}

	/**
	 * setBackgroundDrawable can replace the view's padding with the drawable's own, so the current
	 * padding is saved and put back.
	 */
	public final void setPanelBackground(Drawable background) {
		int paddingLeft = this.panel.getPaddingLeft();
		int paddingRight = this.panel.getPaddingRight();
		int paddingTop = this.panel.getPaddingTop();
		int paddingBottom = this.panel.getPaddingBottom();
		this.panel.setBackgroundDrawable(background);
		this.panel.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	/**
	 * Needs the manager's items built: getItem returns null before initItems and the assignments
	 * below would fail. Setting itemView is what lets findItem map a touched view back to its
	 * holder.
	 */
	protected final void showPanel() {
		View first = this.firstItemView;
		ShortcutPanelManager.getInstance().getItem(0).itemView = first;
		this.bindItem(first);
		View second = this.secondItemView;
		ShortcutPanelManager.getInstance().getItem(1).itemView = second;
		this.bindItem(second);
		View third = this.thirdItemView;
		ShortcutPanelManager.getInstance().getItem(2).itemView = third;
		this.bindItem(third);
		View fourth = this.fourthItemView;
		ShortcutPanelManager.getInstance().getItem(3).itemView = fourth;
		this.bindItem(fourth);
		// The fourth item, the page action, is enabled only when the current window has no active
		// widget, no back history and isn't at ext:trafficstatpage; otherwise it is disabled and
		// drawn at half alpha.
		if ( BrowserController.getInstance() != null) {
			WindowUCWeb web =  BrowserController.getInstance().getBrowserView().getCurrentWindow();
			if (!web.isWidgetActive() && !web.hasBackHistory() && !"ext:trafficstatpage".equals(web.getCurrentUrl())) {
				fourth.setEnabled(true);
				ViewUtil2.setAlpha(fourth, 1.0F);
			} else {
				fourth.setEnabled(false);
				ViewUtil2.setAlpha(fourth, 0.5F);
			}
		}

		first.setOnTouchListener(this);
		third.setOnTouchListener(this);
		second.setOnTouchListener(this);
		fourth.setOnTouchListener(this);
		// While an animation runs the dialog shows without a new one; otherwise the show animation
		// starts and ShowAnimationListener clears the flag at its end.
		if (!this.animating) {
			super.show();
			this.panel.startAnimation(this.showAnimation);
			this.animating = true;
			this.showAnimation.setAnimationListener(new ShowAnimationListener(this));
		} else {
			super.show();
		}

	}

	/**
	 * The three views are looked up once and cached, and any missing from the layout are skipped;
	 * body and footer each get their own new Drawable from the color's constant state, so no
	 * Drawable object is shared between views.
	 */
	public final void applyIconColors() {
		if (this.headerView == null) {
			this.headerView = this.findViewById(R.id.header_view);
		}

		if (this.bodyView == null) {
			this.bodyView = this.findViewById(R.id.body_view);
		}

		if (this.footerView == null) {
			this.footerView = this.findViewById(R.id.footer_view);
		}
		ThemeResourceManager.getInstance();
		int color = ThemeResourceManager.getColor(327);
		Drawable background = new ColorDrawable(color);
		if (this.headerView != null) {
			this.headerView.setBackgroundDrawable(background);
		}

		if (this.bodyView != null) {
			this.bodyView.setBackgroundDrawable(  background.getCurrent().getConstantState().newDrawable());
		}

		if (this.footerView != null) {
			this.footerView.setBackgroundDrawable(  background.getCurrent().getConstantState().newDrawable());
		}

	}

	/**
	 * Each call through here posts mode 0 with no delay and closes through the hide animation;
	 * ItemClickRunnable sets other values and uses the immediate path instead.
	 */
	@Override
	public final void dismiss() {
		this.dismissDelay = 0L;
		this.dismissMode = 0;
		this.dismissWithAnimation(this.dismissRunnable, true);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP. Coordinates are compared with the panel's
		// size, so on a 300 px wide panel x = -4 or x = 310 counts as outside.
		if (event.getAction() == 0
		    && (event.getX() < 0.0F || (float)  this.panel.getWidth() < event.getX() || event.getY() < 0.0F
		        ||  (float) this.panel.getHeight() < event.getY())) {
			this.touchedOutside = true;
			// The down event is still dispatched, so the window handles it as usual.
			result = super.dispatchTouchEvent(event);
		} else if (event.getAction() == 1 && this.touchedOutside) {
			// The release itself is not dispatched; it only dismisses the dialog.
			this.dismiss();
			this.touchedOutside = false;
		} else {
			result = super.dispatchTouchEvent(event);
		}

		return result;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Down sets bit 2 and returns true so the rest of the gesture reaches this listener; up flips
	 * bit 1 of a kind 1 item and closes the dialog through an ItemClickRunnable; a view without a
	 * holder gets false.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean handled = true;
		ItemHolder item = ShortcutPanelManager.getInstance().findItem(view);
		if (item != null) {
			switch (event.getAction()) {
				case 0:
					item.flags |= 2;
					this.bindItem(view);
					return handled;
				case 1:
					item.clearHidden();
					if (item.kind == 1) {
						if (com.google.android.gcm.AppUtils.hasFlag(item.flags, 1)) {
							// -2 is ~1, so only bit 1 is cleared: flags 3 becomes 2.
							item.flags &= -2;
						} else {
							item.flags |= 1;
						}
					}

					this.bindItem(view);
					// Immediate path: the runnable runs before the window closes, and nothing
					// happens if an animation is still running.
					this.dismissWithAnimation(new ItemClickRunnable(this, item), false);
					return handled;
				case 2:
					float x = event.getX();
					float y = event.getY();
					int width = view.getWidth();
					int height = view.getHeight();
					// Action 2 is ACTION_MOVE. The move is left unhandled while the finger stays
					// inside the view or the item isn't hidden; only a hidden item dragged outside
					// is cleared, redrawn and dismissed with animation.
					if (!(x < 0.0F) && !(x > (float) width) && !(y < 0.0F) && !(y > (float) height) || !item.isHidden()) {
						return false;
					}

					item.clearHidden();
					this.bindItem(view);
					this.dismiss();
					return handled;
				default:
					break;
			}
		}
		return false;
	}
}
