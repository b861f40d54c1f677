package com.zalranor.comlib.mobgis.api.carto.layer;

/** 字段类型枚举<br>
 *  用于定义字段类型
 */
public enum EFieldType
{
	/**字符串*/
	STRING,															
	/**整数*/
	INTEGER,														
	/**小数*/
	DECIMAL,														
	/**布尔值*/
	BOOLEAN,														
	/**日期时间*/
	DATETIME,
}
