/*
 * Binds each hole record to an expandable list row showing its number, code name, design depth,
 * date, state, recorder and straight-line distance from a saved location. At most one row is kept
 * expanded: `openPosition` picks which row opens on bind, and `oldExpandableLayout` holds the last
 * opened layout so a later click can collapse it. The first tap on a collapsed row expands it, and
 * a tap on an expanded row is sent to the listener as a list request. The row buttons forward the
 * layout position to an `OnListItemClickListener` set through `setOnItemListener`.
 */
package com.renmevo.yunkan.ui.hole.adapter;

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
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class HoleListItemAdapter extends RecyclerView.Adapter<HoleListItemAdapter.ViewHolder> {
    /**
     * Held only so a row that has finished opening can scroll itself into view.
     */
    private final RecyclerView recyclerView;

    List<HoleInfo> list ;

    /**
     * Maps adapter position to whether that row is expanded; the root click handler reads it to
     * choose between expanding and opening the list. Positions missing from it read as false.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * The layout opened most recently, either by bind or by click; `onClickButton` collapses it
     * before toggling another row.
     */
    private ExpandableLayout oldExpandableLayout;
    private boolean isRecently;//是否是最近孔
    /**
     * Starts at 0, so the first row is expanded the first time the list is shown.
     */
    public int openPosition = 0;

    Context context;
    /**
     * @param list         孔列表
     */
    public HoleListItemAdapter(RecyclerView recyclerView, List<HoleInfo> list) {
        this.recyclerView = recyclerView;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * Resets every current position to collapsed. It leaves `openPosition` unchanged, so the next
     * bind still expands that row.
     */
    public void setExpandState() {
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * Only swaps the reference; the caller must notify the adapter so the rows and `getItemCount`
     * reflect the new list.
     */
    public void setList(List<HoleInfo> list) {
        this.list = list;
    }

    public void setRecently(boolean recently) {
        isRecently = recently;
    }

    @Override
    public HoleListItemAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Cached here because `onBindViewHolder` needs it for string resources, and RecyclerView
        // always creates a holder before binding it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.holeitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HoleInfo holeInfo = list.get(position);

        String pro = holeInfo.getHoleNo();
        holder.mTvPro.setText(pro);
        holder.mTvType.setText(holeInfo.getHoleCodeName() != null ? holeInfo.getHoleCodeName() : "");

        // An empty or null design depth is shown as "0".
        String num = holeInfo.getDesignDepth();
        holder.mTvNum.setText(String.format(context.getString(R.string.design_depth_colon),
                (TextUtils.isEmpty(num) ? "0" : num)));
        // Prefers the last record date and falls back to the record time when it is empty.
        holder.mTvDate.setText((TextUtils.isEmpty(holeInfo.getLastRecordDate())
                ? holeInfo.getRecordTime()
                : holeInfo.getLastRecordDate())
        );
        // Enum `valueOf` throws when the stored state text is null or matches no constant, and
        // this call sits outside the try block below.
        HoleState state = HoleState.valueOf(holeInfo.getHoleState());
        holder.mTvState.setText(state.getText());

        holder.mTvRecorder.setText(
                TextUtils.isEmpty(holeInfo.getRecorderName())
                ? ""
                : String.format(context.getString(R.string.recorder_colon), holeInfo.getRecorderName())
        );

        // Any parse failure here, such as non-numeric coordinates or a saved location without a
        // comma, is caught and only logged, and the location views are not set for that bind.
        try {
            //计算距离
            String location = (String) SPUtil.get(context, "location", "");
            // A coordinate of exactly 0 is treated as not located, and so is an empty one.
            if (!TextUtils.isEmpty(location)
                    && !TextUtils.isEmpty(holeInfo.getBaiduX())
                    && !TextUtils.isEmpty(holeInfo.getBaiduY())
                    && Double.parseDouble(holeInfo.getBaiduX()) != 0
                    && Double.parseDouble(holeInfo.getBaiduY()) != 0) {
                holder.mTvLocationTitle.setVisibility(View.VISIBLE);
                double longitude = Double.parseDouble(holeInfo.getBaiduX());
                double latitude = Double.parseDouble(holeInfo.getBaiduY());
                // The saved location is split on a comma. Its second part is passed beside the
                // hole's Y (`latitude`) and its first part beside the hole's X (`longitude`).
                String[] locations = location.split(",");
                String distance = Common.getDistance2(
                        Double.parseDouble(locations[1]),
                        Double.parseDouble(locations[0]),
                        latitude,
                        longitude);
                // 850 is shown as "850m". 2345 is passed to `FormulaUtil.div` with divisor 1000.0
                // and argument 1, then "km" is appended.
                if (Double.parseDouble(distance) >= 1000) {
                    holder.mTvLocation.setText(FormulaUtil.div(Double.parseDouble(distance), 1000.0, 1) + "km");
                } else {
                    holder.mTvLocation.setText(distance + "m");
                }
            } else {
                holder.mTvLocation.setText(R.string.not_location);
                holder.mTvLocationTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }

        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));


        // Rebinding always re-applies the expanded state from `openPosition`, so recycled holders
        // do not carry a stale open state. Binding the open row also makes it the layout the next
        // click will collapse.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);
        } else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }


        // Replaced on every bind. The callbacks read the holder's current position rather than the
        // captured `position`, which may be stale after the list changes.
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
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });
        // The first tap expands a collapsed row; a tap on an already expanded row acts like the
        // list button.
        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandState.get(holder.getAdapterPosition())) {
                    if (listener != null) {
                        listener.onItemList(holder.getLayoutPosition());
                    }
                } else {
                    onClickButton(holder.expandableLayout, holder.getAdapterPosition());
                }
            }
        });

        // Upload is disabled only when the state text equals `HoleState.已废孔`.
        holder.mbtnUpload.setEnabled(!holeInfo.getHoleState().equals(HoleState.已废孔.toString()));

        // More and Transfer both call `onItemEdit`, and only one of them is visible in a given
        // holder, depending on the app mode.
        holder.mbtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEdit(v, holder.getLayoutPosition());
                }
            }
        });
        holder.mBtnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemEdit(view, holder.getLayoutPosition());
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
        holder.mbtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemUpload(holder.getLayoutPosition());
                }
            }
        });
        // Bar and Navigation both call `onItemInfo`, and only one of them is visible, chosen the
        // same way as More and Transfer.
        holder.mbtnBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemInfo(holder.getLayoutPosition());
                }
            }
        });
        holder.mBtnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemInfo(holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Collapses the previously opened row, then toggles the tapped one, each over 300 ms. The
     * tapped row becomes the new `oldExpandableLayout` and `openPosition`, so later binds keep it
     * open.
     */
    private void onClickButton(ExpandableLayout expandableLayout, int openPosition) {
        //收起上一个展开项，切换当前项
        if (oldExpandableLayout != null) {
            oldExpandableLayout.collapse(300, null);
        }
        expandableLayout.toggle(300, null);
        oldExpandableLayout = expandableLayout;
        this.openPosition = openPosition;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    OnListItemClickListener listener;

    public void setOnItemListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 孔列表项的viewholder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPro, mTvType, mTvNum, mTvDate, mTvState, mTvLocationTitle, mTvLocation, mTvRecorder;
        private Button mbtnMore, mbtnList, mbtnUpload, mbtnBar;
        private Button mBtnTransfer;
        private Button mBtnNavigation;
        public final ExpandableLinearLayout expandableLayout;
        private RelativeLayout mRootview;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvPro = (TextView) itemView.findViewById(R.id.tv_pro);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
            mTvLocationTitle = (TextView) itemView.findViewById(R.id.tv_location_title);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            mTvRecorder = (TextView) itemView.findViewById(R.id.recorder_tv);
            mbtnMore = (Button) itemView.findViewById(R.id.btn_more);
            mbtnList = (Button) itemView.findViewById(R.id.btn_list);
            mbtnUpload = (Button) itemView.findViewById(R.id.btn_upload);
            mbtnBar = (Button) itemView.findViewById(R.id.btn_bar);
            mBtnTransfer = itemView.findViewById(R.id.btn_transfer);
            mBtnNavigation = itemView.findViewById(R.id.btn_navigation);
            mRootview = (RelativeLayout) itemView.findViewById(R.id.rootview);
            expandableLayout = itemView.findViewById(R.id.expand);

            // The mode is fixed when the holder is created, so each holder shows exactly one
            // button from the More/Transfer pair and one from the Bar/Navigation pair.
            if (YunKan.isDescriptorApp()) {//如果是描述
                mbtnBar.setVisibility(View.GONE);
                mbtnMore.setVisibility(View.GONE);
                mBtnTransfer.setVisibility(View.VISIBLE);
                mBtnNavigation.setVisibility(View.VISIBLE);
            } else {//编录
                mbtnBar.setVisibility(View.VISIBLE);
                mbtnMore.setVisibility(View.VISIBLE);
                mBtnTransfer.setVisibility(View.GONE);
                mBtnNavigation.setVisibility(View.GONE);
            }

        }
    }
}
