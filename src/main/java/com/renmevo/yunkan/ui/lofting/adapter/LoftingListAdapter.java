/*
 * Binds each HoleInfo in the list to an expandable card showing hole number, height, record time,
 * state, recorder, coordinates and the distance from the location saved in SPUtil. Expansion is
 * tracked three ways that must stay in step: openPosition picks which row binds as expanded,
 * oldExpandableLayout holds the last opened layout so the next tap can collapse it, and
 * expandState keeps a per-position open flag that the library's listener updates as animations
 * start. Button taps are forwarded to the OnListItemClickListener given through setOnItemListener,
 * using the holder's position at click time.
 */
package com.renmevo.yunkan.ui.lofting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class LoftingListAdapter extends RecyclerView.Adapter<LoftingListAdapter.ViewHolder> {

    private List<HoleInfo> list;
    private Context context;
    private OnListItemClickListener listener;
    /**
     * Starts at 0, so the first row binds expanded; onClickButton moves it to the tapped row so
     * that row stays open when it is rebound after scrolling.
     */
    public int openPosition = 0;
    private RecyclerView recyclerView;
    /**
     * Set both on bind of the open row and on tap; onClickButton collapses it before toggling the
     * next layout.
     */
    private ExpandableLayout oldExpandableLayout;

    /**
     * Position to open flag; a key that was never put reads as false, the same as collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public LoftingListAdapter(Context context, RecyclerView recyclerView, List<HoleInfo> list) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
        // Seeds one collapsed entry per current row; keys are appended in increasing order, which
        // append requires to stay cheap.
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }

    }
    /**
     * Rebuilds the flags for the current list size, so a list that has grown or shrunk gets
     * exactly one collapsed entry per row.
     */
    public void setExpandState(){
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {

            expandState.append(i, false);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRootview;
        private TextView mTvPro;
        private TextView mTvAltitude;
        private TextView mTvDate;
        private TextView mTvState;

        private TextView mTvRecorder;
        private TextView mTvCoordinate;
        private TextView mTvLocation,mTvLocationTitle;
        private Button mbtnList;
        private Button mbtnUpload;
        private Button mbtnNavigation;
        private Button mbtnMore;

        public ExpandableLinearLayout expandableLayout;

        public ViewHolder(View view) {
            super(view);
            mTvPro = view.findViewById(R.id.tv_pro);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvState = view.findViewById(R.id.tv_state);
            mTvRecorder = view.findViewById(R.id.recorder_tv);
            mTvCoordinate = view.findViewById(R.id.tv_coordinate);
            mTvAltitude = view.findViewById(R.id.tv_altitude);
            mTvLocation = view.findViewById(R.id.tv_location);
            mTvLocationTitle = view.findViewById(R.id.tv_location_title);
            mRootview = view.findViewById(R.id.rootview);
            expandableLayout = view.findViewById(R.id.expand);
            mbtnList = view.findViewById(R.id.btn_list);
            mbtnUpload = view.findViewById(R.id.btn_upload);
            mbtnNavigation = view.findViewById(R.id.btn_navigation);
            mbtnMore = view.findViewById(R.id.btn_more);


        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_lofting_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }


    /**
     * 设置数据
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final HoleInfo record = list.get(position);
        String pro = record.getHoleNo();
        holder.mTvPro.setText(pro);
        // Each text view is always assigned, blank when data is missing, so a recycled holder
        // never keeps the previous row's text.
        holder.mTvAltitude.setText(TextUtils.isEmpty(record.getHeight()) ? "" : "H：" + record.getHeight());
        holder.mTvDate.setText(record.getRecordTime());
        holder.mTvState.setText(String.format("状态：%s", record.getStateName()));
        holder.mTvRecorder.setText(TextUtils.isEmpty(record.getSettingOutRecorderName()) ? "" : "放样人:" + record.getSettingOutRecorderName());
       
        // Prefers the RCoordinate pair, falls back to the plain coordinate pair, and clears the
        // field only when neither pair is complete.
        if(!TextUtils.isEmpty(record.getRCoordinateX())&&!TextUtils.isEmpty(record.getRCoordinateY())){
            holder.mTvCoordinate.setText(String.format("X：%s   Y：%s", record.getRCoordinateX(), record.getRCoordinateY()));
        }
        else if(!TextUtils.isEmpty(record.getCoordinateX())&&!TextUtils.isEmpty(record.getCoordinateY())){
            holder.mTvCoordinate.setText(String.format("X：%s   Y：%s", record.getCoordinateX(), record.getCoordinateY()));
        }
        else{
            holder.mTvCoordinate.setText( "");
        }
        
        // Number parsing and the split below can throw on malformed data; the exception is printed
        // and binding continues with the expansion and click setup.
        try {
            String location = (String) SPUtil.get(context, "location", "");
            // Shows the unlocated text and hides the title when there is no saved location, no
            // Baidu coordinate, or either coordinate parses to exactly 0.
            if (TextUtils.isEmpty(location) || TextUtils.isEmpty(record.getRBaiduX()) || TextUtils.isEmpty(record.getRBaiduY()) || Double.parseDouble(record.getRBaiduX()) == 0 || Double.parseDouble(record.getRBaiduY()) == 0) {
                holder.mTvLocation.setText("未定位");
                holder.mTvLocationTitle.setVisibility(View.GONE);
            } else {
                holder.mTvLocationTitle.setVisibility(View.VISIBLE);
                double lng = Double.parseDouble(record.getRBaiduX());
                double lat = Double.parseDouble(record.getRBaiduY());
                String[] locationSplit = location.split(",");
                // Index 1 of the saved string goes in the slot matched with the record's latitude
                // and index 0 with its longitude, so the saved order must stay index 0 then index
                // 1 in that sense.
                String distance = Common.getDistance2(Double.parseDouble(locationSplit[1]), Double.parseDouble(locationSplit[0]), lat, lng);
                // The distance string is read as metres; from 1000 up it is divided by 1000 to one
                // decimal, e.g. 2345 shows as about 2.3km, while 850 shows as 850m.
                if (Double.parseDouble(distance) >= 1000) {
                    holder.mTvLocation.setText(FormulaUtil.div(Double.parseDouble(distance), 1000, 1) + "km");
                } else {
                    holder.mTvLocation.setText(distance + "m");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // Only the row at openPosition is expanded; every other row is forced collapsed, so a
        // reused holder does not carry the previous row's expanded state.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);

        } else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }


        // onPreOpen and onPreClose flip the flag when an animation starts, before it ends; the
        // position is the one captured at bind time.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {

            @Override
            public void onPreOpen() {
                expandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                expandState.put(position, false);
            }

            @Override
            public void onOpened() {
                // Scrolls so the card that just finished opening is brought into view.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }

        });

        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps on a row already flagged open are ignored, so an open card closes only when
                // another row is tapped.
                if (!expandState.get(position)) {
                    onClickButton(holder.expandableLayout, position);
                }

            }
        });

        //点击上传按钮
        holder.mbtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before a listener is set are dropped; getLayoutPosition is read at click
                // time, so the index reflects the current layout rather than the bind position.
                if (listener != null) {
                    listener.onItemUpload(holder.getLayoutPosition());
                }
            }
        });
        //点击记录列表按钮
        holder.mbtnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemList(holder.getLayoutPosition());
                }
            }
        });
        //点击导航按钮
        holder.mbtnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemInfo(holder.getLayoutPosition());
                }
            }
        });
        //点击放样更多按钮
        holder.mbtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemEdit(view, holder.getLayoutPosition());
                }
            }
        });

    }


    /**
     * Collapses the remembered layout, then toggles the tapped one, which the caller only passes
     * while collapsed, so it opens; both animations run for 300 ms.
     */
    private void onClickButton(final ExpandableLayout expandableLayout, final int position) {
        if (oldExpandableLayout != null) {
            oldExpandableLayout.collapse(300, null);
        }

        expandableLayout.toggle(300, null);
        oldExpandableLayout = expandableLayout;
        openPosition = position;
    }


    /**
     * 控件个数
     */
    @Override
    public int getItemCount() {
        // Follows the live list; expandState is not resized here, so setExpandState covers size
        // changes.
        return list.size();
    }

    public void setOnItemListener(OnListItemClickListener listener) {
        this.listener = listener;
    }
}
