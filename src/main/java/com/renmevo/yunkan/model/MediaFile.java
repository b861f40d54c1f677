package com.renmevo.yunkan.model;

/**
 * A photo (ImageInfo) or video (VideoInfo) of a record. depth, titleType and content are display
 * values worked out for the media overview; they are transient, so neither the tables, the
 * uploaded JSON nor the serialized extras carry them.
 */
public abstract class MediaFile {

    private transient double depth;
    private transient String titleType;
    private transient String content;

    public abstract String getID();

    /**
     * "Image" or "Video".
     */
    public abstract String getMediaType();

    public abstract String getObjectID();

    public abstract String getPath();

    public abstract String getType();

    public abstract int getTypeNum();

    public double getDepth() {
        return depth;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
