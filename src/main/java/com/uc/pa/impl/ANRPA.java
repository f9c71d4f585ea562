/*
 * Watchdog driven by PrinterEx's start/end calls: start arms a delayed stack dump on a background
 * HandlerThread, and end cancels it. If the dump fires first, it collects every thread's stack.
 * Unless main is idle in nativePollOnce or the message has meanwhile finished, it posts that text
 * with free memory prepended to the listener through mHandler.
 */
package com.uc.pa.impl;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.uc.pa.PAANRListener;

import java.util.Iterator;
import java.util.Map;

/**
 * for ANR
 * 
 *
 */
class ANRPA implements PAListener{
    private Context mContext;
    private long mTimeOutTime;
    /**
     * Called on the thread that built this object, because mHandler binds to that thread's looper;
     * null drops the report.
     */
    PAANRListener mANRLis;
    /**
     * Read on the dump thread to drop a report when the message ended before the dump completed.
     */
    private boolean mMsgFinished=false;

    //through this object,you can receive pa data's listener
    private Handler mHandler=new Handler();
    private HandlerThread mAnrHandlerThread;
    private Handler mAnrHandler;

    private Runnable mAnrRunnable=new Runnable(){
        @Override
        public void run()
        {
            generateStackTraces();
        }
    };


    public ANRPA(Context context,long timeOutTime){
        //get context from use,in order to get free mem size
        mContext=context;
        mTimeOutTime=timeOutTime;
        //stack dumps run on their own background thread
        mAnrHandlerThread=new HandlerThread("ANR HANDLER THREAD",Process.THREAD_PRIORITY_BACKGROUND);
        mAnrHandlerThread.start();
        mAnrHandler=new Handler(mAnrHandlerThread.getLooper());
    }



    final void generateStackTraces() {
        boolean mainThreadNotInKernel=true;
        final StringBuffer buffer = new StringBuffer();
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        for (Iterator<Thread> iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            Thread thread = iterator.next();

            String name=thread.getName();
            buffer.append(name + " " + thread.getPriority() + " " + thread.getState() + "\n");
            StackTraceElement[] stackTraces = map.get(thread);

            int index=0;


            for (StackTraceElement stackTraceElement : stackTraces)
            {
                String stack=stackTraceElement.toString();
                // Only the first frame of the thread named "main" is checked: nativePollOnce there
                // means the looper is waiting for work, so its frames are skipped and no report is
                // sent.
                if(index==0&&"main".equals(thread.getName())&&"android.os.MessageQueue.nativePollOnce(Native Method)".equals(stack)){
                    mainThreadNotInKernel=false;
                    break;
                }
                buffer.append(stack+"\n");
                index++;
            }

            buffer.append("\n");
        }
        if(!mMsgFinished){
            if(mainThreadNotInKernel){
                buffer.insert(0,"FreeMem:"+getFreeMemory()+"\n");
                mHandler.post(new Runnable(){
                    @Override
                    public void run()
                    {
                        if(mANRLis!=null&&buffer.length()>0){
                            mANRLis.anrStack(buffer.toString());
                        }
                    }
                });
            }
        }
    }

    private long getFreeMemory(){
        long ret=0;
        if(mContext!=null){
            ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();  
            ((ActivityManager) mContext.getSystemService(Service.ACTIVITY_SERVICE))  
                .getMemoryInfo(minfo);
            // Bytes to MB, e.g. 536870912 / 1024 / 1024 = 512; stays 0 without a Context.
            long freeMem=minfo.availMem/1024/1024l;
            ret=freeMem;
        }
        return ret;
    }
    @Override
    public void end(String msg,long startTime,long startCTime,long consumTime,long consumeCTime)
    {
        mMsgFinished=true;
        // PrinterEx calls end only when the message outlasted its interval; otherwise the dump
        // stays queued until the next start removes it.
        mAnrHandler.removeCallbacks(mAnrRunnable);
    }



    public void registerPAANRListener(PAANRListener mPAANRListener)
    {
        mANRLis=mPAANRListener;
    }
    @Override
    public void start(String msg,long startTime,long startCTime)
    {
        // Reset before reposting so the new message's report isn't suppressed; removing first
        // keeps at most one dump pending.
        mMsgFinished=false;
        //remove old callbacks
        mAnrHandler.removeCallbacks(mAnrRunnable);
        //post the stack dump delayed
        mAnrHandler.postDelayed(mAnrRunnable,mTimeOutTime);
    }



    public void unregisterPAANRListener()
    {
        mANRLis=null;
    }



}
