/*
 * Launches small QBaseAct and QStartAct subclasses under Robolectric to check the base screens as
 * a caller sees them. The tests cover the layout slots for content, navbar and empty view, and the
 * view helpers that work by id. They also cover animated start and finish, tab fragments, the exit
 * round trip through the start screen, the Bluetooth prompt, and the delivery of activity results
 * and NFC broadcasts. NfcTest also launches Screen, so Screen stays public and empty. Checks that
 * follow work posted to the main looper idle the looper first.
 */
package com.belvonix.xhb.lib.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonix.xhb.lib.R;
import com.belvonix.xhb.lib.app.AppCurr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** QBaseAct and QStartAct through a caller's screens. */
@RunWith(RobolectricTestRunner.class)
public class QBaseActTest {

    /**
     * Empty, so only QBaseAct's own behaviour is under test.
     */
    public static class Screen extends QBaseAct {
    }

    /**
     * A second screen class, so animations set for one class can be told apart from Screen's.
     */
    public static class Other extends QBaseAct {
    }

    public static class Start extends QStartAct {
        /**
         * Set by doPreparation, so the tests can tell whether the start screen ran its preparation
         * or finished first.
         */
        boolean prepared;

        @Override
        public void doPreparation() {
            prepared = true;
        }
    }

    public static class Tab extends Fragment {
    }

    /**
     * The view helpers find views by id, and a view made in code has no id until one is set.
     */
    private static View withId(View view) {
        view.setId(View.generateViewId());
        return view;
    }

    @Test
    public void contentSitsBelowTheNavbarWithAnEmptyView() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        LinearLayout content = new LinearLayout(screen);
        screen.setContentView(content);
        // setContentView nests the given view inside lyt_container and places it below the navbar,
        // rather than replacing the whole layout.
        assertSame(screen.lyt_container, content.getParent());
        assertEquals(R.id.lyt_navbar, ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

        FrameLayout nav = new FrameLayout(screen);
        // The navbar view goes inside lyt_navbar, which gets height H_Navbar and sits below the
        // status bar.
        screen.setNavbarView(nav);
        View navbar = screen.findViewById(R.id.lyt_navbar);
        assertSame(navbar, nav.getParent());
        assertEquals(QBaseAct.H_Navbar, navbar.getLayoutParams().height);
        assertEquals(R.id.statusBar, ((RelativeLayout.LayoutParams) navbar.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

        TextView empty = new TextView(screen);
        screen.setEmptyView(empty);
        // The empty view starts hidden until setEmptyViewVisible shows it, and that call returns
        // true here.
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(screen.setEmptyViewVisible(true));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void viewHelpersSetTextImageVisibilityAndColours() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        LinearLayout content = new LinearLayout(screen);
        TextView label = (TextView) withId(new TextView(screen));
        ImageView image = (ImageView) withId(new ImageView(screen));
        View box = withId(new View(screen));
        content.addView(label);
        content.addView(image);
        content.addView(box);
        screen.setContentView(content);

        screen.setText(label.getId(), "5.6");
        assertEquals("5.6", label.getText().toString());
        screen.setText(label.getId(), "");
        // Empty text hides the view rather than showing an empty label.
        assertEquals(View.GONE, label.getVisibility());
        screen.setTextColor(label.getId(), Color.RED);
        // Setting a colour makes the label visible again after the empty text hid it.
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(Color.RED, label.getCurrentTextColor());

        screen.setImage(image.getId(), com.norlalio.diabetes.us.R.drawable.image_default);
        assertNotNull(image.getDrawable());
        // Resource id 0 hides the image.
        screen.setImage(image.getId(), 0);
        assertEquals(View.GONE, image.getVisibility());

        screen.setVisible(box.getId(), View.INVISIBLE);
        assertEquals(View.INVISIBLE, box.getVisibility());
        // setBgColor takes a colour resource id and resolves it through the screen's resources.
        screen.setBgColor(box.getId(), R.color.error_color);
        assertEquals(screen.getResources().getColor(R.color.error_color), ((ColorDrawable) box.getBackground()).getColor());
    }

    @Test
    public void startAndFinishPlayTheirAnimations() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        // With true the current screen finishes as the new one starts, using the right-in and
        // left-out animations.
        assertTrue(screen.startActWithAnim(new Intent(screen, Other.class), true));
        assertEquals(Other.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.q_right_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.q_left_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
        assertTrue(screen.isFinishing());

        // The animations are stored per class, so this changes Other's animations and not
        // Screen's.
        QBaseAct.setAnimsForAct(Other.class, R.anim.q_bottom_in, R.anim.q_bottom_out, R.anim.q_bottom_in, R.anim.q_bottom_out);
        Other other = Robolectric.setupActivity(Other.class);
        other.finishWithAnim();
        assertTrue(other.isFinishing());
        assertEquals(R.anim.q_bottom_in, shadowOf(other).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.q_bottom_out, shadowOf(other).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void tabsSwitchAndFragmentsStack() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        FrameLayout container = (FrameLayout) withId(new FrameLayout(screen));
        screen.setContentView(container);
        // Two null slots, one per tab. switchActivity fills a slot the first time it is used.
        screen.setFragments(new ArrayList<Fragment>(Arrays.asList(null, null)));

        screen.switchActivity(0, Tab.class, container.getId());
        // Fragment transactions run on the main looper, so the looper is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = screen.getFragment(0);
        assertTrue(first.isAdded() && !first.isHidden());
        screen.switchActivity(1, Tab.class, container.getId());
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs hides the shown fragment rather than removing it. Switching back to tab 0
        // shows the same instance again.
        assertTrue(first.isHidden());
        assertNotSame(first, screen.getFragment(1));
        screen.switchActivity(0, Tab.class, container.getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, screen.getFragment(0));
        assertFalse(first.isHidden());

        // With true the added fragment goes on the back stack, which then holds one entry.
        screen.addFragmentToStack(container.getId(), new Tab(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void exitRestartsTheStartScreenWhichFinishes() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        // Asks for confirmation in a dialog, and the test presses its positive button.
        screen.exitTheApp(Start.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exit = shadowOf(screen).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        // The exit intent carries EXIT and clears the activities above the start screen. The
        // calling screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(screen.isFinishing());

        Start exiting = Robolectric.buildActivity(Start.class, exit).create().get();
        // Created with the exit intent, the start screen finishes during create and never runs
        // doPreparation.
        assertTrue(exiting.isFinishing());
        assertFalse(exiting.prepared);

        ActivityController<Start> running = Robolectric.buildActivity(Start.class).setup();
        assertTrue(running.get().prepared);
        // A start screen that is already running also finishes when it gets the exit intent as a
        // new intent.
        running.newIntent(exit);
        assertTrue(running.get().isFinishing());
    }

    @Test
    public void bluetoothCheckAsksToTurnItOn() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        BluetoothAdapter.getDefaultAdapter().enable();
        assertTrue(screen.checkBlueOpen());
        BluetoothAdapter.getDefaultAdapter().disable();
        // With Bluetooth off, the check returns false and starts the system request to turn it on.
        assertFalse(screen.checkBlueOpen());
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
    }

    @Test
    public void resultsAndNfcDataReachTheirHandlers() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // Once set up, the screen is recorded as the app's running activity.
        assertSame(screen, AppCurr.getInstance().getRunAct());

        List<Object> got = new ArrayList<>();
        screen.setHdlOnResult((activity, requestCode, resultCode, data) -> got.add(requestCode));
        // Request code 7 with result -1, the value of RESULT_OK, reaches the handler set above.
        shadowOf(screen).callOnActivityResult(7, -1, new Intent());
        assertEquals(Arrays.asList((Object) 7), got);

        AppCurr.getInstance().setNfcListener((runAct, intent) -> got.add(runAct));
        // The screen receives this broadcast and passes itself to the app's NFC listener. The
        // check reads index 1 because the result handler added 7 first.
        screen.sendBroadcast(new Intent("ACTION_NFC_DATA"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, got.get(1));
        controller.pause().stop().destroy();
    }
}
