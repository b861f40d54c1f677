/*
 * Keeps the current project and project-area selection in app preferences through PreferencesUtil,
 * with one fixed key per field and a shared Context that setContext must store before any getter
 * or setter runs. Getters pass "" or 0 as the fallback value. Setters return PreferencesUtil's
 * result, which setPAObject combines when it copies a whole ProjectArea into these keys.
 * getPathDrillPictureSave builds a folder path from the saved area WBS code.
 */
package com.zalranor.domain.dobj;

import android.content.Context;

import com.zalranor.domain.pobj.project.entity.ProjectArea;
import com.zalranor.utils.PreferencesUtil;
import com.zalranor.utils.constant.SysPath;

import java.io.File;

public class DoProject {
    /**
     * Preference keys: renaming one leaves values saved under the old key unread, and each must
     * stay distinct so that fields do not overwrite each other.
     */
    private static final String CURRENT_PROJECT_ID = "ProjectId";
    private static final String CURRENT_PROJECT_NAME = "ProjectName";
    private static final String CURRENT_PROJECT_WBSCODE = "ProjectWbsCode";//项目WBS编码



    private static final String PA_NAME = "PAName";
    private static final String PA_PROJECT_STATUS = "PAProjectStatus";//项目状态
    private static final String PA_PROSPECTING_STAGE = "PAProspectingStage";//项目阶段
    private static final String PA_ZIPCODE = "PAZipCode";//"pacode": "XXPSZ2018070025",
    private static final String PA_REMOTE_ID = "PAREMOTEID";
    private static final String PA_WBS_CODE = "PAWbsCode";//项目WBS编码

    /**
     * Shared by every accessor here; it stays null until setContext runs, and it is passed to
     * PreferencesUtil as is.
     */
    private static Context selfContext = null;

    public static void setContext(Context context) {
        selfContext = context;
    }


    /****************************************************************************************************************************************
     * 所有用户和项目相关的接口(用户相关写在doUser中 )
     */

    public static int getPaRemoteId() {
        // 0 is the fallback, so a caller cannot tell an unset remote ID from a stored 0.
        return PreferencesUtil.getInt(selfContext, PA_REMOTE_ID, 0);
    }

    public static boolean setPaRemoteId(int remoteId) {
        return PreferencesUtil.setInt(selfContext, PA_REMOTE_ID, remoteId);
    }

    /**
     * Stored under its own key, separate from the area WBS code behind getPAWbsCode; setPAObject
     * writes only that area code, not this one.
     */
    public static String getProjectWbscode() {
        return PreferencesUtil.getStringValue(selfContext, CURRENT_PROJECT_WBSCODE, "");
    }

    public static boolean setProjectWbscode(String wbsCode) {
        return PreferencesUtil.setStringValue(selfContext, CURRENT_PROJECT_WBSCODE, wbsCode);
    }

    public static String getCurrentProjectName() {
        return PreferencesUtil.getStringValue(selfContext, CURRENT_PROJECT_NAME, "");
    }

    public static boolean setCurrentProjectName(String name) {
        return PreferencesUtil.setStringValue(selfContext, CURRENT_PROJECT_NAME, name);
    }

    public static String getCurrentProjectID() {
        return PreferencesUtil.getStringValue(selfContext, CURRENT_PROJECT_ID, "");
    }

    public static boolean setCurrentProjectID(String id) {
        return PreferencesUtil.setStringValue(selfContext, CURRENT_PROJECT_ID, id);
    }


    public static String getPAName() {
        return PreferencesUtil.getStringValue(selfContext, PA_NAME, "");
    }

    public static boolean setPAName(String paName) {
        return PreferencesUtil.setStringValue(selfContext, PA_NAME, paName);
    }

    public static String getPAProjectStatus() {
        return PreferencesUtil.getStringValue(selfContext, PA_PROJECT_STATUS, "");
    }

    public static boolean setPAProjectStatus(String projectStatus) {
        return PreferencesUtil.setStringValue(selfContext, PA_PROJECT_STATUS, projectStatus);
    }

    public static String getPAProspectingStage() {
        return PreferencesUtil.getStringValue(selfContext, PA_PROSPECTING_STAGE, "");
    }

    public static boolean setPAProspectingStage(String prospectingStage) {
        return PreferencesUtil.setStringValue(selfContext, PA_PROSPECTING_STAGE, prospectingStage);
    }

    public static String getPAZipCode() {
        return PreferencesUtil.getStringValue(selfContext, PA_ZIPCODE, "");
    }

    public static boolean setPAZipCode(String zipCode) {
        return PreferencesUtil.setStringValue(selfContext, PA_ZIPCODE, zipCode);
    }

    public static String getPAWbsCode() {
        return PreferencesUtil.getStringValue(selfContext, PA_WBS_CODE, "");
    }

    public static boolean setPAWbsCode(String wbsCode) {
        return PreferencesUtil.setStringValue(selfContext, PA_WBS_CODE, wbsCode);
    }

    /**
     * Every field is written separately, and the non-short-circuit & makes sure all seven writes
     * are tried even if one fails. The result is true only when all of them succeeded. Writes that
     * already went through are not undone. This also replaces the current project ID with the
     * area's projectinfoid. A null projectArea throws before anything is written.
     */
    public static boolean setPAObject(ProjectArea projectArea) {
        boolean zipCodeSaved = setPAZipCode(projectArea.getPacode());
        boolean wbsCodeSaved = setPAWbsCode(projectArea.getWbscode());
        boolean projectIdSaved = setCurrentProjectID(projectArea.getProjectinfoid());
        boolean nameSaved = setPAName(projectArea.getPaname());
        boolean statusSaved = setPAProjectStatus(projectArea.getPaprojectstatus());
        boolean stageSaved = setPAProspectingStage(projectArea.getPaprospectingstage());
        boolean remoteIdSaved = setPaRemoteId(projectArea.getRemoteId());
        return zipCodeSaved & nameSaved & statusSaved & stageSaved & remoteIdSaved & projectIdSaved & wbsCodeSaved;
    }


    /**
     * 钻孔图片保存的目录，按项目WBS编码和样本名分目录
     */
    public static String getPathDrillPictureSave(String sampleName) {
        // Example: with area WBS code W1 and sample S3 on a system whose separator is /, the
        // result is PROJECT_DATA_PATH() followed by W1/钻孔/S3/. The path always ends with a
        // separator. An unset WBS code gives an empty segment before the 钻孔 folder, and a null
        // sampleName is concatenated as the text null.
        return SysPath.PROJECT_DATA_PATH() + getPAWbsCode() + File.separator + "钻孔" + File.separator + sampleName + File.separator;
    }


}
