/*
 * Robolectric tests that drive MainActivity through its search button, a shadowed BLE scanner,
 * permission results, the message dialog and the static md5 helper. setUp gives each test a fresh
 * activity, with no location permission unless the test grants it. UpgradeTest reuses found and
 * row to fake a device and click its row.
 */
package com.norlalio.diabetes.us.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlalio.diabetes.us.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** MainActivity's scan, message dialog and md5. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Builds one advertising structure: a length byte counting the type byte plus the name, then
     * type 0x09, then the UTF-8 name, so "miaomiao" gives 10 bytes starting with 9. The result,
     * with RSSI -50, goes to the shadow of the default adapter's LE scanner.
     */
    static void found(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertised = new byte[nameBytes.length + 2];
        advertised[0] = (byte) (nameBytes.length + 1);
        advertised[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, advertised, 2, nameBytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(
                adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(advertised), -50, 0));
    }

    /**
     * Builds a fresh row view from the adapter's data, with no old view to recycle.
     */
    static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void scanListsEachMatchingDeviceOnce() {
        shadowOf(main.getApplication()).grantPermissions(LOCATION);
        main.findViewById(R.id.btn_search).performClick();

        // Four reports: "other" should not be listed, and the second report for address 01 should
        // not add a row.
        found("miaomiao", "C7:B2:12:9E:FA:01");
        found("other", "C7:B2:12:9E:FA:02");
        found("miaomiaoA", "C7:B2:12:9E:FA:03");
        found("miaomiao", "C7:B2:12:9E:FA:01");
        // Advancing 10 s runs the delayed stops that the scan schedules, so the search has ended
        // before the list is checked; this assumes the requested scan lasts no longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        ListAdapter adapter = ((ListView) main.findViewById(R.id.list)).getAdapter();
        assertEquals(2, adapter.getCount());
        // Row order is not asserted, so labels of the form name--address are compared as a set.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            rows.add(((TextView) row(main, i).findViewById(R.id.tv_mac)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("miaomiao--C7:B2:12:9E:FA:01", "miaomiaoA--C7:B2:12:9E:FA:03")), rows);
        assertEquals("Update", ((Button) row(main, 1).findViewById(R.id.btn_ble)).getText().toString());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());

        // A new search clears the list: the scanner reports the same two again, not four.
        main.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void searchWithoutPermissionAsksForIt() {
        // With no grant in place, the click should request the permission under RC_BLE_SCAN
        // instead of scanning.
        main.findViewById(R.id.btn_search).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.RC_BLE_SCAN, request.requestCode);
        assertEquals(LOCATION, request.requestedPermissions[0]);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void denialIsLoggedAndPermanentDenialOpensAppSettings() {
        // While a rationale is still to be shown, EasyPermissions treats the denial as not
        // permanent: it is only logged and nothing is started.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        main.onRequestPermissionsResult(MainActivity.RC_BLE_SCAN, new String[]{LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowLog.getLogsForTag("xxxx").get(0).msg.startsWith("onPermissionsDenied:256:1"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once a denial no longer comes with a rationale, EasyPermissions counts the permission as
        // permanently denied and starts its settings holder activity.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, false);
        main.onRequestPermissionsResult(MainActivity.RC_BLE_SCAN, new String[]{LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        // Robolectric records the start without launching it, so the holder is built here from the
        // same intent to show the settings dialog.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void valueShowsMessageThatEitherButtonCloses() {
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            main.value("Battery low");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("提示", shadowOf(dialog).getTitle().toString());
            assertEquals("Battery low", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // AlertDialog's button click posts the dismiss to the main looper, so the looper must
            // be idled before isShowing is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void md5IsLowercaseHexAndEmptyForEmptyInput() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MainActivity.md5("abc"));
        // Empty input is expected to give an empty string, not the 32-digit hash of zero bytes.
        assertEquals("", MainActivity.md5(""));
    }
}
