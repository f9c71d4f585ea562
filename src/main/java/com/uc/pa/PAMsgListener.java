package com.uc.pa;

/**
 * Told of each main-looper message that was analyzed, with its timing.
 */
public interface PAMsgListener {
    public void msg(PAInfo info);
}
