package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * The record screens' text field. Besides its label it keeps the field's key name (the "real
 * text", e.g. 层顶深度 of a custom template column), and it can show an icon at its right end.
 */
public class MyMaterialEditText extends MaterialEditText {

    private String realText;

    public MyMaterialEditText(Context context) {
        super(context);
    }

    public MyMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getRealText() {
        return realText;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    /**
     * Shows the drawable at its own size after the text; null removes it. The other sides are
     * cleared.
     */
    public void setRightDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Empties the field and hides it, so a value of another record type is neither shown nor saved.
     */
    public void setEmptyAndHide() {
        setText("");
        setVisibility(GONE);
    }
}
