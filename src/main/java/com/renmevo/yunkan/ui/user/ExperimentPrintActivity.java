/*
 * Shows one item per test content of the sampling record passed in the intent, and prints the same
 * data as labels on a Bluetooth printer. onCreate fills bitmapView and listPrintData from the
 * record's test items and sets up the print service. The user first picks a printer, and
 * onActivityResult connects to it on a worker thread. Printing is allowed only when there is data
 * and the service reports that it is connected. The connect and print callbacks move their UI work
 * to the main thread with runOnUiThread.
 */
package com.renmevo.yunkan.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.BlueToothService.BlueToothJCPrintService;
import com.renmevo.yunkan.BlueToothService.JCPrintModel;
import com.renmevo.yunkan.BlueToothService.PrintDeviceInfo;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.record.PrinterDeviceListActivity;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one item per test content, with the content name on the first line and the record's test
 * number on the second, and prints the same as one label per item on the chosen Bluetooth printer.
 */
public class ExperimentPrintActivity extends BackActivity implements BlueToothJCPrintService.BlueToothPrintCallBack {

    private static final String KeyLastPrinterMac= "LastPrinterMac";
    private static final String KeyLastPrinterName= "LastPrinterName";
    @BindView(R.id.bitmap_view)
    LinearLayout bitmapView;
    @BindView(R.id.btn_printer)
    Button btnConnectDevice;

    private  int                    mPrintDataLength                = 1;
    private boolean printCompleted;
    FetchSamplingRecordModel record ;
    /**
     * 记录上次连接的蓝牙打印机的mac地址及名称
     */
    private String mConnectAddress                          = null;
    private String mConnectName =null;
    ArrayList<JCPrintModel> listPrintData = new ArrayList<JCPrintModel>();
    BlueToothJCPrintService blueToothJCPrintService;
  	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experiment_print);
        ButterKnife.bind(this);
        setBarTitle("打印实验编号");
        // The "record" Serializable extra must be present. The test number is taken from the
        // record and the names from its test items.
        record = (FetchSamplingRecordModel) getIntent().getExtras().getSerializable("record");
        List<SoilTestConfigureContent> list = record.getTestItemList();
        if (list!=null) {
            for (SoilTestConfigureContent testContent:list) {
                // Inflating with a null parent gives a new item view for each test content. It is
                // added to bitmapView on the next line.
                LinearLayout linearLayout =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_text_item,null);

                TextView  textView =linearLayout.findViewById(R.id.text);
                textView.setText(testContent.getTestContentName() + "\n" +record.getTestNo()
                );
               bitmapView.addView(linearLayout);
                // The single-line label repeats the item: the name in bold, the test number below.
                JCPrintModel printModel = new JCPrintModel();
                printModel.setOrderNo(testContent.getTestContentName());
                printModel.setTestNo(record.getTestNo());
                listPrintData.add(printModel);
            }
        }else {
            // With no test items nothing is added to listPrintData, so a later print tap shows the
            // "nothing to print" toast.
            Toast.makeText(this,"无实验内容",Toast.LENGTH_SHORT).show();
        }
        // The activity passes itself as both the context and the callback, so the service's events
        // come back to the overrides below.
        blueToothJCPrintService = new BlueToothJCPrintService(this, this);
        blueToothJCPrintService.setApplication(getApplication());
        blueToothJCPrintService.setiPrintType(2);


    }
    /**
     * 记录打印次数
     */
    private int                     mPrintDataPosition      = 0;

    /**
     * The printer button opens device selection with request code 100, whose result
     * onActivityResult connects; print_btn prints one label per test item.
     */
    @OnClick({R.id.btn_printer, R.id.print_btn})
    public void onViewClicked(View view) {
        // 选择蓝牙打印机
        switch (view.getId()){

            case R.id.btn_printer:
                startActivityForResult(new Intent(this, PrinterDeviceListActivity.class), 100);
                break;
            case R.id.print_btn:
                // An empty list is checked first, then the connection. Only when both checks pass
                // does startPrint get the label list.
                if (listPrintData.size() == 0) ToastUtil.showShort("没有可以打印的内容");
                else if (blueToothJCPrintService.connectStatus()) blueToothJCPrintService.startPrint(listPrintData);
                else ToastUtil.showShort("打印机未连接");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled device picker or any other request code leaves the connection as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            PrintDeviceInfo printDeviceInfo = (PrintDeviceInfo) data.getSerializableExtra("printDeviceInfo");
            mConnectAddress = printDeviceInfo.getDeviceAddress();
            mConnectName = printDeviceInfo.getDeviceName();
            // The button shows a "connecting" text until connectSuccess or connectError replaces
            // it.
            btnConnectDevice.setText("打印机正在连接");
            blueToothJCPrintService.setCurrentPrintDeviceInfo(printDeviceInfo);
            // startConnect runs on a new thread. Its outcome comes back through the callbacks,
            // which is why they use runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blueToothJCPrintService.startConnect(mConnectAddress);
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The printer connection is closed when the screen is destroyed.
        blueToothJCPrintService.closePrint();
    }

    // SDK callbacks may arrive off the main thread. The service reports print errors only as its own
    // toasts, and this screen shows no progress dialog and starts no automatic connect, so error,
    // progress, pause, cancel and start-of-connect need nothing here.
    @Override
    public void connectSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnConnectDevice.setText("已连接:" + mConnectName);
            }
        });
    }

    @Override
    public void connectError(final String aError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(aError);
                // After a failed connect the button text goes back to "not connected", but the
                // print service's own state is not reset here.
                btnConnectDevice.setText("打印机未连接");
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
                ToastUtil.showShort("打印完成");
            }
        });
    }

    @Override
    public void printError(String aError) {
    }

    @Override
    public void printProcess(int aIndex) {
    }

    @Override
    public void printPause() {
    }

    @Override
    public void printCancel() {
    }

    @Override
    public void startConnect() {
    }

    String input = "";
    private String default2dBarcode = "";
}
