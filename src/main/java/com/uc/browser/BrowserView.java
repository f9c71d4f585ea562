/*
 * Builds the browser's main screen as a RelativeLayout with four parts: a bottom control bar
 * holding the main toolbar, a full-size web layer beneath it, a search view across the top, and a
 * thin progress bar aligned to the search view's bottom. The web layer stacks three full-size
 * frames in add order: the window holder, the overlay layer and the popup layer. So popups draw
 * above overlays, and overlays draw above the page window. The current WindowUCWeb sits in the
 * window holder; setCurrentWindow swaps it, and key events go to it before this view handles them.
 * captureScreenshot renders the home screen pieces into one bitmap.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.browser.homepage.ViewMainBar;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.browser.homepage.view.WidgetView;
import com.uc.platform.DeviceInfo;
import com.uc.widget.TabBar;
import com.uc.widget.UCCustomProgressBar;

import unnamed.DeviceUtil;
import unnamed.ViewUtil2;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

public class BrowserView extends RelativeLayout {

	private RelativeLayout popupLayer;
    private RelativeLayout overlayLayer;
	private ControlBarLayout controlBar;
	private FrameLayout windowHolder;
	private UCCustomProgressBar progressBar;
	private ViewWebSch searchView;
    private Context context;
    /**
     * Cached current window, read directly by hasWebPage, isCurrentWindowLoading,
     * pauseCurrentWindow and the key handlers. Those see null until setCurrentWindow runs or
     * getCurrentWindow has found a window.
     */
    WindowUCWeb currentWindow;

	public BrowserView(Context context) {
		this(context, null);
	}

	public BrowserView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;

        this.controlBar = new ControlBarLayout(this.context);
        this.controlBar.setId(R.id.control_bar);
        // The bottom toolbar (back, forward, home, windows, more, menu) fills the control bar.
        this.controlBar.addView(new ViewMainBar(this.context), new RelativeLayout.LayoutParams(-1, -1));
        // Height is the menu_list_height dimension, the same one BarLayout uses for its item
        // height.
        LayoutParams p = new RelativeLayout.LayoutParams(-1, this.context.getResources().getDimensionPixelSize(R.dimen.menu_list_height));
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(this.controlBar,p);
       
        FrameLayout fl = new FrameLayout(this.context);
        fl.setId(R.id.BROWSER_WEB_LAYER);
        fl.setBackgroundColor(Color.WHITE);
        LayoutParams b = new RelativeLayout.LayoutParams(-1, -1);
        // The web layer also fills the parent, so it lies under the control bar. The bringToFront
        // below moves the control bar after it in drawing order, keeping the bar visible on top.
        b.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(fl,b);
        this.controlBar.bringToFront();

        this.windowHolder = new FrameLayout(this.context);
        this.windowHolder.setId(R.id.WINDOW_HOLDER);
        fl.addView(this.windowHolder, new FrameLayout.LayoutParams(-1, -1));

        this.overlayLayer = new RelativeLayout(this.context);
        this.overlayLayer.setId(R.id.OVERLAY_LAYER);
        // Touches on the overlay layer go to a TouchHandler built on the browser controller.
        this.overlayLayer.setOnTouchListener(new TouchHandler(BrowserController.getInstance()));
        fl.addView(this.overlayLayer, new FrameLayout.LayoutParams(-1, -1));

        this.popupLayer = new RelativeLayout(this.context);
        this.popupLayer.setId(R.id.POPUP_LAYER);
        fl.addView(this.popupLayer, new FrameLayout.LayoutParams(-1, -1));

        // The white background set above is cleared again here, and the web layer skips its own
        // drawing; only its children draw.
        fl.setWillNotDraw(true);
        fl.setBackgroundDrawable(null);
        this.searchView = new ViewWebSch(this.context);
        this.searchView.setId(R.id.WEBSCH_CONTAINER);
        p =  new RelativeLayout.LayoutParams(-1, this.context.getResources().getDimensionPixelSize(R.dimen.web_sch_height_normal));
        // Rule 10 is ALIGN_PARENT_TOP, pinning the search view to the top edge.
        p.addRule(10);
        this.searchView.setOnTouchListener(new TouchPlayerListener(this));
        this.searchView.setHideShowListener(new ToggleStateListener(BrowserController.getInstance()));
        this.searchView.setWebSchViewListener(ActionRouter.getInstance().getSecondaryHandler());
        this.addView(this.searchView, p);
        this.progressBar = new UCCustomProgressBar(this.context);
        this.progressBar.setId(R.id.WEB_PROGRESSBAR);
        p = new RelativeLayout.LayoutParams(-1, DeviceUtil.dpToPx(this.context, 2.55f));
        // Rule 8 is ALIGN_BOTTOM, so the bar's bottom edge lines up with the search view's bottom.
        // detachProgressBar restores this same rule.
        p.addRule(8, R.id.WEBSCH_CONTAINER);
        this.addView(this.progressBar, p);
        this.progressBar.setVisibility(View.GONE);
	}

  
    /**
     * Draws the home screen into a new bitmap in three layers: the widget center, then the search
     * bar at the top, then the tab bar at the bottom. Returns null when any argument or the widget
     * view is missing. The card list is hidden before the widget view check, so it stays hidden
     * even when null is returned for that reason.
     */
    private static Bitmap captureBitmap(Activity activity, ViewWebSch searchView, WidgetCenter widgetCenter, TabBar tabBar) {
        Bitmap homeBitmap = null;

        if (activity == null || searchView == null || widgetCenter == null || tabBar == null) {
        	return null;
        }
        widgetCenter.setCardListVisibility(View.GONE);
        WidgetView widgetView = widgetCenter.getWidgetView();
        if (widgetView == null) {
        	return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        int screenW240 = screenW;
        int statusbarheightforBitmap = DeviceInfo.getInstance().getStatusBarHeight();
        // Bitmap height leaves out the status bar: an 800 px tall screen with a 38 px status bar
        // gives 762 px.
        int screenH240 = screenH - statusbarheightforBitmap;
    	try {
    		homeBitmap = Bitmap.createBitmap(screenW240, screenH240, Bitmap.Config.ARGB_8888);
    		Canvas canvas = new Canvas(homeBitmap);
	    	// Each part is drawn between save and restoreToCount, so canvas changes made while
	    	// drawing one part do not carry into the next.
	    	int checkpoint = canvas.save();
	    	// The widget view is scrolled back to the top so the capture shows its start rather
	    	// than the current scroll position; this scroll is not undone afterwards.
	    	if (widgetView.getScrollY() > 0) {
	    		widgetView.scrollTo(0, 0);
	    	}
	    	widgetCenter.draw(canvas); // draw other parts
	    	canvas.restoreToCount(checkpoint);
	    	//Draw Search bar
	    	checkpoint = canvas.save();
	    	searchView.setWebsiteTitle(ThemeResourceManager.getInstance().getString(300));
	    	searchView.setContentPosition(0, 0);
	    	searchView.setEnableBackground(true);
	    	searchView.draw(canvas);
	    	canvas.restoreToCount(checkpoint);
	    	//Draw bottom Bar
	    	int barheight = tabBar.getViewHeight();
	    	checkpoint = canvas.save();
	    	// Moves the origin so the tab bar's bottom meets the bitmap's bottom: with a 762 px
	    	// bitmap and a 50 px bar, it draws from y = 712.
	    	canvas.translate(0, screenH240 	- barheight);
	    	tabBar.draw2(canvas);
	    	canvas.restoreToCount(checkpoint);
    	} catch (Throwable t) {
    		// a partly drawn bitmap is still returned
    	}

        // If createBitmap itself threw, homeBitmap is still null here and null is returned.
        return homeBitmap;
    }

    public final RelativeLayout getOverlayLayer() {
        return this.overlayLayer;
    }

    public final RelativeLayout getPopupLayer() {
        return this.popupLayer;
    }

    public final ControlBarLayout getControlBar() {
        return this.controlBar;
    }

    public final FrameLayout getWindowHolder() {
        return this.windowHolder;
    }

    public final UCCustomProgressBar getProgressBar() {
        return this.progressBar;
    }

    public final ViewWebSch getSearchView() {
        return this.searchView;
    }

    /** Shows bar (the page progress bar) on top of window instead of under the address bar. */
    public final void attachProgressBar(UCCustomProgressBar bar, WindowUCWeb window) {
        // Skipped when window is null or already holds the bar. Otherwise the bar keeps its
        // current height and stretches to the window's width.
        if (window != null && bar.getParent() != window) {
            ViewUtil2.removeFromParent(bar);
            window.addView(bar, new FrameLayout.LayoutParams(-1, bar.getLayoutParams().height));
        }
    }

    /** Puts the page progress bar back under the address bar when window holds it. */
    public final void detachProgressBar(WindowUCWeb window) {
        if (window != null && this.progressBar.getParent() == window) {
            // New RelativeLayout params are built because the bar's current params belong to the
            // window it sits in. Rule 8 (ALIGN_BOTTOM) on the search container matches the
            // constructor's placement.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, this.progressBar.getLayoutParams().height);
            p.addRule(8, R.id.WEBSCH_CONTAINER);
            window.removeView(this.progressBar);
            this.addView(this.progressBar, p);
        }
    }

    /** The overlay layer takes touches while it is visible. */
    public final boolean isOverlayEnabled() {
        return this.overlayLayer.getVisibility() == View.VISIBLE;
    }

    public final boolean isOverlayShowing() {
        // Counts children, not visibility: true whenever anything is in the overlay layer, even
        // while the layer is hidden.
        return this.overlayLayer.getChildCount() > 0;
    }

    public final void dismissOverlay() {
        // Removes every overlay child but leaves the layer's visibility unchanged, so
        // isOverlayEnabled may still return true afterwards.
        this.overlayLayer.removeAllViews();
    }

    public final WindowUCWeb getCurrentWindow() {
        // Scans the window holder only while nothing is cached. If it holds several WindowUCWeb
        // children the last one wins, and the result stays cached until setCurrentWindow replaces
        // it.
        if(this.currentWindow == null) {
            int i;
            for(i = 0; this.windowHolder != null && i < this.windowHolder.getChildCount(); ++i) {
                if(this.windowHolder.getChildAt(i) instanceof WindowUCWeb) {
                    this.currentWindow = (WindowUCWeb)this.windowHolder.getChildAt(i);
                }
            }
        }

        return this.currentWindow;
    }

    public final String getCurrentUrl() {
        return this.getCurrentWindow() == null ? null : this.getCurrentWindow().getCurrentUrl();
    }

    public final boolean hasWebPage() {
        return this.currentWindow == null ? false : this.currentWindow.isWidgetShown();
    }

    public final boolean isCurrentWindowLoading() {
        return this.currentWindow == null ? false : this.currentWindow.isWidgetActive();
    }

    public final void pauseCurrentWindow() {
        if(this.currentWindow != null) {
            ((WindowUCWeb)(this.currentWindow)).hideWidget();
        }
    }

    public final Bitmap captureScreenshot() {
        // Resets the main bars and puts the search view into its search state before drawing. Any
        // Throwable thrown along the way, including while fetching the singletons passed to
        // captureBitmap, yields null.
        try {
            ViewMainBar.resetBars();
            this.searchView.setSearchState(true);
            return BrowserView.captureBitmap(ActivityBrowser.getInstance(), this.searchView, WidgetCenter.getInstance(this.context), BrowserController.getInstance().getMainBarMenu());
        } catch(Throwable e) {
            return null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)  {
    	// The current window gets the first chance at key events; only keys it leaves unhandled
    	// fall through to RelativeLayout.
    	if ((this.currentWindow != null) && this.currentWindow.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retValue = false;
        if ((this.currentWindow != null) && this.currentWindow.onKeyUp(keyCode, event)) {
            retValue = true;
        } else {
        	// An unhandled Search key release hides the soft keyboard for the activity window and
        	// posts SEARCH_KEY_PRESSED to the controller, consuming the event.
        	if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_UP) {
                ((InputMethodManager)BrowserController.getInstance().getActivity().getSystemService("input_method")).hideSoftInputFromWindow(BrowserController.getInstance().getActivity().getWindow().getDecorView().getWindowToken(), 0);
                BrowserController.getInstance().sendUiMessage(StatKeys.SEARCH_KEY_PRESSED);
                retValue = true;
        	} else {
        		retValue = super.onKeyUp(keyCode, event);
        	}
        }

        return retValue;
    }

    public void setCurrentWindow(WindowUCWeb window) {
        // Does nothing for null or for the window already current. The old window is removed from
        // the holder first, then told it is inactive, and its zoom view is paused.
        // getCurrentWindow still returns the old window during that step, because the cached field
        // is replaced only afterwards. Exceptions from pauseZoomView are swallowed so they do not
        // stop the switch.
        if(window != null && window != this.getCurrentWindow()) {
            if(this.getCurrentWindow() != null) {
                this.windowHolder.removeView(this.getCurrentWindow());
            }

            if(this.getCurrentWindow() != null) {
                this.getCurrentWindow().onWindowInactive();
                WindowUCWeb oldWindow = this.getCurrentWindow();
                try {
                    oldWindow.pauseZoomView();
                } catch (Exception e) {
                }
            }

            this.currentWindow = window;
            this.windowHolder.addView(this.getCurrentWindow(), BrowserController.fullScreenParams);
            WindowUCWeb newWindow = this.getCurrentWindow();
            // If the new window's active view is not already its child, it is detached from its
            // current parent and added to the window at full size. This happens before
            // onWindowActive and resumeZoomView run.
            if (newWindow.getActiveView() != null && newWindow.indexOfChild((View) newWindow.getActiveView()) == -1) {
                WindowUCWeb.detachFromParent(newWindow.getActiveView());
                newWindow.addView((View) newWindow.getActiveView(), BrowserController.fullScreenParams);
            }
            this.currentWindow.onWindowActive();
            this.currentWindow.resumeZoomView();
        }
    }
}
