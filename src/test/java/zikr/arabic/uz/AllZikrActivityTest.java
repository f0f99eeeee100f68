/*
 * Tests the all-prayers screen reached from the fifth home cell. It checks its twelve themes,
 * search by Latin or Cyrillic text, and the back button closing search before the screen. It also
 * checks a prayer page with its number, bookmark toggle and shared text. The helpers build rows
 * straight from the adapter for a position, so rows that are not laid out can be read too.
 */
package zikr.arabic.uz;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import zikr.arabic.uz.activity.AboutZikrActivity;
import zikr.arabic.uz.activity.AllZikrActivity;
import zikr.arabic.uz.zikrlar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllZikrActivityTest extends AppTest {

    /**
     * Set by each test through openCell; the helpers read its list.
     */
    private AllZikrActivity all;

    private String theme(int position) {
        ListView list = all.findViewById(R.id.all_zikr_list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.theme)).getText().toString();
    }

    private int count() {
        return ((ListView) all.findViewById(R.id.all_zikr_list)).getAdapter().getCount();
    }

    private AboutZikrActivity openPrayer(int position) {
        ListView list = all.findViewById(R.id.all_zikr_list);
        // Clicks with the row view, its position and id 0, then opens the intent that the click
        // started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return open(all, AboutZikrActivity.class);
    }

    @Test
    public void themesAreListedAndSearchedInLatinLetters() {
        all = openCell(4, AllZikrActivity.class);
        assertEquals(12, count());
        assertEquals("Дуо одоблари", theme(0));
        ListView list = all.findViewById(R.id.all_zikr_list);
        // Row 11 shows "12", so row numbers in the list count from one.
        assertEquals("12", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.number)).getText().toString());

        View searchButton = all.findViewById(R.id.searchButton);
        EditText search = all.findViewById(R.id.edt_search_text);
        searchButton.performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.titleText).getVisibility());
        // Latin "safar" finds the Cyrillic theme, and Cyrillic input works as well; each narrows
        // the list to a single row.
        search.setText("safar");
        assertEquals(1, count());
        assertEquals("Сафар дуоси", theme(0));
        search.setText("уйдан");
        assertEquals(1, count());
        assertEquals("Уйдан чиқишдаги дуо", theme(0));
        // A second tap brings back all twelve rows yet leaves the search field shown.
        searchButton.performClick();
        assertEquals(12, count());
        assertEquals(View.VISIBLE, search.getVisibility());

        // The first back press only closes search and restores the title; the second finishes the
        // screen.
        all.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, all.findViewById(R.id.titleText).getVisibility());
        assertFalse(all.isFinishing());
        all.onBackPressed();
        assertTrue(all.isFinishing());
    }

    @Test
    public void aPrayerOpensNumberedWithBookmarkAndShare() {
        all = openCell(4, AllZikrActivity.class);
        AboutZikrActivity about = openPrayer(5);
        assertEquals("Сафар дуоси", ((TextView) about.findViewById(R.id.titleText)).getText().toString());
        // Row 5 is shown as number 4, so the number on this page is not simply the position plus
        // one.
        assertEquals("4-дуо", ((TextView) about.findViewById(R.id.duoNumber)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.titleLayout).getVisibility());
        String text = ((TextView) about.findViewById(R.id.aboutText)).getText().toString();
        assertTrue(text.startsWith("سُبْحَانَ الَّذِي"));
        assertTrue(text.endsWith("\n\nМуслим ривояти"));

        about.findViewById(R.id.bookmarkButton).performClick();
        // Type 5 is the all_zikr table, and the stored id is 6, one more than the row position.
        Cursor marked = db.getBookMarkedZikrs(5);
        assertEquals(1, marked.getCount());
        assertEquals(6, marked.getInt(0));
        about.findViewById(R.id.bookmarkButton).performClick();
        assertEquals(0, db.getBookMarkedZikrs(5).getCount());

        about.findViewById(R.id.shareButton).performClick();
        // The share button starts a chooser, so the real send intent sits in its EXTRA_INTENT
        // extra. Its text is the shown prayer plus the app link after a blank line.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertEquals(text + "\n\nhttps://play.google.com/store/apps/details?id=zikr.arabic.uz.zikrlar", shared);

        AboutZikrActivity opening = openPrayer(1);
        // The entry at row 1 opens with both the title block and the separator line hidden.
        assertEquals(View.GONE, opening.findViewById(R.id.titleLayout).getVisibility());
        assertEquals(View.GONE, opening.findViewById(R.id.line).getVisibility());
    }
}
