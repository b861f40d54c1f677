package com.renmevo.yunkan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;

/**
 * 切换服务器地址。The address typed here is stored and returned by YunKan.refreshHostAddress; an
 * empty field goes back to the default. Urls reads the address once, when it is first loaded, so
 * a new address takes effect by restarting the app.
 */
public class BindingHostAddressActivity extends BackActivity {

    EditText etHostAddress;
    TextView tvCurrentAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_host_address);
        setBarTitle(R.string.server_address);

        etHostAddress = (EditText) findViewById(R.id.et_host_address);
        tvCurrentAddress = (TextView) findViewById(R.id.tv_current_address);
        etHostAddress.setText((String) SPUtil.get(this, YunKan.HOST_ADDRESS, ""));
        etHostAddress.setSelection(etHostAddress.length());
        tvCurrentAddress.setText(getString(R.string.server_address_current, Urls.IP));

        findViewById(R.id.bt_save_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    /**
     * Urls appends "/Gaia/..." to the address, so trailing slashes are dropped.
     */
    void saveAddress() {
        String address = etHostAddress.getText().toString().trim();
        while (address.endsWith("/")) {
            address = address.substring(0, address.length() - 1);
        }
        if (TextUtils.isEmpty(address)) {
            SPUtil.remove(this, YunKan.HOST_ADDRESS);
        } else if (address.matches("(?i)https?://[^\\s/]+(/\\S*)?")) {
            SPUtil.put(this, YunKan.HOST_ADDRESS, address);
        } else {
            etHostAddress.setError(getString(R.string.server_address_invalid));
            return;
        }
        if (YunKan.refreshHostAddress().equals(Urls.IP)) {
            finish();
            return;
        }
        ToastUtil.showShort(R.string.server_address_saved);
        restartApp();
    }

    /**
     * Opens the launcher screen in a new task and ends this process; the new process reads the
     * stored address when Urls is first loaded.
     */
    private void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        ActivityManager.getAppManager().AppExit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
