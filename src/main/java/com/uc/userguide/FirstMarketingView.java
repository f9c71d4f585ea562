/*
 * Builds the first-run marketing screen as three pages in a TabWidget, the last holding the
 * privacy agreement with an agree button, a checkbox and two text links. onFinishInflate wires
 * everything once the XML children exist. Each link carries a LinkSpan that calls back into
 * onLinkClick, which swaps the page's content for a WebView showing a bundled agreement or plan
 * page. TabChangeListener reads tabContainer to restyle the indicators, and AgreeClickListener
 * reads listener and checkBox, so those fields are package-visible. Until setCallBacks is called,
 * pressing agree does nothing.
 */
package com.uc.userguide;

import com.uc.browser.R;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.widget.tabbar.TabWidget;

import unnamed.ThemeResourceManager;

public class FirstMarketingView extends RelativeLayout implements SpanClickListener {
	
	private Context context;
	/**
	 * Set by setCallBacks; AgreeClickListener skips the call while it is null.
	 */
	PrivacyCallback listener;
	/**
	 * Checkbox on the third page; its state at click time is what onPrivacyAgreed receives.
	 */
	CheckBox checkBox;
	/**
	 * Page indicator row; TabChangeListener indexes its children by tab index, so child i must
	 * match tab i.
	 */
	LinearLayout tabContainer;
	/**
	 * Stays out of view until a link is clicked, then is shown in place of contentLayout.
	 */
	private WebView webView;
	private RelativeLayout contentLayout;
	private TabWidget tabWidget;
	
	public FirstMarketingView(Context context) {
		super(context);
		this.context = context;
	}
	
	public FirstMarketingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
    public FirstMarketingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		this.context = context;
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after inflation, so findViewById can resolve the tab widget and the indicator row.
		tabWidget = (TabWidget) findViewById(R.id.tabs);
		tabContainer = (LinearLayout) findViewById(R.id.tab_attr_container);
		// The widget's own tab bar and cursor are hidden; tabContainer acts as the page indicator
		// instead.
		tabWidget.setTabbarVisible(View.GONE);
		tabWidget.setBottomCursorVisibility(View.GONE);
		tabWidget.setOnTabChangedListener(new TabChangeListener(this));
		
		// Every page inflates the same marketing_tab_item layout and differs only in background
		// colour, image and texts; pages are added in order, giving indices 0, 1 and 2.
		ViewGroup tab = (ViewGroup) LayoutInflater.from(context)
		.inflate(R.layout.marketing_tab_item, null);		
		tab.setBackgroundColor(context.getResources().getColor(R.color.hp_wallpaper_page_color));
		final TextView tabTitle1 = (TextView) tab.findViewById(R.id.tab_title);
		View tabImg = tab.findViewById(R.id.tab_img);	
		tabImg.setBackgroundResource(R.drawable.star_welcome);
		tabTitle1.setText(ThemeResourceManager.getInstance().getString(384));
		final TextView tabDesc1 = (TextView) tab.findViewById(R.id.tab_desc);	
		tabDesc1.setText(ThemeResourceManager.getInstance().getString(381));
		tabWidget.addTab(tab, "first");
		
		tab = (ViewGroup) LayoutInflater.from(context)
		.inflate(R.layout.marketing_tab_item, null);		
		tab.setBackgroundColor(context.getResources().getColor(R.color.hp_wallpaper_navi_color));
		tabImg = tab.findViewById(R.id.tab_img);	
		tabImg.setBackgroundResource(R.drawable.star_simplicity);
		final TextView tabTitle2 = (TextView) tab.findViewById(R.id.tab_title);	
		tabTitle2.setText(ThemeResourceManager.getInstance().getString(385));
		final TextView tabDesc2 = (TextView) tab.findViewById(R.id.tab_desc);	
		tabDesc2.setText(ThemeResourceManager.getInstance().getString(382));
		tabWidget.addTab(tab, "second");
		
		tab = (ViewGroup) LayoutInflater.from(context)
		.inflate(R.layout.marketing_tab_item, null);
		tab.setBackgroundColor(context.getResources().getColor(R.color.hp_wallpaper_tab_color));
		// Only the third page uses the WebView, checkbox, button and link views of the shared
		// layout.
		webView = (WebView) tab.findViewById(R.id.welcome_tip_webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		checkBox = (CheckBox) tab.findViewById(R.id.right_check_box);
		tabImg = tab.findViewById(R.id.tab_img);	
		tabImg.setBackgroundResource(R.drawable.star_privacy_tip);
		contentLayout = (RelativeLayout) tab.findViewById(R.id.welcome_custom_layout);
		TextView agreeButton = (TextView) tab.findViewById(R.id.marketing_ok_btn);
		TextView leftLink = (TextView) tab.findViewById(R.id.left_lable);
		View midLink = tab.findViewById(R.id.middle_link);
		TextView rigthLink = (TextView) tab.findViewById(R.id.right_lable);
		
		TextView tabTitle3 = (TextView) tab.findViewById(R.id.tab_title);	
		tabTitle3.setText(ThemeResourceManager.getInstance().getString(386));
		TextView tabDesc3 = (TextView) tab.findViewById(R.id.tab_desc);	
		tabDesc3.setText(ThemeResourceManager.getInstance().getString(383));
		
		// Only this page sets these controls visible; the first two pages leave them as inflated.
		agreeButton.setVisibility(View.VISIBLE);
		leftLink.setVisibility(View.VISIBLE);
		midLink.setVisibility(View.VISIBLE);
		agreeButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.privacy_agree_button));
		agreeButton.setText(ThemeResourceManager.getInstance().getString(811));
		agreeButton.setOnClickListener(new AgreeClickListener(this));
		// LinkMovementMethod is what routes taps on the TextView to its ClickableSpan; without it
		// the LinkSpan's onClick never fires.
		leftLink.setMovementMethod(LinkMovementMethod.getInstance());
		// Link type 1 makes onLinkClick load the agreement page, and type 2 the plan page.
		leftLink.setText(createLinkText(new LinkSpan(context, 1, this), 803, 804));
		rigthLink.setMovementMethod(LinkMovementMethod.getInstance());
		rigthLink.setText(createLinkText(new LinkSpan(context, 2, this), 809, 810));
		tabWidget.addTab(tab, "third");
	}
	
	/**
	 * Wraps the text of string strId and attaches span over the first occurrence of string linkId.
	 * Example: full text "Read the terms now" and key "terms" give indexOf 9, so the span covers 9
	 * to 14. If the key is absent the text is returned with no span, and that link is simply not
	 * clickable.
	 */
	private static SpannableString createLinkText(Object span, int strId, int linkId) {
		String allText = ThemeResourceManager.getInstance().getString(strId);
		String keyText = ThemeResourceManager.getInstance().getString(linkId);
		int clickContentKey = allText.indexOf(keyText);
		SpannableString end;
		if (clickContentKey == -1) {
			end = new SpannableString(allText);
		} else {
			end = new SpannableString(allText);
			int len = keyText.length();
			end.setSpan(span, clickContentKey, len + clickContentKey,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return end;
	}
	
	@Override
	public final void onLinkClick(int linkType) {
		switch (linkType) {
		case 1:
			webView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			UserGuideManager.getInstance();
			webView.loadUrl(UserGuideManager.getAgreementUrl());
			break;
		case 2:
			webView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			UserGuideManager.getInstance();
			webView.loadUrl(UserGuideManager.getPlanUrl());
			break;
		default:
			break;
		}
	}
	
    public void setCallBacks(PrivacyCallback callback) {
        this.listener = callback;
    }
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
}
