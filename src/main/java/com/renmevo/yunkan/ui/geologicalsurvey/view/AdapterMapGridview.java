/*
 * Adapts an ordered map for a grid. The entries are copied into a list once, in the map's
 * iteration order. Each cell shows the entry's key as text and, when the value is an Integer, that
 * value as an image resource.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevo.yunkan.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tool grid of the map's pop-up: one cell per entry of the map, in its order, showing the
 * entry's drawable (value, a resource id) over its name (key).
 */
public class AdapterMapGridview extends BaseAdapter {

    private final Context context;
    private final List<Map.Entry<Object, Object>> items;

    public AdapterMapGridview(Context context, LinkedHashMap<Object, Object> map) {
        this.context = context;
        // The copy fixes the cells at construction, so keys put into or removed from the map
        // afterwards are not shown.
        this.items = new ArrayList<>(map.entrySet());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole Map.Entry, not just its key or value.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_gridview, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.map_tool_iv);
        TextView name = convertView.findViewById(R.id.map_tool_tv);
        Map.Entry<Object, Object> item = items.get(position);
        name.setText(String.valueOf(item.getKey()));
        // A recycled cell still holds the previous entry's image, so a value that is not an
        // Integer clears the image rather than leaving the old one.
        if (item.getValue() instanceof Integer) {
            icon.setImageResource((Integer) item.getValue());
        } else {
            icon.setImageDrawable(null);
        }
        return convertView;
    }
}
