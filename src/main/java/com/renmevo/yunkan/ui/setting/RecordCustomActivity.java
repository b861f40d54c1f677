/*
 * Lets the user choose which entries the record menu shows, keeping that choice as a JSON string
 * in shared preferences under the key "recordMenu". onCreate loads the stored RecordMenu, or a
 * fresh instance when nothing is stored. initView copies each of its thirteen show flags onto one
 * Switch and only then attaches a single shared listener. From then on, every toggle goes through
 * saveRecordMenu, which updates the one matching flag and writes the whole menu back to
 * preferences.
 */
package com.renmevo.yunkan.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.RecordMenu;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.SPUtil;

/**
 * Each switch field pairs with exactly one show flag of recordMenu, and saveRecordMenu's id switch
 * is the only place that pairing is spelled out.
 */
public class RecordCustomActivity extends BackActivity {

    /**
     * These Switch fields are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.swth_kk)
    Switch swthKk;
    @BindView(R.id.swth_hc)
    Switch swthHc;
    @BindView(R.id.swth_yt)
    Switch swthYt;
    @BindView(R.id.swth_sw)
    Switch swthSw;
    @BindView(R.id.swth_dt)
    Switch swthDt;
    @BindView(R.id.swth_bg)
    Switch swthBg;
    @BindView(R.id.swth_qy)
    Switch swthQy;
    @BindView(R.id.swth_fk)
    Switch swthFk;
    @BindView(R.id.swth_yx)
    Switch swthYx;
    @BindView(R.id.swth_xc)
    Switch swthXc;
    @BindView(R.id.swth_zk)
    Switch swthZk;
    @BindView(R.id.swth_zx)
    Switch swthZx;
    @BindView(R.id.swth_wybz)
    Switch swthWybz;

    /**
     * This is shared state for the screen: onCreate sets it, and saveRecordMenu changes it and
     * persists it on every toggle, so it must be non-null before initView runs.
     */
    RecordMenu recordMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_custom);
        // Binding has to come after setContentView and before initView, because the switches stay
        // null until the views exist and are bound.
        ButterKnife.bind(this);
        setBarTitle(R.string.custom_list);

        // The key and the empty default match what saveRecordMenu writes, so an empty result means
        // nothing has been saved yet and the RecordMenu defaults apply.
        String json = (String)SPUtil.get(this, "recordMenu", "");
        if (TextUtils.isEmpty(json)) {
            recordMenu = new RecordMenu();
        } else {
            recordMenu = GsonHolder.fromJson(json, RecordMenu.class);
        }

        // initView reads recordMenu, so it must run after the branch above has assigned it.
        initView();
    }

    private void initView() {
        // The initial states are set before any listener is attached, so these setChecked calls do
        // not trigger saveRecordMenu and rewrite preferences on every open.
        swthKk.setChecked(recordMenu.isShowKK());
        swthHc.setChecked(recordMenu.isShowHC());
        swthYt.setChecked(recordMenu.isShowYT());
        swthSw.setChecked(recordMenu.isShowSW());
        swthDt.setChecked(recordMenu.isShowDT());
        swthBg.setChecked(recordMenu.isShowBG());
        swthQy.setChecked(recordMenu.isShowQY());
        swthFk.setChecked(recordMenu.isShowFK());
        swthYx.setChecked(recordMenu.isShowYX());
        swthXc.setChecked(recordMenu.isShowXC());
        swthZk.setChecked(recordMenu.isShowZK());
        swthZx.setChecked(recordMenu.isShowZX());
        swthWybz.setChecked(recordMenu.isShowWYBZ());

        // All thirteen switches share one listener, and the listener tells them apart by view id
        // in saveRecordMenu.
        swthKk.setOnCheckedChangeListener(onCheckedChangeListener);
        swthHc.setOnCheckedChangeListener(onCheckedChangeListener);
        swthYt.setOnCheckedChangeListener(onCheckedChangeListener);
        swthSw.setOnCheckedChangeListener(onCheckedChangeListener);
        swthDt.setOnCheckedChangeListener(onCheckedChangeListener);
        swthBg.setOnCheckedChangeListener(onCheckedChangeListener);

        swthQy.setOnCheckedChangeListener(onCheckedChangeListener);
        swthFk.setOnCheckedChangeListener(onCheckedChangeListener);
        swthYx.setOnCheckedChangeListener(onCheckedChangeListener);
        swthXc.setOnCheckedChangeListener(onCheckedChangeListener);
        swthZk.setOnCheckedChangeListener(onCheckedChangeListener);
        swthZx.setOnCheckedChangeListener(onCheckedChangeListener);
        swthWybz.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This fires for user toggles and for any later programmatic state change, and each
            // call leads to a preferences write.
            saveRecordMenu(buttonView, isChecked);
        }
    };

    private void saveRecordMenu(View view, boolean isChecked) {
        // An id that matches no case leaves the menu unchanged, but the menu is still written back
        // below.
        switch (view.getId()) {
            case R.id.swth_kk:
                recordMenu.setShowKK(isChecked);
                break;
            case R.id.swth_hc:
                recordMenu.setShowHC(isChecked);
                break;
            case R.id.swth_yt:
                recordMenu.setShowYT(isChecked);
                break;
            case R.id.swth_sw:
                recordMenu.setShowSW(isChecked);
                break;
            case R.id.swth_dt:
                recordMenu.setShowDT(isChecked);
                break;
            case R.id.swth_bg:
                recordMenu.setShowBG(isChecked);
                break;
            case R.id.swth_qy:
                recordMenu.setShowQY(isChecked);
                break;
            case R.id.swth_fk:
                recordMenu.setShowFK(isChecked);
                break;
            case R.id.swth_yx:
                recordMenu.setShowYX(isChecked);
                break;
            case R.id.swth_xc:
                recordMenu.setShowXC(isChecked);
                break;
            case R.id.swth_zk:
                recordMenu.setShowZK(isChecked);
                break;
            case R.id.swth_zx:
                recordMenu.setShowZX(isChecked);
                break;
            case R.id.swth_wybz:
                recordMenu.setShowWYBZ(isChecked);
                break;
        }
        // The whole object is serialized each time, so the stored JSON always carries all thirteen
        // flags; for example, turning swth_hc off stores showHC false and every other flag as it
        // was.
        SPUtil.put(this, "recordMenu", GsonHolder.toJson(recordMenu));
    }
}
