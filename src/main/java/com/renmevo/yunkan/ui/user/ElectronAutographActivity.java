package com.renmevo.yunkan.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 电子签名。Shows the user's signature ("signatureName": its address) and replaces it: the new
 * signature drawn in DrawSignatureActivity is uploaded (multipart: UserID + file) and the address
 * the server returns goes back to UserInfoActivity as "signatureName" with RESULT_OK.
 */
public class ElectronAutographActivity extends BackActivity {
    private static final int REQUEST_CODE_DRAW = 1;

    private ImageView autographIv;
    private TextView tipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electron_autograph);
        setBarTitle("电子签名");
        autographIv = findViewById(R.id.autograph_iv);
        tipTv = findViewById(R.id.autograph_tip_tv);

        String signatureName = getIntent().getStringExtra("signatureName");
        showSignature(signatureName);

        findViewById(R.id.autograph_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("viewType", 1);
                ViewUtility.NavigateActivityForResult(ElectronAutographActivity.this, DrawSignatureActivity.class, bundle, REQUEST_CODE_DRAW);
            }
        });
    }

    private void showSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            tipTv.setVisibility(View.VISIBLE);
            return;
        }
        tipTv.setVisibility(View.GONE);
        Glide.with(this).load(signature).into(autographIv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DRAW && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("signatureName");
            if (!TextUtils.isEmpty(path)) {
                showSignature(path);
                upload(new File(path));
            }
        }
    }

    /**
     * 上传电子签名
     */
    private void upload(File file) {
        OkGo.post(Urls.UpLoadElectronicSignature)
                .tag(this)
                .isMultipart(true)
                .params("UserID", YunKan.getUserId())
                .params("file", file)
                .execute(new DialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity<String> result = GsonHolder.fromJsonResultEntity(s, String.class);
                        if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                            ToastUtil.showShort(R.string.upload_success);
                            Intent intent = new Intent();
                            intent.putExtra("signatureName", result.getData());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
