package com.zalranor.comlib.mobgis.api.carto;

import com.zalranor.comlib.mobgis.api.geometry.Envelope;

/**
 * 网格索引：把一个范围等分为 rows × cols 个格子，给出图形中心所在格子的行列号
 */
public class MapCellIndex {
    private final Envelope m_Extend;
    private final int m_Rows;
    private final int m_Cols;

    public MapCellIndex(Envelope extend, int rows, int cols) {
        m_Extend = extend;
        m_Rows = Math.max(1, rows);
        m_Cols = Math.max(1, cols);
    }

    /**
     * {row, col} of the envelope's centre, clamped to the grid; null for a null envelope. Rows
     * count down from the top edge.
     */
    public int[] CalCellIndexsOne(Envelope env) {
        if (env == null || m_Extend == null) return null;
        double cw = m_Extend.getWidth() / m_Cols, ch = m_Extend.getHeight() / m_Rows;
        int c = cw > 0 ? (int) ((env.getCenter().getX() - m_Extend.getMinX()) / cw) : 0;
        int r = ch > 0 ? (int) ((m_Extend.getMaxY() - env.getCenter().getY()) / ch) : 0;
        return new int[]{Math.max(0, Math.min(m_Rows - 1, r)), Math.max(0, Math.min(m_Cols - 1, c))};
    }
}
