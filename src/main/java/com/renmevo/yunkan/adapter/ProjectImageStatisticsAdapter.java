/*
 * Lists exported photo records as numbered rows: a row number, a label for the record type and a
 * detail column. onBindViewHolder maps each record's type code to a label and picks the detail: a
 * depth range for most types, the type name for water level and scene photos, and nothing for the
 * hole records. A fixed action label fills the last column, and tapping a row reports its current
 * adapter position to the registered listener.
 */
package com.renmevo.yunkan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.PhotoExportModel;

import java.util.List;

public class ProjectImageStatisticsAdapter extends RecyclerView.Adapter<ProjectImageStatisticsAdapter.ViewHolder> {

    private List<PhotoExportModel> list;

    public ProjectImageStatisticsAdapter(List<PhotoExportModel> list) {
        this.list = list;
    }

    /**
     * Swaps in the new records and redraws every row; getList returns whichever list was set last.
     */
    public void setList(List<PhotoExportModel> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public List<PhotoExportModel> getList() {
        return this.list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_record_count_child, parent, false));
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {

        void onItemClick(View view, int position);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoExportModel data = list.get(position);
        // The row number is one-based, so the first record shows 1.
        holder.text1.setText(String.valueOf(position + 1));
        String text2 = "", text3 = "";

        String title = data.getType();
        // A depth-based type shows depthStart, "~" and depthEnd joined together. OpenHole, EndHole
        // and CloseHole leave the detail empty, and a type that matches no case leaves both label
        // and detail as "".
        switch (title) {
            case "OpenHole":
                text2 = "开孔记录";
                break;
            case "EndHole":
                text2 = "终孔记录";
                break;
            case "CloseHole":
                text2 = "封孔记录";
                break;
            case "BackRuler":

                text2 = "回尺记录";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "GeotechnicalDescription":

                text2 = "岩土记录";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "GeoDescription":

                text2 = "模版记录";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "WaterLevel":

                text2 = "水位记录";
                text3 = data.getTypeName();
                break;
            case "DynamicExploration":

                text2 = "动探记录";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "Standard":

                text2 = "标贯记录";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "FetchSampling":

                text2 = "取样记录";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "CorePhoto":

                text2 = "岩芯拍照";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "WholeCorePhoto":

                text2 = "整孔岩芯";
                text3 = data.getDepthStart() + "~" + data.getDepthEnd();
                break;
            case "ScenePhoto":

                text2 = "现场拍照";
                text3 = data.getTypeName();
                break;

        }
        holder.text2.setText(text2);
        holder.text3.setText(text3);
        holder.text4.setText("查看");

        // The click handler is attached only when a listener was registered before this row was
        // bound; rows bound earlier get one on their next bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it follows inserts and
                    // removals made after binding.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1, text2, text3, text4;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            text4 = itemView.findViewById(R.id.text4);
            // text4 is made visible on every holder this adapter creates, whatever the layout
            // sets.
            text4.setVisibility(View.VISIBLE);
        }
    }
}
