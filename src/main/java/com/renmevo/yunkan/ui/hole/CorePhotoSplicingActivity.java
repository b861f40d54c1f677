/*
 * Shows a hole's core photo strips as a list sorted by depth, with each strip paired to the
 * rock-soil and geo description records that end within its depth range. The screen also offers to
 * share a web page link over WeChat or to download a server-rendered core image. onCreate reads
 * the HoleInfo, registers the WeChat API and fetches the hole detail from the server. Whether that
 * fetch succeeds or fails, onAfter builds the list from local DAOs with initData and then attaches
 * the adapter with initView. The share and download menu items both open CorePhotoAppendInfoDialog
 * and act on the CorePhotoConfig it returns.
 */
package com.renmevo.yunkan.ui.hole;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.LruCache;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.CorePhotoSplicingAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.model.DocumentModelBean;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.network.RecordService;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.CorePhotoConfig;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.CorePhotoSplicing;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CorePhotoSplicingActivity extends BackActivity {

    /**
     * The same id both creates the API object and registers the app.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Built in initData and null until the fetch completes. If an overlap is found, the strips
     * stay sorted but no records are attached, and initView still shows them.
     */
    private List<CorePhotoSplicing> list;
    CorePhotoSplicingAdapter splicingAdapter;
    HoleInfo holeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_photo_splicing);
        ButterKnife.bind(this);
        setBarTitle("岩芯拼接");
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a HoleInfo under "hole", because every later step reads holeInfo.
        holeInfo = (HoleInfo) bundle.getSerializable("hole");
        registerWeChat();
        // The list is built only from this fetch's onAfter, so the screen stays empty until the
        // request ends.
        GetHoleRecordDrillModelByHoleID();
    }

    /**
     * Set in registerWeChat and read by weixinShare.
     */
    IWXAPI api;

    public void registerWeChat() {
        api = WXAPIFactory.createWXAPI(CorePhotoSplicingActivity.this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
    }


    private void initData() {
        list = new ArrayList<>();
        List<ImageInfo> imageInfoList = new ImageInfoDao(CorePhotoSplicingActivity.this).getImageListByHoleIDAndCorePhotoStrip(holeInfo.getHoleID());
        // An empty result only shows a toast; the code goes on and shows an empty list.
        if (imageInfoList.size() == 0) {
            ToastUtil.showShort("无岩芯照片");
        }
        for (ImageInfo info : imageInfoList) {
            CorePhotoSplicing splicing = new CorePhotoSplicing();
            splicing.setPath(info.getLocalPath());
            // The notes must hold "start-end" depths: "2.5-4.0" gives 2.5 and 4.0. A note without
            // "-", or with parts that are not numbers, throws here.
            String[] strings = info.getNotes().split("-");
            splicing.setDepthStart(Double.parseDouble(strings[0]));
            splicing.setDepthEnd(Double.parseDouble(strings[1]));
            list.add(splicing);
        }
        // Sorts by start depth, ascending. Collections.sort is stable, so strips with equal starts
        // keep the order the DAO returned them in.
        Collections.sort(list, new Comparator<CorePhotoSplicing>() {
            @Override
            public int compare(CorePhotoSplicing o1, CorePhotoSplicing o2) {
                if (o1.getDepthStart() > o2.getDepthStart()) {
                    return 1;
                } else if (o1.getDepthStart() == o2.getDepthStart()) {
                    return 0;
                }
                return -1;
            }
        });
        // checkOverlap relies on this sort order.
        if (checkOverlap(list)) {
            return;
        }
        // Each record list is loaded once and shared across the loop. Every strip removes the
        // records it claims, so each record goes to the first strip in sorted order whose range
        // holds its end depth.
        List<RockSoilRecord> rockSoilRecordList = new RockSoilRecordDao(this).getListByHoleId(holeInfo.getHoleID());
        List<GeoDescriptionRecordModel> recordDrillModels = new GeoDescriptionRecordModelDao(this).getListByHoleId(holeInfo.getHoleID());
        for (CorePhotoSplicing item : list) {
            relationRecordListByCoreSplicing(item, rockSoilRecordList);
            relationRecordModelListByCoreSplicing(item, recordDrillModels);
        }
    }


    /**
     * The response is collated into local data by RecordService; a parse or storage error only
     * shows a toast.
     */
    private void GetHoleRecordDrillModelByHoleID() {
        String url = String.format(Urls.GetHoleDetailByHoleID, holeInfo.getHoleID(),YunKan.getUserId());
        OkUtil.getInstance().getJson(url, CorePhotoSplicingActivity.this, new DialogCallback(CorePhotoSplicingActivity.this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    RecordService recordService = new RecordService();
                    recordService.collatingDatas(CorePhotoSplicingActivity.this, s);

                } catch (Exception e) {
                    LogUtil.w(e);
                    ToastUtil.showShort(R.string.data_error);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // onAfter runs after success or error, so the list is always built from whatever is in
            // the local database.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                initData();
                initView();
            }
        });
    }

    /**
     * A record joins the strip when start < endDepth <= end. For a 2.0-4.0 strip, end depths 2.5
     * and 4.0 join it, but 2.0 does not. removeAll changes the caller's list in place.
     */
    private void relationRecordListByCoreSplicing(CorePhotoSplicing splicing, List<RockSoilRecord> list) {
        List<RockSoilRecord> list1 = new ArrayList<>();
        for (RockSoilRecord rockSoilRecord : list) {
            if (rockSoilRecord.getEndDepth() > splicing.getDepthStart() && rockSoilRecord.getEndDepth() <= splicing.getDepthEnd()) {
                list1.add(rockSoilRecord);
            }
        }
        list.removeAll(list1);
        splicing.setRockSoilRecords(list1);
    }

    /**
     * Uses the same depth rule and in-place removal as for the rock-soil records.
     */
    private void relationRecordModelListByCoreSplicing(CorePhotoSplicing splicing, List<GeoDescriptionRecordModel> list) {
        List<GeoDescriptionRecordModel> list1 = new ArrayList<>();
        for (GeoDescriptionRecordModel model : list) {
            if (model.getEndDepth() > splicing.getDepthStart() && model.getEndDepth() <= splicing.getDepthEnd()) {
                list1.add(model);
            }
        }
        list.removeAll(list1);
        splicing.setRecordModels(list1);
    }


    private void initView() {
        splicingAdapter = new CorePhotoSplicingAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(splicingAdapter);
    }

    /**
     * With the list sorted by start, each strip from the second on is compared with every earlier
     * strip, and they overlap when its start is below the earlier one's end. For strips 0-3 and
     * 2.5-5, 2.5 - 3 < 0 flags them. 0-3 and 3-5 only touch and pass. The check stops at the first
     * overlap and toasts that pair.
     */
    public boolean checkOverlap(List<CorePhotoSplicing> list) {
        boolean toastFlag = false;
        for (int i = 0; i < list.size(); i++) {
            if (i <= 0) {
                continue;
            }
            CorePhotoSplicing splicing1 = list.get(i);
            for (int j = 0; j < list.size(); j++) {
                // With j != i, this is just j < i.
                if (j != i && j <= i) {
                    CorePhotoSplicing splicing2 = list.get(j);
                    if (splicing1.getDepthStart() - splicing2.getDepthEnd() < 0) {
                        ToastUtil.showShort(list.get(i).getDepthStart() + "-" + list.get(i).getDepthEnd() + "和" + list.get(j).getDepthStart() + "-" + list.get(j).getDepthEnd() + "有重叠");
                        toastFlag = true;
                        break;
                    }
                }
            }
            if (toastFlag) {
                break;
            }
        }
        return toastFlag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_core_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_bar) {
            // Passes the same extras on, so the next activity also receives the "hole" entry; this
            // activity then closes.
            ViewUtility.NavigateActivity(this, RecordBarActivity.class, getIntent().getExtras());
            this.finish();
        } else if (id == R.id.action_share) {
            // Each tap makes a new dialog, and the chained listener sends its config to the share
            // path.
            CorePhotoAppendInfoDialog.newInstance().showDialog(CorePhotoSplicingActivity.this).setOnClickListener(new OnClickListener<CorePhotoConfig>() {
                @Override
                public void onClick(CorePhotoConfig data) {
                    weixinShare(data);
                }
            });
        } else if (id == R.id.action_down) {
            // The download path works the same way, but sends the config to downCoreImage.
            CorePhotoAppendInfoDialog.newInstance().showDialog(CorePhotoSplicingActivity.this).setOnClickListener(new OnClickListener<CorePhotoConfig>() {
                @Override
                public void onClick(CorePhotoConfig data) {
                    downCoreImage(data);
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    private void weixinShare(CorePhotoConfig data) {
        // Checks that the WeChat app is installed before building anything else.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort("您还未安装微信客户端");
            return;
        }
        // h is the hole id and s the chosen scale. Each ticked option adds its own a parameter, so
        // describe plus samp gives "...&s=5&a=1&a=3".
        // The H5 page address is the SHARE_CORE_URL setting (same default as the literal it replaces).
        String url = Urls.SHARE_CORE_URL + "?h=" + holeInfo.getHoleID() + "&r=1" + "&s=" + data.getLengthScale();
        if (data.isDescribe()) {
            url += "&a=1";
        }
        if (data.isSitu()) {
            url += "&a=2";
        }
        if (data.isSamp()) {
            url += "&a=3";
        }
        LogUtil.e("url====" + url);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = holeInfo.getHoleNo();
        msg.description = "岩芯信息";
        // The launcher icon is used as the link thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // WXSceneSession sends the link to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The current time in milliseconds tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    private void downCoreImage(CorePhotoConfig data) {
        // Creates the download folder if it is missing, so the file callback has a place to write.
        File filePath = new File(Const.PHOTO_PATH);
        if (!filePath.exists()) {
            try {
                //按照指定的路径创建文件夹
                filePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For scale 5 with describe and samp ticked, the body holds holeId, scale 5, additional
        // ["1","3"] and source 1.
        Map<String, Object> params = new HashMap<>();
        params.put("holeId", holeInfo.getHoleID());
        params.put("scale", data.getLengthScale());
        List<String> asList = new ArrayList<>();
        if (data.isDescribe()) {
            asList.add("1");
        }
        if (data.isSitu()) {
            asList.add("2");
        }
        if (data.isSamp()) {
            asList.add("3");
        }
        params.put("additional", asList);
        params.put("source", 1);
        String json = GsonHolder.toJson(params);
        OkUtil.getInstance().postJson(Urls.DOWN_CORE_URL, json, CorePhotoSplicingActivity.this, new DialogCallback(CorePhotoSplicingActivity.this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s===" + s);
                // A success with no data gets the no-image toast; a failure shows the server's
                // message.
                ResultEntity<DocumentModelBean> entity = GsonHolder.fromJsonResultEntity(s, DocumentModelBean.class);
                if (entity.isSuccess()) {
                    if (entity.getData() != null) {
                        downFile(entity.getData().getFileUrl());
                    } else {
                        ToastUtil.showShort("无岩芯图片");
                    }
                } else {
                    ToastUtil.showShort(entity.getMsg());
                }

            }
        });
    }

    private void downFile(final String downUrl) {
        // The name depends only on the hole number, so every download for a hole goes to the same
        // path.
        final String filename = holeInfo.getHoleNo()+"_岩芯.jpg";
        // The progress dialog runs from 0 to 100 and cannot be dismissed by back or an outside
        // tap. Its cancel button stops every request tagged with this activity and deletes the
        // partial file.
        final MaterialDialog dialog = new MaterialDialog.Builder(CorePhotoSplicingActivity.this)
                .title(filename)
                .progress(false, 100, true)
                .cancelable(false)
                .negativeColor(Color.GRAY)
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        OkUtil.getInstance().cancelTag(CorePhotoSplicingActivity.this);
                        FileUtil.deleteFile(Const.PHOTO_PATH + File.separator + filename);
                        dialog.dismiss();
                    }
                }).show();
        GetRequest request = OkGo.get(downUrl);
        // The tag ties this request to the cancelTag call in the cancel button.
        request.tag(CorePhotoSplicingActivity.this);
        request.execute(new FileCallback(Const.PHOTO_PATH, filename) {
            @Override
            public void onSuccess(final File file, Call call, Response response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DialogUtil.showMessage(CorePhotoSplicingActivity.this, "下载完成! \n 文件已保存到相册");
                //启动媒体扫描服务  图库更新图片
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On error the progress dialog closes, and nothing else is shown here.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                String formatDownloadSize = Formatter.formatFileSize(getApplicationContext(), currentSize);
                String formatTotalSize = Formatter.formatFileSize(getApplicationContext(), totalSize);
                // progress is a fraction, so 0.42 shows as 42.
                int progressDown = (int) (progress * 100);
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(progressDown);
                    dialog.setProgressNumberFormat(formatDownloadSize + " / " + formatTotalSize);
                }
            }
        });
    }

    /**
     * RecyclerView截屏
     *
     * @param recyclerView recycler view
     * @return bitmap
     */
    public static Bitmap shotRecyclerView(RecyclerView recyclerView) {
        // Binds every item into a fresh view holder instead of using the visible rows, so rows
        // that are off screen are included.
        Bitmap bitmap = null;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            // maxMemory is in kilobytes. LruCache counts each entry as 1 unless sizeOf is
            // overridden, so cacheSize here caps the number of row bitmaps kept.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // 使用maxMemory/8用于缓存图片
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));

                adapter.onBindViewHolder(holder, i);
                //计算高度，需要设置尺寸模式为EXACTLY
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }
            // The height is the sum of the measured rows, and the width is the list's measured
            // width. With zero rows the height is 0, and createBitmap throws.
            bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = recyclerView.getBackground();
            // Only a plain colour background is painted; any other background leaves the bitmap
            // transparent.
            if (bgDrawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
                int color = colorDrawable.getColor();
                canvas.drawColor(color);
            }
            int top = 0;
            for (int i = 0; i < size; i++) {
                Bitmap bitmapt = bitmapCache.get(String.valueOf(i));
                // A row with no drawing cache is skipped, and its share of the height stays blank
                // at the bottom.
                if (bitmapt == null) {
                    continue;
                }
                canvas.drawBitmap(bitmapt, 0f, top, paint);
                top += bitmapt.getHeight();
                bitmapt.recycle();//分段绘制完成后不需要的回收
            }
        }
        // Returns null when the list has no adapter.
        return bitmap;
    }

    /**
     * Writes a JPEG at quality 100 to a new IMG_ file. I/O errors are only printed and the path is
     * still returned. The bitmap is recycled afterwards, so callers must not use it again.
     */
    public String saveBitmap(Bitmap bitmap) {
        File file = FileUtil.createFile("IMG_", ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        recycleBitmap(bitmap);
        return file.getAbsolutePath();
    }


    /**
     * Checks for null and for an earlier recycle, so it can be called more than once on the same
     * bitmap.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
