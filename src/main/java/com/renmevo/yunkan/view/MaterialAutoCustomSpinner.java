/*
 * Works as a selection spinner over EnterpriseParameterNameOption values, with two ways to change
 * the text: an up-touch on the right-hand icon opens a free-text edit dialog, and a touch
 * elsewhere opens a single-choice dialog built on SingleCustomSelectAdapter. setAdapter sorts the
 * supplied list in place, plainly by option value or, when sGuangXi_DiCengBianHao is set, level by
 * level on '-'-separated numbers, and can auto-fill a single entry. Row taps, edits and custom
 * input go through setTextT, which keeps the right icon grey for empty text, and they also store a
 * companion string in hideText: the option tag for a tapped row, the typed text otherwise.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.SingleCustomSelectAdapter;
import com.renmevo.yunkan.model.EnterpriseParameterNameOption;
import com.renmevo.yunkan.util.LogUtil;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaterialAutoCustomSpinner extends MaterialAutoCompleteTextView {
    /**
     * Copy of the last setEnabled value; it starts false, so touches open no dialog until
     * setEnabled(true) is called.
     */
    private boolean enabled;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public interface OnSelectCustomListener {

        void onCustomSelect(String para, int pos);
    }

    /**
     * Rebuilt on every showBoxDialog; setAdapter uses the most recent one only to push a new list
     * into its adapter.
     */
    MaterialDialog materialDialog;
    private OnItemClickListener onItemClickListener;
    private List<EnterpriseParameterNameOption> parameterList;
    private int index = -1;
    /**
     * Companion value to the visible text: the chosen option's tag after a row tap or a
     * single-item auto-fill, or the typed text itself after an edit or custom entry.
     */
    private String hideText;
    /**
     * When non-empty, switches sorting to numbered levels and also becomes the selection dialog's
     * title.
     */
    private String sGuangXi_DiCengBianHao;
    private String realText;
    /**
     * When true the selection dialog has no 自定义 button.
     */
    private boolean isNotCustom = false;

    public void setNotCustomState(boolean notCustom) {
        this.isNotCustom = notCustom;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHideText() {
        return hideText;
    }

    public void setHideText(String hideText) {
        this.hideText = hideText;
    }

    public String getsGuangXi_DiCengBianHao() {
        return sGuangXi_DiCengBianHao;
    }

    public void setsGuangXi_DiCengBianHao(String sGuangXi_DiCengBianHao) {
        this.sGuangXi_DiCengBianHao = sGuangXi_DiCengBianHao;
    }

    public String getRealText() {
        return realText;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Forces the grey edit icon on the right whatever drawable is passed in.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, ContextCompat.getDrawable(getContext(), R.mipmap.right_edit_glay), bottom);
    }

    public MaterialAutoCustomSpinner(Context context) {
        super(context);
    }

    public MaterialAutoCustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按“-”分级比较两个编号，缺少的级按0处理
     *
     * @param split1 第一个编号按“-”拆分后的各级
     * @param split2 第二个编号按“-”拆分后的各级
     * @param level  当前对比的级，最多对比4级
     */
    private int sortDiCengbianHao(String[] split1, String[] split2, int level) {
        // A level missing from the shorter code reads as "0", so "3" and "3-0" match at level 1
        // and go on to the next level.
        String s1 = "0";
        String s2 = "0";
        if (split1.length > level) {
            s1 = split1[level];
        }
        if (split2.length > level) {
            s2 = split2[level];
        }
        // Equal levels move on to the next one; at level 3, the fourth and last checked, equal
        // numeric values give a difference of 0, so anything past the fourth level is ignored and
        // "1-1-1-1-5" equals "1-1-1-1-7".
        if (s1.equals(s2)) {
            if (level < 3) {
                return sortDiCengbianHao(split1, split2, ++level);
            } else {
                //已比到最后一级，则比较数字大小
                return Integer.parseInt(s1) - Integer.parseInt(s2);
            }
        }
        // Levels compare as integers, so "2-10" sorts after "2-9". A numeric level sorts before a
        // non-numeric one, and two non-numeric levels compare as strings.
        Integer n1 = parseLevel(s1);
        Integer n2 = parseLevel(s2);
        if (n1 != null && n2 != null) {
            return Integer.compare(n1, n2);
        }
        if (n1 == null && n2 == null) {
            return s1.compareTo(s2);
        }
        // Here exactly one level is numeric: for "3" against "B", n1 is 3 and n2 is null, so -1
        // puts "3" first.
        return n1 != null ? -1 : 1;
    }

    /**
     * Returns null instead of throwing for text that is not a whole number, including an empty
     * level such as the middle of "2--4".
     */
    private static Integer parseLevel(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 设置弹出框列表
     *
     * @param autoSetText     是否自动设置编辑框内容，一般用于数据只有1行时，自动显示在编辑框内容
     */
    public void setAdapter(boolean autoSetText, List<EnterpriseParameterNameOption> parameterList) {
        // Sorts the caller's own list in place before keeping it, so the caller sees the new order
        // too; which comparison is used depends on sGuangXi_DiCengBianHao as it stands at this
        // call.
        Collections.sort(parameterList, new Comparator<EnterpriseParameterNameOption>() {
            @Override
            public int compare(EnterpriseParameterNameOption o1, EnterpriseParameterNameOption o2) {
                try {
                    //设置了地层编号时按编号分级比较，否则按字符串默认排序
                    if (!TextUtils.isEmpty(sGuangXi_DiCengBianHao)) {
                        String s1 = o1.getOptionValue();
                        String s2 = o2.getOptionValue();
                        // split drops trailing empty strings, so "4-" yields only "4" and then
                        // behaves like "4" with its missing levels read as 0.
                        String[] split1 = s1.split("-");
                        String[] split2 = s2.split("-");
                        return sortDiCengbianHao(split1, split2, 0);
                    }
                    return o1.getOptionValue().compareTo(o2.getOptionValue());
                } catch (Exception e) {
                    // Any exception while comparing, such as a null option value or matching
                    // non-numeric fourth levels reaching parseInt, is logged and the pair treated
                    // as equal.
                    LogUtil.w(e);
                }
                return 0;
            }
        });
        this.parameterList = parameterList;
        // Auto-fill happens only when exactly one option exists and the caller asks for it; text
        // and hideText take that option's value and tag.
        if (parameterList.size() == 1 && autoSetText) {
            setTextT(this.parameterList.get(0).getOptionValue());
            setHideText(this.parameterList.get(0).getOptionValueTag());
        }
        // If a dialog has been shown before, its adapter gets the sorted list at once; a dialog
        // built later reads parameterList anyway.
        if (materialDialog != null && materialDialog.getRecyclerView().getAdapter() instanceof SingleCustomSelectAdapter) {
            SingleCustomSelectAdapter adapter = (SingleCustomSelectAdapter) materialDialog.getRecyclerView().getAdapter();
            adapter.setList(this.parameterList);

        }
    }

    public List<EnterpriseParameterNameOption> getParameterList() {
        return parameterList;
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On gaining focus the keyboard is hidden and the key listener cleared, so the field stays
        // focusable but its text changes only through the dialogs.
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
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event while enabled opens a dialog.
        if (event.getAction() == MotionEvent.ACTION_UP && enabled) {
            // The hit test takes the strip between the inner edge of the right padding plus
            // drawable and the plain right padding, where the right compound drawable sits; with
            // width 400, total right padding 60 and plain right padding 10, x strictly between 340
            // and 390 counts as the icon.
            if ((event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()))) {
                //点击右侧图标，直接编辑内容
                MaterialDialog editDialog = new MaterialDialog.Builder(getContext())
                        .title("编辑内容")
                        .autoDismiss(false)
                        .customView(R.layout.layout_dialog_edit, true)
                        .positiveText(R.string.submit)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.edit);
                                // Dismissed by hand because auto-dismiss is off; setTextT then
                                // also swaps the icon to match the new text.
                                dialog.dismiss();
                                setTextT(editText.getText().toString());
                                setHideText(editText.getText().toString());//修改时，默认都将该字段信息存起来
                            }
                        }).build();
                EditText edit = (EditText) editDialog.getCustomView().findViewById(R.id.edit);
                edit.setHint("请输入内容");
                // The edit box starts with the current text and the cursor at its end.
                edit.setText(getText());
                edit.setSelection(edit.length());
                editDialog.show();
                // Returning true consumes the touch so super never sees it, while a touch
                // elsewhere falls through to super after the selection dialog opens.
                return true;
            } else {
                showBoxDialog();
            }
        }
        return super.onTouchEvent(event);
    }

    private void showBoxDialog() {

        // A new adapter and dialog are created on every open, both from the current parameterList.
        final SingleCustomSelectAdapter adapter = new SingleCustomSelectAdapter(parameterList);
        String title = sGuangXi_DiCengBianHao;

        // With no level code set, the title falls back to the hint, then to an empty string.
        if (TextUtils.isEmpty(sGuangXi_DiCengBianHao)) {
            if (getHint() != null) {
                title = getHint().toString();
            } else {
                title = "";
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .autoDismiss(false)
                .title(title)
                .adapter(adapter, new LinearLayoutManager(getContext()))
                .positiveText(R.string.submit)
                .positiveColor(ContextCompat.getColor(getContext(), R.color.white))
                .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Submit writes the adapter's selected item with plain setText and reports
                        // its index.
                        index = adapter.getSelectedIndex();

                        setText(adapter.getItem());

                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(index);
                        dialog.dismiss();
                    }
                })
                .neutralText("清除")
                .neutralColor(ContextCompat.getColor(getContext(), R.color.state))
                .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                .neutralColor(Color.GRAY)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Clear leaves the dialog open, since auto-dismiss is off.
                        if (adapter != null) {
                            adapter.clear();
                        }

                    }
                });
        if (!isNotCustom) {
            int maxInputNum;
            // Custom input allows 500 characters when the title contains 描述, otherwise 50; since
            // the title can be the level code or the hint, that text decides the limit.
            if (title.contains("描述")) {
                maxInputNum = 500;
            } else {
                maxInputNum = 50;
            }

            builder.negativeText("自定义")
                    .negativeColor(ContextCompat.getColor(getContext(), R.color.white))
                    .btnSelector(R.drawable.corners_blue_light, DialogAction.NEGATIVE)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();

                            new MaterialDialog.Builder(getContext())
                                    .title("编辑自定义")
                                    .inputRange(0, maxInputNum)
                                    .autoDismiss(false)
                                    .input("请输入自定义内容", "", false, new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            // Custom text replaces the field text directly; no
                                            // listener is called and index keeps its old value.
                                            dialog.dismiss();
                                            setTextT(input.toString());
                                            setHideText(input.toString());//自定义时，默认都将该字段信息存起来
                                        }
                                    }).show();
                        }
                    });
        }
        materialDialog = builder.build();

        adapter.setOnItemClickListener(new SingleCustomSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A row tap commits at once, stores the row's tag in hideText and closes this
                // dialog.
                index = adapter.getSelectedIndex();
                setTextT(adapter.getItem());
                setHideText(adapter.getItemTag());
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(index);
                if (materialDialog != null)
                    materialDialog.dismiss();

            }
        });

        materialDialog.show();
    }


    public void setTextT(CharSequence text) {
        // Text is set with filtering off so no suggestion dropdown appears; the right icon then
        // follows the text, grey for null or empty text and the normal edit icon otherwise.
        super.setText(text, false);
        Drawable drawable;
        if (TextUtils.isEmpty(text)) {
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.right_edit_glay);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.right_edit);
        }
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // uses them as given.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        setCompoundDrawables(null, null, drawable,
                null);
    }

    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);
        this.enabled = enabled;
        Drawable drawableRight = null;
        if (enabled) {
            // While enabled the icon follows the same rule as setTextT for the current text; when
            // disabled no icon is shown, hint and underline go transparent and the label stays
            // visible.
            if (TextUtils.isEmpty(getText())) {
                drawableRight = ContextCompat.getDrawable(getContext(), R.mipmap.right_edit_glay);
            } else {
                drawableRight = ContextCompat.getDrawable(getContext(), R.mipmap.right_edit);
            }
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            setFloatingLabelAlwaysShown(false);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray2));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.line_bg));
        } else {
            setFloatingLabelAlwaysShown(true);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        setCompoundDrawables(null, null, drawableRight,
                null);
        setTextColor(Color.BLACK);
    }
}
