/*
 * Checks the app database helper from end to end under Robolectric. On first start the bundled
 * database is copied into place, raw statements and the wipe helpers then act on that file, and
 * the DBDef SQL builders run as subqueries against its real schema. The tests read results through
 * column, which needs DBHelper.getCursorRaw to return an open cursor.
 */
package com.belvonix.xhb.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.app.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The database copied from assets, its helpers and DBDef's SQL builders. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Collects the first column of every row as strings. getCursorRaw gives null for SQL that
     * fails, as the missing-table check shows, so only valid queries may be passed here.
     */
    static List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        Cursor cursor = DBHelper.getCursorRaw(sql);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    @Test
    public void firstRunCopiesTheBundledDatabaseAndKeepsTheVersion() {
        // Wiping first leaves no database file on disk, so the constructor below takes the
        // first-run path.
        assertTrue(DBHelper.wipeOffDatabases02());
        assertFalse(DBHelper.dbFile.exists());
        new DBHelper(AppCurr.getInstance());
        // The copy records version 1 in two places: in the shared preferences under
        // VERSION_INHOUSE and as the database's own user version.
        assertEquals(1, Shared.shPrf_verDB.getInt("VERSION_INHOUSE", -1));
        assertEquals(1, DBHelper.getWritable().getVersion());

        // The file is opened directly and read-only, so the table list comes from the file itself
        // and not through the helper's connection.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(DBHelper.dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = copy.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        List<String> tables = new ArrayList<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        copy.close();
        assertTrue(tables.containsAll(Arrays.asList("PREF", "CACHE_RSP", "USER", "QRY_QUEUE", "MSG", "RCD", "RMD",
                "RMD_ALARM", "RMD_MMT_RCD", "LOCAL_STATE_CHANGE", "LOCAL_ALARM", "DRUG_PRE", "NOTES")));
    }

    @Test
    public void rawStatementsAndWipes() throws Exception {
        DBHelper.executeWriteRaw("INSERT INTO USER (user_id, name) VALUES (1, 'Ann')");
        // A statement against a missing table must not throw, and the earlier insert must stay in
        // place.
        DBHelper.executeWriteRaw("INSERT INTO NO_SUCH_TABLE VALUES (1)");
        assertEquals(Arrays.asList("Ann"), column("SELECT name FROM USER"));
        assertNull(DBHelper.getCursorRaw("SELECT * FROM NO_SUCH_TABLE"));

        // Returns false because one of the tables is missing, yet USER is still emptied, as the
        // next check shows.
        assertFalse(DBHelper.wipeOffTables("USER", "NO_SUCH_TABLE"));
        assertEquals(0, column("SELECT name FROM USER").size());

        File dir = DBHelper.dbFile.getParentFile();
        File kept = new File(dir, "kept.db");
        assertTrue(kept.createNewFile());
        // Deletes the helper's database file but leaves the file named in the argument and the
        // folder itself.
        assertTrue(DBHelper.wipeOffDB("kept.db"));
        assertTrue(kept.exists());
        assertFalse(DBHelper.dbFile.exists());
        assertTrue(dir.exists());

        // The next start copies it again.
        new DBHelper(AppCurr.getInstance());
        assertTrue(DBHelper.dbFile.exists());
    }

    @Test
    public void sqlBuildersRunAgainstTheSchema() {
        for (int id = 10; id <= 13; id++) {
            DBHelper.executeWriteRaw("INSERT INTO MSG (id, \"from\", \"to\", create_time) VALUES ("
                    + id + ", " + (id == 12 ? 8 : 7) + ", 9, " + (100 - id) + ")");
        }
        // The MSG rows 10 to 13 get create_time 90, 89, 88 and 87 and sender 7, except row 12,
        // which comes from 8. The "from" and "to" columns are quoted because both are SQL
        // keywords. Here rows 12 and 11 come back in that order, and the bound ids 13 and 10 do
        // not.
        assertEquals(Arrays.asList("12", "11"), column("SELECT id FROM (" + DBDef.TBL_MSG.sqlGetMsgs(13, 10, 0, true) + ")"));
        assertEquals(Arrays.asList("10", "11"), column("SELECT id FROM (" + DBDef.TBL_MSG.sqlGetMsgs(100, 0, 2, false) + ")"));
        assertEquals(Arrays.asList("11", "10"), column("SELECT id FROM (" + DBDef.TBL_MSG.sqlGetMsgsNewest(7, 2) + ")"));

        DBHelper.executeWriteRaw("INSERT INTO RCD (notes, _date_action, action_time) VALUES ('late', '2026-12-13', 9), "
                + "('early', '2026-12-13', 1), ('quote', 'it''s', 1), ('other', '2026-12-14', 1)");
        // Only the rows of that date come back, ordered by action_time: early (1) before late (9).
        assertEquals(Arrays.asList("early", "late"), column("SELECT notes FROM (" + DBDef.TBL_RCD.sqlGetRcdsByDate("2026-12-13") + ")"));
        // The builder must escape the apostrophe in the argument. Otherwise the statement fails
        // and column is handed a null cursor.
        assertEquals(Arrays.asList("quote"), column("SELECT notes FROM (" + DBDef.TBL_RCD.sqlGetRcdsByDate("it's") + ")"));

        DBHelper.executeWriteRaw("INSERT INTO RMD (content, intervalSort, type) VALUES ('b', 2, 1), ('a', 1, 2), ('c', 3, 2)");
        // The rows are b (intervalSort 2, type 1), a (intervalSort 1, type 2) and c (intervalSort
        // 3, type 2), and the builder yields a then b.
        assertEquals(Arrays.asList("a", "b"), column("SELECT content FROM (" + DBDef.TBL_RMD.sqlGetRmdSorted(2) + ")"));
        // The outer ORDER BY fixes the order, so only the type filter is checked.
        assertEquals(Arrays.asList("a", "c"), column("SELECT content FROM (" + DBDef.TBL_RMD.sqlGetRmdByType(2) + ") ORDER BY content"));

        DBHelper.executeWriteRaw("INSERT INTO QRY_QUEUE (actTag, failed_times) VALUES ('due', 0), ('dropped', -1)");
        // The row with failed_times -1 is left out of the pending queries.
        assertEquals(Arrays.asList("due"), column("SELECT actTag FROM (" + DBDef.TBL_QRY_QUEUE.sqlPendingQrys + ")"));
    }
}
