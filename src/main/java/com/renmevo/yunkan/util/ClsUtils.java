/*
 * Looks up each pairing method by name on the supplied class and invokes it on the device, then
 * turns the returned value into a plain boolean. A missing method, or a call that fails, reaches
 * the caller as the reflection exception.
 */
package com.renmevo.yunkan.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * 蓝牙配对：calls the pairing methods of BluetoothDevice by reflection on the given class, as
 * some devices hide them.
 */
public class ClsUtils {

    private ClsUtils() {
    }

    /**
     * 发起配对
     *
     * @return 配对是否已开始
     */
    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method method = btClass.getMethod("createBond");
        Object result = method.invoke(device);
        // A null or non-Boolean result counts as false.
        return Boolean.TRUE.equals(result);
    }

    /**
     * 设置配对码
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
        Method method = btClass.getMethod("setPin", byte[].class);
        // The PIN text is passed as its UTF-8 bytes, e.g. "1234" becomes four bytes.
        Object result = method.invoke(device, (Object) pin.getBytes(StandardCharsets.UTF_8));
        return Boolean.TRUE.equals(result);
    }

    /**
     * 确认配对
     */
    public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice device, boolean confirm) throws Exception {
        Method method = btClass.getMethod("setPairingConfirmation", boolean.class);
        Object result = method.invoke(device, confirm);
        return Boolean.TRUE.equals(result);
    }
}
