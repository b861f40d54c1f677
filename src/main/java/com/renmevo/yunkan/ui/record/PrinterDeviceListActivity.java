/*
 * Lists nearby Bluetooth devices whose device class matches one value, and lets the user either
 * pair with one or return a paired one to the calling screen. onCreate binds the views, builds the
 * list adapter and registers a single receiver. onStart and the search button start discovery. The
 * receiver sends found, pairing, ACL connect and disconnect, and bond-change broadcasts to
 * handlers that change the shared PrintDeviceInfo entries in place and then refresh the list.
 * Tapping an unpaired entry records mPairingAddress and starts bonding, and tapping a bonded entry
 * sets RESULT_OK with that entry and finishes. onDestroy unregisters the receiver and cancels
 * discovery.
 */
package com.renmevo.yunkan.ui.record;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.BlueToothService.PrintDeviceInfo;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.PrinterInfoAdapter;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.util.ClsUtils;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PrinterDeviceListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_btn)
    Button searchBtn;

    /**
     * Backs the adapter, which was given this same list object, so handlers change it in place and
     * then call updateDeviceList.
     */
    private List<PrintDeviceInfo> mPrintDeviceInfoList;
    private PrinterInfoAdapter mPrinterInfoAdapter;
    /**
     * Addresses already added in the current search. It skips repeated ACTION_FOUND broadcasts and
     * limits connect and disconnect handling to listed devices, and it is cleared together with
     * the list on a new search.
     */
    private List<String> mDeviceAddressList;
    private BluetoothAdapter mBluetoothAdapter;
    IntentFilter mFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Address of the device this screen last asked to bond with. It is set before createBond and
     * reset to null if that returns false, so processBluetoothPair ignores pairing requests for
     * other devices.
     */
    private String mPairingAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pprinter_device_list);
        ButterKnife.bind(this);
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle("搜索打印机");
        //将Toolbar显示到界面
        setSupportActionBar(toolbar);
        //获得ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
        // Must run before onStart, because doDiscovery uses the mBluetoothAdapter assigned here.
        initBroadCast();
    }

    private void initView() {
        mPrintDeviceInfoList = new ArrayList<>();
        mPrinterInfoAdapter = new PrinterInfoAdapter(mPrintDeviceInfoList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mPrinterInfoAdapter);

        mPrinterInfoAdapter.setOnItemClickListener(new PrinterInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stops an ongoing scan before acting on the tap; the ACTION_DISCOVERY_FINISHED
                // broadcast that follows then restores the search button.
                if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                PrintDeviceInfo printDeviceInfo = mPrintDeviceInfoList.get(position);
                String deviceAddress = printDeviceInfo.getDeviceAddress();
                // The device object is rebuilt from the stored address, because the list entry
                // holds only a name, an address and a status.
                BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
                int deviceStatus = printDeviceInfo.getDeviceStatus();
                // Only BOND_NONE and BOND_BONDED lead anywhere, so an entry in any other status,
                // such as BOND_BONDING or the value 14 set on connect, ignores the tap.
                if (deviceStatus == BluetoothDevice.BOND_NONE) {
                    processUnPairConnect(remoteDevice,deviceStatus);
                }else if (deviceStatus == BluetoothDevice.BOND_BONDED){
                    //把选择的打印机设备信息传回上一个界面
                    Intent intent = new Intent();
                    // The caller reads the chosen entry from the extra key printDeviceInfo, so
                    // PrintDeviceInfo has to be storable in an Intent extra.
                    intent.putExtra("printDeviceInfo",printDeviceInfo);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void initBroadCast() {
        mDeviceAddressList = new ArrayList<>();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // One filter covers the five device actions and the adapter's discovery-finished action,
        // so this single receiver handles all of them.
        mFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        mFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // ACTION_DISCOVERY_FINISHED carries no EXTRA_DEVICE, so the device is null there;
                // only the pairing and bond-state handlers check for null.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e("", "processBluetoothPair: " + action);
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    processBluetoothFound(bluetoothDevice);
                } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                    processBluetoothPair(bluetoothDevice);
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    processBluetoothConnected(bluetoothDevice);
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    processBluetoothDisconnected(bluetoothDevice);
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    processBondStateChanged(bluetoothDevice);
                }

                // Kept outside the chain above because it is an adapter action. It ends the
                // search, shows the button again and shows a toast when no entry was added.
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    setProgressBarTopVisibility(false);
                    searchBtn.setVisibility(View.VISIBLE);
                    //没有搜到可用设备
                    if (mPrinterInfoAdapter.getItemCount() == 0) {
                        ToastUtil.showShort("无可用设备");
                    }
                }
            }
        };
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * 处理配对请求
     */
    private void processBluetoothPair(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        String deviceAddress = device.getAddress();
        //只处理本界面发起配对的设备
        if (deviceAddress == null || !deviceAddress.equals(mPairingAddress)) {
            return;
        }
        try {
            // Answers the pairing request with PIN 0000 and a confirmation, then aborts the
            // broadcast so lower-priority receivers do not get it; aborting only takes effect on
            // an ordered broadcast.
            ClsUtils.setPin(device.getClass(), device, "0000"); // 设置配对码
            ClsUtils.setPairingConfirmation(device.getClass(), device, true);
            mReceiver.abortBroadcast();
            for (PrintDeviceInfo item : mPrintDeviceInfoList) {
                if (deviceAddress.equals(item.getDeviceAddress())) {
                    // The item takes the device's current bond state here. The final state is set
                    // when ACTION_BOND_STATE_CHANGED arrives.
                    item.setDeviceStatus(device.getBondState());
                }
            }
            updateDeviceList();
        } catch (Exception e) {
            // Any failure in the ClsUtils calls is only logged, and the entry keeps its old
            // status.
            LogUtil.w(e);
        }
    }

    /**
     * 更新设备列表
     */
    private void updateDeviceList() {
        // Redraws every row, because the handlers change entries in place instead of reporting
        // which position changed; runOnUiThread runs the refresh at once when already on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPrinterInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 配对状态变化的回调
     */
    private void processBondStateChanged(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Stops at the first entry with the address; addresses are unique in the list because
        // processBluetoothFound adds each one only once per search.
        for (PrintDeviceInfo item : mPrintDeviceInfoList) {
            if (item.getDeviceAddress().equals(device.getAddress())) {
                item.setDeviceStatus(device.getBondState());
                updateDeviceList();
                return;
            }
        }
    }

    /**
     * 搜索到设备的回调，只添加打印机
     */
    private void processBluetoothFound(BluetoothDevice bluetoothDevice) {
        // The device comes from EXTRA_DEVICE of ACTION_FOUND and is used here without a null
        // check.
        String deviceAddress = bluetoothDevice.getAddress();
        String deviceName = bluetoothDevice.getName();

        boolean isPrinter = false;
        if (bluetoothDevice.getBluetoothClass() != null){
            int deviceClass = bluetoothDevice.getBluetoothClass().getDeviceClass();
            // Only devices whose device class equals 1664 count as printers; a device that reports
            // no Bluetooth class is never added.
            if (deviceClass == 1664){
                isPrinter = true;
            }
        }

        //没有添加过，才添加
        if (!mDeviceAddressList.contains(deviceAddress) && (deviceName != null) && isPrinter) {
            mDeviceAddressList.add(deviceAddress);
            PrintDeviceInfo printDeviceInfo = null;
            // Any bond state other than bonded, including BOND_BONDING, is stored as BOND_NONE, so
            // tapping the entry starts pairing.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                printDeviceInfo = new PrintDeviceInfo(bluetoothDevice.getName(), deviceAddress, BluetoothDevice.BOND_BONDED);
            } else if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                printDeviceInfo = new PrintDeviceInfo(bluetoothDevice.getName(), deviceAddress, BluetoothDevice.BOND_NONE);
            }
            mPrintDeviceInfoList.add(printDeviceInfo);
            updateDeviceList();
        }
    }

    /**
     * 设备断开连接的回调
     */
    private void processBluetoothDisconnected(BluetoothDevice bluetoothDevice) {
        String deviceAddress = bluetoothDevice.getAddress();
        //相关操作, 曾搜索到
        if (mDeviceAddressList.contains(deviceAddress)) {
            for (PrintDeviceInfo item : mPrintDeviceInfoList) {
                if (item.getDeviceAddress().equals(deviceAddress)) {
                    // An entry already shown as bonded is left as it is. Otherwise the status is
                    // refreshed from the device, which also replaces the 14 set on connect: an
                    // entry at 14 whose device reports BOND_BONDED becomes BOND_BONDED, and any
                    // other state becomes BOND_NONE.
                    if (item.getDeviceStatus() != BluetoothDevice.BOND_BONDED){
                        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                            item.setDeviceStatus(BluetoothDevice.BOND_BONDED);
                        }else if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                            item.setDeviceStatus(BluetoothDevice.BOND_NONE);
                        }
                        updateDeviceList();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 设备连接的回调
     */
    private void processBluetoothConnected(BluetoothDevice bluetoothDevice) {
        String deviceAddress = bluetoothDevice.getAddress();
        //相关操作, 曾搜索到
        if (mDeviceAddressList.contains(deviceAddress)) {
            for (PrintDeviceInfo item : mPrintDeviceInfoList) {
                if (item.getDeviceAddress().equals(deviceAddress)) {
                    // Sets the value 14 on a listed device on ACL connect, whatever its bond
                    // state, so taps on it are ignored until a disconnect or bond change replaces
                    // the value; an entry already at 14 is not redrawn.
                    if (item.getDeviceStatus() != 14){
                        item.setDeviceStatus(14);
                        updateDeviceList();
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, and cancels discovery so the adapter's
        // scan does not go on after the screen is gone.
        unregisterReceiver(mReceiver);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A search restarts each time the screen becomes visible again. Addresses already in
        // mDeviceAddressList are not added twice, because the lists are not cleared here.
        doDiscovery();
    }


    @OnClick(R.id.search_btn)
    public void onViewClicked() {
        // Both lists are cleared together so that devices found again are added again; clearing
        // only mDeviceAddressList would produce duplicate rows.
        mPrintDeviceInfoList.clear();
        mDeviceAddressList.clear();
        updateDeviceList();
        doDiscovery();
    }

    /**
     * 搜索可用设备
     */
    private void doDiscovery() {
        setProgressBarTopVisibility(true);
        searchBtn.setVisibility(View.INVISIBLE);
        // A running scan is cancelled before a new one starts. If startDiscovery returns false, no
        // search is running, so the progress bar and the button are restored at once.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (!mBluetoothAdapter.startDiscovery()) {
            setProgressBarTopVisibility(false);
            searchBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setProgressBarTopVisibility(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            visibility = View.INVISIBLE;
        }
        progress.setVisibility(visibility);
    }

    /**
     * 对未配对设备发起配对
     * @param bluetoothDevice 设备对象
     */
    private void processUnPairConnect(BluetoothDevice bluetoothDevice, int deviceStatus) {
        try {
            // Set before createBond so the address is already in place when the pairing-request
            // broadcast arrives.
            mPairingAddress = bluetoothDevice.getAddress();
            boolean createBond = ClsUtils.createBond(bluetoothDevice.getClass(), bluetoothDevice);
            if (!createBond) {
                mPairingAddress = null;
            }
            if (createBond) {
                // Toasts are posted with runOnUiThread. A false createBond shows only a failure
                // toast and leaves the list unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "开始配对", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "配对失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

}
