/*
 * Tests the reminder chain. A daily PutAlarmReceiver alarm, set at start, schedules "morning" and
 * "evening" AlarmReceiver alarms at the civil sunrise and sunset of the saved place. Those post
 * notification 1, which opens ZikrActivity for zikrTime 1 or 2. A boot broadcast rebuilds the
 * chain. Expected times come from the same sunrise library, and tests that change the JVM-wide
 * default time zone rely on restoreZone to put it back for later tests.
 */
package zikr.arabic.uz;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.receiver.PutAlarmReceiver;
import zikr.arabic.uz.utils.MyVars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's AlarmManager, shared by the helpers and tests.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Today's civil sunrise or sunset at the place, "HH:mm" in the default time zone. */
    static String civil(double latitude, double longitude, boolean sunrise) {
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(new Location(latitude, longitude),
                TimeZone.getDefault().getID());
        Calendar today = Calendar.getInstance();
        return sunrise ? calculator.getCivilSunriseForDate(today) : calculator.getCivilSunsetForDate(today);
    }

    static String hourMinute(Calendar at) {
        // Zero-padded, so 5 hours and 7 minutes give "05:07".
        return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    /** The alarms now set for each receiver class, or for each AlarmReceiver type. */
    static Map<String, Calendar> scheduled() {
        Map<String, Calendar> byName = new HashMap<>();
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            String type = intent.getStringExtra("type");
            // Keyed by the "type" extra, else by the component's short class name, which the tests
            // look up as the full receiver class. A later alarm with the same key replaces an
            // earlier one.
            byName.put(type != null ? type : intent.getComponent().getShortClassName(), at);
        }
        return byName;
    }

    /** Fires the alarm set for the given AlarmReceiver type, as Android would at its time. */
    private Notification remind(String type) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (type.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"))) {
                // Fires every alarm of that type, then idles so the receiver's work is done.
                alarms.fireAlarm(alarm);
            }
        }
        idle(0);
        // Both reminder types post under id 1, so this reads the latest one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void startSchedulesTheDailyChainThatPostsReminders() {
        Calendar put = scheduled().get("zikr.arabic.uz.receiver.PutAlarmReceiver");
        // Start puts the chain alarm at 13:30 within the next day, repeating once a day.
        assertEquals("13:30", hourMinute(put));
        assertTrue(put.getTimeInMillis() >= System.currentTimeMillis());
        assertTrue(put.getTimeInMillis() - System.currentTimeMillis() <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).interval);

        // The first scheduled alarm is the chain alarm; firing it sets both reminders.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle(0);
        Map<String, Calendar> reminders = scheduled();
        // The reminders use these coordinates before any location is saved.
        assertEquals(civil(41.311081, 69.240562, true), hourMinute(reminders.get("morning")));
        assertEquals(civil(41.311081, 69.240562, false), hourMinute(reminders.get("evening")));

        Notification morning = remind("morning");
        assertEquals("Тонгги зикрларни айтдингизми?", shadowOf(morning).getContentText().toString());
        assertEquals("Зикр ва дуолар", shadowOf(morning).getContentTitle().toString());
        Intent opens = shadowOf(morning.contentIntent).getSavedIntent();
        assertEquals(ZikrActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("zikrTime", 0));
        Notification evening = remind("evening");
        assertEquals("Тунги зикрларни айтдингизми?", shadowOf(evening).getContentText().toString());
        assertEquals(2, shadowOf(evening.contentIntent).getSavedIntent().getIntExtra("zikrTime", 0));

        while (alarms.getNextScheduledAlarm() != null) ;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Calendar midnight = scheduled().get("zikr.arabic.uz.receiver.PutAlarmReceiver");
        // After boot the chain alarm moves to midnight, and the reminders come back at the same
        // minutes.
        assertEquals("00:00", hourMinute(midnight));
        assertTrue(midnight.getTimeInMillis() >= System.currentTimeMillis());
        assertEquals(hourMinute(reminders.get("morning")), hourMinute(scheduled().get("morning")));
        assertEquals(hourMinute(reminders.get("evening")), hourMinute(scheduled().get("evening")));
    }

    /**
     * In a zone where it is now about 23:00 at the place, today's sunrise and sunset have passed
     * and move to tomorrow; where it is about 02:00, both stay today.
     */
    @Test
    public void passedSunriseAndSunsetMoveToTheNextDay() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        for (int localHour : new int[]{23, 2}) {
            // Picks the whole-hour offset in -11..12 that makes the local hour equal localHour.
            // With UTC hour 10, 23 gives -11 and 2 gives -8, that is GMT-11:00 and GMT-08:00.
            int offset = Math.floorMod(localHour - utcHour + 11, 24) - 11;
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
            MyVars.putDouble(MyVars.putDouble(app.getSharedPreferences("zikrData", Context.MODE_PRIVATE).edit(),
                    "latitude", 41.3), "longitude", offset * 15).commit();
            // Calls the receiver directly rather than through an alarm, with the place just
            // committed.
            new PutAlarmReceiver().onReceive(app, new Intent(app, PutAlarmReceiver.class));

            Calendar day = Calendar.getInstance();
            if (localHour == 23) {
                day.add(Calendar.DATE, 1);
            }
            Map<String, Calendar> reminders = scheduled();
            for (String type : new String[]{"morning", "evening"}) {
                assertEquals(day.get(Calendar.DAY_OF_YEAR), reminders.get(type).get(Calendar.DAY_OF_YEAR));
                // Tomorrow's alarm is compared with today's civil time to the minute, so moving a
                // day must keep the clock time.
                assertEquals(civil(41.3, offset * 15, type.equals("morning")), hourMinute(reminders.get(type)));
            }
        }
    }
}
