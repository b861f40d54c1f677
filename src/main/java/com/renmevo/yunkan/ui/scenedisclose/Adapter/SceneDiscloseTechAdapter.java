/*
 * Turns a list of technical Disclosure records into RecyclerView rows showing business id,
 * initiator and creation date. The list belongs to the caller, who fills it and notifies this
 * adapter. A tap on a row's root layout calls the registered click listener with the row's current
 * layout position. That listener has to be registered before rows become tappable.
 */
package com.renmevo.yunkan.ui.scenedisclose.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.scenedisclose.model.Disclosure;

import java.util.List;

public class SceneDiscloseTechAdapter extends RecyclerView.Adapter<SceneDiscloseTechAdapter.ViewHolder> {

    /**
     * Not copied, so additions made by the owning screen appear after it notifies the adapter.
     */
    private List<Disclosure> list;
    private Context context;
    private RecyclerView recyclerView;
    OnItemClickLitener listener;


    public SceneDiscloseTechAdapter(Context mcontext, RecyclerView mrecyclerView, List<Disclosure> mlist) {
        list = mlist;
        context = mcontext;
        recyclerView = mrecyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_scenedisclose_approval_detial, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Disclosure disclosure = list.get(position);
        String bizId = disclosure.getBizId();
        String createUserName = disclosure.getCreateUserName();
        String createDate = disclosure.getCreateDate();

        holder.mtvapproveNum.setText(bizId);
        // The label is joined with the name by string concatenation, so a missing name shows as
        // "null".
        holder.mtvcreater.setText("发起人:" + createUserName);
        holder.mtvdate.setText(createDate);
        //点击事件
        holder.mrootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current layout position is used, so the index matches the list even
                // if items shifted since this bind.
                listener.onItemClick(v, holder.getLayoutPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mtvapproveNum;
        TextView mtvcreater;
        TextView mtvdate;
        RelativeLayout mrootview;
        public ViewHolder(View itemView) {
            super(itemView);
            mtvapproveNum = (TextView) itemView.findViewById(R.id.tv_approveNum);
            mtvcreater = (TextView) itemView.findViewById(R.id.tv_creater);
            mtvdate = (TextView) itemView.findViewById(R.id.tv_date);
            mrootview = (RelativeLayout) itemView.findViewById(R.id.rootview);
        }
    }
    /**
     * A single listener is kept, and each call overwrites the previous one.
     */
    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }
}
