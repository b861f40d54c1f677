/*
 * Shows a dialog of test items for the chosen category and keeps the confirmed picks both as a
 * list and as comma-joined text. setCategory picks which items are loaded, and setSelectedList or
 * getSelectedList move the picks in and out. Each tap on an enabled field reloads the items
 * through SoilTestConfigureContentDao and builds a new dialog, passing in the current
 * selectedList. Confirming replaces selectedList with the adapter's selection and rewrites the
 * text, while cancelling leaves both as they were.
 */
package com.renmevo.yunkan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.SoilTestConfigureAdapter;
import com.renmevo.yunkan.db.SoilTestConfigureContentDao;
import com.renmevo.yunkan.model.SoilTestConfigureCategory;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.util.LogUtil;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**多选自动完成自定义视图
 *
 */
@SuppressLint("AppCompatCustomView")
public class MaterialAutoCompleteCustomCheckBox extends MaterialAutoCompleteTextView {

    /**
     * Null until setCategory is called; while it is null the dialog queries category ID -1.
     */
    SoilTestConfigureCategory category; //!< 实验项目分类
    /**选择文字序列*/
    StringBuilder selectedText = new StringBuilder();
    private boolean enabled = true;

    /**
     * Holds the last confirmed picks; it is replaced on confirm, not changed in place here.
     */
    List<SoilTestConfigureContent> selectedList = new ArrayList<>();

    public MaterialAutoCompleteCustomCheckBox(Context context) {
        super(context);
    }

    public MaterialAutoCompleteCustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCompleteCustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always puts the expand icon on the right, whatever right drawable is passed in.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom), bottom);
    }


    /**
     * Blocks the keyboard and key input on focus, so the text comes only from the dialog.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(),0);
            this.setKeyListener(null);
        }
    }

    /**
     * Each finger lift on an enabled field opens a new dialog with freshly queried items.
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
     * Disabling removes the right icon and makes the hint and underline transparent; the text
     * stays black either way.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        Drawable drawable = null;
        if (enabled) {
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
     * 设置实验分类 用于获取该分类下的实验项目
     * @param category 选中分类
     */
    public void setCategory(SoilTestConfigureCategory category) {
        this.category = category;
    }

    /**
     * 显示实验项目选择框
     */
    private void showBoxDialog() {
        // A missing category is passed on as -1 rather than null.
        int categoryID = (category != null) ? category.getCategoryID() : -1;
        List<SoilTestConfigureContent> lists =  new SoilTestConfigureContentDao(getContext()).getListByCategoryID(categoryID);
        // The current selectedList is handed to the adapter along with the freshly loaded items.
        final SoilTestConfigureAdapter adapter = new SoilTestConfigureAdapter(lists, selectedList);
        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(getContext())
                .title("实验项目")
                .autoDismiss(false)
                .adapter(adapter, new LinearLayoutManager(getContext()))
                .positiveText("确定").positiveColor(ContextCompat.getColor(getContext(), R.color.white))
                .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    selectedText.delete(0, selectedText.length());
                    // selectedList now points to the adapter's list, so getSelectedList returns
                    // that object.
                    selectedList = adapter.getSelectedList();
                    try {
                        for (int i = 0; i <selectedList.size(); i++) {
                            String  contentName = selectedList.get(i).getTestContentName();
                            // Blank names are skipped, and a comma goes in only when text already
                            // exists: names "A", "", "B" give "A,B".
                            if(!TextUtils.isEmpty(contentName)){
                                if (selectedText.length() > 0)
                                    selectedText.append(',');
                                selectedText.append(contentName);
                            }
                        }
                        setText(selectedText.toString());
                    } catch (Exception e){
                        LogUtil.w(e);
                    }
                    dialog.dismiss();
                    }
                });

        // Cancel closes without reading the adapter, so selectedList and the text stay as before.
        builder.neutralText("取消")
                .neutralColor(ContextCompat.getColor(getContext(), R.color.state))
                .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Stores the given list reference; the next dialog passes it to its adapter.
     */
    public void setSelectedList(List<SoilTestConfigureContent> list){
        this.selectedList = list;
    }

    public List<SoilTestConfigureContent> getSelectedList(){
        return selectedList;
    }
}
