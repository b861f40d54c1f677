/*
 * Shows VideoInfo thumbnails in a RecyclerView, optionally preceded by a camera tile at position 0
 * when isShowCamera is set. The camera flag shifts every video down by one: getItemCount adds one
 * slot, getItemViewType marks position 0 as the camera type, and getItem subtracts one before
 * indexing the list. Taps on the camera tile, on a thumbnail and on its delete button go to the
 * registered OnImageItemClickListener, with adapter positions rather than list indices.
 */
package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.model.VideoInfo;
import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //是否显示相机item
    private boolean isShowCamera;

    private Activity mActivity;
    private LayoutInflater mInflater;

    private ArrayList<VideoInfo> videos;

    private OnImageItemClickListener listener;

    /**
     * 注册监听
     */

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param images
     */

    public void refreshData(ArrayList<VideoInfo> images) {
        // A null or empty argument becomes a fresh empty list, so later size and get calls always
        // have a list to work on; otherwise the caller's list is kept by reference and getVideos
        // hands that same object back.
        if (images == null || images.size() == 0) this.videos = new ArrayList<>();
        else videos = images;
        notifyDataSetChanged();
    }

    /**
     * 是否显示摄像头
     *
     * @param isVisibility
     */

    public void setShowCamera(boolean isVisibility) {
        this.isShowCamera = isVisibility;
        notifyDataSetChanged();
    }

    public VideoRecyclerAdapter(Activity mActivity, ArrayList<VideoInfo> videos) {
        this.mActivity = mActivity;
        // Same null and empty rule as refreshData.
        if (videos == null || videos.size() == 0) this.videos = new ArrayList<>();
        else this.videos = videos;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CAMERA) {
            return new CameraViewHolder(mInflater.inflate(R.layout.layout_recording_item, parent, false));
        } else {
            return new VideoViewHolder(mInflater.inflate(R.layout.layout_video_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).bindCamera();
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(position);
        }
    }

    private static final int ITEM_TYPE_CAMERA = 0;  //条目是相机
    private static final int ITEM_TYPE_NORMAL = 1;  //条目不是相机

    @Override
    public int getItemViewType(int position) {
        if (isShowCamera) {  //如果显示第一行显示相机
            if (position == 0) {
                return ITEM_TYPE_CAMERA;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // With the camera shown, three videos give a count of four.
        return isShowCamera ? videos.size() + 1 : videos.size();

    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivThumb;
        ImageButton imgBtn;

        VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivThumb = itemView.findViewById(R.id.iv);
            imgBtn = itemView.findViewById(R.id.imgBtn);
        }

        /**
         * Binds the thumbnail and two click handlers for the video at this adapter position; the
         * delete button is visible only while the camera tile is shown.
         */
        void bind(final int position) {
            VideoInfo imageItem = getItem(position);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the adapter position; with the camera tile shown, position 1
                    // refers to the list's first video.
                    if (listener != null)
                        listener.onImageItemClick(rootView, position);
                }
            });

            String thumbPath = imageItem.getImagePath();
            ImagePicker.getInstance().getImageLoader().displayImage(mActivity, thumbPath, ivThumb, 0, 0);

            //显示删除按钮
            imgBtn.setVisibility(isShowCamera ? View.VISIBLE : View.GONE);
            imgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onDeleteItemClick(imgBtn, position);
                }
            });
        }

    }


    private class CameraViewHolder extends RecyclerView.ViewHolder {

        View mItemView;

        CameraViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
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


    /**
     * Maps an adapter position to a list entry: with the camera shown, position 0 returns null and
     * position 3 returns videos.get(2); without it the position indexes the list directly.
     */
    public VideoInfo getItem(int position) {
        if (isShowCamera) {
            if (position == 0) {
                return null;
            }
            return videos.get(position - 1);
        } else {
            return videos.get(position);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the screen only after a
     * notify call such as refreshData.
     */
    public ArrayList<VideoInfo> getVideos() {
        return videos;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items move and do not identify a video.
        return position;
    }
}
