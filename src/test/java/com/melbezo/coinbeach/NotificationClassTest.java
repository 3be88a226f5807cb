/*
 * Checks local notifications from end to end. SetMessage schedules an exact wake-up alarm whose
 * broadcast reaches NotificationClass, and the receiver then posts the notification from the
 * alarm's intent. CancelAll, and likewise a fresh start, clears the alarms, the notifications and
 * the ids kept in shared preferences. The message JSON gives the notification id, the delay in
 * seconds, the title and the text.
 */
package com.melbezo.coinbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationClassTest {
    /**
     * Id 3 serves as both the notification id and the alarm id, and a time of 60 is expected as a
     * delay of 60000 ms.
     */
    private static final String MESSAGE = "{\"id\":3,\"time\":60,\"title\":\"Coins\",\"message\":\"Come back\"}";

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    private static Set<String> savedIds(Context context) {
        // Alarm ids are kept as strings in this preference, which is how a later start finds
        // alarms to cancel.
        return context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).getStringSet("KEY_ALARM_ID", null);
    }

    @Test
    public void messageIsScheduledAsAnExactAlarmAndReplaced() throws Exception {
        AppActivity activity = TestApp.start();
        NotificationClass.Init("{\"callId\":\"init\"}");
        assertEquals("init", TestApp.lastReply().getString("callId"));

        long before = System.currentTimeMillis();
        NotificationClass.SetMessage(MESSAGE);
        // Setting the same message twice must leave only one alarm, because the second replaces
        // the first.
        NotificationClass.SetMessage(MESSAGE);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(activity).peekNextScheduledAlarm();
        assertEquals(1, alarms(activity).getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger must fall 60 × 1000 ms after the time around the calls, between the moment
        // before them and the moment after.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationClass.class.getName(), fired.getComponent().getClassName());
        // The id is tracked both in memory and in preferences.
        assertEquals(Collections.singleton("3"), NotificationClass.pendingAlarmIds);
        assertEquals(Collections.singleton("3"), savedIds(activity));
        assertEquals(3, TestApp.lastReply().getInt("id"));
    }

    @Test
    public void firedAlarmPostsTheNotification() {
        AppActivity activity = TestApp.start();
        NotificationClass.SetMessage(MESSAGE);
        Intent fired = shadowOf(alarms(activity).peekNextScheduledAlarm().operation).getSavedIntent();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);

        // An intent without the alarm's extras posts nothing.
        new NotificationClass().onReceive(activity, new Intent());
        assertEquals(0, shadowOf(notifications).size());

        new NotificationClass().onReceive(activity, fired);
        // The fired intent posts notification 3 with the message's title and text on channel_1.
        Notification notification = shadowOf(notifications).getNotification(3);
        assertEquals("Coins", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel_1", notification.getChannelId());

        notifications.cancelAll();
        // With no activity set and only the application context, the notification must still be
        // posted, and tapping it must open AppActivity. The activity is restored afterwards.
        NotificationClass.activity = null;
        new NotificationClass().onReceive(activity.getApplicationContext(), fired);
        NotificationClass.activity = activity;
        Intent tap = shadowOf(shadowOf(notifications).getNotification(3).contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void cancelAllClearsAlarmsOfEveryStartAndNotifications() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        // Seeds an alarm with request code 8 and its saved id, as an earlier run would leave them.
        prefs.edit().putStringSet("KEY_ALARM_ID", Collections.singleton("8")).commit();
        PendingIntent earlier = PendingIntent.getBroadcast(context, 8, new Intent(context, NotificationClass.class), PendingIntent.FLAG_UPDATE_CURRENT);
        context.getSystemService(AlarmManager.class).setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, earlier);

        assertNotNull(alarms(context).peekNextScheduledAlarm());

        AppActivity activity = TestApp.start();
        // Starting the app cancels the alarms whose ids were saved and empties the saved set.
        assertNull(alarms(activity).peekNextScheduledAlarm());
        assertEquals(Collections.emptySet(), savedIds(activity));

        NotificationClass.SetMessage(MESSAGE);
        // Fires the alarm by hand so that a notification is posted while the alarm stays
        // scheduled. CancelAll must clear both, empty the saved ids and echo the callId.
        new NotificationClass().onReceive(activity, shadowOf(alarms(activity).peekNextScheduledAlarm().operation).getSavedIntent());
        NotificationClass.CancelAll("{\"callId\":\"cancel\"}");
        assertNull(alarms(activity).peekNextScheduledAlarm());
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
        assertEquals(Collections.emptySet(), savedIds(activity));
        assertEquals("cancel", TestApp.lastReply().getString("callId"));
    }
}
