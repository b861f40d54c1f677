/*
 * Builds an on-screen preview of a sample-box label and sends the same data to a Bluetooth label
 * printer through BlueToothJCPrintService. onCreate reads the box record and project name from the
 * intent, fits an 80 by 50 mm label to the screen width, fills the preview views and a single
 * JCPrintModel, then creates the print service and either reports an existing connection or starts
 * reconnecting on a worker thread. Device choice comes back through onActivityResult and starts a
 * connection the same way. The service reports back through the callback methods, and each one
 * moves to the UI thread with runOnUiThread before it updates the button text, the progress dialog
 * or a toast.
 */
package com.renmevo.yunkan.ui.test;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.BlueToothService.BlueToothJCPrintService;
import com.renmevo.yunkan.BlueToothService.JCPrintModel;
import com.renmevo.yunkan.BlueToothService.PrintDeviceInfo;
import com.renmevo.yunkan.BlueToothService.PrintProgressBar;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.record.PrinterDeviceListActivity;
import com.renmevo.yunkan.ui.test.model.SampleBoxRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.QRCodeUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;

/**
 * 样品箱打印二维码标签
 */
public class BarCodePrintLabelActivity extends BackActivity implements BlueToothJCPrintService.BlueToothPrintCallBack {
    @BindView(R.id.content_ll)
    LinearLayout contentLl;

    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.btn_print_label)
    Button btnPrintLabel;

    /**
     * Stays 1.0 when the label already fits the screen, so the QR code keeps its full 30 mm size;
     * it is reduced only in the width check below.
     */
    private double scale = 1.0f;
    SampleBoxRecord boxRecord;
    String projectName;
    private PrintProgressBar printProgressBar;

    ArrayList<JCPrintModel> listPrintData = new ArrayList<>();

    /**
     * The order of steps matters: scale must be settled before makeQrcode runs, and the print list
     * is filled here before any print request can be made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_print_label);
        ButterKnife.bind(this);
        setBarTitle(R.string.print_preview);
        boxRecord = (SampleBoxRecord) getIntent().getSerializableExtra("boxRecord");
        projectName = getIntent().getStringExtra("projectName");

        // Converts the physical label size to pixels. For example, at 320 dpi, 80 mm is about 1008
        // px and 50 mm is about 630 px.
        float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 80, getResources().getDisplayMetrics());
        float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 50, getResources().getDisplayMetrics());
        int with = Common.getScreenWidth(BarCodePrintLabelActivity.this);
        // Pixels kept free on each side of the preview, so the usable width is the screen width
        // minus 20.
        int padding = 10;
        // If the label is wider than the usable width, it is clamped to that width. For example,
        // on a 720 px screen with a 1008 px label, left becomes 700, and scale, which
        // FormulaUtil.div derives from 700 and 1008, shrinks the height by the same factor so the
        // 80:50 shape is kept.
        if (left > with - padding * 2) {
            scale = FormulaUtil.div(with - padding * 2, left);
            left = with - padding * 2;
            top = (float) FormulaUtil.mul(top, scale);
        }
        RelativeLayout layoutView = (RelativeLayout) LayoutInflater.from(BarCodePrintLabelActivity.this).inflate(R.layout.layout_print_bar_code_item, null);
        RelativeLayout relStand = layoutView.findViewById(R.id.bitmap_view);
        ImageView imgQrcode = layoutView.findViewById(R.id.showQrcode);
        // Must come after the scale check, because makeQrcode sizes the QR image by scale.
        makeQrcode(boxRecord.getSampleBoxNo(), imgQrcode);
        TextView proText = layoutView.findViewById(R.id.pro_Text);
        TextView numberText = layoutView.findViewById(R.id.number_Text);
        TextView noText = layoutView.findViewById(R.id.no_Text);

        proText.setText(String.format("%s%s", getString(R.string.project_name_colon), projectName));
        // Adds the sample_box prefix only when the serial number does not already contain it, so
        // the prefix is never doubled. A serial of "3" gets the prefix; a serial that already
        // includes the prefix text is used as it is.
        String numberStr = boxRecord.getSerialNumber().contains(getString(R.string.sample_box)) ? boxRecord.getSerialNumber() : String.format("%s%s", getString(R.string.sample_box), boxRecord.getSerialNumber());
        numberText.setText(numberStr);
        noText.setText(String.format("%s%s", getString(R.string.sample_box_id), boxRecord.getSampleBoxNo()));

        JCPrintModel printModel = new JCPrintModel();
        printModel.setQRText(boxRecord.getSampleBoxNo());
        // The printed label uses literal prefixes here and below, not the string resources used by
        // the preview, so changing a resource changes only the on-screen text.
        printModel.setProjectName("\u9879\u76ee\u540d\u79f0:" + projectName);

        printModel.setOrderNo(numberStr);

        printModel.setTestNo("\u6837\u54c1\u7bb1ID:" + boxRecord.getSampleBoxNo());
        // The print list gets its only entry here, so the progress dialog's maximum is the size of
        // this list.
        listPrintData.add(printModel);

        // Gives the preview container the clamped pixel size, so the preview has the same
        // proportions as the physical label.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relStand.getLayoutParams();
        params.width = (int) left;
        params.height = (int) top;

        relStand.setLayoutParams(params);
        contentLl.addView(layoutView);
        initialView();
        // The service keeps this activity as its callback target, so every connection and print
        // event comes back to the methods below.
        blueToothJCPrintService = new BlueToothJCPrintService(BarCodePrintLabelActivity.this, this);
        blueToothJCPrintService.setApplication(getApplication());
        blueToothJCPrintService.setiPrintType(2);
        // 检查蓝牙设备的连接状态是否正常
        if (blueToothJCPrintService.connectStatus()) {
            SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
            final String lastDeviceName = preferences.getString(LastDeviceName, null);
            btnSearch.setText("\u6253\u5370\u673a\u8fde\u63a5\u6210\u529f");
        } else {
            btnSearch.setText("\u6253\u5370\u673a\u672a\u8fde\u63a5");
            // Reconnecting runs off the main thread so onCreate does not block. The outcome
            // arrives through connectSuccess or connectError.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blueToothJCPrintService.autoConnectLastDevice(getApplication());
                }
            }).start();
        }
    }

    /**
     * Shared by onCreate, the click handlers, onActivityResult, the dialog's cancel listener and
     * onDestroy.
     */
    BlueToothJCPrintService blueToothJCPrintService;

    /**
     * onActivityResult acts only on request code 100, so the result of this request is not handled
     * in this class.
     */
    public static final int REQUEST_ENABLE_BT = 2;

    // 保存上次连接设备名称的键
    private final String LastDeviceName = "LastDeviceName";

    private void initialView() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 搜索蓝牙设备
                Intent intent = new Intent(BarCodePrintLabelActivity.this, PrinterDeviceListActivity.class);
                // Request code 100 must match the check in onActivityResult, which expects a
                // PrintDeviceInfo in the result.
                startActivityForResult(intent, 100);
            }
        });
        btnPrintLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printBitmap();
            }
        });
        // 判断蓝牙是否启用，否则，直接弹出蓝牙设置界面
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            // 蓝牙未开启
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the device list is handled. A cancelled pick leaves the
        // current connection and the button text as they were.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            btnSearch.setText("\u6253\u5370\u673a\u6b63\u5728\u8fde\u63a5");
//            拿到打印机对象
            final PrintDeviceInfo printDeviceInfo = (PrintDeviceInfo) data
                    .getSerializableExtra("printDeviceInfo");
            // The chosen device is set on the service before the connection starts, and the
            // connection itself uses the device's address.
            blueToothJCPrintService.setCurrentPrintDeviceInfo(printDeviceInfo);

            // Connecting runs on a worker thread, and the service reports progress through the
            // startConnect, connectSuccess and connectError callbacks.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blueToothJCPrintService.startConnect(printDeviceInfo
                            .getDeviceAddress());
                }
            }).start();
        }
    }


    /**
     * 生成二维码
     */
    private void makeQrcode(String sampleBoxNo, ImageView imgQrcode) {
        // The QR code is a 30 mm square: the same converted size is used for both width and
        // height.
        final float height = 30;

        final float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, height, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgQrcode.getLayoutParams();
        // For example, 30 mm is about 378 px at 320 dpi, and with scale at 0.5 the view and the
        // bitmap are both 189 px.
        params.width = (int) (width * scale);
        params.height = (int) (width * scale);
        imgQrcode.setLayoutParams(params);

        LogUtil.e("width=======>" + width);
        // With an empty box number, the image view is still resized but gets no bitmap, and a
        // toast is shown instead.
        if (!TextUtils.isEmpty(sampleBoxNo)) {
            imgQrcode.setImageBitmap(QRCodeUtil.create2DCode(sampleBoxNo, (int) (width * scale), (int) (width * scale)));
        } else {
            ToastUtil.showShort("\u5b9e\u9a8c\u7f16\u53f7\u4e3a\u7a7a");
        }
    }

    /**
     * The print is sent only when the list has content and the service reports a connection.
     * Otherwise a toast explains why nothing was printed.
     */
    private void printBitmap() {
        if (listPrintData.size() == 0) {
            ToastUtil.showShort("\u6ca1\u6709\u53ef\u4ee5\u6253\u5370\u7684\u5185\u5bb9");
            return;
        }
        // 1.判断有无连接到蓝牙打印机
        if (blueToothJCPrintService.connectStatus()) {
            // 弹出正在打印对话框。
            showPrintDialog();
            // The dialog is shown before printing starts, so printProcess has a progress bar to
            // update.
            blueToothJCPrintService.startPrint(listPrintData);
        } else {
            ToastUtil.showShort("\u6253\u5370\u673a\u672a\u8fde\u63a5");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the print service when the screen goes away.
        blueToothJCPrintService.closePrint();
    }

    /**
     * The dialog is created once, and its maximum comes from the list size at that moment. Later
     * calls only show it again if it is hidden. Its exit button asks the service to cancel the
     * print.
     */
    private void showPrintDialog() {
        // 弹出正在打印的对话框
        if (printProgressBar == null) {
            printProgressBar = new PrintProgressBar(this, "\u6253\u5370\u6807\u7b7e", new PrintProgressBar.DialogExitOnClickListener() {
                @Override
                public void onClickListener() {
                    blueToothJCPrintService.printCancel();
                }
            });
            printProgressBar.setMaxProgress(listPrintData.size());
            printProgressBar.showDialog();
        } else {
            if (!printProgressBar.isShowing()) {
                printProgressBar.showDialog();
            }
        }
    }

    /**
     * 关闭打印对话框帮助方法。
     */
    private void dismissPrintDialog() {
        // The null check is needed because the dialog exists only after the first print attempt.
        if (printProgressBar != null) {
            printProgressBar.dismissDialog();
        }
    }

    @Override
    public void connectError(final String aError) {
        // Any connection failure also closes a print dialog that is still open and resets the
        // button text.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(aError);
                dismissPrintDialog();
                btnSearch.setText("\u6253\u5370\u673a\u672a\u8fde\u63a5");
            }
        });
    }

    @Override
    public void connectSuccess() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
                String lastDeviceName = preferences.getString(LastDeviceName, null);
                // Shows the stored device name when there is one, and otherwise falls back to a
                // generic connected text.
                if (!TextUtils.isEmpty(lastDeviceName)) {
                    btnSearch.setText("\u5df2\u8fde\u63a5:" + lastDeviceName);
                } else {
                    btnSearch.setText("\u6253\u5370\u673a\u8fde\u63a5\u6210\u529f");
                }
            }
        });
    }

    @Override
    public void deviceStatusMessage(final String aMessage) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(aMessage);
            }
        });
    }

    @Override
    public void printEndComplete() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort("\u6253\u5370\u5b8c\u6210");
            }
        });
    }

    @Override
    public void printError(final String aError) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort(aError);
            }
        });
    }

    @Override
    public void printPause() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort("\u6253\u5370\u6682\u505c");
            }
        });
    }

    @Override
    public void printCancel() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort("\u6253\u5370\u505c\u6b62");
            }
        });
    }

    @Override
    public void printProcess(final int aIndex) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress can arrive before the dialog has ever been created, so it is ignored in
                // that case.
                if (printProgressBar != null) {
                    printProgressBar.setProgress(aIndex);
                }
            }
        });
    }

    @Override
    public void startConnect() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSearch.setText("\u6253\u5370\u673a\u6b63\u5728\u8fde\u63a5");
            }
        });
    }

    /**
     * The extra keys must match the ones onCreate reads. Without boxRecord, onCreate fails when it
     * reads the box number.
     */
    public static void actionStart(Activity activity, String pName, SampleBoxRecord sampleBoxRecord) {
        Intent intent = new Intent(activity, BarCodePrintLabelActivity.class);
        intent.putExtra("projectName", pName);
        intent.putExtra("boxRecord", sampleBoxRecord);
        activity.startActivity(intent);
    }
}
