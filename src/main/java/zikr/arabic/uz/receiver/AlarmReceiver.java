/*
 * Turns a scheduled morning or evening alarm broadcast into a reminder notification that opens
 * ZikrActivity when tapped. onReceive picks a time code and message from the "type" extra and
 * writes the message into the static field. If the "notification" preference allows, it then asks
 * pendingListNotification to build the notification, which reads that field back as its text. The
 * static message is the only link between the two methods, so it must be set before the builder is
 * called.
 */
package zikr.arabic.uz.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.zikrlar.R;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Shared between onReceive and pendingListNotification; for a type that is neither morning nor
     * evening it keeps whatever the previous broadcast left, starting from empty.
     */
    public static String message = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver keldi:", "mana");
        String zikrType = intent.getStringExtra("type");
        // Code sent to ZikrActivity as "zikrTime": 1 for morning, 2 for evening; any other type
        // keeps 1.
        int zikrTime = 1;

        if (zikrType.equals("morning")) {
            zikrTime = 1;
            message = "Тонгги зикрларни айтдингизми?";

        }
        if (zikrType.equals("evening")) {
            zikrTime = 2;
            message = "Тунги зикрларни айтдингизми?";

        }
        SharedPreferences preferences = context.getSharedPreferences("zikrData", Context.MODE_PRIVATE);
        // Reminders are on by default; only a stored false under "zikrData" suppresses them.
        boolean isNotificationOpen = preferences.getBoolean("notification", true);
        if (isNotificationOpen) {
            Intent zikrIntent = new Intent(context, ZikrActivity.class);
            zikrIntent.putExtra("zikrTime", zikrTime);
            zikrIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 is used for both times, so FLAG_UPDATE_CURRENT is what swaps in the
            // new zikrTime extra; without it an existing PendingIntent would keep its old extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, zikrIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder nBuilder = pendingListNotification(context, pendingIntent);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 makes an evening reminder replace an unread morning one instead of
            // stacking beside it.
            nm.notify(1, nBuilder.build());
        }

    }

    public static NotificationCompat.Builder pendingListNotification(Context context, PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder;

        String name = context.getResources().getString(R.string.app_name);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel; creating one that already exists leaves
        // it as it is, so doing this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("your_name", name, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(mChannel);

            mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notify)
                    .setPriority(NotificationCompat.PRIORITY_HIGH).setLights(Color.RED, 300, 300)
                    .setChannelId("your_name")
                    .setContentTitle("Зикр ва дуолар");

        } else {
            mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notify)
                    .setPriority(NotificationCompat.PRIORITY_HIGH).setLights(Color.RED, 300, 300)
                    .setContentTitle("Зикр ва дуолар");
        }
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);

        return mBuilder;
    }

}
