/*
 * Lists sampling relations as checkable rows and keeps the user's picks in selectedIndicesList,
 * which is separate from the displayed items. A tap on a row flips its checkbox, adds or removes
 * the row's model in the selection, and reports the change through the optional callback. Binding
 * rebuilds each checkbox from the selection, so recycled views show the right state. Membership
 * relies on SampleBoxSamplingRelationModel.equals, which compares only SamplingRecordID, so picks
 * survive setItems with fresh instances of the same records.
 */
package com.renmevo.yunkan.ui.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.ui.test.model.SampleBoxSamplingRelationModel;

import java.util.ArrayList;
import java.util.List;

public class UnboxedSampleListAdapter extends RecyclerView.Adapter<UnboxedSampleListAdapter.ButtonVH> {

    /**
     * setItems does not clear this list, so picks whose records are no longer shown stay here
     * until removeIn or the caller removes them.
     */
    private List<SampleBoxSamplingRelationModel> selectedIndicesList = new ArrayList<>();
    private List<SampleBoxSamplingRelationModel> items;
    private Context context;
    private OnItemBoxCallback<SampleBoxSamplingRelationModel> itemCallback;

    public UnboxedSampleListAdapter(Context context, List<SampleBoxSamplingRelationModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<SampleBoxSamplingRelationModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemCallback(OnItemBoxCallback<SampleBoxSamplingRelationModel> itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_contrast_item, parent,
                false);
        ButtonVH vh = new ButtonVH(view, this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ButtonVH holder, int position) {
        SampleBoxSamplingRelationModel item = items.get(position);
        holder.title.setText(
                String.format("%s  %s  %s~%s", item.getHoleNo(), item.getOrderNo(), item.getDepthStart(), item.getDepthEnd()));
        // contains uses equals, so a different object with the same SamplingRecordID still shows
        // as checked.
        holder.checkBox.setChecked(selectedIndicesList.contains(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller decide what rows show the
     * next time they are bound.
     */
    public List<SampleBoxSamplingRelationModel> getSelectedIndicesList() {
        return selectedIndicesList;
    }

    /**
     * Drops one pick by record id and rebinds every row so the unchecked state appears. The item
     * callback is not called here.
     */
    public void removeIn(SampleBoxSamplingRelationModel item) {
        selectedIndicesList.remove(item);
        notifyDataSetChanged();
    }

    class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatCheckBox checkBox;
        TextView title;
        final UnboxedSampleListAdapter adapter;

        ButtonVH(View itemView, UnboxedSampleListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.md_control);
            title = (TextView) itemView.findViewById(R.id.md_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Disabled rows ignore taps and leave both the checkbox and the selection untouched.
            if (!v.isEnabled()) {
                return;
            }
            int position = getAdapterPosition();
            // The checkbox is toggled first, and its new state picks the branch. An unchecked row
            // becomes checked, its model is added to the selection, and then onAddItemClicked
            // fires.
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                // ButtonVH is an inner class, so it reads items from the enclosing adapter
                // directly while the selection is reached through the stored adapter reference.
                adapter.selectedIndicesList.add(items.get(position));
                if (itemCallback != null) {
                    itemCallback.onAddItemClicked(items.get(position));
                }
            } else {
                // remove drops the first entry whose SamplingRecordID matches, even if it is a
                // different instance from the one shown.
                adapter.selectedIndicesList.remove(items.get(position));
                if (itemCallback != null) {
                    itemCallback.onDeleteItemClicked(items.get(position));
                }
            }
        }

    }
}
