/*
 * Fragment that shows the photos held by ViewModelProofList in a grid, or an empty placeholder
 * when there are none. initData checks that a photo type is configured, prepares the picker,
 * creates the target folder and attaches the adapter. getPhotoCall lets the user take or pick one
 * picture, re-encodes it as a JPEG at a new path from the view model and hands that path to the
 * photo type's save handler. refreshPhotoGrid stores a new list and tells the adapter to redraw.
 */
package com.zalranor.subsets.process.shared.proof;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.comlib.R;
import com.zalranor.comlib.base.BaseFragment;
import com.zalranor.domain.dobj.DoProject;
import com.zalranor.domain.vobj.VoProofPhoto;
import com.zalranor.subsets.process.shared.proof.photo.AdapterPhotoSpotGrid;
import com.zalranor.utils.constant.SysPath;
import com.zalranor.utils.image.MultiPhotoUtils;
import com.zalranor.utils.image.MultiResultListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FragmentProofList extends BaseFragment  {

    /**
     * Taken from getInstance in the constructor. Other methods call getInstance again, so they
     * rely on it returning this same object.
     */
    private ViewModelProofList viewModelProofList;

    private LinearLayout linearLayoutEmptyShow;
    private GridView gridViewPhoto;
    /**
     * Set only in initData after a photo type is found. getPhotoCall therefore needs initData to
     * have passed that check first.
     */
    private MultiPhotoUtils multiPhotoUtils;

    public FragmentProofList() {
        this.viewModelProofList = ViewModelProofList.getInstance();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_photo_list;
    }

    @Override
    protected void initView()
    {
        linearLayoutEmptyShow = (LinearLayout) mView.findViewById(R.id.lineLayout_empty_show);
        gridViewPhoto = (GridView) mView.findViewById(R.id.gridview);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData()
    {
        // 获取摄影配置类型
        if (ViewModelProofList.getInstance().getEmCurrentPhotoType() == null) {
            showMessage("照片配置错误");
            return;
        }
        multiPhotoUtils = MultiPhotoUtils.build();
        DoProject.getProjectWbscode();
        String szPathFile = viewModelProofList.getCurrentPathFile();
        // 创建文件目录
        if(!SysPath.NotExistsMkdirs(szPathFile))
        {
            showMessage("图片目录创建失败");
        }
        AdapterPhotoSpotGrid adapterPhotoSpotGrid =  viewModelProofList.getAdapterPhotoSpotGrid(mContext,szPathFile);

        List<VoProofPhoto> lstVoProofPhoto = ViewModelProofList.getInstance().getLstVoProofPhoto();
        // The grid is shown only when the list holds at least one photo. A null or empty list
        // shows the placeholder and leaves the grid without an adapter.
        if(lstVoProofPhoto != null && lstVoProofPhoto.size()>0) {
            linearLayoutEmptyShow.setVisibility(View.GONE);
            gridViewPhoto.setVisibility(View.VISIBLE);
            gridViewPhoto.setAdapter(adapterPhotoSpotGrid);
        }
        else {
            linearLayoutEmptyShow.setVisibility(View.VISIBLE);
            gridViewPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) { super.onClick(view); }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 拍照调用
    public void getPhotoCall() {
        takePhoto();
        linearLayoutEmptyShow.setVisibility(View.GONE);
    }

    /**
     * maxPictures(1) limits the picker to one image, which is why onSuccess reads only the first
     * path.
     */
    private void takePhoto() {
        //展示对话框
        multiPhotoUtils.callback(new MultiResultListener<String>() {
            @Override
            public void onSuccess(List<String> stringList) {
                showMessage("照片扫描中...");
                try {
                    String s = stringList.get(0);
                    //压缩文件
                    FileInputStream fis = new FileInputStream(s);
                    // The picture is decoded and then recompressed as a JPEG at quality 100 under
                    // the view model's next file name, whatever the source format. The input is
                    // closed before writing.
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                    String newfullname = viewModelProofList.getFullNameNewFile();
                    FileOutputStream fos = new FileOutputStream(newfullname);
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                    fos.flush();
                    fos.close();
                    // The path reaches the save handler only after the new file has been flushed
                    // and closed.
                    ViewModelProofList.getInstance().getEmCurrentPhotoType().getImplSavePhoto().SavePhoto( newfullname);
                } catch (FileNotFoundException e) {
                    // On a missing or unreadable file, the error text is shown and the save
                    // handler is not called.
                    e.printStackTrace();
                    showMessage(e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage(e.getMessage());
                }
            }

            @Override
            public void onFail(String e)
            {
                showMessage("失败："+e);
            }
        }).enableCamera(true).maxPictures(1).selectMode(0).show(getActivity());
    }

    // 刷新Grid单元列表
    public void refreshPhotoGrid(List<VoProofPhoto> vaPhotoSpots) {
        // A null or empty list only toggles the placeholder and keeps the previous list in the
        // view model.
        if(vaPhotoSpots != null && vaPhotoSpots.size()>0) {
            linearLayoutEmptyShow.setVisibility(View.GONE);
            gridViewPhoto.setVisibility(View.VISIBLE);
            // 没有适配器时设置适配器
            if (gridViewPhoto.getAdapter() == null) {
                // Attached here when initData found no photos and left the grid without an
                // adapter.
                AdapterPhotoSpotGrid adapterPhotoSpotGrid =  viewModelProofList.getAdapterPhotoSpotGrid();
                gridViewPhoto.setAdapter(adapterPhotoSpotGrid);
            }
            ViewModelProofList.getInstance().setLstVoProofPhoto(vaPhotoSpots);
            ViewModelProofList.getInstance().getAdapterPhotoSpotGrid().notifyDataSetChanged();
        }
        else {
            linearLayoutEmptyShow.setVisibility(View.VISIBLE);
            gridViewPhoto.setVisibility(View.GONE);
        }
    }
}
