/*
 * Handles a popup's auto-dismiss timeout. It closes the manager's current popup, applies a
 * kind-specific side effect, and then forgets that popup.
 */
package unnamed;

import com.uc.platform.PlatformPrefs;

final class DismissTask implements Runnable {
    private PopupManager owner;

    DismissTask(PopupManager popupManager) {
        this.owner = popupManager;
    }

    @Override
    public final void run() {
        // Removing itself first drops any other queued post of this task, so the timeout fires
        // only once.
        this.owner.handler.removeCallbacks(this);
        // dismissCurrent leaves current set, so the kind checks below still see the expiring
        // popup; current is cleared last.
        this.owner.dismissCurrent();
        // The crash-recovery prompt (kindShare) timing out drops the saved windows.
        if (this.owner.current.kind == PopupKind.kindShare) {
            CommandDispatcher.post(StatKeys.CLEAR_RECOVERY_DATA);
        } else if (this.owner.current.kind == PopupKind.kindRating) {
            PlatformPrefs.setUpgradeInstallTime(PlatformPrefs.getUpgradeInstallTime() + 1);
        }
        this.owner.current = null;
    }
}
