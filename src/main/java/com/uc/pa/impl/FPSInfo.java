/*
 * Counts pre-draw passes of one view's tree from setView onward and turns the count into an
 * average frame rate.
 */
package com.uc.pa.impl;

import android.view.View;
import android.view.ViewTreeObserver.OnPreDrawListener;

/**
 * FPS info
 * 
 *
 */
class FPSInfo
{
    private long mStartTime;
    private View mView;
    long mTotalFrame;
    private OnPreDrawListener mLis;


    public int fps(){
        int ret;
        float i=(System.currentTimeMillis()-mStartTime)/1000.0f;
        // Frames over elapsed seconds: 120 frames in 2000 ms gives 120 / 2.0 = 60; results at or
        // below zero become 0.
        ret=(int)(mTotalFrame/i);
        if(ret<=0){
            ret=0;
        }
        return ret;
    }

    public void removeObserver()
    {
        if(mView!=null&&mLis!=null){
            mView.getViewTreeObserver().removeOnPreDrawListener(mLis);
        }
    }

    public void setView(View view)
    {
        if(view!=null){
            mView=view;

            mLis=new OnPreDrawListener(){
                @Override
                public boolean onPreDraw()
                {
                    mTotalFrame++;
                    // Returning true lets the draw go ahead.
                    return true;
                }
            };
            mView.getViewTreeObserver().addOnPreDrawListener(mLis);
            mStartTime=System.currentTimeMillis();
        }
    }


}
