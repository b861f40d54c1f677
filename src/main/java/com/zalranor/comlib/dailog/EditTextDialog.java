/*
 * Collects up to three text inputs, each in a labelled row, and hands all three strings to a
 * ClickListenerStrs when OK is pressed. The constructors decide which rows exist through their
 * names. The setters only store data, hints and limits for rows that have a name, and show()
 * copies those values into the fields each time the dialog appears. onCreate, which Dialog runs on
 * the first show(), inflates the layout and hides rows whose name is null or empty. OK closes the
 * dialog only when every visible field holds text.
 */
package com.zalranor.comlib.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.comlib.R;

public class EditTextDialog extends Dialog{

    private TextView mTitleTv;
    private TextView mTv1,mTv2,mTv3;

    private EditText mEt1,mEt2,mEt3;

    private String mTitle;
    private String mName1;
    private String mName2;
    private String mName3;

    /**
     * Empty defaults mean show() clears a field's text and hint when no value was set for it.
     */
    private String mData1 = "", mData2 = "", mData3 = "";
    private String mHint1 = "", mHint2 = "", mHint3 = "";
    private PublicInterface.ClickListenerStrs listener;
    private boolean isTouchClose = true;
    private InputFilter inputFilter1,inputFilter2,inputFilter3;
    /**
     * Zero leaves a field's type as it is: mergeInputType finds no class bits in it and ORs in
     * nothing.
     */
    private int inputType1,inputType2,inputType3;


    public EditTextDialog(Context context, String name1,PublicInterface.ClickListenerStrs listener) {
        super(context, R.style.MenuDialogStyle);
        this.listener = listener;
        this.mName1 = name1;
    }

    public EditTextDialog(Context context, String title, String name1,PublicInterface.ClickListenerStrs listener) {
        super(context, R.style.MenuDialogStyle);
        this.listener = listener;
        this.mTitle = title;
        this.mName1 = name1;
    }

    public EditTextDialog(Context context, String title, String name1, String name2,PublicInterface.ClickListenerStrs listener) {
        super(context, R.style.MenuDialogStyle);
        this.listener = listener;
        this.mTitle = title;
        this.mName1 = name1;
        this.mName2 = name2;
    }

    public EditTextDialog(Context context, String title,
                          String name1, String name2, String name3,PublicInterface.ClickListenerStrs listener) {
        super(context, R.style.MenuDialogStyle);
        this.listener = listener;
        this.mTitle = title;
        this.mName1 = name1;
        this.mName2 = name2;
        this.mName3 = name3;
    }

    /**
     * Ignored when row 1 has no name. The stored value reaches the field only at the next show(),
     * where it overwrites whatever the user typed.
     */
    public void setData1(String _data1) {
        if(this.mName1 != null) {
           this.mData1 = _data1;
        }
    }

    public void setData2(String _data2) {
        if(this.mName2 != null) {
            this.mData2 = _data2;
        }
    }

    public void setData3(String _data3) {
        if(this.mName3 != null) {
            this.mData3 = _data3;
        }
    }


    @Override
    public void show() {
        // Must run first: on the first call it creates the dialog, and onCreate is what assigns
        // mEt1 to mEt3, which are null until then.
        super.show();

        // A row whose name is an empty string still passes this check and gets its values, even
        // though initData has hidden it.
        if (this.mName1 != null) {
            // A requested type of another class replaces the field's type. Otherwise it is ORed in,
            // and bits already on the field, from the layout or an earlier show(), stay set.
            mEt1.setInputType(mergeInputType(mEt1.getInputType(), this.inputType1));
            mEt1.setText(this.mData1);
            mEt1.setHint(this.mHint1);
            if(inputFilter1 != null){
                mEt1.setFilters(new InputFilter[]{inputFilter1});
            }
        }
        if (this.mName2 != null) {
            mEt2.setInputType(mergeInputType(mEt2.getInputType(), this.inputType2));
            mEt2.setText(this.mData2);
            mEt2.setHint(this.mHint2);
            if(inputFilter2 != null){
                mEt2.setFilters(new InputFilter[]{inputFilter2});
            }
        }
        if (this.mName3 != null) {
            mEt3.setInputType(mergeInputType(mEt3.getInputType(), this.inputType3));
            mEt3.setText(this.mData3);
            mEt3.setHint(this.mHint3);
            if(inputFilter3 != null){
                mEt3.setFilters(new InputFilter[]{inputFilter3});
            }
        }
    }

    /**
     * Worked cases: with current TYPE_CLASS_TEXT and requested TYPE_CLASS_NUMBER, the classes are
     * 2 against 1, so the number type is returned whole. Requested TYPE_TEXT_VARIATION_PASSWORD
     * has class 0, so it is ORed into the text type. Requested 0 returns current unchanged.
     */
    private static int mergeInputType(int current, int requested) {
        int cls = requested & InputType.TYPE_MASK_CLASS;
        if (cls != 0 && cls != (current & InputType.TYPE_MASK_CLASS)) {
            return requested;
        }
        return current | requested;
    }

    /**
     * Resets only the stored values; the fields change at the next show(). The title is blanked
     * only once the view exists, but the title view is written just once, in initData, so the
     * title on screen stays as it was.
     */
    public void clearAllData() {
        if (this.mTitleTv != null) {
            this.mTitle = "";
        }
        if (this.mName1 != null) {
            this.mData1 = "";
        }
        if (this.mName2 != null) {
            this.mData2 = "";
        }
        if (this.mName3 != null) {
            this.mData3 = "";
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();

    }

    private void initView() {
        setContentView(R.layout.dialog_edittext);

        mTitleTv = (TextView) findViewById(R.id.title);
        mTv1 = (TextView) findViewById(R.id.header1);
        mTv2  = (TextView) findViewById(R.id.header2);
        mTv3 = (TextView) findViewById(R.id.header3);

        mEt1 = (EditText) findViewById(R.id.et1);
        mEt2 = (EditText) findViewById(R.id.et2);
        mEt3 = (EditText) findViewById(R.id.et3);
    }

    private void initData() {

        // The title row is always shown; a null mTitle leaves it empty.
        findViewById(R.id.title).setVisibility(View.VISIBLE);
        this.mTitleTv.setText(mTitle);

        // The visibility set here is what the OK check reads to decide which fields must be
        // filled.
        if (this.mName1 == null || TextUtils.isEmpty(mName1)) {
            findViewById(R.id.lay1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay1).setVisibility(View.VISIBLE);
            mTv1.setText(this.mName1);
        }

        if (this.mName2 == null || TextUtils.isEmpty(this.mName2)) {
             findViewById(R.id.lay2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay2).setVisibility(View.VISIBLE);
            mTv2.setText(this.mName2);
        }

        if (this.mName3 == null || TextUtils.isEmpty(this.mName3)) {
            findViewById(R.id.lay3).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay3).setVisibility(View.VISIBLE);
            mTv3.setText(this.mName3);
        }
    }

    private void initListener() {
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only rows that initData left visible are required; hidden rows may be empty.
                if ((findViewById(R.id.lay1).getVisibility()==View.VISIBLE && TextUtils.isEmpty(mEt1.getText().toString())) ||
                        (findViewById(R.id.lay2).getVisibility()==View.VISIBLE && TextUtils.isEmpty(mEt2.getText().toString())) ||
                        (findViewById(R.id.lay3).getVisibility()==View.VISIBLE && TextUtils.isEmpty(mEt3.getText().toString()))) {
                    // a visible field is empty: keep the dialog open
                } else {

                    // There are always three entries in row order, including the text of hidden
                    // rows, so index 1 always holds row 2's field.
                    String[] strs = new String[]{mEt1.getText().toString(),mEt2.getText().toString(),mEt3.getText().toString()};
                    listener.onClick(strs);

                    dismiss();
                }
            }
        });


    }

    public void setTouchClose(boolean isTouchClose) {
        this.isTouchClose = isTouchClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch-close off, the event is reported as unhandled and never reaches Dialog's own
        // handling, which is where a touch outside the window cancels the dialog.
        if (isTouchClose) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * inputType is OR'd into the field's type on show(), or replaces it when its class differs. A null inputFilter leaves the field's
     * existing filters in place.
     */
    public void setEt1Limit(int inputType, InputFilter inputFilter){
        // Both values are kept only when row 1 has a name; show() applies them on every display.
        if(this.mName1 != null) {
            this.inputType1 = inputType;
            this.inputFilter1 = inputFilter;
        }
    }
    public void setEt2Limit(int inputType, InputFilter inputFilter){
        if(this.mName2 != null) {
            this.inputType2 = inputType;
            this.inputFilter2 = inputFilter;
        }
    }
    public void setEt3Limit(int inputType, InputFilter inputFilter){
        if(this.mName3 != null) {
            this.inputType3 = inputType;
            this.inputFilter3 = inputFilter;
        }
    }
    /**
     * 输入框提示
     * @param hint
     */
    public void setEt1Hint(String hint) {
        // Stored only when row 1 has a name and applied at the next show(); a null hint clears the
        // field's hint at that point.
        if(this.mName1 != null) {
            mHint1 = hint;
        }
    }
    /**
     * 输入框提示
     * @param hint
     */
    public void setEt2Hint(String hint) {
        if(this.mName2 != null) {
            mHint2 = hint;
        }
    }
    /**
     * 输入框提示
     * @param hint
     */
    public void setEt3Hint(String hint) {
        if(this.mName3 != null) {
            mHint3 = hint;
        }
    }

}
