/*
 * Shows a checkable list of Parameter entries and records the checked rows as positions in
 * selectIndexs. Tapping a row toggles its box and adds or removes its position; tapping the
 * button, shown only for custom entries, deletes that entry through ParameterDao and then shifts
 * stored positions down so they still point at the same items. clear drops every selection, while
 * setList swaps the data without touching selectIndexs.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.ParameterDao;
import com.renmevo.yunkan.model.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选适配器
 */
public class MultiselectAdapter extends RecyclerView.Adapter<MultiselectAdapter.ButtonVH> {
    private List<Parameter> list;
    /**
     * Holds positions, not items, so it must be renumbered whenever rows are removed;
     * getSelectIndexs exposes this live list.
     */
    private List<Integer> selectIndexs;
    private Context context;

    public MultiselectAdapter(List<Parameter> list, Context context) {
        this.list = list;
        this.context = context;
        selectIndexs = new ArrayList<>();
    }

    public void setList(List<Parameter> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ButtonVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multiselect_item,
                parent, false);
        return new ButtonVH(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonVH holder, int position) {
        Parameter item = list.get(position);
        holder.title.setText(item.getName());
        // The delete button is visible only when getCustom equals "1"; INVISIBLE keeps its space
        // in the row.
        holder.button.setVisibility(item.getCustom().equals("1") ? View.VISIBLE : View.INVISIBLE);
        holder.button.setTag(position);
        // Rebuilds the checkbox state from selectIndexs on every bind, so a recycled view does not
        // carry another row's check.
        holder.checkBox.setChecked(selectIndexs.contains(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void deleteCustom(int position) {
        // The list and selections change only when the database delete reports success.
        if (new ParameterDao(context).delete(list.get(position).getId())) {
            list.remove(position);
            // Integer.valueOf makes this remove the stored value, not the element at index
            // position.
            selectIndexs.remove(Integer.valueOf(position));
            // Shifts later selections down: with selections [1, 4] and row 2 deleted, they become
            // [1, 3].
            for (int i = 0; i < selectIndexs.size(); i++) {
                if (selectIndexs.get(i) > position) {
                    selectIndexs.set(i, selectIndexs.get(i) - 1);
                }
            }
            notifyDataSetChanged();
        }
    }

    static class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageButton button;
        AppCompatCheckBox checkBox;
        final MultiselectAdapter adapter;

        ButtonVH(View v, MultiselectAdapter adapter) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv);
            button = (ImageButton) v.findViewById(R.id.bt);
            checkBox = (AppCompatCheckBox) v.findViewById(R.id.cb);
            this.adapter = adapter;
            v.setOnClickListener(this);
            button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v instanceof ImageButton) {
                // The delete button is the only ImageButton given this listener, so any other
                // click comes from the row itself.
                adapter.deleteCustom(getAdapterPosition());
            } else {
                checkBox.setChecked(!(checkBox.isChecked()));
                if (checkBox.isChecked())
                    adapter.selectIndexs.add(getAdapterPosition());
                else
                    adapter.selectIndexs.remove(Integer.valueOf(getAdapterPosition()));
            }
        }
    }

    public void clear() {
        selectIndexs.clear();
        notifyDataSetChanged();
    }

    public List<Integer> getSelectIndexs() {
        return selectIndexs;
    }
}
