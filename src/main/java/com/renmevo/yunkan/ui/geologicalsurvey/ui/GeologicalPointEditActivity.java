/*
 * Shows and saves one geological survey point of a project. onCreate reads a project, an edit flag
 * and an optional existing GeologicalPointModel from the intent extras. It then places a content
 * fragment, a fracture fragment, a type-specific fragment in type_ft, and image and video
 * fragments. viewType records which type-specific fragment is active: it is set from the stored
 * type codes on open and changed by the content fragment's click callbacks. Save validates the
 * content first, then the type-specific and fracture fragments, and copies their data into model
 * as JSON strings. It then sets the code and number, persists the model and its media records, may
 * auto-upload a new point, and returns the point number to the caller.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.GeologicalPointModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointContentFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointFractureFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointImageFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointVideoFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.HydroGeologicalPointFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.UnfavorableGeologicalPointCollapseFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.UnfavorableGeologicalPointDebrisFlowFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.UnfavorableGeologicalPointLandSlideFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.UnfavorableGeologicalPointSlopeFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GeologicalPointEditActivity extends BackActivity {
    /**
     * Labels indexed by the position passed to onGeologialPointTypeItemClick, so the order
     * matters: position 2 selects "不良地质点" and position 4 selects "工程边坡".
     */
    public static final String types[] = {"地质界线点", "一般地质点", "不良地质点", "水文地质点","工程边坡"};
    GeologicalPointModelDao geologicalPointModelDao;
    GeologicalPointModel model;
    Project project;
    /**
     * For an existing point this is the model's own number; for a new one it is the count of
     * points already saved for the project plus one (4 saved gives 5). It goes to the content
     * fragment and is written back on save.
     */
    int iNumber;
    /**
     * Save and verification branch on it; an empty string means no type-specific fragment is
     * validated or copied.
     */
    String viewType = "";
    /**
     * Read from the "Edit" extra; it controls the add button, the OK menu, the exit dialog and the
     * "IsEdit"/"isEdit" argument of every fragment.
     */
    boolean bIsEdit = false;
    /**
     * Created once and reused; the add button and Save reach it through this field.
     */
    GeologicalPointFractureFragment fractureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geologicalpointedit);
        ButterKnife.bind(this);
        setBarTitle( "地质点信息");

        // The extras must be present and carry "project", because newImageFragment and
        // newVideoFragment read its ID without a check.
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        bIsEdit = bundle.getBoolean("Edit", false);

        geologicalPointModelDao = new GeologicalPointModelDao(this);

        if (bundle.containsKey("GeologicalPointModel")) {
            model = (GeologicalPointModel) bundle.getSerializable("GeologicalPointModel");

            // For an existing point the add-fracture button is shown only in edit mode; the
            // debris-flow branch below hides it regardless.
            findViewById(R.id.add_Fracture_item).setVisibility(bIsEdit?View.VISIBLE:View.GONE);


            iNumber = model.getNumber();

            // Stored type "100" opens an unfavorable point, and its subtype picks the fragment: 10
            // landslide, 20 debris flow, 30 collapse, 40 unstable slope. Any other subtype leaves
            // type_ft empty.
            if (model.getGeologicalPointType().equals("100")) {
                viewType = "不良地质点";
                if (model.getUnfavorableGeologyType() == 10) {
                    newUnfavorableGeologicalPointLandSlideFragment(model);
                } else if (model.getUnfavorableGeologyType() == 20) {
                    // Debris flow has no fracture section, so both the container and its add
                    // button are hidden; verification and Save skip the fracture data in the same
                    // case.
                    findViewById(R.id.Fracture_ft).setVisibility(View.GONE);
                    findViewById(R.id.add_Fracture_item).setVisibility(View.GONE);
                    newUnfavorableGeologicalPointDebrisFlowFragment(model);
                } else if (model.getUnfavorableGeologyType() == 30) {
                    newUnfavorableGeologicalPointCollapseFragment(model);
                } else if (model.getUnfavorableGeologyType() == 40) {
                    newUnfavorableGeologicalPointUnstableSlopeFragment(model, "不稳定斜坡");
                }
            } else if (model.getGeologicalPointType().equals("80")) {
                viewType = "水文地质点";
                newHydroGeologicalPointFragment(model);
            } else if (model.getGeologicalPointType().equals("90")) {
                viewType = "工程边坡";
                newUnfavorableGeologicalPointSlopeFragmentFragment(model, "工程边坡");
            }

            // The stored JSON is parsed into the occurrence list before the fracture fragment
            // receives the model, so that fragment has records to show.
            model.setOccurrenceRecordModels(GsonHolder.fromJsonArray(model.getOccurrenceRecordModelsJson(), GeologicalPointModel.OccurrenceRecordModels.class));
            newGeologicalPointFractureFragment(model);
            newContent(model);
        }

        // model is still null only when the extras held no model, which is the new-point path. The
        // content fragment gets null and starts blank, while the fracture fragment gets a fresh
        // model built from the project.
        if (model == null) {
            iNumber = geologicalPointModelDao.queryForAll(project.getProjectID(), null).size() + 1;
            model = new GeologicalPointModel(project);
            newContent(null);
            newGeologicalPointFractureFragment(model);

        }
        // Both DAOs must exist before Save runs, since it queries them directly.
        imageInfoDao = new ImageInfoDao(this);
        videoInfoDao = new VideoInfoDao(this);
        findViewById(R.id.add_Fracture_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click appends an empty fracture layout and enables the fragment for input.
                fractureFragment.addFractureLayout(null);
                fractureFragment.setEnable(true);
            }
        });

        // Runs after model is set on both paths, because these fragments take the model's
        // GeologicalPointID as their RecordID.
        newImageFragment();
        newVideoFragment();

    }

    /**
     * Builds a new content fragment on every call instead of reusing one. Its listener is how type
     * choices made in the content fragment swap the fragment in type_ft and update viewType.
     */
    private void newContent(GeologicalPointModel model) {
        contentFragment = new GeologicalPointContentFragment();
        Bundle bundle = new Bundle();
        if (model != null) {
            bundle.putSerializable("GeologicalPointModel", model);
        }
        bundle.putBoolean("IsEdit", bIsEdit);
        bundle.putInt("Number", iNumber);
        bundle.putSerializable("project", project);
        contentFragment.setArguments(bundle);

        contentFragment.setOnGeologialPointContentClickListener(new GeologicalPointContentFragment.OnGeologialPointContentClickListener() {
            @Override
            public void onGeologialPointTypeItemClick(int type) {
                // Every selection first resets to the same state: viewType is cleared, both
                // containers are shown, and the unfavorable subtype chooser is hidden.
                viewType = "";
                findViewById(R.id.type_ft).setVisibility(View.VISIBLE);
                findViewById(R.id.Fracture_ft).setVisibility(View.VISIBLE);
                findViewById(R.id.add_Fracture_item).setVisibility(bIsEdit ? View.VISIBLE : View.GONE);
                contentFragment.setUnfavorableGeologicalPointVisiable(false);
                // A negative position means nothing is chosen, so only type_ft is hidden and the
                // rest of the reset stands.
                if (type < 0) {
                    findViewById(R.id.type_ft).setVisibility(View.GONE);
                    return;
                } else {
                    // type_ft stays hidden unless hydro or slope reopens it. An unfavorable choice
                    // waits for the subtype callback. Boundary and general points leave viewType
                    // empty.
                    findViewById(R.id.type_ft).setVisibility(View.GONE);

                    if (types[type].equals("一般地质点")) {
                        contentFragment.setGeologicalNo("一般地质点");

                    } else if (types[type].equals("地质界线点")) {
                        contentFragment.setGeologicalNo("地质界线点");

                    } else if (types[type].equals("不良地质点")) {
                        contentFragment.setGeologicalNo("不良地质点");
                        viewType = "不良地质点";
                        contentFragment.setUnfavorableGeologicalPointVisiable(true);
                    } else if (types[type].equals("水文地质点")) {
                        contentFragment.setGeologicalNo("水文地质点");
                        viewType = "水文地质点";
                        findViewById(R.id.type_ft).setVisibility(View.VISIBLE);
                        // The model argument matters only the first time; if the hydro fragment
                        // already exists, the existing instance and its original arguments are
                        // reused.
                        newHydroGeologicalPointFragment(null);
                    }else if (types[type].equals("工程边坡")) {
                        contentFragment.setGeologicalNo("工程边坡");
                        viewType = "工程边坡";
                        findViewById(R.id.type_ft).setVisibility(View.VISIBLE);
                        newUnfavorableGeologicalPointSlopeFragmentFragment(null, "工程边坡");
                    }
                }

            }

            @Override
            public void onUnfavorableGeologicalPointTypeItemClick(String type) {
                if (TextUtils.isEmpty(type)) {
                    findViewById(R.id.type_ft).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.type_ft).setVisibility(View.VISIBLE);
                    findViewById(R.id.Fracture_ft).setVisibility(View.VISIBLE);
                    findViewById(R.id.add_Fracture_item).setVisibility(View.VISIBLE);

                    if (type.equals("滑坡")) {
                        contentFragment.setGeologicalNo("滑坡");
                        newUnfavorableGeologicalPointLandSlideFragment(model);
                    } else if (type.equals("不稳定斜坡")) {
                        contentFragment.setGeologicalNo("不稳定斜坡");
                        newUnfavorableGeologicalPointUnstableSlopeFragment(model, "不稳定斜坡");
                    } else if (type.equals("泥石流")) {
                        contentFragment.setGeologicalNo("泥石流");
                        // Debris flow hides the fracture container again after the lines above
                        // showed it.
                        findViewById(R.id.Fracture_ft).setVisibility(View.GONE);
                        findViewById(R.id.add_Fracture_item).setVisibility(View.GONE);
                        newUnfavorableGeologicalPointDebrisFlowFragment(model);
                    } else if (type.equals("崩塌")) {
                        contentFragment.setGeologicalNo("崩塌");
                        newUnfavorableGeologicalPointCollapseFragment(model);
                    } else if (type.equals("其他")) {
                        contentFragment.setGeologicalNo("其他");
                        // "其他" has no fragment of its own, so type_ft is hidden and whatever
                        // fragment was there stays detached.
                        findViewById(R.id.type_ft).setVisibility(View.GONE);

                    }

                }
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing under content_ft removes any earlier content fragment; commit only schedules
        // the change, which runs later on the main thread.
        transaction.replace(R.id.content_ft, contentFragment, "contentFragment");
        transaction.commit();
    }

    /**
     * The fracture fragment is created and given its arguments only on the first call; later calls
     * put the same instance back into Fracture_ft.
     */
    private void newGeologicalPointFractureFragment(GeologicalPointModel model) {
        if (fractureFragment == null) {
            fractureFragment = new GeologicalPointFractureFragment();
            Bundle bundle = new Bundle();
            if (model != null)
                bundle.putSerializable("GeologicalPointModel", model);

            bundle.putBoolean("IsEdit", bIsEdit);
            fractureFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.Fracture_ft, fractureFragment, "fractureFragment");
        transaction.commit();
    }


    UnfavorableGeologicalPointLandSlideFragment landSlideFragment;

    /**
     * Like the other type helpers, this one builds its fragment lazily and keeps it in a field.
     * Replacing type_ft removes whichever type fragment was shown, while verification and Save can
     * still reach this one through the field.
     */
    private void newUnfavorableGeologicalPointLandSlideFragment(GeologicalPointModel model) {
        if (landSlideFragment == null) {
            landSlideFragment = new UnfavorableGeologicalPointLandSlideFragment();
            Bundle bundle = new Bundle();
            if (model != null)
                bundle.putSerializable("GeologicalPointModel", model);

            bundle.putBoolean("IsEdit", bIsEdit);
            landSlideFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.type_ft, landSlideFragment, "landSlideFragment");
        transaction.commit();
    }

    UnfavorableGeologicalPointSlopeFragment slopeFragment;

    /**
     * Used for "工程边坡". The title argument is set only when the instance is first built.
     */
    private void newUnfavorableGeologicalPointSlopeFragmentFragment(GeologicalPointModel model, String title) {
        if (slopeFragment == null) {
            slopeFragment = new UnfavorableGeologicalPointSlopeFragment();
            Bundle bundle = new Bundle();
            if (model != null)
                bundle.putSerializable("GeologicalPointModel", model);
            bundle.putString("title", title);
            bundle.putBoolean("IsEdit", bIsEdit);
            slopeFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.type_ft, slopeFragment, "slopeFragment");
        transaction.commit();
    }

    /**
     * The same fragment class as slopeFragment, kept in its own instance, so engineering slopes
     * and unstable slopes each keep their own title and data.
     */
    UnfavorableGeologicalPointSlopeFragment UnstableSlopeFragment;

    private void newUnfavorableGeologicalPointUnstableSlopeFragment(GeologicalPointModel model, String title) {
        if (UnstableSlopeFragment == null) {
            UnstableSlopeFragment = new UnfavorableGeologicalPointSlopeFragment();
            Bundle bundle = new Bundle();
            if (model != null)
                bundle.putSerializable("GeologicalPointModel", model);
            bundle.putString("title", title);

            bundle.putBoolean("IsEdit", bIsEdit);
            UnstableSlopeFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.type_ft, UnstableSlopeFragment, "UnstableSlopeFragment");
        transaction.commit();
    }

    UnfavorableGeologicalPointDebrisFlowFragment debrisFlowFragment;

    private void newUnfavorableGeologicalPointDebrisFlowFragment(GeologicalPointModel model) {
        if (debrisFlowFragment == null) {
            debrisFlowFragment = new UnfavorableGeologicalPointDebrisFlowFragment();
            Bundle bundle = new Bundle();
            if (model != null)
                bundle.putSerializable("GeologicalPointModel", model);

            bundle.putBoolean("IsEdit", bIsEdit);
            debrisFlowFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.type_ft, debrisFlowFragment, "debrisFlowFragment");
        transaction.commit();
    }

    UnfavorableGeologicalPointCollapseFragment collapseFragment;

    /**
     * Subtype 30 in both onCreate and the subtype callback routes here.
     */
    private void newUnfavorableGeologicalPointCollapseFragment(GeologicalPointModel model) {
        if (collapseFragment == null) {
            collapseFragment = new UnfavorableGeologicalPointCollapseFragment();
            Bundle bundle = new Bundle();
            if (model != null)
                bundle.putSerializable("GeologicalPointModel", model);

            bundle.putBoolean("IsEdit", bIsEdit);
            collapseFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.type_ft, collapseFragment, "collapseFragment");
        transaction.commit();
    }

    HydroGeologicalPointFragment hydroGeologicalPointFragment;

    /**
     * Reached both from stored type "80" and from choosing "水文地质点"; its arguments come from
     * whichever call first builds it.
     */
    private void newHydroGeologicalPointFragment(GeologicalPointModel model) {
        if (hydroGeologicalPointFragment == null) {
            hydroGeologicalPointFragment = new HydroGeologicalPointFragment();
            Bundle bundle = new Bundle();
            if (model != null)
                bundle.putSerializable("GeologicalPointModel", model);
            bundle.putBoolean("IsEdit", bIsEdit);
            hydroGeologicalPointFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.type_ft, hydroGeologicalPointFragment, "collapseFragment");
        transaction.commit();
    }

    GeologicalPointContentFragment contentFragment;

    GeologicalPointImageFragment imageFragment;
    ImageInfoDao imageInfoDao;

    /**
     * A new image fragment is built on every call. "RecordID" ties its images to the point's ID,
     * which addImage and Save use again to query the DAO.
     */
    protected void newImageFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", bIsEdit);
        bundle.putString("ProjectID", project.getProjectID());
        bundle.putString("RecordID", model.getGeologicalPointID()); // 地质点id
        imageFragment = new GeologicalPointImageFragment();
        imageFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.image_ft, imageFragment, "imageFragment");
        transaction.commit();
    }

    GeologicalPointVideoFragment videoFragment;
    VideoInfoDao videoInfoDao;

    /**
     * Same wiring as newImageFragment, for videos in video_ft.
     */
    protected void newVideoFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", bIsEdit);
        bundle.putString("ProjectID", project.getProjectID());
        bundle.putString("RecordID", model.getGeologicalPointID()); // 地质点id
        videoFragment = new GeologicalPointVideoFragment();
        videoFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.video_ft, videoFragment, "videoFragment");
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The OK item, and so Save, is reachable only in edit mode.
        if (bIsEdit) getMenuInflater().inflate(R.menu.ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home asks for confirmation in edit mode and closes at once otherwise. Every item returns
        // true, including ones not handled here.
        if (id == android.R.id.home) {
            if (bIsEdit) exitDialog();
            else finish();
        }
        if (id == R.id.action_ok) {
            Save();
        }
        return true;
    }

    /**
     * Only confirming the dialog finishes the activity; otherwise editing continues.
     */
    public void exitDialog() {
        DialogUtil.showSubmit(this, "退出此次编辑？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //校验
    private boolean verification() {
        // bFlag marks debris flow, which has no fracture section, so the fracture check is
        // skipped. The subtype is read from model, so contentFragment.setRecordModel must run
        // first, as Save does.
        boolean bFlag = false;
        if (viewType.equals("不良地质点")) {
            if (model.getUnfavorableGeologyType() == 10) {//滑坡
                if (!landSlideFragment.verification())
                    return false;
            } else if (model.getUnfavorableGeologyType() == 20) {//泥石流
                bFlag = true;
                if (!debrisFlowFragment.verification())
                    return false;
            } else if (model.getUnfavorableGeologyType() == 30) {//崩塌
                if (!collapseFragment.verification())
                    return false;
            } else if (model.getUnfavorableGeologyType() == 40) {//不稳定斜坡
                if (!UnstableSlopeFragment.verification())
                    return false;
            }
        } else if (viewType.equals("水文地质点")) {
            // Each branch relies on the fragment for its viewType having been created by one of
            // the helpers above.
            if (!hydroGeologicalPointFragment.verification())
                return false;
        } else if (viewType.equals("工程边坡")) {
            if (!slopeFragment.verification())
                return false;
        }
        if (!bFlag) {
            if (!fractureFragment.verification())
                return false;
        }

        return true;
    }

    private void Save() {
        // Content is validated and copied into model before verification(), because that method
        // reads the unfavorable subtype from model.
        if (!contentFragment.verification())
            return;
        contentFragment.setRecordModel(model);
        if (!verification())
            return;
        boolean bFlag = false;
        // The code starts empty. A boundary point gives "DJ" and a general point "DZ". A
        // type-specific branch overwrites it: subtype 30 gives "DB-B", a subtype outside 10 to 40
        // gives "DB-Q", and hydro gives "SW".
        String code = "";
        if (contentFragment.getGeologicalType().equals("地质界线点")) {
            code = "DJ";
        } else if (contentFragment.getGeologicalType().equals("一般地质点")) {
            code = "DZ";
        }

        if (viewType.equals("不良地质点")) {
            if (model.getUnfavorableGeologyType() == 10) {
                code = "DB" + "-H";
                // Each branch follows the same order: the fragment writes its list into model, and
                // the list is serialized into the matching JSON field that is persisted.
                landSlideFragment.setRecordModel(model);
                String json = GsonHolder.toJson(model.getLandSlideModels());
                model.setLandSlideModelsJson(json);
            } else if (model.getUnfavorableGeologyType() == 20) {
                bFlag = true;
                code = "DB" + "-N";
                debrisFlowFragment.setRecordModel(model);
                String json = GsonHolder.toJson(model.getDebrisFlowModels());
                model.setDebrisFlowModelsJson(json);
            } else if (model.getUnfavorableGeologyType() == 30) {
                code = "DB" + "-B";
                collapseFragment.setRecordModel(model);
                String json = GsonHolder.toJson(model.getCollapseModels());
                model.setCollapseModelsJson(json);
            } else if (model.getUnfavorableGeologyType() == 40) {
                code = "DB" + "-X";
                // Puts the existing unstable-slope instance back into type_ft before reading its
                // data; its arguments are not rebuilt because the instance already exists.
                newUnfavorableGeologicalPointUnstableSlopeFragment(model, "不稳定斜坡");
                UnstableSlopeFragment.setRecordModel(model);
                String json = GsonHolder.toJson(model.getSlopeModels());
                model.setSlopeModelsJson(json);
            } else {
                code = "DB" + "-Q";
            }
        } else if (viewType.equals("水文地质点")) {
            hydroGeologicalPointFragment.setRecordModel(model);
            String json = GsonHolder.toJson(model.getHydrogeologyModels());
            model.setHydrogeologyModelsJson(json);
            code = "SW";
        }else if (viewType.equals("工程边坡")) {
            slopeFragment.setRecordModel(model);
            String json = GsonHolder.toJson(model.getSlopeModels());
            model.setSlopeModelsJson(json);
            code = "DP";
        }
        // For debris flow the occurrence JSON is not rewritten, so whatever value model already
        // carried is saved.
        if (!bFlag) {//fractureFragment
            fractureFragment.setRecordModel(model);
            String json = GsonHolder.toJson(model.getOccurrenceRecordModels());
            model.setOccurrenceRecordModelsJson(json);
        }

        // Number, local state "1" and record time are set on every save, whether the point is new
        // or edited.
        model.setCode(code);
        model.setNumber(iNumber);
        model.setLocalState("1");
        model.setRecordTime(DateUtil.getCurrentTime());


        // 处理需要删除的图片id
        List<String> delIds = new ArrayList<>();
        // This query runs before addImage and addVideo update the same records, so the IDs reflect
        // their state before this save.
        List<ImageInfo> noImageList = imageInfoDao.getNotUploadListByIsHidden(model.getGeologicalPointID());
        for (ImageInfo imageInfo : noImageList) {
            if (imageInfo.getLocalState().equals("2"))
                delIds.add(imageInfo.getID());
        }
        // 处理需要删除的视频id
        List<VideoInfo> noVideoList = videoInfoDao.getNotUploadListByIsHidden(model.getGeologicalPointID());
        for (VideoInfo videoInfo : noVideoList) {
            if (videoInfo.getLocalState().equals("2"))
                delIds.add(videoInfo.getID());
        }
        String json = GsonHolder.toJson(delIds);
        model.setDeleteDocumentIdsJson(json);

        // The model is written before the media records; createOrUpdate covers both new and edited
        // points.
        geologicalPointModelDao.createOrUpdate(model);

        //新增图片信息
        addImage();
        //新增视频信息
        addVideo();

        // Only a new point, opened without a model in its extras, is offered for auto-upload;
        // edits are saved locally only.
        if (!getIntent().getExtras().containsKey("GeologicalPointModel"))
            autoUploadGeologicalPoint(model);
        Intent intent = new Intent();
        intent.putExtra("PointNo", model.getGeologicalPointNo());
        // The caller receives the point number under "PointNo".
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each image from the fragment is stamped with the current user and the type
     * "GeologicalPoint", then added or updated. Afterwards every record the DAO lists for this
     * point is flagged deleted. Nothing happens if the fragment was never created.
     */
    private void addImage() {
        if (imageFragment != null) {
            List<ImageInfo> images = imageFragment.getImageList();  //ImageInfo list
            for (ImageInfo imageInfo : images) {
                imageInfo.setUploadUserID(YunKan.getUserId());
                imageInfo.setType("GeologicalPoint");
                imageInfoDao.addOrUpdate(imageInfo);
            }

            //设置已删除
            List<ImageInfo> noImageList = imageInfoDao.getNotUploadListByIsHidden(model.getGeologicalPointID());
            for (ImageInfo info : noImageList) {
                info.setIsDelete(true);
                imageInfoDao.update(info);
            }
        }
    }

    /**
     * Same steps as addImage, applied to videos.
     */
    private void addVideo() {
        if (videoFragment != null) {
            List<VideoInfo> videos = videoFragment.getVideoList();  //VideoInfo list
            for (VideoInfo videoInfo : videos) {
                videoInfo.setUploadUserID(YunKan.getUserId());
                videoInfo.setType("GeologicalPoint");
                videoInfoDao.addOrUpdate(videoInfo);
            }

            //设置已删除
            List<VideoInfo> noVideoList = videoInfoDao.getNotUploadListByIsHidden(model.getGeologicalPointID());
            for (VideoInfo info : noVideoList) {
                info.setIsDelete(true);
                videoInfoDao.update(info);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the home button. Returning without calling super keeps the default
        // back handling from also running for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bIsEdit) exitDialog();
            else finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自动上传地质点数据
     */
    private void autoUploadGeologicalPoint(GeologicalPointModel model) {
        // All three preferences default to false, so auto-upload stays off until the user enables
        // both general and record auto-upload.
        boolean autoUpload = (boolean) SPUtil.get(this, "auto_upload", false);
        boolean autoUploadRecord = (boolean) SPUtil.get(this, "auto_upload_record", false);
        boolean autoUploadRecordWifi = (boolean) SPUtil.get(this, "auto_upload_record_wifi", false);
        // 检查自动上传设置
        if (!YunKan.isZhongHang() && YunKan.isLogin() && project.isUpload() && autoUpload && autoUploadRecord) {
            if (!NetworkUtil.isNetworkConnected())
                return;
            // With the Wi-Fi-only setting on and only mobile data connected, the method returns
            // without uploading.
            if (autoUploadRecordWifi && !NetworkUtil.isWifiConnected())
                return;
            // The upload runs through UploadService built on the application context, not on this
            // activity.
            new UploadService(YunKan.getContext()).GeologicalPointUpload(model);
        }
    }
}
