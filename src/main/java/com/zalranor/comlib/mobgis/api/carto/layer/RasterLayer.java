/*
 * Turns the map's current view into a grid of square tiles and draws them onto a bitmap-backed
 * canvas. Refresh picks a zoom level from the map scale and converts the view corners into column
 * and row indices on a grid anchored at the layer's top-left corner. The corners can optionally
 * pass through a correction callback on the way. It then builds the tile list, reusing cached
 * tiles whose data is already loaded, and redraws through refreshSelf. loadTilesData,
 * getTileScaleInfo and getDatabase have bodies that return false or null here, and LoadRasterLayer
 * picks a subclass loader from a stored type number. setDrawCanvas must be called before Refresh,
 * or nothing is drawn.
 */
package com.zalranor.comlib.mobgis.api.carto.layer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WebMercator;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;

import java.util.ArrayList;
import java.util.List;

/**
 * 瓦片图层基类
 */
public class RasterLayer extends XLayer {
    /**
     * Number of extra tile columns added on each side of the visible range in Refresh; static, so
     * one value applies to every raster layer. With 1, a view covering columns 3..5 loads columns
     * 2..6.
     */
    public  static int MaskBiasXIndex = 1;
    /**
     * Same padding for tile rows along y, also shared by all raster layers.
     */
    public  static int MaskBiasYIndex = 1;

    /**
     * 在计算出的级别上附加的级别偏移量（默认为0不处理，即只显示对应本级别的图层）<BR/>
     */
    public  static int InHighLevel = 0;
    /**
     * Tags for the correction callback; Refresh itself passes the String constant MapCorrect_Tag
     * below rather than this enum value.
     */
    public  enum RASTERLAYER_TAG{
        //用来做为ICallback.OnClick的第1个参数
        /**
         * 地图纠偏
         */
        MapCorrect_Tag
    }
    static public final String MapCorrect_Tag = "MapCorrect_Tag";

    /**
     * Coordinate system of the tile data; Refresh converts the map's view into it before computing
     * tile indices.
     */
    CoordinateSystem m_CoordinateSystem = null;//数据坐标系

    String m_CoorSystemName = "";

    float m_CentralMeridian = 120;//经度

    /**
     * Projected offset added to the view corners before tile lookup and subtracted again before
     * tile corners are turned into screen points, so it shifts the drawn tiles relative to the
     * map.
     */
    double _OffsetX = 0;//图层偏移量
    double _OffsetY = 0;//图层偏移量

    /**
     * Average longitude and latitude shift the correction callback applied to the two view corners
     * in the last Refresh; later subtracted from tile corners to place tiles back on the
     * uncorrected map.
     */
    double _OffsetLongitude = 0;//图层经度偏移量  经过回调获取的偏移量
    double _OffsetLatitude = 0;//图层纬度偏移量 经过回调获取的偏移量

    /**
     * 初始化定位经纬度
     */
    double OriginalLatitude = 90;//纬度
    double OriginalLongitude = -180;//经度

    /**
     * 初始化定位xy坐标值
     */
    double OriginalX = -20037508.3427892;
    /**
     * Together with OriginalX, the top-left corner of the tile grid in projected units: indices
     * grow rightward from OriginalX and downward from OriginalY. setMinX, setMaxY and setExtend
     * keep it on the extent's top-left.
     */
    double OriginalY = 20037508.3427892;

    /**
     * 栅格图层类型
     */
    ERasterLayerType m_RasterLayerType=ERasterLayerType.NONE;

    /**
     * Canvas wrapping the bitmap given to setDrawCanvas; every draw method returns false while it
     * is null, and Refresh stops early.
     */
    protected Canvas _TileScaleCanvas = null;
    int m_TileSize = 256;


    //专用2个Canvas, 注意可能是同一个Canvas, 这里存储关系主要是用来更新Canvas.不用来画地图
    /**
     * 其它用Canvas, 与符号Canvas共享
     */
    protected Canvas _OtherDrawCanvas = null;

    //画笔
    Paint _CanvasPaint = null;
    //边框
    Paint m_RectPaint = null;
    /**
     * 用Uri时存的是连接，用文件夹时存的是文件夹
     */
    protected String _TableName = null;
    public  boolean _PanRefresh =false;

    int m_StartLevel = 1;

    /**
     * Highest level; setEndLevel also copies it into m_TotalLevel, which Refresh uses as the upper
     * bound.
     */
    int m_EndLevel  = 22;
    /**
     * 图层级别总数
     */
    protected int m_TotalLevel = 20;

    /**
     * 图层级别比例尺
     */
    List<Double> m_LevelScale = new ArrayList<Double>();

    boolean _NeedClearCanvas = false;

    /**
     * Level chosen by the last Refresh; the draw methods skip tiles belonging to any other level.
     */
    private int _CurrentLevel = 1;
    //瓦片列表
    private List<String> _CurrentShowList = null;
    /**
     * When true, Refresh converts view corners through the map's and the layer's coordinate
     * systems with translation, and reverses that for the tile corners.
     */
    boolean m_ConsiderTranslate = false;
    /**
     * Side length, in projected units, of the single level-1 tile: the larger of the extent's
     * width and height. Each further level halves it.
     */
    double m_BasicWidth = 0;
    /**
     * Map from the last Refresh, kept so refreshSelf() can redraw without a map argument.
     */
    Map m_Map = null;

    /**
     * 地图纠偏 回调函数
     */
    private ICallback m_MapCorrectCallback = null;

    //缓存的瓦片数据
    List<BaseTileInfo> cacheTilesArray = new ArrayList<BaseTileInfo>();

    /**
     * Defaults to the Web Mercator world extent; since width and height are equal, m_BasicWidth
     * becomes the full width, 40075016.6855784.
     */
    public RasterLayer(){
        m_CoordinateSystem = new Coordinate_WebMercator();

        _LayerType = ELayerType.ONLINEMAP;

        _MinX = -20037508.3427892;
        _MinY = -20037508.3427892;
        _MaxX = 20037508.3427892;
        _MaxY = 20037508.3427892;
        // Envelope arguments go left, top, right, bottom, the same order setExtend uses.
        _Extend = new Envelope(_MinX, _MaxY, _MaxX, _MinY);
        _CurrentShowList = new ArrayList<String>();
        m_RectPaint = new Paint();
        m_RectPaint.setColor(Color.RED);
        m_RectPaint.setStrokeWidth(APISetting.ScaledDensity);
        m_RectPaint.setStyle(Paint.Style.STROKE);

        m_BasicWidth = _MaxX - _MinX;
        if (m_BasicWidth < _MaxY - _MinY)
        {
            m_BasicWidth =  _MaxY - _MinY;
        }
    }

    //图层名称
    @Override
    public void setLayerName(String layerName) {
        // The name doubles as the layer ID, so renaming also changes the ID.
        _LayerName = layerName;
        _LayerID = layerName;
        //标识需要保存图层信息
        super.m_NeedSaveLayerInfo = true;
    }

    @Override
    public void setDrawCanvas(Bitmap bmp){
        // A null bitmap leaves the previous canvas in place.
        if(bmp == null)
            return;
        // A new Canvas is made on each call; all tile, placeholder and frame drawing lands in this
        // bitmap.
        _TileScaleCanvas = new Canvas(bmp);
    }

    /**
     *  定位显示直接用bitmap, 收藏标记和画图直接用Canvas, 跟符号显示的Canvas共用
     */
    @Override
    public void setOtherDrawCanvas(Canvas canvas){
        _OtherDrawCanvas = canvas;
    }

    /**
     * 获取当前地图比例尺所对应的级别
     * @param scale
     * @return
     */
    public int getLevel(double scale){
        // An empty scale table is refilled from getTileScaleInfo and the lookup retried once it
        // has entries; a table that stays empty gives level 0.
        int size = m_LevelScale.size();
        if (size <= 0){
            m_LevelScale = getTileScaleInfo();
            if (m_LevelScale.size() > 0){
                return getLevel(scale);
            }
        }else {
            // Levels are 1-based: the result is the position of the first entry not larger than
            // scale. With entries 1000, 500, 250, scale 600 gives 2; scale 100 matches nothing and
            // gives 3, the last level.
            int level = 0;
            for (double tileScale : m_LevelScale){
                level++;
                if (tileScale <= scale){
                    break;
                }
            }
            return level;
        }
        return 0;
    }

    /**
     * 根据坐标获取所在瓦片的行列号
     * @param x
     * @param y
     * @param level
     * @return
     */
    public int[] getTileRCIndex(double x, double y, int level){
        // Index 0 counts tiles right of OriginalX, index 1 counts tiles down from OriginalY. Level
        // n has 2^(n-1) tiles per side, each m_BasicWidth / 2^(n-1) wide. With the default world
        // extent at level 3, tiles are about 10018754.17 wide, so x = 0 gives index 2.
        int[] tileRC = new int[2];

        //通过层级，动态计算每级的分辨率
        int tileLen = (int)Math.pow(2, level - 1);//X方向切片数 //Y方向切片数
        double devideLen = m_BasicWidth /tileLen;//每个tile的宽度
        int r = (int)((x - OriginalX) / devideLen);
        int c = (int)((OriginalY - y) / devideLen);
        // Points outside the grid are clamped to the edge tiles, so a view larger than the extent
        // still yields valid indices.
        if (r < 0){
            r = 0;
        }
        if (r > tileLen -1 ){
            r = tileLen -1;
        }
        if (c < 0){
            c = 0;
        }
        if (c > tileLen -1 ){
            c = tileLen -1;
        }
        tileRC[0] = r;
        tileRC[1] = c;
        return tileRC;
    }

    /**
     * 根据瓦片的行列号获取其左上角坐标
     * @param r 行号
     * @param c 列号
     * @return
     */
    public Coordinate getCoordinateByRCIndex(int r, int c, int level){
        // Inverse of getTileRCIndex without clamping: passing the index one past the last tile
        // gives that tile's bottom-right corner, which Refresh relies on.
        int tileLen = (int)Math.pow(2, level - 1);
        double scale = m_BasicWidth / tileLen;
        double minX = OriginalX + r * scale;
        double maxY = OriginalY - c * scale;
        return new Coordinate(minX, maxY);
    }

    /**
     * 地图纠偏 回调函数
     *
     * @param oCallback
     */
    public void setMapCorrectCallback(ICallback oCallback) {
        // Refresh passes each view corner as a longitude/latitude Coordinate, reads the object
        // back after the call and treats any change as the correction.
        m_MapCorrectCallback = oCallback;
    }

    /**
     * 地图纠偏 回调函数 设置为无效
     */
    public void setMapCorrectInvalid(){
        // With no callback, Refresh skips correction and _OffsetLongitude and _OffsetLatitude keep
        // their last values.
        m_MapCorrectCallback = null;
    }

    /**
     * 更新图层
     * @return
     */
    public boolean Refresh(Map map){
        // Saved first so refreshSelf() can still redraw even if this call exits early.
        m_Map = map;//保存Map对象

        try {
            // Fully transparent layers, layers with no type and layers without a draw canvas are
            // skipped with false.
            if(_Transparent == 0){
                return false;
            }
            if (m_RasterLayerType == ERasterLayerType.NONE)
                return false;
            _PanRefresh = false;
            if(_TileScaleCanvas == null){
                return false;
            }

            //计算当前级别
            _CurrentLevel = getLevel(map.getActualScale());
            int levelTest = _CurrentLevel  + InHighLevel;
            _CurrentLevel = levelTest;
            if (InHighLevel != 0 && levelTest > m_TotalLevel){
                _CurrentLevel = m_TotalLevel;
            }

            // Example: m_StartLevel 1, m_TotalLevel 20, InHighLevel 2 and a scale level of 19
            // gives 21, capped to 20 and accepted.
            if (_CurrentLevel > m_TotalLevel || _CurrentLevel < m_StartLevel)
                return false;

            Coordinate leftTop,rightBottom;

            Envelope bounds = map.getExtend();
            // A missing or zero-size view extent leaves nothing to cover.
            if(bounds == null || bounds.isValid() == false || bounds.getWidth() == 0 || bounds.getHeight() == 0){
                return false;
            }

            // Offsets are applied to clones of the corners rather than to the coordinates the
            // extent returns.
            leftTop = bounds.getLeftTop().Clone();
            rightBottom = bounds.getRightBottom().Clone();

            leftTop.setOffset(_OffsetX,_OffsetY);
            rightBottom.setOffset(_OffsetX,_OffsetY);

            // Translate branch: corners go from map XY to longitude/latitude in the layer's
            // system, pass through the correction callback if any, then back to layer XY with
            // translation.
            if (m_ConsiderTranslate){//是否考虑坐标转换
                Coordinate left = map.getCoordinateSystem().ConvertXYtoBLWithTranslate(leftTop,m_CoordinateSystem);
                Coordinate right = map.getCoordinateSystem().ConvertXYtoBLWithTranslate(rightBottom,m_CoordinateSystem);
                if (m_MapCorrectCallback != null){
                    Coordinate leftBL = left.Clone();
                    Coordinate rightBL = right.Clone();

                    // The callback edits the clones; the difference from the originals is averaged
                    // over both corners. Example: left longitude moved by 0.002 and right by 0.004
                    // gives _OffsetLongitude 0.003.
                    m_MapCorrectCallback.OnClick(MapCorrect_Tag,leftBL);
                    m_MapCorrectCallback.OnClick(MapCorrect_Tag, rightBL);

                    //取得偏移量：经纬度偏移量=经过回调后的值-回调前的值，取左上与右下的平均值
                    _OffsetLongitude = (leftBL.getGeoX() - left.getGeoX() + rightBL.getGeoX() - right.getGeoX()) / 2;
                    _OffsetLatitude = (leftBL.getGeoY() - left.getGeoY() + rightBL.getGeoY() - right.getGeoY()) / 2;

                    left = leftBL;
                    right = rightBL;
                }
                leftTop = m_CoordinateSystem.ConvertBLtoXYWithTranslate(left.getGeoX(),left.getGeoY(),left.getZ(), m_CoordinateSystem);
                rightBottom = m_CoordinateSystem.ConvertBLtoXYWithTranslate(right.getGeoX(),right.getGeoY(),right.getZ(), m_CoordinateSystem);

            }else {
                // Without translation, corners are re-projected only when a correction callback
                // exists; otherwise the offset map corners are used as layer XY directly.
                if (m_MapCorrectCallback != null){
                    Coordinate left = map.getCoordinateSystem().ConvertXYtoBLWithTranslate(leftTop,m_CoordinateSystem);
                    Coordinate right = map.getCoordinateSystem().ConvertXYtoBLWithTranslate(rightBottom,m_CoordinateSystem);

                    Coordinate leftBL = left.Clone();
                    Coordinate rightBL = right.Clone();

                    m_MapCorrectCallback.OnClick(MapCorrect_Tag,leftBL);
                    m_MapCorrectCallback.OnClick(MapCorrect_Tag, rightBL);

                    //取得偏移量：经纬度偏移量=经过回调后的值-回调前的值，取左上与右下的平均值
                    _OffsetLongitude = (leftBL.getGeoX() - left.getGeoX() + rightBL.getGeoX() - right.getGeoX()) / 2;
                    _OffsetLatitude = (leftBL.getGeoY() - left.getGeoY() + rightBL.getGeoY() - right.getGeoY()) / 2;

                    leftTop = m_CoordinateSystem.ConvertBLToXY(leftBL.getGeoX(),leftBL.getGeoY());
                    rightBottom = m_CoordinateSystem.ConvertBLToXY(rightBL.getGeoX(),rightBL.getGeoY());
                }
            }

            // Left-top gives the smallest indices and right-bottom the largest; the swaps below
            // handle corners that come out reversed.
            int[]  t_LeftTopIndex = getTileRCIndex(leftTop.getX(), leftTop.getY(), _CurrentLevel);
            int[]  t_RightBottomIndex = getTileRCIndex(rightBottom.getX(), rightBottom.getY(), _CurrentLevel);

            int minR = t_LeftTopIndex[0];
            int maxR = t_RightBottomIndex[0];
            int minC = t_LeftTopIndex[1];
            int maxC = t_RightBottomIndex[1];

            if(minR < 0)
                minR = 0;
            if(maxR < 0)
                maxR = 0;
            if(minC < 0)
                minC = 0;
            if(maxC < 0)
                maxC = 0;

            if(minR>maxR)
            {
                int temp = maxR;
                maxR = minR;
                minR = temp;
            }
            if(minC>maxC)
            {
                int temp = maxC;
                maxC = minC;
                minC = temp;
            }


            // Pad the range by the mask bias; only the low ends are clamped again, at 0.
            minR = minR - MaskBiasXIndex;
            maxR = maxR + MaskBiasXIndex;
            minC = minC - MaskBiasYIndex;
            maxC = maxC + MaskBiasYIndex;

            if(minR < 0)
                minR = 0;

            if(minC < 0)
                minC = 0;

            // Example: columns 2..5 and rows 3..6 with bias 1 become 1..6 and 2..7, a 6 by 6 grid
            // of 36 tiles.
            int bxCount = maxR - minR + 1;
            int byCount = maxC - minC + 1;
            int Count = bxCount * byCount;

            // Grids of more than 200 tiles are not drawn; true is returned and the previous cache
            // stays. A 14 by 14 grid (196) passes, 15 by 15 (225) does not.
            if(Count<=0 || Count> 200)
                return true;


            // fromXY is the top-left of the first tile and toXY the bottom-right of the last,
            // since toXY is asked for indices one past the end.
            Coordinate fromXY = getCoordinateByRCIndex(minR, minC, _CurrentLevel);
            Coordinate toXY = getCoordinateByRCIndex(maxR+1, maxC+1, _CurrentLevel);

            // Undo the correction on the grid corners: subtract the averaged longitude/latitude
            // shift so tiles line up with the uncorrected map, then convert back to XY.
            if (m_ConsiderTranslate)
            {
                Coordinate left = m_CoordinateSystem.ConvertXYToBL(fromXY);
                Coordinate right = m_CoordinateSystem.ConvertXYToBL(toXY);

                left.setOffsetLatLng(-_OffsetLongitude, - _OffsetLatitude);
                right.setOffsetLatLng(-_OffsetLongitude, - _OffsetLatitude);

                fromXY = map.getCoordinateSystem().ConvertBLtoXYWithTranslate(left.getGeoX(),left.getGeoY(),left.getZ(), m_CoordinateSystem);
                toXY = map.getCoordinateSystem().ConvertBLtoXYWithTranslate(right.getGeoX(),right.getGeoY(),right.getZ(), m_CoordinateSystem);
            }else{

                if (m_MapCorrectCallback != null){
                    Coordinate left = m_CoordinateSystem.ConvertXYToBL(fromXY);
                    Coordinate right = m_CoordinateSystem.ConvertXYToBL(toXY);

                    left.setOffsetLatLng(-_OffsetLongitude, - _OffsetLatitude);
                    right.setOffsetLatLng(-_OffsetLongitude, - _OffsetLatitude);

                    fromXY = m_CoordinateSystem.ConvertBLToXY(left.getGeoX(),left.getGeoY());
                    toXY = m_CoordinateSystem.ConvertBLToXY(right.getGeoX(),right.getGeoY());
                }
            }
            Envelope boundsCoor = new Envelope(fromXY, toXY);

            // Stop with false when the padded grid lies wholly outside the layer's extent.
            if (boundsCoor.Intersect(getExtend()) == false)
                return false;


            // The layer offset is removed here, matching its addition to the view corners above.
            PointF fromPoint = map.MapToScreenF(fromXY.getX() - _OffsetX, fromXY.getY() - _OffsetY);
            PointF toPoint = map.MapToScreenF(toXY.getX() - _OffsetX, toXY.getY() - _OffsetY);

            /**
             * 根据行列数计算当前视图的瓦片屏幕位置
             */
            float screenWidth =  (int) ( (toPoint.x - fromPoint.x ) / bxCount );//tile的屏幕宽度
            float screenHeight = (int) ( (toPoint.y - fromPoint.y ) / byCount );

            // Each tile's screen size is the grid's screen span divided by the tile count, cut to
            // whole pixels; 1024 px over 4 columns gives 256. Height is capped to width, so 300 px
            // rows would also become 256.
            if (screenWidth < screenHeight)

            {
                screenHeight = screenWidth;
            }

            // cmR and cmC give a tile's zero-based place inside the grid; they start at -1 and are
            // bumped before use.
            int cmR = -1;
            int cmC = 0;

            // tempList and currTileList grow in step, so a tile name's index in one is its tile's
            // index in the other.
            ArrayList<String> tempList = new ArrayList<String>();
            List<String> newlist = new ArrayList<String>();
            List<BaseTileInfo> currTileList = new ArrayList<BaseTileInfo>();

            BaseTileInfo tempMetaTile = null;
            for (  int r = minR; r <= maxR; r++)
            {
                cmR++;
                cmC = -1;
                for (  int c = minC; c <= maxC; c++)
                {
                    cmC++;
                    tempMetaTile = new BaseTileInfo(r, c,_CurrentLevel);//MetaTile
                    String id = tempMetaTile.GetTileName();

                    boolean IsNeedCreate = true;
                    // _CurrentShowList and cacheTilesArray are parallel lists from the last
                    // Refresh; a matching cached tile is reused only if its data is loaded, with
                    // its screen rectangle recomputed for the new view.
                    int index = _CurrentShowList.indexOf(id);
                    if(index > -1)
                    {
                        BaseTileInfo cacheTile = cacheTilesArray.get(index);
                        if (cacheTile.Data != null)
                        {
                            cacheTile.ScreenXMin = fromPoint.x + cmR * screenWidth;
                            cacheTile.ScreenXMax = fromPoint.x + (cmR + 1) * screenWidth;
                            cacheTile.ScreenYMin = fromPoint.y + cmC * screenHeight;
                            cacheTile.ScreenYMax = fromPoint.y + (cmC + 1) * screenHeight;

                            currTileList.add(cacheTile);
                            tempList.add(id);
                            IsNeedCreate = false;
                        }
                    }

                    // Otherwise the new tile record is linked to this layer and placed in the grid
                    // with no data yet.
                    if (IsNeedCreate == true)
                    {

                        tempMetaTile.TilesLayer = this;
                        tempMetaTile.ScreenXMin = fromPoint.x + cmR * screenWidth;
                        tempMetaTile.ScreenXMax = fromPoint.x + (cmR + 1) * screenWidth;
                        tempMetaTile.ScreenYMin = fromPoint.y + cmC * screenHeight;
                        tempMetaTile.ScreenYMax = fromPoint.y + (cmC + 1) * screenHeight;
                        tempList.add(id);
                        newlist.add(id);
                        currTileList.add(tempMetaTile);
                    }
                }
            }
            // Every tile in the grid, reused or new, goes to loadTilesData; here that body only
            // returns false.
            if(currTileList.size() > 0){
                loadTilesData(map, currTileList);
            }
            // Replacing both lists together keeps them parallel; tiles outside the new grid drop
            // out of the cache.
            cacheTilesArray = currTileList;
            _CurrentShowList = tempList;
            // Draw the new cache onto the canvas.
            refreshSelf(map);
        }
        catch (Exception e)
        {
            // Errors are logged, and the method still reaches the final return true.
            Common.LogE("RasterLayer-Refresh", "错误:"+e.toString()+"-->"+e.getMessage());
        }
        return true;
    }

    /**
     * 用缓存的瓦片重绘图层
     */
    public void refreshSelf()
    {
        // Does nothing until Refresh has stored a map.
        if (m_Map != null)
            refreshSelf(m_Map);
    }

    /**
     * Static, so one placeholder bitmap is shared by every raster layer; null turns placeholders
     * off.
     */
    static Bitmap m_ErrorBitmap = null;
    public static void SetErrorBitmap(Bitmap bitmap){
        m_ErrorBitmap = bitmap;
    }

    public void refreshSelf(Map map)
    {
        try
        {
            // Tiles with data are drawn; tiles without data get the error bitmap unless the layer
            // reads from files; a frame follows each tile when enabled. Exceptions are dropped
            // without logging.
            if (cacheTilesArray.size() > 0)
            {
                for (BaseTileInfo baseTile: cacheTilesArray) {
                    if(baseTile.Data != null){
                        ShowImage(map, baseTile, baseTile.Data);
                    }
                    else
                    {
                        if(m_ErrorBitmap != null && m_RasterLayerType != ERasterLayerType.FromFile) {
                            showErrorImage(map, baseTile, m_ErrorBitmap);
                        }
                    }
                    // 边框是否显示
                    if (APISetting.RasterTileFrameVisible) {
                        ShowTileFrame(map, baseTile);
                    }
                }
            }
        }
        catch (Exception e){
        }
    }

    /**
     *
     * 函数功能：设置透明度
     * @param iTransparent 透明度，取值范围0～255，0为不显示，超出范围时取255
     */
    @Override
    public void setTransparent(int iTransparent) {
        // Example: 300 or -5 both become 255. At 0 the paint is dropped and Refresh returns false,
        // so nothing is drawn.
        _Transparent = iTransparent;
        if (_Transparent < 0 || _Transparent > 255)
            _Transparent = 255;

        if (_Transparent == 0)//0是透明全透明
        {
            _CanvasPaint = null;
        } else {
            if (_CanvasPaint == null)
                _CanvasPaint = new Paint();
            _CanvasPaint.setAlpha(_Transparent);
        }
        //标识需要保存图层信息
        m_NeedSaveLayerInfo = true;
    }

    /**
     * Draws the tile using its own data.
     */
    public boolean ShowImage(Map map, BaseTileInfo baseTile)
    {
        return ShowImage(map, baseTile, baseTile.Data);
    }

    public boolean ShowImage(Map map, BaseTileInfo metaTile, byte[] dateContent)
    {
        try
        {
            // Tiles with no data, from another level, or with no screen area are refused with
            // false.
            if (_TileScaleCanvas == null || dateContent == null)
                return false;

            if (metaTile.Level != _CurrentLevel)
            {
                return false;
            }

            if (metaTile.getScreenWidth() <= 0 || metaTile.getScreenHeight() <= 0)
            {

                return false;
            }
            // The screen rectangle is shifted by the map's mask bias before drawing.
            float left = metaTile.ScreenXMin - map.getMaskBiasX();
            float right = metaTile.ScreenXMax - map.getMaskBiasX();
            float top = metaTile.ScreenYMin - map.getMaskBiasY();
            float bottom = metaTile.ScreenYMax  - map.getMaskBiasY();

            if (metaTile.TilesLayer._LayerName .equals("测试地图4"))
            {
                double dd = metaTile.Level;
            }

            //瓦片范围超出画布时不绘制
            if (right < 0 || left > _TileScaleCanvas.getWidth() || bottom < 0 || top > _TileScaleCanvas.getHeight())
            {
                // Tiles wholly off the canvas count as handled and return true without drawing.
                return true;
            }

            // The decoded bitmap is stored on the tile, so later redraws, including reused cache
            // tiles, skip decoding; data over 10000000 bytes is refused.
            if (metaTile.TileBitmap == null){
                // 瓦片数据超过10000000字节时不予解码
                int tileContentSize = dateContent.length;
                if ( tileContentSize > 10000000 ){
                    return false;
                }

                // 生成瓦片对象
                metaTile.TileBitmap = BitmapFactory.decodeByteArray(dateContent, 0,
                        dateContent.length);
            }

            Bitmap bitmap = metaTile.TileBitmap;
                // The whole bitmap is scaled into the screen rectangle with _CanvasPaint, which
                // carries the layer alpha; the same drawing goes to the other canvas when one is
                // set.
                _TileScaleCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                        , new RectF(left, top, right, bottom), _CanvasPaint);
                if(_OtherDrawCanvas != null) {
                    _OtherDrawCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                            , new RectF(left, top, right, bottom), _CanvasPaint);
                }

            return true;
        }
        catch (Exception e) {
            // On failure a garbage collection is requested before logging and returning false.
            System.gc();
            Common.LogE("RasterLayer-ShowImage","错误:"+e.toString()+"-->"+e.getMessage());
        }

        return false;
    }

    /**
     * Same checks and placement as ShowImage, but draws the given placeholder bitmap and never
     * decodes.
     */
    protected boolean showErrorImage(Map map, BaseTileInfo metaTile, Bitmap bitmap)
    {
        try
        {
            if (_TileScaleCanvas == null || bitmap == null)
                return false;

            if (metaTile.Level != _CurrentLevel)
            {
                return false;
            }

            if (metaTile.getScreenWidth() <= 0 || metaTile.getScreenHeight() <= 0)
            {

                return false;
            }
            float left = metaTile.ScreenXMin - map.getMaskBiasX();
            float right = metaTile.ScreenXMax - map.getMaskBiasX();
            float top = metaTile.ScreenYMin - map.getMaskBiasY();
            float bottom = metaTile.ScreenYMax  - map.getMaskBiasY();

            //瓦片范围超出画布时不绘制
            if (right < 0 || left > _TileScaleCanvas.getWidth() || bottom < 0 || top > _TileScaleCanvas.getHeight())
            {
                return true;
            }

            // A fresh paint with the layer alpha is used on the tile canvas; the other canvas gets
            // _CanvasPaint.
            Paint paint = new Paint();
            //设置Bitmap的透明度，取值为0-255，255为完全不透明，0为完全透明
            paint.setAlpha(_Transparent);
            _TileScaleCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                    , new RectF(left, top, right, bottom), paint);
            if(_OtherDrawCanvas != null) {
                _OtherDrawCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                        , new RectF(left, top, right, bottom), _CanvasPaint);
            }
            return true;
        }
        catch (Exception e) {
            System.gc();
            Common.LogE("RasterLayer-showErrorImage","错误:"+e.toString()+"-->"+e.getMessage());
        }

        return false;
    }

    /**
     * Outlines the tile's screen rectangle with the red stroke paint from the constructor, whose
     * width is the screen's scaled density.
     */
    public boolean ShowTileFrame(Map map, BaseTileInfo metaTile)
    {
        try
        {
            if (_TileScaleCanvas == null )
                return false;

            if (metaTile.Level != _CurrentLevel)
            {

                return false;
            }

            if (metaTile.getScreenWidth() <= 0 || metaTile.getScreenHeight() <= 0)
            {
                return false;
            }

            float left = metaTile.ScreenXMin - map.getMaskBiasX();
            float right = metaTile.ScreenXMax - map.getMaskBiasX();
            float top = metaTile.ScreenYMin - map.getMaskBiasY();
            float bottom = metaTile.ScreenYMax - map.getMaskBiasY();

            //瓦片范围超出画布时不绘制
            if (right < 0 || left > _TileScaleCanvas.getWidth() || bottom < 0 || top > _TileScaleCanvas.getHeight())
            {
                return true;
            }

            RectF rectf = new RectF(left, top, right, bottom);
            _TileScaleCanvas.drawRect(rectf, m_RectPaint);

            return true;
        }
        catch (Exception e)
        {
            Common.LogE("RasterLayer-ShowTileBorder","错误:"+e.toString()+"-->"+e.getMessage());
        }
        return false;
    }

    /**
     * 复写保存瓦片图本地数据库信息
     * @return
     */
    @Override
    public boolean saveLayerInfo() {
        // Returns false without writing anything.
        return false;
    }

    /**
     * LayerType holds an ERasterLayerType ordinal as text and picks the subclass loader. Empty
     * text and types other than the three handled give null; unparseable or out-of-range numbers
     * are logged and also give null.
     */
    public static RasterLayer LoadRasterLayer(Context context, SQLiteReader results){
        RasterLayer pLayer = null;
        try{
            String tempStr = "";
            tempStr = results.GetString("LayerType");
            if (tempStr == null || tempStr.equals("")) {
                return null;
            }
            ERasterLayerType temp_ERasterLayerType = ERasterLayerType.NONE;
            int index = Integer.parseInt(tempStr);
            temp_ERasterLayerType = ERasterLayerType.values()[index];
            if(temp_ERasterLayerType == ERasterLayerType.FromFile){
                pLayer = RasterFileLayer.LoadRasterLayer(context, results);
            }
            else if(temp_ERasterLayerType == ERasterLayerType.NetTileLayer){
                pLayer = RasterNetLayer.LoadRasterLayer(context, results);
            }
            else if(temp_ERasterLayerType == ERasterLayerType.NetFileTileLayer){
                pLayer = RasterNetFileLayer.LoadRasterLayer(context, results);
            }
        }
        catch (Exception e){
            Common.LogE("RasterLayer-LoadRasterLayer","错误:"+e.toString()+"-->"+e.getMessage());
        }

        return pLayer;
    }

    public boolean getIsConsiderTranslate() {
        return m_ConsiderTranslate;
    }

    public void setIsConsiderTranslate(boolean value) {
        m_ConsiderTranslate = value;
    }

    public CoordinateSystem getCoordinateSystem() {
        return m_CoordinateSystem;
    }

    /**
     *起始显示级别
     *@param iLevel
     */
    public void setStartLevel(int iLevel) {
        m_StartLevel = iLevel;
        //标识需要保存图层信息
        super.m_NeedSaveLayerInfo = true;
    }

    /**
     * 设置终止显示级别
      */
    public void setEndLevel(int iLevel) {
        // The end level also becomes m_TotalLevel, and the scale table is rebuilt from
        // getTileScaleInfo.
        m_EndLevel = iLevel;
        m_TotalLevel = m_EndLevel;
        m_LevelScale = getTileScaleInfo();
        //标识需要保存图层信息
        m_NeedSaveLayerInfo = true;
    }

    /**
     * 设置瓦片图基础宽度
     */
    public void setBaseWidth(double iBaseWidth) {
        // The scale table is rebuilt, since each level's tile size derives from the base width.
        m_BasicWidth = iBaseWidth;
        m_LevelScale = getTileScaleInfo();
        //标识需要保存图层信息
        m_NeedSaveLayerInfo = true;

    }

    /**
     * 起始级别
     */
    public int getStartLevel() {
        return m_StartLevel;
    }

    /**
     * 终止级别
     */
    public int getEndLevel() {
        return m_EndLevel;
    }

    @Override
    public void setMinX(double minX){
        _MinX = minX;
        //标识需要保存图层信息
        m_NeedSaveLayerInfo = true;

        // The grid origin follows the extent's left edge; unlike setExtend, m_BasicWidth is not
        // recomputed.
        OriginalX = _MinX;

    }

    @Override
    public void setMaxY(double maxY){
        _MaxY = maxY;
        //标识需要保存图层信息
        m_NeedSaveLayerInfo = true;

        // The grid origin follows the extent's top edge.
        OriginalY = _MaxY;
    }

    @Override
    public void setExtend(double x, double y, double x2, double y2){
        _MinX = x;
        _MinY = y;
        _MaxX = x2;
        _MaxY = y2;
        // Arguments are reordered to left, top, right, bottom for Envelope.
        _Extend = new Envelope(x, y2, x2, y);
        //标识需要保存图层信息
        m_NeedSaveLayerInfo = true;
        OriginalX = _MinX;

        OriginalY = _MaxY;

        // Base width is the larger side: an extent 1000 wide and 600 tall gives 1000, so level-2
        // tiles are 500 square.
        m_BasicWidth = _MaxX - _MinX;
        if (m_BasicWidth < _MaxY - _MinY)
        {
            m_BasicWidth =  _MaxY - _MinY;
        }

    }

    @Override
    public void setExtend(Envelope rect){
        // Keeps the given envelope itself as the extent; the derived fields follow the same rules
        // as the other overload.
        _Extend = rect;
        _MinX = rect.getMinX();
        _MinY = rect.getMinY();
        _MaxX = rect.getMaxX();
        _MaxY = rect.getMaxY();
        //标识需要保存图层信息
        m_NeedSaveLayerInfo = true;

        OriginalX = _MinX;

        OriginalY = _MaxY;
        m_BasicWidth = _MaxX - _MinX;
        if (m_BasicWidth < _MaxY - _MinY)
        {
            m_BasicWidth =  _MaxY - _MinY;
        }
    }

    public void setOffset(double offsetX,double offsetY){
        // Read by Refresh both when locating tiles and when placing them on screen.
        _OffsetX = offsetX;
        _OffsetY = offsetY;
    }

    public double getOffsetX(){
        return _OffsetX;
    }

    public double getOffsetY(){
        return _OffsetY;
    }

    public SQLiteDatabase getDatabase(Object m) {
        // Returns null here.
        return null;
    }

    /**
     * Supplies the level scale table read by getLevel, setEndLevel and setBaseWidth; returns null
     * here.
     */
    List<Double> getTileScaleInfo() {
        return null;
    }
    /**
     * Called by Refresh with every tile in the new grid; returns false here and loads nothing.
     */
    public boolean loadTilesData(Map map, List<BaseTileInfo> currTileList){
        return false;
    }

}
