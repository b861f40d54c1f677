/*
 * Shows equipment records as selectable rows and keeps the IDs of the selected rows in
 * selectedList, which outside code reads through getSelectedList or changes through removeIn.
 * onBindViewHolder fills each row's labels and sets its checkbox from whether the row's ID is in
 * selectedList. A tap on an enabled row reaches the ViewHolder's onClick, which flips the
 * checkbox, adds or removes the ID, and then notifies the optional ItemCallback.
 */
package com.renmevo.yunkan.ui.equipment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.equipment.model.EquipmentInfo;
import com.renmevo.yunkan.ui.equipment.model.EquipmentState;

import java.util.ArrayList;
import java.util.List;

public class ApproachListAdapter extends RecyclerView.Adapter<ApproachListAdapter.ViewHolder> {

    /**
     * getItemCount calls size() on this directly.
     */
    private List<EquipmentInfo> list;
    private Context context;

    /**
     * Holds equipment IDs, not positions, so a selection still matches its row after setList as
     * long as the IDs match; it is public, so callers can also edit it directly.
     */
    public List<String> selectedList = new ArrayList<>();
    private ItemCallback itemCallback;

    public ApproachListAdapter(List<EquipmentInfo> list) {
        this.list = list;
    }

    public void setList(List<EquipmentInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_approach_item,parent,false);
        return new ViewHolder(itemView,this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EquipmentInfo equipment = list.get(position);
        holder.mTvName.setText("设备名称："+equipment.getEquipmentName());
        holder.mTvCode.setText("设备编号："+equipment.getEquipmentCode());
        holder.mTvType.setText("设备类型："+equipment.getEquipmentType());
        // An owner value of 1 picks the first label; any other value, including 0, picks the
        // second.
        holder.mTvOwner.setText("设备权属："+(equipment.getOwner() == 1 ? "自有" : "租赁"));

        // A null or empty end term shows the placeholder; a longer value is cut to its first 10
        // characters, so a 19-character value keeps characters 0 to 9.
        String endTerm = equipment.getEndTerm();
        if(TextUtils.isEmpty(endTerm)){
            endTerm = "无";
        }else if(endTerm.length() > 10){
            endTerm = endTerm.substring(0,10);
        }
        holder.mTvEndTerm.setText("设备使用期限："+endTerm);

        String dateStr = equipment.getPlanOutSceneDate();
        // Same rule as the end term, written as a nested conditional.
        dateStr = TextUtils.isEmpty(dateStr) ? "无" : dateStr.length() > 10 ? dateStr.substring(0,10) : dateStr;
        holder.mTvPlanoutDate.setText("计划退场日期："+ dateStr);

        holder.mTvState.setText("设备状态:"+equipment.getStateName());
        // The checked state is set on every bind because a recycled holder still carries the
        // previous row's checkbox state.
        holder.checkBox.setChecked(selectedList.contains(equipment.getEquipmentID()));

        // only idle equipment can be selected
        boolean enabled = EquipmentState.闲置.getIndex() == equipment.getState();
        // Disabling both the row and the checkbox blocks selection by either route.
        holder.itemView.setEnabled(enabled);
        holder.checkBox.setEnabled(enabled);

    }



    @Override
    public int getItemCount() {
        return list.size();
    }




    /**
     * Inner class, so onClick reads the outer adapter's list and itemCallback directly and reaches
     * selectedList through the adapter field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ApproachListAdapter adapter;
        private TextView mTvName;
        private TextView mTvOwner;
        private TextView mTvCode;
        private TextView mTvEndTerm;
        private TextView mTvType;
        private TextView mTvPlanoutDate;
        private TextView mTvState;

        private TextView mTvProject;
        AppCompatCheckBox checkBox;


        public ViewHolder(View itemView, ApproachListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvOwner = (TextView) itemView.findViewById(R.id.tv_owner);
            mTvCode = (TextView) itemView.findViewById(R.id.tv_code);
            mTvEndTerm = (TextView) itemView.findViewById(R.id.tv_end_term);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvPlanoutDate = (TextView) itemView.findViewById(R.id.tv_planout_date);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
            mTvProject = (TextView) itemView.findViewById(R.id.tv_project);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.md_control);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(!v.isEnabled()){
                return;
            }

            // The position is NO_POSITION while the row is being removed or the data reset, and
            // indexing the list with it would throw.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION){
                return;
            }
            // The new checkbox state decides whether the ID is added or removed, so the checkbox
            // and selectedList change together.
            checkBox.setChecked(!checkBox.isChecked());
            if(checkBox.isChecked()){
                adapter.selectedList.add(list.get(position).getEquipmentID());
                if(itemCallback != null){
                    itemCallback.onAddItemClicked(list.get(position));
                }
            }else {
                adapter.selectedList.remove(list.get(position).getEquipmentID());
                if(itemCallback != null){
                    itemCallback.onDeleteItemClicked(list.get(position));
                }
            }
        }
    }


    /**
     * Removes one matching ID and rebinds every row so that row's checkbox clears; no callback
     * fires.
     */
    public void removeIn(String equipmentId) {
        selectedList.remove(equipmentId);
        notifyDataSetChanged();
    }

    public interface ItemCallback{

        void onAddItemClicked(EquipmentInfo info);

        void onDeleteItemClicked(EquipmentInfo info);
    }
}
