/*
 * Keeps the picker's settings in one lazily created, process-wide object: the image loader, single
 * or multi selection, the selection cap, whether the grid shows a camera cell, and the crop frame
 * and output size. ImageGridActivity calls the getters each time it lays out a cell or handles a
 * tap. Settings changed before the grid opens therefore apply to that pick. The result extra and
 * result codes are the contract between the picker screens and the caller.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * 图片选择器的设置：单例，保存图片加载器（MyApp 设置）、单选/多选、数量上限、拍照按钮和裁剪参数。
 * ImageGridActivity 读取这些设置，并以 {@link #RESULT_CODE_ITEMS} 和 {@link #EXTRA_RESULT_ITEMS}
 * 返回选中的图片。
 */
public class ImagePicker {

    /** 选中的图片（ArrayList&lt;ImageItem&gt;），随 RESULT_CODE_ITEMS 返回 */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** 交给预览界面的图片列表 */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** 预览界面打开时显示的位置 */
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    /** 选择完成 */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** 从预览界面返回（图片列表可能已改变） */
    public static final int RESULT_CODE_BACK = 1005;

    /**
     * Created on first getInstance and kept for the life of the process.
     */
    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    /**
     * Enforced by the grid only in multi mode. A new photo is still added when this is 0 or less,
     * because the grid compares against max(1, limit).
     */
    private int selectLimit = 9;
    private boolean showCamera = true;
    /**
     * The grid crops only in single mode with exactly one selected image.
     */
    private boolean crop = true;
    private boolean saveRectangle = false;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    /**
     * The grid's crop uses only the ratio focusWidth / focusHeight. The defaults 280/280 give a
     * square frame.
     */
    private int focusWidth = 280;
    private int focusHeight = 280;
    /**
     * The cropped bitmap is scaled to exactly outPutX×outPutY. These values also set where the
     * grid stops downsampling.
     */
    private int outPutX = 800;
    private int outPutY = 800;

    private ImagePicker() {
    }

    /**
     * Synchronized so that two first calls on different threads cannot create two instances.
     */
    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
