/*
 * A checklist adapter for choosing holes to compare. selectedIndicesList holds the chosen HoleInfo
 * objects, and each checkbox is drawn from membership in that list. A row tap flips the checkbox,
 * adds the item to or removes it from the list, and notifies the optional ItemCallback. removeIn
 * lets the caller remove an item and redraw.
 */
package com.renmevo.yunkan.ui.hole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;

import java.util.ArrayList;
import java.util.List;

public class HoleListContrasAdapter extends RecyclerView.Adapter<HoleListContrasAdapter.ButtonVH>{
    Context context;
    private List<HoleInfo> items;//列表数据
    /**
     * Membership uses contains and remove, so it depends on HoleInfo equality. The three-argument
     * constructor stores the caller's list object itself, so both sides see the same selections.
     */
    public List<HoleInfo> selectedIndicesList = new ArrayList<>();//选中数据
    private ItemCallback itemCallback;

    public HoleListContrasAdapter(Context context,List<HoleInfo> items) {
        this.context=context;
        this.items = items;
    }

    public HoleListContrasAdapter(Context context,List<HoleInfo> items, List<HoleInfo> selectedIndicesList) {
        this.context=context;
        this.items = items;
        this.selectedIndicesList = selectedIndicesList;
    }

    /**
     * The selection is kept, so items in the new list that are equal to selected ones appear
     * checked.
     */
    public void setItems(List<HoleInfo> items){
        this.items=items;
        notifyDataSetChanged();
    }

    public void setCallbacks(ItemCallback callbacks) {
        this.itemCallback = callbacks;
    }

    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contrast_item, parent, false);
        return new ButtonVH(v, this);
    }

    @Override
    public void onBindViewHolder(ButtonVH holder, int position) {
        holder.title.setText(items.get(position).getHoleNo());
        holder.checkBox.setChecked(selectedIndicesList.contains(items.get(position)));
    }

    //表示Item的数量
    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<HoleInfo> getSelectedIndicesList() {
        return selectedIndicesList;
    }


    /**
     * Removes an item from the selection without calling the ItemCallback, then redraws so its
     * checkbox clears.
     */
    public void removeIn(HoleInfo item) {
        selectedIndicesList.remove(item);
        notifyDataSetChanged();
    }

    public interface ItemCallback {
        void onAddItemClicked(HoleInfo item);

        void onDeleteItemClicked(HoleInfo item);

    }

    class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        final HoleListContrasAdapter adapter;
        AppCompatCheckBox checkBox;
        TextView title;

        ButtonVH(View v, HoleListContrasAdapter appListViewAdapter) {
            super(v);
            adapter = appListViewAdapter;
            checkBox = (AppCompatCheckBox) v.findViewById(R.id.md_control);
            title = (TextView) v.findViewById(R.id.md_title);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Disabled rows ignore taps.
            if (!v.isEnabled()) return;
            int index = getAdapterPosition();
            // The box is flipped first, and its new state decides below whether to add or remove.
            // Example: an unchecked row becomes checked, is appended to the selection and fires
            // onAddItemClicked.
            checkBox.setChecked(!checkBox.isChecked());

            if (checkBox.isChecked()) {
                adapter.selectedIndicesList.add(adapter.items.get(index));
                if (itemCallback != null) {
                    itemCallback.onAddItemClicked(items.get(index));
                }
            } else {
                adapter.selectedIndicesList.remove(adapter.items.get(index));
                if (itemCallback != null) {
                    itemCallback.onDeleteItemClicked(items.get(index));
                }
            }
        }
    }
}
