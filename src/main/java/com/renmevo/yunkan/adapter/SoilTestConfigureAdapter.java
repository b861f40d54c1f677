/*
 * Shows SoilTestConfigureContent entries as a multi-select checklist. The selected list passed to
 * the constructor is kept by reference. Binding checks a row when that list contains its entry,
 * and a tap toggles the box and adds or removes the entry in the same list. The caller therefore
 * sees the selection through getSelectedList without any callback.
 */
package com.renmevo.yunkan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.SoilTestConfigureContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 土工试验配置
 */
public class SoilTestConfigureAdapter extends RecyclerView.Adapter<SoilTestConfigureAdapter.ButtonVH> {

	/**
	 * The constructor replaces this initial empty list with the caller's list. contains and remove
	 * match entries through SoilTestConfigureContent's equals.
	 */
	List<SoilTestConfigureContent> selectedList = new ArrayList<>();
	private List<SoilTestConfigureContent> datas;

	public SoilTestConfigureAdapter(List<SoilTestConfigureContent> datas, List<SoilTestConfigureContent> selectedList) {
		this.datas = datas;
		this.selectedList = selectedList;
	}

	public void setList(List<SoilTestConfigureContent> list){
		this.datas = list;
		notifyDataSetChanged();
	}

	@Override
	public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multiselect_item, parent, false);
		return new ButtonVH(v, this);
	}

	@Override
	public void onBindViewHolder(ButtonVH holder, int position) {
		SoilTestConfigureContent bean = datas.get(position);
		holder.title.setText(bean.getTestContentName());
		// The checked state is read from selectedList on every bind, so recycled rows show the
		// correct state.
		holder.checkBox.setChecked(selectedList.contains(bean));
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	public List<SoilTestConfigureContent> getSelectedList() {
		return selectedList;
	}

	static class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView title;
		AppCompatCheckBox checkBox;

		final SoilTestConfigureAdapter adapter;

		ButtonVH(View v, SoilTestConfigureAdapter adapter) {
			super(v);
			title = (TextView) v.findViewById(R.id.tv);
			checkBox = (AppCompatCheckBox) v.findViewById(R.id.cb);
			this.adapter = adapter;
			v.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();
			// The box is toggled in place without a rebind. Its new state then decides whether the
			// row's entry is added to or removed from selectedList.
			checkBox.setChecked(!checkBox.isChecked());
			if (checkBox.isChecked()) {
				adapter.selectedList.add(adapter.datas.get(position));
			} else 	// uncheck
				adapter.selectedList.remove(adapter.datas.get(position));
		}
	}
}
