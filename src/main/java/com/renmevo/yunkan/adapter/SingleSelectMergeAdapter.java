/*
 * Lists HoleInfo entries as single-choice radio rows. Each row shows the hole number and a status
 * badge whose text, colour and background depend on isUplaod(). The selection lives in the
 * adapter's selectedIndex and is written by the holder's click handler. That handler checks the
 * tapped row, rebinds the old and new positions, and then calls the item click listener. setList
 * replaces the data and drops the selection.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;

import java.util.List;

public class SingleSelectMergeAdapter extends RecyclerView.Adapter<SingleSelectMergeAdapter.ButtonVH> {

	private List<HoleInfo> list;
	/**
	 * -1 means no row is selected; any other value is a position in list.
	 */
	private int selectedIndex = -1;

	OnItemClickLitener onItemClickListener;
	Context context;

	public SingleSelectMergeAdapter(Context context,List<HoleInfo> list) {
		this.context=context;
		// The list may be null; getItemCount then reports zero rows.
		this.list = list;
	}

	public void setList(List<HoleInfo> list){
		this.list = list;
		// The old index referred to a position in the previous list, so it is reset to none.
		selectedIndex = -1;
		notifyDataSetChanged();
	}

	@Override
	public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the context given to the constructor, which is also used for the badge's
		// strings, colours and drawables.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_singleselect_merge_item, parent, false);
		return new ButtonVH(v, this);
	}

	@Override
	public void onBindViewHolder(ButtonVH holder, int position) {
		HoleInfo data = list.get(position);
		holder.title.setText(data.getHoleNo());
		// Each branch sets text, colour and background together, so a recycled row never keeps the
		// other state's styling.
		if(data.isUplaod()){
			holder.state.setText(context.getString(R.string.cloud));
			holder.state.setTextColor(ContextCompat.getColor(context,R.color.state));
			holder.state.setBackground(ContextCompat.getDrawable(context,R.drawable.corners_blue_transparent));
		}else {
			holder.state.setText(context.getString(R.string.local));
			holder.state.setTextColor(ContextCompat.getColor(context,R.color.gray2));
			holder.state.setBackground(ContextCompat.getDrawable(context,R.drawable.corners_fill_glay));
		}
		// The radio state is taken from selectedIndex on every bind rather than left in the
		// recycled view.
		holder.checkBox.setChecked(selectedIndex == position);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	static class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView title;
		TextView state;
		AppCompatRadioButton checkBox;
		
		final SingleSelectMergeAdapter adapter;

		ButtonVH(View v, SingleSelectMergeAdapter adapter) {
			super(v);
			title = (TextView) v.findViewById(R.id.tv);
			state = (TextView) v.findViewById(R.id.tv_state);
			checkBox = (AppCompatRadioButton) v.findViewById(R.id.cb);
			this.adapter = adapter;
			v.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();
			// A second tap on the checked row is ignored, so the listener fires only when the
			// selection changes.
			if (!checkBox.isChecked()) {
				checkBox.setChecked(true);
				int lastSelectedIndex = adapter.selectedIndex;
				adapter.selectedIndex = position;
				// Rebinding the previous position makes onBindViewHolder clear its radio from the
				// new selectedIndex.
				adapter.notifyItemChanged(lastSelectedIndex);
				adapter.notifyItemChanged(position);

				if (adapter.onItemClickListener != null) {
					adapter.onItemClickListener.onItemClick(view,position);
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickLitener listener) {
		this.onItemClickListener = listener;
	}
}
