/*
 * Binds hole records to expandable rows and keeps at most one row open through openPosition and
 * oldExpandableLayout. A tap on a collapsed row calls onClickButton, which collapses the previous
 * row and opens this one. A tap on a row that is already open is reported to the listener as an
 * edit. The action buttons forward the row's layout position to the listener. Whether the receive
 * and evaluate buttons are enabled depends on the hole's recorder, its state, the upload flags and
 * the current user.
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
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class HoleAllListItemAdapter extends RecyclerView.Adapter<HoleAllListItemAdapter.ViewHolder> {
    private Context context;
    private List<HoleInfo> list;
    OnListItemClickListener listener;
    /**
     * Open flag for each position. It is seeded false, rewritten on each bind, and updated by the
     * layout's pre-open and pre-close callbacks. The row click reads it to choose between editing
     * and expanding.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * The position that bind renders as expanded. The default of 0 makes the first row open on
     * first display. onClickButton moves it.
     */
    public int openPosition = 0;
    /**
     * The most recently opened layout. onClickButton collapses it before it opens another row.
     */
    private ExpandableLayout oldExpandableLayout;
    private RecyclerView recyclerView;
    private Project project;

    public HoleAllListItemAdapter(Context context, RecyclerView recyclerView, List<HoleInfo> list, Project project) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
        // Seeds one false flag per item so that expandState.get has an entry for every position.
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
        this.project = project;
    }

    /**
     * Call this after the list changes size. It re-seeds all flags to false but leaves
     * openPosition unchanged, so the next bind still re-expands that row.
     */
    public void setExpandState() {
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hole_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HoleInfo entity = list.get(position);
        final String body = entity.getHoleNo();
        holder.mTvPro.setText(body);
        //最后修改时间
        String lastRecordDate = entity.getLastRecordDate();
        // Falls back to the record time when no last-record date has been set.
        if (TextUtils.isEmpty(lastRecordDate)) {
            holder.mTvDate.setText(entity.getRecordTime());
        } else {
            holder.mTvDate.setText(entity.getLastRecordDate());
        }
        // Enum valueOf throws IllegalArgumentException when the stored state string matches no
        // HoleState constant, so every hole's state must be a constant name.
        HoleState holeState = HoleState.valueOf(entity.getHoleState());
        //钻孔状态
        holder.mTvState.setText(holeState.getText());
        // The upload marker stays visible until the hole is flagged as uploaded.
        holder.mTvUpload.setVisibility(entity.isUplaod() ? View.GONE : View.VISIBLE);
        holder.mTvRecorder.setText(TextUtils.isEmpty(entity.getRecorderName()) ? "" :
                String.format(context.getString(R.string.recorder_colon), entity.getRecorderName()));
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // Recycled holders may carry another row's expansion, so each bind sets the state
        // explicitly from openPosition. It also records the open holder as the one to collapse
        // next.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);
        } else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }

        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // The holder's position is read at event time, not the captured position, so the
                // flag follows the row if items move after binding.
                expandState.put(holder.getAdapterPosition(), true);
            }

            @Override
            public void onPreClose() {
                expandState.put(holder.getAdapterPosition(), false);
            }

            @Override
            public void onOpened() {
                // Scrolls so the newly opened row is brought into view.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });

        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a two-tap flow. Example: openPosition 0, tap row 2: the flag is false,
                // so row 0 collapses, row 2 opens and openPosition becomes 2. A second tap on row
                // 2 calls onItemEdit.
                if (expandState.get(holder.getAdapterPosition())) {
                    if (listener != null) {
                        listener.onItemEdit(v, holder.getLayoutPosition());
                    }
                } else {
                    onClickButton(holder.expandableLayout, holder.getAdapterPosition());
                }
            }
        });


        // Receive is enabled only when the hole has no recorder ID and its state is not 已废孔.
        // getHoleState must be non-null, because equals is called on it.
        holder.mbtnReceive.setEnabled(TextUtils.isEmpty(entity.getRecorderID()) && !entity.getHoleState().equals(HoleState.已废孔.toString()));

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
                    listener.onItemList(holder.getLayoutPosition());
                }
            }
        });
        holder.mbtnBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemInfo(holder.getLayoutPosition());
                }
            }
        });


        // The user ID is compared case-insensitively with both the project's uploader and the
        // hole's engineer. Evaluate is enabled only when the project and the hole are both
        // uploaded and the user matches either one. The holder hides this button at creation.
        boolean uploadUser = YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID());
        boolean engineerUser = YunKan.getUserId().equalsIgnoreCase(entity.getEngineerID());
        holder.mbtnEvaluate.setEnabled(project.isUpload() && entity.isUplaod() && (uploadUser || engineerUser));

        holder.mbtnEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemUpload(holder.getLayoutPosition());
                }
            }
        });

        // Although it is held as the navigation button, its tap is reported as onItemDelete.
        holder.mbtnNavigition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(holder.getLayoutPosition());
                }
            }
        });
        holder.mbtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemMore(v, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Collapses the previously opened layout and then toggles this one, both over 300 ms. The
     * parameter shadows the field and is copied into it, so a later rebind keeps this row
     * expanded.
     */
    private void onClickButton(final ExpandableLayout expandableLayout, int openPosition) {
        if (oldExpandableLayout != null) {
            //关闭之前展开的
            oldExpandableLayout.collapse(300L, null);
        }
        expandableLayout.toggle(300L, null);
        oldExpandableLayout = expandableLayout;
        this.openPosition = openPosition;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed visibility is set once per holder: the bar and more buttons are shown and evaluate is
     * hidden. Bind never changes these.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPro, mTvDate, mTvState, mTvRecorder, mTvUpload;
        private RelativeLayout mRootview;
        public ExpandableLinearLayout expandableLayout;
        private Button mbtnList, mbtnReceive, mbtnNavigition, mbtnBar, mbtnEvaluate, mbtnMore;

        public ViewHolder(View view) {
            super(view);

            mTvPro = view.findViewById(R.id.tv_pro);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvState = view.findViewById(R.id.tv_state);
            mTvRecorder = view.findViewById(R.id.recorder_tv);
            mTvUpload = view.findViewById(R.id.tv_upload);
            mRootview = view.findViewById(R.id.rootview);
            expandableLayout = view.findViewById(R.id.expand);
            mbtnList = view.findViewById(R.id.btn_list);
            mbtnReceive = view.findViewById(R.id.btn_receive);
            mbtnNavigition = view.findViewById(R.id.btn_navigation);
            mbtnBar = view.findViewById(R.id.btn_bar);
            mbtnEvaluate = view.findViewById(R.id.btn_evaluate);
            mbtnMore = view.findViewById(R.id.btn_more);
            mbtnBar.setVisibility(View.VISIBLE);
            mbtnMore.setVisibility(View.VISIBLE);
            mbtnEvaluate.setVisibility(View.GONE);
        }
    }
}
