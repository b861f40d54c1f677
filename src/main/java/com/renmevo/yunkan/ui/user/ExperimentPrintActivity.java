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

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.record.PrinterDeviceListActivity;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;

import java.util.List;

/**
 * Shows one item per test content, with the content name on the first line and the record's test
 * number on the second.
 */
public class ExperimentPrintActivity extends BackActivity {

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
  	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experiment_print);
        ButterKnife.bind(this);
        setBarTitle("打印实验编号");
        // Requires a "record" extra; without extras this line throws.
        record = (FetchSamplingRecordModel) getIntent().getExtras().getSerializable("record");
        List<SoilTestConfigureContent> list = record.getTestItemList();
        if (list!=null) {
            for (SoilTestConfigureContent testContent:list) {
                // Inflated with no parent, so the item root's layout_* attributes are not applied.
                LinearLayout linearLayout =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_text_item,null);

                TextView  textView =linearLayout.findViewById(R.id.text);
                textView.setText(testContent.getTestContentName() + "\n" +record.getTestNo()
                );
               bitmapView.addView(linearLayout);

            }
        }else {
            // A null test list only shows a toast and leaves the container empty.
            Toast.makeText(this,"无实验内容",Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * 记录打印次数
     */
    private int                     mPrintDataPosition      = 0;

    /**
     * Only the printer button is handled, opening device selection with request code 100.
     * print_btn clicks also arrive here and do nothing.
     */
    @OnClick({R.id.btn_printer, R.id.print_btn})
    public void onViewClicked(View view) {
        // 选择蓝牙打印机
        switch (view.getId()){

            case R.id.btn_printer:
                startActivityForResult(new Intent(this, PrinterDeviceListActivity.class), 100);
                break;
        }
    }

    String input = "";
    private String default2dBarcode = "";
}
