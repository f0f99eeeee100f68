/*
 * Recomputes and re-registers the next sunrise and sunset reminders whenever the daily repeating
 * alarm fires.
 */
package zikr.arabic.uz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zikr.arabic.uz.utils.MyVars;

public class PutAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyVars.setDailyAlarm(context);
    }
}
