/*
 * Shows one project's hole list by hosting a HoleNnListFragment, with the Project read from the
 * launching intent's "project" extra. It also runs location updates through BdLocationUtil and
 * stores each fix in SPUtil under "location", where the fragment reads it to compute hole
 * distances. Text typed in the search box is passed to the fragment to filter its list, and the
 * map menu item opens HoleListMapActivity for the same project.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.baidu.location.BDLocation;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.hole.HoleListMapActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;

public class HoleNnListActivity extends BaseActivity implements BdLocationUtil.MyLocationListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Project project;
    private HoleNnListFragment holeTaskListFragment;
    BdLocationUtil bdLocationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_nn_list);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold a Serializable Project under "project"; if they don't, bundle or
        // project is null and the toolbar lines below throw.
        project = (Project) bundle.getSerializable("project");
        toolbar.setTitle(project.getNameing());
        toolbar.setSubtitle(R.string.hole_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Records this project as the main project through UserUtil before the location and list
        // work starts.
        UserUtil.saveMainProejctID(this, project.getProjectID());
        // Created here because onStart and onStop both call it, and onStart always runs after
        // onCreate.
        bdLocationUtil = new BdLocationUtil();
        // When Common.isOPen returns false a GPS dialog is shown, but location is still requested
        // on the next line either way.
        if (!Common.isOPen(this)) {
            bdLocationUtil.showGpsDialog(this);
        }
        initLocation();
        holeTaskListFragment = com.renmevo.yunkan.ui.supervise.HoleNnListFragment.newInstance(project);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing with a fixed tag keeps a single list fragment in content_ft, and the kept
        // reference lets search text be forwarded to it.
        transaction.replace(R.id.content_ft, holeTaskListFragment, "holeTaskListFragment");
        transaction.commit();
    }

    /**
     * 定位服务
     */
    protected void initLocation() {
        bdLocationUtil.requestLocation(this);//获取当前位置的经纬度
    }

    /**
     * 获取到当前位置的经纬度
     *
     * @param location
     */
    @Override
    public void myLocation(BDLocation location) {
        // Stored as "longitude,latitude"; HoleNnListFragment.getDistance splits on the comma and
        // reads index 0 as longitude and index 1 as latitude, so both sides must keep this order.
        SPUtil.put(this, "location", location.getLongitude() + "," + location.getLatitude());
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        //设置筛选条件
        setSelectedSearchll(editable.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested again on each start and stopped in onStop, so updates run only
        // while the activity is visible.
        bdLocationUtil.requestLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bdLocationUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending OkGo requests tagged with this activity so their callbacks do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    private void setSelectedSearchll(String searchText) {
        // The null check covers text changes that arrive before the fragment has been created.
        if (holeTaskListFragment != null) {
            holeTaskListFragment.setShowsearchLL(searchText);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.map) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", project);
            ViewUtility.NavigateActivity(this, HoleListMapActivity.class, bundle);
        }
        // super is called for every item, so items other than map, such as home, fall through to
        // the default handling.
        return super.onOptionsItemSelected(item);
    }
}
