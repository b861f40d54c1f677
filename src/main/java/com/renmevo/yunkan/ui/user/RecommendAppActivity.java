/*
 * Shows a QR code for the app's download link and lets the user share that link or save the
 * on-screen QR card as an image. onCreate picks the link, draws the code, and creates the WeChat,
 * QQ and WeCom clients that the share helpers use later. The share button opens
 * ShareAppDialogFragment, whose listener routes each dialog button to WeChat, QQ, the clipboard,
 * SMS or WeCom. The save button draws imageRl into a bitmap, writes it as a PNG and asks the media
 * scanner to index it. DOWN_URL is static and read by the QR code and every share path.
 */
package com.renmevo.yunkan.ui.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.permission.EasyPermissions;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.QRCodeUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaLink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecommendAppActivity extends BackActivity {

    /**
     * Corp and agent ids attached to every WeCom link message in weixinEnterpriseShare.
     */
    private static final String APPID = "YOUR_WEWORK_CORP_ID";
    private static final String AGENTID = "YOUR_WEWORK_AGENT_ID";
    @BindView(R.id.qrCodeImg)
    ImageView qrCodeImg;
    @BindView(R.id.tipsTv)
    TextView tipsTv;
    @BindView(R.id.share_btn)
    Button shareBtn;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.imageRl)
    RelativeLayout imageRl;
    /**
     * Static, so the value assigned in onCreate for non-main builds stays for the rest of the
     * process and is seen by later instances too.
     */
    public static String DOWN_URL = "https://download.example/appHtml/app.html";

    IWXAPI api; // IWXAPI是第三方app和微信通信的openapi接口
    Tencent mTencent;
    IWWAPI iwwapi;

    /**
     * Filled in onCreate and used as the title of the WeChat, QQ and WeCom messages and in the tip
     * and button texts.
     */
    String appName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);
        ButterKnife.bind(this);

        // The app name is substituted into the recommend_app format string to form the bar title.
        setBarTitle(String.format(getString(R.string.recommend_app), getString(R.string.app_name)));

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Non-main builds point the link at an apk file named after app_name and restyle the save
        // button; the share button is hidden for them a few lines below.
        if (!YunKan.isMainYunKan()) {
            DOWN_URL = "https://download.example/UploadFiles/Apk版本文件/" + getString(R.string.app_name) + ".apk";
            saveBtn.setBackgroundResource(R.drawable.corners_blue);
            saveBtn.setTextColor(getResources().getColor(R.color.white));
        }

        // The QR side is the screen width minus 120dp, giving a square; for example a 1080px
        // screen at density 3 gives 1080 - 360 = 720px.
        int width = Common.getScreenWidth(this) - Common.dp2px(this, 120);
        // Runs after the DOWN_URL override, so the code encodes the link chosen for this build.
        Bitmap bitmap = QRCodeUtil.create2DCode(DOWN_URL, width, width, false);
        qrCodeImg.setImageBitmap(bitmap);
        appName = getString(R.string.app_name);
        tipsTv.setText(String.format("扫描上面的二维码,下载%s", appName));
        shareBtn.setText(String.format("分享%s", appName));
        shareBtn.setVisibility(YunKan.isMainYunKan() ? View.VISIBLE : View.GONE);
        // Created with the application context and the app's file provider authority; qqShare
        // checks installation through it before sharing.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", YunKan.getContext(), "com.renmevo.yunkan.fileProvider");
        iwwapi = WWAPIFactory.createWWAPI(this);
        iwwapi.registerApp("YOUR_WEWORK_SCHEMA");
    }

    /**
     * Both buttons share one handler, which dispatches on the clicked view's id.
     */
    @OnClick({R.id.share_btn, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn:
                showShare();
                break;
            case R.id.save_btn:
                viewSaveToImage(imageRl);
                break;
        }
    }

    /**
     * Nothing is shared here; the dialog only reports which button was tapped through
     * shareClickListener.
     */
    public void showShare() {
        ShareAppDialogFragment.newInstance()
                .showDialog(this)
                .setOnClickListener(shareClickListener);
    }

    ShareAppDialogFragment.OnClickListener shareClickListener = new ShareAppDialogFragment.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.weixin_btn:
                    weixinShare();
                    break;
                case R.id.qq_btn:
                    qqShare();
                    break;
                case R.id.link_btn:
                    // The link button copies DOWN_URL to the clipboard under the label "text" and
                    // confirms with a toast.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setPrimaryClip(ClipData.newPlainText("text", DOWN_URL));
                    ToastUtil.showShort("复制成功!");
                    break;
                case R.id.sms_btn:
                    smsShare();
                    break;
                case R.id.enterprise_btn:
                    weixinEnterpriseShare();
                    break;
            }
        }
    };

    //微信企业号分享
    private void weixinEnterpriseShare() {
        // Builds a WeCom link card from a fixed web thumbnail, the download link, the app name and
        // a fixed description, plus this app's package name and the corp and agent ids.
        WWMediaLink file = new WWMediaLink();
        file.thumbUrl = "https://download.example/appHtml/images/100x100bb.jpg";
        file.webpageUrl = DOWN_URL;
        file.title = appName;
        file.description = "高效便捷的勘察生产及管理工具";
        file.appPkg = getPackageName();
        file.appName = "云勘";
        file.appId = APPID;
        file.agentId = AGENTID;
        iwwapi.sendMessage(file);
    }

    //利用短信分享
    private void smsShare() {
        // An smsto: URI with no number opens a messaging app with the body prefilled and leaves
        // the recipient to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", "云勘——高效便捷的勘察生产及管理工具。\n" +
                "戳我下载>>>" + "\n" + DOWN_URL);
        startActivity(intent);
    }

    //微信分享
    private void weixinShare() {
        // Without WeChat installed the method only shows a toast and sends no request.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = DOWN_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = appName;
        msg.description = "高效便捷的勘察生产及管理工具";
        // The thumbnail is the launcher icon decoded from resources.
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The session scene sends the card to a chat chosen by the user.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The current time in milliseconds serves as an id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    /**
     * QQ分享
     */
    private void qqShare() {
        if (!mTencent.isQQInstalled(this)) {
            ToastUtil.showShort("您还未安QQ客户端");
            return;
        }
        // The QQ message carries a local image path from getImageFile, which writes a file, so
        // sharing stops with a toast when the storage permission check fails.
        if(!EasyPermissions.checkExternalStoragePermissions(this)){
            ToastUtil.showShort("没有权限");
            return;
        }
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, appName);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "高效便捷的勘察生产及管理工具");
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, DOWN_URL);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getImageFile());
        // Results are reported only by toast; a cancel does nothing.
        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtil.showShort("分享成功！");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShort("分享失败:" + uiError.toString());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Writes the logo drawable as a PNG named image_logo.png under Const.PIC_PATH and returns its
     * absolute path; the directory is created when absent.
     */
    private String getImageFile() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        File picDir = new File(Const.PIC_PATH);
        if (!picDir.exists()) {
            try {
                picDir.mkdirs();
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }
        if (!picDir.exists() || !picDir.isDirectory()) {
            picDir.mkdirs();
        }
        File picFile = new File(picDir, "image_logo.png");
        // An existing file is returned as it is, so a changed logo never replaces a file already
        // written.
        if (picFile.exists()) {
            return picFile.getAbsolutePath();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            LogUtil.w(e);
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    LogUtil.w(e);
                }
            }
        }
        // The path is returned even when writing failed, since errors are only logged.
        return picFile.getAbsolutePath();
    }

    /**
     * 将图片保存到sd卡中
     */
    private void viewSaveToImage(View v) {
        // The drawing cache settings stay on until destroyDrawingCache at the end, which runs
        // whether or not the save succeeded.
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        v.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap b1 = loadBitmapFromView(v);

        try {
            File sdCardDir;

            // When external storage is not mounted, the image goes to the app's files directory instead.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 取得sdcard文件路径
                sdCardDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
            } else {
                sdCardDir = getFilesDir();
            }
            // Creates the DCIM/camera folder on first use; in the fallback case the files
            // directory already exists.
            sdCardDir.mkdirs();

            // Naming by the current time in milliseconds gives each save a new file instead of
            // overwriting an earlier one.
            File f = new File(sdCardDir, java.util.Calendar.getInstance().getTimeInMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(f);
            try {
                // PNG is lossless, so Android ignores the quality value of 90 here.
                b1.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even if compress throws; the outer catch
                // then shows the failure toast.
                fos.close();
            }
            // The broadcast asks the media scanner to index the new file so it can appear in the
            // gallery.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + f.getAbsolutePath()));
            sendBroadcast(scannerIntent);
            ToastUtil.showShort("保存成功!");
        } catch (Exception e) {
            LogUtil.w(e);
            ToastUtil.showShort("保存失败!");
        }
        v.destroyDrawingCache();
    }

    // 加载bitmap
    private Bitmap loadBitmapFromView(View v) {
        // The bitmap matches the view's current size, so the view must already be laid out;
        // createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
}
