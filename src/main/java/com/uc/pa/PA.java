package com.uc.pa;

import android.content.Context;
import android.view.View;

/**
 * @note: Performance analyze interface
 * 
 *
 */
public interface PA {
    /**
     * enable log out put
     * 
     * @param enableLog true enable log, false disable log
     */
    public void enableLog(boolean enableLog);

    /**
     * dump PA log to file
     * 
     * @param fullFilePath full file path let's dump
     */
    public void enableDumpToFile(String fullFilePath);

    /**
     * start for tracing every handler message's time
     */
    public void start();

    /**
     * stop for tracing every handler message
     */
    public void stop();

    /**
     * analyze msg if consume time
     * 
     * @param data
     */
    public void registerPAMsgListener(PAMsgListener data);

    /**
     * unregister analyze msg steal listener
     */
    public void unRegisterPAMsgListener();

    /**
     * Main Thread(UI Thread) process more than timeOut 2s to notify,this method has default value 2s
     * 
     * @param context we need use this to get free memory to appear heap limit
     * @param paANRListener
     */
    public void registerPAANRListener(Context context,PAANRListener paANRListener);

    /**
     * Main Thread(UI Thread) process more than timeOut to notify
     * 
     * @param context we need use this to get free memory to appear heap limit
     * @param paANRListener
     * @param timeOutMs the base ms to check main thread ANR,we suggest equal or bigger 2s
     */
    public void registerPAANRListener(Context context,PAANRListener paANRListener, long timeOutMs);

    /**
     * unregister ANR listener
     */
    public void unregisterPAANRListener();

    /**
     * record observer time
     * 
     * @param key must not set the same key at the same time
     */
    public void startCalTime(String key);
    
    /**
     * end cal time
     * 
     * @param key
     * @return cost time to return ms
     */
    public long endCalTime(String key);

    /**
     * record FPS
     * 
     * @param key must not set the same key at the same time
     * @param view
     */
    public void startCalFPS(String key, View view);
    
    /**
     * must manually call endCalFPS when view destroyed
     * 
     * @param key begin and equal
     * @return caling time return fps
     */
    public int endCalFPS(String key);

}
