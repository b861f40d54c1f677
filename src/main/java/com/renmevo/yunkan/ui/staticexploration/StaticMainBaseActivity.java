/*
 * Base for the static-test screens. It keeps one Bluetooth RFCOMM link in static fields that every
 * instance shares. connect() opens it on a background thread that reads ASCII lines until the
 * stream ends, posting each non-blank line over EventBus, with the link state posted on open and
 * on close. sendMessage writes commands over the same link. Each screen stays registered on
 * EventBus until it is destroyed and shows the link state in its bluetooth_tv on resume and on
 * each state event.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.staticexploration.calibration.CalibrationTitleFragment;
import com.renmevo.yunkan.ui.staticexploration.event.BluetoothStateEvent;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveDataEvent;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveParameterEvent;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 静力触探界面基类：holds the Bluetooth serial (SPP) link to the CPT data collector. Every line
 * the collector sends is posted as ReceiveDataEvent and ReceiveParameterEvent (the screens tell
 * data frames from parameter frames by the fifth field), and link changes as BluetoothStateEvent.
 * The link is process-wide, so it survives moving between the test screens; DeviceListActivity
 * opens it with {@link #connect(String)}.
 */
public class StaticMainBaseActivity extends BackActivity {

    /**
     * 请求码：探头参数、探头检测
     */
    public static final int REQUEST_PROBE_PARAMETER = 3;
    public static final int REQUEST_PROBE_DETECTION = 4;

    /**
     * The standard Serial Port Profile UUID, which serial-over-Bluetooth devices advertise.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset CHARSET = Charset.forName("US-ASCII");

    /**
     * Shared by all instances and guarded by the class lock. Both are null while no link is open,
     * and output always belongs to socket.
     */
    private static BluetoothSocket socket;
    private static OutputStream output;

    protected HoleInfo holeInfo;
    protected StaticRecordTitleFragment recordTitleFragment;
    protected CalibrationTitleFragment calibrationTitleFragment;

    /**
     * Registers on EventBus for the link state (and for the subclasses' own subscriptions, such
     * as CalibrationMainActivity's CalibrationParameterEvent).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the shown state from the link itself each time the screen comes back to the front.
        showBluetoothState(isConnected());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers on the UI thread; the events are posted from the link's own thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        showBluetoothState(event.isConnect);
    }

    /**
     * Shows the link state in the screen's bluetooth_tv, where its layout has one.
     */
    private void showBluetoothState(boolean connected) {
        // A layout without bluetooth_tv gives null here, and the state is then not shown.
        TextView bluetoothTv = findViewById(R.id.bluetooth_tv);
        if (bluetoothTv != null) {
            bluetoothTv.setText(connected ? R.string.bluetooth_connected : R.string.bluetooth_disconnected);
        }
    }

    /**
     * 连接指定地址的采集器，在后台线程中进行
     */
    public static void connect(final String address) {
        // Connecting and reading both block, so they run on a thread of their own and this call
        // returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                open(address);
            }
        }, "cpt-bluetooth").start();
    }

    private static void open(String address) {
        // Any earlier link is closed first, which makes its reading thread leave its loop.
        close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            EventBus.getDefault().post(new BluetoothStateEvent(false));
            return;
        }
        BluetoothSocket newSocket = null;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address; it is
            // caught below as a RuntimeException.
            BluetoothDevice device = adapter.getRemoteDevice(address);
            adapter.cancelDiscovery();
            newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until connected, or throws IOException on failure.
            newSocket.connect();
            // socket and output are published together under the class lock, so sendMessage and
            // isConnected never see one without the other.
            synchronized (StaticMainBaseActivity.class) {
                socket = newSocket;
                output = newSocket.getOutputStream();
            }
            EventBus.getDefault().post(new BluetoothStateEvent(true));
            // Blocks for the life of the link. It returns when the collector ends the stream and
            // throws when the socket is closed or the link drops.
            read(newSocket);
            newSocket.close();
        } catch (IOException | RuntimeException e) {
            LogUtil.w(e);
            if (newSocket != null) {
                try {
                    newSocket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
        boolean wasCurrent;
        synchronized (StaticMainBaseActivity.class) {
            // Decides whether this thread's end is the link's end. That is true if its socket is
            // still the shared one, or if nothing is published, as when connect failed first. If a
            // newer connect has already published its own socket, nothing is cleared or posted.
            wasCurrent = socket == newSocket || socket == null;
            if (socket == newSocket) {
                socket = null;
                output = null;
            }
        }
        if (wasCurrent) {
            EventBus.getDefault().post(new BluetoothStateEvent(false));
        }
    }

    private static void read(BluetoothSocket s) throws IOException {
        // Lines end at \n, \r or \r\n; each one is trimmed, and blank lines are skipped.
        BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), CHARSET));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // The same line is posted as both event kinds, and subscribers decide which frames
            // they handle.
            ReceiveDataEvent dataEvent = new ReceiveDataEvent();
            dataEvent.msg = line;
            EventBus.getDefault().post(dataEvent);
            ReceiveParameterEvent parameterEvent = new ReceiveParameterEvent();
            parameterEvent.msg = line;
            EventBus.getDefault().post(parameterEvent);
        }
    }

    /**
     * The shared fields are cleared even if close throws, so a failed close still counts as
     * disconnected.
     */
    private static synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.w(e);
            }
            socket = null;
            output = null;
        }
    }

    private static synchronized boolean isConnected() {
        // The link counts as connected only when a socket is published and it also reports itself
        // connected.
        return socket != null && socket.isConnected();
    }

    /**
     * 蓝牙是否已连接。Without a link the user is told so and taken to the device list.
     */
    public boolean isBluetoothConnect() {
        if (isConnected()) {
            return true;
        }
        ToastUtil.showShort(R.string.bluetooth_disconnected);
        ViewUtility.NavigateActivity(this, DeviceListActivity.class);
        return false;
    }

    /**
     * 向采集器发送一行指令（如 AT+DATA）；未连接时不发送
     */
    public void sendMessage(String message) {
        // The class lock is held across the write, so a write never interleaves with the link
        // being published or cleared.
        synchronized (StaticMainBaseActivity.class) {
            if (output == null) {
                return;
            }
            try {
                // Each command is sent with a CR LF ending appended, in ASCII.
                output.write((message + "\r\n").getBytes(CHARSET));
                output.flush();
            } catch (IOException e) {
                // A failed write is only logged; the caller is not told.
                LogUtil.w(e);
            }
        }
    }

    /**
     * 打开探头参数界面
     */
    public void startProbeParameterActivity(ProbeParameterModel probeParameterModel, HoleInfo holeInfo, boolean isEdit) {
        Intent intent = new Intent(this, ProbeParameterActivity.class);
        Bundle bundle = new Bundle();
        // ProbeParameterActivity takes a present key as parameters already read: put none for
        // a probe not read yet.
        if (probeParameterModel != null) {
            bundle.putSerializable("probeParameterModel", probeParameterModel);
        }
        if (holeInfo != null) {
            bundle.putSerializable("holeInfo", holeInfo);
        }
        bundle.putBoolean("isEdit", isEdit);
        intent.putExtras(bundle);
        // Results come back with REQUEST_PROBE_PARAMETER, so subclasses can tell them apart in
        // onActivityResult.
        startActivityForResult(intent, REQUEST_PROBE_PARAMETER);
    }

    /**
     * 打开探头检测界面
     */
    public void startProbeDetectionActivity(ProbeParameterModel probeParameterModel) {
        Intent intent = new Intent(this, ProbeDetectionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("probeParameterModel", probeParameterModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PROBE_DETECTION);
    }
}
