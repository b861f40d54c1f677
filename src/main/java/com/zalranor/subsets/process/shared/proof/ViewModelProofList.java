package com.zalranor.subsets.process.shared.proof;

import android.app.Activity;

import com.zalranor.domain.dobj.DoProject;
import com.zalranor.domain.vobj.VoProofPhoto;
import com.zalranor.subsets.process.shared.proof.photo.AdapterPhotoSpotGrid;
import com.zalranor.utils.constant.SysPath;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State of FragmentProofList, shared as a singleton: the photo type being collected, the photos of
 * that type and the grid adapter showing them. Photos of a type are kept under
 * Data/&lt;project WBS code&gt;/Proof/&lt;type name&gt;/ of the app root.
 */
public class ViewModelProofList {

    /**
     * Stores a photo taken for a photo type (for example records it with its object).
     */
    public interface ImplSavePhoto {
        void SavePhoto(String fullNameFile);
    }

    /**
     * A kind of proof photo: its name, which is also its folder, and how a new photo is stored.
     */
    public static class EmPhotoType {
        private final String name;
        private final ImplSavePhoto implSavePhoto;

        public EmPhotoType(String name, ImplSavePhoto implSavePhoto) {
            this.name = name;
            this.implSavePhoto = implSavePhoto;
        }

        public String getName() {
            return name;
        }

        public ImplSavePhoto getImplSavePhoto() {
            return implSavePhoto;
        }
    }

    private static ViewModelProofList instance;

    private EmPhotoType emCurrentPhotoType;
    /**
     * One list for the life of the view model; the adapter keeps it by reference.
     */
    private final List<VoProofPhoto> lstVoProofPhoto = new ArrayList<>();
    private AdapterPhotoSpotGrid adapterPhotoSpotGrid;

    private ViewModelProofList() {
    }

    public static synchronized ViewModelProofList getInstance() {
        if (instance == null) {
            instance = new ViewModelProofList();
        }
        return instance;
    }

    public EmPhotoType getEmCurrentPhotoType() {
        return emCurrentPhotoType;
    }

    public void setEmCurrentPhotoType(EmPhotoType emCurrentPhotoType) {
        this.emCurrentPhotoType = emCurrentPhotoType;
    }

    /**
     * Folder of the current photo type, ending with a separator as the grid adapter needs.
     */
    public String getCurrentPathFile() {
        String typeName = emCurrentPhotoType == null ? "" : emCurrentPhotoType.getName();
        return SysPath.PROJECT_DATA_PATH() + DoProject.getProjectWbscode() + File.separator
                + "Proof" + File.separator + typeName + File.separator;
    }

    /**
     * Full name for a new photo in the current folder, named after the time it is taken.
     */
    public String getFullNameNewFile() {
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return getCurrentPathFile() + name + ".jpg";
    }

    public List<VoProofPhoto> getLstVoProofPhoto() {
        return lstVoProofPhoto;
    }

    /**
     * Replaces the photos shown; the adapter sees the change after notifyDataSetChanged.
     */
    public void setLstVoProofPhoto(List<VoProofPhoto> photos) {
        if (photos == lstVoProofPhoto) {
            return;
        }
        lstVoProofPhoto.clear();
        if (photos != null) {
            lstVoProofPhoto.addAll(photos);
        }
    }

    /**
     * A new adapter over the shown photos, for the given folder. Deleting a cell removes the
     * photo file and the photo from the list.
     */
    public AdapterPhotoSpotGrid getAdapterPhotoSpotGrid(Activity activity, String szPathFile) {
        adapterPhotoSpotGrid = new AdapterPhotoSpotGrid(activity, szPathFile, lstVoProofPhoto, new CheckClickListener() {
            @Override
            public void onCheck(int index, String mode) {
                if (AdapterPhotoSpotGrid.MODEEDIT.equals(mode)) {
                    deletePhoto(index);
                }
            }
        });
        return adapterPhotoSpotGrid;
    }

    /**
     * The adapter made last by {@link #getAdapterPhotoSpotGrid(Activity, String)}.
     */
    public AdapterPhotoSpotGrid getAdapterPhotoSpotGrid() {
        return adapterPhotoSpotGrid;
    }

    private void deletePhoto(int index) {
        if (index < 0 || index >= lstVoProofPhoto.size()) {
            return;
        }
        VoProofPhoto photo = lstVoProofPhoto.remove(index);
        new File(adapterPhotoSpotGrid.getSzPathPhoto() + photo.getSzFileName()).delete();
        adapterPhotoSpotGrid.notifyDataSetChanged();
    }
}
