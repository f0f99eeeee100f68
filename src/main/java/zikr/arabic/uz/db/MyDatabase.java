/*
 * Wraps a prepackaged SQLite database through SQLiteAssetHelper and exposes read queries plus one
 * bookmark update over five tables: four per-time tables chosen by an integer code, and the themed
 * all_zikr table. Every query method returns a Cursor already moved to its first row, and the
 * caller must close it. An empty result still returns a cursor. Codes 1–4 pick zikr_morning,
 * zikr_evening, zikr_prayer and zikr_mosque, but each method falls back differently for other
 * codes, so the same code can reach different tables.
 */
package zikr.arabic.uz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper {

    private Context context;
    private static final String DATABASE_NAME = "zikr_app_upgrade_4-5.db";
    private static final int DATABASE_VERSION = 5;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Any time other than 1, 2 or 3 falls back to zikr_mosque, so 4, 0 and 9 all read that table.
     * A writable handle is opened and closed first, and a separate read handle is then taken for
     * the query.
     */
    public Cursor getZikr(int time) {
        getWritableDatabase().close();
        SQLiteDatabase db = getReadableDatabase();
        String tableName;
        if (time == 1) {
            tableName = "zikr_morning";
        } else if (time == 2) {
            tableName = "zikr_evening";
        } else if (time == 3) {
            tableName = "zikr_prayer";
        } else {
            tableName = "zikr_mosque";
        }
        // Time 1 or 2 selects audio_name, and every other time selects title in its place, so a
        // caller must read the column that matches the code it passed.
        String columns[] = time == 1 || time == 2 ? new String[]{"id", "text", "transcription", "translate", "hadeeth", "times",
                "audio_name", "bookmarked"} : new String[]{"id", "text", "transcription", "translate", "hadeeth", "times",
                "title", "bookmarked"};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);
        Cursor cursor = builder.query(db, columns, null, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Unlike getZikr, a contentType outside 1–4 updates all_zikr, so 5 writes to the themes table.
     * Both values are ints and go into the SQL text as plain numbers: id 7 and bookmarked 1 with
     * type 1 give "UPDATE zikr_morning SET bookmarked=1 WHERE id=7".
     */
    public void setBookmark(int id, int bookmarked, int contentType) {
        SQLiteDatabase db = getWritableDatabase();
        String table = "all_zikr";
        if (contentType == 1) {
            table = "zikr_morning";
        } else if (contentType == 2) {
            table = "zikr_evening";
        } else if (contentType == 3) {
            table = "zikr_prayer";
        } else if (contentType == 4) {
            table = "zikr_mosque";
        }
        String sql = "UPDATE "
                + table + " SET bookmarked=" + bookmarked + " WHERE id=" + id;

        db.execSQL(sql);
    }

    public Cursor getZikrThemes() {
        getWritableDatabase().close();
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] columns = new String[]{"id", "theme", "content", "bookmarked"};
        sqLiteQueryBuilder.setTables("all_zikr");
        Cursor cursor = sqLiteQueryBuilder.query(db, columns, "", new String[]{}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getZikrById(int id) {
        getWritableDatabase().close();
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] columns = new String[]{"id","bookmarked"};
        sqLiteQueryBuilder.setTables("all_zikr");
        // The id is passed as a bound string argument, and only id and bookmarked are selected,
        // which is enough to read a row's bookmark state.
        Cursor cursor = sqLiteQueryBuilder.query(db, columns, "id=?", new String[]{id+""}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getMosqueZikr() {
        getWritableDatabase().close();
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] columns = new String[]{"id", "theme", "content"};
        sqLiteQueryBuilder.setTables("all_zikr");
        // The fixed ids 11 and 12 are bound as arguments, and bookmarked is not among the selected
        // columns.
        Cursor cursor = sqLiteQueryBuilder.query(db, columns, "id in (?,?)", new String[]{"11", "12"}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns rows whose bookmarked equals 1. Types 1–4 read the per-time table with text,
     * transcription and translate, and type 5 reads all_zikr with theme and content; these are the
     * column sets BookmarkFragment reads. Unlike the other queries, this one skips the writable
     * open and close.
     */
    public Cursor getBookMarkedZikrs(int type) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String columns[] = null;
        String tableName = null;
        if (type == 1) {
            tableName = "zikr_morning";
        } else if (type == 2) {
            tableName = "zikr_evening";
        } else if (type == 3) {
            tableName = "zikr_prayer";
        } else if (type == 4) {
            tableName = "zikr_mosque";
        } else {
            tableName = "all_zikr";
        }

        if (type < 5) {
            columns = new String[]{"id", "text", "transcription", "translate"};
        } else {
            columns = new String[]{"id", "theme", "content"};
        }
        sqLiteQueryBuilder.setTables(tableName);
        Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, columns, "bookmarked = ?", new String[]{"1"}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }
}
