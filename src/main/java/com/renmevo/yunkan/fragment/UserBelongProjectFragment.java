/*
 * A dialog that, for each UserBelongProject given to newInstance, shows the user name, a project
 * count and the project names, one per line. The list travels through the arguments Bundle as a
 * Parcelable ArrayList and is read back in onCreate. onActivityCreated inflates one row per entry
 * into contentLl, and onStart limits the window height. Callers create it with newInstance, attach
 * a listener with setOnClickListener and show it with showDialog. Submit dismisses and calls the
 * listener; cancel only dismisses.
 */
package com.renmevo.yunkan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.project.model.UserBelongProject;
import com.renmevo.yunkan.util.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 显示用户名及所在未竣工项目的数量和名称
 */
public class UserBelongProjectFragment extends DialogFragment {
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    Unbinder unbinder;

    private List<UserBelongProject> userBelongProjectList;

    private OnClickListener onClickListener;

    public static UserBelongProjectFragment newInstance(List<UserBelongProject> userBelongProjectList) {
        UserBelongProjectFragment fragment = new UserBelongProjectFragment();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList("userBelongProjectList", (ArrayList<UserBelongProject>) userBelongProjectList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, userBelongProjectList stays null.
        if (getArguments() != null) {
            userBelongProjectList = getArguments().getParcelableArrayList("userBelongProjectList");
        }
    }

    /**
     * Returns this so calls can be chained, for example
     * newInstance(list).showDialog(activity).setOnClickListener(listener).
     */
    public UserBelongProjectFragment showDialog(AppCompatActivity appCompatActivity) {
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        this.show(fragmentManager, "user_belong_project");
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_belong_project, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each entry becomes one inflated row. An empty list adds no rows.
        for (UserBelongProject userBelongProject : userBelongProjectList) {
            // Inflated with a null parent, so layout params declared on the row's root are not
            // applied; addView then gives it default LinearLayout params.
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_belong_project_item, null);
            TextView title = itemLayout.findViewById(R.id.title);
            title.setText(String.format("%s，所在未竣工项目数量 %s", userBelongProject.getUserName(), userBelongProject.getBelongProjectCount()));
            TextView content = itemLayout.findViewById(R.id.content);
            for (UserBelongProject.BelongProjectModel belongProject : userBelongProject.getBelongProjectModelList()) {
                // A newline goes only between names, so projects A and B give "A\nB" with no
                // trailing break.
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(belongProject.getProjectName());
            }
            contentLl.addView(itemLayout);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            if (getActivity() != null) {
                WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    // The height cap comes from Common.dp2px(500f). If the screen height in pixels
                    // is below it, the window wraps its content; otherwise it wraps its width and
                    // is fixed at exactly that height.
                    int height = Common.dp2px(getActivity(), 500f);
                    if (displayMetrics.heightPixels < height) {
                        Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    }
                }

            }
        }
    }

    @OnClick({R.id.submit_btn, R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // With no listener set, submit does nothing, not even dismiss. With one, the
                // dialog is dismissed before the callback runs.
                if (onClickListener != null) {
                    dismiss();
                    onClickListener.onClick();
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * 点击确定按钮时回调
     */
    public interface OnClickListener {
        void onClick();
    }
}
