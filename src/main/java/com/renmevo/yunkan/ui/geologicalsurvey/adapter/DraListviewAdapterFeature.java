/*
 * Lists vector map layers in a ListView. Each row shows the layer name, a visibility checkbox and
 * an icon chosen by geometry type. Only checkbox changes made by the user are passed to the
 * BoxClickListener, with the row position and the new state. Row views are reused through a
 * ViewHolder stored in the view's tag, and notifyDataSetChanged(List) replaces the list and
 * redraws.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.zalranor.comlib.dailog.PublicInterface;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;

import java.util.List;

/**
 * 矢量图层
 */
public class DraListviewAdapterFeature extends BaseAdapter {
    /**
     * May be null; getCount and getItem then report no rows.
     */
    private List<FeatureLayer> list;
    private Context mContext;
    private PublicInterface.BoxClickListener listener;

    public DraListviewAdapterFeature(Context context, List<FeatureLayer> list, PublicInterface.BoxClickListener listener){
        this.list = list;
        this.mContext = context;
        this.listener = listener;
    }
    /**
     * Swaps the list reference and then asks the ListView to redraw; passing null empties the
     * list.
     */
    public void notifyDataSetChanged(List<FeatureLayer> list){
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
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; otherwise the holder kept in
        // the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_dralistview_feature,parent,false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.box = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.typeImg = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reached only for positions below getCount, so list is non-null here.
        FeatureLayer featureLayer = list.get(position);
        String name = featureLayer.getLayerName();
        viewHolder.name.setText(name);
        // setChecked runs before the new listener is attached, so on a reused row the previous
        // row's listener may fire; the isPressed check below keeps such changes from being
        // reported.
        viewHolder.box.setChecked(featureLayer.getVisible());
        // Only these three geometry types set an icon.
        switch (featureLayer.getGeometryType()){
            case POLYGON:
                viewHolder.typeImg.setImageResource(R.drawable.region_checked);
                break;
            case POLYLINE:
                viewHolder.typeImg.setImageResource(R.drawable.line_checked);
                break;
            case POINT:
                viewHolder.typeImg.setImageResource(R.drawable.location_point9);
                break;
        }
        viewHolder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only during a touch, so only the user's own taps reach
                // onCheck; changes made by code return silently.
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
     * Holds the row's views so reuse skips findViewById.
     */
    private class ViewHolder{
        TextView name;
        CheckBox box;
        ImageView typeImg;
    }
}
