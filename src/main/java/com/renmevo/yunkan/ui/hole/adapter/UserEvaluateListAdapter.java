/*
 * Lists users to be rated, showing each one's qualification role and name, a rating bar and a
 * remark field that edit the `UserEvaluate` objects directly. An item whose score is above zero is
 * shown read-only: its bar becomes an indicator, and its remark is disabled. Because holders are
 * recycled, each bind detaches the previous rating and text listeners before setting values, and
 * then attaches new ones tied to the current item.
 */
package com.renmevo.yunkan.ui.hole.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.UserEvaluate;

import java.util.List;

public class UserEvaluateListAdapter extends RecyclerView.Adapter<UserEvaluateListAdapter.ViewHolder> {

    private List<UserEvaluate> list;
    private Context context;
    public UserEvaluateListAdapter(List<UserEvaluate> list) {
        this.list = list;
    }
    /**
     * Unlike the hole list adapter, this one refreshes the rows itself.
     */
    public void setList(List<UserEvaluate> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_evaluate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 资质类型：3 描述员，4 司钻员，6 编录员
        final UserEvaluate evaluate = list.get(position);
        // Any other qualification type gets an empty prefix, so only the two spaces and the name
        // are shown.
        String typeStr = "";
        if (evaluate.getQualificationType() == 3){
            typeStr = "描述员";
        }else if (evaluate.getQualificationType() == 4){
            typeStr = "司钻员";
        }else if (evaluate.getQualificationType() == 6){
            typeStr = "编录员";
        }
        holder.userTv.setText(typeStr +"  "+ evaluate.getRealName());
        // Cleared first so that `setRating` cannot fire a listener left from an earlier bind and
        // write this score into another item.
        holder.evaluateRb.setOnRatingBarChangeListener(null);
        holder.evaluateRb.setRating(evaluate.getScore());
        // Whether the item is read-only is decided only at bind time. After the user picks a
        // rating, the bar stays editable until the row is rebound.
        holder.evaluateRb.setIsIndicator(evaluate.getScore() > 0);
        // Any rating change records the current user as the evaluator and stores the new score on
        // this item.
        holder.evaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                evaluate.setEvaluateUserID(YunKan.getUserId());
                evaluate.setScore(v);
            }
        });
        // The old watcher must be removed before `setText`, otherwise setting the text would copy
        // it into the item the holder showed before.
        if (holder.remarkWatcher != null) {
            holder.remarkEdt.removeTextChangedListener(holder.remarkWatcher);
        }
        holder.remarkEdt.setText(evaluate.getRemark() != null ? evaluate.getRemark() : "");
        // The remark can be edited only while the score is exactly 0, whether that score came from
        // the data or from the user.
        holder.remarkEdt.setEnabled(evaluate.getScore() == 0);
        holder.remarkEdt.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The remark is written only when it differs, ignoring case, so an edit that only
                // changes letter case is not stored.
                if (evaluate.getRemark() == null || !evaluate.getRemark().equalsIgnoreCase(editable.toString())){
                    evaluate.setRemark(editable.toString());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView userTv;
        RatingBar evaluateRb;
        AppCompatEditText remarkEdt;
        /**
         * Kept on the holder so the next bind can detach it.
         */
        TextWatcher remarkWatcher;
        public ViewHolder(View view) {
            super(view);
            userTv = view.findViewById(R.id.tv_user);
            evaluateRb = view.findViewById(R.id.rb_evaluate);
            remarkEdt = view.findViewById(R.id.edt_remark);
        }
    }
}
