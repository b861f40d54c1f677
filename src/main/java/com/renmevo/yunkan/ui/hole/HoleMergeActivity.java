/*
 * Lets the user pick a main hole and a secondary hole from a project, then merges the secondary
 * into the main one, first on the server and then in the local database. The hole list is fetched
 * from the server on the first pick. Holes in the HoleState.已废孔 state are dropped, the project's
 * local holes that are not yet uploaded are appended, and later picks reuse the list. Each pick
 * fills mainHole or subHole according to index, which the pick button sets just before the dialog
 * opens. The merge button checks the pair, asks for confirmation and posts both IDs. Only after
 * the server reports success are the secondary hole's records, images and videos moved locally to
 * the main hole, both holes posted on EventBus, and the screen closed.
 */
package com.renmevo.yunkan.ui.hole;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.SingleSelectMergeAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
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
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.UnableConstructRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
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
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HoleMergeActivity extends BackActivity {
    @BindView(R.id.main_btn)
    TextView mainBtn;
    @BindView(R.id.main_holeNo)
    TextView mainHoleNoTv;
    @BindView(R.id.sub_btn)
    TextView subBtn;
    @BindView(R.id.sub_holeNo)
    TextView subHoleNoTv;
    @BindView(R.id.merge_holeNo)
    TextView mergeHoleNoTv;

    /**
     * User ID read in onCreate. It is only used to build the hole-list URL.
     */
    String uesrID;
    Project project;
    HoleInfoDao holeInfoDao;
    /**
     * Stays null until the first hole-list request succeeds. Once set it is never cleared, so
     * later picks skip the request.
     */
    List<HoleInfo> holeInfoList;
    //主孔
    HoleInfo mainHole = null;
    //副孔
    HoleInfo subHole = null;

    //0代表主孔，1代表副孔
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_merge);
        ButterKnife.bind(this);
        setBarTitle(R.string.hole_merge);

        // The starting intent must carry a serializable "project" extra. Its project ID is needed
        // both for the server hole list and for the local query of holes not yet uploaded.
        project = (Project) getIntent().getExtras().getSerializable("project");
        uesrID = YunKan.getUserId();
        holeInfoDao = new HoleInfoDao(this);
    }

    /**
     * Tapping a chosen hole number clears that slot, shows its pick button again and blanks the
     * merged number. The merge checks run in order (same hole, pending uploads, already merged),
     * and the first one that fails shows a toast and stops.
     */
    @OnClick({R.id.main_btn, R.id.main_holeNo, R.id.sub_btn, R.id.sub_holeNo,R.id.bt_merge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_btn:
                index = 0;
                addSelectHole();
                break;
            case R.id.main_holeNo:
                mainHole = null;
                mainHoleNoTv.setVisibility(View.GONE);
                mainBtn.setVisibility(View.VISIBLE);
                mergeHoleNoTv.setText("");
                break;
            case R.id.sub_btn:
                index = 1;
                addSelectHole();
                break;
            case R.id.sub_holeNo:
                subHole = null;
                subHoleNoTv.setVisibility(View.GONE);
                subBtn.setVisibility(View.VISIBLE);
                mergeHoleNoTv.setText("");
                break;
            case R.id.bt_merge:
                if(mainHole != null && subHole != null){
                    //判断是否是同一个钻孔
                    if(mainHole.getHoleID().equalsIgnoreCase(subHole.getHoleID())){
                        ToastUtil.showShort(R.string.please_select_difference_hole_merge);
                        return;
                    }

                    // The secondary hole is refused while any of its local items are still waiting
                    // for upload. The message is filled with its hole number.
                    if(subHole.getNotUploadCount(this) > 0){
                        ToastUtil.showShort(String.format(getString(R.string.please_upload_combined_hole),subHole.getHoleNo()));
                        return;
                    }

                    if(subHole.isCombine()){
                        ToastUtil.showShort(String.format(getString(R.string.hole_have_been_merged),subHole.getHoleNo()));
                        return;
                    }

                    confirmDialog();
                }else{
                    ToastUtil.showShort(R.string.please_select_main_hole_and_combined_hole);
                }
                break;
        }
    }

    /**
     * The merge request is only sent after the user confirms in this dialog.
     */
    private void confirmDialog() {
        DialogUtil.showSubmit(this, R.string.confirm_merge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbit();
            }
        });
    }

    private void sumbit() {
        CombineHole();
    }

    /**
     * The first call only starts the fetch, and its success callback opens the dialog. If the
     * fetch fails, holeInfoList stays null, so the next tap tries the fetch again.
     */
    private void addSelectHole() {
        if (holeInfoList == null) {
            GetHoleModelListByProjectID();
            return;
        }

        showSelectHoleDialog();

    }

    /**
     * Builds a single-select list over holeInfoList. The click listener is attached after the
     * dialog is built, so that it can dismiss the dialog after a pick.
     */
    private void showSelectHoleDialog() {
        final SingleSelectMergeAdapter adapter = new SingleSelectMergeAdapter(this, holeInfoList);
        final MaterialDialog dialog = new MaterialDialog.Builder(HoleMergeActivity.this)
                .title(R.string.select_hole)
                .adapter(adapter, new LinearLayoutManager(this))
                .negativeText(R.string.cancel)
                .show();

        adapter.setOnItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the current list, so a stale click cannot index past
                // the end.
                if (position < 0 || position >= holeInfoList.size()) {
                    return;
                }

                HoleInfo holeInfo = holeInfoList.get(position);
                // index decides which slot the pick fills. The chosen number replaces that slot's
                // pick button until it is tapped to clear.
                if (index == 0) {
                    mainHole = holeInfo;
                    mainHoleNoTv.setVisibility(View.VISIBLE);
                    mainHoleNoTv.setText(mainHole.getHoleNo());
                    mainBtn.setVisibility(View.GONE);
                } else {
                    subHole = holeInfo;
                    subHoleNoTv.setVisibility(View.VISIBLE);
                    subHoleNoTv.setText(subHole.getHoleNo());
                    subBtn.setVisibility(View.GONE);
                }

                // The merged hole keeps the main hole's number. It is shown only once both slots
                // are filled.
                if (mainHole != null && subHole != null) {
                    mergeHoleNoTv.setText(mainHole.getHoleNo());
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts a JSON object with keys "mainHoleID" and "deputyHoleID" to the merge endpoint.
     * DialogCallback wraps the request in a progress dialog, and the activity is the request tag.
     */
    private void CombineHole() {

        Map map = new HashMap();
        map.put("mainHoleID", mainHole.getHoleID());
        map.put("deputyHoleID", subHole.getHoleID());

        String json = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.CombineHole, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity<Object> result = GsonHolder.fromJsonResultEntity(s, Object.class);

                LogUtil.e(s);

                // Local records are rewritten only after the server reports success. On failure
                // the server's message is shown and nothing local changes.
                if (result.isSuccess()) {
                    replaceSubHoleID(mainHole.getHoleID(),subHole.getHoleID());
                    ToastUtil.showShort(R.string.merge_success);

                    // Subscribers receive a List of HoleInfo, main first and secondary second.
                    // These are the instances picked from the list, not the rows re-read and
                    // updated in replaceSubHoleID.
                    List<HoleInfo> holes =
                            Arrays.asList(mainHole,subHole);

                    EventBus.getDefault().post(holes);
                    finish();
                } else {
                    ToastUtil.showShort(result.getMsg());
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
     * For each record table, loads the rows whose hole ID is the secondary hole's and points them
     * at the main hole. Where a row has no group ID yet, the secondary ID is stored there, and a
     * row that already has a group keeps it. Example: a row with holeID "B" and an empty groupID
     * becomes holeID "A", groupID "B" when merging B into A. Each row is saved on its own through
     * its DAO's update.
     */
    private void replaceSubHoleID(String mainHoleID,String subHoleID){
        OpenHoleRecordDao openHoleRecordDao = new OpenHoleRecordDao(this);
        List<OpenHoleRecord> openHoleRecordList = openHoleRecordDao.getRecordListByHoleId(subHoleID);
        for(OpenHoleRecord record : openHoleRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            openHoleRecordDao.update(record);
        }

        EndHoleRecordModelDao endHoleRecordModelDao = new EndHoleRecordModelDao(this);
        List<EndHoleRecordModel> endHoleRecordList = endHoleRecordModelDao.getRecordListByHoleId(subHoleID);
        for(EndHoleRecordModel record : endHoleRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            endHoleRecordModelDao.update(record);
        }

        CloseHoleRecordDao closeHoleRecordDao = new CloseHoleRecordDao(this);
        List<CloseHoleRecord> closeHoleRecordList = closeHoleRecordDao.getRecordListByHoleId(subHoleID);
        for(CloseHoleRecord record : closeHoleRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            closeHoleRecordDao.update(record);
        }

        GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(this);
        // Some DAOs are queried with getListByHoleId and others with getRecordListByHoleId. The
        // rewrite applied to each row is the same.
        List<GeoDescriptionRecordModel> geoDescriptionRecordList = geoDescriptionRecordModelDao.getListByHoleId(subHoleID);
        for(GeoDescriptionRecordModel record : geoDescriptionRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            geoDescriptionRecordModelDao.update(record);
        }

        BackstageRecordDao backstageRecordDao = new BackstageRecordDao(this);
        List<BackstageRecord> backstageRecordList = backstageRecordDao.getRecordListByHoleId(subHoleID);
        for(BackstageRecord record : backstageRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            backstageRecordDao.update(record);
        }

        RockSoilRecordDao rockSoilRecordDao = new RockSoilRecordDao(this);
        List<RockSoilRecord> rockSoilRecordList = rockSoilRecordDao.getListByHoleId(subHoleID);
        for(RockSoilRecord record : rockSoilRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            rockSoilRecordDao.update(record);
        }

        WaterlevelRecordDao waterlevelRecordDao = new WaterlevelRecordDao(this);
        List<WaterlevelRecord> waterlevelRecordList = waterlevelRecordDao.getListByHoleId(subHoleID);
        for(WaterlevelRecord record : waterlevelRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            waterlevelRecordDao.update(record);
        }

        DynamicExploreRecordDao dynamicExploreRecordDao = new DynamicExploreRecordDao(this);
        List<DynamicExploreRecord> dynamicExploreRecordList = dynamicExploreRecordDao.getListByHoleId(subHoleID);
        for(DynamicExploreRecord record : dynamicExploreRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            dynamicExploreRecordDao.update(record);
        }

        StandardPenetrateRecordDao standardPenetrateRecordDao = new StandardPenetrateRecordDao(this);
        List<StandardPenetrateRecord> standardPenetrateRecordList = standardPenetrateRecordDao.getListByHoleId(subHoleID);
        for(StandardPenetrateRecord record : standardPenetrateRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            standardPenetrateRecordDao.update(record);
        }

        FetchSamplingRecordModelDao fetchSamplingRecordModelDao = new FetchSamplingRecordModelDao(this);
        List<FetchSamplingRecordModel> fetchSamplingRecordList = fetchSamplingRecordModelDao.getListByHoleId(subHoleID);
        for(FetchSamplingRecordModel record : fetchSamplingRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            fetchSamplingRecordModelDao.update(record);
        }

        ScenePhotoRecordDao scenePhotoRecordDao = new ScenePhotoRecordDao(this);
        List<ScenePhotoRecord> scenePhotoRecordList = scenePhotoRecordDao.getListByHoleId(subHoleID);
        for(ScenePhotoRecord record : scenePhotoRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            scenePhotoRecordDao.update(record);
        }

        CorePhotoRecordModelDao corePhotoRecordModelDao = new CorePhotoRecordModelDao(this);
        List<CorePhotoRecordModel> corePhotoRecordList = corePhotoRecordModelDao.getListByHoleId(subHoleID);
        for(CorePhotoRecordModel record : corePhotoRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            corePhotoRecordModelDao.update(record);
        }

        TeamMemberRecordDao teamMemberRecordDao = new TeamMemberRecordDao(this);
        List<TeamMemberRecord> teamMemberRecordList = teamMemberRecordDao.getListByHoleId(subHoleID);
        for(TeamMemberRecord record : teamMemberRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            teamMemberRecordDao.update(record);
        }

        UnableConstructRecordDao unableConstructRecordDao = new UnableConstructRecordDao(this);
        List<UnableConstructRecord> unableConstructRecordList = unableConstructRecordDao.getListByHoleId(subHoleID);
        for(UnableConstructRecord record : unableConstructRecordList){
            record.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(record.getGroupID())){
                record.setGroupID(subHoleID);
            }
            unableConstructRecordDao.update(record);
        }

        // Images and videos follow the same rule as the records. Their DAOs query with
        // getListByHoleID.
        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        List<ImageInfo> imageInfoList = imageInfoDao.getListByHoleID(subHoleID);
        for(ImageInfo info : imageInfoList){
            info.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(info.getGroupID())){
                info.setGroupID(subHoleID);
            }
            imageInfoDao.update(info);
        }

        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        List<VideoInfo> videoInfoList = videoInfoDao.getListByHoleID(subHoleID);
        for(VideoInfo info : videoInfoList){
            info.setHoleID(mainHoleID);
            if(TextUtils.isEmpty(info.getGroupID())){
                info.setGroupID(subHoleID);
            }
            videoInfoDao.update(info);
        }

        //将副钻孔的groupID设置为主钻孔
        HoleInfoDao holeInfoDao = new  HoleInfoDao(HoleMergeActivity.this);
        // The secondary hole's own row is re-read from the database. It keeps its hole ID, gets
        // the main hole's ID as its group ID, and is written back with add.
        HoleInfo subHelePassedInfo = new HoleInfoDao(this).get(subHole.getHoleID());
        subHelePassedInfo.setGroupID(mainHoleID);
        holeInfoDao.add(subHelePassedInfo);

        // The main hole's row is also re-read from the database and flagged as combined before it
        // is saved below.
        HoleInfo mainHoleInfo = new HoleInfoDao(this).get(mainHole.getHoleID());
        mainHoleInfo.setCombine(true);

        //主钻孔没有定位坐标时使用副钻孔的坐标
        if(TextUtils.isEmpty(mainHoleInfo.getBaiduX()) || TextUtils.isEmpty(mainHoleInfo.getBaiduY())){
            mainHoleInfo.setBaiduX(subHelePassedInfo.getBaiduX());
            mainHoleInfo.setBaiduY(subHelePassedInfo.getBaiduY());
        }

        //比较钻孔状态，高的状态赋给主钻孔
        HoleState mainHoleState = HoleState.valueOf(mainHoleInfo.getHoleState());
        HoleState subHoleState = HoleState.valueOf(subHelePassedInfo.getHoleState());
        if(subHoleState.compareTo(mainHoleState) > 0){
            mainHoleInfo.setHoleState(subHoleState.toString());
        }

        // The main hole row is saved last with add, carrying the combine flag, the coordinates and
        // the state chosen above.
        holeInfoDao.add(mainHoleInfo);
    }

    /**
     * Builds the URL from the project ID and the user ID, then reads the "Holes" array from the
     * reply object into HoleInfo items. A missing "Holes" key or a non-array value would fail the
     * cast.
     */
    public void GetHoleModelListByProjectID() {
        String url = String.format(Urls.GetUserHoleList, project.getProjectID(),uesrID);
        LogUtil.e("url------->" + url);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(HoleMergeActivity.this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JsonParser jsonparser = new JsonParser();
                JsonObject json = jsonparser.parse(s).getAsJsonObject();
                JsonArray holes = (JsonArray) json.get("Holes");

                holeInfoList = GsonHolder.fromJsonArray(holes, HoleInfo.class);

                List<HoleInfo> holelist = new ArrayList<>();
                for (HoleInfo holeInfo : holeInfoList) {
                    // Every hole from the server is marked as uploaded, which tells it apart from
                    // the local ones appended below.
                    holeInfo.setUplaod(true);
                    // Holes in the 已废孔 state are collected during the loop and removed after it,
                    // because removing inside a for-each loop would throw
                    // ConcurrentModificationException.
                    if(holeInfo.getHoleState().equals(HoleState.已废孔.toString())){
                        holelist.add(holeInfo);
                    }
                }

                // removeAll matches by HoleInfo.equals. Every collected item came from this same
                // list, so it is found.
                holeInfoList.removeAll(holelist);

                // Local holes are appended without the state filter, so a local hole in any state
                // can be picked.
                holeInfoList.addAll(queryHoleList());

                // Opens the picker that addSelectHole deferred until the list was ready.
                showSelectHoleDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure holeInfoList stays null and no picker opens.
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Returns the project's local holes that are not yet uploaded.
     */
    private List<HoleInfo> queryHoleList() {
        return holeInfoDao.getHoleListByProjectIDNotUpload(project);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, the same tag passed to getJson and postJson.
        OkUtil.getInstance().cancelTag(this);
    }

}
