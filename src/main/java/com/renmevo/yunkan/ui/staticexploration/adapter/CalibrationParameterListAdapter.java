/*
 * Lists calibration parameter records, with one row's expandable panel open at a time. The public
 * openPosition picks that row on bind. expandState keeps the expanded flag of each row, and the
 * panel listener updates it when an animation starts. A tap on a collapsed row collapses the
 * previously opened layout and opens the tapped one. A tap on an expanded row, or a press of the
 * see button, sends onItemEdit to the listener. The upload button sends onItemUpload. setList
 * swaps the data and redraws all rows.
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
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class CalibrationParameterListAdapter extends RecyclerView.Adapter<CalibrationParameterListAdapter.ViewHolder> {
    Context context;
    List<CalibrationParameterModel> list;
    /**
     * Position-keyed expanded flags that the row click handler reads.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    OnListItemClickListener listener;
    private RecyclerView recyclerView;
    /**
     * The layout that is collapsed before the next row opens.
     */
    private ExpandableLayout oldExpandableLayout;
    /**
     * Index of the row drawn expanded; 0 opens the first row when the list is first shown.
     */
    public int openPosition = 0;

    public CalibrationParameterListAdapter(Context context, RecyclerView recyclerView, List<CalibrationParameterModel> list) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
        // Seeds a collapsed flag for every position; binding sets each row's flag to its view.
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }
    /**
     * Resets every flag to collapsed for the current list size without changing openPosition.
     */
    public void setExpandState(){
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * Replaces the backing list and redraws every row. Neither expandState nor openPosition is
     * reset here; setExpandState reseeds the flags for the new size.
     */
    public void setList(List<CalibrationParameterModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_calibration_parameter_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CalibrationParameterModel model = list.get(position);
        // Shows the calibration type by its enum constant name.
        holder.mTvType.setText(model.getCalibrationType().name());
        holder.mTvDate.setText(model.getTestDate());
        // The upload marker shows only while the record has not been uploaded; INVISIBLE keeps its
        // space.
        holder.mTvUpload.setVisibility(model.isUplaod() ? View.INVISIBLE : View.VISIBLE);

        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // The view's expanded state is set here, and expandState is set to match it. Later
        // changes come through the listener callbacks below.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            expandState.put(position, true);
            oldExpandableLayout = holder.expandableLayout;
        }else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }

        // Flags change when an animation begins rather than when it ends, so taps made
        // mid-animation see the target state.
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
                // Brings the newly opened row into view by its current layout position.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });

        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanded row: report an edit. Collapsed row: open it through onClickButton.
                if(expandState.get(position)){
                    if(listener !=null){
                        listener.onItemEdit(view,holder.getLayoutPosition());
                    }
                }else {
                    onClickButton(holder.expandableLayout, position);
                }
            }
        });


        // Sends the same onItemEdit callback as a tap on an expanded row.
        holder.mBtnSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener !=null){
                    listener.onItemEdit(view,holder.getLayoutPosition());
                }
            }
        });

        // Reports the upload request with the row's current layout position.
        holder.mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener !=null){
                    listener.onItemUpload(holder.getLayoutPosition());
                }
            }
        });


    }
    /**
     * Collapses the old layout and toggles the tapped one, each over 300 ms. The tapped row is
     * collapsed when this runs, so the toggle opens it. Then the tapped layout and position are
     * stored; the parameter shadows the field, hence this.openPosition.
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
     * Caches the row's views at creation so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvType;
        private TextView mTvDate;
        private TextView mTvUpload;
        private RelativeLayout mRootview;
        public final ExpandableLinearLayout expandableLayout;
        private Button mBtnSee;
        private Button mBtnUpload;

        public ViewHolder(View v) {
            super(v);
            mTvType = v.findViewById(R.id.tv_type);
            mTvDate = v.findViewById(R.id.tv_date);
            mTvUpload = v.findViewById(R.id.tv_upload);
            mRootview = v.findViewById(R.id.rootview);
            expandableLayout = v.findViewById(R.id.expand);
            mBtnSee = v.findViewById(R.id.btn_see);
            mBtnUpload = v.findViewById(R.id.btn_upload);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnItemListener(OnListItemClickListener listener) {
        // Optional; each callback path checks it for null.
        this.listener = listener;
    }

}
