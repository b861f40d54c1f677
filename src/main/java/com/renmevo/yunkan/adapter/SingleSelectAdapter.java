/*
 * Shows Parameter rows as a single-choice radio list. The adapter holds the selected position, and
 * each view holder's click handler updates it. Tapping a row's body selects that row, rebinds the
 * old and new rows, and then calls the item click listener. Tapping the row's image button instead
 * passes the position to the custom-delete listener. Callers read the choice through getItem or
 * getSelectedIndex and reset it with clear.
 */
package com.renmevo.yunkan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.Parameter;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.ButtonVH> {

	/**
	 * Never null after construction or setList, because a null argument is swapped for an empty
	 * list.
	 */
	private List<Parameter> list;
	/**
	 * -1 means nothing is selected; any other value is a position in list. ButtonVH writes it
	 * directly. setList keeps it, so after a swap it points at the same position in the new list.
	 */
	private int selectedIndex = -1;
	OnCustomListener onCustomListener;
	OnItemClickLitener onItemClickListener;

	public SingleSelectAdapter(List<Parameter> list) {
		this.list = list == null ? new ArrayList<>() :list;
	}

	public void setList(List<Parameter> list){
		this.list = list == null ? new ArrayList<>() : list;
		notifyDataSetChanged();
	}

	@Override
	public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_singleselect_item, parent, false);
		return new ButtonVH(v, this);
	}

	@Override
	public void onBindViewHolder(ButtonVH holder, int position) {
		Parameter data = list.get(position);
		holder.title.setText(data.getName());
		// A getCustom() value of "1" shows the delete button. Any other value hides it with
		// INVISIBLE, so the row keeps the button's space.
		holder.button.setVisibility(data.getCustom().equals("1") ? View.VISIBLE : View.INVISIBLE);
		holder.button.setTag(position);
		// The check state comes from selectedIndex on every bind, so a recycled holder never keeps
		// the previous row's check.
		holder.checkBox.setChecked(selectedIndex == position);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Drops only the selection and leaves the list as it is. The full rebind unchecks every row.
	 */
	public void clear() {
		selectedIndex = -1;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns "" when nothing is selected or the index is beyond the current list. For example,
	 * selectedIndex 3 with a two-item list gives "".
	 */
	public String getItem() {
		return selectedIndex >= 0 && selectedIndex < list.size() ? list.get(selectedIndex).getName() : "";
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * A static nested class cannot reach the adapter's fields implicitly, so it holds an explicit
	 * adapter reference for the shared selection and listeners.
	 */
	public static class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView title;
		ImageButton button;
		AppCompatRadioButton checkBox;
		
		final SingleSelectAdapter adapter;

		ButtonVH(View v, SingleSelectAdapter adapter) {
			super(v);
			title = (TextView) v.findViewById(R.id.tv);
			button = (ImageButton) v.findViewById(R.id.bt);
			checkBox = (AppCompatRadioButton) v.findViewById(R.id.cb);
			this.adapter = adapter;
			v.setOnClickListener(this);
			// The row and its button share this one handler, and onClick tells them apart by the
			// clicked view's type.
			button.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();
			// The delete button is the only ImageButton registered here, so this branch handles a
			// delete tap.
			if(view instanceof ImageButton){
				if (adapter.onCustomListener != null) {
					adapter.onCustomListener.onCustomdelete(position);
				}
			}else{
				// Tapping a row that is already checked does nothing: no rebind and no callback.
				if (!checkBox.isChecked()) {
					checkBox.setChecked(true);
					int lastSelectedIndex = adapter.selectedIndex;
					adapter.selectedIndex = position;
					// Rebinding both positions lets onBindViewHolder uncheck the old row and check
					// the new one from selectedIndex.
					adapter.notifyItemChanged(lastSelectedIndex);
					adapter.notifyItemChanged(position);

					if (adapter.onItemClickListener != null) {
						adapter.onItemClickListener.onItemClick(view,position);
					}
				}
			}
		}
	}


	public interface OnCustomListener {
		void onCustomdelete(int position);
	}

	public void setOnCustomListener(OnCustomListener onCustomListener) {
		this.onCustomListener = onCustomListener;
	}

	public void setOnItemClickListener(OnItemClickLitener listener) {
		this.onItemClickListener = listener;
	}
}
