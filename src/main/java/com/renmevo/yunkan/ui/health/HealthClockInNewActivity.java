/*
 * Shows one day's health clock-in form and, in edit mode, lets the user fill it in and submit it.
 * onCreate reads the project ID, the day's model, the edit flag and an optional previous-day model
 * from the intent extras. initView prepares the labels and locks every field when not editing;
 * initValue then fills the fields from the day's model if it has an ID, or else from the
 * previous-day model. Each field opens a picker that writes text back into it. submit checks that
 * no field is empty and asks for confirmation through PromiseDialogFragment, then the upload
 * copies the field text into the model, posts it, and returns the server's saved model to the
 * caller with RESULT_OK.
 */
package com.renmevo.yunkan.ui.health;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.health.adapter.HealthConditionAdapter;
import com.renmevo.yunkan.ui.health.model.HealthClockInModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class HealthClockInNewActivity extends BackActivity {
    /**
     * Display strings for the yes/no fields; index 0 is the text that maps to true, both when
     * showing and when reading the model's boolean fields.
     */
    private static final String[] yesNoList = new String[]{"是","否"};
    /**
     * Choices for the transport field; the chosen text is stored in the model exactly as shown.
     */
    private static final String[] transportatioList = new String[]{"私家车（自驾/搭车）","公共交通（地铁/公交等）","步行/骑行","项目驻场","其他（网约车/出租车）"};

    @BindView(R.id.condition_edt)
    MyMaterialEditText conditionEdt;
    @BindView(R.id.temperature_edt)
    MyMaterialEditText temperatureEdt;
    @BindView(R.id.return_date_edt)
    MyMaterialEditText returnDateEdt;
    @BindView(R.id.stay_full_days_edt)
    MyMaterialEditText stayFullDaysEdt;
    @BindView(R.id.transportatio_edt)
    MyMaterialEditText transportatioEdt;
    @BindView(R.id.suspected_edt)
    MyMaterialEditText suspectedEdt;
    @BindView(R.id.contact_edt)
    MyMaterialEditText contactEdt;
    @BindView(R.id.been_edt)
    MyMaterialEditText beenEdt;

    @BindView(R.id.submit_btn)
    Button submitBtn;

    /**
     * Reused buffer for the condition dialog's comma-joined selection; it is cleared each time the
     * dialog is confirmed.
     */
    StringBuilder strs = new StringBuilder();

    @BindView(R.id.contact_tv)
    TextView contactTv;

    @BindView(R.id.been_tv)
    TextView beenTv;

    /**
     * Built on first use and then reused, so the selections held by its adapter carry over between
     * openings.
     */
    MaterialDialog conditionDialog;

    /**
     * The day's record from the list screen. A model with an empty ID marks a day not yet
     * submitted, and the upload fills and sends this same object.
     */
    HealthClockInModel healthClockInModel;
    /**
     * Previous day's record, used only to prefill a form for a day not yet submitted; may be null.
     */
    HealthClockInModel lastModel;
    String projectID;
    /**
     * True only for the list's top row. When false, every field is disabled and the submit button
     * is hidden.
     */
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_clock_in_new);
        ButterKnife.bind(this);
        setBarTitle("打卡详情");
        Bundle bundle = getIntent().getExtras();
       // requireNonNull makes a missing extras bundle fail at once with a NullPointerException.
       projectID = Objects.requireNonNull(bundle).getString("projectID");
        healthClockInModel = (HealthClockInModel) bundle.getSerializable("model");
        isEdit = bundle.getBoolean("isEdit");
        lastModel = (HealthClockInModel) bundle.getSerializable("lastModel");
        initView();
        initValue();
    }

    private void initView() {
        // Both question labels get the string from DateUtil.getDayOfYearAgo(new Date()) as a
        // prefix. The span offsets on the following lines count characters in this combined text,
        // so changing the prefix or the label length moves the coloured range.
        String time = DateUtil.getDayOfYearAgo(new Date());
        contactTv.setText(time + contactTv.getText());
        beenTv.setText(time + beenTv.getText());

        SpannableStringBuilder style1=new SpannableStringBuilder(contactTv.getText());
        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa677")),14,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactTv.setText(style1);

        SpannableStringBuilder style2=new SpannableStringBuilder(beenTv.getText());
        style2.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa677")),15,19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        beenTv.setText(style2);

        // Read-only mode disables all eight fields, removes the right-hand drawable from each
        // picker field except temperature, and hides submit.
        if (!isEdit){
            conditionEdt.setEnabled(false);
            temperatureEdt.setEnabled(false);
            returnDateEdt.setEnabled(false);
            stayFullDaysEdt.setEnabled(false);
            transportatioEdt.setEnabled(false);
            suspectedEdt.setEnabled(false);
            contactEdt.setEnabled(false);
            beenEdt.setEnabled(false);

            conditionEdt.setRightDrawable(null);
            returnDateEdt.setRightDrawable(null);
            stayFullDaysEdt.setRightDrawable(null);
            transportatioEdt.setRightDrawable(null);
            suspectedEdt.setRightDrawable(null);
            contactEdt.setRightDrawable(null);
            beenEdt.setRightDrawable(null);

            submitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty ID marks a record that already exists, so its values are shown. Otherwise the
     * fields are prefilled from lastModel when it is present, and stay empty when it is null.
     * Booleans are shown as yesNoList[0] or yesNoList[1].
     */
    private void initValue() {
        if (!TextUtils.isEmpty(healthClockInModel.getID())){
            conditionEdt.setText(healthClockInModel.getHealthCondition());
            temperatureEdt.setText(String.valueOf(healthClockInModel.getTemperature()));

            // A return date that is null or ten characters or fewer leaves the field empty, and
            // submit then rejects the form until a date is picked; a longer value is cut to its
            // first ten characters.
            if (healthClockInModel.getReturnDate() != null && healthClockInModel.getReturnDate().length() > 10){
                returnDateEdt.setText(healthClockInModel.getReturnDate().substring(0,10));
            }

            stayFullDaysEdt.setText(healthClockInModel.isStayFullDays() ? yesNoList[0] : yesNoList[1]);
            transportatioEdt.setText(healthClockInModel.getWorkTransportatio());
            suspectedEdt.setText(healthClockInModel.isSuspectedSymptom() ? yesNoList[0] : yesNoList[1]);
            contactEdt.setText(healthClockInModel.isContactKeyAreas() ? yesNoList[0] : yesNoList[1]);
            beenEdt.setText(healthClockInModel.isBeenKeyAreas() ? yesNoList[0] : yesNoList[1]);
        }else{
            if (lastModel != null){
                conditionEdt.setText(lastModel.getHealthCondition());
                temperatureEdt.setText(String.valueOf(lastModel.getTemperature()));

                if (lastModel.getReturnDate() != null && lastModel.getReturnDate().length() > 10){
                    returnDateEdt.setText(lastModel.getReturnDate().substring(0,10));
                }

                stayFullDaysEdt.setText(lastModel.isStayFullDays() ? yesNoList[0] : yesNoList[1]);
                transportatioEdt.setText(lastModel.getWorkTransportatio());
                suspectedEdt.setText(lastModel.isSuspectedSymptom() ? yesNoList[0] : yesNoList[1]);
                contactEdt.setText(lastModel.isContactKeyAreas() ? yesNoList[0] : yesNoList[1]);
                beenEdt.setText(lastModel.isBeenKeyAreas() ? yesNoList[0] : yesNoList[1]);
            }
        }
    }

    /**
     * Every field except temperature is a tap target that opens a picker; temperature has no click
     * handler here.
     */
    @OnClick({R.id.condition_edt,R.id.return_date_edt,R.id.stay_full_days_edt,R.id.transportatio_edt,R.id.suspected_edt,R.id.contact_edt,R.id.been_edt,R.id.submit_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.condition_edt:
                showConditionDialog();
                break;
            case R.id.return_date_edt:
                showDateDialog();
                break;
            case R.id.stay_full_days_edt:
                showMaterialDialog(stayFullDaysEdt,yesNoList);
                break;
            case R.id.transportatio_edt:
                showMaterialDialog(v,transportatioList);
                break;
            case R.id.suspected_edt:
                showMaterialDialog(v,yesNoList);
                break;
            case R.id.contact_edt:
                showMaterialDialog(v,yesNoList);
                break;
            case R.id.been_edt:
                showMaterialDialog(v,yesNoList);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    /**
     * Nothing is sent unless all eight fields are non-empty; a missing value shows a toast and
     * returns. The upload runs only after the user confirms in PromiseDialogFragment.
     */
    private void submit() {
        if (TextUtils.isEmpty(conditionEdt.getText()) ||
                TextUtils.isEmpty(temperatureEdt.getText()) ||
                TextUtils.isEmpty(returnDateEdt.getText()) ||
                TextUtils.isEmpty(stayFullDaysEdt.getText()) ||
                TextUtils.isEmpty(transportatioEdt.getText()) ||
                TextUtils.isEmpty(suspectedEdt.getText()) ||
                TextUtils.isEmpty(contactEdt.getText()) ||
                TextUtils.isEmpty(beenEdt.getText())){
            ToastUtil.showShort("请完善信息");
            return;
        }

        PromiseDialogFragment promiseDialogFragment = new PromiseDialogFragment();
        promiseDialogFragment.showDialog(this)
                .setOnClickListener(new PromiseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick() {
                        uploadProjectHealthClockInDto();
                    }
                });
    }

    /**
     * Writes the form into healthClockInModel, creating it if null, and stamps the project, the
     * current user and DateUtil.getCurrentTime() as the record time before posting it.
     */
    private void uploadProjectHealthClockInDto() {
        if (healthClockInModel == null){
            healthClockInModel = new HealthClockInModel();
        }

        healthClockInModel.setProjectID(projectID);
        healthClockInModel.setRecorderID(YunKan.getUserId());
        healthClockInModel.setRecordTime(DateUtil.getCurrentTime());
        healthClockInModel.setHealthCondition(conditionEdt.getText().toString());
        healthClockInModel.setTemperature(Float.parseFloat(temperatureEdt.getText().toString()));
        healthClockInModel.setReturnDate(returnDateEdt.getText().toString());
        // Each yes/no field becomes true only when its text equals yesNoList[0]; any other text
        // reads as false.
        healthClockInModel.setStayFullDays(stayFullDaysEdt.getText().toString().equals(yesNoList[0]));
        healthClockInModel.setWorkTransportatio(transportatioEdt.getText().toString());
        healthClockInModel.setSuspectedSymptom(suspectedEdt.getText().toString().equals(yesNoList[0]));
        healthClockInModel.setContactKeyAreas(contactEdt.getText().toString().equals(yesNoList[0]));
        healthClockInModel.setBeenKeyAreas(beenEdt.getText().toString().equals(yesNoList[0]));

        String json = GsonHolder.toJson(healthClockInModel);
        LogUtil.e(json);
        // The activity is passed as the request tag, which lets onDestroy cancel this call.
        OkUtil.getInstance().postJson(Urls.UploadProjectHealthClockInDto, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity<HealthClockInModel> result = GsonHolder.fromJsonResultEntity(s, HealthClockInModel.class);
                if (result.isSuccess()){
                    ToastUtil.showShort("打卡成功！");
                    // The model sent back is the one the server returned, not the local object;
                    // the list screen's onActivityResult puts it into row 0.
                    HealthClockInModel model = result.getData();
                    Intent intent = new Intent();
                    intent.putExtra("model",model);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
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
        // Cancels any request still pending under this activity's tag, such as an upload started
        // in uploadProjectHealthClockInDto.
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * Multi-select list of health conditions shown through HealthConditionAdapter. On confirm, the
     * selected indices are turned into their labels in the order getSelectedIndicesList returns
     * and joined with commas; for example, indices [1,3] give the labels of items 1 and 3
     * separated by ','.
     */
    private void showConditionDialog() {
        if (conditionDialog == null){
            final List<String> texts = Arrays.asList(new String[]{"健康无症状","发烧","感冒","咳嗽","乏力","呼吸困难"});
            HealthConditionAdapter adapter = new HealthConditionAdapter(this, texts);
            conditionDialog = new MaterialDialog.Builder(this)
                    .title("健康状况")
                    .adapter(adapter, null)
                    .positiveText("确定")
                    .positiveColor(ContextCompat.getColor(this, R.color.white))
                    .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            LogUtil.e("select---------->" + GsonHolder.toJson(adapter.getSelectedIndicesList()));
                            // Clears the shared buffer, so each confirm replaces the previous text
                            // instead of adding to it.
                            strs.delete(0,strs.length());
                            List<Integer> positions = adapter.getSelectedIndicesList();
                            for (int i = 0;i < positions.size();i++){
                                // A comma goes only between items. An empty selection writes empty
                                // text, which submit then rejects.
                                if (i > 0) strs.append(',');
                                strs.append(texts.get(positions.get(i)));
                            }
                            conditionEdt.setText(strs);
                            dialog.dismiss();
                        }
                    })
                    .neutralText("取消")
                    .neutralColor(ContextCompat.getColor(this, R.color.state))
                    .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                    .build();
        }
        conditionDialog.show();
    }

    /**
     * The picker opens on the date already in the field, parsed by DateUtil.stringToDate, or on
     * today's date when the field is empty.
     */
    private void showDateDialog() {
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(returnDateEdt.getText())){
            Date date = DateUtil.stringToDate(returnDateEdt.getText().toString());
            c.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month + 1 is written. Month and day are
                // zero-padded to two digits; for example, month index 2 and day 5 give "-03-05"
                // after the year.
                returnDateEdt.setText(new StringBuilder().append(year).append("-").append((month + 1)>9 ? (month + 1) : ("0" + (month + 1))).append("-").append(dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth)).toString());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Single-choice list whose tapped item text is written into the field, so the view passed in
     * must be a MyMaterialEditText or the cast fails. A new dialog is built on each tap and keeps
     * no earlier selection.
     */
    private void showMaterialDialog(final View editText, String[] items) {
        new MaterialDialog.Builder(this)
                .items(items) // 添加的内容
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        ((MyMaterialEditText)editText).setText(text);
                    }
                }).show();
    }
}
