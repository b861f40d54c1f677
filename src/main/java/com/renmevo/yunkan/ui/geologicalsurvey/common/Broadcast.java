/*
 * Defines the event names that parts of the app send and listen for: project, login, map,
 * location, footprint, team, layer and exit events. Every member is a public static final String,
 * and each value is a distinct literal, so a sender and a receiver are tied together only by using
 * the same constant. Values mix lower and upper case, and some differ from their constant names.
 * Code that compares raw strings instead of these constants must copy the value exactly.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

/**
 * 
 * @ClassName: Broadcast
 * @Description: 广播定义
 *
 */
public final class Broadcast {
    /**
     * 打开新建工程窗口
     */
    public static final String OPEN_NEW_PROJECT = "open_new_project";

    /**
     * Login and logout are separate keys with lowercase values, so each state change has its own
     * event.
     */
    public static final String LOGIN_SUCC = "login_succ";
    public static final String LOGOUT = "logout";
    /**
     * 打开主菜单
     */
    public static final String OPEN_MAIN_DRAWER = "open_main_drawer";

    /**
     * Unlike most values here this one is upper case, so any literal match must keep that case.
     */
    public static final String REFRESH_SPOTS = "REFRESH_SPOTS";

    public static final String REFRESH_DRILLS = "refresh_drills";

    /**
     * Spot and drill photo lists have separate upper-case keys, so the two refreshes stay
     * distinguishable.
     */
    public static final String REFRESH_SPOT_PHOTO_LIST = "REFRESH_SPOT_PHOTO_LIST";

    public static final String REFRESH_DRILL_PHOTO_LIST = "REFRESH_DRILL_PHOTO_LIST";

    public static final String REFRESH_DRILL_DISPLAY_IN_MAP = "refresh_drill_display_in_map";

    /**
     * The value, map_display_geometry, differs from the constant name; string matching must use
     * the value.
     */
    public static final String MAP_ZOOM_TO_GEOMETRY = "map_display_geometry";

    public static final String MAP_REFRESH = "map_refresh";

    public static final String MQ_MASSAGE_PUSH = "mq_massage_push";

    /**
     * 缩放地图到钻孔位置
     */
    public static final String MAP_ZOOM_TO_DRILL_POSITION = "MAP_ZOOM_TO_DRILL_POSITION";

    /**
     * 绑定地图视图
     */
    public static final String ATTACH_MAPVIEW = "attach_mapview";

    /**
     * 取消绑定地图视图
     */
    public static final String DETACH_MAPVIEW = "detach_mapview";
    /**
     * 制作地图
     */
    public static final String LOCAL_MAP = "local_map";

    /**
     * 制作地图完成
     */
    public static final String COMPLETE_MAPVIEW = "complete_mapview";

    /**
     * 地图返回激活状态（即覆盖了其他fragment）
     */
    public static final String MAP_BACK_ACTIVE = "map_back_active";

    /**
     * OPEN_NEW_PROJECT above has a different value, and the two must stay different strings for
     * listeners to tell them apart.
     */
    public static final String NEW_PROJECT = "new_project";

    /**
     * 刷新地图定位显示
     */
    public static final String REFRESH_MAP_POSITION = "REFRESH_MAP_POSITION";// 刷新地图定位显示
    /**
     * 点击地图外部
     */
    public static final String CLICK_MAP_OUTSIDE = "click_map_outside";

    /**
     * 修改头像或昵称，刷新信息
     */
    public static final String CHANGE_NAMEORHEADIMG = "change_nameorheadimg";

    /**
     * 系统定位回调，可以用于显示坐标值等
     */
    public static final String LOCATION_CALLBACK = "location_callback";

    /**
     * 修改定位类型
     */
    public static final String CHANGE_LOCATION_MODE = "change_location_mode";

    /**
     * 同意加入团队(刷新界面、推送通知使用)
     */
    public static final String AGREE_ADD_TEAM_MSG = "agree_add_team_msg";

    /**
     * 记录足迹开关
     */
    public static final String RECORD_FOOTPRINT = "record_footprint";

    /**
     * 足迹数据更新提醒
     */
    public static final String FOOTPRINT_DATA_UPDATE = "footprint_data_update";

    /**
     * 监控点开始监控
     */
    public static final String FENCE_MONITOR = "fence_monitor";

    /**
     * 刷新矢量图层页面
     */
    public static final String REFRESH_PROJECT_FEATURELAYER_FRAGMENT = "refresh_projectfeaturelayerfragment";

    public static final String SPOT_INFO = "spot_info";

    /**
     * 退出应用程序
     */
    public static final String EXIT_APP = "exit_app";

    /**
     * 刷新地图系统自带mark点位
     */
    public static final String REFRESH_MAP_SYSTEM_POSITION = "REFRESH_MAP_SYSTEM_POSITION";

    /**
     * 设置当前的在线地图
     */
    public static final String SET_CURRENT_ONLINE_MAP = "SET_CURRENT_ONLINE_MAP";

    /**
     * 刷新滑动剖面代理页面
     */
    public static final String REFRESH_DRALAY = "refresh_dralay";

}
