package com.renmevo.yunkan.adapter;

import android.app.Activity;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.VideoInfo;

import java.util.ArrayList;

/**
 * Video grid of the section line and sediment records: each video by its thumbnail. In edit mode
 * the list's first entry is a placeholder drawn as the record cell.
 */
public class VideoGridAdapter extends MediaGridAdapter<VideoInfo> {

    public VideoGridAdapter(Activity activity, ArrayList<VideoInfo> videos) {
        super(activity, videos, R.mipmap.recording, "录制视频");
    }

    @Override
    protected String getImagePath(VideoInfo video) {
        return video.getImagePath();
    }
}
