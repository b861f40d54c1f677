/*
 * Hole states, each carrying a display text, a hex color string and a one-digit icon string.
 * Several constants share values, so 未分配 and 未开孔 both show "未开孔" in grey, and the text can differ
 * from the constant's own name.
 */
package com.renmevo.yunkan.ui.hole.model;

public enum HoleState {
    未分配("未开孔", "#888888", "0"),
    未开孔("未开孔", "#888888", "0"),
    无法施工("无法施工", "#CCCCCC", "5"),
    已开孔("进行中", "#5CA0EB", "1"),
    进行中("进行中", "#5CA0EB", "2"),
    已终孔("已完成", "#93369C", "4"),
    已封孔("已完成","#93369C","3"),
    已验收("已验收", "#93369C", "3"),
    已废孔("已废孔", "#93369C", "3");
    // 定义私有变量
    private String text;
    private String color;
    private String icon;

    // 构造函数，枚举类型只能为私有
    private HoleState(String text, String color, String icon) {
        this.text = text;
        this.color = color;
        this.icon = icon;
    }

    // 普通方法
    public String getText() {
        return this.text;
    }

    public String  getColor(){
        return this.color;
    }

    public String getIcon(){
        return this.icon;
    }
}
