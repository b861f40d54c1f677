/*
 * Shows a loading spinner above or beside a text message. The constructor reads orientation,
 * gravity, text color, text size, margin and text from styled attributes, inflates the layout and
 * applies them. setTextStyle later switches between stacked, side-by-side or text-hidden.
 */
package com.renmevo.yunkan.ui.equipment.EzvizSDK;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.equipment.EzvizSDK.widget.LoadingView;

public class LoadingTextView extends FrameLayout {

    private LinearLayout container;
    private TextView textView;
    private int margin;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When neither attrs nor R.style.LoadingTextViewStyle give a value, orientation falls back
        // to 1 (vertical), gravity to center and text size to 15 pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingTextView, defStyleAttr, R.style.LoadingTextViewStyle);
        int orientation = ta.getInt(R.styleable.LoadingTextView_orientation, 1);//1：垂直，0：水平
        int gravity = ta.getInt(R.styleable.LoadingTextView_gravity, Gravity.CENTER);
        ColorStateList textColor = ta.getColorStateList(R.styleable.LoadingTextView_textColor);
        int textSize = ta.getDimensionPixelOffset(R.styleable.LoadingTextView_textSize, 15);
        // The margin must be stored before setTextStyle runs below, because that method uses it as
        // the text's top or left gap.
        margin = ta.getDimensionPixelOffset(R.styleable.LoadingTextView_android_layout_margin, 0);
        CharSequence text = ta.getText(R.styleable.LoadingTextView_android_text);
        ta.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without attaching so it can be added explicitly. The layout's root
        // must be a LinearLayout for the cast below.
        View root = inflater.inflate(R.layout.layout_loading_text_view, this, false);
        this.addView(root);
        container = (LinearLayout) root;
        LoadingView loadingView = root.findViewById(R.id.loading_view);
        textView = root.findViewById(R.id.tv_message);

        setTextStyle(orientation);
        container.setGravity(gravity);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        setText(text);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    /**
     * Takes -1 to hide the text, or otherwise a LinearLayout orientation (0 horizontal, 1
     * vertical), after which the text is shown again.
     */
    public void setTextStyle(int orientation) {
        if (orientation == -1) {
            textView.setVisibility(View.GONE);
        } else {
            // Margins are rewritten only when the orientation changes, so a value equal to the
            // inflated layout's orientation leaves the text's margins as the layout set them.
            if (orientation != container.getOrientation()) {
                //方向改变了才需要重新设置
                container.setOrientation(orientation);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                if (orientation == LinearLayout.VERTICAL) {
                    params.leftMargin = 0;
                    params.topMargin = margin;
                } else {
                    params.leftMargin = margin;
                    params.topMargin = 0;
                }
            }
            textView.setVisibility(View.VISIBLE);
        }
    }
}
