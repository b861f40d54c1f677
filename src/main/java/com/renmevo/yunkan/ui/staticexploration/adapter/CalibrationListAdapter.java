/*
 * Shows a list of probe parameter records in which one row at a time is drawn with its expandable
 * panel open. The public openPosition picks that row on each bind, and bind resets expandState to
 * match what each row draws. The panel's listener then updates expandState as animations start. A
 * tap on a collapsed row collapses the previously opened layout and opens the tapped one. A tap on
 * an already expanded row is passed to the registered listener as the row's layout position.
 */
package com.renmevo.yunkan.ui.staticexploration.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class CalibrationListAdapter extends RecyclerView.Adapter<CalibrationListAdapter.ViewHolder> {
    Context context;
    List<ProbeParameterModel> list;
    /**
     * Expanded flag per adapter position. The row click handler reads it to choose between
     * expanding the row and reporting the tap.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    OnListItemClickListener listener;
    private RecyclerView recyclerView;
    /**
     * Layout most recently drawn open or opened by a tap; it is collapsed before another row
     * opens.
     */
    private ExpandableLayout oldExpandableLayout;
    /**
     * Row drawn expanded when bound. It starts at 0, so the first row opens on first display of a
     * non-empty list.
     */
    public int openPosition = 0;

    public CalibrationListAdapter(Context context, RecyclerView recyclerView, List<ProbeParameterModel> list) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }
    /**
     * Clears every flag and reseeds one collapsed flag per current list index. openPosition is
     * left as it is, so the next bind still expands that row.
     */
    public void setExpandState(){
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_calibration_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ProbeParameterModel model = list.get(position);
        holder.mTvNo.setText(model.getProbeNumber());
        holder.mTvDate.setText(model.getTime());
        // The upload marker shows only for records not yet uploaded; INVISIBLE keeps its space so
        // rows stay aligned.
        holder.mTvUpload.setVisibility(model.isUplaod() ? View.INVISIBLE : View.VISIBLE);

        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // Example: with openPosition 2, binding row 2 expands it and records its layout as
        // oldExpandableLayout, while rows 0, 1 and 3 are set collapsed with false flags.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);
        }else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }

        // Flags change as soon as an animation starts, so a tap during a collapse already sees the
        // row as closed.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                expandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                expandState.put(position, false);
            }

            @Override
            public void onOpened() {
                // Scrolls so the row that just opened is brought into view, using its current
                // layout position.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });

        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanded rows report the tap; collapsed rows go through onClickButton and open.
                if(expandState.get(position)){
                    if(listener !=null){
                        listener.onItemList(holder.getLayoutPosition());
                    }
                }else {
                    onClickButton(holder.expandableLayout, position);
                }
            }
        });

        holder.mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    /**
     * Collapses the previous open layout over 300 ms and then toggles the tapped one. It is only
     * reached for a collapsed row, so the toggle opens it. The parameter shadows the field, so the
     * final assignment stores the tapped position as the new openPosition.
     */
    private void onClickButton(ExpandableLayout expandableLayout, int openPosition) {
        if (oldExpandableLayout != null) {
            oldExpandableLayout.collapse(300,null);
        }
        expandableLayout.toggle(300,null);
        oldExpandableLayout = expandableLayout;
        this.openPosition = openPosition;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once per inflated item so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNo;
        private TextView mTvDate;
        private TextView mTvUpload;
        private RelativeLayout mRootview;
        public final ExpandableLinearLayout expandableLayout;
        private Button mBtnUpload,mBtnDelete;

        public ViewHolder(View v) {
            super(v);
            mTvNo = v.findViewById(R.id.tv_no);
            mTvDate = v.findViewById(R.id.tv_date);
            mTvUpload = v.findViewById(R.id.tv_upload);
            mRootview = v.findViewById(R.id.rootview);
            expandableLayout = v.findViewById(R.id.expand);
            mBtnUpload = v.findViewById(R.id.btn_upload);
            mBtnDelete = v.findViewById(R.id.btn_delete);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnItemListener(OnListItemClickListener listener) {
        // May be left unset; every click path checks for null before calling it.
        this.listener = listener;
    }

}
