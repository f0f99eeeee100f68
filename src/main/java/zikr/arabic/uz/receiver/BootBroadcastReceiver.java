package zikr.arabic.uz.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import zikr.arabic.uz.utils.MyVars;

/**
 * After boot, sets that day's sunrise and sunset reminders again and registers a daily repeating
 * alarm near midnight. That alarm triggers PutAlarmReceiver to recompute the reminders.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context.getApplicationContext(), PutAlarmReceiver.class);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        //setting alarm time to tomorrow midnight if today's midnight is already past
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        }

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        alarmMgr.cancel(pi);

        //setting a repeating alarm at the set interval (set to one day here)
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        MyVars.setDailyAlarm(context);
    }

}
