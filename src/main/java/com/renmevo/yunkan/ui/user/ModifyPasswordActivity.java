/*
 * Lets the signed-in user change their password. onCreate loads the cached user record, and the
 * confirm button runs validator before updatePwd. updatePwd posts the change to the server. On
 * success it updates and re-saves the cached record, then closes the screen.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyPasswordActivity extends BackActivity {

	@BindView(R.id.et_oldPwd)
	MaterialEditText etOldPwd;
	@BindView(R.id.et_newPwd)
	MaterialEditText etNewPwd;
	@BindView(R.id.et_newPwdTwo)
	MaterialEditText etNewPwdTwo;
	@BindView(R.id.bt_confirm)
	Button btConfirm;
	private String oldPwd;
	private String newPwd;
	private String newPwdTwo;
	/**
	 * Stays null if the cached JSON cannot be parsed.
	 */
	UserModel userModel = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ButterKnife.bind(this);
		setBarTitle(R.string.change_password);

		// The cached user JSON is stored under "userinfo" with an empty default. Parse errors are
		// logged, not thrown.
		String userStr = (String) SPUtil.get(this, "userinfo", "");
		try {
			userModel = GsonHolder.fromJson(userStr, UserModel.class);
		}catch ( Exception ex ){
			LogUtil.w(ex);
		}
	}

	/**
	 * Reads all three inputs into fields that updatePwd later sends. The checks run in order and
	 * stop at the first failure, so at most one field shows an error at a time.
	 */
	public boolean validator(){
		oldPwd = etOldPwd.getText().toString();
		newPwd = etNewPwd.getText().toString();
		newPwdTwo = etNewPwdTwo.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			etOldPwd.setError("不能为空");
			return false;
		}
		// The old password is checked locally against the cached record, before any request is
		// made.
		if (!oldPwd.equalsIgnoreCase(userModel.getPwdStr())) {
			etOldPwd.setError("旧密码不正确");
			return false;
		}
		if(!UserUtil.isPasswordRules(etNewPwd.getText().toString())){
			etNewPwd.setError("密码格式不符合");
			return false;
		}
		// This check runs only after the new password passes UserUtil's format rules.
		if (!newPwdTwo.equals(newPwd)) {
			etNewPwdTwo.setError("两次填写密码不一致");
			return false;
		}
		return true;
	}

	@OnClick(R.id.bt_confirm)
	public void onViewClicked() {
		if(validator()){
			updatePwd();
		}
	}

	/*修改密码*/
	private void updatePwd(){
		// The request body is JSON with UserID, Pwd (old) and NewPwd.
		Map<String, String> map = new HashMap<>();
		map.put("UserID", YunKan.getUserId());
		map.put("Pwd", oldPwd);
		map.put("NewPwd", newPwd);
		String json = GsonHolder.toJson(map);
		OkUtil.getInstance().postJson(Urls.UpdateUserPwd, json,this, new DialogCallback(this) {
			@Override
			public void onSuccess(String data, Call call, Response response) {
				ResultModel resultModel=GsonHolder.fromJsonResultModel(data, UserModel.class);
				// Only a true state changes the cache. Otherwise the server's result text is shown
				// and the screen stays open.
				if (resultModel.isState()) {
					userModel.setPwdStr(newPwd);
					UserUtil.saveUserInfo(ModifyPasswordActivity.this,userModel);
					ToastUtil.showShort("修改成功");
					finish();
				}else {
					ToastUtil.showShort(resultModel.getResult());
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				// The base error handling runs first, then a generic network-failure toast.
				super.onError(call, response, e);
				ToastUtil.showNetworkFailure();
			}
		});
	}
}
