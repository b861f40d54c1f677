// Stand-in for the JingChen label printer SDK JCPrintApi (not available): talks to a printer stand-in instead of a
// Bluetooth printer. Any well-formed Bluetooth address connects. Labels are drawn into a JSON description; a print job
// asks for pages through onBufferFree, "prints" every committed page (each copy is kept, readable with
// getPrintedLabels) and reports onProgress per copy. Callbacks arrive on the main thread.
package com.gengcon.www.jcprintersdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.gengcon.www.jcprintersdk.callback.Callback;
import com.gengcon.www.jcprintersdk.callback.PrintCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class JCPrintApi {
    /** Pages the printer stand-in takes per commit. */
    static final int BUFFER_PAGES = 3;
    /** Error code reported when a job is started without a connected printer. */
    static final int ERROR_DISCONNECTED = 23;

    private static JCPrintApi instance;
    private static volatile boolean log;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> printedLabels = Collections.synchronizedList(new ArrayList<String>());
    private volatile Callback callback;
    private volatile String connectedAddress;
    private JSONObject label;
    private volatile PrintCallback job;
    private int totalQuantity;
    private int pagesSent;

    private JCPrintApi() {
    }

    public static synchronized JCPrintApi getInstance(Callback callback) {
        if (instance == null) instance = new JCPrintApi();
        if (callback != null) instance.callback = callback;
        return instance;
    }

    /**
     * The flag is stored but never read in this stub, so turning logging on prints nothing, unlike
     * the SDK.
     */
    public static void setLog(boolean enabled) {
        log = enabled;
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * Empty here, while the SDK sets itself up with the application; no state in this stub depends
     * on it.
     */
    public void init(Application application) {
    }

    /**
     * Empty here: no fonts are loaded, so text is only recorded in the label JSON and never
     * rendered with a font.
     */
    public void initImageProcessingDefault(String fontDirectory, String defaultFont) {
    }

    // ---- connection

    /** 0 when the printer connects (onConnectSuccess follows), -1 for an address no printer can have. */
    public int openPrinterByAddress(final String address) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) return -1;
        connectedAddress = address;
        main.post(new Runnable() {
            @Override
            public void run() {
                Callback c = callback;
                if (c != null && address.equals(connectedAddress)) c.onConnectSuccess(address);
            }
        });
        return 0;
    }

    /** 0 while a printer is connected, -1 otherwise. */
    public int isConnection() {
        return connectedAddress != null ? 0 : -1;
    }

    public void close() {
        connectedAddress = null;
        job = null;
    }

    // ---- drawing a label

    public void drawEmptyLabel(float width, float height, int rotate, String fontDirectory) {
        try {
            label = new JSONObject().put("width", width).put("height", height).put("rotate", rotate)
                    .put("elements", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void drawLabelText(float x, float y, float width, float height, String value, String fontFamily,
                              float fontSize, int rotate, int alignHorizontal, int alignVertical, int lineMode,
                              float letterSpacing, float lineSpacing, boolean[] fontStyle) {
        try {
            JSONArray style = new JSONArray();
            if (fontStyle != null) for (boolean b : fontStyle) style.put(b);
            addElement(new JSONObject().put("type", "text").put("x", x).put("y", y).put("width", width)
                    .put("height", height).put("value", value).put("fontFamily", fontFamily).put("fontSize", fontSize)
                    .put("rotate", rotate).put("alignHorizontal", alignHorizontal).put("alignVertical", alignVertical)
                    .put("lineMode", lineMode).put("letterSpacing", letterSpacing).put("lineSpacing", lineSpacing)
                    .put("fontStyle", style));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void drawLabelQrCode(float x, float y, float width, float height, String value, int codeType, int rotate) {
        try {
            addElement(new JSONObject().put("type", "qrCode").put("x", x).put("y", y).put("width", width)
                    .put("height", height).put("value", value).put("codeType", codeType).put("rotate", rotate));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addElement(JSONObject element) throws JSONException {
        if (label == null) throw new IllegalStateException("drawEmptyLabel must come first");
        label.getJSONArray("elements").put(element);
    }

    /** The label drawn since the last drawEmptyLabel, as JSON (UTF-8). */
    public byte[] generateLabelJson() {
        return (label == null ? "{}" : label.toString()).getBytes(StandardCharsets.UTF_8);
    }

    // ---- printing

    public void setTotalQuantityOfPrints(int total) {
        totalQuantity = total;
    }

    /**
     * Density, paper type and print mode are ignored here, whereas the SDK sends them to the
     * printer with the job.
     */
    public void startPrintJob(int density, int paperType, int printMode, final PrintCallback callback) {
        if (connectedAddress == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERROR_DISCONNECTED, 0);
                }
            });
            return;
        }
        job = callback;
        pagesSent = 0;
        askForPages(callback);
    }

    /** Prints the given pages (labels with their print settings JSON); false without a running job. */
    public boolean commitData(List<String> labels, List<String> printSettings) {
        final PrintCallback j = job;
        if (j == null || connectedAddress == null || labels == null) return false;
        for (int i = 0; i < labels.size(); i++) {
            final int page = ++pagesSent;
            int copies = copiesOf(printSettings != null && i < printSettings.size() ? printSettings.get(i) : null);
            for (int c = 1; c <= copies; c++) {
                printedLabels.add(labels.get(i));
                final int copy = c;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (job == j) j.onProgress(page, copy, new HashMap<String, Object>());
                    }
                });
            }
        }
        if (pagesSent < totalQuantity) askForPages(j);
        return true;
    }

    private void askForPages(final PrintCallback j) {
        final int sent = pagesSent;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (job == j) j.onBufferFree(sent, BUFFER_PAGES);
            }
        });
    }

    private static int copiesOf(String printSettings) {
        if (printSettings == null) return 1;
        try {
            JSONObject info = new JSONObject(printSettings).optJSONObject("printerImageProcessingInfo");
            return info == null ? 1 : Math.max(1, info.optInt("printQuantity", 1));
        } catch (JSONException e) {
            return 1;
        }
    }

    public boolean endJob() {
        if (job == null) return false;
        job = null;
        return true;
    }

    public boolean cancelJob() {
        final PrintCallback j = job;
        if (j == null) return false;
        job = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                // Always reports success here, while the SDK reports whether the printer actually
                // cancelled.
                j.onCancelJob(true);
            }
        });
        return true;
    }

    /** Every label the printer stand-in has printed (one entry per copy), oldest first. */
    public List<String> getPrintedLabels() {
        synchronized (printedLabels) {
            return new ArrayList<>(printedLabels);
        }
    }
}
