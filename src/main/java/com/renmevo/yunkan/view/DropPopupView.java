/*
 * A tappable title that opens a dropdown list of parameter names beneath itself. A tap colours the
 * title in the primary colour and builds a new PopupWindow from a list layout, filled from
 * parameterList. Choosing an item, tapping the area under the list, or touching outside dismisses
 * it, and dismissal turns the title black again. After dismissal the chosen position goes to the
 * registered OnItemClickLitener. setParameterList must be called before the first tap, because the
 * adapter reads the list's size.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.Parameter;

import java.util.List;

public class DropPopupView extends LinearLayout {

    TextView titleTv;
    /**
     * A new window is assigned on every tap, and the listeners read this field, so they dismiss
     * the latest window.
     */
    PopupWindow popWindow;

    OnItemClickLitener onItemClickLitener;

    /**
     * Kept by reference and read only when the popup opens, so changes made to the list before a
     * tap appear in it.
     */
    List<Parameter> parameterList;

    public DropPopupView(Context context) {
        super(context);
        initView();
    }

    public DropPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DropPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_drop_popup_view, this, true);
        titleTv = (TextView) findViewById(R.id.title_tv);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                showPopupWindow();
            }
        });
    }

    public void setText(String text) {
        titleTv.setText(text);
    }

    private void showPopupWindow() {
        View layout = View.inflate(getContext(), R.layout.layout_popwin_list, null);
        // Full width, with a height that wraps the list unless it is reset further down.
        popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // A background drawable, even a transparent one, lets touches outside close the popup;
        // focusable lets it take key events such as Back.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        });

        ListView listView = (ListView) layout.findViewById(R.id.popwin_list_lv);
        // The area below the list inside the popup; tapping it closes the popup like an outside
        // touch.
        View shadowView = layout.findViewById(R.id.popwin_list_bottom);
        shadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        listView.setAdapter(new MyAdapter(getContext(), parameterList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Dismissing first resets the title colour before the callback runs; position
                // indexes parameterList.
                popWindow.dismiss();
                if (onItemClickLitener != null) {
                    onItemClickLitener.onItemClick(view, position);
                }
            }
        });

        // Android 7.0及以上手动设置弹窗高度为控件下方剩余高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The height fills the screen below this view: a screen height of 1920 and a visible
            // bottom of 400 give 1520, so the area under the list covers the rest.
            Rect rect = new Rect();
            this.getGlobalVisibleRect(rect);
            int h = this.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popWindow.setHeight(h);
        }
        // Shown directly below this view, aligned with its left edge.
        popWindow.showAsDropDown(this);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public void setParameterList(List<Parameter> parameterList) {
        this.parameterList = parameterList;
    }


    /**
     * Shows one row per Parameter with its name, reusing recycled rows through a holder kept in
     * the row's tag.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Parameter> mList;

        public MyAdapter(Context context, List<Parameter> list) {
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list fails here, which is why the list must be set before the popup opens.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, matching the position passed to the item click
            // callback.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled one is given, so each row view looks up its
            // text view once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_popwin_list_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.list_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Parameter parameter = mList.get(position);
            holder.title.setText(parameter.getName());
            return convertView;
        }

        class ViewHolder {
            public TextView title;
        }
    }

}
