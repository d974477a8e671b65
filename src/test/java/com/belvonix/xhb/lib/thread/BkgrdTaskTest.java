/*
 * Runs named background tasks end to end under Robolectric and checks what their hooks record.
 * Each test starts tasks through BkgrdTask.execute and lets the hooks append markers to the shared
 * events list. It then waits on that list with Wait.until before asserting. The Task helper holds
 * its background step on a latch, so a test can keep a task running while it checks the loading
 * dialog or starts a second task under the same name. The last test shows both loading dialogs and
 * counts the running animators across show, dismiss and a second show.
 */
package com.belvonix.xhb.lib.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.belvonix.xhb.lib.R;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.Wait;

/** BkgrdTask, BkgrdTaskString and BkgrdTaskStr, and LoadingDlg and LoadingAnimDlg. */
@RunWith(RobolectricTestRunner.class)
public class BkgrdTaskTest {

    private Activity activity;
    /**
     * Synchronized because tasks finish outside the test's own control flow, and the test polls
     * this list while they may still be adding to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // Resets BkgrdTask's class-level state before each test; the second test needs the name
        // "sync" to be free at its start.
        BkgrdTask.clearBkgrdtask();
    }

    /**
     * The background step waits on go, then returns result plus the first parameter, or throws
     * when result is null; each hook appends one marker to events.
     */
    private class Task extends BkgrdTaskString {
        final CountDownLatch go;
        final String result;

        Task(String result, boolean dialog, CountDownLatch go) {
            super(activity, "loading", dialog);
            this.result = result;
            this.go = go;
        }

        @Override
        public String doAsBgTask(String... params) throws Throwable {
            // A latch of 0 lets the work run at once; a latch of 1 holds it until the test counts
            // down, for at most 10 seconds.
            go.await(10, TimeUnit.SECONDS);
            if (result == null) {
                throw new IllegalStateException("failed " + params[0]);
            }
            return result + " " + params[0];
        }

        @Override
        public void doBeforeBgTask() {
            events.add("before");
        }

        @Override
        public void doAfterBgTask(String result) {
            events.add("after " + result);
        }

        @Override
        public void handleException(Throwable exception) {
            events.add("error " + exception.getMessage());
        }
    }

    @Test
    public void resultGoesToDoAfterAndAThrowToHandleException() throws Exception {
        // The two tasks have different names and run side by side, so their four events may
        // interleave; the asserts count and search instead of fixing an order.
        BkgrdTask.execute("ok", new Task("done", false, new CountDownLatch(0)), "p1");
        BkgrdTask.execute("fail", new Task(null, false, new CountDownLatch(0)), "p2");
        // For example, "done" with "p1" yields "after done p1", while the null result throws and
        // reaches handleException as "error failed p2".
        Wait.until(() -> events.size() == 4);
        assertEquals(2, Collections.frequency(events, "before"));
        assertTrue(events.contains("after done p1"));
        assertTrue(events.contains("error failed p2"));
    }

    @Test
    public void loadingDialogShowsWhileRunningAndOneTaskRunsEachName() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        BkgrdTask.execute("sync", new Task("first", true, go), "a");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the dialog flag true, a LoadingDlg is showing as soon as execute returns, and
        // doBeforeBgTask has already run by then.
        assertTrue(dialog instanceof LoadingDlg && dialog.isShowing());
        assertEquals("before", events.get(0));

        // Started under the same name while "first" still waits on its latch, so this task never
        // runs: neither its "before" nor "after second b" appears.
        BkgrdTask.execute("sync", new Task("second", true, new CountDownLatch(0)), "b");
        go.countDown();
        Wait.until(() -> events.size() == 2);
        // Gives any second task time to add its events before the exact comparison, which would
        // then fail.
        Thread.sleep(100);
        assertEquals(java.util.Arrays.asList("before", "after first a"), events);
        // Finishing the task also dismisses its loading dialog.
        assertFalse(dialog.isShowing());

        // With "first" finished the name is free again, so this task runs and adds its pair at
        // indexes 2 and 3.
        BkgrdTask.execute("sync", new Task("third", false, new CountDownLatch(0)), "c");
        Wait.until(() -> events.size() == 4);
        assertEquals(Arrays.asList("before", "after third c"), events.subList(2, 4));
    }

    @Test
    public void strTaskRunsItsHookAndHandsAFailureToHandleException() throws Exception {
        // Here handleException takes Exception rather than Throwable. The thrown "no" must reach
        // it after doBeforeBgTask, with doAfterBgTask adding nothing.
        BkgrdTaskStr.execute("str", new BkgrdTaskStr(activity, "", false) {
            @Override
            public String doAsBgTask(String... params) throws Exception {
                throw new Exception("no");
            }

            @Override
            public void doBeforeBgTask() {
                events.add("before");
            }

            @Override
            public void doAfterBgTask(String result) {
                events.add(String.valueOf(result));
            }

            @Override
            public void handleException(Exception exception) {
                events.add("error");
            }
        });
        Wait.until(() -> events.size() == 2);
        assertEquals(Arrays.asList("before", "error"), events);
    }

    @Test
    public void loadingDialogsShow() {
        // The third argument sets the tip text; the one-argument constructor below falls back to
        // R.string.loading.
        LoadingDlg loading = new LoadingDlg(activity, 0, "保存中");
        loading.show();
        assertTrue(loading.isShowing());
        assertEquals("保存中", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
        assertEquals(activity.getString(R.string.loading),
                ((TextView) new LoadingDlg(activity).findViewById(R.id.tipTextView)).getText().toString());

        LoadingAnimDlg anim = new LoadingAnimDlg(activity);
        anim.show();
        assertTrue(anim.isShowing());
        // Three seconds of main-looper time let the dialog's animations start; the test expects
        // exactly two running ValueAnimators.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, ValueAnimator.getCurrentAnimationsCount());
        // Dismissing stops both animators, and showing the same dialog again starts two anew, so
        // the count follows visibility rather than growing.
        anim.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
        anim.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ValueAnimator.getCurrentAnimationsCount());
    }
}
