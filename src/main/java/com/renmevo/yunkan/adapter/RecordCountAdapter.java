/*
 * Shows record counts as an expandable two-level list. Groups are RecordCountData entries and each
 * group's rows come from its child list. The base SecondaryListAdapter drives it by calling the
 * view-holder factories, the bind methods and the click hooks here with group and sub indexes.
 * setData must supply the list before anything is bound, because every bind reads dts by index.
 * Row clicks reach the OnChildClickListener for only two group positions, and never for a group's
 * first row.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.RecordCountData;

import java.util.ArrayList;
import java.util.List;

public class RecordCountAdapter extends SecondaryListAdapter<RecordCountAdapter.GroupItemViewHolder, RecordCountAdapter.SubItemViewHolder> {
    /**
     * Indexed by group position in every bind and click callback, so it must match the data handed
     * to notifyNewData.
     */
    private List<RecordCountData> dts = new ArrayList<>();
    /**
     * Kept from the constructor and used only to resolve text colours while binding rows.
     */
    private Context context;
    OnChildClickListener onChildClickListener;
    public RecordCountAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The same raw list is stored for binding and passed to the base class, so both see identical
     * group positions.
     */
    public void setData(List dts) {
        this.dts = dts;
        notifyNewData(dts);
    }

    @Override
    public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_record_count_group, parent, false);
        return new GroupItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_record_count_child, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupIndex) {
        GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder) holder;
        groupItemViewHolder.titleGroup.setText(dts.get(groupIndex).getTitle());
        groupItemViewHolder.contentGroup.setText(dts.get(groupIndex).getContent());
        // groupItemStatus comes from the base class; true for this group selects the downward
        // arrow, false the right-pointing one.
        groupItemViewHolder.ivGroup.setImageResource(groupItemStatus.get(groupIndex) ? R.drawable.icon_right_glay_down : R.drawable.icon_right_glay);
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupIndex, int subIndex) {
        // Each child is cast to RecordChild, so every group's child list must hold only that type.
        RecordCountData.RecordChild child = (RecordCountData.RecordChild) dts.get(groupIndex).getChildList().get(subIndex);
        SubItemViewHolder subItemViewHolder = (SubItemViewHolder) holder;
        subItemViewHolder.text1.setText(child.getField1());
        subItemViewHolder.text2.setText(child.getField2());
        subItemViewHolder.text3.setText(child.getField3());
        // A null field4 or field5 hides its view and sets empty text, so a recycled row never
        // shows a value left over from another record.
        subItemViewHolder.text4.setVisibility(child.getField4() == null ? View.GONE : View.VISIBLE);
        subItemViewHolder.text4.setText(child.getField4() == null ? "" : child.getField4());
        subItemViewHolder.text5.setVisibility(child.getField5() == null ? View.GONE : View.VISIBLE);
        subItemViewHolder.text5.setText(child.getField5() == null ? "" : child.getField5());
        // Row 0 of each group is drawn in black and later rows in the other colour, which sets the
        // first row apart, like a header line.
        int color = ContextCompat.getColor(context, subIndex == 0 ? R.color.black : R.color.bac);
        subItemViewHolder.text1.setTextColor(color);
        subItemViewHolder.text2.setTextColor(color);
        subItemViewHolder.text3.setTextColor(color);
        subItemViewHolder.text4.setTextColor(color);
        subItemViewHolder.text5.setTextColor(color);
    }

    @Override
    public void onGroupItemClick(Boolean status, GroupItemViewHolder holder, int groupIndex) {
        // The mapping is the reverse of the bind: status true shows the right arrow and false the
        // down arrow, so status describes the group before the toggle.
        holder.ivGroup.setImageResource(status ? R.drawable.icon_right_glay : R.drawable.icon_right_glay_down);
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupIndex, int subIndex) {
        // Only groups 3 and 6 report clicks, and row 0 is skipped. For example, (3, 0) is ignored,
        // (3, 2) calls onChildClick(3, 2), and (4, 2) does nothing.
        if (groupIndex==3||groupIndex==6){
            if (onChildClickListener!=null){
                if (subIndex>0){
                    onChildClickListener.onChildClick(groupIndex,subIndex);
                }
            }
        }
    }

    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleGroup;
        TextView contentGroup;
        ImageView ivGroup;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            titleGroup=itemView.findViewById(R.id.title);
            contentGroup=itemView.findViewById(R.id.content);
            ivGroup=itemView.findViewById(R.id.group_iv);
        }
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        TextView text5;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            text1=itemView.findViewById(R.id.text1);
            text2=itemView.findViewById(R.id.text2);
            text3=itemView.findViewById(R.id.text3);
            text4=itemView.findViewById(R.id.text4);
            text5=itemView.findViewById(R.id.text5);
        }
    }

    /**
     * Optional; while unset, every sub-item click is dropped.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener{
        void onChildClick(int groupPosition,int childPosition);
    }
}
