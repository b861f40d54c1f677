/*
 * Binds personal qualification certificates into a RecyclerView. An item with a null qualification
 * ID is a placeholder row for adding a certificate, and any other item is a real certificate.
 * Certificate rows show the title, number and a validity period whose colour depends on
 * DateUtil.compare applied to the end date. Every row gets an upload-state label, and only real
 * certificates that are not uploaded show the upload button. Click, long-click and upload-button
 * events go to one listener along with the bound position.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.util.DateUtil;

import java.util.List;

/**
 * 个人资质 列表 adapter
 */
public class PersonalQualificationListAdapter extends RecyclerView.Adapter<PersonalQualificationListAdapter.ViewHolder> {

    private List<Qualification> list;
    private Context context;

    public PersonalQualificationListAdapter(List<Qualification> list) {
        this.list = list;
    }

    /**
     * Replaces the backing list by reference and redraws every row; no per-item change
     * notifications are sent.
     */
    public void setList(List<Qualification> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public PersonalQualificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is captured here because the constructor takes none, and onBindViewHolder needs
        // it for ContextCompat colours. The RecyclerView creates a holder before binding it, so
        // context is set by the first bind.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_personal_quali_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView addTv;
        TextView titleTv;
        TextView numTv;
        TextView dateTv;
        TextView uploadTv;
        Button uploadBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            addTv = (TextView) itemView.findViewById(R.id.tv_add);
            numTv = (TextView) itemView.findViewById(R.id.tv_num);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            uploadTv = (TextView) itemView.findViewById(R.id.tv_upload);
            uploadBtn = (Button) itemView.findViewById(R.id.btn_upload);
        }
    }


    @Override
    public void onBindViewHolder(final PersonalQualificationListAdapter.ViewHolder holder, final int position) {
        Qualification item = list.get(position);

        // A null ID marks a placeholder row: only the add text is shown, yet the upload label
        // below is still filled in for it.
        if (item.getQualificationID() == null) {
            //添加新证书
            holder.addTv.setVisibility(View.VISIBLE);
            holder.addTv.setText(item.getAddContent());
            holder.titleTv.setVisibility(View.INVISIBLE);
            holder.numTv.setVisibility(View.INVISIBLE);
            holder.dateTv.setVisibility(View.INVISIBLE);
        } else {
            holder.addTv.setVisibility(View.INVISIBLE);
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(item.getTitle());
            holder.numTv.setVisibility(View.VISIBLE);

            // Certificates of type 2 hide the date line, but its text and colour are still
            // computed below.
            if (item.getQualificationType() == 2) {
                holder.dateTv.setVisibility(View.INVISIBLE);
            } else {
                holder.dateTv.setVisibility(View.VISIBLE);
            }

            holder.numTv.setText("证书编号：" + item.getQualificationNO());
            String startDate = "";
            String endDate = "";
            boolean expired = false; //是否过期
            // Each date is formatted only when present. For example, a start date with an empty
            // end date gives text ending in the separator with nothing after it, and uses the gray
            // colour because expired stays false.
            if (!TextUtils.isEmpty(item.getExpiryStartDate())) {
                startDate = DateUtil.toDate(item.getExpiryStartDate());
            }
            if (!TextUtils.isEmpty(item.getExpiryEndDate())) {
                endDate = DateUtil.toDate(item.getExpiryEndDate());
                // The raw end-date string, not the formatted one, goes to DateUtil.compare, and a
                // true result turns the period red.
                expired = DateUtil.compare(item.getExpiryEndDate());
            }
            // Text and colour are set when at least one of the two dates is present; otherwise the
            // text is cleared.
            if (!startDate.equals("") || !endDate.equals("")) {
                holder.dateTv.setText("有效期：" + startDate + " - " + endDate);
                if (expired) {
                    //过期
                    holder.dateTv.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    holder.dateTv.setTextColor(ContextCompat.getColor(context, R.color.gray_55));
                }
            } else {
                // Clearing the text stops a recycled row from showing another certificate's
                // period.
                holder.dateTv.setText("");
            }

        }

        //是否上传
        if (item.isUpload()) {
            holder.uploadTv.setText("已上传");
            holder.uploadTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        } else {
            holder.uploadTv.setText("未上传");
            holder.uploadTv.setTextColor(ContextCompat.getColor(context, R.color.camera_progress_delete));
        }

        // The button needs both conditions, so a placeholder row never shows it, even though its
        // upload state is also false or true like any item.
        if (!item.isUpload() && item.getQualificationID() != null) {
            holder.uploadBtn.setVisibility(View.VISIBLE);
        } else {
            holder.uploadBtn.setVisibility(View.GONE);
        }

        // Listeners are attached only if one was set before this row was bound. Rows bound earlier
        // get listeners only when they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, not re-read when the tap
                    // happens.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });

            holder.uploadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onUploadClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onUploadClick(View view, int position);
    }
}
