/*
 * Shows the service terms in a dialog that can only be left through its two buttons, since touches
 * outside and the back key are ignored. onActivityCreated builds the text with two tappable links
 * that open the agreement and privacy screens. It also wires agree and disagree to dismiss the
 * dialog and then report 1 or 0 to the listener given to setOnClickListener. showDialog shows it
 * on the activity's support fragment manager and returns it for chaining.
 */
package com.renmevo.yunkan.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.setting.UserPrivacyActivity;
import com.renmevo.yunkan.ui.user.UserAgreementActivity;
import com.renmevo.yunkan.util.ViewUtility;

/**
 * 使用协定
 */
public class ServiceAgreementFragment extends DialogFragment {
    @BindView(R.id.content)
    TextView contentTv;
    @BindView(R.id.agree_btn)
    TextView agreeBtn;
    @BindView(R.id.no_btn)
    TextView noBtn;

    /**
     * Read only at click time, so it may be set after showDialog. If it stays null, the buttons
     * just dismiss.
     */
    private OnItemClickLitener onClickListener;

    Unbinder unbinder;

    public static ServiceAgreementFragment newInstance() {
        return new ServiceAgreementFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getDialog is used inside onCreateView, which works only while the fragment is shown as a
        // dialog. When embedded as a plain fragment, getDialog returns null.
        getDialog().setCanceledOnTouchOutside(false);	// 点击外部不取消
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every back key event keeps the dialog open, so a choice has to come
                // from the buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //监听到返回按钮点击事件
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        contentTv.setText(getClickableSpan());
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        //同意协议
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                // The listener runs after dismiss is requested, with 1 marking agreement.
                if(onClickListener!=null)onClickListener.onItemClick(view,1);
            }
        });

        //不同意协议
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                if(onClickListener!=null)onClickListener.onItemClick(view,0);
            }
        });

    }

    public ServiceAgreementFragment showDialog(AppCompatActivity context) {
        this.show(context.getSupportFragmentManager(), "service_agreement_fragment");
        return this;
    }

    public void setOnClickListener(OnItemClickLitener onClickListener){
        this.onClickListener = onClickListener;
    }


    // 通过SpannableString实现指定文字的颜色及点击跳转
    private SpannableString getClickableSpan() {
        // The span offsets below are character positions in this text: 11 to 15 covers the four
        // characters inside the first pair of brackets, and 18 to 22 the four inside the second.
        // Any change to the text before them must move the offsets.
        SpannableString spanStr = new SpannableString("请仔细阅读、充分理解《用户协议》和《隐私政策》" +
                "个条款，如您同意，请点击\"同意\"开始使用本软件。");

        // 设置《用户协议》点击及字体颜色
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Activity activity = getActivity();
                ViewUtility.NavigateActivity(activity, UserAgreementActivity.class);
            }
        }, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.state)), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置《隐私政策》点击及字体颜色
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Activity activity = getActivity();
                ViewUtility.NavigateActivity(activity, UserPrivacyActivity.class);
            }
        }, 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.state)), 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    /**
     * Releases the bound views when the dialog view is torn down, and a view created again gets a
     * new binder in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
