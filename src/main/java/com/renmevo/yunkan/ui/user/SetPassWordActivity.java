/*
 * Lets the user enter a login password from the action bar's OK item and returns it to the caller
 * as the "text" extra with result code 3, then closes.
 */
package com.renmevo.yunkan.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

//输入登录密码设置
public class SetPassWordActivity extends BackActivity {

    @BindView(R.id.pass_edt)
    MaterialEditText passEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass_word);
        ButterKnife.bind(this);
        setBarTitle("登录密码");
        passEdt.setHint("请输入登录密码");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ok, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            onClickOK();
            return true;
        }

        // Other items, such as back, go to the base class.
        return super.onOptionsItemSelected(item);
    }
    public void onClickOK() {

        Intent data = new Intent();
        // The text goes back as entered, including an empty string.
        data.putExtra("text", passEdt.getText().toString());
        setResult(3, data);
        finish();
    }

}
