/*
 * Text field that works as a multi-select picker. On focus, typing is blocked and the keyboard is
 * hidden; a touch release while enabled opens a dialog listing the types supplied through
 * setAdapter. The dialog is built on first show and then reused. Confirming writes the chosen type
 * names, comma-separated, into the text and the matching type ids into the content description.
 * setEnabled switches between an editable look with a dropdown arrow and a read-only look with no
 * arrow and a transparent hint and underline.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.hole.adapter.HoleTypeAdapter;
import com.renmevo.yunkan.ui.hole.model.HoleTypeModel;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialAutoCheckBox extends MaterialAutoCompleteTextView {
    /**
     * Mirrors the last setEnabled value and gates whether a touch opens the dialog.
     */
    private boolean enabled = true;
    /**
     * Source list for the dialog; it is cast to ArrayList when the adapter is created, so it must
     * be an ArrayList.
     */
    List<HoleTypeModel> parameters;
    /**
     * Reused buffers for the comma-joined names and ids; they are emptied before each
     * confirmation.
     */
    StringBuilder strs = new StringBuilder();
    StringBuilder ids = new StringBuilder();
    MaterialDialog materialDialog;

    public MaterialAutoCheckBox(Context context) {
        super(context);
    }

    public MaterialAutoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Whatever right drawable is passed, it is replaced by the dropdown arrow, so callers
        // cannot set their own.
        right = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom);

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Removing the key listener after hiding the keyboard stops text entry, so the text
            // only changes through the dialog.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            this.setKeyListener(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (enabled) {
                // The event is still passed to super below, so normal focus and click handling
                // keep working.
                showBoxDialog();
            }
        }
        return super.onTouchEvent(event);
    }


    public void setAdapter(List<HoleTypeModel> parameters) {
        this.parameters = parameters;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;

        Drawable drawable;
        if (enabled) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setFloatingLabelAlwaysShown(false);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray2));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.line_bg));

        } else {
            drawable = null;
            // With the hint made transparent, keeping the floating label always shown keeps the
            // field's label visible in the read-only state.
            setFloatingLabelAlwaysShown(true);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.transparent));


        }
        setCompoundDrawables(null, null, drawable, null);
        setTextColor(Color.BLACK);

    }

    private void showBoxDialog() {
        // The adapter captures parameters only here, on first show; later setAdapter calls do not
        // reach an already built dialog.
        if (materialDialog == null) {
            final HoleTypeAdapter adapter = new HoleTypeAdapter(getContext(), (ArrayList<HoleTypeModel>) parameters);
            materialDialog = new MaterialDialog.Builder(getContext())
                    .title("钻孔类型")
                    .adapter(adapter, null)
                    .positiveText(R.string.submit)
                    .positiveColor(ContextCompat.getColor(getContext(), R.color.white))

                    .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)

                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (adapter == null || parameters == null) {
                                return;
                            }
                            LogUtil.e("select---------->" + GsonHolder.toJson(adapter.getSelectedIndicesList()));

                            strs.delete(0, strs.length());
                            ids.delete(0, ids.length());

                            // Example: selectedIndexA 0 with selected list [2] yields the names of
                            // items 0 and 2, joined as "name0,name2", and the ids joined the same
                            // way.
                            strs.append(parameters.get(adapter.selectedIndexA).getTypeName());
                            ids.append(parameters.get(adapter.selectedIndexA).getTypeID());
                            List<Integer> selectedIndicesList = adapter.getSelectedIndicesList();
                            for (int i = 0; i < selectedIndicesList.size(); i++) {
                                strs.append(',');
                                strs.append(parameters.get(selectedIndicesList.get(i)).getTypeName());

                                ids.append(',');
                                ids.append(parameters.get(selectedIndicesList.get(i)).getTypeID());
                            }
                            MaterialAutoCheckBox.this.setText(strs.toString());
                            // The ids are carried in the content description, separately from the
                            // visible names.
                            MaterialAutoCheckBox.this.setContentDescription(ids.toString());
                            dialog.dismiss();
                        }
                    })
                    .neutralText(R.string.cancel)
                    .neutralColor(ContextCompat.getColor(getContext(), R.color.state))
                    .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                    .build();
        }


        materialDialog.show();

    }
}
