/*
 * Binds hole records to rows. Each row shows the hole number, design depth, record time, state
 * text, recorder and distance, plus an expandable panel of three buttons. openPosition picks the
 * row that binds expanded. Tapping a closed row collapses the last opened layout and toggles this
 * one; tapping an open row forwards to listener.onItemEdit instead. expandState holds per-position
 * open flags; it is set on each bind and by the layout's pre-open and pre-close callbacks, and the
 * row tap reads it. The panel buttons pass the row position to the listener.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.util.FormulaUtil;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class HoleNnListAdapter extends RecyclerView.Adapter<HoleNnListAdapter.ViewHolder> {
    List<HoleInfo> list;
    OnListItemClickListener listener;
    Context context;

    private final RecyclerView recyclerView;
    /**
     * Open flags keyed by adapter position; they start false for every initial item.
     */
    private final SparseBooleanArray expandState = new SparseBooleanArray();
    private ExpandableLayout oldExpandableLayout;
    /**
     * Starts at 0, so the first row binds expanded.
     */
    private int openPosition = 0;

    public HoleNnListAdapter(RecyclerView recyclerView, List<HoleInfo> list) {
        this.recyclerView = recyclerView;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * Resets the flags to closed for the current list size; the next bind reopens openPosition.
     */
    public void setExpandState() {
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    public void setOpenPosition(int openPosition) {
        this.openPosition = openPosition;
    }


    @NonNull
    @Override
    public HoleNnListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindViewHolder reads this context, which works because each holder is created before
        // it is bound.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hole_nn_list_item, parent, false);
        return new HoleNnListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HoleNnListAdapter.ViewHolder holder, int position) {
        HoleInfo holeInfo = list.get(position);
        String holeNo = holeInfo.getHoleNo();
        holder.mTvPro.setText(holeNo);

        String designDepth = holeInfo.getDesignDepth();
        // A null or empty design depth is shown as 0.
        holder.mTvNum.setText(String.format(context.getString(R.string.design_depth_colon), TextUtils.isEmpty(designDepth) ? "0" : designDepth));
        holder.mTvDate.setText(holeInfo.getRecordTime());
        String holeState = holeInfo.getHoleState();
        // Enum valueOf needs holeState to be exactly a HoleState constant name; any other value,
        // or null, throws.
        HoleState state = HoleState.valueOf(holeState);
        holder.mTvState.setText(state.getText());
        //记录人
        holder.mTvRecorder.setText(TextUtils.isEmpty(holeInfo.getRecorderName())?"":String.format(context.getString(R.string.recorder_colon),holeInfo.getRecorderName()));
        notifyLocation(holeInfo.getDistance(), holder.mTvLocation, holder.mTvLocationTitle);
        // required
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // Each bind sets expansion from openPosition, so a recycled holder never keeps another
        // row's open state.
        if (position == openPosition) {
            //当前展开的位置
            holder.expandableLayout.setExpanded(true);
            // Remembered so the next tap on a closed row can collapse it.
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);
        } else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // The position is read when the event fires rather than captured at bind, so it
                // follows the item if rows move.
                expandState.put(holder.getAdapterPosition(), true);
            }

            @Override
            public void onPreClose() {
                expandState.put(holder.getAdapterPosition(), false);
            }

            @Override
            public void onOpened() {
                // Scrolls so the newly opened row is on screen.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });

        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an open row means edit; tapping a closed row opens it.
                if (expandState.get(holder.getAdapterPosition())) {
                    if (listener != null) {
                        listener.onItemEdit(v, holder.getLayoutPosition());
                    }
                } else {
                    onClickButton(holder.expandableLayout, holder.getAdapterPosition());
                }
            }
        });

        // Button handlers are attached only when a listener exists at bind time. setListener must
        // therefore come before rows bind, or those rows' buttons stay without handlers until
        // rebound.
        if (listener != null) {
            holder.mbtnSplicing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemCount(holder.getLayoutPosition());
                }
            });
            holder.mbtnList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemList(holder.getLayoutPosition());
                }
            });
            holder.mbtnBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemInfo(holder.getLayoutPosition());
                }
            });
        }
    }

    private void notifyLocation(double distance, TextView mTvLocation, TextView mTvLocationTitle) {
        mTvLocationTitle.setVisibility(View.VISIBLE);
        // -1 means not located; the title is hidden then.
        if (distance == -1) {
            //-1未定位
            mTvLocation.setText(R.string.not_location);
            mTvLocationTitle.setVisibility(View.GONE);
        } else if (distance >= 1000) {
            // From 1000 m up, the distance is divided by 1000 through FormulaUtil.div with 1 as
            // its last argument and shown in km.
            mTvLocation.setText(FormulaUtil.div(distance, 1000.0, 1) + "km");
        } else {
            // Below 1000 the double is shown as is, so 350 shows as 350.0m.
            mTvLocation.setText(distance + "m");
        }
    }

    /**
     * 300 is the animation duration passed to both calls. Recording this row as openPosition keeps
     * it expanded on later binds.
     */
    private void onClickButton(final ExpandableLayout expandableLayout, int position) {
        // Collapse the previously opened layout, then toggle this one.
        if (oldExpandableLayout != null) {
            oldExpandableLayout.collapse(300, null);
        }
        expandableLayout.toggle(300, null);
        oldExpandableLayout = expandableLayout;
        openPosition = position;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView mTvPro;
        private TextView mTvNum;
        private TextView mTvDate;
        private TextView mTvState;
        private TextView mTvRecorder;
        private TextView mTvLocation;
        private TextView mTvLocationTitle;
        private RelativeLayout mRootview;
        private ExpandableLinearLayout expandableLayout;

        private Button mbtnList;
        private Button mbtnSplicing;
        private Button mbtnBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvPro = itemView.findViewById(R.id.tv_pro);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvState = itemView.findViewById(R.id.tv_state);
            mTvRecorder = itemView.findViewById(R.id.recorder_tv);
            mTvLocation = itemView.findViewById(R.id.tv_location);
            mTvLocationTitle = itemView.findViewById(R.id.tv_location_title);
            mRootview = itemView.findViewById(R.id.rootview);
            expandableLayout = itemView.findViewById(R.id.expand);

            mbtnList = itemView.findViewById(R.id.btn_list);
            mbtnSplicing = itemView.findViewById(R.id.btn_splicing);
            mbtnBar = itemView.findViewById(R.id.btn_bar);
        }
    }


    /**
     * Row taps read the listener when they fire, so edit works whenever it is set.
     */
    public void setListener(OnListItemClickListener listener) {
        this.listener = listener;
    }
}
