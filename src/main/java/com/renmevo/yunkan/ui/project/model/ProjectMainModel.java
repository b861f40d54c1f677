package com.renmevo.yunkan.ui.project.model;

import java.util.List;

/**
 * A module tile of the project main screen: label, icon (drawable id), whether it shows only for
 * uploaded projects, and the channels (editions) that leave it out.
 */
public class ProjectMainModel {

    private final String label;
    private final int icon;
    private final boolean uploadShow;
    private final List<Integer> channels;

    public ProjectMainModel(String label, int icon, boolean uploadShow, List<Integer> channels) {
        this.label = label;
        this.icon = icon;
        this.uploadShow = uploadShow;
        this.channels = channels;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isUploadShow() {
        return uploadShow;
    }

    public List<Integer> getChannels() {
        return channels;
    }
}
