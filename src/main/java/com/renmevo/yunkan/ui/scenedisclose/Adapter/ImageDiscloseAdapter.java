/*
 * Feeds image cells to a grid-style adapter view from a list of ImageInfo entries, where the first
 * entry can be an action cell instead of a photo. When isAdded is on, position 0 shows a camera
 * icon with a caption, or a signature icon if bIsSignature is set. Every other position loads its
 * picture through the image picker's configured loader. getImages hands back the list without that
 * leading entry, so callers see only real images.
 */
package com.renmevo.yunkan.ui.scenedisclose.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.util.FileUtil;
import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class ImageDiscloseAdapter extends BaseAdapter {
    /**
     * 当前数据源
     */
    private List<ImageInfo> mData;
    /**
     * 上下文对象
     */
    private Activity mContext;
    /**
     * 首项是否为添加按钮
     */
    private boolean isAdded;

    /**
     * Chooses which icon and caption the leading action cell shows; it is read only when isAdded
     * is true.
     */
    private boolean bIsSignature=false;

    public ImageDiscloseAdapter(Activity context, List<ImageInfo> images) {
        mContext = context;
        setImages(images);
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws, so later edits to that list
     * show up on the next notify.
     */
    public void setImages(List<ImageInfo> images) {
        mData = images;
        notifyDataSetChanged();
    }

    public void setbIsSignature(boolean bIsSignature)
    {
        this.bIsSignature=bIsSignature;
    }

    public List<ImageInfo> getImages() {
        // With the action cell on, a new list is built from index 1 onward, so five entries give
        // four images. Otherwise the backing list itself is returned, and edits to it change what
        // the adapter shows.
        return isAdded ? new ArrayList<>(mData.subList(1, mData.size())) : (ArrayList<ImageInfo>) mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        GridViewHolder holder=null;
        // Recycled rows carry their holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if(convertView==null) {
            holder = new GridViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_image, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.text = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        }
        else
        {
            view=convertView;
            holder= (GridViewHolder) view.getTag();
        }
        ImageInfo item = mData.get(position);
        if (isAdded && position == 0) {
            if(bIsSignature){
                holder.image.setImageResource(R.mipmap.edit_enterprise);
                holder.text.setText("签名");
            }
            else {
                holder.image.setImageResource(R.mipmap.ic_camera_alt);
                holder.text.setText("拍摄照片");
            }
            holder.text.setVisibility(View.VISIBLE);
        } else {
            // The thumbnail is preferred, but an empty thumbnail path or one with no file on disk
            // falls back to the local path.
            String filePath = item.getThumbnailPath();
            if(TextUtils.isEmpty(filePath) || !FileUtil.fileIsExists(filePath)) {
                filePath = item.getLocalPath();
            }

            ImagePicker.getInstance().getImageLoader().displayImage(mContext, filePath, holder.image, 0, 0);
            // The caption is hidden explicitly because a recycled view may last have shown the
            // action cell's caption.
            holder.text.setVisibility(View.GONE);
        }
        return view;
    }

    public boolean isAdded() {
        return isAdded;
    }

    /**
     * Takes effect only on the next getView pass, since nothing is redrawn here; callers refresh
     * the adapter themselves if needed.
     */
    public void setAdded(boolean added) {
        isAdded = added;
    }

    public static class GridViewHolder {
        ImageView image;
        TextView text;
    }
}
