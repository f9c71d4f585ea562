/*
 * Shows a floating icon button over a RelativeLayout overlay, placed by the right and top margins
 * of the icon's own layout params and clamped to an allowed area. All showing and hiding goes
 * through a Handler: message 0 brings the button to the front, clamps it, makes it visible and may
 * schedule message 1, and message 1 hides it unless it is pinned. The style byte picks which pair
 * of theme drawables is used, and onThemeChanged reloads them on each theme change. A one-shot
 * tips bubble can be armed with setNeedShowTips and setShowTipsText before the next show.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.SliderDrawable;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class PageTopBottomButton extends RelativeLayout implements
		ThemeAware, Handler.Callback {
	private String tipsText = "";
	// 是否需要弹出提示层
	private boolean needShowTips = false;

	Handler handler;
	Drawable normalDrawable;
	Drawable pressedDrawable;
	ImageView iconView;
	boolean pinned = false;
	RelativeLayout.LayoutParams buttonParams;
	/**
	 * Only 0, 1 and 2 select drawables; any other value leaves the previous drawables in place.
	 */
	byte style;

	LinearLayout tipsLayout;
	/**
	 * The layout is inflated in a field initializer, so it is attached to this view before the
	 * constructor body runs and finds the icon.
	 */
	private RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext())
			.inflate(R.layout.page_top_bottom_button, this, true);
	/**
	 * The top and bottom limits that clampToBounds enforces, set through setMargins.
	 */
	private int bottomInset = 0;
	private int minTop = 0;

	OnClickListener clickListener = null;
	public PageTopBottomButton(Context context) {
		super(context);
		ThemeResourceManager.getInstance().addObserver(
				this);
		handler = new Handler(this);
		iconView = (ImageView) rootView
				.findViewById(R.id.id_page_top_button_icon);

		onThemeChanged();
		// This is the icon's own params object, so margin changes take effect on the next
		// setLayoutParams call.
		buttonParams = (RelativeLayout.LayoutParams) iconView
				.getLayoutParams();

		iconView.setOnTouchListener(new DragTouchListener(this));
	}

	/**
	 * margin[0] is the right margin and margin[1] the top margin; zero or negative entries keep
	 * the inflated margins, and the array needs at least two entries.
	 */
	public PageTopBottomButton(Context context,int[] margin) {
		this(context);
		if (margin[0] > 0) {
			this.buttonParams.rightMargin = margin[0];
		}
		if (margin[1] > 0) {
			this.buttonParams.topMargin = margin[1];
		}
	}

	/**
	 * Lower bounds are checked before upper ones, so an upper limit below minTop wins. For
	 * example, a root of 480x800, a 60x60 icon and bottomInset 100 give rightMargin in 0..420 and
	 * topMargin in minTop..640.
	 */
	void clampToBounds(View icon) {
		if (buttonParams.rightMargin < 0)
			buttonParams.rightMargin = 0;
		if (buttonParams.rightMargin > rootView.getMeasuredWidth()
				- icon.getMeasuredWidth())
			buttonParams.rightMargin = rootView.getMeasuredWidth()
					- icon.getMeasuredWidth();
		if (buttonParams.topMargin < minTop)
			buttonParams.topMargin = minTop;
		if (buttonParams.topMargin > rootView.getMeasuredHeight()
				- icon.getMeasuredHeight() - bottomInset)
			buttonParams.topMargin = rootView.getMeasuredHeight()
					- icon.getMeasuredHeight() - bottomInset;

	}

	// 按样式取正常/按下状态的主题图片
	@Override
	public final void onThemeChanged() {
		ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
		if (style == 0) {
			normalDrawable = themeManager.getDrawable2(10308);
			pressedDrawable = themeManager.getDrawable2(10309);
		} else if (style == 1) {
			normalDrawable = themeManager.getDrawable2(10304);
			pressedDrawable = themeManager.getDrawable2(10305);
		} else if (style == 2) {
			normalDrawable = themeManager.getDrawable2(10110);
			pressedDrawable = themeManager.getDrawable2(10111);
		}
		// Only the normal drawable is applied here, and pressedDrawable is just stored.
		iconView.setBackgroundDrawable(normalDrawable);
	}

	public final void shiftTop(int offset) {
		// A positive offset moves the icon up. The result never goes below minTop.
		buttonParams.topMargin -= offset;
		if (buttonParams.topMargin < minTop)
			buttonParams.topMargin = minTop;
		iconView.setLayoutParams(buttonParams);
	}

	/**
	 * The new limits apply at the next clamp or shiftTop.
	 */
	public final void setMargins(int top, int bottom) {
		minTop = top;
		bottomInset = bottom;
	}

	/**
	 * Hiding is queued rather than immediate, and a pinned button stays visible.
	 */
	public final void hideNow() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * A hideAfter in milliseconds of zero or less keeps the button up until hideNow.
	 */
	public final void showWithStyle(int style, int hideAfter) {
		this.style = (byte) style;
		if (iconView != null) {
			iconView.setTag(style);
		}
		onThemeChanged();
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = hideAfter;
		handler.sendMessage(msg);
	}

	public final RelativeLayout.LayoutParams getButtonParams() {
		return this.buttonParams;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			try {
				int timeout = msg.arg1;
				this.bringToFront();
				// set layout param to make button at right postion
				clampToBounds(iconView);
				iconView.setLayoutParams(buttonParams);
				// Cancels a hide left over from an earlier show so it cannot cut this one short.
				handler.removeMessages(1);
				this.setVisibility(View.VISIBLE);
				if (timeout > 0)
					handler.sendEmptyMessageDelayed(1, timeout);
				if (needShowTips) {
					// Clearing the flag first makes the bubble appear once per arming.
					setNeedShowTips(false);
					getContext().getResources();
					ThemeResourceManager themeManager = ThemeResourceManager
							.getInstance();
					SliderDrawable backDrawable = new SliderDrawable(
							new Drawable[] { themeManager.getDrawable2(10313),
									themeManager.getDrawable2(10314),
									themeManager.getDrawable2(10315)});

					tipsLayout = (LinearLayout) rootView
							.findViewById(R.id.id_page_top_tips_layout);

					TextView tips = (TextView) tipsLayout
							.findViewById(R.id.id_text_tips);

					tips.setText(tipsText);

					tips.setTextColor(ThemeResourceManager
							.getColor(357));
					backDrawable.setPosition(0.9f);
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) tipsLayout
							.getLayoutParams();
					// The bubble sits two icon heights above the icon, so a topMargin of 500 with
					// a 60-pixel icon gives 380.
					linearParams.topMargin = buttonParams.topMargin
							- iconView.getHeight() * 2;
					tipsLayout.setLayoutParams(linearParams);
					tipsLayout.setVisibility(View.VISIBLE);
					tipsLayout.setBackgroundDrawable(backDrawable);
					handler.postDelayed(new HideButtonRunnable(this), 3000);
				}
			} catch (Throwable e) {
			}
			break;
		}
		case 1: {
			if (!pinned)
				setVisibility(View.GONE);
			break;
		}
		}
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}

	/**
	 * The replacement is mutated by later calls but is only applied at the next setLayoutParams.
	 */
	public void setButtonParams(RelativeLayout.LayoutParams layoutParams) {
		this.buttonParams = layoutParams;
	}

	public void setListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setNeedShowTips(boolean needShowTips) {
		this.needShowTips = needShowTips;
	}

	public void setShowTipsText(String tipsText) {
		this.tipsText = tipsText;
	}
}
