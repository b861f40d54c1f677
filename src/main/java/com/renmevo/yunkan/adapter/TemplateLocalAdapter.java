/*
 * Shows user templates in a RecyclerView, one row per model with its description and three buttons
 * whose visibility depends on the template's ID and upload flag. Button taps go to the registered
 * OnTempItemClickListener with the row position, and setData swaps the backing list and redraws
 * every row.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnTempItemClickListener;
import com.renmevo.yunkan.model.UserTemplateModel;

import java.util.List;

public class TemplateLocalAdapter extends RecyclerView.Adapter<TemplateLocalAdapter.ViewHolder> {

    /**
     * Read only when a button is clicked, so setting it after rows are bound still takes effect.
     */
    OnTempItemClickListener onTempItemClickListener;

    public void setOnTempItemClickListener(OnTempItemClickListener onTempItemClickListener) {
        this.onTempItemClickListener = onTempItemClickListener;
    }

    private List<UserTemplateModel> list;
    private Context context;

    public TemplateLocalAdapter(List<UserTemplateModel> list) {
        this.list = list;
    }

    @Override
    public TemplateLocalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so inflation uses the hosting view's context; it is overwritten on
        // each view creation.
        context = parent.getContext();
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_temp_list_item, parent, false));
    }

    public void setData(List<UserTemplateModel> templateList) {
        // Keeps the caller's list reference rather than a copy, then redraws all rows because no
        // finer change is known.
        this.list = templateList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserTemplateModel model = list.get(position);
        holder.tvText.setText(model.getDescription());
        // A row with a template ID shows modify and delete only while not uploaded and always
        // hides add; e.g. an ID that is set and uploaded hides all three buttons, while a null or
        // empty ID shows only add.
        boolean hasTemplateID = !TextUtils.isEmpty(model.getTemplateID());
        boolean isUploaded = model.isUpload();
        holder.btnModify.setVisibility(hasTemplateID && !isUploaded ? View.VISIBLE : View.GONE);
        holder.btnDel.setVisibility(hasTemplateID && !isUploaded ? View.VISIBLE : View.GONE);
        holder.btnAdd.setVisibility(hasTemplateID ? View.GONE : View.VISIBLE);

        // Each listener captures the position at bind time, so the callback gets the index the row
        // had when last bound.
        holder.btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTempItemClickListener.onItemModify(position);
            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTempItemClickListener.onItemDel(position);
            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTempItemClickListener.onItemAdd(position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        Button btnModify, btnDel, btnAdd;
        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);

            tvText = itemView.findViewById(R.id.tv_text);
            btnModify = itemView.findViewById(R.id.btn_modify);
            btnDel = itemView.findViewById(R.id.btn_del);
            btnAdd = itemView.findViewById(R.id.btn_add);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
