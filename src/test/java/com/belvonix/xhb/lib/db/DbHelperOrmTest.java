/*
 * Exercises DbHelperOrm, the static ORMLite wrapper, against a one-table schema that the test's
 * own application supplies. The Config annotation swaps in OrmApp, whose getOrmDao hands out a
 * fresh OrmHelper. DbHelperOrm reaches that helper through AppCurr.getDao, and OrmHelper creates
 * the reading table when orm.db is first opened. One test covers writes and the counts they
 * return, including -1 for empty lists. The other seeds four rows and pins down the filters and
 * ordering of each query helper.
 */
package com.belvonix.xhb.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvonix.xhb.lib.app.AppCurr;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** DbHelperOrm through the helper that a caller's AppCurr subclass hands out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DbHelperOrmTest.OrmApp.class)
public class DbHelperOrmTest {

    /**
     * Maps to the table reading. ORMLite fills in the generated id on insert, and the later lookup
     * by id depends on it.
     */
    @DatabaseTable(tableName = "reading")
    public static class Reading {
        @DatabaseField(generatedId = true)
        long id;
        @DatabaseField
        String name;
        @DatabaseField
        int value;
        @DatabaseField
        int errorCount;

        /**
         * ORMLite builds rows through this no-argument constructor when it reads them back.
         */
        public Reading() {
        }

        Reading(String name, int value, int errorCount) {
            this.name = name;
            this.value = value;
            this.errorCount = errorCount;
        }
    }

    public static class OrmHelper extends OrmLiteSqliteOpenHelper {
        OrmHelper(Context context) {
            super(context, "orm.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db, ConnectionSource source) {
            try {
                // Runs only when orm.db is first created. A failure is rethrown unchecked because
                // onCreate cannot throw SQLException.
                TableUtils.createTable(source, Reading.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        }
    }

    /** The caller's application: DbHelperOrm closes the helper after each call, so each call gets a new one. */
    public static class OrmApp extends AppCurr {
        @Override
        protected OrmLiteSqliteOpenHelper getOrmDao() {
            return new OrmHelper(this);
        }
    }

    private static List<String> names(List<Reading> readings) {
        List<String> names = new ArrayList<>();
        for (Reading reading : readings) {
            names.add(reading.name);
        }
        return names;
    }

    @Test
    public void createUpdateDeleteAndBatches() {
        // Confirms that the Config application is in effect before any DbHelperOrm call.
        assertTrue(AppCurr.getDao() instanceof OrmHelper);
        assertEquals(1, DbHelperOrm.create(new Reading("a", 5, 0)));
        assertEquals(2, DbHelperOrm.createBatch(Arrays.asList(new Reading("b", 7, 1), new Reading("c", 9, 4))));
        // An empty batch returns -1, not 0, and remove with an empty list below does the same.
        assertEquals(-1, DbHelperOrm.createBatch(new ArrayList<Reading>()));
        // The new object has no id yet, so it is inserted and one row is affected.
        assertEquals(1, DbHelperOrm.createOrUpdate(new Reading("d", 1, 0)));
        assertEquals(4, DbHelperOrm.count(Reading.class));

        Reading b = DbHelperOrm.query(Reading.class, "name", "b");
        b.value = 8;
        assertEquals(1, DbHelperOrm.update(b));
        assertEquals(8, DbHelperOrm.<Reading>query(Reading.class, b.id).value);
        HashMap<String, Object> values = new HashMap<>();
        values.put("value", 6);
        // Sets value to 6 on every row named a (here just one) through a map from column to value.
        assertEquals(1, DbHelperOrm.update(Reading.class, values, "name", "a"));
        Reading c = DbHelperOrm.query(Reading.class, "name", "c");
        c.value = 10;
        assertEquals(1, DbHelperOrm.updateBatch(Collections.singletonList(c)));
        // With true the order is ascending by value: d 1, a 6, b 8, c 10.
        assertEquals(Arrays.asList("d", "a", "b", "c"), names(DbHelperOrm.<Reading>queryForAllOrderby(Reading.class, "value", true)));

        assertTrue(DbHelperOrm.exist(Reading.class, "name", "d"));
        assertEquals(1, DbHelperOrm.remove(Reading.class, "name", "d"));
        assertFalse(DbHelperOrm.exist(Reading.class, "name", "d"));
        assertEquals(1, DbHelperOrm.remove(b));
        assertEquals(1, DbHelperOrm.remove(Collections.singletonList(c)));
        assertEquals(-1, DbHelperOrm.remove(new ArrayList<Reading>()));
        // Removes the listed rows, of which only a remains, and returns 1.
        assertEquals(1, DbHelperOrm.remove(Reading.class, DbHelperOrm.<Reading>queryForAll(Reading.class)));
        assertEquals(0, DbHelperOrm.count(Reading.class));

        DbHelperOrm.create(new Reading("e", 1, 0));
        // clear empties the table, as the zero count that follows shows.
        DbHelperOrm.clear(Reading.class);
        assertEquals(0, DbHelperOrm.count(Reading.class));
    }

    @Test
    public void queries() {
        // The seed rows in insertion order, as name (value, errorCount), are x (5, 0), x (8, 2),
        // xy (3, 1) and y (9, 5).
        DbHelperOrm.createBatch(Arrays.asList(new Reading("x", 5, 0), new Reading("x", 8, 2),
                new Reading("xy", 3, 1), new Reading("y", 9, 5)));

        assertEquals(4, DbHelperOrm.queryForAll(Reading.class).size());
        // Skips the first row and returns the next two in insertion order.
        assertEquals(Arrays.asList("x", "xy"), names(DbHelperOrm.<Reading>queryForAll(Reading.class, 1, 2)));
        // Ordered by value from the highest, starting at 0 and taking two rows: y 9, then x 8.
        assertEquals(Arrays.asList("y", "x"), names(DbHelperOrm.<Reading>queryForAll(Reading.class, "value", 0, 2)));
        // Without a flag the order is descending, the same as passing false.
        assertEquals(Arrays.asList("y", "x", "x", "xy"), names(DbHelperOrm.<Reading>queryForAllOrderby(Reading.class, "value")));
        assertEquals(8, DbHelperOrm.<Reading>queryForAllOrderby(Reading.class, "name", "x", "value", false).get(0).value);
        assertEquals(8, DbHelperOrm.<Reading>queryForTopOrderby(Reading.class, "value", 8, "value", false).value);
        assertEquals(2, DbHelperOrm.queryForAll(Reading.class, "name", "x").size());
        assertEquals(1, DbHelperOrm.queryForAll(Reading.class, "name", "x", "value", 8).size());
        // Matches name x or value 9, which gives the two x rows plus y, three in all.
        assertEquals(3, DbHelperOrm.queryOrForAll(Reading.class, "name", "x", "value", 9).size());
        // Keeps values above 5 up to and including 9: x 8 and y 9 come back, and x 5 is left out.
        assertEquals(Arrays.asList("x", "y"), names(DbHelperOrm.<Reading>queryForAllGtandle(Reading.class, "value", 5, 9)));

        HashMap<String, Object> where = new HashMap<>();
        where.put("name", "x");
        where.put("errorCount", 2);
        assertEquals(Arrays.asList("x"), names(DbHelperOrm.<Reading>queryForAll(Reading.class, where, "value", true)));
        // A null or empty filter map adds no condition, so all four rows come back ascending by
        // value: xy 3, x 5, x 8, y 9.
        assertEquals(Arrays.asList("xy", "x", "x", "y"), names(DbHelperOrm.<Reading>queryForAll(Reading.class, null, "value", true)));
        assertEquals(Arrays.asList("xy", "x", "x", "y"), names(DbHelperOrm.<Reading>queryForAll(Reading.class, new HashMap<String, Object>(), "value", true)));
        assertEquals(8, DbHelperOrm.<Reading>query(Reading.class, where).value);
        // With no conditions the result is the x row with value 5, the first one inserted.
        assertEquals(5, DbHelperOrm.<Reading>query(Reading.class, new HashMap<String, Object>()).value);
        assertEquals(5, DbHelperOrm.<Reading>query(Reading.class, "name", "x", "errorCount", 0).value);
        assertNull(DbHelperOrm.query(Reading.class, "name", "none"));

        assertEquals(8, DbHelperOrm.<Reading>queryForAllLike(Reading.class, "errorCount", 2, "name", "x").get(0).value);
        // The LIKE match on x also takes xy, and the null map adds no further condition.
        assertEquals(Arrays.asList("x", "x", "xy"), names(DbHelperOrm.<Reading>queryForAllLike(Reading.class, "name", "x", null)));
        assertEquals(8, DbHelperOrm.<Reading>queryForAllLike(Reading.class, "name", "x", where).get(0).value);
        assertEquals("y", DbHelperOrm.<Reading>queryForFirst(Reading.class).name);
        assertEquals("xy", DbHelperOrm.<Reading>queryForFirst1(Reading.class).name);
    }
}
