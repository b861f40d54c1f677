/*
 * Starts a camera capture or a gallery pick as soon as it is built, and turns the result into a
 * file path passed to PhotographFace.succ. The owning Activity or Fragment must forward its
 * onActivityResult here. A gallery pick that returns a URI goes through the system crop activity,
 * but a capture does so only when setTailor(true) was called. The image is written to getTempPath
 * plus a name that is either given or built from the current time. The callback Intent carries
 * that path as the "path" extra, with the type as its action.
 */
package com.zalranor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 拍照管理类
 */
public class PhotographUtils {
    // 回调标识
    public static final int CAMERA = 777;// 相机拍摄标识
    /**
     * Request codes double as the type passed to the constructor; TAILOR is used only internally
     * for the crop step.
     */
    public static final int PICTURE = 888;// 相册选择标识
    private static final int TAILOR = 999;// 裁剪标识
    /**
     * Fragment constructors set mContext to the Fragment's Activity. mFragment decides which of
     * the two starts each request and so receives its result.
     */
    private Context mContext;
    private Fragment mFragment;
    private int mType;// 拍照类型
    private PhotographFace mBackFace;// 回调接口
    /**
     * Either the name given to the constructor or one generated at the first request.
     * photographName keeps it once set, so later steps reuse it.
     */
    private String mImageName;// 图片名称
    private String mImagePath;
    private Toast mToast;
    private boolean mIsTailor = false;// 是否调用系统能裁剪

    public interface PhotographFace {
        public void succ(Intent intent);// 添加以后回调
    }

    /**
     * Every constructor launches its request at once, so the caller must keep the instance to
     * forward the result to.
     */
    public PhotographUtils(Context context, PhotographFace backFace, int type) {
        mContext = context;
        mBackFace = backFace;
        mType = type;
        initData(mType);
    }

    public PhotographUtils(Context context, PhotographFace backFace, String imagePath, String imageName, int type) {
        mContext = context;
        mImagePath = imagePath;
        mImageName = imageName;
        mBackFace = backFace;
        mType = type;
        initData(mType);
    }

    public PhotographUtils(Fragment fragment, PhotographFace backFace, int type) {
        mContext = fragment.getActivity();
        mFragment = fragment;
        mBackFace = backFace;
        mType = type;
        initData(mType);
    }

    public PhotographUtils(Fragment fragment, PhotographFace backFace, String imagePath, String imageName, int type) {
        mContext = fragment.getActivity();
        mFragment = fragment;
        mImagePath = imagePath;
        mImageName = imageName;
        mBackFace = backFace;
        mType = type;
        initData(mType);
    }

    private void initData(int type) {
        if (type == CAMERA) {// 相机拍摄
            try {
                // Capture needs mounted external storage; otherwise only a toast is shown and no
                // camera starts.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mImageName = photographName();
                    // The camera writes the full image to this file instead of returning it in the
                    // result.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getTempPath() + mImageName)));
                    // Without a Fragment the context is cast to Activity, so it must be one.
                    if (mFragment == null) {
                        ((Activity) mContext).startActivityForResult(intent, CAMERA);
                    } else {
                        mFragment.startActivityForResult(intent, CAMERA);
                    }
                } else {
                    showMessage("请确认已经插入SD卡");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mContext != null) {
                    showMessage("无法打开相机");
                }
            }
        } else if (type == PICTURE) {// 相册选择
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // The system offers the apps that can pick an item, filtered to image types.
                intent.setType("image/*");// 照片的过滤
                if (mFragment == null) {
                    ((Activity) mContext).startActivityForResult(intent, PICTURE);
                } else {
                    mFragment.startActivityForResult(intent, PICTURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Activity 返回数据处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so succ is not called.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA:
                    // mIsTailor is read only here, so setTailor can still be called after the
                    // constructor has launched the camera.
                    if (mIsTailor) {// 如果指定调用系统裁剪，调用系统裁剪，否者直接返回
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        // Crops the captured file. photographName returns the name already held,
                        // so the crop writes back over that same file.
                        intent.setDataAndType(Uri.fromFile(new File(getTempPath() + mImageName)),"image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("scale", true);
                        mImageName = photographName();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(getTempPath() + mImageName)));
                        intent.putExtra("return-data", false);
                        intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());
                        intent.putExtra("noFaceDetection", true);
                        if (mFragment == null) {
                            ((Activity) mContext).startActivityForResult(intent,TAILOR);
                        } else {
                            mFragment.startActivityForResult(intent, TAILOR);
                        }
                    } else {
                        Intent i = new Intent();
                        // The action is the type as a decimal string, "777" for capture or "888"
                        // for pick, which tells a shared callback which request produced the path.
                        i.setAction("" + mType);
                        mBackFace.succ(i.putExtra("path", getTempPath() + mImageName));
                    }
                    break;
                case PICTURE:
                    // The picked image's URI is cropped, and the crop output goes to the temp
                    // path, so the callback receives a local file.
                    if (data != null) {
                        Uri uri = data.getData();// 获取图片数据
                        if (uri != null) {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("crop", "true");// 给Intent添加剪切的一些属性
                            intent.putExtra("scale", true);
                            mImageName = photographName();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(getTempPath() + mImageName)));
                            intent.putExtra("return-data", false);
                            intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());
                            intent.putExtra("noFaceDetection", true);
                            if (mFragment == null) {
                                ((Activity) mContext).startActivityForResult(intent, TAILOR);
                            } else {
                                mFragment.startActivityForResult(intent, TAILOR);
                            }
                        }
                    }
                    break;
                case TAILOR:// 回调裁剪图片
                    Intent i = new Intent();
                    i.setAction("" + mType);
                    // When the crop returns, mImageName still holds the output name chosen before
                    // it started.
                    mBackFace.succ(i.putExtra("path", getTempPath() + mImageName));
                    break;
                default:
                    break;
            }
        }
    }

    // 照片名称
    private String photographName() {
        // A name given to the constructor wins. Otherwise the name is the current time to the
        // second plus ".png", so two requests in the same second get the same name.
        if (!TextUtils.isEmpty(mImageName)) {
            return mImageName;
        } else {
            return UtilsDate.getFormatDate("yyyyMMdd_HHmmss") + ".png";
        }
    }

    // 拍照的路径
    private String getTempPath() {
        // A given path is used as-is and the name is appended directly, so it must end with a
        // separator.
        if (!TextUtils.isEmpty(mImagePath)) {
            return mImagePath;
        } else {
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + getAppPackageName(mContext)
                    + File.separator;

            File file = new File(filePath);
            // mkdir creates one level only, so the package folder is made before its temp
            // subfolder.
            if (!file.exists()) {
                file.mkdir();
            }
            // 拍照或裁剪的临时图片存放路径
            String cutImagePath = filePath + "temp" + File.separator;
            File file01 = new File(cutImagePath);
            if (!file01.exists()) {
                file01.mkdir();
            }
            return cutImagePath;
        }
    }

    /**
     * 设置拍照完成后是否调用系统裁剪 默认不调用
     */
    public void setTailor(boolean isTailor) {
        this.mIsTailor = isTailor;
    }

    // 获取应用的包名
    private String getAppPackageName(Context context) {
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {
            Log.e("CheckUpdateSyncTask", "Exception", e);
        }
        return packageName;
    }

    private void showMessage(String str) {
        // One Toast is kept and its text and duration are updated for each new message.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
