package unnamed;

import org.json.JSONObject;

final class ScoreRefreshThread extends Thread {
  private NotificationPollService owner;

  ScoreRefreshThread(NotificationPollService service) {
    this.owner = service;
  }

  @Override
  public void run() {
    // One poll runs only while the screen is on and the service is running. When either is false,
    // nothing is scheduled here, so the poll chain stops.
    if (owner.screenOn && owner.running) {
      // 1. Fetch live data from URL
      String rawResponse = NotificationPollService.fetchUrl(NotificationPollService.liveUrl);

      // 2. Parse JSON
      JSONObject json = MatchInfo.parseJson(rawResponse);

      // 3. Check for empty data
      if (MatchInfo.hasNoData(json) && owner.state.state != MatchState.LIVE) {
        // No match data: dismiss notification
        NotificationHelper.cancelNotification(owner.context);
      } else if (owner.state.applyLiveData(json)) {
        // 4. Apply live data
        if (!owner.state.isChanged() && owner.state.teamAFlag != null && owner.state.teamBFlag != null) {
          if (com.google.android.gcm.AppUtils.isNotEmpty(owner.state.teamAName) && com.google.android.gcm.AppUtils.isNotEmpty(owner.state.teamBName)) {
            // Show updated notification
            NotificationHelper.showNotification(owner.context, owner.state);
          }
        } else {
          // New match or flags missing: fetch match info in background
          owner.fetchInBackground();
        }
      } else {
        // Failed to parse live data — set error state
        owner.state.state = MatchState.ERROR;
        // A failed fetch also ends up here. A null JSON object makes hasNoData and applyLiveData
        // both return false, so the state is forced to ERROR.
        if (com.google.android.gcm.AppUtils.isNotEmpty(owner.state.teamAName) && com.google.android.gcm.AppUtils.isNotEmpty(owner.state.teamBName)) {
          NotificationHelper.showNotification(owner.context, owner.state);
          // Log error state
          com.google.android.gcm.AppUtils.recordStat("_error");
        }
      }

      // 5. Schedule next poll
      owner.scheduleNextRefresh();
    }
  }
}
