package com.zalranor.comlib.mobgis.api.edit;

/// <summary>
/// Geometry状态
/// </summary>
public enum EGeometryStatus 
{
    /// <summary>
    /// 默认
    /// </summary>
	NONE,
    /// <summary>
    /// 删除
    /// </summary>
    DELETE,
    /// <summary>
    /// 撤销
    /// </summary>
    UNDO,
    /// <summary>
    /// 已选择
    /// </summary>
    SELECT

}
