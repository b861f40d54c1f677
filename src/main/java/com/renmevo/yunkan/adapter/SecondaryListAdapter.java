package com.renmevo.yunkan.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.model.RecordCountData;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: every group is a row, and a tapped group opens (or closes) its sub rows under
 * it. All groups start closed. Subclasses make and fill the two kinds of rows and hear the taps;
 * a group tap reports whether the group was open before the tap.
 *
 * @param <GVH> holder of a group row
 * @param <SVH> holder of a sub row
 */
public abstract class SecondaryListAdapter<GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;

    /** Open (true) or closed state of each group, by group index. */
    protected List<Boolean> groupItemStatus = new ArrayList<>();
    private List<? extends RecordCountData> groups = new ArrayList<>();

    public abstract RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex);

    public abstract void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex);

    /** A group row was tapped; isExpand is its state before the tap. */
    public abstract void onGroupItemClick(Boolean isExpand, GVH holder, int groupItemIndex);

    public abstract void onSubItemClick(SVH holder, int groupItemIndex, int subItemIndex);

    /** Shows these groups, all closed. */
    public void notifyNewData(List<? extends RecordCountData> data) {
        groups = data != null ? data : new ArrayList<RecordCountData>();
        groupItemStatus = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            groupItemStatus.add(false);
        }
        notifyDataSetChanged();
    }

    private int subCount(int groupIndex) {
        List<?> children = groups.get(groupIndex).getChildList();
        return children == null ? 0 : children.size();
    }

    /** Group index and sub index (-1 for the group row itself) of a list position. */
    private int[] locate(int position) {
        int row = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (row == position) {
                return new int[]{g, -1};
            }
            row++;
            if (groupItemStatus.get(g)) {
                int subs = subCount(g);
                if (position < row + subs) {
                    return new int[]{g, position - row};
                }
                row += subs;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + row);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + (groupItemStatus.get(g) ? subCount(g) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_SUB;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? groupItemViewHolder(parent) : subItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onGroupItemBindViewHolder(holder, at[0]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    int row = holder.getAdapterPosition();
                    if (row == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int group = locate(row)[0];
                    boolean open = groupItemStatus.get(group);
                    onGroupItemClick(open, (GVH) holder, group);
                    groupItemStatus.set(group, !open);
                    if (open) {
                        notifyItemRangeRemoved(row + 1, subCount(group));
                    } else {
                        notifyItemRangeInserted(row + 1, subCount(group));
                    }
                }
            });
        } else {
            onSubItemBindViewHolder(holder, at[0], at[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    int row = holder.getAdapterPosition();
                    if (row == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int[] sub = locate(row);
                    onSubItemClick((SVH) holder, sub[0], sub[1]);
                }
            });
        }
    }
}
