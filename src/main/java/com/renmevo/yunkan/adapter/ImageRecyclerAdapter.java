/*
 * Drives a RecyclerView of image thumbnails with an optional camera tile shown first. The
 * isShowCamera flag shifts every position by one: getItemCount adds one, getItemViewType marks
 * position 0 as the camera, and getItem subtracts one before indexing images. Clicks go to a
 * single OnImageItemClickListener as camera, item or delete events, and the positions passed
 * include the camera offset. The constructor fills a new list with ImageInfo.copy of each item,
 * whereas refreshData adopts the caller's list object as it is.
 */
package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.model.ImageInfo;
import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
     private Activity mActivity;
     private LayoutInflater mInflater;
     /**
      * Kept non-null: both the constructor and refreshData replace a null argument with an empty
      * list.
      */
     private ArrayList<ImageInfo> images = new ArrayList<>();
     private static final int ITEM_TYPE_CAMERA = 0;  //第一个条目是相机
     private static final int ITEM_TYPE_NORMAL = 1;
     private boolean isShowCamera;
     private OnImageItemClickListener listener;

     public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
     }

     public ImageRecyclerAdapter(Activity activity, ArrayList<ImageInfo> images) {
        mActivity = activity;
        if (images == null)
            this.images = new ArrayList<>();
        else{
            // The adapter's list here is its own ArrayList, so adding or removing through
            // getImages does not change the caller's list.
            for (ImageInfo item : images) {
                // 复制集合中的Item项
                ImageInfo image = ImageInfo.copy(item);
                // 添加到新的堆栈中
                this.images.add(image);
            }
        }
        mInflater = LayoutInflater.from(activity);
     }

    /** 刷新数据 */
    public void refreshData(ArrayList<ImageInfo> images) {
        if (images == null)
            this.images = new ArrayList<>();
        else {
            // Keeps a reference to the given list, so changes the caller later makes to it are
            // seen by this adapter, and getImages returns that same object.
            this.images = images;
        }
        notifyDataSetChanged();
    }

    /** 是否显示拍照按钮 */
    public void setShowCamera(boolean show) {
        isShowCamera = show;
        // Refreshes every row because toggling the camera tile shifts each position by one.
        notifyDataSetChanged();
    }

     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         if (viewType == ITEM_TYPE_CAMERA) {
            return new CameraViewHolder(mInflater.inflate(R.layout.layout_camera_item, parent, false));
         }

        ImageViewHolder holder = new ImageViewHolder(mInflater.inflate(R.layout.layout_image_item, parent, false));
        return holder;
     }

     @Override
     public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.bindCamera();
         }else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(position);
         }
     }

     @Override
     public int getItemViewType(int position) {
         if (isShowCamera) {
            if (position == 0)
                return ITEM_TYPE_CAMERA;
            return ITEM_TYPE_NORMAL;
         }
         return ITEM_TYPE_NORMAL;
     }

     @Override
     public int getItemCount() {
         // With the camera shown, 3 images give 4 rows: the camera at 0 and images at 1 to 3.
         return isShowCamera ? images.size() + 1 : images.size();
     }

     public ImageInfo getItem(int position) {
         if (isShowCamera) {
            if (position == 0)
                return null;
            // Removes the camera offset: position 2 maps to images index 1.
            return images.get(position - 1);
         }else {
            return images.get(position);
         }
     }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    @Override
     public long getItemId(int position) {
         return position;
     }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
         View rootView;
         ImageView ivThumb;
         ImageButton imgBtn;

        ImageViewHolder(View view) {
            super(view);
            rootView = view;
            ivThumb = (ImageView) view.findViewById(R.id.iv);
            imgBtn = (ImageButton) view.findViewById(R.id.imgBtn);
        }

        void bind(final int position) {
            // Uses getItem so the camera offset is applied; the position captured by the listeners
            // below is the adapter position, not the images index.
            final ImageInfo imageInfo = getItem(position);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onImageItemClick(rootView, position);
                }
            });

            if (imageInfo == null) {
                imgBtn.setBackgroundResource(R.color.bar_text_color);
            }else {
                String path = imageInfo.getThumbnailPath();
                if (TextUtils.isEmpty(path))
                    path = imageInfo.getLocalPath();
                ImagePicker.getInstance().getImageLoader().displayImage(mActivity, path, ivThumb, 0, 0);
            }
            // The delete button appears only while the camera tile is shown.
            imgBtn.setVisibility(isShowCamera? View.VISIBLE : View.GONE);
            imgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDeleteItemClick(imgBtn, position);
                }
            });
        }
    }

    private class CameraViewHolder extends RecyclerView.ViewHolder {
        View mItemView;

        CameraViewHolder(View view) {
            super(view);
            mItemView = view;
        }

        void bindCamera() {
            mItemView.setTag(null);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCameraClick();
                }
            });
        }
    }
}
