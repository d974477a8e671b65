/*
 * Non-cancelable dialog that flashes firmware bundled in the assets to the device whose address
 * and name it is given. Building it registers dfuProgressListener and inflates the layout. It then
 * immediately copies the asset to the cache directory and starts DfuService, so the update begins
 * before show is called. Progress events update the bar and the texts. Completion, abort and error
 * each close the dialog with a toast, and onStop removes the listener.
 */
package com.norlalio.diabetes.us.act;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlalio.diabetes.us.R;
import com.belvonix.xhb.lib.util.UtilFile;
import com.belvonix.xhb.lib.util.UtilUI;
import com.dalletra.widget.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 蓝牙升级
 */
public class UpgradeDlg extends BaseDialog {
    private static final String TAG = "AirUpgradeActivity";

    /**
     * Unlike AirUpgradeActivity's listener, this one never makes the bar indeterminate; it shows
     * only the percentage and the validation, disconnect and error texts.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // For example, percent 75 moves the bar to 75 and shows "75%".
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
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            UtilUI.showToast("Update success");

            // Deletes the file at the path given to the constructor, not the copy made by
            // download; any exception here is only logged.
            try {
                File file = new File(path);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            UtilUI.showToast("Update failed");
            dismiss();
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // Logs the library's error code and message, and shows them in a toast and in the
            // status view. It then resets the progress to zero and removes the file at the
            // constructor's path.
            Log.e(TAG, "ERROR" + error + "message" + message);
            UtilUI.showToast("Update failed");
            dismiss();
            UtilUI.showToast("ERROR" + error + "message" + message);
            proBar.setProgress(0);
            tv_number.setText("0%");
            tv_status.setText("ERROR" + error + "message" + message);
            try {
                File file = new File(path);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    View mView;
    TextView tv_tips;
    TextView tv_number;
    View airUpgradeTv;
    TextView tv_status;
    ProgressBar proBar;

    boolean isStart = false;
    boolean isStopBlue = false;

    /**
     * Returns the layout to its idle state: isStart is cleared, the percentage is hidden but keeps
     * its space, and the status and upgrade views are shown.
     */
    public void resetStart() {
        isStart = false;
        tv_status.setVisibility(View.VISIBLE);
        tv_number.setVisibility(View.INVISIBLE);
        airUpgradeTv.setVisibility(View.VISIBLE);
    }

    Activity act;

    public String macAddress;
    public String name;
    public String path;
    /**
     * Display mode: 1 shows a forced-upgrade status text at start, and any other value leaves the
     * status as laid out.
     */
    int type;

    public UpgradeDlg(Activity context, String macAddress, String name, int type, String path) {
        super(context);
        act = context;


        // Registered before initView, because initView starts the update and the progress events
        // need a receiver by then.
        DfuServiceListenerHelper.registerProgressListener(act, dfuProgressListener);
        this.macAddress = macAddress;
        this.name = name;
        this.path = path;
        this.type = type;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(act).inflate(R.layout.devices_upgrade, null);

        tv_tips = mView.findViewById(R.id.tv_tips);
        tv_number = mView.findViewById(R.id.tv_number);
        tv_status = mView.findViewById(R.id.tv_status);
        if (type == 1) {
            tv_status.setText("喵喵强制升级中");
        }
        proBar = mView.findViewById(R.id.proBar);
        airUpgradeTv = mView.findViewById(R.id.airUpgradeTv);
        airUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        // The user cannot cancel the dialog; it closes only when a listener callback calls
        // dismiss.
        this.setCancelable(false);

        setSize(mView.findViewById(R.id.lyt_content));

        setContentView(mView);

        // Starts flashing during construction, so simply creating the dialog begins the update.
        download();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register in the constructor, so a stopped dialog no longer receives DFU
        // events.
        DfuServiceListenerHelper.unregisterProgressListener(act, dfuProgressListener);
    }


    public void download() {
        Log.e("xxxx", "download");
        // Flash the firmware bundled in the assets.
        String path = copyFile("fm.zip");
        // The local path here is the copy's location returned by copyFile; the path field keeps
        // the constructor's value.
        startUpgrade(path);
    }

    /**
     * Copies an asset into the cache directory and returns the copy's absolute path, or "" if any
     * step throws. The destination is always fm.zip whatever asset is named, and the directory is
     * created first if it is missing.
     */
    private String copyFile(String assetName) {
        OutputStream os;
        File file;
        InputStream is;
        File dir;
        String dirPath = getContext().getCacheDir().getAbsolutePath();
        try {
            is = getContext().getAssets().open(assetName);
            file = new File(dirPath + "/fm.zip");
            dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            os = new FileOutputStream(file);
            UtilFile.CopyStream(is, os);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Hides the upgrade view so no second run can start, then hands the zip at path to DfuService
     * for this dialog's address and device name, with the activity as the starting context.
     */
    public void startUpgrade(String path) {
        isStopBlue = true;
        isStart = true;
        airUpgradeTv.setVisibility(View.GONE);
        tv_number.setVisibility(View.VISIBLE);
        tv_status.setVisibility(View.VISIBLE);
        Log.e("xxxx", "macAddress=====" + macAddress + "=======" + name);
        final DfuServiceInitiator starter = new DfuServiceInitiator(macAddress).setDeviceName(name).setKeepBond(false);
        starter.setZip(path);
        starter.start(act, DfuService.class);

    }


}
