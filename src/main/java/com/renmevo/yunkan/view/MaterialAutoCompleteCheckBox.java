/*
 * Shows a tap-to-open multi-select dialog over a read-only text field and writes the chosen
 * options back as comma-joined text. Callers supply options, a type string and a mode through one
 * of the setAdapter overloads before the first tap. The dialog and its MultiselectAdapter are
 * built on the first tap and reused for every later tap. Depending on the mode, a custom button
 * lets the user type a new option, which is appended to the shared parameters list and, in
 * MODE_CUSTOM only, also stored in the database under the current type.
 */
package com.renmevo.yunkan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MultiselectAdapter;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**多选自动完成自定义视图
 *
 */
@SuppressLint("AppCompatCustomView")
public class MaterialAutoCompleteCheckBox extends MaterialAutoCompleteTextView {
    /**选项模式*/
    public static final int MODE_NOCUSTOM = 0; //无自定义模式
    /**
     * Adds the custom button, and each typed option is saved as a database row whose custom flag
     * is "1".
     */
    public static final int MODE_CUSTOM = 1; //有自定义，并保存至数据库
    /**
     * Adds the custom button, but typed options go only into the in-memory list with custom flag
     * "0".
     */
    public static final int MODE_CUSTOM_PRE = 2; //有自定义，并预设数据

    /**数据类型*/
    String type;
    /**
     * Reused buffer for the joined text of the confirmed selection; it is emptied on each confirm.
     */
    StringBuilder selectedText = new StringBuilder();
    /**源数据*/
    List<Parameter> parameters;
    /**
     * Mirrors setEnabled so touches on a disabled field do not open the dialog.
     */
    private boolean enabled = true;
    private int mode; //!< 有无自定义选项

    /**选项弹框*/
    MaterialDialog materialDialog;


    /**
     * Mode stays MODE_NOCUSTOM (0) until a setAdapter overload assigns one.
     */
    public MaterialAutoCompleteCheckBox(Context context) {
        super(context);
    }

    public MaterialAutoCompleteCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCompleteCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignores the right argument and always places the expand icon on the right.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom), bottom);
    }


    /**
     * On gaining focus, hides the soft keyboard and removes the key listener, so text can change
     * only through the dialog.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focused){
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(),0);
            this.setKeyListener(null);
        }
    }

    /**
     * Opens the dialog on each finger lift while enabled; the event still goes to the superclass
     * afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (enabled) {
                showBoxDialog();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 默认setAdapter 带自定义选项
     * @param lists
     * @param type
     */
    public void setAdapter(List<Parameter> lists, String type) {
        setAdapter(lists,type,MODE_CUSTOM);
    }

    /**
     * Wraps each string in a Parameter with an empty type and uses MODE_CUSTOM_PRE, so custom
     * entries are never written to the database.
     */
    public void setAdapter(String[] strings) {
        parameters = new ArrayList<>();
        for (String item: strings) {
            parameters.add(new Parameter(item));
        }
        setAdapter(parameters, "", MODE_CUSTOM_PRE);
    }

    /**
     * @param lists 选项
     * @param type 类型
     * @param mode 有无自定义选项
     */
    public void setAdapter(List<Parameter> lists, String type, int mode) {
        this.type = type;
        this.parameters = lists;
        this.mode = mode;
    }

    /**
     * When disabled, the right drawable becomes null, and the hint and underline turn transparent
     * while the floating label stays visible; text is black in both states.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        Drawable drawable = null;
        if (enabled) {
            // Bounds are set here because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws nothing without them.
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setFloatingLabelAlwaysShown(false);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray2));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.line_bg));
        } else {
            setFloatingLabelAlwaysShown(true);
            setHintTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
            setUnderlineColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        setCompoundDrawables(null, null, drawable, null);
        this.setTextColor(Color.BLACK);
    }

    /**
     * 显示选项弹框
     */
    private void showBoxDialog() {
        // The adapter keeps the list that parameters held on the first call; later taps only
        // re-show the same dialog.
        if (materialDialog == null) {
            final MultiselectAdapter adapter = new MultiselectAdapter(parameters, getContext());
            /**Title*/
            String title = this.getTitle();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                    .autoDismiss(false)
                    .title(getHint() != null ? getHint().toString() : "")
                    .adapter(adapter, new LinearLayoutManager(getContext()))
                    .positiveText(R.string.submit)
                    .positiveColor(ContextCompat.getColor(getContext(), R.color.white))
                    .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)
                    //确定
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Each text entry is the string form of the Parameter at a selected
                            // index, with commas between entries; indexes [0, 2] give "p0,p2". If
                            // an exception occurs, the text stays unchanged and the dialog still
                            // closes.
                            selectedText.delete(0, selectedText.length());
                            List<Integer> indexs = adapter.getSelectIndexs();
                            try {
                                for (int i = 0; i < indexs.size(); i++) {
                                    if (i > 0)  selectedText.append(',');
                                    selectedText.append(parameters.get(indexs.get(i)));
                                }
                                setText(selectedText.toString());
                            } catch (Exception ignored) {}
                           dialog.dismiss();
                        }
                    })
                    .neutralText("清除").neutralColor(ContextCompat.getColor(getContext(), R.color.state))
                    .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                    //清除
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Clears the selection but leaves the dialog open, because autoDismiss
                            // is off.
                            if (adapter != null) {
                                adapter.clear();
                            }
                        }
                    });

            // MODE_NOCUSTOM, and any other value, gets no custom button.
            if (mode==MODE_CUSTOM_PRE || mode == MODE_CUSTOM) {
                int inputLength = 50;
                // Labels containing "描述" allow up to 500 characters, and the rest allow 50.
                if (title.contains("描述")) inputLength = 500;
                final int finalInputLength = inputLength;
                builder.negativeText("自定义").negativeColor(ContextCompat.getColor(getContext(), R.color.white))
                        .btnSelector(R.drawable.corners_blue_light, DialogAction.NEGATIVE)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // The main dialog closes first, and the input dialog re-shows it after
                        // input.
                        new MaterialDialog.Builder(getContext()).title("编辑自定义").inputRange(0, finalInputLength).input("请输入自定义内容", "", false,
                                new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog inputDialog, CharSequence input) {
                                inputDialog.dismiss();
                                try {
                                    Dao<Parameter, Integer> dao = DatabaseHelper.getInstance(getContext()).getDao(Parameter.class);
                                    QueryBuilder<Parameter, Integer> queryBuilder = dao.queryBuilder();
                                    queryBuilder.where().eq("sort", type);
                                    //排序号接在同类已有数量之后
                                    String sortNo = queryBuilder.countOf() + 1 + 2 + "";
                                    Parameter parameter = new Parameter();
                                    parameter.setCustom("0");
                                    parameter.setName(input.toString());
                                    parameter.setSort(type);
                                    parameter.setSortNo(sortNo);
                                    // Only this mode writes the row and marks it custom "1"; the
                                    // other mode keeps the "0" set above.
                                    if(mode==MODE_CUSTOM) {
                                        parameter.setCustom("1");
                                        dao.create(parameter);
                                    }
                                    //添加至列表
                                    if (adapter != null) {
                                        // The new option is appended to the shared list, so it
                                        // keeps its place for later taps and can be selected in
                                        // the reopened dialog.
                                        parameters.add(parameter);
                                        adapter.setList(parameters);
                                    }
                                } catch (SQLException e){
                                    LogUtil.w(e);
                                }
                                // Runs even after a SQLException, so the user always returns to
                                // the option dialog.
                                materialDialog.show();
                            }
                        }).show();
                    }
                });
            }

            materialDialog = builder.build();
        }
        materialDialog.show();
    }


    /**
     * Returns an empty string when there is no floating label, so the contains check above never
     * sees null.
     */
    private String getTitle() {
        return getFloatingLabelText() != null  ? getFloatingLabelText().toString() : "";
    }
}
