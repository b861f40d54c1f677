// Stand-in for GroupedRecyclerViewAdapter (donkingliang, not served): RecyclerView adapter of groups (header, children, footer).
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.structure.GroupStructure;

import java.util.ArrayList;

/**
 * Lays the groups out one after another: header (when hasHeader), children, footer (when
 * hasFooter). mStructures holds the shape last announced to the RecyclerView; the notify methods
 * bring it up to date from getGroupCount / getChildrenCount and tell the RecyclerView what moved.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_CHILD = 3;

    protected Context mContext;
    protected ArrayList<GroupStructure> mStructures = new ArrayList<>();
    private boolean structuresStale = true;
    private OnHeaderClickListener mOnHeaderClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    private void ensureStructures() {
        if (structuresStale) {
            mStructures.clear();
            for (int g = 0; g < getGroupCount(); g++) {
                mStructures.add(readStructure(g));
            }
            structuresStale = false;
        }
    }

    private GroupStructure readStructure(int groupPosition) {
        return new GroupStructure(hasHeader(groupPosition), hasFooter(groupPosition), getChildrenCount(groupPosition));
    }

    private static int size(GroupStructure s) {
        return (s.hasHeader() ? 1 : 0) + s.getChildrenCount() + (s.hasFooter() ? 1 : 0);
    }

    /** Adapter position of the group's first item. */
    private int groupStart(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition && g < mStructures.size(); g++) {
            position += size(mStructures.get(g));
        }
        return position;
    }

    private int firstChildPosition(int groupPosition) {
        return groupStart(groupPosition) + (mStructures.get(groupPosition).hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        ensureStructures();
        int count = 0;
        for (GroupStructure s : mStructures) {
            count += size(s);
        }
        return count;
    }

    /**
     * Only three fixed view types exist here, so getHeaderLayout, getFooterLayout and
     * getChildLayout always receive 1, 2 or 3. The real adapter instead asks the overridable
     * getHeaderViewType, getFooterViewType and getChildViewType for each group, so a subclass can
     * have several kinds of header, footer or child.
     */
    @Override
    public int getItemViewType(int position) {
        int g = getGroupPositionForPosition(position);
        GroupStructure s = mStructures.get(g);
        int offset = position - groupStart(g);
        if (s.hasHeader() && offset == 0) {
            return TYPE_HEADER;
        }
        if (s.hasFooter() && offset == size(s) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int g = getGroupPositionForPosition(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            // Set before the subclass binds, so a click listener of its own replaces this one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        int group = getGroupPositionForPosition(holder.getLayoutPosition());
                        if (group >= 0) {
                            mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, group);
                        }
                    }
                }
            });
            onBindHeaderViewHolder(holder, g);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, g);
        } else {
            onBindChildViewHolder(holder, g, getChildPositionForPosition(g, position));
        }
    }

    /** Group holding the adapter position, or -1 when it lies past the end. */
    public int getGroupPositionForPosition(int position) {
        ensureStructures();
        int end = 0;
        for (int g = 0; g < mStructures.size(); g++) {
            end += size(mStructures.get(g));
            if (position < end) {
                return g;
            }
        }
        return -1;
    }

    /** Index among the group's children of the adapter position, or -1 when it is no child of that group. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        ensureStructures();
        if (groupPosition < 0 || groupPosition >= mStructures.size()) {
            return -1;
        }
        int child = position - firstChildPosition(groupPosition);
        return child >= 0 && child < mStructures.get(groupPosition).getChildrenCount() ? child : -1;
    }

    public void notifyDataChanged() {
        structuresStale = true;
        notifyDataSetChanged();
    }

    public void notifyGroupInserted(int groupPosition) {
        ensureStructures();
        if (groupPosition < 0 || groupPosition > mStructures.size()) {
            return;
        }
        GroupStructure s = readStructure(groupPosition);
        mStructures.add(groupPosition, s);
        notifyItemRangeInserted(groupStart(groupPosition), size(s));
    }

    public void notifyGroupRemoved(int groupPosition) {
        ensureStructures();
        if (groupPosition < 0 || groupPosition >= mStructures.size()) {
            return;
        }
        int start = groupStart(groupPosition);
        GroupStructure s = mStructures.remove(groupPosition);
        notifyItemRangeRemoved(start, size(s));
    }

    /** The group's children were added (e.g. it was expanded). */
    public void notifyChildrenInserted(int groupPosition) {
        ensureStructures();
        if (groupPosition < 0 || groupPosition >= mStructures.size()) {
            return;
        }
        GroupStructure s = mStructures.get(groupPosition);
        int oldCount = s.getChildrenCount();
        int newCount = getChildrenCount(groupPosition);
        s.setChildrenCount(newCount);
        if (newCount > oldCount) {
            notifyItemRangeInserted(firstChildPosition(groupPosition) + oldCount, newCount - oldCount);
        }
    }

    /** The group's children were all taken away (e.g. it was collapsed). */
    public void notifyChildrenRemoved(int groupPosition) {
        ensureStructures();
        if (groupPosition < 0 || groupPosition >= mStructures.size()) {
            return;
        }
        GroupStructure s = mStructures.get(groupPosition);
        int oldCount = s.getChildrenCount();
        int start = firstChildPosition(groupPosition);
        s.setChildrenCount(0);
        if (oldCount > 0) {
            notifyItemRangeRemoved(start, oldCount);
        }
    }

    public void notifyChildRemoved(int groupPosition, int childPosition) {
        ensureStructures();
        if (groupPosition < 0 || groupPosition >= mStructures.size()) {
            return;
        }
        GroupStructure s = mStructures.get(groupPosition);
        if (childPosition < 0 || childPosition >= s.getChildrenCount()) {
            return;
        }
        int position = firstChildPosition(groupPosition) + childPosition;
        s.setChildrenCount(s.getChildrenCount() - 1);
        notifyItemRemoved(position);
    }
}
