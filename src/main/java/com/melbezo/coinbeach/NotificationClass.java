/*
 * Schedules local notifications. SetMessage sets an exact wake-up alarm that broadcasts back to
 * this receiver after the given number of seconds, and onReceive then posts a notification with
 * the title and message from the stored JSON. Alarm ids are kept in a static set and mirrored to
 * shared preferences, so cancelAll can cancel alarms set before a process restart. init must run
 * before SetMessage or cancelAll, which use the static activity; onReceive falls back to its own
 * context when no activity is set.
 */
package com.melbezo.coinbeach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationClass  extends BroadcastReceiver  {
    static final String sName = "Coin Beach";
    static final String sID = "channel_1";
    static android.app.NotificationChannel channel;
    static Activity activity;
    /**
     * Starts empty in each process. init's cancelAll also empties the stored copy, so once init
     * has run the two agree.
     */
    static Set<String> pendingAlarmIds = new HashSet<String>();

    /**
     * Cancels every shown notification and every stored alarm at startup, so alarms left from an
     * earlier run do not fire.
     */
    public static void init(Activity act)
    {
        activity = act;

        cancelAll();
    }

    /**
     * Does no setup; it only echoes the params back.
     */
    static public void Init(String paramJson)
    {
        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);
        SDKHandleClass.clientCall(paramDic);
    }

    static public void SetMessage(String paramJson)
    {
        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);

        // id must be an Integer in the map, because casting an Object to int needs one. time is a
        // delay in seconds and may be any Number.
        int id = (int)paramDic.get("id");
        long time = ((Number)paramDic.get("time")).longValue();

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(activity, NotificationClass.class);
        i.putExtra("NotificationClass_param", paramJson);
        // The id is the request code, so each id gets its own PendingIntent. Scheduling the same
        // id again updates the extras and replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(activity, id, i, PendingIntent.FLAG_UPDATE_CURRENT);

        pendingAlarmIds.add(String.valueOf(id));

        SharedPreferences prefs = activity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A fresh copy of the id set is written, and commit saves it before the alarm is set.
        editor.putStringSet("KEY_ALARM_ID", new HashSet<String>(pendingAlarmIds));
        editor.commit();

        // For example, time 3600 fires 3,600,000 ms from now, one hour later.
        am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time*1000, pi);

        SDKHandleClass.clientCall(paramDic);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context mContext, Intent intent)
    {
        if (intent == null) {
            return;
        }

        String paramJson = intent.getStringExtra("NotificationClass_param");
        if (paramJson == null || paramJson.isEmpty()) {
            return;
        }

        final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);

        // The fields come from the JSON that SetMessage stored in the alarm intent.
        int id = (int)paramDic.get("id");
        String title = (String)paramDic.get("title");
        String message = (String)paramDic.get("message");
        long time = ((Number)paramDic.get("time")).longValue();

        // Alarms can fire after the process restarts, before any activity has been registered; the
        // receiver's own context then posts the notification.
        Context context = activity != null ? activity : mContext;
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // With no activity, a fresh intent that starts AppActivity is used instead.
        Intent sameIntent = activity != null ? activity.getIntent() : new Intent(mContext, AppActivity.class);
        // Tapping the notification reopens the activity with its current intent, or starts it.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                1, sameIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;

        // On Android 8.0 and above, notifications need a channel. It is created once per process,
        // and creating it again with the same id keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//>=android 8.0
            if (NotificationClass.channel == null) {
                channel = new android.app.NotificationChannel(sID, sName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);                            //开启震动
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);  //锁屏可见
                manager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(context, sID);
        } else {
            builder = new Notification.Builder(context);
        }

        Notification notification = builder
                .setContentTitle(title)
                .setContentText(message)
                .setShowWhen(true)                              //设置是否显示时间
                .setWhen(System.currentTimeMillis())            // 出现消息栏的通知时间（点击消息栏后，可通过时间判断推送时间）
                .setSmallIcon(R.mipmap.ic_launche_round)        //设置通知的图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))   //设置通知栏上的图标
                .setAutoCancel(true)                            // 点击后，自动移除消息栏的通知
                .setContentIntent(contentIntent)
                .setNumber(1)                                   //设置角标数字
                .build();                                       //创建Notification

        // Posting with the same id replaces an earlier notification with that id.
        manager.notify(id, notification);
    }

    /**
     * Entry from the script side that cancels everything and then echoes the params.
     */
    static public void CancelAll(String paramJson)
    {
        Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);

        cancelAll();

        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * An alarm can be cancelled only with a matching PendingIntent, so one is rebuilt for each
     * stored id with the same request code and receiver class; extras do not take part in that
     * match.
     */
    static public void cancelAll()
    {
        NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Context mContext = activity;

        SharedPreferences prefs = activity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        Set<String> myStringSet = prefs.getStringSet("KEY_ALARM_ID", null);
        if (myStringSet != null) {
            for (String idStr : myStringSet) {
                Intent intent = new Intent(mContext, NotificationClass.class);
                PendingIntent operation = PendingIntent.getBroadcast(mContext, Integer.valueOf(idStr), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(operation);
            }
        }
        // The set is cleared and the empty copy saved, so later cancels skip ids already
        // cancelled.
        pendingAlarmIds.clear();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("KEY_ALARM_ID", new HashSet<String>(pendingAlarmIds));
        editor.commit();
    }

}
