/*
 * Holds app-wide mutable settings in public static fields and a set of static helpers for
 * preferences, styled text, reminder scheduling and script conversion. setDailyAlarm reads
 * coordinates with getDouble, so they must have been saved in putDouble's long-bits form. It works
 * out civil sunrise and sunset in the device time zone and sets one-shot alarms that deliver
 * "morning" and "evening" broadcasts to AlarmReceiver. Because each alarm fires once,
 * PutAlarmReceiver and BootBroadcastReceiver call setDailyAlarm again to keep the reminders going.
 */
package zikr.arabic.uz.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.receiver.AlarmReceiver;

public class MyVars {
    public static int uzbekTextSize = 16;
    public static int arabicTextSize = 24;
    public static int translationTextSize = 16;
    public static boolean isArabicOpen = true;
    public static boolean isUzbekOpen = true;
    public static boolean isTranslationOpen = false;
    public static double latitude;
    public static double longitude;
    public static String cityName;
    public static ZikrActivity zikrActivity;

    /**
     * Preferences have no double type, so the exact bit pattern is stored as a long; getDouble
     * reverses this, so a value round-trips without rounding.
     */
    public static SharedPreferences.Editor putDouble(final SharedPreferences.Editor edit, final String key, final double value) {
        return edit.putLong(key, Double.doubleToRawLongBits(value));
    }

    public static double getDouble(final SharedPreferences prefs, final String key, final double defaultValue) {
        // Checks contains first because a missing key would otherwise read as long 0, which
        // decodes to 0.0 instead of returning defaultValue.
        return !prefs.contains(key) ? defaultValue : Double.longBitsToDouble(prefs.getLong(key, 0));
    }

    public static SpannableString formatString(Activity activity, String text) {
        Typeface arabicFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Traditional Arabic.ttf");
        ArrayList<SpanFormat> formats = new ArrayList<>();
        while (text.contains("@")) {
            SpanFormat spanFormat = new SpanFormat();
            switch (text.charAt(text.indexOf("@") + 1)) {
                case 'a':
                    spanFormat.setType("arabic");
                    spanFormat.setBegin(text.indexOf("@a"));
                    // The close marker's index is taken before "@x" is removed, so subtracting 2
                    // gives the end in the stripped text: "Say @bHib@!" has "b@" at 8, so end is
                    // 6, and "Say Hi!" gets bold on [4,6), which is "Hi".
                    spanFormat.setEnd(text.indexOf("a@") - 2);
                    text = text.replaceFirst("@a", "").replaceFirst("a@", "");
                    break;
                case 'b':
                    spanFormat.setType("bold");
                    spanFormat.setBegin(text.indexOf("@b"));
                    spanFormat.setEnd(text.indexOf("b@") - 2);
                    text = text.replaceFirst("@b", "").replaceFirst("b@", "");
                    break;
                case 'i':
                    spanFormat.setType("italic");
                    spanFormat.setBegin(text.indexOf("@i"));
                    spanFormat.setEnd(text.indexOf("i@") - 2);
                    text = text.replaceFirst("@i", "").replaceFirst("i@", "");
                    break;
                case 'r':
                    spanFormat.setType("right");
                    spanFormat.setBegin(text.indexOf("@r"));
                    spanFormat.setEnd(text.indexOf("r@") - 2);
                    text = text.replaceFirst("@r", "").replaceFirst("r@", "");
                    break;
            }
            formats.add(spanFormat);
        }
        SpannableString spannable = new SpannableString(text);

        for (int i = 0; i < formats.size(); i++) {
            if (formats.get(i).getType().equals("bold")) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), formats.get(i).getBegin(), formats.get(i).getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (formats.get(i).getType().equals("arabic")) {
                spannable.setSpan(new CustomTypefaceSpan("", arabicFont), formats.get(i).getBegin(), formats.get(i).getEnd(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(new TextAppearanceSpan(activity, android.R.style.TextAppearance_Large), formats.get(i).getBegin(), formats.get(i).getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (formats.get(i).getType().equals("italic")) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), formats.get(i).getBegin(), formats.get(i).getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (formats.get(i).getType().equals("right")) {
                spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), formats.get(i).getBegin(), formats.get(i).getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), formats.get(i).getBegin(), formats.get(i).getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }


    /**
     * Sets the next morning and evening reminders from today's civil sunrise and sunset at the
     * saved location, or at the built-in default coordinates if none are saved. Example: sunrise
     * "05:12", sunset "19:40" and a current time of 07:00 give a morning alarm tomorrow at 05:12
     * and an evening alarm today at 19:40.
     */
    public static void setDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent morningIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        morningIntent.putExtra("type", "morning");
        Intent eveningIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        eveningIntent.putExtra("type", "evening");
        SharedPreferences prefs = context.getSharedPreferences("zikrData", Context.MODE_PRIVATE);
        double lat = getDouble(prefs, "latitude", 41.311081);
        double lon = getDouble(prefs, "longitude", 69.240562);
        Location location = new Location(lat, lon);
        // Uses the device's current time zone, so the hour and minute parsed below are local clock
        // times that can go straight into a Calendar.
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, TimeZone.getDefault().getID());

        Calendar currentDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        String sunriseTime = calculator.getCivilSunriseForDate(currentDate);
        String sunsetTime = calculator.getCivilSunsetForDate(currentDate);
        String[] partsSunrise = sunriseTime.split(":");
        String[] partsSunset = sunsetTime.split(":");
        int hsunrise = Integer.parseInt(partsSunrise[0]);
        int msunrise = Integer.parseInt(partsSunrise[1]);
        int hsunset = Integer.parseInt(partsSunset[0]);
        int msunset = Integer.parseInt(partsSunset[1]);

        currentDate.set(Calendar.HOUR_OF_DAY, hsunrise);
        currentDate.set(Calendar.MINUTE, msunrise);
        calendar.set(Calendar.HOUR_OF_DAY, hsunset);
        calendar.set(Calendar.MINUTE, msunset);
        // A time already past today moves to tomorrow but keeps today's computed time; it is not
        // recomputed for tomorrow's date.
        if (currentDate.getTimeInMillis() < System.currentTimeMillis()) {
            currentDate.set(Calendar.DATE, currentDate.get(Calendar.DATE) + 1);
        }
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        }

        // Both intents target AlarmReceiver and differ only in extras, which do not count when
        // PendingIntents are matched, so request codes 0 and 1 keep them apart; the cancels then
        // clear any earlier alarm for each.
        PendingIntent morningAlarm = PendingIntent.getBroadcast(context, 0, morningIntent, 0);
        PendingIntent eveningAlarm = PendingIntent.getBroadcast(context, 1, eveningIntent, 0);

        alarmManager.cancel(morningAlarm);
        alarmManager.cancel(eveningAlarm);

        alarmManager.set(AlarmManager.RTC_WAKEUP, currentDate.getTimeInMillis(), morningAlarm);

        // From KitKat a plain set may be delivered late, so setExact is used to fire at the
        // computed minute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentDate.getTimeInMillis(), morningAlarm);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), eveningAlarm);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentDate.getTimeInMillis(), morningAlarm);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), eveningAlarm);
        }

    }

    /**
     * Converts Latin-script Uzbek to Cyrillic in stages. A word-initial e becomes э, then the
     * uppercase and digraph table is applied before the lowercase table. Finally "ГПС" is turned
     * back into "GPS" and the first character is uppercased. Example: "shahar" becomes "шаҳар" (sh
     * is replaced before s and h), then "Шаҳар".
     */
    public static String lotinToKirill(String text) {
        String[] lotinArray = {" e", "sh", "ch", "o'", "g'", "ye", "yo", "yu", "ya",
                "a", "b", "d", "e", "f", "g", "h", "i", "j", "k", "l",
                "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "x",
                "y", "z", "'"
        };
        String[] kirillArray = {" э", "ш", "ч", "ў", "ғ", "е", "ё", "ю", "я",
                "а", "б", "д", "е", "ф", "г", "ҳ", "и", "ж", "к", "л",
                "м", "н", "о", "п", "қ", "р", "с", "т", "у", "в", "х",
                "й", "з", "ъ"
        };
        String[] lotinArrayBig = {" E", "Sh", "Ch", "Ye", "Yo", "Yu", "Ya", "SH", "CH",
                "O'", "G'", "YE", "YO", "YU", "YA", "sH", "cH", "yE", "yO", "yU", "yA",
                "A", "B", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "X",
                "Y", "Z"
        };
        String[] kirillArrayBig = {" Э", "Ш", "Ч", "Е", "Ё", "Ю", "Я", "Ш", "Ч",
                "Ў", "Ғ", "Е", "Ё", "Ю", "Я", "Ш", "Ч", "Е", "Ё", "Ю", "Я",
                "А", "Б", "Д", "Е", "Ф", "Г", "Ҳ", "И", "Ж", "К", "Л",
                "М", "Н", "О", "П", "Қ", "Р", "С", "Т", "У", "В", "Х",
                "Й", "З"
        };
        if (text.startsWith("e")) {
            text = "э" + text.substring(1);
        }
        if (text.startsWith("E")) {
            text = "Э" + text.substring(1);
        }
        // An e or E becomes э or Э when the character before it is not a letter from b to z; a,
        // spaces and punctuation count as boundaries, so "ae" gets э. Each replacement swaps one
        // char for one, so i stays aligned.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == 'e') {
                if (i > 0) {
                    if ((text.charAt(i - 1) < 'b' || text.charAt(i - 1) > 'z') && (text.charAt(i - 1) < 'B' || text.charAt(i - 1) > 'Z'))
                        text = text.substring(0, i) + "э" + text.substring(i + 1);
                }
            }
            if (text.charAt(i) == 'E') {
                if (i > 0) {
                    if ((text.charAt(i - 1) < 'b' || text.charAt(i - 1) > 'z') && (text.charAt(i - 1) < 'B' || text.charAt(i - 1) > 'Z'))
                        text = text.substring(0, i) + "Э" + text.substring(i + 1);
                }
            }
        }
        // Multi-letter entries come first so "sh" becomes ш rather than с followed by ҳ;
        // replaceAll treats these as regular expressions, which matches literally because none
        // contains a regex metacharacter.
        for (int i = 0; i < lotinArrayBig.length; i++) {
            text = text.replaceAll(lotinArrayBig[i], kirillArrayBig[i]);
        }
        for (int i = 0; i < lotinArray.length; i++) {
            text = text.replaceAll(lotinArray[i], kirillArray[i]);
        }
        // Latin G, P and S were all converted above, so this restores the abbreviation GPS.
        text = text.replaceAll("ГПС", "GPS");
        // Guards empty input, where substring(0, 1) would throw.
        if (text.length() > 0) {
            text = text.substring(0, 1).toUpperCase() + text.substring(1);
        }
        return text;
    }
}
