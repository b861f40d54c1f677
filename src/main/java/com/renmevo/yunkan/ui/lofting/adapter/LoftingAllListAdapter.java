/*
 * RecyclerView adapter that lists holes for lofting; each row shows number, height, time, state,
 * recorder, coordinates and distance from the saved current location. Only one row is meant to be
 * open at a time, tracked by openPosition and oldExpandableLayout, while expandState mirrors each
 * position's expanded flag for click handling. Clicking a collapsed row expands it, and clicking
 * an expanded row reports onItemEdit. The three buttons report their row's current layout position
 * to the OnListItemClickListener.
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

public class LoftingAllListAdapter extends RecyclerView.Adapter<LoftingAllListAdapter.ViewHolder> {

    private Context context;
    private List<HoleInfo> list;
    private OnListItemClickListener listener;
    private RecyclerView recyclerView;
    /**
     * Position to expanded flag; filled with false for every item here and in setExpandState, then
     * overwritten on each bind and by the layout listener.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Starts at 0, so the first row is shown expanded on its first bind.
     */
    public int openPosition = 0;
    /**
     * The layout most recently expanded, collapsed when another row is clicked.
     */
    private ExpandableLayout oldExpandableLayout;

    public LoftingAllListAdapter(Context context, RecyclerView recycleView, List<HoleInfo> holeInfoList) {
        this.context = context;
        this.recyclerView = recycleView;
        this.list = holeInfoList;
        for (int i = 0; i < holeInfoList.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * Resets every flag to false for the current list size.
     */
    public void setExpandState() {
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lofting_all_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HoleInfo holeInfo = list.get(position);
        String pro = holeInfo.getHoleNo();
        holder.mTvPro.setText(pro);
        String altitude = holeInfo.getHeight();
        // The "H：" prefix is added only when a height exists.
        holder.mTvAltitude.setText(TextUtils.isEmpty(altitude) ? "" : "H：" + altitude);
        String date = holeInfo.getRecordTime();
        holder.mTvDate.setText(date);
        holder.mTvState.setText(String.format("状态：%s", holeInfo.getStateName()));
        String recorderName = holeInfo.getSettingOutRecorderName();
        holder.mTvRecorder.setText(TextUtils.isEmpty(recorderName) ? "" : "放样人:" + recorderName);
        String rx = holeInfo.getRCoordinateX();
        String ry = holeInfo.getRCoordinateY();
        // The rx/ry pair is preferred, then the x/y pair; each pair needs both values non-empty,
        // otherwise the text is cleared.
        if (!TextUtils.isEmpty(rx) && !TextUtils.isEmpty(ry)) {
            holder.mTvCoordinate.setText(String.format("X：%s   Y：%s", rx, ry));
        } else {
            String x = holeInfo.getCoordinateX();
            String y = holeInfo.getCoordinateY();
            if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {
                holder.mTvCoordinate.setText(String.format("X：%s   Y：%s", x, y));
            } else {
                holder.mTvCoordinate.setText("");
            }
        }
        try {
            // The saved location is a comma-separated string; below, part 1 is used as currentX
            // and part 0 as currentY.
            String currentLocation = (String) SPUtil.get(context, "location", "");
            // An empty location, or a hole Baidu coordinate that is missing or parses to 0, shows
            // 未定位 and hides the title.
            if (TextUtils.isEmpty(currentLocation) || TextUtils.isEmpty(holeInfo.getRBaiduX())
                    || TextUtils.isEmpty(holeInfo.getRBaiduY())
                    || Double.parseDouble(holeInfo.getRBaiduX()) == 0
                    || Double.parseDouble(holeInfo.getRBaiduY()) == 0) {
                holder.mTvLocation.setText("未定位");
                holder.mTvLocationTitle.setVisibility(View.GONE);
            } else {
                holder.mTvLocationTitle.setVisibility(View.VISIBLE);
                double holeX = Double.parseDouble(holeInfo.getRBaiduX());
                double holeY = Double.parseDouble(holeInfo.getRBaiduY());
                String[] s = currentLocation.split(",");
                double currentX = Double.parseDouble(s[1]);
                double currentY = Double.parseDouble(s[0]);
                String distance = Common.getDistance2(currentX, currentY, holeY, holeX);
                // At 1000 or more, the distance goes through FormulaUtil.div(distance, 1000, 1)
                // with a km suffix; for example, "850" stays as "850m".
                if (Double.parseDouble(distance) >= 1000) {
                    holder.mTvLocation.setText(FormulaUtil.div(Double.parseDouble(distance), 1000, 1) + "km");
                } else {
                    holder.mTvLocation.setText(distance + "m");
                }
            }
        } catch (Exception e) {
            // A non-numeric coordinate or a location without a comma ends up here; the location
            // views keep what the holder last showed.
            e.printStackTrace();
        }
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(Utils.ACCELERATE_DECELERATE_INTERPOLATOR));
        // Only the row at openPosition binds expanded, and its layout becomes oldExpandableLayout
        // so the next click on another row collapses it.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);
        } else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }

        // Keeps expandState in step with the animations, keyed by the position captured at bind
        // time.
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
                // After opening, scrolls so the expanded row is in view.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });
        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isExpanded = expandState.get(position);
                // An expanded row reports an edit; a collapsed row is expanded instead.
                if (isExpanded) {
                    if (listener != null) {
                        listener.onItemEdit(v, holder.getLayoutPosition());
                    }
                } else {
                    onClickButton(holder.expandableLayout, position);
                }
            }
        });
        // Receive is enabled only when no setting-out recorder ID is set and the hole state is not
        // 无法测量.
        holder.mbtnReceive.setEnabled(TextUtils.isEmpty(holeInfo.getSettingOutRecorderID())
                && !"无法测量".equals(holeInfo.getHoleState()));
        holder.mbtnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getLayoutPosition gives the row's current position rather than the one
                    // captured at bind time.
                    listener.onItemCount(holder.getLayoutPosition());
                }
            }
        });
        holder.mbtnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemList(holder.getLayoutPosition());
                }
            }
        });
        holder.mbtnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemInfo(holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Collapses the previously open layout over 300 ms, toggles this one (which is collapsed when
     * reached from the row click), and records it as the open row.
     */
    private void onClickButton(final ExpandableLayout expandableLayout, final int position) {
        // 收起上一个展开项，切换当前项
        if (oldExpandableLayout != null) {
            oldExpandableLayout.collapse(300L, null);
        }
        expandableLayout.toggle(300L, null);
        oldExpandableLayout = expandableLayout;
        this.openPosition = position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPro;
        private TextView mTvDate;
        private TextView mTvState;
        private TextView mTvRecorder;
        private TextView mTvCoordinate;
        private TextView mTvAltitude;
        private TextView mTvLocation;
        private TextView mTvLocationTitle;
        private RelativeLayout mRootview;
        public ExpandableLinearLayout expandableLayout;
        private Button mbtnList;
        private Button mbtnReceive;
        private Button mbtnNavigation;

        public ViewHolder(View item) {
            super(item);
            mTvPro = item.findViewById(R.id.tv_pro);
            mTvDate = item.findViewById(R.id.tv_date);
            mTvState = item.findViewById(R.id.tv_state);
            mTvRecorder = item.findViewById(R.id.recorder_tv);
            mTvCoordinate = item.findViewById(R.id.tv_coordinate);
            mTvAltitude = item.findViewById(R.id.tv_altitude);
            mTvLocation = item.findViewById(R.id.tv_location);
            mTvLocationTitle = item.findViewById(R.id.tv_location_title);
            mRootview = item.findViewById(R.id.rootview);
            expandableLayout = item.findViewById(R.id.expand);
            mbtnList = item.findViewById(R.id.btn_list);
            mbtnReceive = item.findViewById(R.id.btn_receive);
            mbtnNavigation = item.findViewById(R.id.btn_navigation);
        }
    }
}
