/*
 * Shows work point directory entries in a RecyclerView, one row per WorkPointTypeModel with its
 * type name and an icon. The icon depends on whether the entry's project ID counts as zero. The
 * list can be swapped with setList, which redraws every row. onBindViewHolder attaches a click
 * handler only when a listener is already set. That handler reports the row's position at click
 * time.
 */
package com.renmevo.yunkan.ui.project.morework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.project.morework.model.WorkPointTypeModel;
import com.renmevo.yunkan.util.Common;

import java.util.ArrayList;
import java.util.List;

public class WorkPersonListAdapter extends RecyclerView.Adapter<WorkPersonListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied. The constructor stores whatever it is given, so passing null
     * there makes getItemCount throw, while setList turns null into an empty list.
     */
    private List<WorkPointTypeModel> list;
    private OnItemClickLitener mOnItemClickLitener;

    public WorkPersonListAdapter(List<WorkPointTypeModel> list) {
        this.list = list;
    }

    public void setList(List<WorkPointTypeModel> l) {
        // A null argument becomes a new empty list so getItemCount and onBindViewHolder can call
        // size and get without a null check.
        list = l == null ? new ArrayList<WorkPointTypeModel>() : l;
        notifyDataSetChanged();
    }

    public List<WorkPointTypeModel> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_survey_document_list_item, parent, false));
        return holder;
    }

    public void setOnItemClickLitener(OnItemClickLitener l) {
        mOnItemClickLitener = l;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        WorkPointTypeModel model = list.get(position);
        holder.nameTv.setText(model.getTypeName());
        // Entries whose project ID Common.isZero32 reports as zero get the catalogue icon; all
        // others get the work point icon.
        if (Common.isZero32(model.getProjectID()))
            holder.typeIv.setImageResource(R.mipmap.project_catalogue);
        else
            holder.typeIv.setImageResource(R.mipmap.work_points);
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the click happens, so it reflects inserts or
                    // removals made after binding, and it is RecyclerView.NO_POSITION (-1) while
                    // the row is being removed.
                    mOnItemClickLitener.onItemClick(holder.itemView,holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the name text and type icon once per inflated row so binding does not search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView typeIv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.dataNameTv);
            typeIv = itemView.findViewById(R.id.dataTypeIv);
        }
    }
}
