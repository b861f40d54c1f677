/*
 * Splash screen that asks once for acceptance of the service agreement, then waits two seconds off
 * the main thread before starting the app. Consent is stored under "agree_clause", so later
 * launches go straight to init. init stores any projectID from a launching link for MainActivity
 * to pick up. Then it runs LoadTask, which initialises Bugly crash reporting and the database. It
 * then opens LoginActivity or MainActivity depending on mode and login state.
 */
package com.renmevo.yunkan.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.fragment.ServiceAgreementFragment;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.tencent.bugly.Bugly;

import java.lang.ref.WeakReference;

public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        setFullScreen(true);//设置全屏显示
        // Position 1 in the agreement dialog means accept, which is saved and starts loading; any
        // other choice closes the splash screen.
        if ((boolean) SPUtil.get(this, "agree_clause", false)) {
            init();
        } else {
            ServiceAgreementFragment.newInstance().showDialog(this).setOnClickListener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position == 1) {
                        SPUtil.put(LoadingActivity.this, "agree_clause", true);
                        init();
                    } else {
                        finish();
                    }
                }
            });
        }

        // In supervision mode, screens whose width divided by height is at least 0.625 get a
        // stretched splash image, e.g. 1200x1920 gives 0.625 and stretches, while 1080x1920 gives
        // 0.5625 and keeps the layout's scale type.
        if (YunKan.isSupervision() && FormulaUtil.div(Common.getScreenWidth(this), Common.getScreenHeight(this), 3) >= 0.625) {
            ImageView img = findViewById(R.id.img);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    private void init(){
        Uri mData = getIntent().getData();
        if (mData != null) {
            // A missing parameter gives null; MainActivity checks this value with
            // TextUtils.isEmpty and clears it once handled.
            String projectID = mData.getQueryParameter("projectID");
            YunKan.setInvitationProjectID(projectID);
            ActivityManager.getAppManager().finishadditionActivity(LoadingActivity.class);
        }
        new LoadTask(this).execute();
    }

    /**
     * Static with a weak reference, so the two-second wait does not keep a finished activity in
     * memory.
     */
    private static class LoadTask extends AsyncTask<String, String, String> {

        WeakReference<Activity> weakReference;

        LoadTask(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Fixed splash delay; an interrupt only logs the exception, restores the interrupt
                // flag and lets the task finish normally.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                LogUtil.w(e);
                Thread.currentThread().interrupt();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the activity has already been collected, no initialisation or navigation happens.
            if (weakReference.get() == null)
                return;
            else {
                Bugly.init(weakReference.get(), "YOUR_BUGLY_APP_ID", true);
                // The database is initialised only here, after the delay and before either next
                // screen is opened.
                MyApp.getInstance().initDB();
                if (YunKan.isSupervision() && !YunKan.isLogin()) {
                    ViewUtility.NavigateActivate(weakReference.get(), LoginActivity.class);
                } else {
                    ViewUtility.NavigateActivate(weakReference.get(), MainActivity.class);
                }
            }
        }
    }

    /**
     * Left empty so the back key is ignored while the splash screen is showing.
     */
    @Override
    public void onBackPressed() {

    }
}
