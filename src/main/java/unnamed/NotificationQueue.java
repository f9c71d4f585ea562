/*
 * Shows a list of match ids through one status-bar notification with a fixed tag and id. addItem
 * builds the notification on first use, then appends and shows the new id. dismissCurrent removes
 * the shown id and redraws or cancels; cancelAll also empties the list.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.uc.browser.R;

import java.util.ArrayList;

public final class NotificationQueue {

  private ArrayList items;
  private Context context;
  private PendingIntent pendingIntent;
  private NotificationManager notificationManager;

  private Notification notification;
  /**
   * Position of the shown item; starts at 0 and drops to -1 once dismissCurrent empties the list.
   */
  private int index;

  public NotificationQueue(Context context, PendingIntent intent) {
    this.context = context;
    this.pendingIntent = intent;
    this.notificationManager = (NotificationManager) context
        .getSystemService("notification");
    this.items = new ArrayList();
  }

  private void updateNotification() {
    RemoteViews contentView = this.notification.contentView;
    String count =
        ThemeResourceManager.getInstance().getString(816);
    // The title is a theme format string filled with the item count; the info line shows the
    // current item's display name.
    Object[] args = { this.items.size() };
    contentView.setTextViewText(R.id.trumpet_title,
        String.format(count, args));

    contentView = this.notification.contentView;
    String text = MatchRegistry.getInstance().getDisplayName(
        (Integer) this.items.get(this.index));
    contentView.setTextViewText(R.id.trumpet_info, text);

    contentView = this.notification.contentView;
    String subText =
        StringUtils.getInfoSubtitle();
    contentView
        .setTextViewText(R.id.trumpet_info_sub, subText);

    // Before API level 5 only the untagged notify exists; both paths use the same id, and
    // cancelAll makes the same choice.
    if (Build.VERSION.SDK_INT < 5) {
      this.notificationManager.notify(2147483647,
          this.notification);
    } else {
      this.notificationManager.notify("trumpet",
          2147483647, this.notification);
    }
  }

  public final int dismissCurrent() {
    int matchId = -1;

    // Items [7, 9] with index 1: 9 is removed and returned, index falls to 0 and 7 is shown.
    // Removing the last item leaves index -1, cancels the notification and makes later calls
    // return -1 until addItem.
    if (this.index != -1) {
      if (this.items.size() > 0) {
        matchId = (Integer) this.items.get(this.index);
        this.items.remove(this.index);
      }

      if (this.index == this.items.size()) {
        this.index--;
      }

      if (this.items.size() <= 0) {
        this.cancelAll();
      } else {
        this.updateNotification();
      }
    }

    return matchId;
  }

  public final void addItem(int matchId) {
    if (this.notification == null) {
      Notification notification = new Notification();
      String packageName =
          this.context.getPackageName();
      notification.contentView =
          new RemoteViews(packageName,
              R.layout.notification_trumpet);

      notification.contentIntent = this.pendingIntent;
      notification.icon =
          R.drawable.icon_win7_tips_open;
      notification.defaults |= 1;
      this.notification = notification;
    }

    // The index is set before the add so it points at the new item, which becomes the one shown.
    this.index = this.items.size();
    this.items.add(matchId);
    this.notification.tickerText =
        ThemeResourceManager.getInstance().getString(813);

    this.updateNotification();
  }

  public final void cancelAll() {
    if (Build.VERSION.SDK_INT < 5) {
      this.notificationManager.cancel(2147483647);
    } else {
      this.notificationManager.cancel("trumpet",
          2147483647);
    }

    this.items.clear();
  }
}
