/*
 * Robolectric tests for firmware updates started from a listed device through UpgradeDlg and from
 * AirUpgradeActivity, and for the DFU notification's target. No real DFU runs: the tests check the
 * service start the app requested, then play the DFU library's events by broadcasting them
 * synchronously through LocalBroadcastManager, so the app's receivers have reacted before each
 * assertion. DownloadTest also uses progress and assertDfuStarted.
 */
package com.norlalio.diabetes.us.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvonix.xhb.lib.util.UtilFile;
import com.norlalio.diabetes.us.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import no.nordicsemi.android.dfu.DfuBaseService;

/** Updating a listed device, AirUpgradeActivity, and the DFU notification's target. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * This is the address openFromList feeds to the scanner, so the dialog's broadcasts match it.
     */
    private static final String MAC = "C7:B2:12:9E:FA:01";

    /**
     * Reads a whole asset into memory, to compare the bundled firmware with the file given to the
     * service.
     */
    static byte[] asset(Context context, String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        UtilFile.CopyStream(context.getAssets().open(name), out);
        return out.toByteArray();
    }

    /** What DfuService broadcasts while it works. */
    static void dfu(Context context, String action, String address, int data, int errorType) {
        // sendBroadcastSync runs every matching registered receiver on this thread before
        // returning; the error type is always sent, as 0 for progress.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(action)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address)
                .putExtra(DfuBaseService.EXTRA_DATA, data)
                .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, errorType));
    }

    /**
     * progress is a percentage or one of DfuBaseService's PROGRESS_ constants such as
     * PROGRESS_COMPLETED.
     */
    static void progress(Context context, String address, int progress) {
        dfu(context, DfuBaseService.BROADCAST_PROGRESS, address, progress, 0);
    }

    /** The started DfuService request: for the address and name, with the bundled firmware. */
    static void assertDfuStarted(Context context, String address) throws Exception {
        // getNextStartedService removes the oldest recorded start, so each call checks one start,
        // in order.
        Intent dfu = shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(address, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The name is expected to be "miaomiao" for both the list and AirUpgradeActivity.
        assertEquals("miaomiao", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_NAME));
        File zip = new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        // The file must match fm.zip from the assets byte for byte.
        assertArrayEquals(asset(context, "fm.zip"), Files.readAllBytes(zip.toPath()));
    }

    /**
     * Grants location, searches, feeds one device, lets the scan end, then clicks Update on its
     * row; the dialog must show and the DFU start must already be requested.
     */
    private UpgradeDlg openFromList() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.btn_search).performClick();
        MainActivityTest.found("miaomiao", MAC);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MainActivityTest.row(main, 0).findViewById(R.id.btn_ble).performClick();
        UpgradeDlg dialog = (UpgradeDlg) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertDfuStarted(main, MAC);
        return dialog;
    }

    @Test
    public void updateFlashesBundledFirmwareAndShowsProgressUntilSuccess() throws Exception {
        UpgradeDlg dialog = openFromList();

        // Each percentage shows as text with a % sign and as the bar's value.
        progress(dialog.getContext(), MAC, 42);
        assertEquals("42%", dialog.tv_number.getText().toString());
        assertEquals(42, dialog.proBar.getProgress());

        progress(dialog.getContext(), MAC, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("Update success", ShadowToast.getTextOfLatestToast());
        // The library reports a disconnect on every end of the update: success shows no failure.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(dialog.isShowing());

        // The closed dialog no longer listens to DFU events.
        progress(dialog.getContext(), MAC, 77);
        assertEquals("42%", dialog.tv_number.getText().toString());
    }

    @Test
    public void updateErrorShowsItsTextAndZero() throws Exception {
        UpgradeDlg dialog = openFromList();
        progress(dialog.getContext(), MAC, 42);

        dfu(dialog.getContext(), DfuBaseService.BROADCAST_ERROR, MAC, 133, DfuBaseService.ERROR_TYPE_OTHER);
        assertTrue(dialog.tv_status.getText().toString().startsWith("ERROR133message"));
        assertEquals("0%", dialog.tv_number.getText().toString());
        assertEquals(0, dialog.proBar.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disconnectShowsFailureAndCloses() throws Exception {
        UpgradeDlg dialog = openFromList();

        // An aborted update gives the failure toast and closes the dialog.
        progress(dialog.getContext(), MAC, DfuBaseService.PROGRESS_ABORTED);
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * Calls onKeyDown directly and returns whether the activity consumed the back key.
     */
    private static boolean back(AirUpgradeActivity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void airUpgradeFlashesBundledFirmwareAndCannotBeLeftWhileRunning() throws Exception {
        // The controller is kept so the activity can be paused and resumed mid-update.
        ActivityController<AirUpgradeActivity> controller = Robolectric.buildActivity(AirUpgradeActivity.class).setup();
        AirUpgradeActivity activity = controller.get();
        activity.findViewById(R.id.airUpgradeTv).performClick();
        assertDfuStarted(activity, "C7:B2:12:9E:FA:6D");
        // The fixed address must also pass Android's Bluetooth address format check.
        assertTrue(BluetoothAdapter.checkBluetoothAddress("C7:B2:12:9E:FA:6D"));
        assertEquals(View.GONE, activity.airUpgradeTv.getVisibility());
        // The user leaves the screen and comes back while the update runs.
        controller.pause().resume();

        // Progress after pause and resume still reaches the screen, so the receiver outlives the
        // pause.
        progress(activity, "C7:B2:12:9E:FA:6D", 30);
        assertEquals("30%", activity.tv_number.getText().toString());
        assertEquals(30, ((ProgressBar) activity.findViewById(R.id.proBar)).getProgress());
        // While the update runs, back is consumed without finishing.
        assertTrue(back(activity));
        assertFalse(activity.isFinishing());

        progress(activity, "C7:B2:12:9E:FA:6D", DfuBaseService.PROGRESS_VALIDATING);
        assertEquals("固件验证中...", activity.tv_status.getText().toString());
        progress(activity, "C7:B2:12:9E:FA:6D", DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void airUpgradeErrorResetsTheScreenAndBackThenCloses() {
        AirUpgradeActivity activity = Robolectric.setupActivity(AirUpgradeActivity.class);
        activity.findViewById(R.id.airUpgradeTv).performClick();
        progress(activity, "C7:B2:12:9E:FA:6D", 30);

        // After an error the screen returns to its start state: number hidden at 0%, failure
        // status, start button shown, and back now finishes.
        dfu(activity, DfuBaseService.BROADCAST_ERROR, "C7:B2:12:9E:FA:6D", 133, DfuBaseService.ERROR_TYPE_OTHER);
        TextView number = activity.findViewById(R.id.tv_number);
        assertEquals("0%", number.getText().toString());
        assertEquals(View.INVISIBLE, number.getVisibility());
        assertEquals("升级失败", activity.tv_status.getText().toString());
        assertEquals(View.VISIBLE, activity.airUpgradeTv.getVisibility());

        assertTrue(back(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationBringsTheAppForwardAndFinishes() {
        assertEquals(NotificationActivity.class, new DfuService().getNotificationTarget());

        // Only onCreate runs; it should already start MainActivity and finish itself.
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).create();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
