package com.belvonix.xhb.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.belvonix.xhb.lib.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** AppCurr, Shared and AppDBPref. */
@RunWith(RobolectricTestRunner.class)
public class AppCurrTest {

    @Test
    public void fontFromAssetsGoesOnTheTextViews() {
        AppCurr app = AppCurr.getInstance();
        TextView a = new TextView(app);
        TextView b = new TextView(app);
        app.initFont();
        app.setFont(a, b);
        assertNotNull(app.getFace());
        assertSame(app.getFace(), a.getTypeface());
        assertSame(app.getFace(), b.getTypeface());
    }

    @Test
    public void crashHandlerIsOffByDefaultAndOnceInstalledLogsAndHandsOn() {
        assertNotSame(AppCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            AppCurr.getInstance().initCrashHander(true);
            assertSame(AppCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

            RuntimeException boom = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(1, handedOn.size());
            assertSame(boom, handedOn.get(0));
            assertTrue(ShadowLog.getLogsForTag("QLIB").stream().anyMatch(log -> log.throwable == boom));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void sharedPreferenceHelpers() {
        Context context = AppCurr.getInstance();
        Shared.editor.putString("name", "Ann").putLong("ts", 5L).commit();
        assertEquals("Ann", Shared.getString("name", "x"));
        assertEquals("x", Shared.getString("missing", "x"));
        assertEquals(Long.valueOf(5), Shared.getLong("ts", 0L));

        assertEquals(1, Shared.getData(context, "level"));
        Shared.saveData(context, "level", 3);
        assertEquals(3, Shared.getData(context, "level"));

        assertEquals("", Shared.getUserData(context, "token"));
        Shared.saveUserData(context, "token", "t1");
        assertEquals("t1", Shared.getUserData(context, "token"));
    }

    @Test
    public void prefTableKeepsOneValueEachKey() {
        DBHelper.wipeOffTables("PREF");
        assertNull(AppDBPref.get("unit"));
        assertEquals("mmol", AppDBPref.get("unit", "mmol"));

        AppDBPref.put("unit", "mg/dL");
        AppDBPref.put("unit", "mmol/L");
        AppDBPref.put(AppDBPref.KEY_PAGE_SIZE, 20);
        AppDBPref.put("empty", "");
        assertEquals("mmol/L", AppDBPref.get("unit"));
        assertEquals("20", AppDBPref.get(AppDBPref.KEY_PAGE_SIZE));
        assertEquals("d", AppDBPref.get("empty", "d"));

        Hashtable<String, String> keys = new Hashtable<>();
        keys.put("unit", "");
        keys.put(AppDBPref.KEY_PAGE_SIZE, "");
        keys.put("it's", "none");
        Hashtable<String, String> values = AppDBPref.get(keys);
        assertSame(keys, values);
        assertEquals("mmol/L", values.get("unit"));
        assertEquals("20", values.get(AppDBPref.KEY_PAGE_SIZE));
        assertEquals("none", values.get("it's"));
    }
}
