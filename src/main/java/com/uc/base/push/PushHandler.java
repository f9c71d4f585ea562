package com.uc.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.platform.PlatformPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.CompatNotificationBuilder;
import unnamed.NetworkUtils;
import unnamed.SentenceEndType;
import unnamed.StatsReporter;

/**
 * Turns one push payload into a system notification, after the user setting and a daily limit
 * allow it.
 */
public final class PushHandler
{
    /**
     * When false, handleMessage still counts the message, reports "_cdclo" and shows nothing.
     */
    public static boolean enabled = true;

    /**
     * Returns null for invalid JSON or a payload without a "notification" object, since
     * getJSONObject throws. Missing strings become "" and missing ints 0, except the on/off
     * flags light, sound and deletable, which stay on.
     */
    private static PushMessage parsePayload(String data)
    {
        PushMessage pushMessage = new PushMessage();
        try
        {
            JSONObject jo = new JSONObject(data);

            int bt = jo.optInt("bt");
            String bus = jo.optString("bus");
            pushMessage.setPushMsgId(jo.optString("pushMsgId"));

            String cmd = jo.optString("cmd");
            pushMessage.setTitle(jo.optString("title"));
            pushMessage.setTicker(jo.optString("ticker"));
            pushMessage.setText(jo.optString("text"));
            pushMessage.setUrl(jo.optString("url"));
            int openWith = jo.optInt("openWith");
            pushMessage.setPoster(jo.optString("poster"));
            pushMessage.setIcon(jo.optString("icon"));
            String icon2 = jo.optString("icon2");
            pushMessage.setVibrate(jo.optInt("vibrate"));

            String cid = jo.optString("cid");
            // An absent "light", "sound" or "deletable" keeps PushMessage's default of 1 (on).
            pushMessage.setLight(jo.optInt("light", 1));
            pushMessage.setSound(jo.optInt("sound", 1));
            pushMessage.setDeletable(jo.optInt("deletable", 1));
            pushMessage.setForceShow(jo.optInt("forceShow"));
            pushMessage.setStyle(jo.optInt("style"));

            long st = jo.optLong("st");
            JSONObject notification = jo.getJSONObject("notification");
            int fg = notification.optInt("fg");
            int bg = notification.optInt("bg");
            int unactive = notification.optInt("unactive");
        }
        catch (Exception e)
        {
            pushMessage = null;
        }
        return pushMessage;
    }

    /**
     * @param pushMessage push消息 动态生成 远程推送消息
     */
    private static void showNotification(PushMessage pushMessage, Context context)
    {
        // Yields 10000..15262; e.g. nextInt 12000 gives 12000 % 5263 = 1474, so id 11474. It is
        // also the PendingIntent request code, so notifications with different ids don't share one
        // PendingIntent under FLAG_UPDATE_CURRENT.
        int id = new Random().nextInt(15262) % 5263 + 10000;
        HashMap<String,String> params=new HashMap<String,String>();
        NotificationManager nm = null;
        try
        {
            // If the lookup throws, the error is reported as "_manerr" and nothing is shown.
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        catch (Exception e)
        {
            params.put("_manerr",e.toString());
            StatsReporter.reportUcError(params);
            return;
        }

        Intent notIntent = new Intent(context, ActivityBrowser.class);

        notIntent.setPackage(context.getPackageName());
        notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notIntent.setAction("com.uc.browser.intent.action.LOADURL");
        if (!TextUtils.isEmpty(pushMessage.getUrl()))
        {
            try
            {
                StringBuilder sb = new StringBuilder(pushMessage.getUrl());
                if (pushMessage.getUrl().contains("?"))
                {
                    sb.append("&");
                }
                else
                {
                    sb.append("?");
                }
                sb.append("msgfrom=gcm").append("&msgid=").append(pushMessage.getPushMsgId()).append("&isforce=").append(pushMessage.getForceShow());
                notIntent.setData(Uri.parse(sb.toString()));
            }
            catch (Exception e)
            {
            }
        }
        notIntent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
        notIntent.putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
        notIntent.putExtra("url", pushMessage.getUrl());
        notIntent.putExtra("type_push", 3);
        notIntent.putExtra("type_style", pushMessage.getStyle());
        notIntent.putExtra("msg_id", pushMessage.getPushMsgId());

        try
        {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            CompatNotificationBuilder nb = new CompatNotificationBuilder(context);
            // The sound flag sets the defaults again below, after this DEFAULT_ALL.
            nb.setSmallIcon(R.drawable.assist_service_connection_icon)
                    .setLargeIcon(R.drawable.icon)
                    .setTicker(pushMessage.getTicker())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setEnableContentTextShowMoreInfo(true)
                    .setContentTitle(pushMessage.getTitle())
                    .setContentText(pushMessage.getText())
            .setContentIntent(pendingIntent);
            // 设置点击时是否删除响应的通知
            if (pushMessage.getDeletable() == 1)
            {
                nb.setAutoCancel(true);
            }
            else
            {
                nb.setAutoCancel(false);
            }

            // Style 0 and unknown styles keep the layout above; 1 hides show-more text; 2 shows it
            // only when the text has a line break and ends sentences after two lines; 3 adds the
            // poster as a big picture only on Wi-Fi and only if a bitmap comes back.
            switch (pushMessage.getStyle())
            {
                case 0:
                default:
                    break;
                case 1:
                    nb.setEnableContentTextShowMoreInfo(false);
                    break;
                case 2:
                    if (pushMessage.getText() != null && pushMessage.getText().split("\\n").length > 1)
                    {
                        nb.setEnableContentTextShowMoreInfo(true);
                    }
                    else
                    {
                        nb.setEnableContentTextShowMoreInfo(false);
                    }
                    nb.setContentSentenceEndType(SentenceEndType.twoLines);
                    break;
                case 3:
                    if (NetworkUtils.isNetworkConnected())
                    {
                        if (NetworkUtils.isWifi())
                        {
                            Bitmap bitmap = com.google.android.gcm.AppUtils.fetchBitmap(pushMessage.getPoster());
                            if (bitmap != null)
                            {
                                nb.setBigPicture(bitmap);
                            }
                        }
                    }
                    break;
            }

            // The remote icon is fetched only on Wi-Fi; otherwise the bundled large icon set above
            // stays.
            if (NetworkUtils.isNetworkConnected())
            {
                if (NetworkUtils.isWifi())
                {
                    nb.setLargeIcon(com.google.android.gcm.AppUtils.fetchBitmap(pushMessage.getIcon()));
                }
            }

            // Each flag counts as on only when exactly 1; any other value turns it off.
            if (pushMessage.getSound() == 1)
            {
                nb.setDefaults(Notification.DEFAULT_SOUND);
            }
            else
            {
                nb.setDefaults(0);
            }
            if (pushMessage.getLight() == 1)
            {
                // Opaque green, on 300 ms, off 1000 ms.
                nb.setLights(0xFF00FF00, 300, 1000);
            }
            else
            {
                nb.setLights(0, 0, 0);
            }
            if (pushMessage.getVibrate() == 1)
            {
                // Waits 0 ms, vibrates 100 ms, pauses 200 ms, vibrates 300 ms.
                nb.setVibrate(new long[]{0, 100, 200, 300});
            }
            else
            {
                nb.setVibrate(null);
            }
            // The tagged notify overload exists from API level 5; tag and id together identify the
            // notification.
            if (Build.VERSION.SDK_INT < 5)
            {
                nm.notify(id, nb.build());
            }
            else
            {
                nm.notify("GCM_UCMessagePushNotification--->", id, nb.build());
            }
        }
        catch (Throwable e)
        {
            // Failures while building or posting do not propagate; they are reported with the
            // other params below.
            params.put("_sende", e.toString());
        }
        if (!params.isEmpty())
        {
            StatsReporter.reportUcError(params);
        }
        // Reported whether or not the try above succeeded.
        StatsReporter.reportUcPoint("_sendsuc", pushMessage.getPushMsgId());
        if(pushMessage.getStyle()!=0)
        {
            StatsReporter.reportUcPoint("_notis" + pushMessage.getStyle(), pushMessage.getPushMsgId());
        }
    }

    /**
     *
     * @param payload 接收到的gcm消息
     * @param context 上下文
     */
    public static void handleMessage(String payload, Context context)
    {
        // Checks run in this order and each ends processing: empty payload (silent), bad JSON
        // "_jsone", empty title or text "_missv", then style 3 or AppUtils.isEmpty returning true (silent).
        if (TextUtils.isEmpty(payload))
        {
            return;
        }
        PushMessage pushMessage = parsePayload(payload);
        if (pushMessage == null)
        {
            StatsReporter.reportUcPointCount("_jsone");
            return;
        }
        if (TextUtils.isEmpty(pushMessage.getText()) || TextUtils.isEmpty(pushMessage.getTitle()))
        {
            StatsReporter.reportUcPointCount("_missv");
            return;
        }
        if (pushMessage.getStyle() == 3 || com.google.android.gcm.AppUtils.isEmpty(pushMessage.getPushMsgId()))
        {
            return;
        }
        // Counted before the enabled and setting checks, so these events include messages that are
        // later suppressed.
        StatsReporter.reportUcPoint("_noti1", pushMessage.getPushMsgId());
        if(pushMessage.getStyle()!=0)
        {
            StatsReporter.reportUcPoint("_notit" + pushMessage.getStyle(), pushMessage.getPushMsgId());
        }
        if(!enabled)
        {
            StatsReporter.reportUcPointCount("_cdclo");
            return;
        }
        if (!AppConfig.getSettings().isNotificationPush())
        {
            StatsReporter.reportUcPointCount("_setclo");
            return;
        }
        StatsReporter.reportUcPointCount("_setope");
        //不受限制
        if (pushMessage.getForceShow() == 1)
        {
            // Forced messages skip the daily limit and do not raise the stored count.
            StatsReporter.reportUcPointCount("_forcep");
            showNotification(pushMessage, context);
            return;
        }
        //根据push策略，是否展示当前push推送
        boolean cantShow = false;
        // Allows two non-forced notifications per day: a new day sets the count to 1 and shows, 1
        // moves to 2 and shows, 2 blocks. The slot is taken before showNotification runs, so a
        // failed post still uses it.
        int lastPushDay = PlatformPrefs.getPushDay();
        Calendar pushDayCalendar = Calendar.getInstance();
        pushDayCalendar.setTime(new Date());
        int curDay = pushDayCalendar.get(Calendar.DAY_OF_YEAR);
        if (lastPushDay != curDay)
        {
            //上次推送不是当前天，为第一次
            PlatformPrefs.setPushCount(1);
            PlatformPrefs.setPushDay(curDay);
        }
        else
        {
            //上次推送天等于当前天，计算推送次数
            int currentpushCount = PlatformPrefs.getPushCount();
            if (currentpushCount >= 2)
            {
                cantShow = true;
            }
            else
            {
                PlatformPrefs.setPushCount(currentpushCount + 1);
            }
        }
        if (cantShow == false)
        {
            showNotification(pushMessage, context);
        }
        else
        {
            StatsReporter.reportUcPointCount("_limit");
        }
    }
}
