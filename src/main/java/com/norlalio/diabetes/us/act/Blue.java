/*
 * Wraps a BluetoothClient built from the application context stored by MainActivity, and scans for
 * BLE devices that advertise one fixed name. Each matching address is kept once in a per-search
 * map. The client is created in a field initializer, so a Blue may only be constructed after
 * MainActivity.onCreate has set that context.
 */
package com.norlalio.diabetes.us.act;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;

public class Blue {
    BluetoothClient mClient = new BluetoothClient(MainActivity.context.getApplicationContext());

    public BluetoothClient getClient() {
        return mClient;
    }

    /**
     * Requests three BLE scan rounds of 3000 ms each, and searches only if a client exists.
     */
    public void startScaning() {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)
                .build();
        if (getClient() != null) {
            getClient().search(request, new SearchResponse() {
                // A fresh map is made for every search call, so an address seen in an earlier scan
                // is accepted again.
                HashMap foundAddresses = new HashMap();

                @Override
                public void onSearchStarted() {

                }

                @Override
                public void onDeviceFounded(SearchResult device) {
                    String name = device.getName();
                    if ("miaomiao".equals(name)) {
                        if (!foundAddresses.containsKey(device.getAddress())) {
                            foundAddresses.put(device.getAddress(), "");

                        }
                    }
                }

                @Override
                public void onSearchStopped() {
                }

                @Override
                public void onSearchCanceled() {

                }
            });
        }
    }

    public String macAdress;
    public void connectWithMAC(String macAdress)
    {
        // Keeps the target address in macAdress; the options set 3 connect retries, a 10 s connect
        // timeout and a 20 s service-discovery timeout.
        this.macAdress=macAdress;
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverTimeout(20000)
                .build();
        if(getClient()==null){
        }
    }
}
