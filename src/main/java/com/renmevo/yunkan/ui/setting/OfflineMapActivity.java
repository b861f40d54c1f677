/*
 * Lets the user browse offline map cities and manage their downloads through the Baidu Map SDK's
 * MKOfflineMap. initView splits the SDK city list into hot cities and provinces for two lists, and
 * builds a local list of download entries from getAllUpdateInfo. Tapping a city starts its
 * download, and each local entry has buttons to pause, resume or remove it. After each of these
 * actions, updateView fetches the download entries again and updateListView rebuilds both city
 * lists, so every list reflects the SDK's current state. Progress callbacks from the SDK also call
 * updateView. mOffline is created and initialised in onCreate and destroyed in onDestroy.
 */
package com.renmevo.yunkan.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.OfflineMapAdapter;
import com.renmevo.yunkan.adapter.OfflineMapExpandableAdapter;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.view.MyExpandableListView;
import com.renmevo.yunkan.view.MyListView;

import java.util.ArrayList;

public class OfflineMapActivity extends BackActivity implements MKOfflineMapListener {
    /**
     * Stays null until onCreate, so every other method relies on onCreate having run first.
     */
    private MKOfflineMap mOffline = null;
    ArrayList<MKOLSearchRecord> hotRecords;  //热点城市
    ArrayList<MKOLSearchRecord> provinceRecords; //所有城市
    /**
     * Holds the download entries shown by LocalMapAdapter; each refresh replaces the list rather
     * than editing it, and after initView it is never null.
     */
    private ArrayList<MKOLUpdateElement> localMapList = null;
    OfflineMapAdapter hAdapter;
    OfflineMapExpandableAdapter aAdapter;
    private LocalMapAdapter lAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        ButterKnife.bind(this);
        setBarTitle(R.string.offline_map);
        mOffline = new MKOfflineMap();
        // Registers this activity as the SDK listener; it must run before initView, which queries
        // the city list.
        mOffline.init(this);
        initView();
    }

    @SuppressLint("InlinedApi")
    private void initView() {
        // 获取离线城市列表
        ArrayList<MKOLSearchRecord> records2 = mOffline.getOfflineCityList();
        hotRecords = new ArrayList<>();
        provinceRecords = new ArrayList<>();
        if (records2 != null) {
            for (MKOLSearchRecord r : records2) {
                // Records with a cityID of 1000 or more are skipped. Of the rest, cityType 1 goes
                // to the provinces and anything else goes to the hot list; for example, cityType 1
                // with cityID 5 lands in provinceRecords.
                if (r.cityID >= 1000) {
                    continue;
                }
                if (r.cityType == 1) {
                    provinceRecords.add(r);
                } else {
                    hotRecords.add(r);
                }
            }
        }
        MyListView hotcitylist = (MyListView) findViewById(R.id.hotcitylist);
        hAdapter = new OfflineMapAdapter(this, mOffline, hotRecords);
        hotcitylist.setAdapter(hAdapter);
        final MyExpandableListView allcitylListView = (MyExpandableListView) findViewById(R.id.allcitylist);
        aAdapter = new OfflineMapExpandableAdapter(this, mOffline, provinceRecords);
        allcitylListView.setAdapter(aAdapter);
        hotcitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position indexes hotRecords directly.
                int cityId = hotRecords.get(position).cityID;
                mOffline.start(cityId);
                // Tapping a hot city switches to the local map panel so the new download is
                // visible; a tap in the province list does not switch panels.
                clickLocalMapListButton(null);

                updateView();
                updateListView();
            }
        });
        allcitylListView.setGroupIndicator(null);
        allcitylListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {

                        // The group position picks the province and the child position picks a
                        // city inside its childCities.
                        int cityId = provinceRecords
                                .get(groupPosition).childCities
                                .get(childPosition).cityID;
                        mOffline.start(cityId);

                        updateView();
                        updateListView();
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
        final ScrollView cityListLayout = (ScrollView) findViewById(R.id.citylist_layout);
        final LinearLayout localMapLayout = (LinearLayout) findViewById(R.id.localmap_layout);
        // The screen opens on the city list panel, and the two panels are always shown one at a
        // time.
        localMapLayout.setVisibility(View.GONE);
        cityListLayout.setVisibility(View.VISIBLE);
        // The SDK may return null when there are no downloads; an empty list is used instead so
        // the adapter's getCount still works.
        localMapList = mOffline.getAllUpdateInfo();
        if (localMapList == null) {
            localMapList = new ArrayList<>();
        }
        ListView localmaplist = (ListView) findViewById(R.id.localmaplist);
        lAdapter = new LocalMapAdapter();
        localmaplist.setAdapter(lAdapter);
    }

    public void clickCityListButton(View view) {
        final ScrollView cityListLayout = (ScrollView) findViewById(R.id.citylist_layout);
        final LinearLayout localMapLayout = (LinearLayout) findViewById(R.id.localmap_layout);
        cityListLayout.setVisibility(View.VISIBLE);
        localMapLayout.setVisibility(View.GONE);

    }

    public void clickLocalMapListButton(View view) {
        final ScrollView cityListLayout = (ScrollView) findViewById(R.id.citylist_layout);
        final LinearLayout localMapLayout = (LinearLayout) findViewById(R.id.localmap_layout);

        cityListLayout.setVisibility(View.GONE);
        localMapLayout.setVisibility(View.VISIBLE);
    }

    public void updateView() {
        localMapList = mOffline.getAllUpdateInfo();
        if (localMapList == null) {
            localMapList = new ArrayList<>();
        }
        lAdapter.notifyDataSetChanged();
    }

    public void updateListView() {
        // The lists are cleared before they are refilled, so repeated refreshes do not duplicate
        // entries; the filter matches the one in initView.
        provinceRecords.clear();
        hotRecords.clear();
        ArrayList<MKOLSearchRecord> records2 = mOffline.getOfflineCityList();
        if (records2 != null) {
            for (MKOLSearchRecord r : records2) {
                if (r.cityID >= 1000) {
                    continue;
                }
                if (r.cityType == 1) {
                    provinceRecords.add(r);
                } else {
                    hotRecords.add(r);
                }
            }
        }
        hAdapter.notifyDataSetChanged();
        aAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The SDK map object is released before the activity finishes its own teardown.
        mOffline.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // 0: 下载进度更新
        if (type == 0) {
            // For type 0, state is used as a city ID; if no update entry exists for it, no refresh
            // happens.
            MKOLUpdateElement update = mOffline.getUpdateInfo(state);
            if (update != null) {
                updateView();
            }
        }
    }

    /**
     * Reads the localMapList field on every call, so replacing the field in updateView and then
     * notifying is enough to show the new entries.
     */
    public class LocalMapAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return localMapList.size();
        }

        @Override
        public Object getItem(int index) {
            return localMapList.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The item id is simply the row position.
            return index;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            MKOLUpdateElement e = (MKOLUpdateElement) getItem(index);
            // A fresh row is inflated on every call, and the recycled view that is passed in is
            // ignored.
            view = View.inflate(OfflineMapActivity.this, R.layout.offline_localmap_list, null);
            initViewItem(view, e);
            return view;
        }

        // status: 1 下载中, 2 等待, 3 暂停, 4 完成
        void initViewItem(View view, final MKOLUpdateElement e) {
            Button remove = (Button) view.findViewById(R.id.remove);
            Button stop = (Button) view.findViewById(R.id.stop);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView ratio = (TextView) view.findViewById(R.id.ratio);
            TextView size = (TextView) view.findViewById(R.id.size);

            ratio.setText(e.ratio + "%");
            title.setText(e.cityName);
            size.setText(Common.convertFileSize(e.serversize));

            // A finished entry (status 4 or ratio 100) gets a disabled button. Status 3 shows
            // "start", 1 shows "suspend" and 2 shows "wait"; any other status keeps the button's
            // layout defaults.
            if (e.status == 4
                    || e.ratio == 100) {
                stop.setEnabled(false);
            } else {
                if (e.status == 3) {
                    stop.setEnabled(true);
                    stop.setText(R.string.start);
                } else if (e.status == 1) {
                    stop.setEnabled(true);
                    stop.setText(R.string.suspend);
                } else if (e.status == 2) {
                    stop.setEnabled(true);
                    stop.setText(R.string.wait);
                }
            }

            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the status captured when the row was bound: downloading pauses and
                    // paused resumes, while any other status returns early and skips the refresh.
                    if (e.status == 1) {
                        mOffline.pause(e.cityID);
                    } else if (e.status == 3) {
                        mOffline.start(e.cityID);
                    } else {
                        return;
                    }
                    updateView();
                    updateListView();
                }
            });

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Removes the city's offline data and then refreshes both the download list
                    // and the city lists.
                    mOffline.remove(e.cityID);
                    updateView();
                    updateListView();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
