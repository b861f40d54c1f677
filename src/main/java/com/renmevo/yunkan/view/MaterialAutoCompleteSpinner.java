/*
 * Turns a Material edit text into a spinner that cannot be typed into: focusing it hides the soft
 * keyboard and drops its key listener, and an up-touch while enabled opens a single-choice dialog
 * built on SingleSelectAdapter. Callers first hand it a Parameter list and a mode through
 * setAdapter or one of its aliases, which only store them. The dialog is built on the first open
 * and cached, and each later open reloads its adapter from the current parameterList. A row tap or
 * the submit button writes the item text into the field, stores its index and reports it to
 * OnItemClickListener. The custom modes add a free-text input whose result goes to
 * OnCustomListener.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.SingleSelectAdapter;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.util.LogUtil;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialAutoCompleteSpinner extends MaterialAutoCompleteTextView {
    /**
     * Mirrors the last value given to setEnabled; it starts false, so touches open nothing until
     * setEnabled(true) has been called.
     */
    private boolean enabled;

    public static final int MODE_NOCUSTOM = 0; //不携带自定义功能
    public static final int MODE_CUSTOM = 1; //带新增自定义功能
    public static final int MODE_CUSTOM_PRE = 2; //带新增自定义功能
    /**
     * Built once by showBoxDialog and reused; mode is read only at that first build, so a later
     * setMode does not add or remove the custom button.
     */
    MaterialDialog materialDialog;
    private OnItemClickListener onItemClickListener;
    private OnCustomListener onCustomListener;
    private List<Parameter> parameterList;
    /**
     * Position of the last item chosen through the dialog as reported by the adapter, -1 until
     * something is picked.
     */
    private int index = -1;
    private Context context;
    private int mode;
    private SpinnerOnClickedCallBack spinnerOnClickedCallBack;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Whatever right drawable is passed in is replaced by the expand arrow, so neither layout
        // attributes nor callers can put another icon there.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom), bottom);
    }

    public MaterialAutoCompleteSpinner(Context context) {
        super(context);
    }

    public MaterialAutoCompleteSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCompleteSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置弹出框列表
     */
    public void setAdapter(Context context, String[] strings) {
        setAdapter(context, strings, MODE_NOCUSTOM);
    }

    /**
     * 设置弹出框列表
     */
    public void setAdapter(Context context, List<Parameter> parameterList) {
        setAdapter(context, parameterList, MODE_NOCUSTOM);
    }

    /**
     * 设置弹出框列表
     *
     * @param mode    {@link #MODE_CUSTOM} 或 {@link #MODE_NOCUSTOM}
     */
    public void setAdapter(Context context, String[] strings, int mode) {
        // Each string becomes one Parameter in array order; an empty array gives an empty list and
        // so an empty dialog.
        List<Parameter> list = new ArrayList<>();
        for (String key : strings) {
            list.add(new Parameter(key));
        }
        setAdapter(context, list, mode);
    }

    /**
     * 设置弹出框列表
     *
     * @param mode          {@link #MODE_CUSTOM} 或 {@link #MODE_NOCUSTOM}
     */
    public void setAdapter(Context context, List<Parameter> parameterList, int mode) {
        // Only stores the values; the list is held by reference, so changes made to it later show
        // up the next time the dialog opens.
        this.context = context;
        this.parameterList = parameterList;
        this.mode = mode;
    }

    /*
     * The names some screens use for the setAdapter calls above.
     */

    public void setItems(Context context, String[] strings) {
        setAdapter(context, strings);
    }

    public void setItems(Context context, String[] strings, int mode) {
        setAdapter(context, strings, mode);
    }

    public void setItemsWithMode(Context context, String[] strings, int mode) {
        setAdapter(context, strings, mode);
    }

    public void setItems(Context context, List<Parameter> parameterList) {
        setAdapter(context, parameterList);
    }

    public void setItemsWithMode(Context context, List<Parameter> parameterList, int mode) {
        setAdapter(context, parameterList, mode);
    }

    public void setStringArray(Context context, String[] strings) {
        setAdapter(context, strings);
    }

    public void setStringArrayWithMode(Context context, String[] strings, int mode) {
        setAdapter(context, strings, mode);
    }

    public void setParameterList(Context context, List<Parameter> parameterList) {
        setAdapter(context, parameterList);
    }

    /**
     * 设置弹出框模式
     *
     * @param mode {@link #MODE_CUSTOM} 或 {@link #MODE_NOCUSTOM}
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs only when gaining focus: hiding the keyboard and clearing the key listener keep the
        // field focusable but stop typing, so the text changes only through the dialogs.
        if (focused) {
            LogUtil.e("onFocusChanged");
            //获取InputMethodManager为输入法服务
            InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            //输入法服务隐藏键盘
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            //设置editText的KeyListener为null虽可实现不能输入且可获得焦点
            setKeyListener(null);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        Drawable drawableRight = null;
        if (enabled) {
            drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set from its
            // minimum size first.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            setFloatingLabelAlwaysShown(false);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray2));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.line_bg));
        } else {
            // When disabled the arrow is removed and hint and underline turn transparent, while
            // the floating label stays shown so the field reads as a labelled value.
            setFloatingLabelAlwaysShown(true);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        setCompoundDrawables(null, null, drawableRight,
                null);
        setTextColor(Color.BLACK);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the final up event and only while enabled; the event still goes to super
        // afterwards, so normal focus and click handling continue.
        if (event.getAction() == MotionEvent.ACTION_UP && enabled) {
            // With emptyDataNotToShowDailog set, the dialog is skipped and the click is reported
            // through SpinnerOnClickedCallBack instead, if one is set.
            if (!emptyDataNotToShowDailog) {
                showBoxDialog();
            } else {
                if (spinnerOnClickedCallBack != null) {
                    spinnerOnClickedCallBack.SpinnerOnClicked();
                }
            }
        }
        return super.onTouchEvent(event);

    }

    private boolean emptyDataNotToShowDailog = false;

    /**
     * 设置点击时是否不弹出选择框，不弹出时改为回调 {@link SpinnerOnClickedCallBack}
     *
     * @param emptyDataNotToShowDailog true-不显示 false-显示
     */
    public void setEmptyDataNotToShowDailog(boolean emptyDataNotToShowDailog) {
        this.emptyDataNotToShowDailog = emptyDataNotToShowDailog;
    }

    public void setSpinnerOnClickedCallBack(SpinnerOnClickedCallBack spinnerOnClickedCallBack) {
        this.spinnerOnClickedCallBack = spinnerOnClickedCallBack;
    }

    public interface SpinnerOnClickedCallBack{
        /**
         * 设置为点击不弹出选择框时，点击后回调
         */
        void SpinnerOnClicked();
    }


    public void showBoxDialog() {
        // The view's own context replaces any context stored by setAdapter before the button
        // colours are resolved from it.
        context = getContext();

        // Built only on the first call, and not at all while emptyDataNotToShowDailog is set.
        if (materialDialog == null && !emptyDataNotToShowDailog) {

            final SingleSelectAdapter adapter = new SingleSelectAdapter(parameterList);
            String title = getTitle();
            // autoDismiss(false) keeps the dialog open after any button press, so each callback
            // dismisses it itself where that is wanted.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                    .autoDismiss(false)
                    .title(title)
                    .adapter(adapter, new LinearLayoutManager(getContext()))
                    .positiveText(R.string.submit)
                    .positiveColor(ContextCompat.getColor(context, R.color.white))
                    .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Submit takes whatever row the adapter marks as selected, writes its
                            // text into the field and reports its index.
                            index = adapter.getSelectedIndex();

                            setText(adapter.getItem());


                            if (onItemClickListener != null)
                                onItemClickListener.onItemClick(index);
                            dialog.dismiss();

                        }
                    })
                    .neutralText("清除")
                    .neutralColor(ContextCompat.getColor(context, R.color.state))
                    .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Clear calls the adapter's clear and, since auto-dismiss is off,
                            // leaves the dialog open and the field text as it is.
                            adapter.clear();
                        }
                    });
            // Both custom modes add the same 自定义 button; nothing here treats MODE_CUSTOM_PRE
            // differently from MODE_CUSTOM.
            if (mode == MODE_CUSTOM_PRE || mode == MODE_CUSTOM) {
                int maxInputNum;
                // A title containing 描述 allows up to 500 characters of custom input and any other
                // title allows 50, so a label without 描述 caps the input at 50.
                if (title.contains("描述")){
                    maxInputNum = 500;
                }else {
                    maxInputNum =  50;
                }
                builder.negativeText("自定义")
                        .negativeColor(ContextCompat.getColor(context, R.color.white))
                        .btnSelector(R.drawable.corners_blue_light, DialogAction.NEGATIVE)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The choice dialog closes before the input dialog opens, so only
                                // one of them is on screen.
                                dialog.dismiss();
                                new MaterialDialog.Builder(getContext())
                                        .title("编辑自定义")
                                        .inputRange(0, maxInputNum)
                                        .input("请输入自定义内容", "", false, new MaterialDialog.InputCallback() {
                                            @Override
                                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                                // The typed text goes into the field with filtering
                                                // off, so no suggestion dropdown appears; index
                                                // keeps its old value and the listener receives -1
                                                // as the position.
                                                setText(input.toString(), false);
                                                dialog.dismiss();
                                                if (onCustomListener != null) {
                                                    onCustomListener.onCustomSave(input.toString(), -1);
                                                }
                                            }
                                        }).show();
                            }
                        });
            }
            materialDialog = builder.build();
            // A delete in the adapter is forwarded to OnCustomListener, after which the adapter
            // reloads parameterList; with no listener set, the delete does nothing here.
            adapter.setOnCustomListener(new SingleSelectAdapter.OnCustomListener() {
                @Override
                public void onCustomdelete(int pos) {
                    if (onCustomListener != null) {
                        onCustomListener.onCustomdelete(pos);
                        adapter.setList(parameterList);
                    }
                }
            });
            adapter.setOnItemClickListener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Tapping a row commits it at once, the same as submit, and closes the cached
                    // dialog.
                    index = adapter.getSelectedIndex();
                    setText(adapter.getItem());
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(index);
                    materialDialog.dismiss();

                }
            });
        }
        // On every open, the first included, the adapter is handed the current parameterList, so
        // list changes made since the last open appear.
        RecyclerView.Adapter adapter = materialDialog.getRecyclerView().getAdapter();
        if (adapter != null && adapter instanceof SingleSelectAdapter)
            ((SingleSelectAdapter) adapter).setList(parameterList);
        materialDialog.show();
    }

    private String getTitle() {
        // The floating label text becomes the dialog title, or the title is empty when there is no
        // label.
        return getFloatingLabelText() != null ? getFloatingLabelText().toString() : "";
    }

    public interface OnCustomListener {
        void onCustomdelete(int pos);

        void onCustomSave(String text, int pos);
    }


    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    public void setEmptyAndHide() {
        // Empties the field without triggering filtering and removes it from layout with GONE.
        setText("", false);
        this.setVisibility(View.GONE);
    }

    public List<Parameter> getParameterList() {
        return parameterList;
    }
}
