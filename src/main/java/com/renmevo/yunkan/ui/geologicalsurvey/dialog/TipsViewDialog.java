/*
 * Shows a one-line text panel inside a caller-supplied LinearLayout, placed centred above a tapped
 * screen point. The constructor inflates the panel into that container once. Each show sets the
 * text, makes the container visible and posts a layout pass that positions it from the tap point.
 * moveDelta then shifts it by pixel offsets, reusing the size measured by the last show, and
 * dismiss hides it. The isFirst flag is only stored and changed for callers.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.FeatureLayerUtils;
import com.zalranor.comlib.mobgis.api.geodatabase.Selection;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;

/**
 * 地图点击处的提示面板
 */
public class TipsViewDialog {
    private Context mContext;
    private View mTipView;
    private LinearLayout mTipLay;
    private TextView mTipTV;
    private boolean isFirst;
    private int mSpace;
    private int mAnchorX;
    private int mAnchorY;
    private int mWidth;
    private int mHeight;

    public TipsViewDialog(Context context, LinearLayout layout) {
        this.mContext = context;
        this.mTipLay = layout;
        this.isFirst = true;
        // Vertical gap in pixels kept between the tap point and the panel's bottom edge.
        this.mSpace = (int) context.getResources().getDimension(R.dimen.x14);
        this.initView();
    }

    private void initView() {
        this.mTipView = LayoutInflater.from(this.mContext).inflate(R.layout.tippanel, null);
        this.mTipTV = (TextView) this.mTipView.findViewById(R.id.tv_TipPanel);
        this.mTipLay.addView(this.mTipView);
    }

    public void show(Selection sel, final Point clickPt, EGeometryType geometryType) {
        // Posted so the container's width and height are read on a later pass of the UI thread,
        // after the text and visibility set below have taken effect.
        mTipLay.post(new Runnable() {
            @Override
            public void run() {
                mWidth = mTipLay.getWidth();
                mHeight = mTipLay.getHeight();
                // Centres the panel horizontally on the tap and places its bottom mSpace above it:
                // a tap at (500, 800) with width 200, height 60 and a gap of 14 gives left 400 and
                // top 726.
                mAnchorX = clickPt.x - mWidth / 2;
                mAnchorY = clickPt.y - mHeight - mSpace;
                mTipLay.layout(mAnchorX, mAnchorY, mAnchorX + mWidth, mAnchorY + mHeight);
            }
        });
        String name = FeatureLayerUtils.getValue(sel, "名称");
        mTipTV.setText(name);
        mTipLay.setVisibility(View.VISIBLE);
    }


    public void show(String txt, final Point clickPt) {
        mTipLay.post(new Runnable() {
            @Override
            public void run() {
                mWidth = mTipLay.getWidth();
                mHeight = mTipLay.getHeight();
                mAnchorX = clickPt.x - mWidth / 2;
                mAnchorY = clickPt.y - mHeight - mSpace;
                mTipLay.layout(mAnchorX, mAnchorY, mAnchorX + mWidth, mAnchorY + mHeight);
            }
        });
        mTipTV.setText(txt);
        mTipLay.setVisibility(View.VISIBLE);
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setNonFirst() {
        isFirst = false;
    }

    /**
     * Only stores the top-left corner; nothing is re-laid out here, and the next show recomputes
     * the anchor from its tap point.
     */
    public void setAnchor(int x, int y) {
        mAnchorX = x;
        mAnchorY = y;
    }

    public void setAnchor(Point clickPt) {
        mAnchorX = clickPt.x;
        mAnchorY = clickPt.y;
    }

    /**
     * Adds the offsets to the stored top-left and, only while visible, re-lays out using the
     * mWidth and mHeight cached by the last show.
     */
    public void moveDelta(int dx, int dy) {
        this.mAnchorX += dx;
        this.mAnchorY += dy;
        if (isShow()) {
            mTipLay.layout(mAnchorX, mAnchorY, mAnchorX + mWidth, mAnchorY + mHeight);
        }
    }

    public boolean isShow() {
        return mTipLay.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        mTipLay.setVisibility(View.GONE);
    }

    public View findViewById(int id) {
        return mTipView != null ? mTipView.findViewById(id) : null;
    }
}
