/*
 * Implements PA by hooking a PrinterEx into one Looper's message logging and passing its start/end
 * callbacks to a lazily built StatsPA and ANRPA. Timing and FPS calls go straight to the static
 * TimeCal and FPSCal. Listeners can be registered before or after start, since start and stop only
 * attach or detach the printer.
 */
package com.uc.pa.impl;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.uc.pa.PA;
import com.uc.pa.PAANRListener;
import com.uc.pa.PAMsgListener;

/**
 * implements PA
 * 
 *
 */
public final class PAImpl implements PA {
    private Looper mLooper;
    private PrinterEx mPrinter;
    private boolean mEnableLog;
    private StatsPA mStatsPA;
    private ANRPA mANRPA;

    public PAImpl() {
        // Binds to the looper of the thread that constructs this object; on a thread without a
        // Looper this is null.
        mLooper = Looper.myLooper();
        mPrinter = new PrinterEx();
    }

    @Override
    public final void enableDumpToFile(String fullFilePath) {
        if (mStatsPA != null) {//must register listener
            mStatsPA.enableDumpToFile(fullFilePath);
        }
    }

    @Override
    public final void enableLog(boolean enableLog) {
        this.mEnableLog = enableLog;
        FPSCal.enableLog(enableLog);
        TimeCal.enableLog(enableLog);
        if (mStatsPA != null) {
            mStatsPA.enableLog(mEnableLog);
        }
    }



    @Override
    public final int endCalFPS(String key) {
        return FPSCal.endCalFPS(key);
    }

    @Override
    public final long endCalTime(String key) {
        return TimeCal.endCalTime(key);
    }

    @Override
    public final void registerPAANRListener(Context context, PAANRListener paANRListener) {
        registerPAANRListener(context, paANRListener, 2000l);
    }

    @Override
    public final void registerPAANRListener(Context context, PAANRListener paANRListener, long timeOutTime) {
        // The first call fixes the timeout and Context; later calls only swap the listener.
        if (mANRPA == null) {
            mANRPA = new ANRPA(context, timeOutTime);
        }
        mANRPA.registerPAANRListener(paANRListener);

        mPrinter.registerMsgStartedListener(mANRPA);
    }

    @Override
    public final void registerPAMsgListener(PAMsgListener paMsgListener) {
        if (mStatsPA == null) {
            mStatsPA = new StatsPA();
        }
        // Reapplies the current log flag, since enableLog may have run before StatsPA existed.
        mStatsPA.enableLog(mEnableLog);
        mStatsPA.registerPAMsgListener(paMsgListener);
        // PrinterEx ignores a listener it already holds, so repeated registration adds no
        // duplicate.
        mPrinter.registerMsgStartedListener(mStatsPA);
    }

    @Override
    public final void start() {
        mLooper.setMessageLogging(mPrinter);
    }

    @Override
    public final void startCalFPS(String key, View view) {
        FPSCal.startCalFPS(key, view);
    }

    @Override
    public final void startCalTime(String key) {
        TimeCal.startCalTime(key);
    }

    @Override
    public final void stop() {
        mLooper.setMessageLogging(null);
    }


    @Override
    public final void unRegisterPAMsgListener() {
        if (mStatsPA != null) {
            mStatsPA.unRegisterPAMsgListener();
            mPrinter.unregisterMsgStartedListener(mStatsPA);
        }
    }


    @Override
    public final void unregisterPAANRListener() {
        if (mANRPA != null) {
            mANRPA.unregisterPAANRListener();
            mPrinter.unregisterMsgStartedListener(mANRPA);
        }
    }
}
