package com.zalranor.comlib.mobgis.api.device;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

public class LDMIBleService extends Service
{
    public final static String ACTION_LDMI_CONNECTED = "LDMI.ACTION_GATT_CONNECTED";
    public final static String ACTION_LDMI_DISCONNECTED = "LDMI.ACTION_GATT_DISCONNECTED";


    public final static String ACTION_LDMI_RECVIEDATA = "LDMI.ACTION_GATT_RECVIEDATA";
    public final static String ACTION_LDMI_RECVIEMEASUREDATA = "LDMI.ACTION_GATT_RECVIEMEASUREDATA";
    public final static String EXTRA_NAME_LDMI_RECVIEMEASUREDATA = "distance";

    /**
     * This has the same string as ACTION_LDMI_RECVIEDATA, so a receiver filtering on either action
     * gets both.
     */
    public final static String ACTION_LDMI_AVAILABLE = "LDMI.ACTION_GATT_RECVIEDATA";


    static final UUID UUID_SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    static final UUID UUID_NOTIFY_READ = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    static final UUID UUID_NOTIFY_WRITE = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mNotifyCharacteristic;


    private final IBinder mBinder = new LocalBinder();

    // GATT 事件回调：连接状态变化、服务发现、数据收发
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            String intentAction;

            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                if (newState == BluetoothProfile.STATE_CONNECTED)
                {
                    // Listeners are told about the connection before services are discovered. The
                    // write characteristic is not usable until onServicesDiscovered runs.
                    intentAction = ACTION_LDMI_CONNECTED;
                    broadcastUpdate(intentAction);
                    mBluetoothGatt.discoverServices();
                }
                else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                {
                    // After a disconnect the handle is closed and cleared, so a new connect() call
                    // is needed. Failure statuses close and clear the handle the same way.
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                    intentAction = ACTION_LDMI_DISCONNECTED;
                    broadcastUpdate(intentAction);
                }
            }
            else // 连接超时或其他失败
            {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                intentAction = ACTION_LDMI_DISCONNECTED;
                broadcastUpdate(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                findService(gatt.getServices());
                // The device must expose UUID_SERVICE. mNotifyCharacteristic holds the ffb2
                // characteristic that WriteByte and StartMeasure write to, and it stays null until
                // this point.
                BluetoothGattCharacteristic gattCharacteristic = gatt.getService(UUID_SERVICE).getCharacteristic(UUID_NOTIFY_WRITE);
                mNotifyCharacteristic = gattCharacteristic;
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status)
        {

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                broadcastUpdate(ACTION_LDMI_RECVIEDATA, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            byte[] bytes = characteristic.getValue(); // 之前写入的数据
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            try {
                final byte[] data = characteristic.getValue();
                if (data != null ) {
                    // new String(data) uses the platform default charset; only the "ATD" prefix is
                    // checked.
                    String date = new String(data);
                    // Measurement packets start with "ATD", and bytes 3 to 6 carry a big-endian
                    // int scaled by 10000; e.g. 00 01 86 A0 is 100000, which gives 10.0. Packets
                    // shorter than 7 bytes throw, and the catch drops them silently.
                    if (date.indexOf("ATD")==0)
                    {
                        byte[] byteValue = {data[3],data[4],data[5],data[6]};
                        int result = byteArrayToInt(byteValue);
                        double value = result/10000.0;
                        final Intent intent = new Intent(ACTION_LDMI_RECVIEMEASUREDATA);
                        intent.putExtra(EXTRA_NAME_LDMI_RECVIEMEASUREDATA, value);
                        sendBroadcast(intent);
                    }
                }
            }
            catch(Exception ex)
            {

            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
        {

        }
    };


    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly.  In this particular example, close() is
        // invoked when the UI is disconnected from the Service.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }


    public boolean WriteByte(byte[] data)
    {
        // This is valid only after services have been discovered; otherwise mNotifyCharacteristic
        // or mBluetoothGatt is null and the call throws.
        mNotifyCharacteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(mNotifyCharacteristic);
    }

    public boolean StartMeasure()
    {
        try{
            // This command starts a measurement. Any exception, including not being connected,
            // makes the method return false instead of throwing.
            String cmd = "ATK001#";
            byte[] data = cmd.getBytes("UTF-8");
            mNotifyCharacteristic.setValue(data);
            return mBluetoothGatt.writeCharacteristic(mNotifyCharacteristic);
        }
        catch(Exception ex)
        {
            return false;
        }
    }
    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize()
    {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null)
        {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null)
            {
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address)
    {
        if (mBluetoothAdapter == null || address == null)
        {
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null)
        {
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (mBluetoothGatt != null)
        {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        // true only means the request was issued; the outcome arrives in onConnectionStateChange.
        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect()
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close()
    {
        if (mBluetoothGatt != null)
        {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }


    private void broadcastUpdate(final String action)
    {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic)
    {
        final Intent intent = new Intent(action);

        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0)
        {
        }
        sendBroadcast(intent);
    }

    // 搜索主服用
    private void findService(List<BluetoothGattService> gattServices)
    {
        // Loops through available GATT Services.
        for (BluetoothGattService gattService : gattServices)
        {
            if (gattService.getUuid().toString().equalsIgnoreCase(UUID_SERVICE.toString()))
            {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                // Loops through available Characteristics.
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
                {
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(UUID_NOTIFY_READ.toString()))
                    {
                        // 接收数据的通道特征值
                        continue;
                    }

                    // Notifications are enabled on ffb2, the same characteristic that commands are
                    // written to, and the search stops at the first match.
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(UUID_NOTIFY_WRITE.toString()))
                    {
                        // 发送数据的通道特征值
                        // 激活通知机制
                        this.setCharacteristicNotification(gattCharacteristic, true);
                        // This tells listeners the device is ready once notification setup has
                        // been requested.
                        this.broadcastUpdate(ACTION_LDMI_RECVIEDATA);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        try
        {
            if (mBluetoothAdapter == null || mBluetoothGatt == null)
            {
                return;
            }
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

            // This assumes the first descriptor is the client configuration descriptor. If there
            // are no descriptors, get(0) throws and the catch ends the call without notice.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptors().get(0);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
        catch (Exception e)
        {

        }
    }

    // 大端序 4 字节转 int
    public static int byteArrayToInt(byte[] data) {
        // The input needs at least 4 bytes, and byte 0 carries the sign; e.g. FF FF FF FF gives
        // -1.
        return (data[3] & 0xFF) | (data[2] & 0xFF) << 8 | (data[1] & 0xFF) << 16 | (data[0] & 0xFF) << 24 ;
    }


    /**
     * This works only for in-process binding, because it hands out the service instance directly.
     */
    public class LocalBinder extends Binder
    {
        /**
         * 获取LDMIBleService
         *
         * @return LDMIBleService对象
         */
        public LDMIBleService getService()
        {
            return LDMIBleService.this;
        }
    }

}
