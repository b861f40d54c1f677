/*
 * In-memory key-value store shared by the whole process through one instance. Every access is
 * synchronized on that instance, and a value stays until it is removed or overwritten under the
 * same key.
 */
package com.renmevo.yunkan.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面之间传递大数据（列表等）的内存存放处，按键存取。
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, Object> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * @return 保存的数据，没有时为 null
     */
    public synchronized Object getData(String key) {
        // A key stored with a null value and a key that is absent both return null.
        return data.get(key);
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }
}
