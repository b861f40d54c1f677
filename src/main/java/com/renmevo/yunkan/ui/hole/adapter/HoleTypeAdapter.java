/*
 * Shows hole types as a mixed list: class "A" types are single-choice radio rows, and every other
 * class is a checkbox row. The radio choice is tracked in `selectedIndexA`, and checked checkbox
 * positions are tracked in `selectedIndicesList`, so the two kinds of selection are independent.
 * Checking a checkbox type that is not multi-select makes it exclusive: it becomes the only
 * checked item and disables every other checkbox row until it is unchecked. The view holders write
 * the selection state straight into the adapter's fields and request rebinds.
 */
package com.renmevo.yunkan.ui.hole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.hole.model.HoleTypeModel;

import java.util.ArrayList;
import java.util.List;

public class HoleTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int TYPE_A = 0;
  public static final int TYPE_B = 1;
  Context mContext;
  public int selectedIndexA;//单选选中
  public int exclusiveIndexB = -1;//B类非多选项选中位置，其余项禁用

  /**
   * Holds positions, not type objects. An index is added only when its box turns checked and
   * removed when it turns unchecked, so it holds no duplicates.
   */
  public List<Integer> selectedIndicesList = new ArrayList<>();
  private ArrayList<HoleTypeModel> holeTypes;

  public HoleTypeAdapter(Context context, ArrayList<HoleTypeModel> holeTypes) {
    this.mContext = context;
    if (holeTypes == null) {
      this.holeTypes = new ArrayList<>();
    } else {
      this.holeTypes = holeTypes;
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == TYPE_A) {
      return new RadioButtonVH(LayoutInflater.from(mContext).inflate(R.layout.listitem_singlechoice, parent, false), this);
    } else {
      return new CheckBoxVH(LayoutInflater.from(mContext).inflate(R.layout.listitem_multichoice, parent, false), this);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    final HoleTypeModel holeTypeModel = holeTypes.get(position);

    if (holder instanceof RadioButtonVH) {
      RadioButtonVH radioButtonVH = (RadioButtonVH) holder;
      radioButtonVH.title.setText(holeTypeModel.getTypeName());
      boolean isSelected = selectedIndexA == position;
      radioButtonVH.radioButton.setChecked(isSelected);
    }
    if (holder instanceof CheckBoxVH) {
      CheckBoxVH checkBoxVH = (CheckBoxVH) holder;
      checkBoxVH.title.setText(holeTypeModel.getTypeName());

      // While an exclusive item is set, it is the only checkbox row that stays enabled; with no
      // exclusive item, all checkbox rows are enabled.
      if (exclusiveIndexB != -1) {
        if (exclusiveIndexB == position) {
          checkBoxVH.checkBox.setEnabled(true);
          checkBoxVH.itemView.setEnabled(true);
        } else {
          checkBoxVH.checkBox.setEnabled(false);
          checkBoxVH.itemView.setEnabled(false);
        }
      } else {
        checkBoxVH.checkBox.setEnabled(true);
        checkBoxVH.itemView.setEnabled(true);
      }

      boolean isSelected = selectedIndicesList.contains(position);
      checkBoxVH.checkBox.setChecked(isSelected);
    }
  }

  @Override
  public int getItemViewType(int position) {
    HoleTypeModel holeTypeModel = holeTypes.get(position);
    // The comparison ignores case, so "a" also counts as class A. A null type class throws here.
    if (!holeTypeModel.getTypeClass().equalsIgnoreCase("A")) {
      return TYPE_B;
    }
    return TYPE_A;
  }

  @Override
  public int getItemCount() {
    return holeTypes.size();
  }

  /**
   * Returns the live list, not a copy, so changes by the caller affect what is shown as checked.
   */
  public List<Integer> getSelectedIndicesList() {
    return selectedIndicesList;
  }

  static class RadioButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    AppCompatRadioButton radioButton;
    HoleTypeAdapter adapter;

    public RadioButtonVH(View view, HoleTypeAdapter adapter) {
      super(view);
      this.adapter = adapter;
      radioButton = view.findViewById(R.id.md_control);
      title = view.findViewById(R.id.md_title);
      view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // Because `selectedIndexA` starts at 0, position 0 begins checked if it is class A. Both the
      // old and the new positions are refreshed so that the old radio re-binds as unchecked.
      int preSelectedId = adapter.selectedIndexA;
      adapter.selectedIndexA = getAdapterPosition();
      radioButton.setChecked(true);
      adapter.notifyItemChanged(preSelectedId);//从哪个变
      adapter.notifyItemChanged(adapter.selectedIndexA);//变到哪个
    }
  }

  static class CheckBoxVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    AppCompatCheckBox checkBox;
    HoleTypeAdapter adapter;

    public CheckBoxVH(@NonNull View itemView, HoleTypeAdapter adapter) {
      super(itemView);
      this.adapter = adapter;
      checkBox = itemView.findViewById(R.id.md_control);
      title = itemView.findViewById(R.id.md_title);

      itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
      // Rows disabled by an exclusive selection ignore taps.
      if (!view.isEnabled())
        return;
      final int index = getAdapterPosition();
      checkBox.setChecked(!checkBox.isChecked());
      final boolean isChecked = checkBox.isChecked();
      if (isChecked) {
        adapter.selectedIndicesList.add(index);
      } else {
        // The cast to `Integer` makes this remove by value; `remove(int)` would remove by list
        // position instead.
        adapter.selectedIndicesList.remove((Integer) index);
      }
      // Example: with 2 and 3 checked, checking non-multi-select item 5 gives [2,3,5], which is
      // then cleared to [5], and `exclusiveIndexB` becomes 5. Unchecking 5 leaves an empty list
      // and `exclusiveIndexB` returns to -1.
      if (!adapter.holeTypes.get(index).isMultiSelect()) {
        adapter.exclusiveIndexB = isChecked ? index : -1;

        adapter.selectedIndicesList.clear();
        if (isChecked) {
          adapter.selectedIndicesList.add(index);
        }
       // A full rebind is needed because enabled and checked states change on every checkbox row.
       // Multi-select taps skip this because only the tapped box changes.
       adapter.notifyDataSetChanged();
      }
    }
  }
}
