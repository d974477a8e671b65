/*
 * Entry screen that scans for BLE devices and lists them for firmware update. The search button
 * clears the list and checks coarse location permission through EasyPermissions; if it is already
 * granted, the button runs startScaning. Each device with one of two accepted names is added once
 * per search, and the adapter is refreshed. Each row's Update button opens an UpgradeDlg for that
 * address, and the dialog flashes the bundled firmware. onCreate also stores the application
 * context in a static field that showToast and Blue depend on.
 */
package com.norlalio.diabetes.us.act;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlalio.diabetes.us.R;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.belvonix.xhb.lib.async.OnProcessComplete;
import com.belvonix.xhb.lib.async.RequestClient;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created in initBlue from onCreate; startScaning skips the search while this is still null.
     */
    BluetoothClient mClient;
    ListView listView;

    private void initBlue() {
        mClient = new BluetoothClient(this);
    }

    public void startScaning() {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)
                .build();
        if (mClient != null) {
            mClient.search(request, new SearchResponse() {
                // Per-search record of the addresses already listed; it filters out the repeated
                // reports a scan gives for one device.
                HashMap foundAddresses = new HashMap();

                @Override
                public void onSearchStarted() {

                }

                @Override
                public void onDeviceFounded(SearchResult device) {
                    String name = device.getName();
                    if ("miaomiao".equals(name) || "miaomiaoA".equals(name)) {
                        if (!foundAddresses.containsKey(device.getAddress())) {
                            foundAddresses.put(device.getAddress(), "");
                            if ("miaomiao".equals(name) || "miaomiaoA".equals(name)) {
                                MiaoMiao miaoMiao = new MiaoMiao();
                                miaoMiao.address = device.getAddress();
                                miaoMiao.name = name;
                                miaoMiaos.add(miaoMiao);
                                // The adapter reads miaoMiaos directly, so it must be told the
                                // list changed before the ListView redraws.
                                testAd.notifyDataSetChanged();
                            }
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

    /**
     * Shared by reference with testAd, so adding to or clearing this list is what changes the
     * rows.
     */
    List<MiaoMiao> miaoMiaos;
    TestAd testAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that showToast and Blue, which read this static field, have a context once
        // the screen exists.
        context = getApplicationContext();
        setContentView(R.layout.main);
        listView = findViewById(R.id.list);
        initBlue();
        miaoMiaos = new ArrayList<>();
        testAd = new TestAd(this, miaoMiaos);
        listView.setAdapter(testAd);


        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old rows are cleared before the permission check, so the list empties even when
                // scanning does not start because permission is still missing.
                miaoMiaos.clear();
                testAd.notifyDataSetChanged();
                if (scanPermission()) startScaning();
            }
        });
    }

    /**
     * Shows a message in an alert whose two buttons both simply close it.
     */
    public void value(String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(value);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dg = builder.create();
        dg.show();
    }


    /**
     * Holds the application context rather than the activity, so this static reference does not
     * keep the activity alive.
     */
    static Context context;

    public static void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Request code that links the permission request, its result callbacks and the
     * AfterPermissionGranted annotation.
     */
    public static final int RC_BLE_SCAN = 256;

    /**
     * Returns true only if coarse location is already granted. Otherwise it starts the system
     * request and returns false, so the click that called it does not scan.
     */
    @AfterPermissionGranted(RC_BLE_SCAN)
    public boolean scanPermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "扫描蓝牙", RC_BLE_SCAN, Manifest.permission.ACCESS_COARSE_LOCATION);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // perms.get(0) assumes the granted list holds at least one entry.
        Log.d("xxxx", "onPermissionsGranted:" + requestCode + ":" + perms.size() + "==" + perms.get(0));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("xxxx", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    /**
     * Adapter over the shared miaoMiaos list; each row shows a device's name and address, plus an
     * Update button for that device.
     */
    public class TestAd extends BaseAdapter {
        private Context context;
        List<MiaoMiao> lists;

        public TestAd(Context context, List<MiaoMiao> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public MiaoMiao getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh row on every call, and binds that row's button to the device at this
            // position.
            View mView = LayoutInflater.from(context).inflate(R.layout.lyt_item, null);
            TextView tv = mView.findViewById(R.id.tv_mac);
            Button btn = mView.findViewById(R.id.btn_ble);
            MiaoMiao miaoMiao = getItem(position);
            tv.setText(miaoMiao.name + "--" + miaoMiao.address);
            btn.setText("Update");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives an empty path; it copies the bundled firmware itself
                    // once it is built.
                    showUpgrade(miaoMiao.address);
                }
            });
            return mView;
        }

    }

    /**
     * Two devices are equal when their addresses match, and two null addresses also count as a
     * match. name and isCon play no part. hashCode follows the same rule, so the two stay
     * consistent in hash-based collections.
     */
    public static class MiaoMiao {
        public String address;
        public String name;

        public boolean isCon;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MiaoMiao miaoMiao = (MiaoMiao) o;

            return (address != null ? address.equals(miaoMiao.address) : miaoMiao.address == null);
        }

        @Override
        public int hashCode() {
            return address != null ? address.hashCode() : 0;
        }
    }


    /**
     * Builds a signed download request. The sign is the md5 of the address, the timestamp and a
     * fixed salt joined by "|"; for example, address A at time 1000 hashes "A|1000|" followed by
     * the salt. The file is saved to getPath, and the result string becomes the dialog's path.
     */
    public void download(String macAddress) {
        long ts = System.currentTimeMillis();
        String sign = md5(macAddress + "|" + ts + "|YOUR_SIGN_SALT");
        String url = "http://www.firmware-host.example/download/miaomiao1?mac=" + macAddress + "&timestamp=" + ts
                + "&sign=" + sign;
        RequestClient.downloadFile(url, this, new OnProcessComplete<String>() {
            @Override
            public void complete(final String result) {
                Log.e("xxxxstartUpgrade", "startUpgrade" + result);
                UpgradeDlg upgradeDlg = new UpgradeDlg(MainActivity.this, macAddress, "miaomiao", 0, result);
                upgradeDlg.show();
            }
        }, new File(getPath()));
    }

    public static void main(String[] args) {

    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform's default charset. Null
     * or empty input gives "" without hashing, and so does a missing MD5 algorithm.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255, so -1 becomes 255, which is
                // "ff". A single digit such as 10, which is "a", is padded to "0a", so every byte
                // gives two characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String MD5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(s.getBytes("utf-8"));
            return toHex(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    MiaoMiao conmiaoMiao;

    /**
     * Target file for download: a fixed name in the cache directory.
     */
    public String getPath() {
        return getCacheDir() + "/" + "img.zip";
    }

    /**
     * Opens the update dialog for one device. Type 0 leaves the dialog's default status text, and
     * the dialog starts flashing as soon as it is built.
     */
    private void showUpgrade(String macAddress) {
        UpgradeDlg upgradeDlg = new UpgradeDlg(this, macAddress, "miaomiao", 0, "");
        upgradeDlg.show();
    }


}
