/*
 * Presents enterprise parameter options as a single-choice radio list. The adapter holds one
 * selectedIndex, -1 for none. A tap moves the selection, rebinds the old and new rows so only one
 * appears checked, and reports the position to an optional listener. getItem and getItemTag read
 * the selected option's value or tag, and clear resets the selection.
 */
package com.renmevo.yunkan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.EnterpriseParameterNameOption;

import java.util.List;

public class SingleCustomSelectAdapter extends RecyclerView.Adapter<SingleCustomSelectAdapter.ButtonVH> {

    private List<EnterpriseParameterNameOption> list;

    public SingleCustomSelectAdapter(List<EnterpriseParameterNameOption> list) {
        this.list = list;
    }

    /**
     * Replacing the list keeps selectedIndex, so the same position stays selected, and any index
     * beyond the new list reads as no selection.
     */
    public void setList(List<EnterpriseParameterNameOption> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    OnItemClickListener onItemClickListener;

    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_singleselect_item, parent, false);
        return new ButtonVH(view, this);
    }

    static class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageButton button;
        AppCompatRadioButton checkBox;

        final SingleCustomSelectAdapter adapter;

        ButtonVH(View view, SingleCustomSelectAdapter adapter) {
            super(view);
            title = view.findViewById(R.id.tv);
            button = view.findViewById(R.id.bt);
            checkBox = view.findViewById(R.id.cb);

            this.adapter = adapter;

            view.setOnClickListener(this);
            button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            // Tapping the row that is already checked does nothing and does not call the listener
            // again.
            if (checkBox.isChecked()) {
                return;
            }
            checkBox.setChecked(true);
            final int oldSelectedIndex = adapter.selectedIndex;
            adapter.selectedIndex = position;
            // Both rows are rebound so the old one clears its check. For example, with row 2
            // selected, tapping row 5 sets the index to 5 and rebinds rows 2 and 5, and row 2
            // binds unchecked because 2 ≠ 5.
            adapter.notifyItemChanged(oldSelectedIndex);
            adapter.notifyItemChanged(position);

            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * -1 means nothing is selected; it is the starting value and the value restored by clear.
     */
    private int selectedIndex = -1;

    @Override
    public void onBindViewHolder(ButtonVH holder, int position) {
        EnterpriseParameterNameOption option = list.get(position);
        // The combination text is shown when present, with a fallback to the plain option value.
        holder.title.setText(TextUtils.isEmpty(option.getOptionCombination()) ? option.getOptionValue() : option.getOptionCombination());
        // The image button is hidden for every row, though it remains a click target wired in the
        // holder.
        holder.button.setVisibility(View.INVISIBLE);
        holder.button.setTag(position);
        holder.checkBox.setChecked(selectedIndex == position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void clear() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public String getItem() {
        // An empty string stands for no selection, whether the index is -1 or past the end of the
        // current list.
        if (selectedIndex < 0 || selectedIndex >= list.size()) return "";
        return list.get(selectedIndex).getOptionValue();
    }
    public String getItemTag() {
        if (selectedIndex < 0 || selectedIndex >= list.size()) return "";
        // Uses the same bounds check as getItem but returns the option's tag instead of its value.
        return list.get(selectedIndex).getOptionValueTag();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
