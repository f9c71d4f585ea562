/*
 * Static stopwatch registry shared by every PA instance: startCalTime stores the current
 * wall-clock time under a key, and endCalTime removes it and returns the elapsed milliseconds.
 */
package com.uc.pa.impl;

import java.util.HashMap;

/**
 * Time Calculation
 * 
 *
 */
class TimeCal
{
    private static HashMap mTimeInfoMap=new HashMap();
    private static boolean mEnableLog=false;

    public static void enableLog(boolean enableLog)
    {
        mEnableLog=enableLog;
    }

    public static long endCalTime(String key)
    {
        long ret=0;
        if(key!=null&&key.trim().length()!=0){
            TimeInfo timeInfo=(TimeInfo)mTimeInfoMap.get(key);
            if(timeInfo==null){
                ret=0;
            }
            else{
                mTimeInfoMap.remove(key);
                // E.g. started at 1000 ms and ended at 1250 ms returns 250; unknown or blank keys
                // return 0.
                ret=timeInfo.consumeTime();
                if(mEnableLog){
                    Utils.log("key="+key+",consumeTime="+ret);
                }
            }
        }
        return ret;
    }

    public static void startCalTime(String key)
    {
        if(key!=null&&key.trim().length()!=0){
            TimeInfo timeInfo=(TimeInfo)mTimeInfoMap.get(key);
            // A repeated start for a live key keeps the original time; blank keys are ignored.
            if(timeInfo==null){
                timeInfo=new TimeInfo();
                timeInfo.setStartTime(System.currentTimeMillis());

                mTimeInfoMap.put(key,timeInfo);
            }
        }
    }

}
