package com.uc.pa.impl;

import android.os.SystemClock;
import android.util.Printer;

import java.util.Iterator;
import java.util.Vector;

/**
 * messageLog printer
 * 
 *
 */
class PrinterEx implements Printer {
    private static final String START_TAG = ">";
    private static final String FINISH_TAG = "<";
    private boolean mHasStartLog = false;
    private String mStartLog = null;
    private Vector mPAListeners;
    private long mInterval;
    private long mStartRtime = -1;
    private long mStartCtime = -1;

    public PrinterEx() {
        mPAListeners = new Vector();
    }

    /**
     * The looper prints a line starting with ">" before each dispatch and one starting with "<"
     * after it. One pair brackets one message.
     */
    @Override
    public void println(String x) {
        if (x.startsWith(START_TAG)) {//start logs

            // Both wall time and this thread's CPU time are taken before listeners run, so
            // start-listener work counts toward the message.
            mStartRtime = SystemClock.elapsedRealtime();
            mStartCtime = SystemClock.currentThreadTimeMillis();
            mStartLog = x;
            mHasStartLog = true;
            for (Iterator iterator = mPAListeners.iterator(); iterator.hasNext();) {
                PAListener paListener = (PAListener)iterator.next();
                paListener.start(mStartLog, mStartRtime, mStartCtime);
            }
        }
        //start and end log must be a pair
        else if (mHasStartLog) {//no open,no close
            if (x.startsWith(FINISH_TAG)) {//finish logs

                // Cleared first, so a finish line with no matching start is ignored.
                mHasStartLog = false;
                long realTime = SystemClock.elapsedRealtime() - mStartRtime;
                // With the default interval of 0, any message of at least 1 ms is reported. With
                // an interval of 16, only messages over 16 ms are reported.
                if (realTime > mInterval) {//just record the message has consumed time
                    long cTime = SystemClock.currentThreadTimeMillis() - mStartCtime;
                    for (Iterator iterator = mPAListeners.iterator(); iterator.hasNext();) {
                        PAListener paListener = (PAListener)iterator.next();
                        paListener.end(mStartLog, mStartRtime, mStartCtime, realTime, cTime);
                    }
                }
            }
        }
    }

    /**
     * add a listener notified when each message starts and ends
     * 
     * @param l
     */
    public void registerMsgStartedListener(PAListener l) {
        if (!mPAListeners.contains(l)) {
            mPAListeners.add(l);
        }
    }



    /**
     * set log interval
     * 
     * @param interval
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * remove listener
     * 
     * @param l
     */
    public void unregisterMsgStartedListener(PAListener l) {
        mPAListeners.remove(l);
    }
}
