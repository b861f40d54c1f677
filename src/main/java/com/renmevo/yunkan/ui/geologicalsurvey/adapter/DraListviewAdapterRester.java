/*
 * Lists raster map layers in a ListView, each row showing a display name and a visibility
 * checkbox. Only user taps on the checkbox are passed to the BoxClickListener, with the row
 * position. Row views are reused through a ViewHolder stored in the tag.
 * notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.zalranor.comlib.dailog.PublicInterface;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterLayer;

import java.util.List;

/**
 * 栅格图层
 */
public class DraListviewAdapterRester extends BaseAdapter {

    private List<RasterLayer> list;
    private Context mContext;
    private PublicInterface.BoxClickListener listener;

    public DraListviewAdapterRester(Context context, List<RasterLayer> list, PublicInterface.BoxClickListener listener){
        this.list = list;
        this.mContext = context;
        this.listener = listener;
    }
    /**
     * Replaces the list and redraws; a null list gives zero rows.
     */
    public void notifyDataSetChanged(List<RasterLayer> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches views only for a new row; reused rows take their holder from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_dralistview_raster,parent,false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.box = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RasterLayer rasterLayer = list.get(position);
        String name = rasterLayer.getLayerName();

        // When the layer name contains the first fixed substring, a fixed title is shown instead;
        // the second check runs only if the first fails, so the first match wins.
        if(rasterLayer.getLayerName().contains("武汉幅地质图")){
            name = "1/20万武汉幅地质图";
        }else if (rasterLayer.getLayerName().contains("湖北省地质图")){
            name = "1/50万湖北省地质图";
        }

        viewHolder.name.setText(name);
        // The checked state is set before the new listener is attached, so a reused row's old
        // listener may fire here; isPressed below filters that out.
        viewHolder.box.setChecked(rasterLayer.getVisible());
        viewHolder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only touch-driven changes call onCheck, and they pass the position this view was
                // bound to.
                if(buttonView.isPressed()){
                    listener.onCheck(position,isChecked);
                }else {
                    return;
                }
            }
        });
        return convertView;
    }
    /**
     * Caches the name and checkbox views for reuse.
     */
    private class ViewHolder{
        TextView name;
        CheckBox box;

    }
}
