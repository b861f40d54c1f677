/*
 * Shows each CorePhotoSplicing as a row with three parts: an image sized to the screen width,
 * depth labels at both ends, and an overlay of small translucent labels, one per rock-soil record
 * and one per geo description in that segment. A single adapter-wide flag, isLabel, decides
 * whether the depth labels and overlays show; tapping any row flips it and rebinds every row. Each
 * overlay label is placed horizontally by its record's end depth relative to the segment's start
 * depth. Tapping a label opens RecordRockSoilInfoFragment for that record, which needs the
 * activity to be a FragmentActivity.
 */
package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.fragment.RecordRockSoilInfoFragment;
import com.renmevo.yunkan.ui.record.model.CorePhotoSplicing;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.Common;

import java.util.List;

public class CorePhotoSplicingAdapter extends RecyclerView.Adapter<CorePhotoSplicingAdapter.ViewHolder> {
    private Activity activity;
    private List<CorePhotoSplicing> list;
    private int widthPixels;
    /**
     * Shared by all rows rather than kept per item; starts with labels shown.
     */
    private boolean isLabel = true;

    public CorePhotoSplicingAdapter(List<CorePhotoSplicing> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Measured once and reused for the image size and for label width and position.
        widthPixels = Common.getScreenWidth(activity);
    }

    public void setList(List<CorePhotoSplicing> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_core_plicing_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        CorePhotoSplicing corePhotoSplicing = list.get(position);

        // The image is decoded at screen width by 11% of that width in height: 1080 wide gives
        // 1080 * 11 / 100 = 118 px. The default image shows while loading and on error.
        Glide.with(activity)
                .load(corePhotoSplicing.getPath())
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .override(widthPixels, widthPixels * 11 / 100)
                .into(viewHolder.imageView);

        viewHolder.startTv.setText("-" + corePhotoSplicing.getDepthStart());
        viewHolder.endTv.setText(corePhotoSplicing.getDepthEnd() + "-");

        if (isLabel) {
            viewHolder.startTv.setVisibility(View.VISIBLE);
            viewHolder.endTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.startTv.setVisibility(View.GONE);
            viewHolder.endTv.setVisibility(View.GONE);
        }

        // Holders are recycled, so old overlays must go before new ones are added; this also
        // leaves the layout empty when labels are hidden.
        viewHolder.labelLayout.removeAllViews();
        if (isLabel) {
            //岩层数据
            for (final RockSoilRecord rockSoilRecord : corePhotoSplicing.getRockSoilRecords()) {
                final TextView tv = getTextView(rockSoilRecord, corePhotoSplicing);
                viewHolder.labelLayout.addView(tv);
                // The click casts activity to FragmentActivity, so the adapter must be given one
                // or taps throw ClassCastException; the loop below does the same.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //显示数据详情
                        RecordRockSoilInfoFragment.newInstance(rockSoilRecord).show(((FragmentActivity) activity).getSupportFragmentManager(), "dialogInfoFragment");
                    }
                });
            }
            //岩土描述
            for (final GeoDescriptionRecordModel recordModel : corePhotoSplicing.getRecordModels()) {
                final TextView tv = getTextView(recordModel, corePhotoSplicing);
                viewHolder.labelLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //显示数据详情
                        RecordRockSoilInfoFragment.newInstance(recordModel).show(((FragmentActivity) activity).getSupportFragmentManager(), "dialogInfoFragment");
                    }
                });
            }
        }

        //点击切换标签的显示与隐藏
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the flag is adapter-wide, one tap shows or hides labels on every row at
                // once.
                isLabel = !isLabel;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds one overlay label with the depth range and name on two lines. Any record that is not
     * a GeoDescriptionRecordModel is cast to RockSoilRecord, so only those two kinds may be
     * passed.
     */
    private TextView getTextView(Record record, CorePhotoSplicing corePhotoSplicing) {
        TextView tv = new TextView(activity);
        if (record instanceof GeoDescriptionRecordModel) {
            tv.setText(record.getDepth() + "-" + record.getEndDepth() + "\n" + ((GeoDescriptionRecordModel) record).getYanTuMingCheng());
        } else {
            tv.setText(record.getDepth() + "-" + record.getEndDepth() + "\n" + ((RockSoilRecord) record).getRockSoilName());
        }
        tv.setTextSize(12);
        tv.setMaxLines(2);
        tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        // Alpha 100 of 255 makes the white background translucent so the core image shows through.
        tv.getBackground().setAlpha(100);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.width = widthPixels / 5;
        // The left margin puts the label's right edge at the end depth, with one depth unit
        // spanning the full width. With width 1000, start 2.0 and end 2.6, the margin is 0.6 *
        // 1000 - 200 = 400, so the label covers 400 to 600 px. An end depth less than 0.2 past the
        // start gives a negative margin.
        lp2.setMargins((int) ((record.getEndDepth() - corePhotoSplicing.getDepthStart()) * widthPixels - widthPixels / 5.0), 10, 0, 0);
        tv.setLayoutParams(lp2);
        return tv;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout labelLayout;
        TextView startTv;
        TextView endTv;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            labelLayout = itemView.findViewById(R.id.labellayout);
            startTv = itemView.findViewById(R.id.start_tv);
            endTv = itemView.findViewById(R.id.end_tv);
        }
    }
}
