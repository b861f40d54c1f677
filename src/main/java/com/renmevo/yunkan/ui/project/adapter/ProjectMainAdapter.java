/*
 * Shows a list of ProjectMainModel entries, each as a row from layout_project_main_item that holds
 * the entry's label and icon. When a row is tapped, the adapter passes the row's current adapter
 * position to an OnItemClickLitener, if one has been set. The adapter stores the caller's list by
 * reference and getDatas returns that same list. After the caller changes the list, it must notify
 * the adapter.
 */
package com.renmevo.yunkan.ui.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.project.model.ProjectMainModel;

import java.util.List;

public class ProjectMainAdapter extends RecyclerView.Adapter<ProjectMainAdapter.ItemViewHolder> {

    private OnItemClickLitener onItemClickLitener;

    private final Context context;
    private List<ProjectMainModel> datas;

    public ProjectMainAdapter(Context context,List<ProjectMainModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public  ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // parent still supplies the layout params.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_project_main_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position)
    {
        ProjectMainModel projectMainModel=datas.get(position);
        holder.tv.setText(projectMainModel.getLabel());
        holder.iv.setImageResource(projectMainModel.getIcon());

        // A new listener is set on every bind, replacing the one from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after rows are bound. The
                // position comes from getAdapterPosition rather than the bound position, so it
                // stays correct after items move, though it can be NO_POSITION (-1) for a row that
                // is being removed.
                if (onItemClickLitener != null)
                    onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return datas.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public List<ProjectMainModel> getDatas() {
        return datas;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv;
        ImageView iv;

        public ItemViewHolder(View view)
        {
            super(view);
            // Both ids must be in the item layout; otherwise these fields stay null and
            // onBindViewHolder fails.
            tv = (TextView) view.findViewById(R.id.tv);
            iv = (ImageView) view.findViewById(R.id.iv);
        }
    }

}
