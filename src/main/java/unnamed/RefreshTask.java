/*
 * Follow-up step of a background refresh. If the fetch succeeded, it downloads both team flag
 * images into the match state, and marks the round failed if either download throws.
 */
package unnamed;

final class RefreshTask implements Runnable {
    // owner
    private NotificationPollService owner;

    // constructor
    RefreshTask(NotificationPollService owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!NotificationPollService.fetchFailed) {
            try {
                owner.state.teamAFlag = com.google.android.gcm.AppUtils.fetchFlagBitmap(owner.state.teamAFlagUrl);
                owner.state.teamBFlag = com.google.android.gcm.AppUtils.fetchFlagBitmap(owner.state.teamBFlagUrl);
            } catch (Throwable e) {
                NotificationPollService.fetchFailed = true;
            }
        }
    }
}
