package com.belvonix.xhb.lib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list adapters in a ListView. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /** A caller's adapter: its row holder is an inner class that AdapterObj builds by reflection. */
    public static class NameAdapter extends AdapterObj<String> {
        int created;

        public NameAdapter(Activity activity, List<String> names) {
            super(activity, Holder.class, names);
        }

        @Override
        protected void setViewHolderClass(Class<? extends ViewHolderObj> holdrClass) {
        }

        @Override
        protected long getItemId(String name) {
            return name.length();
        }

        public class Holder extends ViewHolderObj {
            TextView text;

            public Holder() {
            }

            @Override
            protected View createViewAndMapHolder() {
                created++;
                text = new TextView(_context);
                return text;
            }

            @Override
            protected void populateItemView(View view, String name) {
                text.setText(name);
            }
        }
    }

    public static class CursorNameAdapter extends AppAdapterCsr {
        public CursorNameAdapter(Activity activity, Cursor cursor) {
            super(activity, Holder.class, cursor);
        }

        public class Holder extends ViewHolderCsr {
            public Holder() {
            }

            @Override
            protected View createViewAndMapHolder() {
                return new TextView(_context);
            }

            @Override
            protected void populateItemView(View view, Cursor cursor) {
                ((TextView) view).setText(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
    }

    @Test
    public void reflectedHolderBuildsAndFillsRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NameAdapter adapter = new NameAdapter(activity, new ArrayList<>(Arrays.asList("Ann", "Bo")));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);

        View row = adapter.getView(1, null, list);
        assertEquals("Bo", ((TextView) row).getText().toString());
        assertSame(row, adapter.getView(0, row, list));
        assertEquals("Ann", ((TextView) row).getText().toString());
        assertEquals(1, adapter.created);
        assertEquals(3, adapter.getItemId(0));

        adapter.addTop(Arrays.asList("Cy"));
        assertEquals(Arrays.asList("Cy", "Ann", "Bo"), adapter.getDataCurrent());
        assertEquals(3, list.getCount());
        adapter.updateData(null);
        assertEquals(0, adapter.getCount());
        assertNull(adapter.getItem(0));
    }

    @Test
    public void holderAdapterKeepsItsList() {
        AdapterObjHolder<String> adapter = new AdapterObjHolder<String>(Robolectric.setupActivity(Activity.class), null) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                return null;
            }
        };
        adapter.addTop(Arrays.asList("y"));
        adapter.addItmes(Arrays.asList("a", "b"));
        adapter.addTop(Arrays.asList("z"));
        assertEquals(Arrays.asList("z", "y", "a", "b"), adapter.getDataCurrent());
        assertEquals("a", adapter.getItem(2));
        assertEquals(4, adapter.getCount());
    }

    @Test
    public void cursorAdapterMakesRowsThroughItsHolder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        cursor.addRow(new Object[]{1, "Ann"});
        CursorNameAdapter adapter = new CursorNameAdapter(activity, cursor);
        assertEquals(1, adapter.getItemCount());
        ListView list = new ListView(activity);
        assertEquals("Ann", ((TextView) adapter.getView(0, null, list)).getText().toString());

        MatrixCursor next = new MatrixCursor(new String[]{"_id", "name"});
        next.addRow(new Object[]{1, "Ann"});
        next.addRow(new Object[]{2, "Bo"});
        adapter.updateData(next);
        assertEquals(2, adapter.getCount());
        assertEquals("Bo", ((TextView) adapter.getView(1, null, list)).getText().toString());
        next.close();
    }
}
