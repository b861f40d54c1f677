/*
 * Makes a read-only auto-complete field act like a spinner: a short tap toggles the drop-down of
 * Parameter names, and picking one records its position. The view registers itself as the platform
 * item-click listener and passes each pick on to the optional listener of its own interface. The
 * isPopupShow flag follows the open or closed state across touches, focus changes and picks. The
 * nested ArrayAdapter shows and returns the name of each Parameter.
 */
package com.renmevo.yunkan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.util.LogUtil;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.util.Calendar;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class MaterialAutoCompleteCustomSpinner extends MaterialAutoCompleteTextView implements AdapterView.OnItemClickListener {

    // 下拉框是否显示
    private boolean isPopupShow;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a short tap from a long press.
     */
    private long startClickTime;

    // 选中点击索引
    private int index = -1;

    /**
     * Position of the last picked item, or -1 before any pick.
     */
    public int getIndex() {
        return index;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Takes this class's own interface; the constructors register the view through the inherited
     * overload for AdapterView.OnItemClickListener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public MaterialAutoCompleteCustomSpinner(Context context) {
        super(context);
        // Sends drop-down picks to onItemClick below.
        this.setOnItemClickListener(this);
    }

    public MaterialAutoCompleteCustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnItemClickListener(this);
    }

    public MaterialAutoCompleteCustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnItemClickListener(this);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, ContextCompat.getDrawable(getContext(), R.mipmap.ic_expand_more_black_18dp), bottom);
    }

    public void setAdapter(Context context, List<Parameter> list) {
        setAdapter(new SpinnerAdapter(context, R.layout.spinner_item, list));

    }

    /**
     * Filtering with an empty prefix lets the full list appear on the next open, and the drop-down
     * that the filter may open is then closed. Losing focus marks the popup as closed.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            LogUtil.e("onFocusChanged");

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            this.setKeyListener(null);
            if (getAdapter() != null) {
                performFiltering("", 0);
                dismissDropDown();
            }
        } else {
            isPopupShow = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long endClickTime = Calendar.getInstance().getTimeInMillis();
                    //短按时切换下拉框
                    if ((endClickTime - startClickTime) < 200) {
                        if (!isPopupShow) {
                            requestFocus();
                            showDropDown();
                            isPopupShow = true;
                        } else {
                            dismissDropDown();
                            isPopupShow = false;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Marks the popup closed and records the position before notifying the listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e(getContext(), "onItemClick");
        isPopupShow = false;
        this.index = position;
        dismissDropDown();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
            // Clearing and then requesting focus runs the focus handler again, which resets the
            // filter; this only happens when a listener is set.
            clearFocus();
            requestFocus();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }


    /**
     * Wraps Parameter objects but returns only their names from getItem, so a pick fills the field
     * with the name.
     */
    public class SpinnerAdapter extends ArrayAdapter {
        private int resource;
        private List<Parameter> lists;

        public SpinnerAdapter(Context context,
                              int resource, List<Parameter> objects) {
            super(context, resource, objects);
            this.lists = objects;
            this.resource = resource;
        }

        /**
         * Returns the name string rather than the Parameter, so callers of getItem never see the
         * object.
         */
        @Override
        public Object getItem(int position) {
            return ((Parameter) super.getItem(position)).getName();
        }

        @Override
        public void insert(Object item, int index) {
            super.insert(item, index);
        }

        /**
         * The ID is the position, matching the id passed to onItemClick.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on each call. The layout must contain a TextView with ID text, and
         * super.getItem is used because the overridden getItem returns only a name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, null);
            TextView textview = (TextView) convertView.findViewById(R.id.text);
            textview.setText(((Parameter) super.getItem(position)).getName());
            return convertView;
        }
    }
}
