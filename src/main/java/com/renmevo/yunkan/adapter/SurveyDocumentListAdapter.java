/*
 * Lists SurveyDirectory entries as rows with a name and a type icon. A getDataType() of 0 shows
 * the folder icon and the right-hand image; any other value shows the file icon and hides that
 * image. Row taps go to OnItemClickLitener with the row's view and its bind-time position.
 */
package com.renmevo.yunkan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.SurveyDirectory;

import java.util.ArrayList;
import java.util.List;

public class SurveyDocumentListAdapter extends RecyclerView.Adapter<SurveyDocumentListAdapter.ViewHolder> {

    private List<SurveyDirectory> list;

    /**
     * Stores the argument as given. setList replaces null with an empty list, but getItemCount
     * calls size, so the list must be non-null here too.
     */
    public SurveyDocumentListAdapter(List<SurveyDirectory> list) {
        this.list = list;
    }

    public void setList(List<SurveyDirectory> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter binds from, not a copy made here.
     */
    public List<SurveyDirectory> getList() {
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_survey_document_list_item, parent, false));
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SurveyDirectory data = list.get(position);
        holder.nameTv.setText(data.getDirectoryName());
        // 0 is the only value treated as a folder.
        if (data.getDataType() == 0) {
            holder.typeIv.setImageResource(R.mipmap.iv_survey_folder);
            holder.rigthIv.setVisibility(View.VISIBLE);
        } else {
            holder.typeIv.setImageResource(R.mipmap.iv_survey_file);
            // INVISIBLE keeps the image's space, so file rows and folder rows share the same
            // layout width.
            holder.rigthIv.setVisibility(View.INVISIBLE);
        }
        // The listener is checked at bind time. Rows bound before setOnItemClickLitener get no
        // handler until they are rebound, and nothing clears a handler set on an earlier bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, not read from the holder at
                    // tap time.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        ImageView typeIv;
        ImageView rigthIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.dataNameTv);
            typeIv = (ImageView) view.findViewById(R.id.dataTypeIv);
            rigthIv = (ImageView) view.findViewById(R.id.rigthIv);
        }
    }
}
