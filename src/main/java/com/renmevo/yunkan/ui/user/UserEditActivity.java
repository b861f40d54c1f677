/*
 * Edits one text value. It reads the title under TYPE_TITLE and the initial value under "text"
 * from the intent extras, shows the title in the bar and as the hint, and prefills the field. The
 * OK menu item returns result code 1 with "type" and the edited "text", then closes the screen.
 */
package com.renmevo.yunkan.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;

public class UserEditActivity extends BackActivity {

    /**
     * 获取Key
     */
    public static final String TYPE_TITLE = "title";

    @BindView(R.id.user_edt)
    EditText userEdt;

    String type, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Callers must pass extras, since the bundle is used without a check.
        type = bundle.getString(TYPE_TITLE);
        text = bundle.getString("text");

        // 初始化界面
        setBarTitle(type);
        userEdt.setHint(type);
        userEdt.setText(text);

        // Puts the cursor after the prefilled text.
        userEdt.setSelection(userEdt.length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // 点击OK按钮
    public void onClickOK() {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("text", userEdt.getText().toString());
        // The result code is 1, not RESULT_OK, so callers must test for 1.
        setResult(1, intent);
        finish();
    }
}
