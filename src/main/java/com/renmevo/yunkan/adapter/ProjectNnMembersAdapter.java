/*
 * Lists project members with avatar, name, contact, ID number and a role badge; rows have no click
 * handling. onCreateViewHolder takes the Context from the parent, and onBindViewHolder reuses it
 * for Glide and for colours; RecyclerView creates a holder before it binds one. uploadUserID marks
 * the lead, and qualification types "3" and "4" show a certificate number and validity range.
 * tv_quali shows when the qualification list holds type 1 but the member has no type string.
 * getPositionForSection turns an index-bar letter into the first matching row.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GlideRoundTransform;

import java.util.List;

public class ProjectNnMembersAdapter extends RecyclerView.Adapter<ProjectNnMembersAdapter.ViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent, not in the constructor, so it is null until the
     * first holder has been created.
     */
    private Context context;
    private List<UserModel> list;
    private String uploadUserID;

    public ProjectNnMembersAdapter(List<UserModel> list, String uploadUserID) {
        this.list = list;
        this.uploadUserID = uploadUserID;
    }

    @Override
    public ProjectNnMembersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nn_members_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final UserModel userModel = list.get(position);
        holder.tv.setText(userModel.getRName());
        holder.phone.setText(userModel.getContact());
        // A null ID number is shown as an empty string, so a recycled row does not keep the
        // previous member's number.
        holder.idNumber.setText(userModel.getIDNumber() == null ? "" : userModel.getIDNumber());
        // A non-empty photo name is loaded first; otherwise the head image URL is loaded with
        // ic_account_round as placeholder. Both loads are rounded by GlideRoundTransform.
        if (!TextUtils.isEmpty(userModel.getPhotoName())) {
            Glide.with(context).load(userModel.getPhotoName()).bitmapTransform(new GlideRoundTransform(context)).into(holder.iv);
        } else {
            Glide.with(context).load(userModel.getHeadimgurl()).placeholder(R.drawable.ic_account_round).bitmapTransform(new GlideRoundTransform(context)).into(holder.iv);
        }

        // The badge is chosen in this order. The uploader gets the orange lead badge, with the
        // certificate fields hidden. Type "3" or "4" with a non-null person qualification gets a
        // blue badge, with number and dates shown. Anyone else gets an empty, transparent badge.
        // getUserID must be non-null here.
        if (userModel.getUserID().equals(uploadUserID)) {//项目经理
            holder.post.setText("项目负责人");
            holder.post.setBackgroundResource(R.drawable.corners_orange_transparent);
            holder.post.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            holder.number.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(userModel.getQualificationType()) && null != userModel.getPersonQualificationModel()) {
            if (userModel.getQualificationType().equals("3") || userModel.getQualificationType().equals("4")) {
                if (userModel.getQualificationType().equals("3")) {
                    holder.post.setText("描述员");
                } else {
                    holder.post.setText("司钻员");
                }
                holder.post.setBackgroundResource(R.drawable.corners_blue_transparent);
                holder.post.setTextColor(ContextCompat.getColor(context, R.color.state));
                holder.number.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                Qualification qualification = userModel.getPersonQualificationModel();
                //资格证号
                if (TextUtils.isEmpty(qualification.getQualificationNO())) {
                    holder.number.setText("");
                } else {
                    holder.number.setText(qualification.getQualificationNO());
                }
                // Missing dates stay empty, so a start date alone gives "start - ", an end date
                // alone gives " - end", and neither gives empty text. Only a true result from
                // DateUtil.compare on the raw end date makes the range red; otherwise it is
                // gray_55.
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
        //证件列表
        boolean hasQuali = false;
        if (null != userModel.getPersonQualificationModelList()) {
            for (Qualification qualification : userModel.getPersonQualificationModelList()) {
                if (qualification.getQualificationType() == 1) {
                    hasQuali = true;
                    break;
                }
            }
        }
        if (hasQuali && TextUtils.isEmpty(userModel.getQualificationType())) {
            holder.quali.setVisibility(View.VISIBLE);
        } else {
            holder.quali.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 根据首字母获取第一个匹配项的位置
     */
    public int getPositionForSection(int section) {
        // Compares the upper-cased first character of each row's getLetters with the section code,
        // for example 'B' (66) matches "b..." or "B...". Returns -1 when nothing matches. Each
        // value checked must be non-null and non-empty.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv, phone, post, number, date, quali,idNumber;
        ImageView iv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_name);
            phone = view.findViewById(R.id.tv_phone);
            iv = view.findViewById(R.id.iv_head);
            post = view.findViewById(R.id.tv_post);
            idNumber = view.findViewById(R.id.numberTv);
            number = view.findViewById(R.id.cernumberTv);
            date = view.findViewById(R.id.cernumberDate);
            quali = view.findViewById(R.id.tv_quali);
        }

    }

}
