/*
 * Shows a checkable list of project members and keeps the checked members' user IDs in
 * selectedIndicesList. onBindViewHolder fills each row with name, contact, avatar and a role
 * badge, and restores the check mark from that ID list. Tapping a row in ViewHolder flips its
 * checkbox, updates the ID list and then reports the change through itemCallback. removeIn lets
 * outside code uncheck a member, and getSelectedIndicesList exposes the current selection.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class ProjectIdentityModifyAdapter extends RecyclerView.Adapter<ProjectIdentityModifyAdapter.ViewHolder> {
    private Context context;
    private List<UserModel> list;
    /**
     * Holds user IDs, not row positions, so a member stays checked after setDatas reorders or
     * replaces the list, as long as the same ID is still present.
     */
    private List<String> selectedIndicesList = new ArrayList<>();
    /**
     * The row whose user ID equals this value gets the leader badge, and its qualification number
     * and dates are hidden.
     */
    private String uploadUserID;

    public ProjectIdentityModifyAdapter(Context context, List<UserModel> list, String uploadUserID) {
        this.context = context;
        this.list = list;
        this.uploadUserID = uploadUserID;
    }

    /**
     * Only the rows change here; the selected IDs are kept as they are.
     */
    public void setDatas(List<UserModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private OnItemBoxCallback<UserModel> itemCallback;

    public void setItemCallback(OnItemBoxCallback<UserModel> itemCallback) {
        this.itemCallback = itemCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_identity_modify_item, parent, false);
        return new ViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserModel data = list.get(position);
        holder.tv.setText(data.getRName());
        holder.phone.setText(data.getContact());
        if (!TextUtils.isEmpty(data.getPhotoName())) {
            // A non-empty photo name is loaded as is; otherwise the head image URL is used, with
            // the round account icon as the placeholder.
            Glide.with(context).load(data.getPhotoName()).bitmapTransform(new GlideRoundTransform(context)).into(holder.iv);
        } else {
            Glide.with(context)
                    .load(data.getHeadimgurl())
                    .placeholder(R.drawable.ic_account_round)
                    .bitmapTransform(new GlideRoundTransform(context))
                    .into(holder.iv);
        }
        // The leader check comes first, so a leader row never shows qualification details, even
        // when it has qualification data.
        if (data.getUserID().equals(uploadUserID)) {
            holder.post.setText("项目负责人");
            holder.post.setBackgroundResource(R.drawable.corners_orange_transparent);
            holder.post.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            holder.number.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(data.getQualificationType()) && data.getPersonQualificationModel() != null) {
            // Only qualification types "3" and "4" get a badge, number and validity dates. Any
            // other type, an empty type or a missing qualification model falls to a blank
            // transparent badge with number and date hidden.
            if (data.getQualificationType().equals("3")||data.getQualificationType().equals("4")) {
                if (data.getQualificationType().equals("3")) {
                    holder.post.setText("描述员");
                } else {
                    holder.post.setText("司钻员");
                }
                holder.post.setBackgroundResource(R.drawable.corners_blue_transparent);
                holder.post.setTextColor(ContextCompat.getColor(context, R.color.state));
                holder.number.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                // Starts as "" so a recycled row never keeps the previous member's number when
                // this one has none.
                String number = "";
                if (!TextUtils.isEmpty(data.getPersonQualificationModel().getQualificationNO())) {
                    number = data.getPersonQualificationModel().getQualificationNO();
                }
                holder.number.setText(number);
                String startDate = "";
                String endDate = "";
                String startEndDate = "";
                boolean isExpired = false;
                if (!TextUtils.isEmpty(data.getPersonQualificationModel().getExpiryStartDate())) {
                    startDate = DateUtil.toDate(data.getPersonQualificationModel().getExpiryStartDate());
                }
                if (!TextUtils.isEmpty(data.getPersonQualificationModel().getExpiryEndDate())) {
                    endDate = DateUtil.toDate(data.getPersonQualificationModel().getExpiryEndDate());
                    // Only the end date decides the colour: when DateUtil.compare returns true,
                    // the range is drawn in red, otherwise in gray.
                    isExpired = DateUtil.compare(data.getPersonQualificationModel().getExpiryEndDate());
                }
                // The date range is shown only if at least one side is present; otherwise the
                // text is cleared. A start date alone shows as "start - ".
                if (!startDate.equals("") || !endDate.equals("")) {
                    startEndDate = startDate + " - " + endDate;
                    holder.date.setText(startEndDate);
                    holder.date.setTextColor(isExpired ? ContextCompat.getColor(context, R.color.red) : ContextCompat.getColor(context, R.color.gray_55));
                } else {
                    holder.date.setText(startEndDate);
                }
            } else {
                holder.post.setText("");
                holder.post.setBackgroundResource(R.color.transparent);
                holder.number.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
            }
        } else {
            holder.post.setText("");
            holder.post.setBackgroundResource(R.color.transparent);
            holder.number.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
        }
        boolean findQualiFlag = false;
        if (data.getPersonQualificationModelList() != null) {
            for (Qualification qualification : data.getPersonQualificationModelList()) {
                if (qualification.getQualificationType() == 1) {
                    findQualiFlag = true;
                    break;
                }
            }
        }
        // The qualification tag needs both conditions. For example, a member holding a type-1
        // qualification but whose qualification type is "3" has no tag; the same member with an
        // empty type shows it.
        holder.quali.setVisibility(findQualiFlag == true && TextUtils.isEmpty(data.getQualificationType()) ? View.VISIBLE : View.GONE);
        // Rebinding sets the check state from the ID list, because recycled holders would
        // otherwise carry another row's check mark.
        holder.checkBox.setChecked(selectedIndicesList.contains(data.getUserID()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Unchecks the member by ID and rebinds every row so the checkbox clears; itemCallback is not
     * called on this path.
     */
    public void removeIn(UserModel date) {

        selectedIndicesList.remove(date.getUserID());
        notifyDataSetChanged();
    }

    /**
     * This inner class reads the outer list and itemCallback directly. The selection goes through
     * the adapter field, which onCreateViewHolder sets to the same adapter instance.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv, date, number, phone, post, quali;
        AppCompatCheckBox checkBox;
        ImageView iv;
        ProjectIdentityModifyAdapter adapter;

        public ViewHolder(View itemView, ProjectIdentityModifyAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            checkBox = itemView.findViewById(R.id.md_control);
            tv = itemView.findViewById(R.id.tv_name);
            phone = itemView.findViewById(R.id.tv_phone);
            iv = itemView.findViewById(R.id.iv_head);
            post = itemView.findViewById(R.id.tv_post);
            number = itemView.findViewById(R.id.cernumberTv);
            date = itemView.findViewById(R.id.cernumberDate);
            quali = itemView.findViewById(R.id.tv_quali);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A tap anywhere on the row flips the checkbox first. The new state then decides
            // whether the ID is added and onAddItemClicked fires, or the ID is removed and
            // onDeleteItemClicked fires.
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                adapter.selectedIndicesList.add(list.get(position).getUserID());
                if (itemCallback != null) {
                    itemCallback.onAddItemClicked(list.get(position));
                }
            } else {
                adapter.selectedIndicesList.remove(list.get(position).getUserID());
                if (itemCallback != null) {
                    itemCallback.onDeleteItemClicked(list.get(position));
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes change which rows bind as
     * checked.
     */
    public List<String> getSelectedIndicesList() {
        return selectedIndicesList;
    }
}
