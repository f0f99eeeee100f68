/*
 * Hosts the three main screens behind a bottom navigation bar, copies saved display and location
 * settings into MyVars, and schedules a daily broadcast to PutAlarmReceiver. The navigation
 * listener sets the toolbar title and then calls putFragment with 0, 1 or 2, which builds the
 * matching fragment by reflection and swaps it into the one content container. titleText must be
 * assigned in onCreate before any item is selected, since the listener writes to it.
 */
package zikr.arabic.uz.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Calendar;

import zikr.arabic.uz.fragment.BookmarkFragment;
import zikr.arabic.uz.fragment.MainFragment;
import zikr.arabic.uz.fragment.SettingFragment;
import zikr.arabic.uz.receiver.PutAlarmReceiver;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

public class ContentActivity extends AppCompatActivity {

    TextView titleText;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Home shows the app name; the other items show their own menu title.
            if(item.getItemId() == R.id.navigation_home){
                titleText.setText(R.string.app_name);
            }else{
                titleText.setText(item.getTitle());
            }
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    putFragment(0);
                    return true;
                case R.id.navigation_dashboard:
                    putFragment(1);
                    return true;
                case R.id.navigation_notifications:
                    putFragment(2);
                    return true;
            }
            // An unknown item id returns false, so the bar does not mark it selected.
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        titleText = findViewById(R.id.titleText);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        SharedPreferences sp= getSharedPreferences("zikrData",
                Context.MODE_PRIVATE);

        // Settings from the zikrData preferences go into MyVars static fields; the defaults apply
        // when a key was never saved, so a first launch gets Arabic size 24, Uzbek and translation
        // size 16, and the translation hidden.
        MyVars.isUzbekOpen = sp.getBoolean("isUzbekOpen", true);
        MyVars.isArabicOpen = sp.getBoolean("isArabicOpen", true);
        MyVars.isTranslationOpen = sp.getBoolean("isTranslationOpen", false);
        MyVars.arabicTextSize = sp.getInt("arabicTextSize", 24);
        MyVars.uzbekTextSize = sp.getInt("uzbekTextSize", 16);
        MyVars.translationTextSize = sp.getInt("translationTextSize", 16);

        MyVars.cityName = sp.getString("city", "Tashkent, Uzbekistan");
        MyVars.latitude = MyVars.getDouble(sp, "latitude", 41.311081);
        MyVars.longitude = MyVars.getDouble(sp, "longitude", 69.240562);

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        Intent myIntent = new Intent(this.getApplicationContext(), PutAlarmReceiver.class);

        // The target is 13:30 today with the current seconds kept; if that is already past, e.g.
        // opening at 14:00, it moves to tomorrow, and a day past the month's end rolls into the
        // next month because Calendar is lenient by default.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 30);

        if ((calendar.getTimeInMillis() < System.currentTimeMillis())) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+1);
        }

        // The same request code and intent yield a matching PendingIntent on each launch, so
        // cancelling first replaces the earlier alarm instead of adding another one per onCreate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        // The home fragment is shown at start; the bar's selected item is not changed here.
        putFragment(0);
    }
    public void putFragment(int n){
        Fragment fragment = null;
        Class fragmentClass;
        // Any n other than 1 or 2 falls back to MainFragment.
        if(n == 0){
            fragmentClass = MainFragment.class;
        }else if(n==1){
            fragmentClass = BookmarkFragment.class;
        }else if(n==2){
            fragmentClass = SettingFragment.class;
        }else{
            fragmentClass = MainFragment.class;
        }

        // newInstance needs a public no-argument constructor on each fragment class.
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The transaction is not added to the back stack, so back leaves the activity rather than
        // returning to the previous tab.
        fragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
