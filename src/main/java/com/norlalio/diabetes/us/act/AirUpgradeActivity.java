/*
 * Flashes a firmware zip bundled in the app's assets to one fixed Bluetooth address, using the
 * Nordic DFU library. Tapping the upgrade view copies the asset and starts DfuService. The library
 * then reports each stage to dfuProgressListener, which drives the progress bar, the percentage
 * text and the status text. isStart links the two sides: startUpgrade sets it, resetStart clears
 * it on disconnect or error, and the back key closes the screen only while it is false. The
 * listener is registered in onCreate and onResume and removed in onPause.
 */
package com.norlalio.diabetes.us.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norlalio.diabetes.us.R;
import com.belvonix.xhb.lib.util.UtilResString;
import com.belvonix.xhb.lib.util.UtilUI;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class AirUpgradeActivity extends Activity {
    private static final String TAG = "AirUpgradeActivity";

    /**
     * The connect and start phases have no percentage yet, so they show an indeterminate bar; the
     * first progress event switches it to a real value.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            proBar.setIndeterminate(true);
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            proBar.setIndeterminate(true);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            proBar.setIndeterminate(true);
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            proBar.setIndeterminate(true);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            proBar.setIndeterminate(true);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // The bar must leave indeterminate mode or setProgress has no visible effect; for
            // example, percent 42 puts the bar at 42 and the text at "42%".
            proBar.setIndeterminate(false);
            proBar.setProgress(percent);
            tv_number.setText(percent + "%");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            tv_status.setText("固件验证中...");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            tv_status.setText("设备断开");
            // Brings back the upgrade view and clears isStart, so the user can retry and the back
            // key can close the screen again.
            resetStart();
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Toast.makeText(AirUpgradeActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
            UtilUI.showToast("升级成功");
            proBar.setIndeterminate(false);
            // Closing the screen on success ends the flow, so no resetStart is needed here.
            AirUpgradeActivity.this.finish();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            proBar.setIndeterminate(false);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.e(TAG, "ERROR" + error + "message" + message);
            // An error zeroes the bar and the text before resetStart shows the upgrade view again
            // for another attempt.
            proBar.setProgress(0);
            tv_number.setText("0%");
            tv_status.setText("升级失败");
            resetStart();
        }
    };

    TextView tv_tips;
    TextView tv_number;
    View airUpgradeTv;
    TextView tv_status;
    private ProgressBar proBar;

    /**
     * True from startUpgrade until a disconnect or an error; onKeyDown reads it to block leaving
     * during an update.
     */
    boolean isStart = false;
    boolean isStopBlue = false;

    /**
     * Returns the screen to its idle layout: the percentage is hidden but INVISIBLE keeps its
     * space, and the status and upgrade views are shown.
     */
    public void resetStart() {
        isStart = false;
        tv_status.setVisibility(View.VISIBLE);
        tv_number.setVisibility(View.INVISIBLE);
        airUpgradeTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_upgrade);
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        initView();
    }

    private void initView() {
        tv_tips = findViewById(R.id.tv_tips);
        tv_number = findViewById(R.id.tv_number);
        tv_status = findViewById(R.id.tv_status);
        proBar = findViewById(R.id.proBar);
        airUpgradeTv = findViewById(R.id.airUpgradeTv);
        airUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    /**
     * Hides the upgrade view so a second run cannot start while one is active, then hands the zip
     * at path to DfuService, aimed at a fixed device address and name.
     */
    public void startUpgrade(String path) {
        isStopBlue = true;
        isStart = true;
        airUpgradeTv.setVisibility(View.GONE);
        tv_number.setVisibility(View.VISIBLE);
        tv_status.setVisibility(View.VISIBLE);
        tv_status.setText("");
        final DfuServiceInitiator starter = new DfuServiceInitiator("C7:B2:12:9E:FA:6D").setDeviceName("miaomiao").setKeepBond(false);
        starter.setZip(path);
        starter.start(this, DfuService.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so progress updates reach the views only while
        // the screen is in the foreground.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
    }


    public void download() {
        Log.e("xxxx", "download");
        // Flash the firmware bundled in the assets.
        UtilResString.copyFileAsset(this, "fm.zip");
        // The path passed on is the asset's name under the app's files directory, where
        // startUpgrade expects the copy to be.
        startUpgrade(getFilesDir() + "/fm.zip");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is always consumed; the screen finishes only when no update is running, so
        // leaving during an update is blocked.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isStart) {
                if (isStopBlue) {

                }
                AirUpgradeActivity.this.finish();
            }

            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


}
