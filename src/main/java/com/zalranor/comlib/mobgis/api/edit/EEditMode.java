package com.zalranor.comlib.mobgis.api.edit;

/**
 * 编辑模式
 *
 */
public enum EEditMode 
{
	/// <summary>
    /// 无
    /// </summary>
    NONE,

    /// <summary>
    /// 新建
    /// </summary>
    NEW,

    /// <summary>
    /// 编辑
    /// </summary>
    EDIT,

    /// <summary>
    /// 删除
    /// </summary>
    DELETE
}
