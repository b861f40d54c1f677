/*
 * Shows a list of ControlPointModel records as expandable RecyclerView rows, each with name, date,
 * recorder and an upload badge counted from the images and videos not yet uploaded for that
 * record. One row is tracked as open: openPosition names it, oldExpandableLayout holds its layout,
 * and expandState records whether each position is open. A tap on a closed row goes through
 * onClickButton to collapse the old row and toggle the new one, while a tap on an open row reports
 * the item instead. iTag 2 selects a receive mode that hides delete and upload; any other value
 * shows transfer. Button taps reach the OnListItemClickListener given to setOnItemListener.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.VideoInfo;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class GeologicalPointAdapter extends RecyclerView.Adapter<GeologicalPointAdapter.ViewHolder> {
    /**
     * Position that bind shows expanded; starting at 0 makes the first row open on its first bind,
     * and onClickButton moves it to the tapped row.
     */
    public int openPosition = 0;
    private List<ControlPointModel> list;
    private Context context;
    /**
     * Open or closed per adapter position. Bind and the layout listener write it, and the row
     * click reads it to choose between reporting the item and toggling.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Layout most recently expanded, by bind or by a tap; onClickButton collapses it before
     * toggling another.
     */
    private ExpandableLayout oldExpandableLayout;
    private RecyclerView recyclerView;
    /**
     * Mode flag: 2 means receive mode, other values mean transfer mode; read when holders are
     * created and on every bind.
     */
    int iTag;
    ImageInfoDao imageInfoDao;
    VideoInfoDao videoInfoDao;

    public GeologicalPointAdapter(Context context, RecyclerView recyclerView, List<ControlPointModel> datas, int iTag) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = datas;
        this.iTag = iTag;
        // Seeds one closed entry for each initial item.
        for (int i = 0; i < datas.size(); i++) {
            expandState.append(i, false);
        }
        imageInfoDao = new ImageInfoDao(context);
        videoInfoDao = new VideoInfoDao(context);
    }

    /**
     * setList leaves expandState alone; this resets every entry to closed for the current list
     * size but does not change openPosition.
     */
    public void setExpandState() {
        expandState.clear(); //清除
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    public void setList(List<ControlPointModel> newList) {
        list = newList;
        this.notifyDataSetChanged();
    }


    @Override
    public GeologicalPointAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the stored context with the parent's, which bind then uses for colors and
        // drawables.
        context = parent.getContext();
        //创建view
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_geologicalpoint_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView dateTv;
        TextView userTv;
        private TextView tvUploadTag;
        private TextView tvNavigation;
        private TextView tvDelete;
        private RelativeLayout LayoutUpload;

        //子项
        public ExpandableLinearLayout expandableLayout;
        private TextView mbtnList, mbtnReceive;
        private RelativeLayout mRootview;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            userTv = (TextView) itemView.findViewById(R.id.tv_user);
            mRootview = (RelativeLayout) itemView.findViewById(R.id.rootview);
            expandableLayout = (ExpandableLinearLayout) itemView.findViewById(R.id.expand);
            mbtnList = itemView.findViewById(R.id.btn_list);
            mbtnReceive = itemView.findViewById(R.id.btn_receive);
            LayoutUpload = itemView.findViewById(R.id.layout_upload);
            tvUploadTag = itemView.findViewById(R.id.upload_tag);
            tvNavigation = itemView.findViewById(R.id.btn_navigation);
            tvDelete = itemView.findViewById(R.id.btn_delete);

            // Visibility is set once when the holder is created, not on each bind, so it follows
            // iTag as it stood at creation.
            if (iTag == 2) {
                tvDelete.setVisibility(View.GONE);
                LayoutUpload.setVisibility(View.GONE);
            } else {
                tvDelete.setVisibility(View.VISIBLE);
                LayoutUpload.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onBindViewHolder(final GeologicalPointAdapter.ViewHolder holder, final int position) {
        final ControlPointModel note = list.get(position);
        holder.titleTv.setText(note.getControlPointName());
        holder.dateTv.setText(note.getCreateDate());

        // A null or empty recorder name leaves only the label text.
        String name = TextUtils.isEmpty(note.getRecordUserName()) ? "" : note.getRecordUserName();
        String rec = "记录人:";
        holder.userTv.setText(rec + name); // 记录人文字

        // Tells the library the layout lives in a RecyclerView; interpolator type 0 comes from the
        // library's Utils.
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));

        // Two database queries run on every bind, keyed by the control point ID.
        List<ImageInfo> imagesFileInfo = imageInfoDao.getNotUploadListByObjectID(note.getControlPointID());
        List<VideoInfo> videoFileInfo = videoInfoDao.getNotUploadListByObjectID(note.getControlPointID());

        // Badge count adds one for a local state other than "2". Example: 2 images, 1 video, state
        // "1" gives 4, shown in red; 0 pending with state "2" and BaiduX above 0 shows grey "已上传";
        // 0 with BaiduX at or below 0 hides the badge.
        int tagCount = imagesFileInfo.size() + videoFileInfo.size();
        if (!note.getLocalState().equals("2")) {
            tagCount += 1;
        }
        holder.tvUploadTag.setVisibility(View.VISIBLE);
        if (tagCount == 0 && note.getBaiduX() > 0) {
            holder.tvUploadTag.setText("已上传");
            holder.tvUploadTag.setTextColor(context.getResources().getColor(R.color.black));
            Drawable drawable = context.getResources().getDrawable(R.drawable.semi_circle_glay);
            holder.tvUploadTag.setBackground(drawable);
        } else if (tagCount > 0) {
            holder.tvUploadTag.setText("" + tagCount);
            holder.tvUploadTag.setTextColor(context.getResources().getColor(R.color.white));
            Drawable drawable = context.getResources().getDrawable(R.drawable.circle_red);
            holder.tvUploadTag.setBackground(drawable);
        } else {
            holder.tvUploadTag.setVisibility(View.GONE);
        }

        // Expansion is reapplied on every bind so a recycled view does not carry another row's
        // state; the open row's layout becomes the one to collapse next.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);
        } else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }

        // Keeps expandState in step with the animation, using the holder's position at callback
        // time rather than the bound position.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                expandState.put(holder.getAdapterPosition(), true);
            }

            @Override
            public void onPreClose() {
                expandState.put(holder.getAdapterPosition(), false);
            }

            @Override
            public void onOpened() {
                // Scrolls so the row that just opened is brought into view.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });
        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open row reports the item as the list button does; a closed row is expanded
                // instead.
                if (expandState.get(holder.getAdapterPosition())) {
                    if (listener != null) {
                        listener.onItemInfo(holder.getLayoutPosition());
                    }
                } else {
                    onClickButton(holder.expandableLayout, holder.getAdapterPosition());
                }
            }
        });

        if (iTag == 2) {
            holder.mbtnList.setText("查看记录");
            holder.mbtnReceive.setText("领取");
            Drawable drawable = context.getResources().getDrawable(R.drawable.menu_hole_receive);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mbtnReceive.setCompoundDrawables(null, drawable, null, null);

            // An empty recorder ID allows receiving: the recorder line is hidden and the receive
            // button enabled; otherwise it is greyed and disabled.
            if (TextUtils.isEmpty(note.getRecorderID())) {
                holder.userTv.setVisibility(View.GONE);
                holder.mbtnReceive.setEnabled(true);
                holder.mbtnReceive.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.userTv.setVisibility(View.VISIBLE);
                holder.mbtnReceive.setEnabled(false);
                holder.mbtnReceive.setTextColor(context.getResources().getColor(R.color.gray));
            }
        } else {
            holder.mbtnList.setText("开始记录");
            holder.mbtnReceive.setText("转让");
            Drawable drawable = context.getResources().getDrawable(R.drawable.menu_hole_transfer);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mbtnReceive.setCompoundDrawables(null, drawable, null, null);
        }
        // In both modes this button reports through onItemCount.
        holder.mbtnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCount(holder.getLayoutPosition());
                }
            }
        });

        holder.mbtnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemInfo(holder.getLayoutPosition());
                }
            }
        });

        holder.LayoutUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemUpload(holder.getLayoutPosition());
                }
            }
        });

        // The navigation button reports through onItemList.
        holder.tvNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemList(holder.getLayoutPosition());
                }
            }
        });

        // Hidden when iTag is 2, so it can only be tapped in transfer mode.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Collapses the previous layout, then toggles the tapped one, each over 300 ms, and records it
     * as the open row. Rows are only sent here while closed, so the toggle expands them.
     */
    private void onClickButton(final ExpandableLayout expandableLayout, int position) {
        //Simply set openPosition to collapse the old open item and expand the item clicked.
        if (oldExpandableLayout != null) {
            oldExpandableLayout.collapse(300, null);
        }
        expandableLayout.toggle(300, null);
        oldExpandableLayout = expandableLayout;
        openPosition = position;
    }

    @Override
    public int getItemCount() {
        // Item count always follows the current list, including after setList.
        return list.size();
    }

    /**
     * Null until setOnItemListener is called; each click handler checks for null and does nothing
     * without it.
     */
    OnListItemClickListener listener;

    public void setOnItemListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

}
