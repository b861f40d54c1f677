/*
 * Shows a bottom sheet whose heading is one hole's number, and reports presses of its record, bar
 * chart and contrast buttons, together with that hole, to a caller-set listener. The hole is
 * supplied only through showDialog, which shows the sheet and stores holeInfo. Views are bound in
 * onCreateView and released in onDestroyView. The contrast button dismisses the sheet before the
 * listener runs. An optional dismiss listener is called after the base class has handled the
 * dismissal.
 */
package com.renmevo.yunkan.ui.hole;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class HoleMapDialogFragment extends BottomSheetDialogFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_bottom_sheet_heading)
    TextView tvBottomSheetHeading;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnClickListener<HoleInfo> onClickListener;
    private HoleInfo holeInfo;


    /**
     * Returns this so it can be chained after showDialog.
     */
    public HoleMapDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void setOnClickListener(OnClickListener<HoleInfo> listener) {
        this.onClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hole_map_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * show commits a fragment transaction that runs later, so holeInfo set on the next line is in
     * place by onActivityCreated. Returning this allows chaining.
     */
    public HoleMapDialogFragment showDialog(AppCompatActivity context, HoleInfo holeInfo) {
        this.show(context.getSupportFragmentManager(), "hole_map_dialog");
        this.holeInfo = holeInfo;
        return this;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // holeInfo is only set through showDialog; a sheet recreated by the system has none, so it closes.
        if (holeInfo == null) {
            dismiss();
            return;
        }
        tvBottomSheetHeading.setText(holeInfo.getHoleNo());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS lets the sheet's window draw under the status bar. The flag
        // exists only from KitKat on, hence the version check.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws on a second call, so this relies on exactly one onDestroyView for each
        // onCreateView.
        unbinder.unbind();
    }


    /**
     * The listener gets the clicked view and must branch on its id.
     */
    @OnClick({R.id.recordBtn, R.id.barChartBtn, R.id.holeContrastBtn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.holeContrastBtn) {
            this.dismiss();
        }
        if (onClickListener != null) {
            onClickListener.onClick(holeInfo, view);
        }
    }


    /**
     * Callback carrying the data item and the view that was pressed.
     */
    public interface OnClickListener<T> {
        void onClick(T data, View v);
    }
}
