/*
 * Shows one safety-environment or technical disclosure with its receivers' signatures, lets the
 * user add or remove signatures, and uploads the changes. onCreate reads the "type" and "info"
 * extras, and getTxt loads the disclosure text and its existing signatures into imagelist, always
 * putting an empty entry first as the grid's add cell. Tapping that cell opens signature drawing,
 * and tapping any other cell opens the preview. Both return through onActivityResult, which
 * appends a new signature or rebuilds the list and records removed images in deleteimagelist. The
 * OK menu item calls upLoadSignature, which sends the IDs of removed server images and the new
 * local files as one multipart request.
 */
package com.renmevo.yunkan.ui.scenedisclose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.scenedisclose.Adapter.ImageDiscloseAdapter;
import com.renmevo.yunkan.ui.scenedisclose.model.Disclosure;
import com.renmevo.yunkan.ui.scenedisclose.model.DisclosureDetial;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.ui.user.DrawSignatureActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MyGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class SceneDiscloseDetialActivity extends BackActivity {
    /**
     * These three views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_approveNum)
    TextView mapproveNum;
    @BindView(R.id.tv_txt)
    EditText mtxt;
    @BindView(R.id.image_grid)
    MyGridView imageGrid;
    /**
     * Compared with "env" and "tech" for the title. Endpoint selection treats any value other than
     * "tech" as the safety-environment case.
     */
    String type;
    Disclosure disclosure;
    DisclosureDetial disclosureDetial;
    ImageDiscloseAdapter imageAdapter;
    /**
     * Shared with imageAdapter. Index 0 holds an ImageInfo with an empty path that acts as the add
     * cell, and signature images follow it.
     */
    private ArrayList<ImageInfo> imagelist = new ArrayList<>();
    /**
     * Used both for opening signature drawing and for opening the preview, so onActivityResult
     * tells the two apart by result code and extras.
     */
    public static final int REQUEST_CODE_PREVIEW = 100;
    /**
     * Collects images the user dropped in the preview. Only entries whose path contains "http"
     * later turn into server-side deletions.
     */
    private List<ImageInfo> deleteimagelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenedisclose_detial);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The launching screen must supply both extras, because type is dereferenced with equals
        // right below.
        type = (String) bundle.getSerializable("type");
        disclosure = (Disclosure) bundle.getSerializable("info");
        if (type.equals("env")) {
            setBarTitle("安全环境交底");
        } else if (type.equals("tech")) {
            setBarTitle("技术交底");
        }
        // initView must run first: it creates imageAdapter, which initData's click handler and
        // getTxt's callback both use.
        initView();
        initData();
    }

    private void initView() {
        // While a finger is down, the parent is told not to intercept touches, so the text box can
        // scroll its own content. The lock is released on ACTION_UP. Returning false leaves normal
        // EditText handling in place.
        mtxt.setOnTouchListener((view, event) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (MotionEvent.ACTION_UP == event.getAction()) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        imageAdapter = new ImageDiscloseAdapter(SceneDiscloseDetialActivity.this, imagelist);
        // Puts the adapter in signature mode with the add cell enabled. The click handler checks
        // isAdded() to decide whether position 0 is that cell.
        imageAdapter.setbIsSignature(true);
        imageAdapter.setAdded(true);
        imageGrid.setAdapter(imageAdapter);
    }

    private void initData() {
        // The header shows the business ID followed by "-交底内容".
        mapproveNum.setText(disclosure.getBizId() + "-" + "交底内容");
        getTxt();
        //设置网格点击事件
        imageGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the empty-path entry that getTxt inserts, so a tap there starts
                // drawing a new signature instead of previewing.
                if (imageAdapter.isAdded() && position == 0) {
                    // 首项为添加签名
                    Bundle bundle = new Bundle();
                    bundle.putInt("viewType", 2);
                    ViewUtility.NavigateActivityForResult(SceneDiscloseDetialActivity.this, DrawSignatureActivity.class, bundle, REQUEST_CODE_PREVIEW);
                } else {
                    Intent intent = new Intent(SceneDiscloseDetialActivity.this, ImagePreviewActivity.class);
                    // The preview index is shifted down by one because the grid's first cell is
                    // the add entry and not a signature.
                    intent.putExtra("extra_image_items", (ArrayList<ImageInfo>) imageAdapter.getImages());
                    intent.putExtra("selected_image_position", position - 1);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("isReconnaissance", true);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
            }
        });
    }

    private void getTxt() {
        // 1.提交参数
        Map<String, String> params = new HashMap<>();
        // The request body is a JSON object with a single "Id" field holding the disclosure's ID.
        params.put("Id", disclosure.getId());
        String jsonParam = GsonHolder.toJson(params);

        // 2.地址
        String safety= Urls.GetSafetyEnvDisclosureModel;//安全环境交底
        // "tech" selects the technical-disclosure endpoint. Every other type, including null, uses
        // the safety-environment one.
        String url =Objects.equals(type, "tech")?Urls.GetTechDisclosureModel:safety;//技术交底

        // 3.请求数据
        OkUtil.getInstance().postJson(url, jsonParam, this, new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                LogUtil.e(response);
                // The response is parsed as a DisclosureDetial. onClickOK needs the stored object,
                // because the upload reuses its ID.
                ResultEntity result = GsonHolder.fromJsonResultEntity(response, DisclosureDetial.class);
                disclosureDetial = (DisclosureDetial) result.getData();
                // Cleared before repopulating, so reloading never duplicates entries. The add
                // entry is inserted afterwards even when no data came back.
                imagelist.clear();
                if (disclosureDetial != null) {
                    mtxt.setText(((DisclosureDetial) result.getData()).getDisclosureContent());
                    if (disclosureDetial.getReceiverSignatureList() != null) {
                        for (DisclosureDetial.ReceiverSignature signature : disclosureDetial.getReceiverSignatureList()) {
                            ImageInfo info = new ImageInfo();
                            // Server-side signatures keep their name in localPath and their
                            // document ID in ObjectID. upLoadSignature uses the "http" test on
                            // this path to skip re-uploading them and to find IDs to delete.
                            info.setLocalPath(signature.getElectronicSignatureName());
                            info.setObjectID(signature.getSignatureDocId());
                            imagelist.add(info);
                        }
                    }

                }
                // Inserted at index 0 after the signatures, so the add cell is always the first
                // grid position.
                imagelist.add(0, new ImageInfo(""));
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows the HTTP status code when a response exists, otherwise the exception
                // message.
                String errorInfo = response != null ? "" + response.code() : "" + e.getMessage();
                ToastUtil.showShort(errorInfo);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.ok, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Leaving needs confirmation, and finish runs only when the dialog's confirm button is
        // pressed.
        if (id == android.R.id.home) {
            DialogUtil.showSubmit(SceneDiscloseDetialActivity.this, "确定退出？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (id == R.id.action_ok) {
            onClickOK();
        }

        // Returns true for every item, so the base class never handles the home button by itself.
        return true;
    }

    private void onClickOK() {
        // Taps that come too close together are ignored, which prevents duplicate uploads.
        if (!NoFastClickUtil.isNotFastClick()) return;
        // disclosureDetial stays null until getTxt succeeds with data, and the upload cannot be
        // built without its ID.
        if (disclosureDetial == null) {
            ToastUtil.showShort("数据错误");
            return;
        }

        upLoadSignature();
    }

    protected void upLoadSignature() {

        // 1.图片
        DisclosureDetial model = new DisclosureDetial();
        StringBuilder docDeleteIds = new StringBuilder();
        List<ImageInfo> deleteUrlImages = new ArrayList<>();
        // Only removed images whose path contains "http" came from the server and need deleting
        // there. Removed local files were never uploaded, so they are dropped without a request.
        for (ImageInfo info : deleteimagelist) {
            if (info.getLocalPath().contains("http")) {
                deleteUrlImages.add(info);
            }
        }

        // The document IDs are joined with ", ": IDs A and B give "A, B", and no removals give an
        // empty string.
        for (int i = 0; i < deleteUrlImages.size(); i++) {
            String id = deleteUrlImages.get(i).getObjectID();
            if (i > 0) docDeleteIds.append(", ");
            docDeleteIds.append(id);
        }
        // 2.字符串
        model.setId(disclosureDetial.getId());
        model.setDocDeleteIds(docDeleteIds);

        List<ImageInfo> images = new ArrayList<>();
        List<ImageInfo> imagesSource = imageAdapter.getImages();
        // New files are the entries with a non-empty path that does not contain "http". This skips
        // the add cell and the signatures already on the server.
        for (ImageInfo info : imagesSource) {

            if (!TextUtils.isEmpty(info.getLocalPath()) && !info.getLocalPath().contains("http")) {
                images.add(info);
            }
        }
        List<File> files = new ArrayList<>();
        for (ImageInfo info : images) {
            files.add(new File(info.getLocalPath()));
        }
        // Only the ID and the deletion list travel in DataJson. The new signatures go as file
        // parts.
        String dataJson = GsonHolder.toJson(model);

        // 2.地址
        String safety= Urls.UploadSafetyEnvDisclosureSignature;//安全环境交底
        String url =Objects.equals(type, "tech")?Urls.UploadTechDisclosureSignature:safety;//技术交底

        PostRequest post = OkGo.post(url)
                .params("DataJson", dataJson)
                .params("UploadUserID", YunKan.getUserId())
                .tag(SceneDiscloseDetialActivity.this);
        // Every new signature file is sent under the same "file" form key.
        post = post.addFileParams("file", files);
        post = post.isMultipart(true);   //强制使用multipart/form-data表单传上传文件
        // On success the screen returns RESULT_OK and closes. If the server reports failure, its
        // message is shown and the screen stays open so the user can retry.
        post.execute(new DialogCallback(SceneDiscloseDetialActivity.this) {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                LogUtil.e("upload---onResponse-->>" + response);
                ResultEntity result = GsonHolder.fromJsonResultEntity(response, Boolean.class);
                if (result.isSuccess()) {

                    ToastUtil.showShort("操作成功");
                    setResult(RESULT_OK);
                    finish();
                } else ToastUtil.showShort(result.getMsg());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                LogUtil.e("upload---onError-->>" + e.getMessage());
                ToastUtil.showShort(e.getMessage());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A newly drawn signature arrives in "signatureName" and is appended after the existing
        // entries, so the add cell stays at index 0.
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == RESULT_OK && intent != null) {
            // 新增签名
            String path = intent.getStringExtra("signatureName");
            if (!TextUtils.isEmpty(path)) {
                ImageInfo info = new ImageInfo();
                info.setLocalPath(path);
                imagelist.add(info);
                // 更新界面
                imageAdapter.setImages(imagelist);
            }
        }else if (resultCode == 1005 &&
                requestCode == REQUEST_CODE_PREVIEW && intent != null) {
            // 比较两个list，判断是否删除图片
            ArrayList<ImageInfo> removedImages = (ArrayList<ImageInfo>) intent.getSerializableExtra("extra_image_items");
            if (removedImages != null) {
                {
                    // The returned list holds the images that remain. Each current entry found in
                    // it by case-insensitive path is dropped from the scan. Any other entry with a
                    // non-empty path is recorded for deletion. For example, [add, A, B] with [A]
                    // returned records B.
                    for (int index = 0; index < imagelist.size(); index++) {
                        // item
                        ImageInfo item = imagelist.get(index);
                        // 查找是否在removedImages中
                        boolean found = false;
                        for (ImageInfo info : removedImages) {
                            if (item.getLocalPath().equalsIgnoreCase(info.getLocalPath())) {
                                // Stepping index back after removal makes the loop check the
                                // element that moved into this slot.
                                imagelist.remove(index);
                                index--;
                                found = true;
                                break;
                            }
                        }

                        // 如果不存在
                        if (!found && !TextUtils.isEmpty(item.getLocalPath())) {
                            // 存入要删除的列表中
                            deleteimagelist.add(item);
                        }
                    }
                }
                // 2.更新列表
                imagelist.clear();
                // The list is rebuilt from the returned images and the add entry is put back at
                // index 0, keeping the grid layout rule used by the click handler.
                imagelist.addAll(removedImages);

                imagelist.add(0, new ImageInfo(""));

                // 更新界面
                imageAdapter.setImages(imagelist);
            }
        }
    }

}
