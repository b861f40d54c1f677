package com.renmevo.yunkan.ui.surfacesediment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.listener.OnItemClickListener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Surface sediment samples of one hole: sample number with the hole number, then sediment name,
 * water depth and sampling time; samples not yet uploaded are marked.
 */
public class SedimentRecordAdapter extends RecyclerView.Adapter<SedimentRecordAdapter.ViewHolder> {

    private final HoleInfo hole;
    private List<SedimentRecordModel> records;
    private OnItemClickListener listener;

    public SedimentRecordAdapter(List<SedimentRecordModel> records, HoleInfo hole) {
        this.hole = hole;
        this.records = records != null ? records : new ArrayList<SedimentRecordModel>();
    }

    public void setData(List<SedimentRecordModel> records) {
        this.records = records != null ? records : new ArrayList<SedimentRecordModel>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_record_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SedimentRecordModel record = records.get(position);
        String title = record.getSampleNo() != null ? record.getSampleNo() : "";
        if (hole != null && !TextUtils.isEmpty(hole.getHoleNo())) {
            title = hole.getHoleNo() + "  " + title;
        }
        holder.title.setText(title);
        StringBuilder content = new StringBuilder();
        append(content, "沉积物名称", record.getSedimentName());
        append(content, "水深", record.getWaterDepth());
        append(content, "取样时间", record.getFetchSampleTime());
        holder.content.setText(content);
        holder.upload.setText("未上传");
        holder.upload.setVisibility("1".equals(record.getLocalState()) ? View.VISIBLE : View.GONE);
        holder.discard.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /** Adds "label：value" on its own line when there is a value. */
    private static void append(StringBuilder content, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (content.length() > 0) {
            content.append('\n');
        }
        content.append(label).append('：').append(value);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView upload;
        final TextView content;
        final TextView discard;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_type);
            upload = itemView.findViewById(R.id.tv_upload);
            content = itemView.findViewById(R.id.tv_content);
            discard = itemView.findViewById(R.id.tv_discard);
        }
    }
}
