/*
 * Lists users for picking members; each row shows an avatar, the name, a qualification tag and a
 * checkbox. A row is checked when its user id is in selectedIndicesList (the ids picked here) or
 * is found in userIDList (the existing members). Member rows are also disabled so they cannot be
 * toggled. Clicking an enabled row flips its checkbox, adds or removes the id in
 * selectedIndicesList, and reports the user to the ItemCallback if one is set.
 * getPositionForSection maps an index letter to the first matching row.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseMembersListAdapter extends RecyclerView.Adapter<EnterpriseMembersListAdapter.ButtonVH> {
    private List<UserModel> items;
    /**
     * Holds user ids, not indices. The setter and getter hand over this same list object, so
     * clicks change a list supplied by the caller.
     */
    private List<String> selectedIndicesList;
    /**
     * This is one String, not a list. The member checks below match whole ids, bounded by
     * characters that are not letters or digits, within it.
     */
    private final String userIDList;
    Context context;
    private ItemCallback itemCallback;

    public interface ItemCallback {
        void onAddItemClicked(UserModel item);

        void onDeleteItemClicked(UserModel item);
    }

    public EnterpriseMembersListAdapter(Context context, List<UserModel> items, String userID) {
        selectedIndicesList = new ArrayList<>();
        this.context = context;
        this.items = items;
        this.userIDList = userID;
    }

    public void setItems(List<UserModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void setCallbacks(ItemCallback callbacks) {
        itemCallback = callbacks;
    }

    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_enter_addmembers_item, parent, false);
        return new ButtonVH(convertView, this);
    }

    @Override
    public void onBindViewHolder(ButtonVH holder, int position) {
        UserModel item = items.get(position);
        holder.title.setText(item.getRName());
        // A photo name, when present, wins over the head image URL; only the fallback has a
        // placeholder.
        if (!TextUtils.isEmpty(item.getPhotoName())) {
            Glide.with(context)
                    .load(item.getPhotoName())
                    .bitmapTransform(new GlideCircleTransform(context))
                    .into(holder.imageView);
        } else {
            Glide.with(context)
                    .load(item.getHeadimgurl())
                    .placeholder(R.mipmap.ic_account_circle_white_48dp)
                    .bitmapTransform(new GlideCircleTransform(context))
                    .into(holder.imageView);
        }
        // Only a qualification of type 1 shows the tag; a null list hides it.
        boolean hasQuali = false;
        if (item.getPersonQualificationModelList() != null) {
            for (Qualification qualification : item.getPersonQualificationModelList()) {
                if (qualification.getQualificationType() == 1) {
                    hasQuali = true;
                    break;
                }
            }
        }
        holder.quali.setVisibility(hasQuali ? View.VISIBLE : View.GONE);
        // Members show checked whether or not they were picked here.
        holder.checkBox.setChecked(selectedIndicesList.contains(item.getUserID()) || isMember(item.getUserID()));
        // Both states are set on every bind because recycled holders keep the last row's enabled
        // state; onClick ignores a disabled row.
        if (isMember(item.getUserID())) {
            holder.itemView.setEnabled(false);
            holder.checkBox.setEnabled(false);
        } else {
            holder.itemView.setEnabled(true);
            holder.checkBox.setEnabled(true);
        }
    }

    /**
     * Finds userID inside the member string as a whole token: a hit counts only if the characters
     * on both sides are absent or are neither letters nor digits. With the list "12,123", id "12"
     * hits at 0 and is followed by ',' so it matches. Id "23" hits at 4, is preceded by '1' and is
     * rejected, and no later hit exists.
     */
    private boolean isMember(String userID) {
        int from = 0;
        int at;
        while (from <= userIDList.length() && (at = userIDList.indexOf(userID, from)) >= 0) {
            int end = at + userID.length();
            boolean startOk = at == 0 || !Character.isLetterOrDigit(userIDList.charAt(at - 1));
            boolean endOk = end == userIDList.length() || !Character.isLetterOrDigit(userIDList.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Advancing by one rather than past the hit also tries overlapping hits; the loop ends
            // once indexOf finds none.
            from = at + 1;
        }
        return false;
    }

    class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        final EnterpriseMembersListAdapter adapter;

        AppCompatCheckBox checkBox;
        TextView title;
        ImageView imageView;
        TextView quali;

        ButtonVH(View itemView, EnterpriseMembersListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.md_control);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (ImageView) itemView.findViewById(R.id.iv_head);
            quali = itemView.findViewById(R.id.tv_quali);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (!v.isEnabled()) {
                return;
            }
            final int selectedIndex = getAdapterPosition();
            // The checkbox is flipped first, and its new state decides whether the id is added or
            // removed.
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                adapter.selectedIndicesList.add(items.get(selectedIndex).getUserID());
                if (itemCallback != null)
                    itemCallback.onAddItemClicked(items.get(selectedIndex));
            } else {
                // remove(Object) drops one equal id string, not an index.
                adapter.selectedIndicesList.remove(items.get(selectedIndex).getUserID());
                if (itemCallback != null)
                    itemCallback.onDeleteItemClicked(items.get(selectedIndex));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<String> getSelectedIndicesList() {
        return selectedIndicesList;
    }

    public void setSelectedIndicesList(List<String> selectedIndicesList) {
        this.selectedIndicesList = selectedIndicesList;
        notifyDataSetChanged();
    }

    public void removeIn(String id) {
        // Only unpicks a selection; a member id stays checked through isMember.
        selectedIndicesList.remove(id);
        notifyDataSetChanged();
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            // Compares the uppercased first letter, as a char code, with section: section 'B' (66)
            // matches letters "bai". Returns -1 when no row matches.
            if (items.get(i).getLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
