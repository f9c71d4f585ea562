/*
 * Periodic timer task that advances progress on every browser window. It asks the host's progress
 * bar to schedule hiding once the current window reaches 80.
 */
package com.uc.browser;

import com.uc.browser.winmgr.WebWindowList;

import java.util.TimerTask;

final class TimerCheckTask extends TimerTask {
    private ProgressBarTimer host;

    TimerCheckTask(ProgressBarTimer pt) {
        host = pt;
    }

    @Override
    public final void run() {
        // Everything is caught because an exception escaping a TimerTask would cancel its Timer.
        try {
            WindowUCWeb cur ;
            WebWindowList winlist ;
            // The count is read once, and null windows are skipped.
            int winCount ;
           BrowserController bs = BrowserController.getInstance();
            if(bs != null) {
                winlist = bs.getWindowList();
                if(winlist != null) {
                    winCount = winlist.getCount();
                    for(int i=0; i<winCount; i++) {
                        cur = winlist.getWindow(i);
                        if(cur != null) {
                           cur.updateProgress();
                        }
                    }
                    
                    cur = bs.getCurrentWindow();
                    // A current window at 85 triggers scheduleHide on every run while it stays at
                    // or above 80.
                    if((cur != null) && (cur.getProgressValue() >= 80f)) {
                        host.progressBar.scheduleHide();
                    }
                }   
            }
        }
        catch (Exception e) {
            
        }
    }
}
