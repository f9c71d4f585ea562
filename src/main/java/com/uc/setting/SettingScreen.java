/*
 * Android View that hosts a SettingListController and bridges platform callbacks to it: it draws
 * through the controller, forwards keys and touches, resizes it on layout changes and invalidates
 * itself when the controller asks for a redraw. After release the controller is null, and the
 * guarded callbacks do nothing or return false. setSelectData stores indices that are replayed as
 * selections on a changed layout.
 */
package com.uc.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.uc.widget.RedrawListener;

public class SettingScreen extends View implements RedrawListener {
    private SettingListController listController;

    private int selectedIndex = -1;
    private int selectedSubIndex = -1;


    public SettingScreen(Context context) {
        this(context, null);
        initView();
    }

    public SettingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The view passes itself as the redraw listener, so controller redraws become invalidate
        // calls.
        listController = new SettingListController(this);
    }

    /**
     * Call at most once; afterwards listController is null.
     */
    public final void release() {
        listController.release();
        listController = null;
    }
    
    public final void showGroup(SettingGroup group) {
        if (listController != null) {
            listController.setGroup(group);
        }
    }

    @Override
    public final void onRedraw() {
        invalidate();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no controller, the key event is reported as unhandled.
        if (listController != null) {
            return listController.dispatchKeyEvent(event);
        }

        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (listController != null) {
            listController.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds update only when the layout changed; the selection replay also waits for such a
        // layout.
        if (listController != null && changed) {
    	      listController.setBounds(left, top, right, bottom);
    	     
    	      // Index -1 means nothing is stored and index 7 is skipped; the sub-index is selected
    	      // after the main one.
    	      if(selectedIndex !=-1 &&selectedIndex!=7 ){
    	    	  listController.onSelect(selectedIndex);
    	    	  
    	    	  if(selectedSubIndex!=-1){
    	    		  listController.onSelect(selectedSubIndex);
    	    	  }
    	    	 
    	      }
    	      
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (listController != null) {
            return listController.dispatchTouchEvent(e);
        }

        return false;
    }

	public void setBackListener(ScreenListener l) {
		if(listController!=null)
		listController.setScreenListener(l);
	}

	/**
	 * The indices are never cleared, so every later changed layout replays them.
	 */
	public void setSelectData(int selectedIndex, int selectedSubIndex) {
		this.selectedIndex=selectedIndex;
		this.selectedSubIndex=selectedSubIndex;
		
	}

	public void setSettingGroupChangeListener(GroupChangeListener l) {
		if(listController!=null)
			listController.setGroupChangeListener(l);
		
	}
}
