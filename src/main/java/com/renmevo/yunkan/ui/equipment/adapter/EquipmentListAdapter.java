/*
 * Shows equipment records in an accordion list whose open row is tracked by openPosition and by
 * the panel stored in oldExpandableLayout. onBindViewHolder fills the labels, sets each panel
 * expanded or collapsed from openPosition, and attaches the click handlers again. Tapping a closed
 * row runs onClickButton to swap panels. Tapping the open row, or any of the three buttons, passes
 * the row's current layout position to the OnListItemClickListener.
 */
package com.renmevo.yunkan.ui.equipment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.ui.equipment.model.Equipment;
import com.renmevo.yunkan.ui.equipment.model.EquipmentRecordState;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class EquipmentListAdapter extends RecyclerView.Adapter<EquipmentListAdapter.ViewHolder> {


    private Context context;
    private List<Equipment> list;
    /**
     * Starts at 0, so the first row is expanded on the first bind; it is public, so callers can
     * move it before a rebind.
     */
    public int openPosition = 0;
    /**
     * Panel of the row last bound or expanded as open; onClickButton collapses it before expanding
     * another.
     */
    private ExpandableLayout oldExpandableLayout;


    OnListItemClickListener listener;


    /**
     * Every row is inflated with this context, not the parent's.
     */
    public EquipmentListAdapter(Context context, List<Equipment> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_equipment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Equipment equipment = list.get(position);
        holder.mTvName.setText("设备名称：" + equipment.getEquipmentName());
        holder.mTvCode.setText("设备编号：" + equipment.getEquipmentCode());
        holder.mTvType.setText("设备类型：" + equipment.getEquipmentType());
        // An owner value of 1 picks the first label; any other value picks the second.
        holder.mTvOwner.setText("设备权属：" + (equipment.getOwner() == 1 ? "自有" : "租赁"));

        // A null or empty end term shows the placeholder; a value longer than 10 characters keeps
        // only its first 10.
        String endTerm = equipment.getEndTerm();
        if (TextUtils.isEmpty(endTerm)) {
            endTerm = "无";
        } else if (endTerm.length() > 10) {
            endTerm = endTerm.substring(0, 10);
        }
        holder.mTvEndTerm.setText("设备使用期限：" + endTerm);

        String dateStr = equipment.getPlanOutSceneDate();
        dateStr = TextUtils.isEmpty(dateStr) ? "无" : dateStr.length() > 10 ? dateStr.substring(0, 10) : dateStr;
        holder.mTvPlanoutDate.setText("计划退场日期：" + dateStr);

        // These panel settings are applied on every bind, before the expanded state, because
        // holders are reused.
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));


        // The state is set on every bind because a reused holder keeps its previous row's panel
        // state; binding the open row also points oldExpandableLayout at that row's current panel.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
        } else {
            holder.expandableLayout.setExpanded(false);
        }

        // Handlers are created on each bind and read getLayoutPosition at click time, so they
        // report where the row is now rather than where it was bound.
        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already open asks for its details, and a tap on any
                // other row only expands it.
                if (holder.getLayoutPosition() == openPosition) {
                    if (listener != null) {
                        listener.onItemInfo(holder.getLayoutPosition());
                    }
                } else {
                    onClickButton(holder.expandableLayout, holder.getLayoutPosition());
                }
            }
        });

        holder.btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEdit(v, holder.getLayoutPosition());
                }
            }
        });

        holder.btnJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemUpload(holder.getLayoutPosition());
                }
            }
        });


        // The out button is enabled only when supervision mode is off and the state equals the 进场
        // index: with supervision off and a matching state, false || false gives false, so the
        // ternary yields true.
        holder.btnOut.setEnabled(YunKan.isSupervision() || EquipmentRecordState.进场.getIndex() != equipment.getState() ? false : true);

        holder.btnOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(holder.getLayoutPosition());
                }
            }
        });

    }


    // collapses the previously open item and expands the clicked one
    private void onClickButton(final ExpandableLayout expandableLayout, int position) {
        // openPosition and oldExpandableLayout change only when an earlier panel was recorded;
        // with none recorded, the tapped panel expands and openPosition keeps its value.
        if (oldExpandableLayout != null) {
            oldExpandableLayout.collapse();
            oldExpandableLayout = expandableLayout;
            openPosition = position;
        }
        expandableLayout.expand();


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ExpandableLinearLayout expandableLayout;
        private LinearLayout mRootview;
        private TextView mTvName;
        private TextView mTvOwner;
        private TextView mTvCode;
        private TextView mTvEndTerm;
        private TextView mTvType;
        private TextView mTvPlanoutDate;


        private Button btnInfo;
        private Button btnJournal;
        private Button btnOut;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootview = (LinearLayout) itemView.findViewById(R.id.rootview);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvOwner = (TextView) itemView.findViewById(R.id.tv_owner);
            mTvCode = (TextView) itemView.findViewById(R.id.tv_code);
            mTvEndTerm = (TextView) itemView.findViewById(R.id.tv_end_term);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvPlanoutDate = (TextView) itemView.findViewById(R.id.tv_planout_date);
            expandableLayout = (ExpandableLinearLayout) itemView.findViewById(R.id.expand);
            btnInfo = (Button) itemView.findViewById(R.id.btn_info);
            btnJournal = (Button) itemView.findViewById(R.id.btn_journal);
            btnOut = (Button) itemView.findViewById(R.id.btn_out);


        }


    }


    /**
     * Optional; every handler checks it for null, so without a listener, taps do nothing but
     * expand rows.
     */
    public void setOnItemClickListener(OnListItemClickListener listener) {
        this.listener = listener;
    }


}
