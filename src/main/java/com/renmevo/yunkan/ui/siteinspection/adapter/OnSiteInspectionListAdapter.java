/*
 * Renders site-inspection records as RecyclerView rows, showing the hole number with footage, the
 * record time, an inspector label with the recorder's name, and an upload marker. The marker
 * appears only for records whose local state is "1". Taps go to an optional listener with the
 * row's current position. setItems swaps in a new list by reference and redraws every row.
 */
package com.renmevo.yunkan.ui.siteinspection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.siteinspection.model.ProjectOnSiteInspectionModel;

import java.util.List;

public class OnSiteInspectionListAdapter extends RecyclerView.Adapter<OnSiteInspectionListAdapter.ItemViewHolder> {

    private final Context context;
    private List<ProjectOnSiteInspectionModel> items;
    private OnItemClickLitener onItemClickLitener;

    public OnSiteInspectionListAdapter(Context context, List<ProjectOnSiteInspectionModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ProjectOnSiteInspectionModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public List<ProjectOnSiteInspectionModel> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_site_inspection_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int i) {
        ProjectOnSiteInspectionModel data = items.get(i);
        // Footage is a string, and a literal "m" is appended after it. For example, hole "ZK1"
        // with footage "12.5" shows as "ZK1 (12.5m)".
        holder.tvPro.setText(String.format("%s (%sm)", data.getHoleNo(), data.getFootage()));
        holder.tvDate.setText(data.getRecordTime());
        // The label text comes from the string resources and is joined to the recorder name with a
        // single space.
        holder.tvRecorder.setText(String.format("%s %s", context.getResources().getString(R.string.inspector), data.getRecorderName()));
        // getLocalState must not be null here, because equalsIgnoreCase is called on it. The DAO
        // counts state "1" as not uploaded and writes "2" when it stores records through
        // addIfNotExistsList, so any value other than "1" hides the marker. INVISIBLE is used
        // rather than GONE, so the marker keeps its space and the row layout does not shift.
        if (data.getLocalState().equalsIgnoreCase("1")){
            holder.tvUpload.setVisibility(View.VISIBLE);
        } else {
            holder.tvUpload.setVisibility(View.INVISIBLE);
        }
        // As in the other adapters, the position is read at click time, so a row that moved since
        // binding still reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null){
                    onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvPro;
        TextView tvDate;
        TextView tvUpload;
        TextView tvRecorder;

        ItemViewHolder(View view) {
            super(view);
            tvPro = view.findViewById(R.id.tv_pro);
            tvDate = view.findViewById(R.id.tv_date);
            tvUpload = view.findViewById(R.id.tv_upload);
            tvRecorder = view.findViewById(R.id.tv_recorder);
        }
    }
}
