/*
 * TimerTask whose every run posts MSG_HOME_TIMER through the static CommandDispatcher.post; how
 * often it runs depends on how it is scheduled.
 */
package com.uc.browser.homepage;

import java.util.TimerTask;

import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.StatKeys;

/**
 * 定时发送首页消息的任务
 * 
 * @see TimerTask
 */
final class HomeTimerTask extends TimerTask {
    @Override
    public final void run() {
        CommandDispatcher dispatcher = AppContext.dispatcher;
        CommandDispatcher.post(StatKeys.MSG_HOME_TIMER);
    }
}
