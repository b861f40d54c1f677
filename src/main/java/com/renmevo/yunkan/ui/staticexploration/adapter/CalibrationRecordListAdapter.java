/*
 * Shows calibration records as table rows. Each row holds the load step and the load and unload
 * readings of one test pass. The number field picks that pass for every row. Changing it redraws
 * the whole list, so all rows switch to the new pass together.
 */
package com.renmevo.yunkan.ui.staticexploration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;

import java.util.List;

public class CalibrationRecordListAdapter extends RecyclerView.Adapter<CalibrationRecordListAdapter.ViewHolder> {
    private Context context;
    RecyclerView mRecycleView;
    private List<CalibrationRecordModel> list;
    /**
     * Selected pass: 1 and 2 pick those readings, and any other value falls to the third set.
     */
    private int number;
    public CalibrationRecordListAdapter(Context context, RecyclerView mRecycleView, List<CalibrationRecordModel> list) {
        this.context = context;
        this.mRecycleView = mRecycleView;
        this.list = list;
        this.number = 1;
    }
    /**
     * Redraws a single row after its record has been changed in place.
     */
    public void notifyItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Changing the pass affects every row, so the whole list is redrawn.
     */
    public void setNumber(int number) {
        this.number = number;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_calibration_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CalibrationRecordModel model = list.get(position);
        // The string concatenation turns the numeric load step into text.
        holder.loadGradientTv.setText(model.getLoad()+"");
        // Example: number 2 shows getLoad2 and getUnload2; number 5 falls through to getLoad3 and
        // getUnload3.
        if (number == 1){
            setLoadTextView(holder.addLoadTv,model.getLoad1());
            setLoadTextView(holder.unLoadTv,model.getUnload1());
        }else if(number == 2 ){
            setLoadTextView(holder.addLoadTv,model.getLoad2());
            setLoadTextView(holder.unLoadTv,model.getUnload2());
        }else {
            setLoadTextView(holder.addLoadTv,model.getLoad3());
            setLoadTextView(holder.unLoadTv,model.getUnload3());
        }
    }
    /**
     * A null reading shows as an empty cell. Otherwise the Float's string form is shown, for
     * example 12.5f as "12.5".
     */
    private void setLoadTextView(TextView view, Float load1) {
        view.setText(load1!=null?load1+"":"");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView loadGradientTv;
        TextView addLoadTv;
        TextView unLoadTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            loadGradientTv = itemView.findViewById(R.id.load_gradient_tv);
            addLoadTv = itemView.findViewById(R.id.add_load_tv);
            unLoadTv = itemView.findViewById(R.id.un_load_tv);
        }
    }
}
