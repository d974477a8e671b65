/* Stand-in for BluetoothKit's SearchResult (see BluetoothClient): one device a scan found. */
package com.inuker.bluetooth.library.search;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

public class SearchResult {

    private final ScanResult result;

    public SearchResult(ScanResult result) {
        this.result = result;
    }

    /** The advertised name, else the name the system knows the device by. */
    public String getName() {
        ScanRecord record = result.getScanRecord();
        String name = record == null ? null : record.getDeviceName();
        return name != null ? name : result.getDevice().getName();
    }

    public String getAddress() {
        return result.getDevice().getAddress();
    }
}
