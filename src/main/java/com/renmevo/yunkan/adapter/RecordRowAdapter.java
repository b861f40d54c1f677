/*
 * Base for record lists. A subclass supplies each item's title, its body lines and a local-state
 * code, and onBindViewHolder builds the row from those three calls. Body lines are gathered in a
 * fresh StringBuilder through the static append helper, which drops empty values and puts newlines
 * between lines. The upload mark shows only when localState returns "1", and the discard view is
 * hidden on every bind.
 */
package com.renmevo.yunkan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;

import java.util.ArrayList;
import java.util.List;

/**
 * Record list rows (layout_record_list_item): a title, "label：value" lines, and an upload mark for
 * items saved on the device but not yet uploaded (local state "1"). A row click goes to the listener.
 */
public abstract class RecordRowAdapter<T> extends RecyclerView.Adapter<RecordRowAdapter.ViewHolder> {

    private List<T> items;
    private OnItemClickLitener listener;

    protected RecordRowAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    public void setData(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    /** The row's title. */
    protected abstract String title(T item);

    /** Adds the row's lines to content with {@link #append}. */
    protected abstract void content(StringBuilder content, T item);

    /**
     * The item's state code on the device. Only "1" shows the upload mark; any other value, or
     * null, hides it.
     */
    protected abstract String localState(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_record_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        T item = items.get(position);
        holder.title.setText(title(item));
        StringBuilder content = new StringBuilder();
        content(content, item);
        holder.content.setText(content);
        holder.upload.setText("未上传");
        // Visibility is set on every bind, in both directions, so a recycled holder cannot keep
        // the mark of its previous item.
        holder.upload.setVisibility("1".equals(localState(item)) ? View.VISIBLE : View.GONE);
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
    protected static void append(StringBuilder content, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The newline goes before every line except the first, so no trailing break is left. For
        // example, appending ("A","1"), ("B",""), ("C","3") gives "A：1\nC：3", because the empty B
        // is skipped.
        if (content.length() > 0) {
            content.append('\n');
        }
        content.append(label).append('：').append(value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the four views of layout_record_list_item, found once per inflated row.
     */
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
