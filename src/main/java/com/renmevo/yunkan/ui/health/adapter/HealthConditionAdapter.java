/*
 * Shows a multiple-choice list of health-condition labels, each with a checkbox. Selection lives
 * in selectedIndicesList as adapter positions, not in the views. The view holder handles each
 * click by flipping its checkbox and updating that shared list, and binding reads the list back so
 * recycled rows show the right state. Position 0 is exclusive: once it is checked, the rest of the
 * selection is cleared and every other row is disabled until it is unchecked. Callers read the
 * result through getSelectedIndicesList, which returns the live list rather than a snapshot.
 */
package com.renmevo.yunkan.ui.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionAdapter extends RecyclerView.Adapter<HealthConditionAdapter.CheckBoxVH> {

    private List<String> list;

    Context mContext;
    /**
     * Holds the checked positions in click order. After a click on row 0 it holds either just [0]
     * or nothing.
     */
    private List<Integer> selectedIndicesList = new ArrayList<>();

    public HealthConditionAdapter(Context context, List<String> list) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
    }

    @Override
    public CheckBoxVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckBoxVH(LayoutInflater.from(mContext).inflate(R.layout.listitem_multichoice, parent, false), this);
    }

    @Override
    public void onBindViewHolder(CheckBoxVH holder, int position) {
        String data = list.get(position);
        holder.title.setText(data);
        // While row 0 is selected, only row 0 stays enabled. onClick ignores disabled item views,
        // so no other row can be toggled.
        if (selectedIndicesList.contains(0)) {
            if (position == 0) {
                holder.checkBox.setEnabled(true);
                holder.itemView.setEnabled(true);
            } else {
                holder.checkBox.setEnabled(false);
                holder.itemView.setEnabled(false);
            }
        } else {
            holder.checkBox.setEnabled(true);
            holder.itemView.setEnabled(true);
        }
        // Check state is taken from the index list on every bind, so a recycled view never keeps
        // the previous row's check.
        holder.checkBox.setChecked(selectedIndicesList.contains(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CheckBoxVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        HealthConditionAdapter adapter;
        AppCompatCheckBox checkBox;
        TextView title;

        public CheckBoxVH(View view, HealthConditionAdapter adapter) {
            super(view);
            this.adapter = adapter;
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.md_control);
            title = (TextView) view.findViewById(R.id.md_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores the click when the item view is disabled, that is, on any row other than 0
            // while row 0 is selected.
            if (!view.isEnabled()) {
                return;
            }
            int index = getAdapterPosition();
            checkBox.setChecked(!checkBox.isChecked());

            boolean isChecked = checkBox.isChecked();

            if (isChecked) {
                adapter.selectedIndicesList.add(index);
            } else {
                // Integer.valueOf makes remove drop the matching value instead of the element at
                // that index.
                adapter.selectedIndicesList.remove(Integer.valueOf(index));
            }
            // A click on row 0 resets the selection and rebinds every row so that the enabled
            // state is recomputed. For example, with [2, 3] selected, checking row 0 leaves [0]
            // and disables and unchecks every other row. Unchecking row 0 leaves the list empty
            // and re-enables all rows.
            if (index == 0) {
                adapter.selectedIndicesList.clear();
                if (isChecked) {
                    adapter.selectedIndicesList.add(index);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    public List<Integer> getSelectedIndicesList() {
        return selectedIndicesList;
    }

}
