/*
 * Shows a list of Reconnaissance entries in a RecyclerView, one inflated row per element with
 * title, creation date and recorder name, and passes row taps to the listener given to
 * setOnItemClickLitener. Binding and counting read the current list directly, so setList swaps the
 * list and forces a full rebind.
 */
package com.renmevo.yunkan.ui.reconnaissance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;

import java.util.List;

public class ReconnaissanceListAdapter extends RecyclerView.Adapter<ReconnaissanceListAdapter.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    private Context context;

    private List<Reconnaissance> list;

    OnItemClickLitener onItemClickLitener;

    public ReconnaissanceListAdapter(List<Reconnaissance> list) {
        this.list = list;
    }

    public void setList(List<Reconnaissance> list) {
        this.list = list;
        // Without this call the RecyclerView keeps the rows and count of the previous list.
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_reconnaissance_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Reconnaissance reconnaissance = list.get(position);
        holder.titleTv.setText(reconnaissance.getTitle());
        holder.dateTv.setText(reconnaissance.getCreateDate());
        // The recorder name follows a fixed label, and string concatenation turns a null name into
        // the text "null".
        holder.userTv.setText("记录人:" + reconnaissance.getRecordUserName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row view and the position it had at bind time to the registered
                // listener.
                onItemClickLitener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so the list must be non-null before the
        // RecyclerView asks for a count.
        return list.size();
    }

    /**
     * Holds the three text views of a row, so binding does not search the layout each time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        TextView dateTv;
        TextView userTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            dateTv = itemView.findViewById(R.id.tv_date);
            userTv = itemView.findViewById(R.id.tv_user);
        }
    }
}
