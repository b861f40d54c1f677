/*
 * Shows a title over a ListView, reports the tapped row to a ClickListenerIntStr, then closes.
 * Rows come from either a string list or a LinkedHashMap, and onCreate hands whichever is set to
 * DialogListviewAdapter. setTitle and setList update a dialog that has already been created.
 */
package com.zalranor.comlib.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.comlib.R;

import java.util.LinkedHashMap;
import java.util.List;

public class ListDialog extends Dialog {

    private Context mContext;

    private String titleStr;
    private TextView mTitle;
    private ListView mListview;
    private List<String> mList;
    private LinkedHashMap<String,Object> mMap;
    private DialogListviewAdapter adapter;
    private PublicInterface.ClickListenerIntStr listener;
    private boolean isTouchClose = true;

    public ListDialog(Context context, String title,
                      List<String> list, PublicInterface.ClickListenerIntStr listener) {
        super(context, R.style.MenuDialogStyle);
        this.mContext = context;
        titleStr = title;
        mList = list;
        this.listener = listener;
    }

    public ListDialog(Context context, String title,
                      LinkedHashMap<String,Object> map, PublicInterface.ClickListenerIntStr listener) {
        super(context, R.style.MenuDialogStyle);
        this.mContext = context;
        this.titleStr = title;
        this.mMap = map;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);

        initView();
        initListener();
        initData();

    }


    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mListview = (ListView) findViewById(R.id.listview);
    }

    private void initData() {

        mTitle.setText(titleStr);
        // The list is checked first, so a list passed through setList before creation wins over a
        // map from the constructor. With neither set, the ListView gets a null adapter and stays
        // empty.
        if (mList != null) {
            adapter = new DialogListviewAdapter(mContext, mList);
        } else if (mMap != null) {
            adapter = new DialogListviewAdapter(mContext, mMap);
        }

        mListview.setAdapter(adapter);

    }

    private void initListener() {

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The string sent is the row view's tag under R.string.tag_listandgrid, not
                // necessarily its shown text; a row without that tag makes toString() throw.
                listener.onClick(position, view.getTag(R.string.tag_listandgrid).toString());
                dismiss();
            }
        });

    }

    /**
     * Before onCreate, mTitle is null, so the call is dropped and the constructor's title is shown
     * instead.
     */
    public void setTitle(String title) {
        if(mTitle != null) {
            this.titleStr = title;
            mTitle.setText(title);
        }
    }

    /**
     * A null list is ignored. Before onCreate only the field changes, and initData then uses it.
     */
    public void setList(List<String> list) {
        if(list != null) {
            this.mList = list;
            if(adapter != null) {
                adapter.updateList(mList);
            }
        }
    }

    public void setTouchClose(boolean isTouchClose) {
        this.isTouchClose = isTouchClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips Dialog's cancel on an outside touch.
        if(isTouchClose) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

}
