package com.renmevo.yunkan.ui.sectionline;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Section lines of a project: line number, then length, survey method, date and recorder; lines
 * saved on the device but not yet uploaded are marked.
 */
public class SectionLineAdapter extends RecyclerView.Adapter<SectionLineAdapter.ViewHolder> {

    private final Context context;
    private List<SectionLineModel> lines;
    private OnItemClickListener listener;

    public SectionLineAdapter(List<SectionLineModel> lines, Context context) {
        this.context = context;
        this.lines = lines != null ? lines : new ArrayList<SectionLineModel>();
    }

    public void setData(List<SectionLineModel> lines) {
        this.lines = lines != null ? lines : new ArrayList<SectionLineModel>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_record_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SectionLineModel line = lines.get(position);
        holder.title.setText(line.getLineNo());
        StringBuilder content = new StringBuilder();
        append(content, "测线长度", line.getLineLength());
        append(content, "测量方法", line.getSurveyMethod());
        append(content, "日期", line.getRecordDate());
        append(content, "记录员", line.getRecorderName());
        holder.content.setText(content);
        holder.upload.setText("未上传");
        holder.upload.setVisibility("1".equals(line.getLocalState()) ? View.VISIBLE : View.GONE);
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
        return lines.size();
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
