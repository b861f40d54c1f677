/*
 * Builds an on-screen preview of sample labels, one for each sampling record passed in the
 * launching intent, and sends the same label texts to a Bluetooth label printer. onCreate decodes
 * the hole and the record list, fills one preview view and one JCPrintModel per record in the same
 * order, then creates the print service and either shows the current connection or starts an
 * automatic reconnect on a background thread. Picking a printer in PrinterDeviceListActivity comes
 * back through onActivityResult, which connects on another thread. The service reports back
 * through the callback methods, and each of them moves its work to the UI thread to update the
 * search button text and the progress dialog.
 */
package com.renmevo.yunkan.ui.record;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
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
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.QRCodeUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the Context and the callback receiver for BlueToothJCPrintService, so every
 * connection and print event from the service lands in the overridden methods at the bottom.
 */
public class PrintCodeActivity extends BackActivity implements BlueToothJCPrintService.BlueToothPrintCallBack {
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.btn_print_label)
    Button btnPrintLabel;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    private PrintProgressBar printProgressBar;
    /**
     * Key looked up in the SharedPreferences file named after app_name to show the last connected
     * printer. This class only reads it and never writes it.
     */
    private final String LastDeviceName = "LastDeviceName";
    /**
     * Shrink factor for the label and QR code when the 80 mm label is wider than the screen. It
     * stays 1 otherwise, and makeQrcode reads it, so it must be set before the record loop runs.
     */
    private double scale = 1;

    HoleInfo holeInfo;
    List<FetchSamplingRecordModel> recordList = new ArrayList<FetchSamplingRecordModel>();
    /**
     * Holds one entry per record, in the same order as the preview views. Its size becomes the
     * progress dialog maximum and is checked before printing.
     */
    ArrayList<JCPrintModel> listPrintData = new ArrayList<JCPrintModel>();
    BlueToothJCPrintService blueToothJCPrintService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_code);
        ButterKnife.bind(this);

        setBarTitle("打印二维码");
        // The intent must carry a serialized HoleInfo under "hole" and a JSON array of
        // FetchSamplingRecordModel under "recordList".
        Bundle e = getIntent().getExtras();
        holeInfo = (HoleInfo) e.getSerializable("hole");
        recordList = GsonHolder.fromJsonArray(e.getString("recordList"), FetchSamplingRecordModel.class);

        String projectID = UserUtil.getMainProjectID(PrintCodeActivity.this);
        ProjectDao projectDao = new ProjectDao(PrintCodeActivity.this);
        Project project = projectDao.get(projectID);

        // COMPLEX_UNIT_MM converts to pixels as mm × xdpi / 25.4, so at an xdpi of 300 the 80 mm
        // width is about 945 px and the 50 mm height is about 591 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 80,
                this.getResources().getDisplayMetrics());//图片的宽度
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 50,
                this.getResources().getDisplayMetrics());//图片的高度

        // Leaves a 20 px margin so the scaled label does not touch the screen edges.
        int screenWidth = Common.getScreenWidth(PrintCodeActivity.this) - 20;

        //判断标签打印宽度，适配手机屏幕大小
        if (width > screenWidth) {
            // Only for screens narrower than the label: the width is clamped to screenWidth, and
            // the height and later the QR size are multiplied by the same scale to keep the 80:50
            // proportion.
            scale = FormulaUtil.div(screenWidth, width);
            width = screenWidth;
            height = (float) FormulaUtil.mul(height, scale);
        }
        for (FetchSamplingRecordModel model : recordList) {
            View view = LayoutInflater.from(PrintCodeActivity.this).inflate(R.layout.layout_print_code_item, null);
            RelativeLayout bitmapView = view.findViewById(R.id.bitmap_view);
            ImageView qrcodeImageView = view.findViewById(R.id.showQrcode);
            // Runs after scale is final, because makeQrcode sizes the QR image from it.
            makeQrcode(model.getTestNo(), qrcodeImageView);
            // Null or empty fields become "" so the emptiness test below and the label text never
            // see null.
            String color = !TextUtils.isEmpty(model.getColor()) ? model.getColor() : "";
            String plasticity = !TextUtils.isEmpty(model.getPlasticity()) ? model.getPlasticity() : "";
            String samplingName = !TextUtils.isEmpty(model.getSamplingName()) ? model.getSamplingName() : "";

            //颜色、状态和定名都为空时，按深度查找对应的定名、颜色和状态
            if (TextUtils.isEmpty(color) && TextUtils.isEmpty(plasticity) && TextUtils.isEmpty(samplingName)) {
                List<Map<String, String>> sampingNameList = getSamplingName(model.getDepthStart(), model.getDepthEnd());
                if (!sampingNameList.isEmpty()) {
                    samplingName = sampingNameList.get(0).get("name");
                    color = sampingNameList.get(0).get("color");
                    plasticity = sampingNameList.get(0).get("plasticity");
                    if (TextUtils.isEmpty(plasticity))
                        plasticity = sampingNameList.get(0).get("compactness");
                    if (TextUtils.isEmpty(plasticity))
                        plasticity = sampingNameList.get(0).get("weatheringDegree");
                }
            }

            TextView txtProName = view.findViewById(R.id.pro_Text);
            TextView txtHoleNo = view.findViewById(R.id.holeNo_Text);
            TextView txtOrderNo = view.findViewById(R.id.orderNo_Text);
            TextView txtSamplingName = view.findViewById(R.id.samplingName_Text);
            TextView txtState = view.findViewById(R.id.state_Text);
            TextView txtColor = view.findViewById(R.id.color_Text);
            TextView txtTestNo = view.findViewById(R.id.testNo_Text);
            TextView txtDepth = view.findViewById(R.id.depth_text);
            // The same label strings are built twice, once for the preview and once for the print
            // model, so an edit to one must be mirrored in the other to keep the preview matching
            // the printout.
            txtProName.setText("项目名称:" + project.getNameing());
            txtHoleNo.setText("钻孔编号:" + holeInfo.getHoleNo());
            txtOrderNo.setText("编号:" + model.getOrderNo());
            txtSamplingName.setText("野外定名:" + (TextUtils.isEmpty(samplingName) ? "" : samplingName));
            txtState.setText("状态:" + (TextUtils.isEmpty(plasticity) ? "" : plasticity));
            txtColor.setText("颜色:" + (TextUtils.isEmpty(color) ? "" : color));
            txtTestNo.setText("样品ID:" + model.getTestNo());
            txtDepth.setText("取样深度:" + model.getDepthStart() + "m～" + model.getDepthEnd() + "m");

            JCPrintModel printModel = new JCPrintModel();
            printModel.setQRText(model.getTestNo());
            printModel.setProjectName("项目名称:" + project.getNameing());
            printModel.setHoleNo("钻孔编号:" + holeInfo.getHoleNo());
            printModel.setOrderNo("编号:" + model.getOrderNo());
            printModel.setSamplingName("野外定名:" + (TextUtils.isEmpty(samplingName) ? "" : samplingName));
            printModel.setState("状态:" + (TextUtils.isEmpty(plasticity) ? "" : plasticity));
            printModel.setColor("颜色:" + (TextUtils.isEmpty(color) ? "" : color));
            printModel.setTestNo("样品ID:" + model.getTestNo());
            printModel.setDepth("取样深度:" + model.getDepthStart() + "m～" + model.getDepthEnd() + "m");
            listPrintData.add(printModel);
            // The cast requires bitmap_view's parent in the item layout to be a RelativeLayout.
            // The float pixel sizes are truncated to int.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bitmapView.getLayoutParams();
            linearParams.width = (int) (width);
            linearParams.height = (int) (height);
            bitmapView.setLayoutParams(linearParams);

            contentLl.addView(view);
        }

        // Listeners and the Bluetooth enable request are set up only after all label views exist.
        initialView();

        blueToothJCPrintService = new BlueToothJCPrintService(PrintCodeActivity.this, PrintCodeActivity.this);
        blueToothJCPrintService.setApplication(getApplication());
        // The print type is set on the service before any connect or print call.
        blueToothJCPrintService.setiPrintType(1);//设置打印类型
        // When already connected, the stored last device name is shown if there is one. Otherwise
        // a generic connected text appears.
        if (blueToothJCPrintService.connectStatus()) {
            String lastDeviceName = getSharedPreferences(getResources().getString(
                    R.string.app_name), Context.MODE_PRIVATE)
                    .getString(LastDeviceName, null);
            btnSearch.setText(TextUtils.isEmpty(lastDeviceName) ? "打印机连接成功" : "已连接:" + lastDeviceName);
        } else {
            btnSearch.setText("打印机未连接");
            // The reconnect runs on a worker thread so onCreate does not block, and its outcome
            // arrives through connectSuccess or connectError.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blueToothJCPrintService.autoConnectLastDevice(getApplication());
                }
            }).start();
        }
    }

    // 根据深度，获取野外定名
    private List<Map<String, String>> getSamplingName(String depthStart, String depthEnd) {
        // Scopes the lookup to the current hole's ID. onCreate reads the keys name, color,
        // plasticity, compactness and weatheringDegree from the returned maps.
        return UtilDbDao.getSamplingName(holeInfo.getHoleID(), depthStart, depthEnd, PrintCodeActivity.this);
    }

    private void initialView() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent deviceListIntent = new Intent(PrintCodeActivity.this, PrinterDeviceListActivity.class);
                // Request code 100 is the one onActivityResult matches to receive the chosen
                // printer.
                startActivityForResult(deviceListIntent, 100);
            }
        });

        btnPrintLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printBitmap();
            }
        });
        // Asks the system to turn Bluetooth on when the default adapter is disabled.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {//如当前蓝牙服务状态为断开,则打开蓝牙功能
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * 生成二维码
     */
    private void makeQrcode(String qrText, ImageView qrcodeImageView) {
        // The QR code is 30 mm, about 354 px at an xdpi of 300, multiplied by scale for both the
        // view size and the generated bitmap.
        float Dpi = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, 30,
                this.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) qrcodeImageView.getLayoutParams();

        linearParams.width = (int) (Dpi * scale);
        linearParams.height = (int) (Dpi * scale);
        qrcodeImageView.setLayoutParams(linearParams);
        LogUtil.e("width=======>" + Dpi);

        // An empty test number leaves the image blank and only shows a toast; the label is still
        // added.
        if (!TextUtils.isEmpty(qrText))
            qrcodeImageView.setImageBitmap(QRCodeUtil.create2DCode(qrText, (int) (Dpi * scale), (int) (Dpi * scale)));
        else {
            ToastUtil.showShort("实验编号为空");
        }
    }

    public static final int REQUEST_ENABLE_BT = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The device info is stored on the service before the background connect starts.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            btnSearch.setText("打印机正在连接");
            // The chosen device arrives under the "printDeviceInfo" extra and is stored on the
            // service before connecting.
            final PrintDeviceInfo printDeviceInfo = (PrintDeviceInfo) data.getSerializableExtra("printDeviceInfo");
            blueToothJCPrintService.setCurrentPrintDeviceInfo(printDeviceInfo);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blueToothJCPrintService.startConnect(printDeviceInfo.getDeviceAddress());
                }
            }).start();
        }
    }

    private void printBitmap() {
        // With no records nothing is sent, and the user gets a toast instead.
        if (listPrintData.size() == 0) {
            ToastUtil.showShort("没有可以打印的内容");
            return;
        }
        if (blueToothJCPrintService.connectStatus()) {
            // The dialog is shown before startPrint so that printProcess callbacks find
            // printProgressBar already set.
            showPrintDialog();
            blueToothJCPrintService.startPrint(listPrintData);
        } else
            ToastUtil.showShort("打印机未连接");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the printer connection when the activity is destroyed.
        blueToothJCPrintService.closePrint();
    }

    private void showPrintDialog() {
        // The dialog is created once, with its maximum set to the number of labels. Later calls
        // only re-show it. Its exit button asks the service to cancel printing.
        if (printProgressBar == null) {
            printProgressBar = new PrintProgressBar(PrintCodeActivity.this, "打印标签", new PrintProgressBar.DialogExitOnClickListener() {
                @Override
                public void onClickListener() {
                    blueToothJCPrintService.printCancel();
                }
            });
            printProgressBar.setMaxProgress(listPrintData.size());
            printProgressBar.showDialog();
        } else if (!printProgressBar.isShowing()) {
            printProgressBar.showDialog(); //显示打印窗口
        }
    }

    private void dismissPrintDialog() {
        // printProgressBar stays null until the first print, so callbacks that arrive before any
        // print do nothing here.
        if (printProgressBar != null)
            printProgressBar.dismissDialog();
    }

    //++++++++++++++++++++++以下为蓝牙sdk回调方法+++++++++++++++++++++++++++++++
    @Override
    public void connectError(String aError) {
        // Every callback posts its work with runOnUiThread, because the service is driven from the
        // connect threads started above and the views may only be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(aError);
                dismissPrintDialog();
                btnSearch.setText("打印机未连接");
            }
        });
    }

    @Override
    public void connectSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                // Reads the same LastDeviceName preference as onCreate to choose the button text.
                String lastDeviceName = getSharedPreferences(getResources().getString(
                        R.string.app_name), Context.MODE_PRIVATE)
                        .getString(LastDeviceName, null);
                if (!TextUtils.isEmpty(lastDeviceName)) {
                    btnSearch.setText("已连接:" + lastDeviceName);
                } else {
                    btnSearch.setText("打印机连接成功");
                }
            }
        });
    }

    @Override
    public void deviceStatusMessage(final String aMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(aMessage);
            }
        });
    }

    @Override
    public void printEndComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort("打印完成");
            }
        });
    }

    @Override
    public void printError(final String aError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort(aError);
            }
        });
    }

    @Override
    public void printPause() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort("打印暂停");
            }
        });
    }

    @Override
    public void printCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPrintDialog();
                ToastUtil.showShort("打印停止");
            }
        });
    }

    @Override
    public void printProcess(final int aIndex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // aIndex is passed to the dialog unchanged. The null check covers progress
                // reported when no dialog has been created.
                if (printProgressBar != null)
                    printProgressBar.setProgress(aIndex);
            }
        });
    }

    @Override
    public void startConnect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the connecting state whenever the service begins a connection, including
                // the automatic reconnect.
                btnSearch.setText("打印机正在连接");
            }
        });
    }
}
