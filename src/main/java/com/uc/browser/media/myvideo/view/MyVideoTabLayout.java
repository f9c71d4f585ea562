/*
 * Builds a vertical screen with a title bar above a two-tab widget. Tab 0 holds a
 * MyVideoManagerLayout in pending mode and tab 1 one in finished mode. All children are built in
 * the constructor, so every method can use them right away. Most public methods read the selected
 * tab index and forward to that tab's manager, doing nothing for any other index; refreshAll and
 * the edit-listener setter reach both tabs. Keys go to the selected tab first, and an unused Back
 * goes to the MyVideoSelectable listener.
 */
package com.uc.browser.media.myvideo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.R;
import com.uc.browser.UCTitleBar;
import com.uc.widget.tabbar.TabWidget;

import unnamed.LocalVideoItem;
import unnamed.ThemeResourceManager;

public class MyVideoTabLayout extends LinearLayout {
    private Context context;
    private UCTitleBar titleBar;
    private TabWidget tabWidget;
    private RelativeLayout firstTabPage;
    private MyVideoManagerLayout firstTabView;
    private TextView firstTabLabel;
    private RelativeLayout secondTabPage;
    private MyVideoManagerLayout secondTabView;
    private TextView secondTabLabel;
	
	/**
	 * Gets Back when the current tab does not use it; it may stay null, and then Back takes the
	 * default handling.
	 */
	MyVideoSelectable tabListener;
	
    public MyVideoTabLayout(Context context) {
    	super(context);
    	this.setOrientation(LinearLayout.VERTICAL);
    	this.context = context;
    	setOnClickListener(new IdleClickListener());
    	setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
    	
    	titleBar = new UCTitleBar(this.context);
        titleBar.setOnClickListener(new MyVideoTabClickListener(this));
        // The title bar's height comes from a dimension resource rather than from wrapping its
        // content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  this.context.getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        addView(titleBar, lp);
        
        tabWidget = new TabWidget(this.context);
        tabWidget.setTopBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10029));
        tabWidget.setOnTabChangedListener(new MyVideoTabListener());
        tabWidget.setOnTabSlideDestinationListener(new MyVideoTabPageListener());        
        // As the second child of a vertical LinearLayout, a FILL_PARENT height leaves the tab
        // widget the space below the title bar.
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(tabWidget, lp);
        
        firstTabPage = new RelativeLayout(this.context);
        firstTabLabel = new TextView(this.context);
        firstTabLabel.setText(ThemeResourceManager.getInstance().getString(493));
        firstTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.browser_titlebar_text_size));
        firstTabLabel.setTextColor(ThemeResourceManager.getInstance().getColor(371));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);     
        // Centers the label inside its tab page.
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        firstTabPage.addView(firstTabLabel, rl);
        firstTabView = new MyVideoManagerLayout(this.context);
        // Setting the mode right after construction loads the pending list, because the manager's
        // list starts with no mode.
        firstTabView.setVideoMode(MyVideoLayout.VIDEO_MODE_PENDING);
        // The rest of this class treats this tab as index 0 and the next one as index 1.
        tabWidget.addTab(firstTabView, firstTabPage);

        secondTabPage = new RelativeLayout(this.context);
        secondTabLabel = new TextView(this.context);
        secondTabLabel.setText(ThemeResourceManager.getInstance().getString(494));
        secondTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.browser_titlebar_text_size));
        secondTabLabel.setTextColor(ThemeResourceManager.getInstance().getColor(371));
        rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);     
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondTabPage.addView(secondTabLabel, rl); 
        secondTabView = new MyVideoManagerLayout(this.context);
        secondTabView.setVideoMode(MyVideoLayout.VIDEO_MODE_FINISHED);
        tabWidget.addTab(secondTabView, secondTabPage);
        
        updateTitle();
 
    }
    
    private void updateTitle(){
    	if (titleBar != null) {
            titleBar.setText(ThemeResourceManager.getInstance().getString(471));
        }
    }
    
    /**
     * Returns -1 when there is no tab widget, and callers then take no tab branch.
     */
    private int getCurrentTabIndex() {
        return (tabWidget == null) ? -1 : tabWidget.getSelectedIndex();
    }
    
    /**
     * Refreshes both tabs, including the hidden one, so each shows current data when selected.
     */
    public final void refreshAll() {        
        firstTabView.refresh();
    	secondTabView.refresh();
    }
    
    /**
     * Only the selected tab's manager gets the item; the other tab is not touched.
     */
    public final void updateVideo(LocalVideoItem item) {
        if (item != null) {
            int cur = getCurrentTabIndex();
            if (cur == 0) {
                firstTabView.updateVideo(item);
            } else if (cur == 1) {
                secondTabView.updateVideo(item);
            }
        }
    }
    
    public final void refreshCurrentTab() {
        int cur = getCurrentTabIndex();
        if (cur == 0) {
            firstTabView.refresh();
        } else if (cur == 1) {
            secondTabView.refresh();
        }
    }
    
    /**
     * The title is reset even when the current tab was not editing.
     */
    public final void hideCurrentEdit() {
        int cur = getCurrentTabIndex();
        if (cur == 0) {
            if (firstTabView.isEditing()) {
                firstTabView.hideEdit();
            }
        } else if (cur == 1) {
            if (secondTabView.isEditing()) {
                secondTabView.hideEdit();
            }
        }
        
        updateTitle();
    }
    
    /**
     * Any index other than 0 or 1 counts as not editing.
     */
    public final boolean isCurrentEditing() {
        int cur = getCurrentTabIndex();
        if (cur == 0) {
            return firstTabView.isEditing();
        } else if (cur == 1) {
            return secondTabView.isEditing();
        }
        return false;
    }
    
    /**
     * The current tab handles the key first, and Back there leaves its edit mode. An unhandled
     * Back goes to tabListener when one is set and counts as processed whatever onBackKey
     * returns. Other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean processed = true;
        int cur = getCurrentTabIndex();
        boolean handledByTab;
        if (cur == 0) {
            handledByTab = firstTabView.onKeyDown(keyCode, msg);
        } else if (cur == 1) {
            handledByTab = secondTabView.onKeyDown(keyCode, msg);
        } else {
            handledByTab = false;
        }
        
        if (!handledByTab) {
            if (keyCode == KeyEvent.KEYCODE_BACK 
                    && tabListener != null) {
                tabListener.onBackKey();
            } else {
                // processed can become false only here, taking the default result for a key other
                // than Back, or for Back with no listener set.
                processed = super.onKeyDown(keyCode, msg);
            }
        }
        return processed;
    }
    /**
     * Index 0 selects the pending tab and 1 the finished tab, matching the order in which the
     * constructor added them.
     */
    public void setCurrentTab(int index) {
        tabWidget.setCurrentTab(index, true);
    }
    /**
     * Both managers get the same listener, so requests from either tab reach it.
     */
    public void setMyVideoMangerLayoutListener(MyVideoEditListener myVideoTabLayoutListener) {
        firstTabView.setMyVideoMangerLayoutListener(myVideoTabLayoutListener);
        secondTabView.setMyVideoMangerLayoutListener(myVideoTabLayoutListener);
    }
    public void setMyVideoTabListener(MyVideoSelectable myVideoTabListener) {
        tabListener = myVideoTabListener;
    }
}
