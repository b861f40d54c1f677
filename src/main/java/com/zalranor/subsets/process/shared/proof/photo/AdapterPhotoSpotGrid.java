/*
 * Binds a list of proof photos to grid cells, each showing the photo's file name and, when the
 * file exists under szPathPhoto, a thumbnail loaded from disk. getView chooses which action labels
 * to show from two facts: whether the local file exists and whether the photo already has a remote
 * URL. Clicks on those labels are not acted on here. Each one passes the cell position and one of
 * the mode constants to the CheckClickListener. The list is held by reference, so callers change
 * it in place and then call notifyDataSetChanged.
 */
package com.zalranor.subsets.process.shared.proof.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.comlib.R;
import com.zalranor.domain.vobj.VoProofPhoto;
import com.zalranor.subsets.process.shared.proof.CheckClickListener;
import com.zalranor.utils.UtilsFile;
import com.zalranor.utils.UtilsImage;

import java.util.List;

/**
 * 取证照片网格Adapter
 */
public class AdapterPhotoSpotGrid extends BaseAdapter {
    /**
     * Mode values sent to the listener: the delete label reports MODEEDIT, download reports
     * MODEDOWNLOAD and upload reports MODEUPLOAD.
     */
    public static final String MODEDOWNLOAD = "MODEDOWNLOAD";
    public static final String MODEEDIT = "MODEEDIT";
    public static final String MODEUPLOAD = "MODEUPLOAD";
    private int mChildCount = 0;
    private List<VoProofPhoto> spotPicsList;
    private LayoutInflater inflater;
    private CheckClickListener checkClickListener;
    /**
     * Directory prefix joined directly to each file name, so it needs its trailing separator:
     * "/sdcard/proof/" plus "a.jpg" gives "/sdcard/proof/a.jpg".
     */
    private String szPathPhoto;
    private class ViewHolder {
        TextView name;
        ImageView icon;
        TextView tv_delete;
        TextView tv_download;
        TextView tv_upload;
    }

    public AdapterPhotoSpotGrid(Context context,String szPathPhoto, List<VoProofPhoto> spotPicsList, CheckClickListener checkClickListener) {
        this.spotPicsList = spotPicsList;
        this.szPathPhoto = szPathPhoto;
        inflater = LayoutInflater.from(context);
        this.checkClickListener = checkClickListener;
    }

    public String getSzPathPhoto() {
        return szPathPhoto;
    }

    public void setSzPathPhoto(String szPathPhoto) {
        // Affects only cells bound after this call, so the grid must be refreshed for visible
        // cells to use the new directory.
        this.szPathPhoto = szPathPhoto;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return spotPicsList.size();
    }

    @Override
    public VoProofPhoto getItem(int position) {
        return spotPicsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View oldView, ViewGroup parent) {
        // A recycled cell brings its cached ViewHolder, so findViewById runs only when a new cell
        // is inflated.
        View view = oldView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_photo_spot_grid, null);
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.name);
            holder.icon = view.findViewById(R.id.icon);
            holder.tv_delete=view.findViewById(R.id.tv_delete);
            holder.tv_download=view.findViewById(R.id.tv_download);
            holder.tv_upload = view.findViewById(R.id.tv_upload);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three labels are hidden first because a recycled cell keeps the visibility set for
        // the photo it showed before.
        holder.tv_delete.setVisibility(View.GONE);
        holder.tv_download.setVisibility(View.GONE);
        holder.tv_upload.setVisibility(View.GONE);
        final VoProofPhoto  spotObject = spotPicsList.get(position);
        String szFileName = spotObject.getSzFileName();
        holder.name.setText(szFileName);
        String szFile = szPathPhoto+szFileName;
        if(UtilsFile.existsFile(szFile)){
            UtilsImage.glideCenterImgLoder(szFile, holder.icon);
            holder.tv_delete.setVisibility(View.VISIBLE);
            // A null or empty URL means the local photo has no remote copy yet, so upload is
            // offered next to delete.
            if(spotObject.getSzFileUrl()==null||spotObject.getSzFileUrl().isEmpty()){
                holder.tv_upload.setVisibility(View.VISIBLE);
            }
        }else{
            // With no local file, only download is offered and no thumbnail is loaded.
            holder.tv_download.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind so each captures the current position rather than
        // the one the recycled cell held before.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing.
                if (checkClickListener != null) {
                    checkClickListener.onCheck(position,MODEEDIT);
                }
            }
        });
        holder.tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkClickListener != null) {
                    checkClickListener.onCheck(position,MODEDOWNLOAD);
                }
            }
        });
        holder.tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickListener != null) {
                    checkClickListener.onCheck(position,MODEUPLOAD);
                }
            }
        });
        return view;
    }


    public CheckClickListener getCheckClickListener() {
        return checkClickListener;
    }

    public void setCheckClickListener(
            CheckClickListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }
}
