/*
 * Adapter for a dialog list that runs in one of two modes: a plain list of strings, or an ordered
 * map from names to icons. getCount, getItem and getView check the list first and fall back to the
 * map. The map constructor copies keys and values into parallel arrays, so one position indexes
 * both. getView reuses recycled rows through a ViewHolder and tags each row with its displayed
 * name. updateList also switches a map-based adapter to list mode, because the list is checked
 * first.
 */
package com.zalranor.comlib.dailog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.comlib.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 自定义适配器
 *
 */
public class DialogListviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list;
    private LinkedHashMap<String, Object> mImgMap;
    private String[] nameList;
    private Object[] iconList;

    public DialogListviewAdapter(Context mContext, List<String> list) {
        super();
        this.list = list;
        this.mContext = mContext;
    }

    public DialogListviewAdapter(Context mContext, LinkedHashMap<String, Object> imgMap) {
        super();
        this.mImgMap = imgMap;
        this.mContext = mContext;
        nameList = new String[imgMap.size()];
        iconList = new Object[imgMap.size()];
        if (imgMap != null) {
            if (imgMap.size() > 0) {
                // LinkedHashMap iterates in insertion order, so nameList[i] and iconList[i] always
                // hold the same entry. For example, {"Red"="#FF0000", "Home"=a drawable id}
                // becomes ["Red","Home"] with the matching icons.
                int i = 0;
                Iterator<String> iter = imgMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object icon = imgMap.get(key);
                    nameList[i] = key;
                    iconList[i] = icon;
                    i++;
                }
            }
        }
    }

    @Override
    public int getCount() {
        if(list!=null){
            return list.size();
        } else if (mImgMap != null) {
            return mImgMap.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if(list!=null){
            item = list.get(position);
        } else if (mImgMap != null) {
            item = nameList[position];
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the data is unchanged.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // 当第一次调用getview时convertView为空，直接加载布局并且初始化各个控件id返回
        // 当第二会之后的调用时convertView不为空，直接利用布局，不用重复调用相当于设置了缓存
        if (convertView == null) {
            holder = new ViewHolder();
            // 加载布局管理器
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dialoglistview, parent,false);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.icon = (ImageView) view.findViewById(R.id.icon);

            // The holder uses the unkeyed tag, while the name uses the keyed tag_listandgrid slot,
            // so the two never overwrite each other.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (list != null) {
            holder.name.setText(list.get(position));
            view.setTag(R.string.tag_listandgrid, list.get(position));
        } else if (mImgMap != null) {

            // Map rows force the icon visible; list rows leave its visibility as it was.
            if (holder.icon.getVisibility() == View.GONE) {
                holder.icon.setVisibility(View.VISIBLE);
            }
            holder.name.setText(nameList[position]);
            Object icon = iconList[position];
            // An icon whose text starts with "#", such as "#FF0000", is parsed as a colour, and
            // the image is cleared first. Any other value is cast to an int resource id. Each
            // branch resets what the other sets, so a recycled row never keeps the previous row's
            // colour or image.
            if("#".equals(icon.toString().subSequence(0,1))){
                holder.icon.setImageDrawable(null);
                holder.icon.setBackgroundColor(Color.parseColor(icon.toString()));
            }else{
                holder.icon.setBackgroundResource(0);
                holder.icon.setImageResource((int) iconList[position]);
            }
            view.setTag(R.string.tag_listandgrid, nameList[position]);
        }
        return view;
    }

    /**
     * Replacing the list and notifying makes the ListView call getCount and getView again with the
     * new data.
     */
    public void updateList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView name;
        ImageView icon;
    }

}
