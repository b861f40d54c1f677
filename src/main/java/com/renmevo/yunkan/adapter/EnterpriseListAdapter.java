/*
 * Binds search-result enterprises to rows showing the name and a combined address. Row taps go to
 * an optional listener with the row's current adapter position. The adapter holds the caller's
 * list directly rather than a copy, so the screen's later changes show up after a notify.
 */
package com.renmevo.yunkan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.EnterpriseModel;

import java.util.List;

/**
 * Enterprises found by a search: name and address per row. The list is read as it is, so the
 * screen refills it in place and calls notifyDataSetChanged.
 */
public class EnterpriseListAdapter extends RecyclerView.Adapter<EnterpriseListAdapter.ViewHolder> {

    private final List<EnterpriseModel> list;
    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickLitener listener;

    public EnterpriseListAdapter(List<EnterpriseModel> list) {
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_enterprise_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        EnterpriseModel model = list.get(position);
        holder.name.setText(model.getName());
        // Province, city and district before the street address, leaving out the parts not given.
        StringBuilder address = new StringBuilder();
        // Parts are joined with no separator. "Prov", "City", empty, "Rd 1" gives "ProvCityRd 1".
        for (String part : new String[]{model.getProvince(), model.getCity(), model.getDistrict(), model.getAddress()}) {
            if (!TextUtils.isEmpty(part)) {
                address.append(part);
            }
        }
        holder.address.setText(address);
        // The address line is hidden when all four parts are empty.
        holder.address.setVisibility(address.length() > 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, replacing the listener from the row's previous
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects moves made after binding.
                    // It is -1 if the row has already been removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.enterprise_name_tv);
            address = itemView.findViewById(R.id.enterprise_address_tv);
        }
    }
}
