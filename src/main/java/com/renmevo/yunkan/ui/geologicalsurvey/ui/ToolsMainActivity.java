/*
 * Tool menu screen: sizes the four entries' top icons, then routes taps to the occurrence,
 * magnetic and flashlight screens or to an installed calculator app. openJS asks getAllApps for a
 * launchable package whose name contains either spelling of the word, starts it, and shows a toast
 * when none is found.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.List;

public class ToolsMainActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_other);
        ButterKnife.bind(this);
        setBarTitle("工具");
        initImageViewSize();
    }

    private void initImageViewSize() {
        TextView tv1 = (TextView) findViewById(R.id.tv_occurrence);
        Drawable drawable1 = getResources().getDrawable(R.drawable.occurrence);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon gets an explicit
        // 80×80 pixel box first; without bounds it would not be shown.
        drawable1.setBounds(0, 0, 80, 80);
        tv1.setCompoundDrawables(null,drawable1, null, null);

        TextView tv2 = (TextView) findViewById(R.id.tv_magnetic);
        Drawable drawable2 = getResources().getDrawable(R.drawable.magnetic);
        drawable2.setBounds(0, 0, 80, 80);
        tv2.setCompoundDrawables(null,drawable2, null, null);

        TextView tv3 = (TextView) findViewById(R.id.tv_calculator);
        Drawable drawable3 = getResources().getDrawable(R.drawable.calculator);
        drawable3.setBounds(0, 0, 80, 80);
        tv3.setCompoundDrawables(null,drawable3, null, null);

        TextView tv4 = (TextView) findViewById(R.id.tv_flashlight);
        Drawable drawable4 = getResources().getDrawable(R.drawable.flashlight);
        drawable4.setBounds(0, 0, 80, 80);
        tv4.setCompoundDrawables(null,drawable4, null, null);

    }

    @OnClick({R.id.tv_occurrence, R.id.tv_magnetic, R.id.tv_flashlight, R.id.tv_calculator})
    public void onClick(View view) {
        // The calculator entry opens an external app; the other three open screens of this app.
        switch (view.getId()) {
            case R.id.tv_occurrence:
                ViewUtility.NavigateActivity(this, OccurrenceActivity.class);
                break;
            case R.id.tv_magnetic:
                ViewUtility.NavigateActivity(this, MagneticActivity.class);
                break;
            case R.id.tv_calculator:
                openJS();
                break;
            case R.id.tv_flashlight:
                ViewUtility.NavigateActivity(this, FlashlightActivity.class);
                break;
        }
    }

    public void openJS(){
        PackageInfo pkgInfo = getAllApps(this,"Calculator", "calculator");
        if (pkgInfo!=null){
            Intent intent =new Intent();
            // Not null here, because getAllApps returns only packages that have a launch intent.
            intent=getPackageManager().getLaunchIntentForPackage(pkgInfo.packageName);
            startActivity(intent);
        }else {
            Toast.makeText(MyApp.getContext(), "未找到计算器", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns the first package whose name contains name1 or name2 and that has a launcher
     * activity, or null when none does.
     */
    public PackageInfo getAllApps(Context mContext, String name1, String name2) {
        PackageManager pManager = mContext.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        // Scans in the order the package manager returns and stops at the first match, so with
        // several matches that order decides which opens; contains is case-sensitive, hence the
        // two spellings.
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            //包名中含有任一关键字即返回
            if ((pak.packageName.contains(name1)||pak.packageName.contains(name2))
                    && pManager.getLaunchIntentForPackage(pak.packageName) != null){
                return  pak;
            }
        }
        return null;
    }
}
