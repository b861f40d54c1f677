/*
 * Shows a contact list of UserModel rows with name, contact number and a rounded avatar loaded by
 * Glide. getPositionForSection finds the first contact whose letters string starts with a given
 * character code, returning -1 when there is none. Row clicks go to an optional OnItemClickLitener
 * with the row's current layout position.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.util.GlideRoundTransform;

import java.util.List;

public class MailListAdapter extends RecyclerView.Adapter<MailListAdapter.ViewHolder> {

    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    private List<UserModel> list;

    public MailListAdapter(Context context, List<UserModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_maillist_item, parent, false));
        return holder;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        UserModel model = list.get(position);
        holder.tv.setText(model.getRName());
        holder.phone.setText(model.getContact());

        // Prefers photoName as the avatar source; only when it is empty does it fall back to
        // headimgurl, and only that fallback shows the default account placeholder while loading.
        if (!TextUtils.isEmpty(model.getPhotoName())) {
            Glide.with(context).load(model.getPhotoName()).bitmapTransform(new GlideRoundTransform(context)).into(holder.iv);
        } else {
            Glide.with(context).load(model.getHeadimgurl()).placeholder(R.drawable.ic_account_round).bitmapTransform(new GlideRoundTransform(context)).into(holder.iv);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // Uses getLayoutPosition at click time so the reported index reflects the
                    // row's current place.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv, phone, state;
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
            phone = (TextView) itemView.findViewById(R.id.tv_phone);
            iv = (ImageView) itemView.findViewById(R.id.iv_head);
            state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    /**
     * Scans rows in order and returns the first whose letters, upper-cased, begin with the
     * character whose code equals section; for example section 66 matches letters starting with
     * "b" or "B".
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getLetters();
            // The char is compared to the int section by its numeric code.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
