/*
 * A picked image, identified only by its file path. Equality and hashing go by path, so list
 * contains/remove match items that were built separately.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * 一张图片（文件路径）。
 */
public class ImageItem implements Serializable {

    public String path;

    /** 路径相同即为同一张图片 */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) o;
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
