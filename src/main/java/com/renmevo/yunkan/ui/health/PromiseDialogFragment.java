package com.renmevo.yunkan.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renmevo.yunkan.R;

/**
 * 健康打卡承诺书。The listener runs only when the user agrees; cancelling just closes the dialog,
 * so the clock-in is not uploaded.
 */
public class PromiseDialogFragment extends DialogFragment {

    public interface OnClickListener {
        void onClick();
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    /**
     * Returns this so the caller can set the listener after showing.
     */
    public PromiseDialogFragment showDialog(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), "promise_dialog");
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user has to choose one of the two buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promise_dialog, container, false);
        view.findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
