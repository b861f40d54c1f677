/*
 * A numeric text field, built on MyMaterialEditText, that rewrites input as it changes. It keeps
 * at most two digits after the decimal point, turns a lone "." into "0.", and drops the leading
 * zero of two-character input unless the second character is the point. It selects all text on
 * focus and shows a fixed, semi-transparent icon at the right; setEnabled removes the icon while
 * disabled. setEmptyAndHide clears the field and hides it.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;

public class HitCountEditText extends MyMaterialEditText {
    public HitCountEditText(Context context) {
        super(context);
        init();
    }

    public HitCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HitCountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.addTextChangedListener(textWatcher);
        this.setSelectAllOnFocus(true); //获取焦点后，自动全选。
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // "3.145" has 3 characters after the point at index 1, so it is cut to "3.14" and the
            // cursor goes to the end.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    // Changing the text here runs this watcher again with the corrected text,
                    // which no longer matches any rule, so the rewriting stops.
                    HitCountEditText.this.getText().clear();
                    HitCountEditText.this.append(s);
                    HitCountEditText.this.setSelection(s.length());
                }
            }
            // substring(0) is the whole trimmed string, so this matches only text that is exactly
            // "."; it becomes "0." with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                HitCountEditText.this.setText(s);
                HitCountEditText.this.setSelection(2);
            }

            // Two characters starting with 0: "05" becomes "5", while "0.", including the one just
            // made above, is kept.
            if (s.length() == 2 ) {
                if (s.toString().startsWith("0")) {
                    if(!s.toString().trim().substring(1).equals(".")) {
                        String temp = s.toString().substring(1);
                        HitCountEditText.this.setText(temp);
                        HitCountEditText.this.setSelection(1);
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The right drawable passed in is ignored and the fixed icon is used at alpha 75 of 255;
        // mutate keeps the alpha change from affecting other uses of the same drawable.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_jishu_bold_black_24dp);
        if (drawable != null) {
            drawable.mutate().setAlpha(75);  //设置图标的透明度，值的范围是0-255
        }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, drawable, bottom);
    }

    /**
     * Empty EditText and hides.
     */
    @Override
    public void setEmptyAndHide() {
        // Setting the text to "" also runs the watcher, which leaves empty text unchanged.
        this.setText("");
        this.setVisibility(GONE);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // setCompoundDrawables uses the drawable's current bounds, so they are set by hand; when
        // disabled all four compound drawables are cleared, including any on the left, top or
        // bottom.
        super.setEnabled(enabled);
        Drawable drawable;
        if (enabled){
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_jishu_bold_black_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.mutate().setAlpha(60);
        }else{
            drawable=null;
        }
        this.setCompoundDrawables(null,null,drawable,null);
    }
}
