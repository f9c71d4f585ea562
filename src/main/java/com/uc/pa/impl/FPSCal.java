/*
 * Static registry of FPSInfo counters keyed by caller strings and shared by every PA instance.
 * startCalFPS attaches a counter to a view, and endCalFPS detaches it, removes the key and returns
 * its frames per second.
 */
package com.uc.pa.impl;

import android.view.View;

import java.util.HashMap;

/**
 * record FPS show this output
 * 
 *
 */
class FPSCal
{
    private static HashMap mFPSInfoMap=new HashMap();
    private static boolean mEnableLog=false;
    public static void enableLog(boolean enableLog)
    {
        mEnableLog=enableLog;
    }
    public static int endCalFPS(String key)
    {
        int ret=0;
        if(key!=null&&key.trim().length()!=0){
            FPSInfo fpsInfo=(FPSInfo)mFPSInfoMap.get(key);
            // Unknown or blank keys return 0.
            if(fpsInfo==null){
                ret=0;
            }
            else{
                fpsInfo.removeObserver();
                mFPSInfoMap.remove(key);

                ret=fpsInfo.fps();

                if(mEnableLog){
                    Utils.log("key="+key+",fps="+ret);
                }
            }
        }
        return ret;
    }

    public static void startCalFPS(String key,View view)
    {
        if(key!=null&&key.trim().length()!=0){
            if(view!=null){
                FPSInfo timeInfo=(FPSInfo)mFPSInfoMap.get(key);
                // A key already in use keeps its first view and start time; blank keys and null
                // views are ignored.
                if(timeInfo==null){
                    timeInfo=new FPSInfo();

                    timeInfo.setView(view);

                    mFPSInfoMap.put(key,timeInfo);
                }
            }
        }
    }

}
