package com.zalranor.comlib.mobgis.api.edit;

/// <summary>
/// 矢量绘制类型
/// </summary>
public enum EDrawType 
{
    /// <summary>
    /// 默认（不绘制）
    /// </summary>
	NONE,
    /// <summary>
    /// 编辑操作下选择要素
    /// </summary>
	EDIT_SEL,
    /// <summary>
    /// 非编辑操作下绘制选择要素•
    /// </summary>
	NON_EDIT_SEL

}
