/*
 * Hosts a TabBar that is drawn and sized through this View. The view hands its canvas, laid-out
 * size and touch events to the bar, and the bar calls onRedraw to ask for an invalidate. At
 * construction the bar gets its item size from theme dimensions, and the view registers as a theme
 * observer. Because of that registration, onThemeChanged reapplies the bar background, pressed
 * drawable and item text colors on each theme change. The remaining setters forward straight to
 * the bar.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

import com.uc.widget.RedrawListener;
import com.uc.widget.SelectListener;
import com.uc.widget.TabBar;
import com.uc.widget.TabItem;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class BarLayout extends View implements ThemeAware, RedrawListener{
	public TabBar bar;
	/**
	 * Set on the first onMeasure, so the hardware-layer helper runs once for this view and not on
	 * every measure pass.
	 */
	private boolean initialized;



	public BarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialized = false;
		this.initView();
	}

	public BarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialized = false;
		this.initView();
	}

	public BarLayout(Context context) {
		super(context);
		initialized = false;
		this.initView();
	}

    private void initView() {
        this.bar = new TabBar();
        // Registering as redraw listener is what makes bar changes reach the screen: onRedraw
        // invalidates this view, which leads to onDraw and the bar's draw2.
        this.bar.setRedrawListener(this);
        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        manager.addObserver(this);
        int labelwidth = manager.getDimensionPixelSize2(R.dimen.bar_layout_labelwidth);
        int labelHeight = manager.getDimensionPixelSize2(R.dimen.menu_list_height);
        this.bar.setItemSize(labelwidth, labelHeight);
        // Called once here so the bar has its theme drawables and colors before the first draw,
        // without waiting for a theme change.
        this.onThemeChanged();
    }

    @Override
    public final void onThemeChanged() {
        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        if (manager == null) {
            return;
        }
        this.bar.setBackground(manager.getDrawable2(10421));
        this.bar.setPressedDrawable(manager.getDrawable2(10076));
        int textColor = ThemeResourceManager.getColor(16);
        int disableColor = ThemeResourceManager.getColor(17);
        // Recolors the items the bar holds at this moment, using the normal and disabled theme
        // text colors.
        Vector items = this.bar.getAllItems();

        if(items != null) {
        	int index = 0;
        	while(index < items.size()) {
        		((TabItem)items.elementAt(index)).setTextColor(textColor);
        		((TabItem)items.elementAt(index)).setDisabledTextColor(disableColor);
        		++index;
        	}

        }

    }

    public final void addItem(TabItem item){
    	this.bar.addItem(item);
    }

    @Override
    public final void onRedraw() {
        this.invalidate();
    }


    protected void onDraw(Canvas canvas){
    	this.bar.draw2(canvas);
    }

	protected void onLayout(boolean hasChanged,int l,int t,int r,int b){
        super.onLayout(hasChanged, l, t, r, b);
    	// The bar gets the view's own width and height: for example, l=0, r=480, t=0, b=60 gives a
    	// 480 by 60 bar.
    	this.bar.setSize(r - l,b -t);
    }

    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
    	if(!this.initialized) {
            HardwareLayerHelper.applyLayerIfViewAccelerated(this);
            this.initialized = true;
    	}
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	public boolean onTouchEvent(MotionEvent event) {
		// super.onTouchEvent runs first so normal View touch handling still happens. The event
		// counts as consumed if either the bar or the View took it.
		boolean retValue =  super.onTouchEvent(event);
        return this.bar.handleTouch(event) ?true:retValue;
	}

    public void setBarBackground(Drawable drawable) {
        this.bar.setBackground(drawable);
    }

    public void setItemBGPress(Drawable drawable) {
        this.bar.setPressedDrawable(drawable);
    }

    public void setItemSize(int width, int height) {
        this.bar.setItemSize(width, height);
    }

    public void setItemTextVisibility(int visibility) {
        // Passes the value to the bar's setItemAlign, as setTextVisilibity also does.
        this.bar.setItemAlign(visibility);
    }

    public void setOnBarItemClickListener(SelectListener listener) {
        this.bar.setSelectListener(listener);
    }

    public void setTextVisilibity(int visibility) {
        this.bar.setItemAlign(visibility);
    }

}
