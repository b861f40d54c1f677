package com.renmevo.yunkan.ui.hole.model;

/**
 * 地图绘制状态
 */
public enum MapDrawState {

  /**
   * 普通模式
   */
  NORMAL,

  /**
   * 画点
   */
  DRAW_DOT,

  /**
   * 画线
   */
  DRAW_POLYLINE,

  /**
   * 画多边形
   */
  DRAW_POLYGON
}
