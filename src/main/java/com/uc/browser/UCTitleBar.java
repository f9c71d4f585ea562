/*
 * A title bar made of one TextView with a themed left icon, placed in a RelativeLayout. Both
 * constructors call initViews before onThemeChanged, because the theme step styles the title view
 * that initViews creates. Background, click and text setters are routed to the title view; only
 * onThemeChanged sets the bar's own background through super.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class UCTitleBar extends RelativeLayout implements ThemeAware {
		
	
	private TextView titleView;
	
	public  UCTitleBar(Context pContext){
		super(pContext);
		
		initViews(pContext);
		onThemeChanged();
	}
	
	public UCTitleBar(Context context, AttributeSet attrs){
		super(context, attrs);
		
		initViews(context);	
		onThemeChanged();
	}
	
	private void initViews(Context context){
		final ThemeResourceManager pRM = ThemeResourceManager.getInstance();
		
		RelativeLayout.LayoutParams pParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(pParams);
		
		this.titleView = new TextView(context);		
		// One dimension serves as both the icon gap and the horizontal padding of the title.
		int padding=pRM.getDimensionPixelSize2(R.dimen.common_padding07);
		this.titleView.setCompoundDrawablePadding(padding);
		this.titleView.setCompoundDrawablesWithIntrinsicBounds(pRM.getDrawable2(10355),null,null,null);
		this.titleView.setPadding(padding, 0, padding, 0);
		this.titleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				
		LinearLayout.LayoutParams pParams2=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				this.getContext().getResources().getDimensionPixelSize(R.dimen.Toolbar_Height));
		
		this.titleView.setText(pRM.getString(3));
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pRM.getDimensionPixelSize2(R.dimen.common_font_size04));
		addView(this.titleView,pParams2);
	}//end initViews
	
	@Override
	public final void onThemeChanged() {
		ThemeResourceManager pRM = ThemeResourceManager.getInstance();
		if (null != pRM) {
			super.setBackgroundDrawable(pRM.getDrawable2(10029));
			if(null!=this.titleView){
				this.titleView.setTextColor(ThemeResourceManager.getColor(20));
				this.titleView.setBackgroundDrawable(pRM.getDrawable2(10418));
			}
		}
		
	}//end applyTheme

	@Override
	public void setBackgroundDrawable(Drawable pDrawable){
		// titleView is still null while the superclass constructor runs, so the guard covers any
		// call made then.
		if (null != this.titleView) this.titleView.setBackgroundDrawable(pDrawable);
	}
		
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(new EmptyClickListener());
		this.titleView.setOnClickListener(l);
	}//end setOnClickListener();
	
	public void setText(CharSequence text){
		this.titleView.setText(text);
	}//end setText();
	
	public void setTextColor(int color){
		this.titleView.setTextColor(color);
	}
	
	public void setTextSize(float size){
		// The size is taken in raw pixels, matching how initViews sizes the title.
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	
}//end class
