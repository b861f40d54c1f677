/*
 * Keeps one shared, lazily built list of ProjectMainModel entries, each pairing a title from
 * TILTES with a drawable, a locked flag and a list of integers. getInstance returns the single
 * eagerly created manager. getMainModelList builds the list on its first call and returns the same
 * list object after that, so a change one caller makes to it is seen by every later caller.
 */
package com.renmevo.yunkan.ui.project.model;

import com.renmevo.yunkan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectMainModelManager {

    private static final ProjectMainModelManager manager = new ProjectMainModelManager();

    /**
     * Position matters here, because initMainModelList reads entry i for the i-th model. The list
     * therefore comes out in this array's order, and a new title needs a matching add call.
     */
    public static final String[] TILTES = new String[]{"踏勘列表", "项目统计", "勘探列表", "项目进度",
            "项目成员", "勘察文档", "钻孔分布", "设备管理", "项目配置", "劳务登记", "考勤打卡", "试验管理",
            "现场检查", "放样列表", "关联项目", "控制点列表","地质调绘","现场交底"};


    /**
     * Null until the first getMainModelList call.
     */
    private List<ProjectMainModel> mainModelList;

    private ProjectMainModelManager() {

    }

    public static ProjectMainModelManager getInstance() {
        return manager;
    }

    public List<ProjectMainModel> getMainModelList() {
        if (mainModelList == null) {
            initMainModelList();
        }
        return mainModelList;
    }

    /**
     * The trailing integers differ per entry. Index 9 passes 2 and 8, which gives functionIndex
     * [2, 8], and index 10 passes 6, which gives [6]. Every other entry passes none and gets an
     * empty list.
     */
    private void initMainModelList() {
        mainModelList = new ArrayList<>();
        mainModelList.add(newProjectMainModel(TILTES[0], R.drawable.reconnaissance, true));
        mainModelList.add(newProjectMainModel(TILTES[1], R.drawable.project_count, true));
        mainModelList.add(newProjectMainModel(TILTES[2], R.drawable.hole_list, false));
        mainModelList.add(newProjectMainModel(TILTES[3], R.drawable.project_progress, false));
        mainModelList.add(newProjectMainModel(TILTES[4], R.drawable.project_user, true));
        mainModelList.add(newProjectMainModel(TILTES[5], R.drawable.recon_outline, false));
        mainModelList.add(newProjectMainModel(TILTES[6], R.drawable.hole_distribution, false));
        mainModelList.add(newProjectMainModel(TILTES[7], R.drawable.project_equipment, true));
        mainModelList.add(newProjectMainModel(TILTES[8], R.drawable.project_configure, false));
        mainModelList.add(newProjectMainModel(TILTES[9], R.drawable.project_scanning_card, false, 2, 8));
        mainModelList.add(newProjectMainModel(TILTES[10], R.drawable.clock_in, true, 6));
        mainModelList.add(newProjectMainModel(TILTES[11], R.drawable.test_management, true));
        mainModelList.add(newProjectMainModel(TILTES[12], R.drawable.site_inspection, true));
        mainModelList.add(newProjectMainModel(TILTES[13], R.drawable.lofting, true));
        mainModelList.add(newProjectMainModel(TILTES[14], R.drawable.relation_list_1x, true));
        mainModelList.add(newProjectMainModel(TILTES[15], R.drawable.cpoint, true));
        mainModelList.add(newProjectMainModel(TILTES[16], R.drawable.map, true));
        mainModelList.add(newProjectMainModel(TILTES[17], R.drawable.scenedisclose, true));
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list, so callers can read or set its
     * items but cannot add or remove them.
     */
    private ProjectMainModel newProjectMainModel(String title, int iconResId, boolean locked, Integer... functionIndex) {
        return new ProjectMainModel(title, iconResId, locked, Arrays.asList(functionIndex));
    }
}
