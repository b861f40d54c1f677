/*
 * Bottom sheet offering five share buttons, shown through showDialog under the tag "share_dialog"
 * with a custom theme set in onCreate. Views are bound when the view is created and unbound when
 * it is destroyed. A tap on any button goes to the single caller-supplied OnClickListener, which
 * tells the buttons apart by the view's id, and the sheet then closes.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShareAppDialogFragment extends BottomSheetDialogFragment {

    Unbinder unbinder;

    public static ShareAppDialogFragment newInstance() {
        return new ShareAppDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it belongs in onCreate and not in
        // onCreateView.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(View view);
    }

    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    public ShareAppDialogFragment showDialog(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), "share_dialog");
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_app_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.enterprise_btn, R.id.qq_btn, R.id.weixin_btn, R.id.link_btn, R.id.sms_btn})
    public void onClick(View view) {
        // With no listener set, a tap only dismisses the sheet.
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        dismiss();
    }

}
