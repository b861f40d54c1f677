/*
 * Lists stratum template records as expandable RecyclerView rows. Each row shows its layer number
 * and name, and at most one row at a time also shows a detail text built from the record's
 * non-empty attributes. Tapping a collapsed row expands it and collapses the previous one; tapping
 * the row that is already open passes the tap to the click listener instead. Long presses go to a
 * separate optional listener. openIndex is the only state shared between binding and the click
 * handlers, and setItems replaces the list without resetting it.
 */
package com.renmevo.yunkan.ui.standardstratum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.callback.OnItemLongClickListener;
import com.renmevo.yunkan.ui.standardstratum.model.TemplateRecordModel;

import java.util.List;

public class TemplateConfigureListAdapter extends RecyclerView.Adapter<TemplateConfigureListAdapter.ViewHolder> {

    private final Context context;
    private List<TemplateRecordModel> items;
    private OnItemClickLitener onItemClickLitener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Holds the position of the expanded row, or -1 when no row is expanded. It is compared with
     * positions during binding, so it refers to a slot in the current list rather than to a
     * particular record.
     */
    private int openIndex;

    public TemplateConfigureListAdapter(Context context, List<TemplateRecordModel> items) {
        this.openIndex = -1;
        this.context = context;
        this.items = items;
    }

    public void setItems(List<TemplateRecordModel> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public List<TemplateRecordModel> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_template_configure_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        TemplateRecordModel item = items.get(i);
        // The two values are joined with two spaces. For example, "2-1" and "X" display as "2-1
        // X".
        holder.titleTv.setText(String.format("%s  %s", item.getDiCengBianHao(), item.getYanTuMingCheng()));
        // The detail text is built on every bind, even while hidden, so expanding a row only needs
        // a rebind.
        holder.contentTv.setText(getContent(item));
        // Visibility depends only on openIndex, which is why a notifyItemChanged call is enough to
        // open or close a row.
        holder.contentTv.setVisibility(i == openIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already-open row reaches the listener and leaves the row expanded;
                // only taps on other rows move openIndex.
                if (openIndex == holder.getAdapterPosition()){
                    if (onItemClickLitener != null){
                        onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                    }
                }else {
                    // Rebinding happens after this handler returns, when openIndex already holds
                    // the new position. For example, with row 2 open, a tap on row 5 rebinds row 2
                    // as collapsed and row 5 as expanded. The -1 check avoids notifying a position
                    // that does not exist on the first expansion.
                    int oldIndex = openIndex;
                    if(openIndex != -1) {
                        notifyItemChanged(oldIndex);
                    }
                    openIndex = holder.getAdapterPosition();
                    notifyItemChanged(openIndex);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so Android does not also run the click
                // handler when the finger lifts.
                if (onItemLongClickListener != null){
                    onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                // Without a listener, returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Appends a label, the value and a full-width semicolon for each non-empty attribute, in a
     * fixed order; skipped attributes leave no gap. For example, if only getYanSe is "X" and
     * getRQD is "75", the result is "颜色：X；RQD：75；". When every attribute is empty, the result is
     * an empty string and an expanded row shows blank detail.
     */
    private String getContent(TemplateRecordModel templateRecordModel){
        StringBuilder builder = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so either value skips its label.
        if(!TextUtils.isEmpty(templateRecordModel.getDiZhiShiDai())){
            builder.append("地质时代：").append(templateRecordModel.getDiZhiShiDai()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getDiZhiNianDai())){
            builder.append("地质年代：").append(templateRecordModel.getDiZhiNianDai()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getDiZhiChengYin())){
            builder.append("地质成因：").append(templateRecordModel.getDiZhiChengYin()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getYanTuFenLei())){
            builder.append("岩土分类：").append(templateRecordModel.getYanTuFenLei()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getYanSe())){
            builder.append("颜色：").append(templateRecordModel.getYanSe()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getMiShiDu())){
            builder.append("密实度：").append(templateRecordModel.getMiShiDu()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getShiDu())){
            builder.append("湿度：").append(templateRecordModel.getShiDu()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getKeSuXing())){
            builder.append("可塑性：").append(templateRecordModel.getKeSuXing()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getFengHuaChengDu())){
            builder.append("风化程度：").append(templateRecordModel.getFengHuaChengDu()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getBaoHanWu())){
            builder.append("包含物：").append(templateRecordModel.getBaoHanWu()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getMiaoShu())){
            builder.append("描述：").append(templateRecordModel.getMiaoShu()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getCaiYangLv())){
            builder.append("岩芯采取率（%）：").append(templateRecordModel.getCaiYangLv()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getRQD())){
            builder.append("RQD：").append(templateRecordModel.getRQD()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getBeiZhu())){
            builder.append("备注：").append(templateRecordModel.getBeiZhu()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getZhuangTai())){
            builder.append("状态：").append(templateRecordModel.getZhuangTai()).append("；");
        }
        if(!TextUtils.isEmpty(templateRecordModel.getBoSu())){
            builder.append("波速特征值：").append(templateRecordModel.getBoSu()).append("；");
        }

        // Any non-empty result ends with a trailing "；", because every appended part carries one.
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;

        ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.title_tv);
            contentTv = view.findViewById(R.id.content_tv);
        }
    }
}
