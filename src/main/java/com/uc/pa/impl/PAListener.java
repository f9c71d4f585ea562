package com.uc.pa.impl;

/**
 * Told by the looper printer when a message starts and when it ends.
 */
interface PAListener {
    public void start(String msg, long startTime, long startCTime);

    public void end(String msg, long startTime, long startCTime, long consumTime, long consumeCTime);
}
