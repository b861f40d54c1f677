/*
 * Lets the user pick a central meridian, either from a zone list or by typing degrees, minutes and
 * seconds, and returns it to the caller with result code 22. Choosing a zone width in the first
 * popup rebuilds the zone list through updataList. The second popup shows that list, and the zone
 * listener parses each entry's text back into the zone and meridian fields. Both confirm buttons
 * convert degrees, minutes and seconds to decimal degrees and put the same five extras on the
 * result Intent. initPop runs at the end of initData, so the width popup binds to the list after
 * initData may have narrowed it.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.zalranor.comlib.base.BaseActivity;
import com.zalranor.utils.PopupWindowHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：中央经线设置
 * <p>
 */

public class ActivityCentralMeridianSetting extends BaseActivity {


    private TextView mFenQuTv, mDaiHaoTv, mZhongYangJingXianTv;
    private PopupWindowHelper mFenQuPop, mDaiHaoPop;
    /**
     * Shared with mDaiHaoAdapter: updataList clears and refills this same list object, so the
     * adapter sees each rebuild after notifyDataSetChanged.
     */
    private List<String> mDaiHaoList = new ArrayList<>();
    /**
     * Zone widths offered in the first popup; initData may replace this with only 6° before
     * initPop binds it to an adapter.
     */
    private List<String> mFenQuList = Arrays.asList("1.5°", "3°", "6°");
    private ArrayAdapter<String> mDaiHaoAdapter;

    private AdapterView.OnItemClickListener mFenQuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            updataList(mFenQuList.get(position));
            mFenQuTv.setText(mFenQuList.get(position));
            // Zone 1 has a central meridian of 3°0′0″ at every width. 3° gives 1*3, 6° gives
            // (1-1)*6+3, and 1.5° gives (1+1)*1.5 = 3.0, so this reset matches the first entry of
            // the rebuilt list.
            mDaiHaoTv.setText("1");
            mZhongYangJingXianTv.setText("3°0′0″");
            mFenQuPop.dismiss();
        }
    };
    private AdapterView.OnItemClickListener mDaiHaoListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String text = mDaiHaoList.get(position);
            // Entries are built in updataList as "带号:N\t\t中央经线:D°M′S″". Splitting on the two tabs
            // and stripping the prefixes yields, for 3° zone 2, "2" and "6°0′0″"; changing that
            // format breaks this parse.
            String[] s = text.split("\t\t");
            String daihao = s[0].replace("带号:", "");
            String zhongyang = s[1].replace("中央经线:", "");
            mDaiHaoTv.setText(daihao);
            mZhongYangJingXianTv.setText(zhongyang);
            mDaiHaoPop.dismiss();
        }
    };

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_warp;
    }

    @Override
    protected void initView() {
        setTitleText("中央经线");
        this.mFenQuTv = (TextView) findViewById(R.id.fendaidushu_tv);
        this.mDaiHaoTv = (TextView) findViewById(R.id.fendaidaihao_tv);
        this.mZhongYangJingXianTv = (TextView) findViewById(R.id.zhongyangjingxian_tv);


        // These defaults match 3° zone 1, the list initPop builds when 3° is offered.
        mFenQuTv.setText("3°");
        mDaiHaoTv.setText("1");
        mZhongYangJingXianTv.setText("3°0′0″");


    }

    @Override
    protected void initData() {
        // Disabled so the meridian is set only through zone choices, never typed here.
        mZhongYangJingXianTv.setEnabled(false);
        String coor = getIntent().getStringExtra("coor");
        // A caller passing "UTM" in the "coor" extra restricts widths to 6°; any other or absent
        // value keeps all three.
        if (!TextUtils.isEmpty(coor) && coor.equals("UTM")) {
            mFenQuList = Arrays.asList("6°");
            mFenQuTv.setText("6");
        }
        // Must follow the list replacement above, because initPop binds the adapter to whichever
        // list object mFenQuList holds at that moment.
        initPop();
    }

    @Override
    protected void setListener() {
        mFenQuTv.setOnClickListener(this);
        mDaiHaoTv.setOnClickListener(this);
        findViewById(R.id.ok1).setOnClickListener(this);
        findViewById(R.id.ok2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fendaidaihao_tv:
                // The zone list stays empty if updataList received a width it has no case for;
                // this guard stops an empty popup from opening.
                if (mDaiHaoList.size() == 0) {
                    showMessage("请先选择分带度数");
                    return;
                }
                mDaiHaoPop.showAsDropDown(mDaiHaoTv);
                break;
            case R.id.fendaidushu_tv:
                mFenQuPop.showAsDropDown(mFenQuTv);
                break;
            case R.id.ok1:
                Intent intent = new Intent();
                String s = mZhongYangJingXianTv.getText().toString();
                // Turns, for example, "4°30′0″" into "4\t30\t0\t". split drops the trailing empty
                // piece, leaving degrees, minutes and seconds in that order.
                s = s.replace("°", "\t").replace("′", "\t").replace("″", "\t");
                String[] string = s.split("\t");
                // Decimal degrees: 4 + 30/60 + 0/3600 = 4.5.
                double zyjx = Double.valueOf(string[0]) + Double.valueOf(string[1]) / 60 + Double.valueOf(string[2]) / 3600;
                intent.putExtra("ZhongYangJingXian", mZhongYangJingXianTv.getText());
                intent.putExtra("zyjx", zyjx);
                intent.putExtra("degree", string[0]);
                intent.putExtra("minute", string[1]);
                intent.putExtra("second", string[2]);
                // Both confirm paths use result code 22 with the same extra keys, so the caller
                // reads either one the same way.
                setResult(22, intent);
                finish();
                break;
            case R.id.ok2:
                Intent intent1 = new Intent();
                String degree = ((MyMaterialEditText) findViewById(R.id.dt_d)).getText().toString();
                // Only degrees is required; blank minutes or seconds become 0 below.
                if (degree.isEmpty()) {
                    showMessage("请先填写中央经线度数");
                    return;
                }
                String minute = ((MyMaterialEditText) findViewById(R.id.dt_f)).getText().toString();
                String second = ((MyMaterialEditText) findViewById(R.id.dt_m)).getText().toString();

                if (minute.isEmpty()) minute = "0";
                if (second.isEmpty()) second = "0";

                // The first field outside its range gets an error, and nothing is returned to the
                // caller.
                if (Float.valueOf(degree) < 72 || Float.valueOf(degree) > 135) {
                    ((MyMaterialEditText) findViewById(R.id.dt_d)).setError("取值范围只能在72-135");
                    return;
                }
                if (Float.valueOf(minute) < 0 || Float.valueOf(minute) > 59) {
                    ((MyMaterialEditText) findViewById(R.id.dt_f)).setError("取值范围只能在0-59");
                    return;
                }
                if (Float.valueOf(second) < 0 || Float.valueOf(second) > 59) {
                    ((MyMaterialEditText) findViewById(R.id.dt_m)).setError("取值范围只能在0-59");
                    return;
                }

                // Example: 105, 30, 0 gives 105 + 0.5 + 0 = 105.5.
                double others = Double.valueOf(degree) + Double.valueOf(minute) / 60 + Double.valueOf(second) / 3600;
                // The display string is rebuilt in the same D°M′S″ form the zone list uses, so
                // both paths return matching text.
                intent1.putExtra("ZhongYangJingXian", degree + "°" + minute + "′" + second + "″");
                intent1.putExtra("zyjx", others);
                intent1.putExtra("degree", degree);
                intent1.putExtra("minute", minute);
                intent1.putExtra("second", second);
                setResult(22, intent1);
                finish();
                break;
        }
    }

    private void initPop() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_simple_list, null);
        ListView listview = (ListView) inflate.findViewById(R.id.listview);
        listview.setOnItemClickListener(mFenQuListener);
        mFenQuPop = new PopupWindowHelper(inflate);
        // Bound to the list mFenQuList holds right now; a later reassignment of that field would
        // not reach this adapter.
        listview.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_simple_listview, R.id.name, mFenQuList));


        View inflate1 = LayoutInflater.from(mContext).inflate(R.layout.pop_simple_list, null);
        ListView listview1 = (ListView) inflate1.findViewById(R.id.listview);
        // The zone list can hold up to 240 rows, so it gets a fixed size from dimension resources
        // to keep its popup bounded.
        listview1.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x200), (int) getResources().getDimension(R.dimen.x300)));
        listview1.setOnItemClickListener(mDaiHaoListener);
        mDaiHaoPop = new PopupWindowHelper(inflate1);
        mDaiHaoAdapter = new ArrayAdapter<String>(mContext, R.layout.item_simple_listview, R.id.name, mDaiHaoList);
        listview1.setAdapter(mDaiHaoAdapter);

        // Fills the zone list for 3° when that width is offered, otherwise for the first width (6°
        // under UTM), matching the defaults shown.
        updataList(mFenQuList.contains("3°") ? "3°" : mFenQuList.get(0));
    }

    private void updataList(String text) {
        // Cleared first so each width replaces the previous entries instead of appending to them.
        mDaiHaoList.clear();
        switch (text) {
            case "3°":
                // 3° zones: zone N is at N*3, so zone 1 is 3° and zone 119 is 357°. Zone 120 would
                // be 360° and is written as 0.
                for (int i = 1; i <= 120; i++) {
                    String zhongyanghao = "带号:" + i + "\t\t";
                    String zhongyangjingxian = "" + i * 3;
                    if (i == 120) zhongyangjingxian = "0";
                    String jingxian = "中央经线:" + zhongyangjingxian + "°0′0″";
                    mDaiHaoList.add(zhongyanghao + jingxian);
                }
                break;
            case "6°":
                for (int i = 1; i <= 60; i++) {
                    String zhongyanghao = "带号:" + i + "\t\t";
                    // 6° zones: zone N is at (N-1)*6+3, so zone 1 is 3° and zone 60 is 357°.
                    String zhongyangjingxian = "" + ((i - 1) * 6 + 3);
                    String jingxian = "中央经线:" + zhongyangjingxian + "°0′0″";
                    mDaiHaoList.add(zhongyanghao + jingxian);
                }
                break;
            case "1.5°":
                for (int i = 1; i <= 240; i++) {
                    String zhongyanghao = "带号:" + i + "\t\t";
                    // 1.5° zones: zone N is at (N+1)*1.5. Zone 2 gives 4.5, which splits into 4°
                    // and 0.5*60 = 30′.
                    double zhongyangjingxiand = (i + 1) * 1.5;
                    String zd = (int) Math.floor(zhongyangjingxiand) + "";
                    String zf = (int) ((zhongyangjingxiand - Math.floor(zhongyangjingxiand)) * 60) + "";
                    String zm = "0";
                    String jingxian = "中央经线:" + zd + "°" + zf + "′" + zm + "″";
                    // Zone 240 would give 241*1.5 = 361.5°, so it is written as 1°30′0″, which is
                    // 361.5 minus 360.
                    if (i == 240) jingxian = "中央经线:1°30′0″";
                    mDaiHaoList.add(zhongyanghao + jingxian);
                }
                break;
        }
        // Needs mDaiHaoAdapter, which initPop creates before it first calls this method.
        mDaiHaoAdapter.notifyDataSetChanged();
    }


}
