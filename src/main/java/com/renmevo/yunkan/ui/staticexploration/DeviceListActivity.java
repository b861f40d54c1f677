/*
 * Lists the phone's paired Bluetooth devices and those found by a discovery scan, each shown as a
 * name and address. A tap on either list starts a connection to that device. Once permissions are
 * granted, start() makes sure Bluetooth is on, asking the user if needed and resuming through
 * onActivityResult. It then registers the scan receiver, fills the paired list and scans. Two
 * address lists run parallel to the two adapters, so a row's position picks its address.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 静力触探采集器蓝牙设备列表：the paired devices, plus the ones a scan finds. Choosing one opens the
 * link to it ({@link StaticMainBaseActivity#connect(String)}, whose state the test screens get as
 * BluetoothStateEvent), returns its address under {@link #EXTRA_DEVICE_ADDRESS} and closes.
 */
@SuppressLint("MissingPermission")
public class DeviceListActivity extends BackActivity {

    /**
     * This is the key under which the chosen address is returned to the calling activity.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    private static final int REQUEST_ENABLE_BT = 1;

    private ProgressBar progress;
    private Button searchBtn;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Parallel to pairedAdapter: index i holds the address of row i. Both are cleared and filled
     * together; foundAddresses does the same for foundAdapter.
     */
    private final List<String> pairedAddresses = new ArrayList<>();
    private final List<String> foundAddresses = new ArrayList<>();
    private ArrayAdapter<String> pairedAdapter;
    private ArrayAdapter<String> foundAdapter;
    /**
     * Guards registerReceiver so that start() can run again, as it does after the user enables
     * Bluetooth, without a second registration. It also makes onDestroy unregister only what was
     * registered.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        setBarTitle(R.string.select_bluetooth_device);

        progress = findViewById(R.id.progress);
        searchBtn = findViewById(R.id.search_btn);
        ListView pairedLv = findViewById(R.id.paired_lv);
        ListView foundLv = findViewById(R.id.found_lv);

        pairedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        foundAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        pairedLv.setAdapter(pairedAdapter);
        foundLv.setAdapter(foundAdapter);
        pairedLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDevice(pairedAddresses.get(position));
            }
        });
        foundLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDevice(foundAddresses.get(position));
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscovery();
            }
        });
        // Hidden until a scan starts; INVISIBLE keeps the view's layout space.
        progress.setVisibility(View.INVISIBLE);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without Bluetooth hardware, the screen closes before any permission prompt.
        if (bluetoothAdapter == null) {
            ToastUtil.showShort(R.string.bluetooth_not_supported);
            finish();
            return;
        }

        // start() runs only once the listed permissions are granted.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                start();
            }
        }, R.string.bluetooth_permission, getBluetoothPermissions());
    }

    /**
     * Android 12 asks for the Bluetooth permissions themselves; before that a scan needs location.
     */
    private static String[] getBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private void start() {
        // If Bluetooth is off, the user is asked to turn it on. onActivityResult calls start()
        // again on consent and closes the screen otherwise.
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        showPairedDevices();
        doDiscovery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                start();
            } else {
                ToastUtil.showShort(R.string.bluetooth_not_enabled);
                finish();
            }
        }
    }

    private void showPairedDevices() {
        pairedAddresses.clear();
        pairedAdapter.clear();
        // If this set is null, the paired list is left empty.
        Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                pairedAddresses.add(device.getAddress());
                pairedAdapter.add(getLabel(device));
            }
        }
        pairedAdapter.notifyDataSetChanged();
    }

    private void doDiscovery() {
        foundAddresses.clear();
        foundAdapter.clear();
        progress.setVisibility(View.VISIBLE);
        searchBtn.setEnabled(false);
        // A scan that is already running is cancelled, so startDiscovery begins a fresh one that
        // matches the just-cleared list.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // When the scan fails to start, the progress bar and button are restored here directly.
        if (!bluetoothAdapter.startDiscovery()) {
            onDiscoveryFinished();
        }
    }

    private void onDiscoveryFinished() {
        progress.setVisibility(View.INVISIBLE);
        searchBtn.setEnabled(true);
        // The "no device" toast shows only when both lists are empty, for example with no paired
        // devices and nothing found.
        if (foundAddresses.isEmpty() && pairedAddresses.isEmpty()) {
            ToastUtil.showShort(R.string.bluetooth_no_device);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Paired devices are already listed above; each found device is listed once.
                if (device == null || device.getBondState() == BluetoothDevice.BOND_BONDED
                        || foundAddresses.contains(device.getAddress())) {
                    return;
                }
                // The address is added together with its label, so both lists keep the same size
                // and indexes.
                foundAddresses.add(device.getAddress());
                foundAdapter.add(getLabel(device));
                foundAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                onDiscoveryFinished();
            }
        }
    };

    private String getLabel(BluetoothDevice device) {
        String name = device.getName();
        // A device without a name shows the unknown-device text, then a newline and its address.
        return (name == null ? getString(R.string.bluetooth_unknown_device) : name) + "\n" + device.getAddress();
    }

    private void selectDevice(String address) {
        // Discovery is stopped before connecting, because a running scan slows the connection.
        bluetoothAdapter.cancelDiscovery();
        ToastUtil.showShort(R.string.bluetooth_connecting);
        // connect() does its work on its own thread, so this screen returns at once. The outcome
        // arrives later as a BluetoothStateEvent.
        StaticMainBaseActivity.connect(address);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bluetoothAdapter is still null if onCreate finished early on a device without Bluetooth.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }
}
