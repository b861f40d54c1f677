/*
 * Shows qualification records as checkable rows and keeps the user IDs picked by the user in
 * selectedIndicesList. A row is ticked when its user ID is in that list or in the comma-separated
 * userIDList. Rows from userIDList are also disabled, so they cannot be unticked. Tapping an
 * enabled row flips its box, adds or removes the user ID, then informs the ItemCallback.
 * setSelectedIndicesList and removeIn change the list from outside and rebind every row.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class QualificationListAdapter extends RecyclerView.Adapter<QualificationListAdapter.ButtonVH> {

    private List<Qualification> items;
    Context context;

    private ItemCallback itemCallback;
    /**
     * getSelectedIndicesList returns this list itself, so changes made by a caller appear on the
     * next bind.
     */
    public List<String> selectedIndicesList = new ArrayList<>();
    /**
     * A single comma-separated String. Each user ID is matched whole, so "12,34" does not
     * match "3".
     */
    public String userIDList;

    public QualificationListAdapter(Context context, List<Qualification> items, String userIDList) {
        this.context = context;
        this.items = items;
        this.userIDList = userIDList;
    }

    public void setItems(List<Qualification> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCallbacks(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_qualification_item, parent, false);
        return new ButtonVH(view, this);
    }

    @Override
    public void onBindViewHolder(ButtonVH holder, int position) {
        Qualification qualification = items.get(position);
        holder.title.setText(qualification.getRealName());
        //证件号
        if (TextUtils.isEmpty(qualification.getQualificationNO())) {
            holder.number.setText("");
        }else {
            holder.number.setText(qualification.getQualificationNO());
        }
        //头像
        String url="";
        if (!TextUtils.isEmpty(qualification.getPhotoName())){//设置头像
            url=qualification.getPhotoName();
        }
        Glide.with(context).load(url).
                placeholder(R.mipmap.ic_account_circle_white_48dp).
                bitmapTransform(new GlideCircleTransform(context)).
                into(holder.imageView);

        // Missing dates stay empty, so a start date alone gives "start - ", an end date alone
        // gives " - end", and neither gives empty text. Only the end date, through
        // DateUtil.compare, can make the range red.
        String startTime = "";
        String endTime = "";
        boolean isExpired = false;
        //起始时间
        if (!TextUtils.isEmpty(qualification.getExpiryStartDate())) {
            startTime = DateUtil.toDate(qualification.getExpiryStartDate());
        }
        //结束时间
        if (!TextUtils.isEmpty(qualification.getExpiryEndDate())) {
            endTime = DateUtil.toDate(qualification.getExpiryEndDate());
            //当前日期跟证件结束日期纠正
            isExpired = DateUtil.compare(qualification.getExpiryEndDate());
        }
        //处理时间
        if (!(startTime.equals("") && endTime.equals(""))) {//不都为空
            holder.date.setText(startTime + " - " + endTime);
            holder.date.setTextColor(isExpired ? ContextCompat.getColor(context, R.color.red) : ContextCompat.getColor(context, R.color.gray_55));
        } else {
            holder.date.setText("");
        }

        //默认选项
        holder.checkBox.setChecked(selectedIndicesList.contains(qualification.getUserID()) || isPreselected(qualification.getUserID()));

        // Both enabled flags are set in each branch because recycled holders keep the state of
        // their previous row. A disabled item view makes onClick return early, so a tap never adds
        // or removes a preselected ID.
        if (isPreselected(qualification.getUserID())) {
            holder.itemView.setEnabled(false);
            holder.checkBox.setEnabled(false);
        } else {
            holder.itemView.setEnabled(true);
            holder.checkBox.setEnabled(true);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private boolean isPreselected(String userId) {
        // For example, "12, 34" splits into "12" and " 34". Trimming gives "34", so user ID "34"
        // counts as preselected.
        for (String id : userIDList.split(",")) {
            if (id.trim().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getSelectedIndicesList() {
        return selectedIndicesList;
    }

    public void setSelectedIndicesList(List<String> selectedIndicesList) {
        // The given list is stored without copying, and every row is rebound to show it.
        this.selectedIndicesList = selectedIndicesList;
        notifyDataSetChanged();
    }

    public void removeIn(String userId) {
        // Removes one occurrence of the ID. If the ID is absent, the list is unchanged, but all
        // rows are still rebound.
        selectedIndicesList.remove(userId);
        notifyDataSetChanged();
    }

    class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        final QualificationListAdapter adapter;
        AppCompatCheckBox checkBox;
        ImageView imageView;
        TextView number;
        TextView date;

        ButtonVH(View itemView, QualificationListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.md_control);
            title = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_head);
            number = itemView.findViewById(R.id.cernumberTv);
            date = itemView.findViewById(R.id.cernumberDate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (!v.isEnabled()) {
                return;
            }
            // The box is flipped first, and its new state decides whether the ID is added or
            // removed, so the list and the box agree. The callback runs only after the list has
            // changed.
            int index = getAdapterPosition();
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                adapter.selectedIndicesList.add(items.get(index).getUserID());
                if (itemCallback != null) {
                    itemCallback.onAddItemClicked(items.get(index));
                }
            } else {
                adapter.selectedIndicesList.remove(items.get(index).getUserID());
                if (itemCallback != null) {
                    itemCallback.ondeleteItemClicked(items.get(index));
                }

            }
        }
    }

    public interface ItemCallback {
        void onAddItemClicked(Qualification projectMembersSelectModel);

        void ondeleteItemClicked(Qualification projectMembersSelectModel);
    }

}
