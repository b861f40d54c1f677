/*
 * Shows a scrolling table of DataTableModel rows with up to six text columns. The first three
 * columns are always filled. Columns four to six appear only when their field is non-null. New
 * rows are appended through add, which also scrolls to the new row.
 */
package com.renmevo.yunkan.ui.staticexploration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.staticexploration.model.DataTableModel;

import java.util.List;

public class DataTableListAdapter extends RecyclerView.Adapter<DataTableListAdapter.ViewHolder> {
    private Context context;
    RecyclerView mRecycleView;

    /**
     * Held by reference, so add also grows the caller's list.
     */
    private List<DataTableModel> list;
    public DataTableListAdapter(Context context, RecyclerView mRecycleView, List<DataTableModel> list) {
        this.context = context;
        this.mRecycleView = mRecycleView;
        this.list = list;
    }

    /**
     * Appends and animates only the new row, then scrolls to it. Example: with 4 rows, the insert
     * is at index 4, getItemCount becomes 5, and the scroll goes to index 4.
     */
    public void add(DataTableModel info){
        list.add(info);
        notifyItemInserted(list.size() - 1);
        mRecycleView.scrollToPosition(getItemCount() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_static_table_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataTableModel model = list.get(position);
        holder.text1.setText(model.getField1());
        holder.text2.setText(model.getField2());
        holder.text3.setText(model.getField3());
        // GONE removes an absent column's space entirely. The text is also cleared so a reused
        // view shows no value from an earlier row.
        holder.text4.setVisibility(model.getField4() != null ? View.VISIBLE : View.GONE);
        holder.text4.setText(model.getField4() != null ? model.getField4(): "");
        holder.text5.setVisibility(model.getField5() != null ? View.VISIBLE : View.GONE);
        holder.text5.setText(model.getField5() != null ? model.getField5() : "");
        holder.text6.setVisibility(model.getField6() != null ? View.VISIBLE : View.GONE);
        holder.text6.setText(model.getField6() != null ? model.getField6() : "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the six cells once for each inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
  	    TextView text3;
        TextView text4;
        TextView text5;
        TextView text6;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            text4 = itemView.findViewById(R.id.text4);
            text5 = itemView.findViewById(R.id.text5);
            text6 = itemView.findViewById(R.id.text6);
        }
    }
}
