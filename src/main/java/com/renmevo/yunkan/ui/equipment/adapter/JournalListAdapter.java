/*
 * Lists equipment journal entries, one row each, showing operation time, action, project and
 * operator; setList replaces the data and rebinds every row.
 */
package com.renmevo.yunkan.ui.equipment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.equipment.model.EquipmentJournal;

import java.util.ArrayList;
import java.util.List;

public class JournalListAdapter extends RecyclerView.Adapter<JournalListAdapter.ViewHolder> {

    private List<EquipmentJournal> list;
    private Context context;


    /**
     * Stores the list as given, without the null substitution that setList applies.
     */
    public JournalListAdapter(List<EquipmentJournal> list) {
        this.list = list;
    }

    public void setList(List<EquipmentJournal> list) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<EquipmentJournal>() : list;
        notifyDataSetChanged();
    }

    @Override
    public JournalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent and used only to inflate rows.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_equipment_journal_item, parent, false);
        return new JournalListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(JournalListAdapter.ViewHolder holder, int position) {
        EquipmentJournal equipmentJournal = list.get(position);
        // Every "T" becomes a space, so a value shaped like yyyy-MM-ddTHH:mm:ss shows as
        // yyyy-MM-dd HH:mm:ss.
        holder.dateTv.setText("操作时间:" + equipmentJournal.getCreateDate().replace("T", " "));
        holder.stateTv.setText("动作:" + equipmentJournal.getStateName());
        // A null or empty project name shows the placeholder.
        holder.projectTv.setText("设备所在项目:" + (TextUtils.isEmpty(equipmentJournal.getProjectName()) ? "无" : equipmentJournal.getProjectName()));
        holder.userTv.setText("操作人:" + equipmentJournal.getRealName());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateTv;
        TextView stateTv;
        TextView projectTv;
        TextView userTv;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.tv_date);
            stateTv = itemView.findViewById(R.id.tv_state);
            projectTv = itemView.findViewById(R.id.tv_project);
            userTv = itemView.findViewById(R.id.tv_real);
        }
    }
}
