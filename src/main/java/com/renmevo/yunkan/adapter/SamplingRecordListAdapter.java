/*
 * Shows sampling records as a checkbox list and tracks which ones the user picked. The selection
 * is kept as model objects, not positions. A row tap flips its checkbox, adds or removes the item,
 * and tells the optional OnItemBoxCallback. Binding re-derives each checkbox from whether the
 * selection contains the item.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;

import java.util.ArrayList;
import java.util.List;

public class SamplingRecordListAdapter extends RecyclerView.Adapter<SamplingRecordListAdapter.ButtonVH> {
    Context context;
    private List<FetchSamplingRecordModel> items;
    /**
     * Membership is tested with contains and remove, so it relies on FetchSamplingRecordModel
     * equality. The list is kept when setItems replaces the items.
     */
    public List<FetchSamplingRecordModel> selectedIndicesList = new ArrayList<>();
    private OnItemBoxCallback<FetchSamplingRecordModel> itemCallback;

    public SamplingRecordListAdapter(Context context, List<FetchSamplingRecordModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<FetchSamplingRecordModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemCallback(OnItemBoxCallback<FetchSamplingRecordModel> itemCallback) {
        this.itemCallback = itemCallback;
    }


    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contrast_item, parent, false);
        return new ButtonVH(view, this);
    }

    /**
     * An inner class, so that a tap can read the enclosing items and itemCallback directly.
     */
    class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SamplingRecordListAdapter adapter;
        AppCompatCheckBox checkBox;
        TextView title;

        ButtonVH(View view, SamplingRecordListAdapter adapter) {
            super(view);
            this.adapter = adapter;
            checkBox = view.findViewById(R.id.md_control);
            title = view.findViewById(R.id.md_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on a disabled row view are ignored.
            if (!v.isEnabled()) {
                return;
            }
            final int position = getAdapterPosition();
            // The new state is the inverse of the checkbox, which onBindViewHolder set from
            // contains, so an item is added only when it is absent and removed only when it is
            // present.
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                adapter.selectedIndicesList.add(items.get(position));
                if (itemCallback != null) {
                    itemCallback.onAddItemClicked(items.get(position));
                }
            } else {
                adapter.selectedIndicesList.remove(items.get(position));
                if (itemCallback != null) {
                    itemCallback.onDeleteItemClicked(items.get(position));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ButtonVH holder, int position) {
        // The checkbox is set on every bind so that recycled views do not carry over another
        // item's check.
        holder.title.setText(items.get(position).getContect());
        holder.checkBox.setChecked(selectedIndicesList.contains(items.get(position)));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live selection list, not a copy, so callers see later taps and their changes
     * affect the checked rows.
     */
    public List<FetchSamplingRecordModel> getSelectedIndicesList() {
        return selectedIndicesList;
    }

    /**
     * Removes an item from outside, for example when it is deselected elsewhere, then rebinds
     * every row so its checkbox clears.
     */
    public void removeIn(FetchSamplingRecordModel samplingRecordModel) {
        selectedIndicesList.remove(samplingRecordModel);
        this.notifyDataSetChanged();
    }
}
