/*
 * Loads the current user's scores and shows each of the three values, total, describer and
 * driller, both as text and as a rating bar. The request URL is built from the user ID. A success
 * flag in the reply chooses between filling the views and showing the server's message. Requests
 * are tagged with the activity and cancelled when it is destroyed.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户评价
 */
public class UserEvaluateActivity extends BackActivity {

    @BindView(R.id.rb_total)
    RatingBar rbTotal;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rb_describer)
    RatingBar rbDescriber;
    @BindView(R.id.tv_describer)
    TextView tvDescriber;
    @BindView(R.id.rb_driller)
    RatingBar rbDriller;
    @BindView(R.id.tv_driller)
    TextView tvDriller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evaluate);
        ButterKnife.bind(this);
        setBarTitle(R.string.my_score);

        getUserEvaluateScoreByUserID();
    }

    /**
     * 请求我的评分数据
     */
    private void getUserEvaluateScoreByUserID() {
        // The user ID fills the placeholder in the GetUserEvaluateScoreByUserID template.
        String url = String.format(Urls.GetUserEvaluateScoreByUserID, YunKan.getUserId());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                // Parses the reply into ResultEntity<Data>; when isSuccess is false, getMsg
                // supplies the toast text.
                ResultEntity<Data> resultEntity = GsonHolder.fromJsonResultEntity(response, Data.class);
                if (resultEntity.isSuccess()) {
                    initData(resultEntity.getData());
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Calls super first, then shows the generic network failure toast.
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void initData(Data data) {
        float total = data.total;
        // For example, a total of 4.5 shows the text "4.5", and the bar snaps 4.5 to its step size
        // and maximum.
        tvTotal.setText(String.valueOf(total));
        rbTotal.setRating(total);

        float describer = data.describer;
        tvDescriber.setText(String.valueOf(describer));
        rbDescriber.setRating(describer);

        float driller = data.driller;
        tvDriller.setText(String.valueOf(driller));
        rbDriller.setRating(driller);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so no callback touches views after destroy.
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * Gson fills these fields by name from the data object; a field missing from the reply stays
     * 0.
     */
    public class Data {

        float total;
        float describer;
        float driller;

    }
}
