/*
 * Final step of a background refresh. On failure it sets the match state to ERROR. Otherwise it
 * clears the changed marks and shows the notification when both team names are present, recording
 * a statistic the first time.
 */
package unnamed;

final class ResultTask implements Runnable {
    // owner
    private NotificationPollService owner;

    // constructor
    ResultTask(NotificationPollService owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (NotificationPollService.fetchFailed) {
            owner.state.state = MatchState.ERROR;
        } else {
            owner.state.clearChanged();
            if (com.google.android.gcm.AppUtils.isNotEmpty(owner.state.teamAName) && com.google.android.gcm.AppUtils.isNotEmpty(owner.state.teamBName)) {
                NotificationHelper.showNotification(owner.context, owner.state);
                if (!owner.reported) {
                    owner.reported = true;
                    com.google.android.gcm.AppUtils.recordStat("_crt");
                }
            }
        }
    }
}
