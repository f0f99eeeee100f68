/*
 * Tests the home activity that AppTest has already started. It covers bottom tabs swapping
 * fragment and title, the five grid cells and the intents they send, and the bookmark tab across
 * all tables. It also covers the settings tab's reminder switch and location button. prefs opens
 * the same "zikrData" file the app writes, so assertions read what the screens stored. Each action
 * that changes a fragment or the bookmark list is followed by idling the main looper before
 * anything is checked.
 */
package zikr.arabic.uz;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zikr.arabic.uz.activity.AllZikrActivity;
import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.fragment.BookmarkFragment;
import zikr.arabic.uz.fragment.MainFragment;
import zikr.arabic.uz.fragment.SettingFragment;
import zikr.arabic.uz.receiver.AlarmReceiver;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentActivityTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("zikrData", Context.MODE_PRIVATE);

    private String title() {
        return ((TextView) content.findViewById(R.id.titleText)).getText().toString();
    }

    private Fragment shown() {
        // The tab fragments are placed in the fl_content container.
        return content.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private void selectTab(int id) {
        ((BottomNavigationView) content.findViewById(R.id.navigation)).setSelectedItemId(id);
        // Runs posted tasks so the chosen tab's fragment is in place before the caller checks it.
        idle(0);
    }

    @Test
    public void startShowsTheHomeGridAndTabsSwapFragmentAndTitle() {
        idle(0);
        assertEquals("Зикрлар", title());
        assertTrue(shown() instanceof MainFragment);
        selectTab(R.id.navigation_dashboard);
        assertEquals("Хатчўплар", title());
        assertTrue(shown() instanceof BookmarkFragment);
        selectTab(R.id.navigation_notifications);
        assertEquals("Созламалар", title());
        assertTrue(shown() instanceof SettingFragment);
        selectTab(R.id.navigation_home);
        assertEquals("Зикрлар", title());
        assertTrue(shown() instanceof MainFragment);
    }

    @Test
    public void gridCellsOpenTheirScreens() {
        idle(0);
        GridView grid = content.findViewById(R.id.menuGrid);
        assertEquals(5, grid.getAdapter().getCount());
        String[] names = {"Тонгги зикрлар", "Тунги зикрлар", "Масжиддаги зикрлар", "Намоздаги зикрлар", "Барча дуолар"};
        // The mosque cell sends zikrTime 4 and the prayer cell 3, matching the tables
        // MyDatabase.getZikr reads for those values; the fifth cell opens AllZikrActivity instead.
        int[] zikrTimes = {1, 2, 4, 3};
        for (int i = 0; i < 5; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.menuText)).getText().toString());
            cell.findViewById(R.id.cardView).performClick();
            // getNextStartedActivity takes each intent off the queue, so every pass reads the one
            // its own click sent.
            Intent started = shadowOf(content).getNextStartedActivity();
            if (i < 4) {
                assertEquals(ZikrActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(zikrTimes[i], started.getIntExtra("zikrTime", 0));
            } else {
                assertEquals(AllZikrActivity.class.getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void bookmarksOfEveryTableAreListedAndRemoved() {
        // Marks id 2 of type 1, id 1 of type 3 and id 5 of type 4, one bookmark in each of three
        // tables.
        db.setBookmark(2, 1, 1);
        db.setBookmark(1, 1, 3);
        db.setBookmark(4, 1, 5);
        selectTab(R.id.navigation_dashboard);
        ListView list = content.findViewById(R.id.bookmark_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, content.findViewById(R.id.noBookmark).getVisibility());
        // The first two titles are the names of their home cells; the third is the prayer's own
        // theme.
        String[] titles = {"Тонгги зикрлар", "Намоздаги зикрлар", "Уйдан чиқишдаги дуо"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.bookmarkTitle)).getText().toString());
        }
        View first = list.getAdapter().getView(0, null, list);
        // The row text is split by blank lines, and its second part is the transcription.
        assertEquals("Қул ҳуваллоҳу аҳад, Аллоҳус сомад",
                ((TextView) first.findViewById(R.id.contentText)).getText().toString().split("\n\n")[1]);

        list.getAdapter().getView(0, null, list).findViewById(R.id.bookmarkButton).performClick();
        // Both clicks come before idling, and the third bookmark is what remains. So the list
        // still held its first two rows here, and idle(500) lets the removal show.
        list.getAdapter().getView(1, null, list).findViewById(R.id.bookmarkButton).performClick();
        idle(500);
        assertEquals(1, list.getAdapter().getCount());
        View last = list.getAdapter().getView(0, null, list);
        assertEquals(titles[2], ((TextView) last.findViewById(R.id.bookmarkTitle)).getText().toString());
        last.findViewById(R.id.bookmarkButton).performClick();
        idle(500);
        assertEquals(0, list.getAdapter().getCount());
        // With no rows left the noBookmark message is shown again.
        assertEquals(View.VISIBLE, content.findViewById(R.id.noBookmark).getVisibility());
        // Every type from 1 to 5 must be empty, so removing from the list also cleared the tables.
        for (int type = 1; type <= 5; type++) {
            assertEquals(0, db.getBookMarkedZikrs(type).getCount());
        }
    }

    @Test
    public void settingsSwitchStopsRemindersAndLocationIsStored() {
        selectTab(R.id.navigation_notifications);
        // Before any location is chosen, the city text is the one loaded at start.
        assertEquals("Tashkent, Uzbekistan", ((TextView) content.findViewById(R.id.cityText)).getText().toString());
        Switch notification = content.findViewById(R.id.notificationSwitch);
        assertTrue(notification.isChecked());
        // performClick toggles the switch, and its listener commits false.
        notification.performClick();
        assertFalse(prefs.getBoolean("notification", true));
        // Delivers a morning reminder straight to the receiver; with the flag off it posts
        // nothing.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("type", "morning"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // With the permission granted in the shadow application, Dexter takes the granted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5072);
        london.setLongitude(-0.1276);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        content.findViewById(R.id.locationButton).performClick();
        idle(0);

        // The city is the coordinate text, so the geocoder gave no locality here.
        assertEquals("51.5072, -0.1276", ((TextView) content.findViewById(R.id.cityText)).getText().toString());
        assertEquals("51.5072, -0.1276", prefs.getString("city", null));
        // getDouble reads back what MyVars.putDouble stored.
        assertEquals(51.5072, MyVars.getDouble(prefs, "latitude", 0), 1e-9);
        assertEquals(-0.1276, MyVars.getDouble(prefs, "longitude", 0), 1e-9);
        assertEquals(51.5072, MyVars.latitude, 1e-9);
        // The morning alarm must sit at this place's civil sunrise in the default zone, so
        // setDailyAlarm used the new coordinates.
        assertEquals(ReminderTest.civil(51.5072, -0.1276, true), ReminderTest.hourMinute(ReminderTest.scheduled().get("morning")));
    }

    @Test
    public void unknownLocationStoresNothing() {
        // Permission is granted but no provider has a fix, so saveLocation stops before writing
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        selectTab(R.id.navigation_notifications);
        content.findViewById(R.id.locationButton).performClick();
        idle(0);
        assertFalse(prefs.contains("latitude"));
        assertFalse(prefs.contains("city"));
        assertEquals("Tashkent, Uzbekistan", ((TextView) content.findViewById(R.id.cityText)).getText().toString());
    }
}
