package com.uc.browser;

import unnamed.StatLogger;

/**
 * Only records a stat key; it has no other effect.
 */
final class ActionLogCallback implements ActionCallback {
    
    @Override
    public final void onAction() {
        StatLogger.recordStat("h05");
    }
}
