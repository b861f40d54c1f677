/*
 * Lists holes by number in a small popup centred above an anchor view and hands back the HoleInfo
 * that is tapped. setListContent must run before show: it builds the adapter, wires the item click
 * and measures the content, and show uses that measured width and height to place the window.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class HoleSwitchPop extends PopupWindow implements View.OnClickListener{

    private MyListView listView;
    private int popupWidth;
    private int popupHeight;
    private View contentView;
    private Context mContext;
    /**
     * Kept so that a click on row p returns the HoleInfo at the same index as the number shown in
     * that row.
     */
    private List<HoleInfo> holeInfoList;

    public HoleSwitchPop(Context context){
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public HoleSwitchPop(Context context, int width, int height) {
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.layout_hole_list,null);
        listView = contentView.findViewById(R.id.listview);
        contentView.setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
    }

    public void setListContent(List<HoleInfo> holeInfoList, final OnItemClickListener listener){
        this.holeInfoList = holeInfoList;
        List<String> indexNoList = new ArrayList<>();
        for (HoleInfo holeInfo: holeInfoList){
            indexNoList.add(holeInfo.getHoleNo());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_expandable_list_item_1,indexNoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HoleSwitchPop.this.dismiss();
                if(listener != null){
                    listener.onItemClick(HoleSwitchPop.this.holeInfoList.get(position));
                }
            }
        });
        // Measured after the adapter is set so the size includes the rows; a new list needs
        // another call to refresh the size.
        contentView.measure(0,0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    public void show(View view){
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        // Example: an anchor at x=200 with width 100 and a popup width of 300 gives x = 200 + 50 -
        // 150 = 100, which centres the popup; y is the anchor top minus the popup height, so the
        // popup sits just above the anchor.
        showAtLocation(view, Gravity.NO_GRAVITY, position[0] + view.getWidth() / 2 - popupWidth / 2, position[1] - popupHeight);
    }

    @Override
    public void onClick(View v) {
        // A tap on the content view outside the list closes the popup without making a selection.
        dismiss();
    }

    public interface OnItemClickListener{
        void onItemClick(HoleInfo holeInfo);
    }

}
