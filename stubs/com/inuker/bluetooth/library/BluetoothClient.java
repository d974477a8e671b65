/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this project calls. search() scans for real through Android's BluetoothLeScanner.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

public class BluetoothClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Scans request.getTimes() rounds of request.getDuration() ms each, reporting every result;
     * cancelled at once when Bluetooth is off or missing.
     */
    public void search(final SearchRequest request, final SearchResponse response) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothLeScanner scanner = manager == null || manager.getAdapter() == null
                ? null : manager.getAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            response.onSearchCanceled();
            return;
        }
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                response.onDeviceFounded(new SearchResult(result));
            }
        };
        response.onSearchStarted();
        scanRound(scanner, callback, request, response, 1);
    }

    private void scanRound(final BluetoothLeScanner scanner, final ScanCallback callback,
                           final SearchRequest request, final SearchResponse response, final int round) {
        scanner.startScan(callback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanner.stopScan(callback);
                if (round < request.getTimes()) {
                    scanRound(scanner, callback, request, response, round + 1);
                } else {
                    response.onSearchStopped();
                }
            }
        }, request.getDuration());
    }
}
