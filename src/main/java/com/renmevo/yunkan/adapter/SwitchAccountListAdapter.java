/*
 * Shows saved UserModel accounts with avatar, name and contact, and marks the one whose user ID
 * equals loginUserId. isShowAdd switches between two modes. With it on, a trailing add row is
 * appended, account taps call onItemClick, and no delete button shows. With it off, there is no
 * add row and account taps do nothing. Every account except the logged-in one then shows a delete
 * button, and the logged-in row gets a grey background. getItemViewType, getItemCount and getItem
 * share one rule: the add row sits at position userModels.size().
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for account rows; ITEM_TYPE_ADD marks the trailing add row.
     */
    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_ADD = 0;

    private Context context;
    /**
     * Each account's getUserID() is compared with this value through equals, so that ID must be
     * non-null.
     */
    private String loginUserId;
    private List<UserModel> userModels;

    /**
     * Starts in add mode, with the extra add row and no delete buttons.
     */
    private boolean isShowAdd = true;

    public SwitchAccountListAdapter(Context context, String loginUserId, List<UserModel> userModels) {
        this.userModels = userModels;
        this.context = context;
        this.loginUserId = loginUserId;
    }

    /**
     * A null or empty argument becomes a fresh empty list, leaving zero rows, or one add row in
     * add mode.
     */
    public void refreshData(List<UserModel> userModels) {
        if (userModels == null || userModels.size() == 0) {
            this.userModels = new ArrayList<>();
        } else {
            this.userModels = userModels;
        }
        notifyDataSetChanged();
    }

    /**
     * Toggling changes the row count and every row's background and buttons, so all rows are
     * rebound.
     */
    public void setShowAdd(boolean isShowAdd) {
        this.isShowAdd = isShowAdd;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ADD) {
            return new AddViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_switch_account_item_add, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_switch_account_item, parent, false));
        }
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickListener mOnItemClickLitener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The add row binds only a tap handler. The listener must already be set, because it is
        // called without a null check.
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onAddItemClick();
                }
            });
        } else if (holder instanceof ViewHolder) {
            // Reached only for account rows. Their positions are below userModels.size(), so the
            // get stays in range.
            UserModel data = userModels.get(position);
            ((ViewHolder) holder).name.setText(data.getRName());
            ((ViewHolder) holder).phone.setText(data.getContact());

            // An uploaded photo takes precedence. Otherwise the head image URL loads with a
            // placeholder, and both paths are rounded through GlideRoundTransform.
            if (!TextUtils.isEmpty(data.getPhotoName()))
                Glide.with(context).load(data.getPhotoName())
                        .bitmapTransform(new GlideRoundTransform(context))
                        .into(((ViewHolder) holder).iv);
            else
                Glide.with(context).load(data.getHeadimgurl())
                        .placeholder(R.drawable.ic_account_round)
                        .bitmapTransform(new GlideRoundTransform(context))
                        .into(((ViewHolder) holder).iv);

            ((ViewHolder) holder).state.setVisibility(data.getUserID().equals(loginUserId) ?
                    View.VISIBLE : View.GONE);
            ((ViewHolder) holder).clean.setVisibility(isShowAdd || data.getUserID().equals(loginUserId) ?
                    View.GONE : View.VISIBLE);

            // In add mode every account row has the white background. Otherwise only the logged-in
            // account is grey.
            if (isShowAdd) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.corners_white));
            } else {
                if (data.getUserID().equals(loginUserId)) {
                    holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.corners_glayy5));
                } else {
                    holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.corners_white));
                }
            }

            ((ViewHolder) holder).clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is tapped, not captured at bind time.
                    mOnItemClickLitener.onDeleteItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside add mode, tapping an account row has no effect.
                    if (isShowAdd) {
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 accounts in add mode, positions 0 to 2 are accounts, position 3 is
        // the add row, and getItemCount returns 4.
        return isShowAdd && position == userModels.size() ? ITEM_TYPE_ADD : ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return isShowAdd ? userModels.size() + 1 : userModels.size();
    }

    /**
     * Returns null for the add row's position. Any position past the accounts otherwise fails in
     * List.get.
     */
    public UserModel getItem(int position) {
        if (isShowAdd) {
            if (position == userModels.size()) {
                return null;
            } else {
                return userModels.get(position);
            }
        } else {
            return userModels.get(position);
        }
    }

    /**
     * Has no child views; the whole row is the tap target for adding an account.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View view) {
            super(view);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView phone;
        ImageView iv;
        TextView state;
        Button clean;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            phone = (TextView) view.findViewById(R.id.tv_phone);
            iv = (ImageView) view.findViewById(R.id.iv_head);
            state = (TextView) view.findViewById(R.id.tv_state);
            clean = (Button) view.findViewById(R.id.btn_clean);
        }
    }

    /**
     * onItemClick is called only in add mode, and onDeleteItemClick only from the delete button
     * shown when add mode is off.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onAddItemClick();

        void onDeleteItemClick(View view, int position);
    }
}
