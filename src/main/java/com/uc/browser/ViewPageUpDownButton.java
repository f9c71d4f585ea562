/*
 * Two floating page up and page down buttons that can sit on either side of their container.
 * initViews inflates them, gives each button its short and long press message keys, and registers
 * for theme changes. state picks the side, and setVisibility applies it each time the view becomes
 * visible.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.StatKeys;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class ViewPageUpDownButton extends RelativeLayout implements ThemeAware{

	private LongClickableButton upButton;
	private LongClickableButton downButton;
	
	private LinearLayout buttonContainer;
	
	/**
	 * 1 aligns the buttons left and 2 aligns them right. Any other value makes
	 * setVisibility(VISIBLE) end as INVISIBLE.
	 */
	int			state;	/* UI state */
	
	public ViewPageUpDownButton(Context context, AttributeSet attrs){
		super(context, attrs);
		
		initViews();
	}//end constructor
	
	public ViewPageUpDownButton(Context context){
		super(context);
		
		initViews();
	}//end constructor
	
	private void initViews(){
	
		LayoutInflater.from(this.getContext()).inflate(R.layout.page_up_and_down_button, this, true);
		
		this.buttonContainer = (LinearLayout)this.findViewById(R.id.pageupdown_button_container);
		
		this.upButton = (LongClickableButton)this.findViewById(R.id.up_vk);
		// The up button gets the page-up message and its long-press counterpart. The down button
		// below gets the matching pair.
		this.upButton.anchorX=StatKeys.MSG_PAGE_UP;
		this.upButton.anchorY=StatKeys.MSG_PAGE_UP_LONG;
		
		
		this.downButton = (LongClickableButton)this.findViewById(R.id.down_vk);		
		this.downButton.anchorX=StatKeys.MSG_PAGE_DOWN;
		this.downButton.anchorY=StatKeys.MSG_PAGE_DOWN_LONG;
		
		// The buttons start on the right until setState changes the side.
		this.state=2;
		
		//dont draw focus
		
		this.upButton.setFocusable(false);
		this.downButton.setFocusable(false);		
		
		// Applies the theme once before registering, so the buttons are styled even if no theme
		// change follows.
		onThemeChanged();
		ThemeResourceManager.getInstance().addObserver(this);
	}//end initViews
	
	@Override
	public final void onThemeChanged() {
		this.upButton.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10414));
		this.downButton.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10413));
	}//end applyTheme

		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves key presses unconsumed, so they pass on to other handlers.
		return false;
	}//end onkeydown

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return false;
	}
	
	public void setState(int pState){
		// Only stores the value. The new side takes effect on the next setVisibility(VISIBLE).
		this.state = pState;
	}
	
	@Override
	public void setVisibility(int visibility){
		
		if(View.VISIBLE == visibility){
			boolean ok = false;
			
			int state = this.state;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.buttonContainer.getLayoutParams();
			
			// Each side clears the opposite alignment with 0 before adding its own, so both rules
			// are never set together.
			switch(state){
			case 1:{
				//布局左侧
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				this.buttonContainer.setLayoutParams(layoutParams);
				ok =  true;
			}
				break;
			case 2:{
				//布局右侧
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				this.buttonContainer.setLayoutParams(layoutParams);
				
				ok = true;
			}
				break;
			}//end switch
			
			if(!ok){
				// The recursive call takes the non-visible path straight to super, so it cannot
				// loop.
				setVisibility(View.INVISIBLE);
				return;
			}
		}//end visible
		super.setVisibility(visibility);
	}//end setVisibility
}//end class
