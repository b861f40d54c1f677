/*
 * Shows a dialog, 300 dp wide, where the user picks a length scale from a spinner filled with the
 * graduated_scale string array and ticks up to three options, then hands these back as a
 * CorePhotoConfig. The path runs from showDialog through onCreateView, which inflates and binds
 * the views, and onActivityCreated, which fills the spinner, to onClick. The submit button's path
 * builds the config and passes it to the listener set by setOnClickListener. That listener is read
 * only at submit time, so callers may attach it after showDialog returns by chaining on the
 * returned instance.
 */
package com.renmevo.yunkan.ui.hole;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.hole.model.CorePhotoConfig;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

import java.util.ArrayList;
import java.util.List;

public class CorePhotoAppendInfoDialog extends DialogFragment {


    /**
     * The bound views are set when onCreateView binds and cleared in onDestroyView, so they are
     * null outside that window.
     */
    @BindView(R.id.ruler_sp)
    MaterialAutoCompleteCustomSpinner rulerSp;
    @BindView(R.id.des_box)
    CheckBox desBox;
    @BindView(R.id.situ_box)
    CheckBox situBox;
    @BindView(R.id.samp_box)
    CheckBox sampBox;
    /**
     * Holds the binding made in onCreateView; onDestroyView uses it to clear the bound fields and
     * button listeners.
     */
    Unbinder unbinder;

    /**
     * Attaches an empty argument bundle; the dialog takes no arguments and starts with no
     * listener.
     */
    public static CorePhotoAppendInfoDialog newInstance() {
        CorePhotoAppendInfoDialog fragment = new CorePhotoAppendInfoDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so the caller can chain setOnClickListener; the views do not exist yet because
     * show only commits a fragment transaction.
     */
    public CorePhotoAppendInfoDialog showDialog(AppCompatActivity appCompatActivity) {
        show(appCompatActivity.getSupportFragmentManager(), "core_photo_append_info");
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (getActivity() != null) {
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);

                // The width is a fixed 300 dp converted to pixels for this device, and the height
                // wraps the content.
                int dialogWidth = Common.dp2px(getActivity(), 300);

                if (dialog.getWindow() != null) {
                    // This is done in onStart, once the dialog and its window exist; each of them
                    // is null-checked first.
                    dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_core_photo_append_info_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each scale string becomes a Parameter whose second value is always "1", in array order;
        // submit later reads the chosen text back from the spinner.
        List<Parameter> parameterList = new ArrayList<>();
        String[] ss = getActivity().getResources().getStringArray(R.array.graduated_scale);
        for (String s : ss) {
            Parameter parameter = new Parameter(s, "1");
            parameterList.add(parameter);
        }
        rulerSp.setAdapter(getContext(), parameterList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws IllegalStateException, so this must run only
        // once per onCreateView.
        unbinder.unbind();
    }


    /**
     * Cancel only dismisses, and the listener is never called on that path.
     */
    @OnClick({R.id.cancel_btn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.submit_btn:
                // submit dismisses once the scale parses and then still reads the bound views,
                // which stay set until onDestroyView unbinds them.
                submit();
                break;

        }
    }

    private void submit() {
        CorePhotoConfig corePhotoConfig = new CorePhotoConfig();
        // The spinner text must be an integer with an optional "m" suffix, e.g. "5m" gives 5. Any
        // other text, including empty, leaves the dialog open so a scale can be chosen.
        int lengthScale;
        try {
            lengthScale = Integer.parseInt(rulerSp.getText().toString().replace("m", ""));
        } catch (NumberFormatException e) {
            return;
        }
        dismiss();
        // The three ticked options are copied as plain booleans; the listener reads them from the
        // config.
        corePhotoConfig.setLengthScale(lengthScale);
        corePhotoConfig.setDescribe(desBox.isChecked());
        corePhotoConfig.setSitu(situBox.isChecked());
        corePhotoConfig.setSamp(sampBox.isChecked());
        // With no listener set, the choices are built and then dropped.
        if (onClickListener != null) {
            onClickListener.onClick(corePhotoConfig);
        }
    }

    OnClickListener<CorePhotoConfig> onClickListener;

    public void setOnClickListener(OnClickListener<CorePhotoConfig> onClickListener) {
        this.onClickListener = onClickListener;
    }
}
