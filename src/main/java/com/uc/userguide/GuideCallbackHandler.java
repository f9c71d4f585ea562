/*
 * Receives the user guide's button events, tears down its popup, and for onAction then runs the
 * chosen action. It writes straight into UserGuideManager's package-visible fields, so either path
 * also clears the flag that isGuideShowing reports.
 */
package com.uc.userguide;

import com.uc.platform.PlatformPrefs;

import unnamed.CommandDispatcher;
import unnamed.StatKeys;
import unnamed.StatLogger;

public final class GuideCallbackHandler {

    private UserGuideManager manager;
    
    GuideCallbackHandler(UserGuideManager userGuideManager) {
        this.manager = userGuideManager;
    }

    public final void onClose() {
        manager.guideShowing = false;
        // Popup and layout are dropped together, so the next SHOW_USER_GUIDE inflates a new layout
        // and creates a new overlay.
        if (manager.userGuideLayout != null) {
            manager.popup.detachView();
            manager.popup = null;
            manager.userGuideLayout = null;
        }
    }

    public final void onAction(int actionId) {
        manager.guideShowing = false;
        if(manager.userGuideLayout != null) {
            manager.popup.detachView();
            manager.popup = null;
            manager.userGuideLayout = null;
        }
        // Action 1 bumps the open-night counter, then posts and logs; action 2 only posts and
        // logs; any other id just closes.
        switch (actionId) {
            case 1:
                PlatformPrefs.incrementOpenNightCount();
                CommandDispatcher.post(StatKeys.GUIDE_ACTION_PRIMARY);
                StatLogger.recordStat("n02");
                break;

            case 2:
                CommandDispatcher.post(StatKeys.GUIDE_ACTION_SECONDARY);
                StatLogger.recordStat("n04");
                break;

        }
    
    }

}
