/*
 * Reads the app's database through MyDatabase. It checks the table getZikr picks for each time,
 * the two mosque rows and the bookmark table for each type. Cursors are read without moving first,
 * so MyDatabase hands them back already on their first row. first() closes the cursor after its
 * one read.
 */
package zikr.arabic.uz;

import android.database.Cursor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyDatabaseTest extends AppTest {

    private static String first(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    @Test
    public void getZikrReadsTheTableOfEachTime() {
        assertEquals("morning_1", first(db.getZikr(1), "audio_name"));
        assertEquals("evening_1", first(db.getZikr(2), "audio_name"));
        assertEquals("Намоздан сўнг истиғфор", first(db.getZikr(3), "title"));
        assertEquals("Масжидга киришда", first(db.getZikr(4), "title"));
        // Time 0 reads the same table as time 4.
        assertEquals("Масжидга киришда", first(db.getZikr(0), "title"));
        assertEquals(8, db.getZikr(2).getCount());
    }

    @Test
    public void getMosqueZikrReadsRowsElevenAndTwelve() {
        Cursor mosque = db.getMosqueZikr();
        // Rows 11 and 12 of the themed table hold the two mosque entries.
        assertEquals(2, mosque.getCount());
        assertEquals(11, mosque.getInt(mosque.getColumnIndex("id")));
        assertEquals("Масжидга киришдаги дуо", mosque.getString(mosque.getColumnIndex("theme")));
        mosque.moveToNext();
        assertEquals(12, mosque.getInt(mosque.getColumnIndex("id")));
        assertEquals("Масжиддан чиқишдаги дуо", first(mosque, "theme"));
    }

    @Test
    public void bookmarksGoToTheTableOfEachType() {
        for (int type = 1; type <= 5; type++) {
            db.setBookmark(2, 1, type);
        }
        for (int type = 1; type <= 5; type++) {
            Cursor marked = db.getBookMarkedZikrs(type);
            assertEquals(1, marked.getCount());
            assertEquals(2, marked.getInt(marked.getColumnIndex("id")));
        }
        assertEquals("Муқаддима", first(db.getBookMarkedZikrs(5), "theme"));
        assertEquals("Аллоҳуммажъал фий қолбий нууро", first(db.getBookMarkedZikrs(4), "transcription"));

        // Types 9 and 7 both reach the all_zikr table. Id 2 is already marked there, so type 7
        // lists two rows, and unmarking id 2 under type 5 leaves id 3 first.
        db.setBookmark(3, 1, 9);
        assertEquals(2, db.getBookMarkedZikrs(7).getCount());
        db.setBookmark(2, 0, 5);
        assertEquals("3", first(db.getBookMarkedZikrs(5), "id"));
    }
}
