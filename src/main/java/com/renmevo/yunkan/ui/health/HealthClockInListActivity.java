/*
 * Shows the current user's daily health clock-in records for one project as a timeline, one row
 * per date string returned by DateUtil.queryDateList between the project's creation date and
 * DateUtil.getCurrentBarDate(), in reverse order of that list. A refresh posts the project and
 * user IDs to the server, and onRefreshList merges the returned records into that date list,
 * filling dates with no record with placeholder models built from the date alone. Tapping a row
 * opens HealthClockInNewActivity for that day; only the top row opens in edit mode, and the model
 * it returns replaces that row. A private item decoration draws a vertical bar and a dot in the
 * left gutter of each row.
 */
package com.renmevo.yunkan.ui.health;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.health.adapter.HealthClockInListAdapter;
import com.renmevo.yunkan.ui.health.model.HealthClockInModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class HealthClockInListActivity extends BackActivity implements OnItemClickLitener {
    /**
     * Request code for HealthClockInNewActivity; onActivityResult only reacts to results carrying
     * this code.
     */
    public static final int REQUEST_NEW_MODEL = 101;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Read from the "project" extra in onCreate; its ID is sent with every fetch and passed on to
     * the detail screen.
     */
    Project project;
    /**
     * Leading ten characters of the project's creation time, used as the start of the date range
     * in onRefreshList.
     */
    String projectTime;

    HealthClockInListAdapter listAdapter;

    /**
     * Backing list shared with the adapter and rebuilt in place by onRefreshList; index 0 always
     * holds the newest date of the range.
     */
    List<HealthClockInModel> dates = new ArrayList<>();

    /**
     * Copy of the record whose date equals DateUtil.getDateBefore(1), handed to the detail screen
     * so the top row can be prefilled. It is only assigned when such a record arrives and is never
     * reset, so it keeps its value across refreshes that lack one.
     */
    HealthClockInModel lastModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_clock_in_list);
        ButterKnife.bind(this);
        setBarTitle("每日健康打卡");
        // requireNonNull fails at once with a NullPointerException when the intent has no extras;
        // the "project" extra is needed as well, since its creation time is read on the next
        // lines.
        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        project = (Project) bundle.getSerializable("project");
        // Keeps only the first ten characters of the timestamp, the same slice onRefreshList takes
        // from each record time so the two can be compared as strings.
        projectTime = project.getCreateTime().substring(0,10);

        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new HealthClockInListAdapter(this, dates);
        listAdapter.setOnItemClickLitener(this);
        mRecyclerView.setAdapter(listAdapter);

        RVItemDecoration decoration = new RVItemDecoration(this);
        mRecyclerView.addItemDecoration(decoration);

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // The first load is started by calling the listener directly instead of waiting for a pull
        // gesture.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectHealthClockInDtoByUserID();
        }
    };

    /**
     * Posts the project and user IDs as JSON. A successful result rebuilds the list through
     * onRefreshList, a server-side failure shows the server's message, and a network error shows a
     * generic toast.
     */
    private void getProjectHealthClockInDtoByUserID() {
        Map<String,String> map = new HashMap<>();
        map.put("projectID",project.getProjectID());
        map.put("userID", YunKan.getUserId());
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetProjectHealthClockInDtoByUserID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<HealthClockInModel>> result = GsonHolder.fromJsonResultEntityList(s, HealthClockInModel.class);
                if (result.isSuccess()){
                    onRefreshList(result.getData());

                }else{
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter runs after both success and error, so the refresh indicator stops
                // whatever the outcome.
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * Records are first indexed by the first ten characters of their record time; then every date
     * in the range is emitted from last to first, taking the record for that date or a new
     * HealthClockInModel(date) placeholder. When two records share a date, the later one in data
     * wins because put overwrites, and records dated outside the range are dropped. For example,
     * with range d1,d2,d3 and only a d2 record, dates becomes [placeholder d3, record d2,
     * placeholder d1].
     */
    public void onRefreshList(List<HealthClockInModel> data) {
        dates.clear();
        String lastDate = DateUtil.getDateBefore(1);

        Map<String,HealthClockInModel> map = new HashMap<>(data.size());
        for (HealthClockInModel model:data) {
            String date = model.getRecordTime().substring(0,10);
            map.put(date,model);

            // A record for the day before is copied through copy() into a fresh model rather than
            // kept by reference.
            if (lastDate.equals(date)){
                lastModel = new HealthClockInModel();
                lastModel.copy(model);
            }
        }

        List<String> times = DateUtil.queryDateList(projectTime,DateUtil.getCurrentBarDate());
        // Walking backwards puts the newest date at index 0, which onItemClick and
        // onActivityResult treat as the editable row.
        for (int i = times.size()-1; i >= 0; i--) {
            String time = times.get(i);
            HealthClockInModel model = map.get(time);
            if (model == null){
                HealthClockInModel modelNull = new HealthClockInModel(time);
                dates.add(modelNull);
            }else{
                dates.add(model);
            }
        }
        listAdapter.setDatas(dates);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only position 0 is opened for editing, and only it receives lastModel for prefilling;
        // every other row gets null.
        Bundle bundle = new Bundle();
        bundle.putString("projectID",project.getProjectID());
        bundle.putSerializable("model",dates.get(position));
        bundle.putBoolean("isEdit",position == 0);
        bundle.putSerializable("lastModel",position == 0 ? lastModel : null);
        ViewUtility.NavigateActivityForResult(this,HealthClockInNewActivity.class,bundle,REQUEST_NEW_MODEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed save for this request code is applied: the returned model replaces row
        // 0, the only row opened in edit mode, and just that row is redrawn.
        if (requestCode == REQUEST_NEW_MODEL && resultCode == RESULT_OK){
            HealthClockInModel model = (HealthClockInModel) data.getSerializableExtra("model");
            dates.set(0,model);
            listAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Draws a timeline in the left gutter: a bar lineSize wide starting at x = marginLeft, plus a
     * dot of the given radius centred on each row. All sizes are raw pixels.
     */
    private static class RVItemDecoration extends RecyclerView.ItemDecoration{
        private int marginLeft = 30;
        private int lineSize = 10;
        private int radius = 15;

        private Paint mPaint = new Paint();
        private Drawable mDrawable;

        public RVItemDecoration(Context context) {
            mPaint.setAntiAlias(true);
            mPaint.setColor(ContextCompat.getColor(context, R.color.gray2));

            mDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.gray_ef));
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            c.save();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);

                // The first row's bar starts at its vertical centre and the last row's bar stops
                // at its centre, so the line does not run past the end dots. With a single item,
                // position 0 matches first, so only the lower half is drawn.
                if (position == 0){
                    mDrawable.setBounds(marginLeft, (view.getTop() + view.getBottom()) / 2, marginLeft + lineSize, view.getBottom());
                    mDrawable.draw(c);
                }else if (position == parent.getAdapter().getItemCount() - 1){
                    mDrawable.setBounds(marginLeft, view.getTop(), marginLeft + lineSize, (view.getTop() + view.getBottom()) / 2);
                    mDrawable.draw(c);
                }else{
                    mDrawable.setBounds(marginLeft, view.getTop(), marginLeft + lineSize, view.getBottom());
                    mDrawable.draw(c);
                }
                // With the defaults the dot centre x is 30 + 10 / 2 = 35, the middle of the bar.
                c.drawCircle(marginLeft + lineSize / 2, (view.getTop() + view.getBottom()) / 2, radius, mPaint);
            }
            c.restore();
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Reserves a left inset of 2 * (30 + 10) = 80 pixels. The dot reaches at most 35 + 15
            // = 50, so row content starts clear of the bar and the dot.
            outRect.set(2 * (marginLeft + lineSize),0,0,0);
        }
    }
}
