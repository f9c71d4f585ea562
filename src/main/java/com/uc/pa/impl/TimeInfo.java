/*
 * Holds one start time and reports wall-clock milliseconds elapsed since it.
 */
package com.uc.pa.impl;

/**
 * Time Info
 * 
 *
 */
class TimeInfo
{
    private long mStartTime;

    public long consumeTime(){
        return System.currentTimeMillis()-mStartTime;
    }

    public void setStartTime(long startTime)
    {
        mStartTime=startTime;
    }

}
