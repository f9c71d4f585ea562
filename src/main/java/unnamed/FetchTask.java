/*
 * Work-thread step of a background refresh. It downloads the competition feed, parses it into the
 * shared match state, and marks the round as failed when the data cannot be applied.
 */
package unnamed;

import org.json.JSONObject;

final class FetchTask implements Runnable {
    // owner
    private NotificationPollService owner;

    // constructor
    FetchTask(NotificationPollService owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        JSONObject data = MatchInfo.parseJson(NotificationPollService.fetchUrl(NotificationPollService.competitionUrl));
        if (MatchInfo.hasNoData(data) && owner.state.state != MatchState.LIVE) {
            NotificationHelper.cancelNotification(owner.context);
        }
        if (!owner.state.applyMatchInfo(data)) {
            NotificationPollService.fetchFailed = true;
        }
    }
}
