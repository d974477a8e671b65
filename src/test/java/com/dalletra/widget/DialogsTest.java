/*
 * Builds each dialog or pop on a fresh activity, reads its wheels and lists back and clicks its
 * buttons. Whatever the listeners hand out is collected in the shared picked list, so one assert
 * can check several results in order. Wheel positions are read through wheel, and pop listeners
 * come from pick. Two tests set the default locale to Germany inside try and restore it in
 * finally, so the comma decimal separator cannot leak into other tests. The last test checks the
 * sizes the base dialog and pop classes take from screen metrics.
 */
package com.dalletra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvonix.xhb.lib.util.UtilMetrics;
import com.dalletra.qwidgetlid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

/** The list, number and choice dialogs and pops, and their bases. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * Filled in order by every listener within one test; JUnit makes a new instance per test, so
     * each test starts with it empty.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Adapts picked to BasePop's listener interface for the constructors that need one.
     */
    private BasePop.PopComplteListener pick() {
        return new BasePop.PopComplteListener() {
            @Override
            public void getValue(Object obj) {
                picked.add(obj);
            }
        };
    }

    /**
     * Returns the selected index of the WheelView with the given id, not the value it shows.
     */
    private static int wheel(View root, int id) {
        return ((WheelView) root.findViewById(id)).getCurrentItem();
    }

    @Test
    public void listDialogListsItemsAndHandsTheTapOn() {
        ListDialog dialog = new ListDialog(activity, Arrays.asList("Edit", "Delete"), (parent, view, position, id) -> picked.add(position));
        dialog.show();
        // The list constructor sets the title "操作"; the array constructor below leaves the title
        // GONE.
        assertEquals("操作", dialog.tv_title.getText().toString());
        ListView list = dialog.listView;
        assertEquals("Delete", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        // The tap reaches the listener given to the constructor, which records position 1.
        shadowOf(list).performItemClick(1);
        assertEquals(Arrays.asList((Object) 1), picked);

        assertEquals(View.GONE, new ListDialog(activity, new String[]{"Edit"}, null).tv_title.getVisibility());
    }

    @Test
    public void numberDialogSplitsTheValueOverItsWheelsAndHandsItBack() {
        NumberDialog dialog = new NumberDialog(activity, "7.46", "Glucose", picked::add);
        dialog.show();
        View root = dialog.findViewById(R.id.rel);
        assertEquals("Glucose", ((TextView) root.findViewById(R.id.text)).getText().toString());
        // "7.46" splits into 7 on the whole wheel and 5 on the decimal wheel, so confirming hands
        // back the string "7.5" and closes the dialog.
        assertEquals(7, wheel(root, R.id.number));
        assertEquals(5, wheel(root, R.id.decimals));
        root.findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList((Object) "7.5"), picked);
        assertFalse(dialog.isShowing());

        // A whole value puts the decimal wheel at 0, giving "7.0".
        NumberDialog whole = new NumberDialog(activity, "7", picked::add);
        whole.show();
        whole.findViewById(R.id.confirm).performClick();
        assertEquals("7.0", picked.get(1));
        NumberDialog closed = new NumberDialog(activity, "7", picked::add);
        closed.show();
        // Closing hands nothing back: picked still holds only the two earlier values.
        closed.findViewById(R.id.close).performClick();
        assertFalse(closed.isShowing());
        assertEquals(2, picked.size());

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The float constructor runs under the German comma separator and still lands on
            // wheels 7 and 5.
            View comma = new NumberDialog(activity, 7.46f).findViewById(R.id.rel);
            assertEquals(7, wheel(comma, R.id.number));
            assertEquals(5, wheel(comma, R.id.decimals));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void numberPopsHandBackTheirValues() {
        NumberFloatPop floats = new NumberFloatPop(activity, "12.3", "Weight", picked::add);
        // For 12.3 the whole wheel sits at index 11; confirming hands back the string "12.3".
        assertEquals(11, wheel(floats.getContentView(), R.id.number));
        floats.getContentView().findViewById(R.id.confirm).performClick();
        // The one-argument constructor displays 7.0.
        assertEquals(7.0f, new NumberFloatPop(activity).getValueDisplayed(), 0);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Under the German locale 12.3f still displays exactly 12.3.
            assertEquals(12.3f, new NumberFloatPop(activity, 12.3f).getValueDisplayed(), 0);
        } finally {
            Locale.setDefault(locale);
        }

        // "12.9" is cut to 12 rather than rounded, and empty text gives 0. The five-argument
        // constructor with 15 as its third number hands back 15. All three come back as Integer.
        new NumberIntPop(activity, "12.9", pick()).getContentView().findViewById(R.id.confirm).performClick();
        new NumberIntPop(activity, "", pick()).getContentView().findViewById(R.id.confirm).performClick();
        new NumberIntPop(activity, 5, 20, 15, "Dose", pick()).getContentView().findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList((Object) "12.3", 12, 0, 15), picked);
    }

    @Test
    public void singleChoicesMarkTheSelectionAndHandBackThePick() {
        // Keys are the values handed back and texts are the labels shown; the argument 2 marks the
        // entry shown as checked.
        Hashtable<Integer, String> data = new Hashtable<>();
        data.put(1, "Before meal");
        data.put(2, "After meal");
        SingleChoiceDialog dialog = new SingleChoiceDialog(activity, "When", data, 2, picked::add);
        dialog.show();
        Hashtable<Integer, String> units = new Hashtable<>();
        units.put(2, "mmol/L");
        // Only built, to check that the shorter constructor without a listener can be created.
        new SingleChoiceDialog(activity, "Unit", units);
        ListView list = dialog.findViewById(R.id.list);
        // Hashtable order is not fixed, so rows are matched by label rather than position; tapping
        // "Before meal" hands back its key 1 and closes the dialog.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String label = ((TextView) row.findViewById(R.id.text)).getText().toString();
            assertEquals(label.equals("After meal"), ((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
            if (label.equals("Before meal")) {
                row.performClick();
            }
        }
        assertFalse(dialog.isShowing());

        SingleChoicePop pop = new SingleChoicePop(activity, "B", Arrays.asList("A", "B", "C"), pick());
        // The wheel starts on the index of "B", and confirming hands back first the index 1 and
        // then the text "B".
        assertEquals(1, wheel(pop.getContentView(), R.id.number));
        pop.getContentView().findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList((Object) 1, "B"), picked);
    }

    @Test
    public void basesSizeAndShow() {
        Point screen = UtilMetrics.getScreenMetric();
        LinearLayout parent = new LinearLayout(activity);
        View content = new View(activity);
        parent.addView(content);
        // setSize gives the content the full screen width, and a height of the screen height minus
        // the status bar plus the navigation bar.
        new BaseDialog(activity).setSize(content);
        assertEquals(screen.x, content.getLayoutParams().width);
        assertEquals(screen.y - UtilMetrics.getStatusBarHeight3() + UtilMetrics.getNavigationBarHeight(), content.getLayoutParams().height);

        BasePop pop = new BasePop(activity);
        pop.setContentView(new View(activity));
        pop.setSize2();
        assertEquals(screen.y, pop.getHeight());
        View anchor = activity.getWindow().getDecorView();
        // showAtLocation alone leaves the pop hidden; show(anchor) is what displays it.
        pop.showAtLocation(anchor, 0, 0, 0);
        assertFalse(pop.isShowing());
        pop.show(anchor);
        assertTrue(pop.isShowing());
        // Once the pop is shown, setSize records the screen width in measuredW and turns clipping
        // off.
        pop.setSize();
        assertEquals(screen.x, pop.measuredW);
        assertFalse(pop.isClippingEnabled());

        View view = new View(activity);
        BaseDlg dlg = new BaseDlg(activity, view);
        dlg.show();
        assertTrue(dlg.isShowing());
        // BaseDlg uses the given view as its content, the first child of android.R.id.content.
        assertSame(view, ((ViewGroup) dlg.findViewById(android.R.id.content)).getChildAt(0));
    }
}
