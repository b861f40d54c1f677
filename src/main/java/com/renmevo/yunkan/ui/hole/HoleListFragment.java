/*
 * Shows one project's holes as a list that can be filtered, sorted and paged, and sends each card
 * action to record screens, transfer, split/merge, navigation, monitoring-device binding or
 * upload. For an uploaded project, a server fetch first stores sub-project relations and new holes
 * locally. onRefreshList then loads the first page from HoleInfoDao into allList, and
 * screenHoleInfoList filters and sorts it into list, which backs the adapter. Load-more appends
 * later pages to both lists. EventBus posts, results for request code 100 and the filter popup all
 * lead back to onRefreshList. Upload progress arrives by broadcast and is counted against
 * uploadCount.
 */
package com.renmevo.yunkan.ui.hole;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.UnableConstructRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.event.HoleInfoEvent;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.MonitorModel;
import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.HoleListMorePop;
import com.renmevo.yunkan.popup.HoleSelectedPop;
import com.renmevo.yunkan.popup.MonitoringEquimentListPop;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.hole.adapter.HoleListItemAdapter;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.record.OpenHoleRecordActivity;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.RemarkRecordActivity;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.ui.record.model.UnableConstructRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.DropPopupView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is also the filter popup's listener, so a confirmed state selection comes back
 * through onSelectMapCompleted.
 */
public class HoleListFragment extends Fragment implements HoleSelectedPop.OnSelectMapListener {
	@BindView(R.id.sort_sp)
	DropPopupView sortSp;
	@BindView(R.id.refresh_layout)
	MaterialRefreshLayout refreshLayout;
	@BindView(R.id.lv)
	RecyclerView recyclerView;
	@BindView(R.id.fab)
	FloatingActionButton fab;
	@BindView(R.id.emptyView)
	LinearLayout emptyView;
	@BindView(R.id.screen_text)
	TextView screenText;
	HoleSelectedPop holeSelectedPop;
	/**
	 * Read from the "project" argument in onCreate. Most methods dereference it without a null
	 * check, so the fragment expects to be created through newInstance.
	 */
	private Project project;
	Unbinder unbinder;
	private HoleListItemAdapter holeItemAdapter;
	private String uesrID;
	/**
	 * Backing list handed to the adapter in initData. It is cleared and refilled in place rather
	 * than replaced, so the adapter keeps its reference. Card positions from the adapter index
	 * into this list.
	 */
	private ArrayList<HoleInfo> list;
	/**
	 * Unfiltered holes loaded from the database: the first page on refresh, with later pages
	 * appended. setEmptyView tests this list, not the filtered one.
	 */
	private ArrayList<HoleInfo> allList;
	/**
	 * One-based page number. Page n starts at offset (n - 1) * pageSize.
	 */
	private int curPage = 1;
	private final int pageSize = 10;
	long count;
	private final boolean isLoadMore = true;
	/**
	 * Derived from the row count in onRefreshList and used by load-more as the upper page bound.
	 */
	private int totalPage = 1;
	HoleInfoDao holeInfoDao;
	NewProjectProjectRelationDao projectRelationDao;
	/**
	 * Sub-project IDs for the current project. Set to null on every full refresh and filled lazily
	 * by queryHoleList.
	 */
	List<String> projectIDs;
	/**
	 * Hole-state texts chosen in the filter popup. An empty list means no state filter. The same
	 * list is passed to the database query and to screenHoleInfoList.
	 */
	List<String> selectedList = new ArrayList<>();
	private String searchString = "";
	private List<Parameter> sortTypeList;
	/**
	 * Stays true only until the first onRefreshList finishes, so the broadcast at the end of a
	 * refresh is skipped for the initial load.
	 */
	boolean isFirst = true;
	MaterialDialog dialog;
	/**
	 * Number of progress broadcasts the current upload waits for before it counts as finished.
	 */
	int uploadCount;
	HoleInfo uploadHoleInfo;

	public HoleListFragment() {
	}

	/**
	 * Factory that stores the project as a serializable argument, which onCreate reads back under
	 * the same key.
	 */
	public static HoleListFragment newInstance(Project project) {
		HoleListFragment fragment = new HoleListFragment();
		Bundle args = new Bundle();
		args.putSerializable("project", project);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			project = (Project) getArguments().getSerializable("project");
		}
		// User ID and DAOs are created once here and reused by every query and callback.
		// Registration with EventBus is paired with unregister in onDestroy.
		uesrID = YunKan.getUserId();
		holeInfoDao = new HoleInfoDao(getContext());
		projectRelationDao = new NewProjectProjectRelationDao(getContext());
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hole_list, container, false);
		unbinder = ButterKnife.bind(this, view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		fab.attachToRecyclerView(recyclerView);
		// Hides the create button for a user who is not the project's uploader when
		// YunKan.isJiaoGuiYuan() is true. equalsIgnoreCase is called on the project's uploader ID,
		// so that ID must not be null.
		if (YunKan.isJiaoGuiYuan() && !project.getUploadUserID().equalsIgnoreCase(YunKan.getUserId())) {
			fab.setVisibility(View.GONE);
		}
		// initData must run before the sort selector and refresh listeners are set, because both
		// use list and holeItemAdapter.
		initData();
		sortSp.setParameterList(getSortTypeList());
		// The first sort entry starts as the default. Its tag, "1", is not "2", so the comparator
		// begins with time ordering.
		sortSp.setText(sortTypeList.get(0).getName());
		sortSp.setTag(sortTypeList.get(0).getSort());
		sortSp.setOnItemClickLitener(new OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Parameter parameter = sortTypeList.get(position);
				sortSp.setText(parameter.getName());
				// The tag holds the chosen sort key, and screenHoleInfoList's comparator reads it
				// for every comparison.
				sortSp.setTag(parameter.getSort());

				// Changing the sort re-filters the rows already in allList and does not query the
				// database again. The expanded card is reset to position 0.
				list.clear();
				list.addAll(screenHoleInfoList());
				holeItemAdapter.setExpandState();
				holeItemAdapter.openPosition = 0;
				holeItemAdapter.notifyDataSetChanged();
			}
		});
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Pull-to-refresh resets paging and goes through the server fetch, which ends in
				// onRefreshList.
				curPage = 1;
				GetHoleModelListByProjectID();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				super.onRefreshLoadMore(materialRefreshLayout);
				// Load-more is turned off while the next page loads. onRefreshLoadMoreList turns
				// it back on only when a page was actually appended.
				refreshLayout.setLoadMore(false);
				curPage++;
				// With 25 rows, totalPage is 25 / 10 + 1 = 3, so pages 2 and 3 load and a fourth
				// pull shows the loading-complete toast.
				if (curPage <= totalPage) {
					onRefreshLoadMoreList();
				} else {
					ToastUtil.showShort(R.string.loading_complete);
				}
				refreshLayout.finishRefreshLoadMore();
			}
		});
		refreshLayout.updateListener();
		return view;
	}

	/**
	 * A local-only project skips the network and reloads from the database. For an uploaded
	 * project, the server's relations and holes are merged into local storage first.
	 */
	public void GetHoleModelListByProjectID() {
		if (!project.isUpload()) {
			onRefreshList();
			return;
		}
		String url = String.format(Urls.GetUserHoleList, project.getProjectID(), uesrID);
		LogUtil.e("url------->" + url);
		OkUtil.getInstance().getJson(url, this, new DialogCallback(getActivity()) {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
				List<NewProjectProjectRelation> projectRelationList = GsonHolder.fromJsonArray((JsonArray) jsonObject.get("Relations"),
						NewProjectProjectRelation.class);
				for (NewProjectProjectRelation relation : projectRelationList) {
					// Each relation returned by the server is stored, so getSubProjectIDList can
					// include the sub-projects before the holes are added.
					projectRelationDao.add(relation);
				}
				List<HoleInfo> holeInfoList = GsonHolder.fromJsonArray((JsonArray) jsonObject.get("Holes"), HoleInfo.class);
				// Server holes are added for the project and its sub-projects through
				// addIfNotExistsList, which is given the local sub-project IDs, the project and
				// the user.
				holeInfoDao.addIfNotExistsList(projectRelationDao.getSubProjectIDList(project.getProjectID()), project, holeInfoList,
						uesrID, getContext());
			}

			@Override
			public void onError(Call call, okhttp3.Response response, Exception e) {
				super.onError(call, response, e);
				ToastUtil.showShort(response != null ? "response::" + response.toString() : "e::" + e.getMessage());
			}

			@Override
			public void onAfter(String result, Exception e) {
				super.onAfter(result, e);
				// onAfter runs after both success and error, so the list is always reloaded from
				// the local database even when the fetch fails.
				onRefreshList();
			}
		});
	}

	/**
	 * Search text from the host. It applies both to the database query and to the in-memory
	 * hole-number match.
	 */
	public void setShowsearchLL(String editKey) {
		searchString = editKey;
		onRefreshList();
	}

	private void initData() {
		// Both lists start empty here. The adapter is bound to list, which later code refills in
		// place.
		allList = new ArrayList<>();
		list = new ArrayList<>();
		holeItemAdapter = new HoleListItemAdapter(recyclerView, list);
		recyclerView.setAdapter(holeItemAdapter);
		holeItemAdapter.setOnItemListener(itemClickListener);
	}

	/**
	 * Returns one page of holes starting at offset, filtered by search text and selected states in
	 * the query. It also fills projectIDs as a side effect that later calls depend on.
	 */
	private List<HoleInfo> queryHoleList(int offset) {
		// The sub-project ID list is read again on each full refresh and reused for later page and
		// count queries.
		if (projectIDs == null) {
			projectIDs = new NewProjectProjectRelationDao(getContext()).getSubProjectIDList(project.getProjectID());
		}
		return holeInfoDao.getHoleListByProjectID(projectIDs, project, uesrID, offset, pageSize, searchString, selectedList);
	}

	public void onRefreshList() {
		// refreshLayout is null before the view is bound, so events or searches that arrive before
		// onCreateView are ignored.
		if (refreshLayout == null) return;
		LogUtil.e("->>> hole Refresh");
		curPage = 1;
		// Clearing projectIDs makes queryHoleList read the sub-project list again. The count query
		// below relies on that call having refilled it.
		projectIDs = null;
		refreshLayout.finishRefresh();
		// Only the first page, offset 0 with pageSize 10 rows, is loaded. allList is replaced, not
		// appended to.
		allList = (ArrayList<HoleInfo>) queryHoleList(0);
		list.clear();
		list.addAll(screenHoleInfoList());
		holeItemAdapter.setExpandState();
		holeItemAdapter.openPosition = 0;
		holeItemAdapter.notifyDataSetChanged();
		//更新一次page
		count = holeInfoDao.getHoleListSize(projectIDs, project, uesrID, searchString, selectedList);
		// For example, count 25 gives 25 / 10 + 1 = 3 pages. Load-more is enabled only when there
		// are more rows than fit on one page.
		totalPage = (int) (count / pageSize + 1);
		if (count > pageSize) {
			refreshLayout.setLoadMore(true);
		}
		setEmptyView();
		// After the first load, every refresh posts an empty HoleInfo. If its HoleID is empty,
		// this fragment's own onHoleEvent returns early, so the post does not trigger another
		// refresh here.
		if (!isFirst) {
			EventBus.getDefault().post(new HoleInfo());
		}
		isFirst = false;
	}

	/**
	 * Appends one page. Page 3 gives offset (3 - 1) * 10 = 20. The page goes unfiltered into
	 * allList and also into list at the old end, and only the new range is redrawn.
	 */
	public void onRefreshLoadMoreList() {
		final int offset = (curPage - 1) * pageSize;
		List<HoleInfo> data = queryHoleList(offset);
		int oldSize = list.size();
		allList.addAll(data);
		// Rows appended here are not passed through screenHoleInfoList, so they are neither
		// re-filtered by state nor re-sorted until the next full refresh.
		list.addAll(oldSize, data);
		holeItemAdapter.notifyItemRangeInserted(oldSize, data.size());
		refreshLayout.setLoadMore(true);
	}

	OnListItemClickListener itemClickListener = new OnListItemClickListener() {

		// 删除
		@Override
		public void onItemDelete(int position) {
			LogUtil.e("->>> hole delete");
		}

		/**
		 *  跟新
		 */
		@Override
		public void onItemEdit(View v, int position) {
			LogUtil.e("->>> hole ok");
			// The position comes from the adapter and indexes list, the filtered view, not
			// allList.
			final HoleInfo holeInfo = list.get(position);
			// When YunKan.isDescriptorApp() is true, the edit action goes straight to transfer and
			// no action popup is shown.
			if (YunKan.isDescriptorApp()) {
				transferHole(holeInfo);
				return;
			}
			HoleListMorePop holesMorePopupWindow = new HoleListMorePop(getContext(), holeInfo, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.hole_btn: // 编辑
							startHoleInfoActivity(holeInfo);
							break;

						case R.id.navigation_btn: // 导航
							goMapNavigation(holeInfo);
							break;

						case R.id.monitoringequipment_btn: // 绑定监测设备
							MonitoringEquipmentManage(holeInfo);
							break;

						case R.id.transfer_btn: // 转让
							transferHole(holeInfo);
							break;

						case R.id.merge_btn: // 拆分合并
							showCancleCombineHoleDialog(holeInfo);
							break;

						case R.id.unable_btn:
							startUnableConstructRecordActivity(holeInfo);
							break;
						default:
							break;
					}
				}
			});
			// When hosted by HoleListActivity, the popup also gets that activity's shadowView.
			// Otherwise it is shown anchored to the clicked view only.
			if (getActivity() instanceof HoleListActivity) {
				holesMorePopupWindow.showPopupWindow(v, ((HoleListActivity) getActivity()).shadowView);
			} else {
				holesMorePopupWindow.showPopupWindow(v);
			}
		}

		/**
		 * 钻孔开始
		 */
		@Override
		public void onItemList(int position) {
			super.onItemList(position);
			final HoleInfo holeInfo = list.get(position);
			// A hole in state 无法施工 is reset to 未开孔 once the user confirms. It is saved and
			// redrawn, and then the open-hole record screen opens in edit mode.
			if (holeInfo.getHoleState().equals(HoleState.无法施工.toString())) {
				DialogUtil.showSubmit(getContext(), R.string.hole_restoration_construction_or_not, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						holeInfo.setHoleState(HoleState.未开孔.toString());
						new HoleInfoDao(getContext()).update(holeInfo);
						holeItemAdapter.notifyDataSetChanged();
						Bundle bundle = new Bundle();
						bundle.putSerializable("hole", holeInfo);
						bundle.putSerializable("project", project);
						bundle.putInt("from", 0);
						bundle.putBoolean("isEdit", true);
						ViewUtility.NavigateActivity(getActivity(), OpenHoleRecordActivity.class, bundle);
					}
				});
				return;
			} else if (holeInfo.getHoleState().equals(HoleState.已废孔.toString())) {
				RecordListActivity.actionStart(getActivity(), project, holeInfo, false);
				return;
			}
			// The stored copy's Baidu coordinates replace the card's before the position check, so
			// a location saved elsewhere is used.
			HoleInfo dbHole = holeInfoDao.get(holeInfo.getHoleID());
			if (dbHole != null) {
				holeInfo.setBaiduX(dbHole.getBaiduX());
				holeInfo.setBaiduY(dbHole.getBaiduY());
			}
			String x = holeInfo.getBaiduX();
			String y = holeInfo.getBaiduY();
			// Empty or zero coordinates, or state "未开孔", send the user to the open-hole record
			// screen first. Double.parseDouble throws on text that is not a number.
			if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y) || Double.parseDouble(x) == 0 || Double.parseDouble(y) == 0 || holeInfo.getHoleState().equals("未开孔")) {
				DialogUtil.showSubmit(getContext(), R.string.hole_unpositioned_location_determination, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("hole", holeInfo);
						bundle.putSerializable("project", project);
						bundle.putInt("from", 0);
						bundle.putBoolean("isEdit", true);
						ViewUtility.NavigateActivity(getActivity(), OpenHoleRecordActivity.class, bundle);
					}
				});
				return;
			}
			// A hole where isStaticHole() is true opens the static record list. Any other hole
			// opens the general record list.
			if (holeInfo.isStaticHole()) {// 静力触探
				StaticRecordListActivity.actionStart(getActivity(), project, holeInfo, true);
			} else {

				RecordListActivity.actionStart(getActivity(), project, holeInfo, true);
			}
		}

		/**
		 * 钻孔统计
		 */
		@Override
		public void onItemCount(int position) {
			super.onItemCount(position);
			HoleInfo holeInfo = list.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("hole", holeInfo);
			bundle.putSerializable("project", project);
			// Record counts open for the card's hole with the current project attached.
			ViewUtility.NavigateActivity(getActivity(), RecordCountActivity.class, bundle);
		}

		/**
		 * 钻孔详情
		 */
		@Override
		public void onItemInfo(int position) {
			super.onItemInfo(position);
			HoleInfo holeInfo = list.get(position);
			// When YunKan.isDescriptorApp() is true, the detail action opens navigation instead of
			// the record bar screen.
			if (YunKan.isDescriptorApp()) {
				goMapNavigation(holeInfo);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("hole", holeInfo);
				ViewUtility.NavigateActivity(getActivity(), RecordBarActivity.class, bundle);
			}
		}

		/**
		 * 上传
		 */
		@Override
		public void onItemUpload(int position) {
			// Upload proceeds only when NoFastClickUtil.isNotFastClick() returns true.
			if (!NoFastClickUtil.isNotFastClick()) {
				return;
			}
			// A user who is not logged in is sent to LoginActivity with request code 110, and no
			// upload starts.
			if (!YunKan.isLogin()) {
				ViewUtility.NavigateActivityForResult(HoleListFragment.this, LoginActivity.class, 110);
				return;
			}
			//校验用户项目关系
			OkUtil.getInstance().CheckUserInProject(this, getActivity(), project.getProjectID(), new OkUtil.OnSuccessListener() {
				@Override
				public void onSuccess(String result) {
					startUploadService(position);
				}
			});

		}

	};

	/**
	 * The floating button and the create button share one handler.
	 */
	@OnClick({R.id.fab, R.id.create_btn, R.id.screen_btn,})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.fab:
			case R.id.create_btn: // 新建
				bDCreate();
				break;
			case R.id.screen_btn:// 筛选
				showSelectPopupWindow(view);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens hole creation with request code 100. On RESULT_OK, onActivityResult reloads the list.
	 */
	private void bDCreate() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("project", project);
		Intent intent = new Intent(getActivity(), HoleNewActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 100);
	}

	/**
	 * A new popup is built on every open and seeded with the current selectedList. The filter
	 * label is highlighted while it is showing and reset on dismiss.
	 */
	private void showSelectPopupWindow(View view) {
		holeSelectedPop = new HoleSelectedPop(getContext());
		holeSelectedPop.setListener(this);
		holeSelectedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The dismiss callback can run after the fragment is detached, so the activity is
				// checked before a color is resolved.
				if (getActivity() != null) {
					screenText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				}
			}
		});
		holeSelectedPop.setBox(selectedList);
		holeSelectedPop.show(view);
		if (getActivity() != null) {
			screenText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
		}
	}

	@Override
	public void onSelectMapCompleted(List<String> selectedList) {
		this.selectedList = selectedList;
		onRefreshList();
	}

	/**
	 * Emptiness is judged on allList. If rows are loaded but all are filtered out in memory, the
	 * list area stays visible with no rows.
	 */
	public void setEmptyView() {
		if (allList == null || allList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refreshes on any HoleInfo post that carries a HoleID, such as the one posted after a
	 * transfer.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHoleEvent(HoleInfo holeInfo) {
		if (TextUtils.isEmpty(holeInfo.getHoleID())) return;
		onRefreshList();
	}

	/**
	 * Any posted List<HoleInfo>, such as the one from a split, triggers a full reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHoleListEvent(List<HoleInfo> holeInfoList) {
		onRefreshList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("Fragment--->onActivityResult");
		// Request code 100 is shared by hole creation and hole editing. Both reload the list on
		// RESULT_OK.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			onRefreshList();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the ButterKnife bindings made in onCreateView.
		unbinder.unbind();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests are cancelled under both tags used in this class: the fragment for GET calls
		// and the context for POST calls.
		EventBus.getDefault().unregister(this);
		OkUtil.getInstance().cancelTag(this);
		OkUtil.getInstance().cancelTag(getContext());
		try {
			// The receiver may not be registered at this point, for example when no upload ran or
			// it already finished. Android throws in that case, so the exception is logged and
			// ignored.
			getContext().unregisterReceiver(uploadBroadcastReceiver);
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}
	//#region 钻孔卡片处理
	/**
	 * 跳转钻孔信息详情页
	 *
	 * @param holeInfo
	 */
	private void startHoleInfoActivity(HoleInfo holeInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("HoleID", holeInfo.getHoleID());
		bundle.putSerializable("project", project);
		// Editing is allowed for every state except 已废孔. The result comes back with request code
		// 100.
		bundle.putBoolean("isEdit", !holeInfo.getHoleState().equals(HoleState.已废孔.toString()));
		Intent intent = new Intent(getActivity(), HoleInfoActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 100);
	}


	private void showTransferDialog(final HoleInfo holeInfo) {
		DialogUtil.showSubmit(getContext(), getString(R.string.after_transfer_hole_receivable), getString(R.string.after_transfer_hole_receivable_careful), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs only after the user confirms the transfer warning dialog.
				TransferHole(holeInfo);
			}
		});
	}

	/**
	 * 转让
	 */
	private void transferHole(HoleInfo holeInfo) {
		// The stored copy is checked, not the card. get may return null for a hole that is not
		// stored, and the next line would then fail.
		HoleInfo dbHole = new HoleInfoDao(getContext()).get(holeInfo.getHoleID());
		if (dbHole.getHoleState().equals(HoleState.已废孔.toString())) {
			ToastUtil.showShort("已废孔,无法转让!");
			return;
		}
		// A transfer requires, in order, a hole that is not 已废孔, the hole itself uploaded, and no
		// records still waiting for upload.
		if (!dbHole.isUplaod()) {
			ToastUtil.showShort(R.string.please_upload_hole_first);
			return;
		}
		if (holeInfo.getNotUploadCount(getContext()) > 0) {
			ToastUtil.showShort(R.string.please_upload_hole_record_first);
			return;
		}
		showTransferDialog(holeInfo);
	}

	/**
	 * 转让孔
	 */
	private void TransferHole(final HoleInfo holeInfo) {
		// The request body is a JSON object with a single holeID field.
		Map<String, String> besnMap = new HashMap<>();
		besnMap.put("holeID", holeInfo.getHoleID());
		String josn = GsonHolder.toJson(besnMap);
		OkUtil.getInstance().postJson(Urls.TransferHole, josn, getContext(), new DialogCallback(getActivity()) {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				ResultEntity<Object> resultEntity = GsonHolder.fromJsonResultEntity(result, Object.class);
				if (resultEntity.isSuccess()) {
					// After a successful transfer, the hole is removed locally. The post reaches
					// onHoleEvent, which refreshes the list because the hole has an ID.
					holeInfoDao.delete(holeInfo);
					EventBus.getDefault().post(holeInfo);
					ToastUtil.showShort(R.string.transfer_success);
				} else {
					ToastUtil.showShort(resultEntity.getMsg());
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				ToastUtil.showNetworkFailure();
			}
		});
	}

	private void showCancleCombineHoleDialog(final HoleInfo holeInfo) {
		DialogUtil.showSubmit(getContext(), R.string.splitting_merging_hole_or_not, new View.OnClickListener() {//拆分合并
			@Override
			public void onClick(View v) {
				cancleCombineHole(holeInfo);
			}
		});
	}

	/**
	 * Asks the server to undo a merge for the hole. Local data is changed only when the server
	 * reports success.
	 */
	private void cancleCombineHole(final HoleInfo holeInfo) {
		Map<String, String> besnMap = new HashMap<>();
		besnMap.put("holeID", holeInfo.getHoleID());
		String josn = GsonHolder.toJson(besnMap);
		OkUtil.getInstance().postJson(Urls.CancelCombineHole, josn, getContext(), new DialogCallback(getActivity()) {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				ResultEntity<Object> resultEntity = GsonHolder.fromJsonResultEntity(result, Object.class);
				if (resultEntity.isSuccess()) {
					cancleCombineHoleLocal(holeInfo);
				} else {
					ToastUtil.showShort(resultEntity.getMsg());
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				ToastUtil.showNetworkFailure();
			}
		});
	}

	/**
	 * Undoes a merge locally. Every record, image and video filed under the merged hole's ID is
	 * moved back to its own GroupID. Records with an empty GroupID keep their current HoleID but
	 * are still written back.
	 */
	private void cancleCombineHoleLocal(final HoleInfo holeInfo) {
		String holeID = holeInfo.getHoleID();

		// Member holes are read by group before any record is changed, so the list still shows
		// which holes belonged to this merge.
		List<HoleInfo> holeInfoList = holeInfoDao.getHoleListByGroupID(holeID);

		OpenHoleRecordDao openHoleRecordDao = new OpenHoleRecordDao(getContext());
		List<OpenHoleRecord> openHoleRecordList = openHoleRecordDao.getRecordListByHoleId(holeID);
		for (OpenHoleRecord record : openHoleRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			openHoleRecordDao.update(record);
		}

		EndHoleRecordModelDao endHoleRecordModelDao = new EndHoleRecordModelDao(getContext());
		List<EndHoleRecordModel> endHoleRecordModelList = endHoleRecordModelDao.getRecordListByHoleId(holeID);
		for (EndHoleRecordModel record : endHoleRecordModelList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			endHoleRecordModelDao.update(record);
		}

		CloseHoleRecordDao closeHoleRecordDao = new CloseHoleRecordDao(getContext());
		List<CloseHoleRecord> closeHoleRecordList = closeHoleRecordDao.getRecordListByHoleId(holeID);
		for (CloseHoleRecord record : closeHoleRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			closeHoleRecordDao.update(record);
		}

		GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(getContext());
		List<GeoDescriptionRecordModel> geoDescriptionRecordModelList = geoDescriptionRecordModelDao.getListByHoleId(holeID);
		for (GeoDescriptionRecordModel record : geoDescriptionRecordModelList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			geoDescriptionRecordModelDao.update(record);
		}

		BackstageRecordDao backstageRecordDao = new BackstageRecordDao(getContext());
		List<BackstageRecord> backstageRecordList = backstageRecordDao.getRecordListByHoleId(holeID);
		for (BackstageRecord record : backstageRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			backstageRecordDao.update(record);
		}

		RockSoilRecordDao rockSoilRecordDao = new RockSoilRecordDao(getContext());
		List<RockSoilRecord> rockSoilRecordList = rockSoilRecordDao.getListByHoleId(holeID);
		for (RockSoilRecord record : rockSoilRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			rockSoilRecordDao.update(record);
		}

		WaterlevelRecordDao waterlevelRecordDao = new WaterlevelRecordDao(getContext());
		List<WaterlevelRecord> waterlevelRecordList = waterlevelRecordDao.getListByHoleId(holeID);
		for (WaterlevelRecord record : waterlevelRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			waterlevelRecordDao.update(record);
		}

		DynamicExploreRecordDao dynamicExploreRecordDao = new DynamicExploreRecordDao(getContext());
		List<DynamicExploreRecord> dynamicExploreRecordList = dynamicExploreRecordDao.getListByHoleId(holeID);
		for (DynamicExploreRecord record : dynamicExploreRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			dynamicExploreRecordDao.update(record);
		}

		StandardPenetrateRecordDao standardPenetrateRecordDao = new StandardPenetrateRecordDao(getContext());
		List<StandardPenetrateRecord> standardPenetrateRecordList = standardPenetrateRecordDao.getListByHoleId(holeID);
		for (StandardPenetrateRecord record : standardPenetrateRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			standardPenetrateRecordDao.update(record);
		}

		FetchSamplingRecordModelDao fetchSamplingRecordModelDao = new FetchSamplingRecordModelDao(getContext());
		List<FetchSamplingRecordModel> fetchSamplingRecordModelList = fetchSamplingRecordModelDao.getListByHoleId(holeID);
		for (FetchSamplingRecordModel record : fetchSamplingRecordModelList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			fetchSamplingRecordModelDao.update(record);
		}

		ScenePhotoRecordDao scenePhotoRecordDao = new ScenePhotoRecordDao(getContext());
		List<ScenePhotoRecord> scenePhotoRecordList = scenePhotoRecordDao.getListByHoleId(holeID);
		for (ScenePhotoRecord record : scenePhotoRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			scenePhotoRecordDao.update(record);
		}

		CorePhotoRecordModelDao corePhotoRecordModelDao = new CorePhotoRecordModelDao(getContext());
		List<CorePhotoRecordModel> corePhotoRecordModelList = corePhotoRecordModelDao.getListByHoleId(holeID);
		for (CorePhotoRecordModel record : corePhotoRecordModelList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			corePhotoRecordModelDao.update(record);
		}

		TeamMemberRecordDao teamMemberRecordDao = new TeamMemberRecordDao(getContext());
		List<TeamMemberRecord> teamMemberRecordList = teamMemberRecordDao.getListByHoleId(holeID);
		for (TeamMemberRecord record : teamMemberRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			teamMemberRecordDao.update(record);
		}

		UnableConstructRecordDao unableConstructRecordDao = new UnableConstructRecordDao(getContext());
		List<UnableConstructRecord> unableConstructRecordList = unableConstructRecordDao.getListByHoleId(holeID);
		for (UnableConstructRecord record : unableConstructRecordList) {
			if (!TextUtils.isEmpty(record.getGroupID())) {
				record.setHoleID(record.getGroupID());
			}
			unableConstructRecordDao.update(record);
		}

		ImageInfoDao imageInfoDao = new ImageInfoDao(getContext());
		List<ImageInfo> imageInfoList = imageInfoDao.getListByHoleID(holeID);
		for (ImageInfo info : imageInfoList) {
			if (!TextUtils.isEmpty(info.getGroupID())) {
				info.setHoleID(info.getGroupID());
			}
			imageInfoDao.update(info);
		}

		VideoInfoDao videoInfoDao = new VideoInfoDao(getContext());
		List<VideoInfo> videoInfoList = videoInfoDao.getListByHoleID(holeID);
		for (VideoInfo info : videoInfoList) {
			if (!TextUtils.isEmpty(info.getGroupID())) {
				info.setHoleID(info.getGroupID());
			}
			videoInfoDao.update(info);
		}

		// The merged hole is marked as not combined. Each member's GroupID is cleared, which makes
		// it pass screenHoleInfoList's empty-GroupID test and appear in the list again.
		holeInfo.setCombine(false);
		holeInfoDao.add(holeInfo);
		for (HoleInfo info : holeInfoList) {
			info.setGroupID(null);
			holeInfoDao.add(info);
		}
		holeInfoList.add(holeInfo);

		// The merged hole and its former members are posted as one list, which onHoleListEvent
		// handles with a full reload.
		EventBus.getDefault().post(holeInfoList);

		ToastUtil.showShort(R.string.cancel_success);
	}
	// #endregion

	//#region 监测设备
	MonitoringEquimentListPop MonitoringEquimentListPop;
	/**
	 * Hole chosen for device management. Later network callbacks read it, so it must be set before
	 * getMonitorDtoByHoleID runs.
	 */
	HoleInfo holeSelectEquiment;
	ProgressDialog progressDialog;

	/**
	 * 孔绑定的监测设备
	 */
	private void MonitoringEquipmentManage(HoleInfo holeSelectEquiment) {
		// The field is set before the request because the callbacks and dialogs use it instead of
		// a parameter.
		this.holeSelectEquiment = holeSelectEquiment;
		getMonitorDtoByHoleID();
		holeSelectEquiment.getIsBindMonitor();
	}

	/**
	 * 地图导航
	 */
	private void goMapNavigation(HoleInfo holeInfo) {
		// The current location must already be stored under "location". Without it, navigation
		// stops with a wait message.
		String myLocation = (String) SPUtil.get(getContext(), "location", "");
		if (TextUtils.isEmpty(myLocation)) {
			ToastUtil.showShort("正在获取位置，请稍后...");
			return;
		}
		String x = null;
		String y = null;
		// The R-prefixed Baidu coordinates take priority. Longitude and latitude are used only
		// when one of them is empty.
		if (!TextUtils.isEmpty(holeInfo.getRBaiduX()) && !TextUtils.isEmpty(holeInfo.getRBaiduY())) {
			x = holeInfo.getRBaiduX();
			y = holeInfo.getRBaiduY();
		} else if (!TextUtils.isEmpty(holeInfo.getLongitude().toString()) && !TextUtils.isEmpty(holeInfo.getLatitude().toString())) {
			x = holeInfo.getLongitude().toString();
			y = holeInfo.getLatitude().toString();
		}
		// Missing or zero coordinates stop navigation. Non-numeric text makes Double.parseDouble
		// throw.
		if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y) || Double.parseDouble(x) == 0 || Double.parseDouble(y) == 0) {
			ToastUtil.showShort("无 放样/复测/设计坐标");
			return;
		}
		HoleNavigationFragment navigationFragment = new HoleNavigationFragment();
		navigationFragment.showDialog((AppCompatActivity) getActivity(), holeInfo);
	}

	/**
	 * Count of progress broadcasts received for the current upload. It is reset to 0 when an
	 * upload starts.
	 */
	int progress;
	StringBuilder stringBuilder = new StringBuilder(); // 上传失败的信息

	/**
	 * Starts the upload for one hole and counts the broadcasts to wait for. For example, 3 pending
	 * records in a project that is not yet uploaded give 3 + 1 = 4 steps.
	 */
	private void startUploadService(int position) {
		uploadHoleInfo = list.get(position);
		uploadCount = uploadHoleInfo.getNotUploadCount(getContext());
		// The hole's own project is looked up by the hole's project ID, and it may differ from the
		// fragment's project. That lookup decides the extra step.
		Project project = new ProjectDao(getContext()).get(list.get(position).getProjectID());
		if (!project.isUpload()) {
			uploadCount++;
		}
		// With nothing pending, a project where isHeNan() is true still runs the regulatory
		// upload. Any other project only shows a no-data toast.
		if (uploadCount == 0) {
			if (this.project.isHeNan()) {
				uploadHLRegulatory();
				return;
			} else {
				ToastUtil.showShort(R.string.no_upload_data);
				return;
			}
		}
		progress = 0;
		// Failure text from the previous upload is cleared before the new run.
		stringBuilder.delete(0, stringBuilder.length());
		// A determinate dialog whose maximum is uploadCount. It cannot be dismissed by touch, and
		// its only button cancels by unregistering the receiver.
		dialog = new MaterialDialog.Builder(getContext())
				.progress(false, uploadCount, true)
				.cancelable(false)
				.positiveText(R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
						LogUtil.e("close dialog");
						try {
							getContext().unregisterReceiver(uploadBroadcastReceiver);
						} catch (Exception e) {
							LogUtil.w(e);
						}
					}
				}).show();
		// The receiver is registered after the upload call is started. Broadcasts sent before
		// registration are not counted.
		new UploadService(getContext()).uploadHoleInfoAndRecord(list.get(position), null);
		// 注册
		getContext().registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));
	}

	/**
	 * 上传河南监管项目
	 */
	private void uploadHLRegulatory() {
		OkUtil.getInstance().hLRegulatoryProjectUpload(getActivity(), project.getProjectID());
	}

	/**
	 * Each "upload.data" broadcast counts as one finished step. Text from steps whose "send" extra
	 * equals "上传失败" is collected. When progress equals uploadCount, the receiver unregisters
	 * itself and one follow-up runs.
	 */
	BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e("uploadreceiver");
			String send = intent.getStringExtra("send");
			String text = intent.getStringExtra("text");
			// The "send" extra is read without a null check, so every broadcast must carry it.
			if (send.equals("上传失败")) {
				stringBuilder.append(text);
			}
			progress++;
			if (dialog != null && dialog.isShowing()) {
				dialog.setProgress(progress);
				dialog.setContent(text);
			}
			// Completion requires an exact match. A broadcast that arrives after the receiver is
			// unregistered is never counted.
			if (progress == uploadCount) {
				context.unregisterReceiver(uploadBroadcastReceiver);
				LogUtil.e("unregisterReceiver");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A project where isHeNan() is true runs the regulatory upload. Otherwise a
				// project where isUploadSupervision() is true hands off to the host activity. Any
				// other project shows the collected failures and posts a type 2 HoleInfoEvent for
				// the uploaded hole.
				if (project.isHeNan()) {
					uploadHLRegulatory();
				} else {
					if (project.isUploadSupervision()) { // 监管项目
						((HoleListActivity) getActivity()).regulatoryProjectUpload();
					} else {
						DialogUtil.showMessage(getContext(), R.string.upload_completed, stringBuilder.toString());
						HoleInfoEvent holeInfoEvent = new HoleInfoEvent(uploadHoleInfo);
						holeInfoEvent.type = 2;
						EventBus.getDefault().post(holeInfoEvent);
					}
				}
				// The failure text is cleared after a full run and again when the next upload
				// starts.
				stringBuilder.delete(0, stringBuilder.length());
			}
		}
	};

	/**
	 * 进入无法施工界面
	 */
	private void startUnableConstructRecordActivity(HoleInfo holeInfo) {
		// Opens the remark record screen in edit mode for the hole, with from set to 0. No result
		// is expected.
		Intent mIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("hole", holeInfo);
		bundle.putInt("from", 0);
		bundle.putBoolean("isEdit", true);
		mIntent.putExtras(bundle);
		mIntent.setClass(getActivity(), RemarkRecordActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 获取孔的监测设备
	 */
	private void getMonitorDtoByHoleID() {
		showProgressDialog();
		String url = String.format(Urls.GetMonitorDtoByHoleID, holeSelectEquiment.getHoleID());
		OkUtil.getInstance().getJson(url, this, new StringCallback() {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				LogUtil.e(result);
				ResultEntity<MonitorModel> resultEntity = GsonHolder.fromJsonResultEntity(result, MonitorModel.class);
				final MonitorModel monitorModel = resultEntity.getData();
				// The spinner is closed before either branch, and getMonitorDtoList opens it again
				// when it runs.
				dismissProgressDialog();
				if (monitorModel != null) {
					new MaterialDialog.Builder(getContext()).title("是否将该设备从钻孔<" + holeSelectEquiment.getHoleNo() + ">上解绑？").positiveText("解绑").onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							unbindHoleMonitorRecord(monitorModel);
						}
					}).negativeText("取消").show();
				} else {
					getMonitorDtoList();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				dismissProgressDialog();
				ToastUtil.showShort(R.string.network_connection_failure);
			}
		});
	}

	/**
	 * 获取项目下的监测设备
	 */
	private void getMonitorDtoList() {
		// The device list is scoped by enterprise. A project with no enterprise ID cannot bind a
		// device.
		if (TextUtils.isEmpty(project.getEnterpriseID())) {
			ToastUtil.showShort("无法绑定");
			return;
		}
		showProgressDialog();
		Map<String, Object> map = new HashMap<>();
		// Requests a single page of up to 1000 devices, so the popup shows at most that many.
		map.put("pageIndex", 1);
		map.put("pageSize", 1000);
		map.put("enterpriseID", project.getEnterpriseID());
		final String json = GsonHolder.toJson(map);
		OkUtil.getInstance().postJson(Urls.GetMonitorDtoList, json, getContext(), new StringCallback() {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				LogUtil.e(result);
				ResultEntity<List<MonitorModel>> resultEntity = GsonHolder.fromJsonResultEntityList(result, MonitorModel.class);
				if (resultEntity.isSuccess()) {
					final List<MonitorModel> monitorModelList = resultEntity.getData();
					// The popup is created once and reused. Its content and binding listener are
					// replaced on each call.
					if (null == MonitoringEquimentListPop) {
						MonitoringEquimentListPop = new MonitoringEquimentListPop(getContext());
					}
					MonitoringEquimentListPop.setListContent(monitorModelList);
					MonitoringEquimentListPop.setOnBtnBindingListener(new MonitoringEquimentListPop.OnBtnBindingListener() {
						@Override
						public void onBtnBindingClicked(int position) {
							// A negative position means no device is selected in the popup.
							if (position < 0) {
								ToastUtil.showShort("请选择一个设备绑定");
								return;
							}
							final MonitorModel model = monitorModelList.get(position);
							new MaterialDialog.Builder(getContext()).title("是否将<" + model.getDeviceName() + ">绑定到本钻孔<" + holeSelectEquiment
									.getHoleNo() + ">上？").positiveText("绑定").onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									bindingHoleMonitorRecord(model);
								}
							}).negativeText("取消").show();
						}
					});
					// The popup anchors to HoleListActivity's toolbar, which assumes that activity
					// hosts the fragment.
					MonitoringEquimentListPop.show(((HoleListActivity) getActivity()).toolbar);
				}
				dismissProgressDialog();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				dismissProgressDialog();
				ToastUtil.showShort(R.string.network_connection_failure);
			}
		});
	}

	/**
	 * 绑定孔的监测设备
	 *
	 * @param model
	 */
	private void bindingHoleMonitorRecord(final MonitorModel model) {
		// The binding request sends the project, hole, device and current user with State 1. A
		// successful bind closes the device popup.
		showProgressDialog();
		Map<String, Object> map = new HashMap<>();
		map.put("ProjectID", project.getProjectID());
		map.put("HoleID", holeSelectEquiment.getHoleID());
		map.put("DeviceID", model.getDeviceID());
		map.put("CreateUserID", UserUtil.getUserID(getActivity()));
		map.put("State", 1);
		final String json = GsonHolder.toJson(map);
		OkUtil.getInstance().postJson(Urls.BindingHoleMonitorRecord, json, getContext(), new DialogCallback(getActivity()) {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				LogUtil.e(result);
				ResultEntity<MonitorModel> resultEntity = GsonHolder.fromJsonResultEntity(result, MonitorModel.class);
				if (resultEntity.isSuccess()) {
					ToastUtil.showShort("绑定成功");
					if (MonitoringEquimentListPop != null){
						MonitoringEquimentListPop.dismiss();
					}
				}
				dismissProgressDialog();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				dismissProgressDialog();
				ToastUtil.showShort(R.string.network_connection_failure);
			}
		});
	}

	/**
	 * 孔的监测设备解绑
	 */
	private void unbindHoleMonitorRecord(final MonitorModel model) {
		// Unbinding sends only the hole and device IDs. Success needs both isSuccess() and a true
		// data value.
		showProgressDialog();
		Map<String, Object> map = new HashMap<>();
		map.put("holeID", holeSelectEquiment.getHoleID());
		map.put("deviceID", model.getDeviceID());
		final String json = GsonHolder.toJson(map);
		LogUtil.e(json);
		OkUtil.getInstance().postJson(Urls.UnbindHoleMonitorRecord, json, getContext(), new DialogCallback(getActivity()) {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				LogUtil.e(result);
				ResultEntity<Boolean> resultEntity = GsonHolder.fromJsonResultEntity(result, Boolean.class);
				if (resultEntity.isSuccess() && resultEntity.getData()) {
					ToastUtil.showShort("解绑成功");
				}
				dismissProgressDialog();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				if (response != null) {
					LogUtil.e(response.toString());
				}
				dismissProgressDialog();
				ToastUtil.showShort(R.string.network_connection_failure);
			}
		});
	}
	//#endregion

	//#region 排序
	/**
	 * 算出当前位置与孔的距离，无法计算时返回 -1
	 */
	private double getDistance(HoleInfo holeInfo) {
		// Any parse or index failure, such as a location string without a comma, is logged and
		// reported as -1.
		try {
			String myLocation = (String) SPUtil.get(getContext(), "location", "");
			if (TextUtils.isEmpty(myLocation))
				return -1;
			if (TextUtils.isEmpty(holeInfo.getBaiduX()) || TextUtils.isEmpty(holeInfo.getBaiduY()))
				return -1;
			double x1 = Double.parseDouble(holeInfo.getBaiduX());
			double y1 = Double.parseDouble(holeInfo.getBaiduY());
			String[] location = myLocation.split(",");

			String distance = Common.getDistance2(Double.parseDouble(location[1]), Double.parseDouble(location[0]), y1, x1);
			return Double.parseDouble(distance);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return -1;
	}


	/**
	 * 排序类型列表
	 *
	 * @return
	 */
	private List<Parameter> getSortTypeList() {
		// Builds one Parameter per entry of the hole_sort array, with the sort key set to its
		// 1-based position. The second entry gets "2", which the comparator treats as distance
		// sorting.
		sortTypeList = new ArrayList<>();
		String[] sort = getResources().getStringArray(R.array.hole_sort);
		for (int i = 0; i < sort.length; i++) {
			sortTypeList.add(new Parameter(sort[i], String.valueOf(i + 1)));
		}
		return sortTypeList;
	}


	/**
	 * 筛选、排序
	 *
	 * @return
	 */
	private List<HoleInfo> screenHoleInfoList() {
		List<HoleInfo> holeInfoList = allList;
		List<String> state = new ArrayList<>();
		state.addAll(selectedList);
		// With no states selected, every HoleState text is allowed, so the state filter passes
		// everything.
		if (state.isEmpty()) {
			for (HoleState holeState : HoleState.values()) {
				state.add(holeState.getText());
			}
		}
		List<HoleInfo> resultList = new ArrayList<>();
		for (HoleInfo info : holeInfoList) {
			// HoleState.valueOf expects the stored state to be an exact enum constant name, and it
			// throws for any other text.
			if (state.contains(HoleState.valueOf(info.getHoleState()).getText())
					&& info.getHoleNo().toLowerCase().contains(searchString.toLowerCase())
					&& TextUtils.isEmpty(info.getGroupID())
					) {
				// The distance is worked out again on every filter pass, so it follows the latest
				// stored location.
				info.setDistance(getDistance(info));
				resultList.add(info);
			}
		}
		Collections.sort(resultList, new Comparator<HoleInfo>() {
			@Override
			public int compare(HoleInfo o1, HoleInfo o2) {
				if (sortSp.getTag().toString().equals("2")) {// 距离排序
					double distance1 = o1.getDistance();
					// An unknown distance (-1) is treated as 999999999 so those holes sort after
					// all measured ones.
					distance1 = distance1 == -1 ? 999999999 : distance1;
					double distance2 = o2.getDistance();
					distance2 = distance2 == -1 ? 999999999 : distance2;
					return distance1 > distance2 ? 1 : (distance1 < distance2 ? -1 : 0);
				}// 时间排序
				// Time sort is newest first. It uses LastRecordDate, then RecordTime, then this
				// default, so undated holes sort last. String comparison orders correctly because
				// the pattern runs from year down to seconds at fixed width.
				String defDateTime = "2000-01-01 00:00:00";
				String descriptionDate1 = o1.getLastRecordDate();
				String descriptionDate2 = o2.getLastRecordDate();
				descriptionDate1 = TextUtils.isEmpty(descriptionDate1) ? (TextUtils.isEmpty(o1.getRecordTime()) ?
						defDateTime : o1.getRecordTime()) : descriptionDate1;
				descriptionDate2 = TextUtils.isEmpty(descriptionDate2) ? (TextUtils.isEmpty(o2.getRecordTime()) ?
						defDateTime : o2.getRecordTime()) : descriptionDate2;
				return descriptionDate2.compareTo(descriptionDate1);
			}
		});
		return resultList;
	}
	//#endregion

	//#region dialog
	/**
	 * 显示progressDialog
	 */
	public void showProgressDialog() {
		// The dialog is built once and reused. Repeated show calls while it is already open reuse
		// the same instance.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("请求网络中...");
		}
		progressDialog.show();
	}

	/**
	 * 隐藏progressDialog
	 */
	public void dismissProgressDialog() {
		// Safe to call before any dialog exists, because a null dialog is skipped.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	//#endregion
}
