/*
 * Exercises the MobGIS library under Robolectric against a project database created in a fresh
 * temporary folder before each test. Helpers reopen that project as a new workspace on every call,
 * add feature layers with named fields, give a MapView a square size over the workspace, render it
 * into a bitmap and build MotionEvents. Bluetooth cases feed Robolectric's socket and GATT shadows
 * and poll the main looper until posted results arrive. Import cases write DXF, shapefile and
 * dBASE bytes by hand first. APISetting values are static, so the one a test switches off is
 * switched on again in tearDown.
 */
package com.zalranor.comlib.mobgis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalranor.comlib.mobgis.api.carto.MagnifierView;
import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.carto.MapTools;
import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.carto.layer.BaseTileInfo;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.LayerField;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterNetLayer;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_BeiJing1954;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_CGCS2000;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_UTM;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.coordinatesystem.ECoorTransMethod;
import com.zalranor.comlib.mobgis.api.coordinatesystem.PMTranslate;
import com.zalranor.comlib.mobgis.api.coordinatesystem.ProjectionCoordinateSystem;
import com.zalranor.comlib.mobgis.api.device.LDMIBleService;
import com.zalranor.comlib.mobgis.api.edit.PolylineEditClass;
import com.zalranor.comlib.mobgis.api.encryption.DataAuthority;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSet;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.geometry.Polygon;
import com.zalranor.comlib.mobgis.api.geometry.Polyline;
import com.zalranor.comlib.mobgis.api.gps.BluetoothGPSDevice;
import com.zalranor.comlib.mobgis.api.gps.GPSDisplay;
import com.zalranor.comlib.mobgis.api.gps.GPSLocation;
import com.zalranor.comlib.mobgis.api.gps.NMEA0183Stand;
import com.zalranor.comlib.mobgis.api.iodata.ExportToKML;
import com.zalranor.comlib.mobgis.api.iodata.ImportDXF;
import com.zalranor.comlib.mobgis.api.iodata.ImportShapefile;
import com.zalranor.comlib.mobgis.api.tools.StereographicProjection;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One test per MobGIS library job, plus the rules most likely to break: coordinate
 * settings surviving their config text, datum transforms reversing exactly, deleted features
 * being restorable, and the data-authority check refusing a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobGISJobsTest {
    /**
     * Each test gets its own directory, removed afterwards, so the project, tile cache and import
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    /**
     * Set in setUp; every openWorkspace call reopens the database at this path.
     */
    private String projectPath;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        projectPath = new File(tmp.getRoot(), "project.db").getAbsolutePath();
        // The project file must exist before any helper opens it, so it is created here with a
        // name and no further options.
        assertTrue(ProjectWorkspace.CreateProject("测试项目", projectPath, null));
    }

    /** The library's settings are static: what a test switches off is on again for the next class. */
    @After
    public void tearDown() {
        APISetting.m_IsConnectServer = true;
    }

    /**
     * Builds a new ProjectWorkspace over the same file on each call, so a second call shows what
     * an earlier workspace stored rather than the earlier object's state.
     */
    private ProjectWorkspace openWorkspace() {
        ProjectWorkspace ws = new ProjectWorkspace(context, projectPath, "");
        // A project that fails to open fails the calling test here.
        assertTrue(ws.openProject(new BasicValue()));
        return ws;
    }

    /**
     * Adds one field per given name and checks each addField. saveLayerInfo then stores the layer
     * definition, without which a reopened workspace would not list the layer.
     */
    private static FeatureLayer createLayer(ProjectWorkspace ws, String name, EGeometryType type, String... fields) {
        FeatureLayer layer = ws.createFeatureLayer(name, null, type, new BasicValue());
        for (String f : fields) {
            LayerField lf = new LayerField();
            lf.SetFieldName(f);
            assertTrue(layer.addField(lf));
        }
        layer.saveLayerInfo();
        return layer;
    }

    /**
     * The Map binds itself to the view through its constructor and is given the workspace. layout
     * sets a size×size screen, which draw() below needs because Bitmap.createBitmap rejects a zero
     * width or height.
     */
    private MapView mapView(ProjectWorkspace ws, int size) {
        MapView view = new MapView(context);
        Map map = new Map(view);
        map.setCurrentProject(ws);
        view.layout(0, 0, size, size);
        return view;
    }

    /**
     * Renders the whole view into an ARGB bitmap of the view's own size, so tests can read exact
     * pixel colours.
     */
    private static Bitmap draw(MapView view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * A one-entry field-name-to-value map, the shape UpdateFieldsValue takes.
     */
    private static HashMap<String, Object> values(String key, Object value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    // A workspace with a point layer keeps its features and attributes across reopening,
    // and the map draws them.
    @Test
    public void workspaceStoresFeaturesAndMapDrawsThem() {
        ProjectWorkspace ws = openWorkspace();
        FeatureLayer layer = createLayer(ws, "点采集", EGeometryType.POINT, "名称");
        // AddGeometry returns the new feature's id. The attribute calls take it as a string, while
        // getGeometry takes the int.
        int id = layer.AddGeometry(new com.zalranor.comlib.mobgis.api.geometry.Point(500100, 3380200));
        assertTrue(id > 0);
        layer.getDataset().UpdateFieldsValue(String.valueOf(id), values("名称", "P1"));
        // a layer kept in an external file that has since been moved does not stop the project opening
        FeatureLayer moved = createLayer(ws, "外部", EGeometryType.POINT);
        moved.setIsLocalLayer(false);
        // moved.db is never created in the temp folder, so the stored path leads nowhere when the
        // project is reopened below.
        moved.setLayerPathAndSecurity(new File(tmp.getRoot(), "moved.db").getPath(), "");
        moved.saveLayerInfo();

        // A second workspace reads the layers back from the file, so the following checks see
        // stored data.
        ProjectWorkspace again = openWorkspace();
        FeatureLayer loaded = again.getFeatureLayerByName("点采集");
        assertEquals(EGeometryType.POINT, loaded.getGeometryType());
        assertEquals(1, loaded.getAllGeometryCount());
        Geometry g = loaded.getDataset().getGeometry(id);
        assertEquals(500100, g.GetAllCoordinateList().get(0).getX(), 1e-9);
        assertEquals(3380200, g.GetAllCoordinateList().get(0).getY(), 1e-9);
        // The first map in the returned list holds the attribute under its value key.
        assertEquals("P1", loaded.getDataset().getGeometryFieldValues(String.valueOf(id), null).get(0).get("value"));

        MapView view = mapView(again, 200);
        // The extent is 200 map units square on a 200-pixel view, so one unit is one pixel. The
        // point at (500100, 3380200) lies in the middle and maps to pixel (100, 100).
        view.getMap().setExtend(new Envelope(500000, 3380300, 500200, 3380100));
        view.getMap().Refresh();
        Point p = view.getMap().MapToScreen(g.GetAllCoordinateList().get(0));
        assertEquals(new Point(100, 100), p);
        // The pixel at the feature's screen position is expected to be painted red by the point's
        // drawing.
        assertEquals(Color.RED, draw(view).getPixel(p.x, p.y));

        // the label scale range set on a drawn layer is stored as set
        loaded.setLabelScaleMin(100);
        loaded.setLabelScaleMax(5000);
        assertTrue(loaded.saveLayerInfo());
        // A further reopen reads back only the maximum, as a float compared exactly.
        assertEquals(5000, openWorkspace().getFeatureLayerByName("点采集").getLabelScaleMax(), 0);
    }

    // A DXF and a shapefile written here become feature layers with their attributes.
    @Test
    public void importsDxfAndShapefile() throws Exception {
        File dxf = tmp.newFile("site.dxf");
        // These are DXF group-code/value pairs. 0 starts an entity, 8 names its layer, 10/20/30
        // are x/y/z, 90 is the vertex count, 70 = 1 closes the polyline, 40 is text height and 1
        // is the text. The four vertices make a closed 10×10 square.
        String[] pairs = {"0", "SECTION", "2", "ENTITIES",
                "0", "POINT", "8", "PTS", "10", "100.0", "20", "200.0", "30", "0.0",
                "0", "LWPOLYLINE", "8", "AREA", "90", "4", "70", "1",
                "10", "0", "20", "0", "10", "10", "20", "0", "10", "10", "20", "10", "10", "0", "20", "10",
                "0", "TEXT", "8", "NOTE", "10", "5", "20", "5", "40", "2.5", "1", "Hello",
                "0", "ENDSEC", "0", "EOF"};
        // One code or value per line, as DXF text is laid out.
        Files.write(dxf.toPath(), String.join("\n", pairs).getBytes(StandardCharsets.UTF_8));
        ProjectWorkspace ws = openWorkspace();
        // The same file is imported three times into three new layers. The type chooses which
        // entities each layer receives, as the counts and values checked below show.
        assertTrue(new ImportDXF().Import(dxf.getPath(), ws, "site_点", ImportDXF.ImportDXFType.POINT, null));
        assertTrue(new ImportDXF().Import(dxf.getPath(), ws, "site_面", ImportDXF.ImportDXFType.POLYGON, null));
        assertTrue(new ImportDXF().Import(dxf.getPath(), ws, "site_文字", ImportDXF.ImportDXFType.TEXT, null));
        FeatureLayer points = ws.getFeatureLayerByName("site_点");
        assertEquals(1, points.getAllGeometryCount());
        // The point's DXF layer name PTS becomes its attribute value; feature ids start at 1 here.
        assertEquals("PTS", points.getDataset().getGeometryFieldValues("1", null).get(0).get("value"));
        Polygon area = (Polygon) ws.getFeatureLayerByName("site_面").getDataset().getGeometry(1);
        // The closed square from (0,0) to (10,10) has area 10 × 10 = 100.
        assertEquals(100, area.getArea(), 1e-9);
        Geometry text = ws.getFeatureLayerByName("site_文字").getDataset().getGeometryBySYSIDMust("1");
        assertEquals("Hello", text.getLabel());

        File shp = tmp.newFile("wells.shp");
        // Writes the shapefile and a matching .dbf with one NAME value per point.
        writePointShapefile(shp, new double[][]{{10, 20}, {30, 40}}, new String[]{"W1", "W2"});
        assertTrue(new ImportShapefile().Import(shp.getPath(), ws, "wells_本地", null));
        FeatureLayer wells = ws.getFeatureLayerByName("wells_本地");
        // Rows come back in record order, so index 1 is the second point, W2.
        List<HashMap<String, String>> rows = wells.getDataset().getFieldsValueByCondition(wells.getDataFieldsString(), null);
        assertEquals(2, rows.size());
        // The dBASE NAME field is stored under column F1.
        assertEquals("W2", rows.get(1).get("F1"));
        // SYS_ID in the row is the feature id as text, parsed back to an int for getGeometry.
        assertEquals(30, wells.getDataset().getGeometry(Integer.parseInt(rows.get(1).get("SYS_ID"))).GetAllCoordinateList().get(0).getX(), 1e-9);
        // The extent of (10,20) and (30,40) is written with the argument pattern used throughout:
        // left x, top y, right x, bottom y. It is compared through toString.
        assertEquals(new Envelope(10, 40, 30, 20).toString(), wells.refreshExtend().toString());

        // a PolylineZ file written without the optional measures: every record is still read
        File roads = tmp.newFile("roads.shp");
        // A 100-byte header plus two 120-byte records: an 8-byte record header and 112 bytes of
        // content each.
        ByteBuffer z = ByteBuffer.allocate(100 + 2 * 120);
        // The big-endian part is the file code, 20 unused bytes, and the file length in 16-bit
        // words: 340 / 2 = 170.
        z.order(ByteOrder.BIG_ENDIAN).putInt(9994).put(new byte[20]).putInt((100 + 2 * 120) / 2);
        // The little-endian part is version 1000, shape type 13 and 64 zero bytes of bounding
        // ranges, bringing the header to 4 + 20 + 4 + 4 + 4 + 64 = 100 bytes.
        z.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(13).put(new byte[64]);
        for (int i = 0; i < 2; i++) {
            // Record numbers start at 1. The content length is 56 words, which is 112 bytes.
            z.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(56);
            // Content: type (4), box (32), one part (4), two points (4), part start 0 (4), points
            // (0, i+1) and (10, i+1) (32), then z range and two z values (32), 112 bytes in all.
            // The optional measures that may follow are left out.
            z.order(ByteOrder.LITTLE_ENDIAN).putInt(13).put(new byte[32]).putInt(1).putInt(2).putInt(0)
                    .putDouble(0).putDouble(i + 1).putDouble(10).putDouble(i + 1).put(new byte[32]);
        }
        Files.write(roads.toPath(), z.array());
        assertTrue(new ImportShapefile().Import(roads.getPath(), ws, "roads_本地", null));
        FeatureLayer roadLayer = ws.getFeatureLayerByName("roads_本地");
        assertEquals(2, roadLayer.getAllGeometryCount());
        // The second record's second vertex is (10, 2), so its y is 2.
        assertEquals(2, roadLayer.getDataset().getGeometry(2).GetAllCoordinateList().get(1).getY(), 1e-9);
    }

    /**
     * Writes a point shapefile and its .dbf. Each record is 8 header bytes plus 20 bytes of
     * content (type, x, y), a content length of 10 words. Names must be at most 10 ASCII
     * characters to fit the 11-byte dBASE record.
     */
    private static void writePointShapefile(File shp, double[][] pts, String[] names) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(100 + pts.length * 28);
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).put(new byte[20]).putInt((100 + pts.length * 28) / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(1);
        // The bounding box is written as fixed numbers (10, 20, 30, 40) matching the points the
        // one caller passes, then 32 zero bytes for the z and m ranges.
        b.putDouble(10).putDouble(20).putDouble(30).putDouble(40).put(new byte[32]);
        for (int i = 0; i < pts.length; i++) {
            b.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            b.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(pts[i][0]).putDouble(pts[i][1]);
        }
        Files.write(shp.toPath(), b.array());
        // 65 header bytes, 11 per record and 1 end-of-file byte.
        ByteBuffer d = ByteBuffer.allocate(65 + names.length * 11 + 1).order(ByteOrder.LITTLE_ENDIAN);
        // Version 3, three zero date bytes, record count, header length 65 (32-byte header + one
        // 32-byte field descriptor + the 0x0D terminator), record length 11 (deletion flag + 10
        // characters), then 20 reserved bytes.
        d.put((byte) 3).put(new byte[3]).putInt(names.length).putShort((short) 65).putShort((short) 11).put(new byte[20]);
        // The field descriptor: an 11-byte zero-padded name NAME, type C, 4 address bytes, length
        // 10, then 15 bytes of decimal count and reserved space.
        d.put("NAME".getBytes(StandardCharsets.US_ASCII)).put(new byte[7]).put((byte) 'C').put(new byte[4]).put((byte) 10).put(new byte[15]);
        d.put((byte) 0x0D);
        // A leading space marks the record as not deleted, and %-10s pads each name to 10
        // characters on the right.
        for (String n : names) d.put((byte) ' ').put(String.format("%-10s", n).getBytes(StandardCharsets.US_ASCII));
        d.put((byte) 0x1A);
        // The .dbf goes beside the .shp under the same base name.
        Files.write(new File(shp.getPath().replace(".shp", ".dbf")).toPath(), d.array());
    }

    // A GPS fix in WGS84 is projected into the project and drawn where the map shows it.
    @Test
    public void gpsPositionIsDrawnOnTheMap() {
        ProjectWorkspace ws = openWorkspace();
        MapView view = mapView(ws, 100);
        // A solid blue 9×9 icon lets the pixel checks look for pure blue and nothing else.
        GPSDisplay display = new GPSDisplay(view);
        Bitmap icon = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        display.setGPSPointBitmap(icon);
        GPSLocation location = new GPSLocation();
        location.setMap(view.getMap());
        display.setGPSLocation(location);
        // Longitude is passed before latitude, the same order ConvertBLToXY takes below.
        location.updateLocation(System.currentTimeMillis(), 114.35, 30.55, 20, 5, 0, 0);

        // The expected position is WGS84's own BL-to-XY result; the location's projected
        // coordinate must match it within 1e-6.
        Coordinate expected = Coordinate_WGS1984.Instance().ConvertBLToXY(114.35, 30.55);
        assertEquals(expected.getX(), location.getGPSCoordinate().getX(), 1e-6);
        assertEquals(expected.getY(), location.getGPSCoordinate().getY(), 1e-6);
        view.getMap().setZoomScale(10);
        // Centring on the fix puts the icon at the middle of the 100-pixel view, pixel (50, 50).
        // Pixel (10, 10) lies outside the 9-pixel icon, and must not be blue.
        view.getMap().ZoomToCenter(expected);
        Bitmap shot = draw(view);
        assertEquals(Color.BLUE, shot.getPixel(50, 50));
        assertFalse(shot.getPixel(10, 10) == Color.BLUE);
    }

    // A fix that moves the position into the shown extent repaints the map.
    @Test
    public void gpsFixEnteringTheExtentRepaints() {
        MapView view = mapView(openWorkspace(), 100);
        GPSLocation location = new GPSLocation();
        location.setMap(view.getMap());
        new GPSDisplay(view).setGPSLocation(location);
        Coordinate xy = Coordinate_WGS1984.Instance().ConvertBLToXY(114.35, 30.55);
        // The shown extent is a 100-unit square centred on where the second fix will project; the
        // first fix at (110, 30) falls outside it.
        view.getMap().setExtend(new Envelope(xy.getX() - 50, xy.getY() + 50, xy.getX() + 50, xy.getY() - 50));
        location.updateLocation(System.currentTimeMillis(), 110, 30, 20, 5, 0, 0);
        // Cleared after the first fix, so only the fix that enters the extent can set the flag.
        shadowOf(view).clearWasInvalidated();
        location.updateLocation(System.currentTimeMillis(), 114.35, 30.55, 20, 5, 0, 0);
        assertTrue(shadowOf(view).wasInvalidated());
    }

    // The magnifier draws the map under the finger, enlarged, inside its circle.
    @Test
    public void magnifierShowsTheMap() {
        // The radius and active fields are set before cacheMapBitmap, and the map bitmap is cached
        // before draw.
        MagnifierView magnifier = new MagnifierView(mapView(openWorkspace(), 200));
        magnifier.radius = 50;
        magnifier.active = true;
        magnifier.cacheMapBitmap();
        magnifier.setCenter(100, 100);
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        magnifier.draw(new Canvas(shot));
        // A new ARGB_8888 bitmap starts fully transparent, so alpha 255 at (30, 30) means the
        // magnifier painted that pixel.
        assertEquals(255, Color.alpha(shot.getPixel(30, 30)));
    }

    // A Bluetooth GNSS receiver's GGA and GSV sentences give the location its position and
    // satellites.
    @Test
    public void bluetoothReceiverSetsPositionAndSatellites() throws Exception {
        GPSLocation location = new GPSLocation();
        BluetoothGPSDevice receiver = new BluetoothGPSDevice("GNSS", location);
        assertTrue(receiver.startConnect("00:11:22:33:44:55"));
        // The socket is built the same way the receiver connects, by address and service UUID. Its
        // input feeder supplies the text the receiver reads.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).getInputStreamFeeder().write(("$GPGGA,020304.00,3033.0000,N,11421.0000,E,1,03,1.2,20.5,M,-3.2,M,,*47\r\n"
                + "$GPGSV,1,1,04,01,40,083,46,02,17,308,41,12,07,344,39,14,22,228,45*75\r\n").getBytes(StandardCharsets.US_ASCII));
        // Polls up to 250 times, 20 ms apart (5 s), draining the main looper each time so posted
        // location updates run.
        for (int i = 0; i < 250 && location.getSatellitesCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read before StopGPSDevice, so stopping cannot affect the value checked.
        int satellites = location.getSatellitesCount();
        receiver.StopGPSDevice();
        assertEquals(4, satellites);
        // GGA latitude 3033.0000 N is 30° + 33′ = 30 + 33/60 = 30.55. Longitude 11421.0000 E is
        // 114 + 21/60 = 114.35. The altitude field gives 20.5, and the GSV count of 04 gives four
        // satellites.
        assertEquals(30.55, location.getLatitude(), 1e-9);
        assertEquals(114.35, location.getLongtitude(), 1e-9);
        assertEquals(20.5, location.getElevation(), 1e-9);

        // southern and western fixes are negative; RMC's course over ground is the bearing
        NMEA0183Stand nmea = new NMEA0183Stand();
        // 05812.0000 W is 58 + 12/60 = 58.2, negated for west, and the S hemisphere negates 30.55.
        nmea.processMsg(location, "$GPGGA,020305.00,3033.0000,S,05812.0000,W,1,03,1.2,20.5,M,-3.2,M,,*41\r\n");
        assertEquals(-30.55, location.getLatitude(), 1e-9);
        assertEquals(-58.2, location.getLongtitude(), 1e-9);
        // RMC latitude 3034.2000 S is −(30 + 34.2/60) = −30.57, and the course field 054.7 becomes
        // the bearing.
        nmea.processMsg(location, "$GPRMC,020306.00,A,3034.2000,S,05812.0000,W,10.0,054.7,150624,020.3,E,A*07\r\n");
        assertEquals(-30.57, location.getLatitude(), 1e-9);
        assertEquals(54.7, location.getBearing(), 1e-4);
    }

    /**
     * A receiver whose callback appends every event tag in arrival order.
     */
    private static BluetoothGPSDevice receiver(final List<String> events) {
        BluetoothGPSDevice receiver = new BluetoothGPSDevice("GNSS", new GPSLocation());
        receiver.setCallback(new ICallback() {
            public void OnClick(String tag, Object param) {
                events.add(tag);
            }
        });
        return receiver;
    }

    /**
     * The same address and service UUID the receiver uses, giving the test a handle on that
     * connection's shadow.
     */
    private static BluetoothSocket receiverSocket() throws IOException {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    // A receiver that powers off while sending is reported as a lost connection.
    @Test
    public void bluetoothReceiverLossIsReported() throws Exception {
        List<String> events = new ArrayList<String>();
        BluetoothGPSDevice receiver = receiver(events);
        assertTrue(receiver.startConnect("00:11:22:33:44:55"));
        final PipedOutputStream feeder = shadowOf(receiverSocket()).getInputStreamFeeder();
        // A PipedInputStream reports a broken pipe once the thread that wrote to it has ended.
        // Writing one sentence from a short-lived thread and joining it therefore makes the
        // receiver's reads fail, as when a device powers off.
        Thread device = new Thread() {
            public void run() {
                try {
                    feeder.write("$GPGGA,020304.00,3033.0000,N,11421.0000,E,1,03,1.2,20.5,M,-3.2,M,,*47\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                }
            }
        };
        device.start();
        device.join();
        // Polls up to 5 s for the ConnectFailed event, draining the main looper so posted
        // callbacks run.
        for (int i = 0; i < 250 && !events.contains(BluetoothGPSDevice.BluetoothGPSDevice_ConnectFailed); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        receiver.StopGPSDevice();
        assertTrue(events.contains(BluetoothGPSDevice.BluetoothGPSDevice_ConnectFailed));
    }

    // Stopping the receiver while a failed connection waits to be retried ends the retries.
    @Test
    public void stoppedBluetoothReceiverIsNotReconnected() throws Exception {
        List<String> events = new ArrayList<String>();
        BluetoothGPSDevice receiver = receiver(events);
        // Closing the socket first makes the receiver's connection attempt fail.
        receiverSocket().close(); // the receiver cannot be reached
        assertTrue(receiver.startConnect("00:11:22:33:44:55"));
        // Waits until the first event arrives, so the connection attempt has begun before
        // stopping.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        receiver.StopGPSDevice();
        // Waits 11 s and drains the looper, so that a reconnect scheduled within that window would
        // have added a further event.
        Thread.sleep(11000);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the initial Connecting event may be recorded: no second attempt and no failure
        // report after stopping.
        assertEquals(Arrays.asList(BluetoothGPSDevice.BluetoothGPSDevice_Connecting), events);
    }

    // A tile layer builds its tile URLs from the template and reads tiles back from its
    // local cache file.
    @Test
    public void tileLayerUrlAndLocalCache() throws Exception {
        // This static setting stays off for the rest of this test and is switched on again in
        // tearDown.
        APISetting.m_IsConnectServer = false;
        String cache = new File(tmp.getRoot(), "tiles/osm.rxd").getAbsolutePath();
        // The cache file's directory must exist before the layer opens the cache there.
        new File(cache).getParentFile().mkdirs();
        RasterNetLayer layer = new RasterNetLayer(context, "底图", "http://127.0.0.1:8080/tiles/{$z}/{$x}/{$y}.png", cache);
        // Level 4 fills {$z} with 3, one less than the level passed, while x 5 and y 2 go in
        // unchanged.
        assertEquals("http://127.0.0.1:8080/tiles/3/5/2.png", layer.createTileURL(4, 5, 2));

        layer.checkLevelTables();
        Bitmap tileImage = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        tileImage.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Column 5, row 2, level 4: the same tile as the URL above, as its Url checked below
        // shows.
        BaseTileInfo tile = new BaseTileInfo(5, 2, 4);
        tile.TilesLayer = layer;
        tile.setData(png.toByteArray());
        assertTrue(layer.saveTileCache(tile));

        // A second info for the same tile with no data, to be filled from the cache.
        BaseTileInfo wanted = new BaseTileInfo(5, 2, 4);
        wanted.TilesLayer = layer;
        Map map = new Map(new MapView(context));
        boolean fromCache = false;
        // Polls up to 50 times, 50 ms apart, until loadTilesData reports a cache hit.
        for (int i = 0; i < 50 && !fromCache; i++) {
            Thread.sleep(50);
            fromCache = layer.loadTilesData(map, new ArrayList<BaseTileInfo>(Arrays.asList(wanted)));
        }
        assertTrue(fromCache);
        // The cached bytes come back unchanged, and the tile's Url is filled in along the way.
        assertTrue(Arrays.equals(png.toByteArray(), wanted.Data));
        assertEquals("http://127.0.0.1:8080/tiles/3/5/2.png", wanted.Url);

        // a new server address is used for the next tiles
        layer.setMapServerURL("http://127.0.0.1:8080/maps/{$z}/{$x}/{$y}.png");
        assertEquals("http://127.0.0.1:8080/maps/3/5/2.png", layer.createTileURL(4, 5, 2));
    }

    /**
     * Down and up at the same point 50 ms apart, dispatched as one tap.
     */
    private static void tap(MapView view, float x, float y, long time) {
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Builds one event with a pointer per point, ids 0, 1, … in order. The remaining obtain
     * arguments are meta state, button state, x and y precision 1, device, edge flags, source and
     * flags.
     */
    private static void touch(MapView view, long downTime, long time, int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        MotionEvent e = MotionEvent.obtain(downTime, time, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    // A drag that turns into a two-finger zoom keeps the dragged distance when the fingers lift.
    @Test
    public void dragThenPinchKeepsThePan() {
        MapView view = mapView(openWorkspace(), 200);
        view.getMap().setExtend(new Envelope(0, 200, 200, 0));
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        touch(view, t, t + 50, MotionEvent.ACTION_MOVE, new float[]{150, 100});
        // POINTER_DOWN with pointer index 1 in the shifted bits adds the second finger at (150,
        // 150).
        touch(view, t, t + 100, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{150, 100}, new float[]{150, 150});
        // The fingers' distance grows from 50 to 100 pixels, a 2× zoom.
        touch(view, t, t + 150, MotionEvent.ACTION_MOVE, new float[]{150, 100}, new float[]{150, 200});
        // With one unit per pixel, the pan makes screen x 150 map x 100. Zooming 2× about it moves
        // the centre from 50 to 100 + (50 − 100)/2 = 75 and halves the width from 200 to 100.
        touch(view, t, t + 200, MotionEvent.ACTION_UP, new float[]{150, 100});
        // panned 50 px to the right (centre x 100 → 50), then zoomed 2× about screen (150, 125)
        assertEquals(75, view.getMap().getExtend().getCenter().getX(), 1e-6);
        assertEquals(100, view.getMap().getExtend().getWidth(), 1e-6);
    }

    // Taps with the polyline tool add vertices; undo drops the last; the sketch is stored
    // as a polyline feature.
    @Test
    public void polylineEditProducesGeometry() {
        ProjectWorkspace ws = openWorkspace();
        FeatureLayer lines = createLayer(ws, "界线", EGeometryType.POLYLINE, "名称");
        MapView view = mapView(ws, 200);
        view.getMap().setExtend(new Envelope(0, 200, 200, 0));
        PolylineEditClass editor = new PolylineEditClass(view);
        view.setActiveTools(MapTools.AddPolyline, editor, editor);
        // Drawing is switched on for the editor after it is made the active tool.
        editor.setIsEnabelDraw(true);
        long t = SystemClock.uptimeMillis();
        // On this 0–200 extent map y runs opposite to screen y, so the tap at (20, 20) becomes map
        // (20, 180).
        tap(view, 20, 20, t);
        tap(view, 180, 20, t + 1000);
        tap(view, 180, 180, t + 2000);
        tap(view, 100, 100, t + 3000);
        assertEquals(4, editor.getPointsCount());
        // Undo drops the fourth tap at (100, 100), leaving three vertices.
        assertTrue(editor.UndoLastPoint(new String[1]));

        Polyline line = new Polyline();
        line.SetAllCoordinateList(new ArrayList<Coordinate>(editor.GetAllCoordinates()));
        // The remaining vertices are map (20,180), (180,180) and (180,20): 160 + 160 = 320.
        assertEquals(320, line.getLength(true), 1e-6);
        assertEquals(20, line.GetAllCoordinateList().get(0).getX(), 1e-6);
        assertEquals(180, line.GetAllCoordinateList().get(0).getY(), 1e-6);
        int id = lines.AddGeometry(line);
        // The editor is cleared after the line is stored; the stored feature keeps its three
        // vertices.
        editor.Clear();
        assertEquals(3, ((Polyline) lines.getDataset().getGeometry(id)).getCoordsCount());
    }

    // WGS84 → UTM gives the published position of the CN Tower (17T 630084 4833439) and
    // converts back; a CGCS2000 3-degree zone set on the project survives reopening.
    @Test
    public void projectionsMatchKnownValues() {
        // 43°38′33.24″ N and 79°23′13.7″ W as decimal degrees, west negative.
        double lat = 43 + 38 / 60.0 + 33.24 / 3600, lon = -(79 + 23 / 60.0 + 13.7 / 3600);
        Coordinate_UTM utm = new Coordinate_UTM();
        // UTM zone 17 has central meridian 6 × 17 − 183 = −81.
        utm.SetCenterMeridian(-81);
        // Longitude, latitude, height 0, from WGS84; the result must lie within 1 m of the
        // published easting and northing.
        Coordinate xy = utm.ConvertBLtoXYWithTranslate(lon, lat, 0, Coordinate_WGS1984.Instance());
        assertEquals(630084, xy.getX(), 1);
        assertEquals(4833439, xy.getY(), 1);
        Coordinate back = utm.ConvertXYtoBLWithTranslate(xy, Coordinate_WGS1984.Instance());
        // The inverse must return the input within 1e-8 degrees.
        assertEquals(lon, back.getGeoX(), 1e-8);
        assertEquals(lat, back.getGeoY(), 1e-8);

        ProjectWorkspace ws = openWorkspace();
        Coordinate_CGCS2000 cgcs = new Coordinate_CGCS2000();
        cgcs.SetCenterMeridian(114);
        ws.setCoorSystemInfo(cgcs);
        // The system set on the workspace is written by saveProjectInfo, and reopening reads it
        // back from the file.
        ws.saveProjectInfo();
        CoordinateSystem cs = openWorkspace().getCoorSystem();
        assertEquals("CGCS2000", cs.GetName());
        assertEquals(114, ((ProjectionCoordinateSystem) cs).GetCenterMeridian(), 0);
        // reference: Krüger series (Karney 2011) for CGCS2000, k0 = 1, false easting 500 km
        Coordinate gk = cs.ConvertBLtoXYWithTranslate(114.35, 30.55, 0, Coordinate_WGS1984.Instance());
        // Both the easting and the northing must be within 5 mm of the reference values.
        assertEquals(533582.528, gk.getX(), 0.005);
        assertEquals(3381136.936, gk.getY(), 0.005);
    }

    // A point layer exported to KML carries the feature's name and WGS84 position.
    @Test
    public void exportsLayerToKml() throws Exception {
        ProjectWorkspace ws = openWorkspace();
        FeatureLayer layer = createLayer(ws, "点采集", EGeometryType.POINT, "名称");
        // The point is built from the project's own system, so the export's conversion to WGS84
        // should give back 114.35, 30.55.
        Coordinate xy = ws.getCoorSystem().ConvertBLToXY(114.35, 30.55);
        int id = layer.AddGeometry(new com.zalranor.comlib.mobgis.api.geometry.Point(xy.getX(), xy.getY()));
        layer.getDataset().UpdateFieldsValue(String.valueOf(id), values("名称", "P<1>"));
        File kml = new File(tmp.getRoot(), "out/points.kml");
        // F1 is the column holding 名称, the one field added, and it is used for the placemark name.
        ExportToKML export = new ExportToKML(kml.getPath(), projectPath, "点采集", layer.getDataset().getDataTableName(),
                "SYS_ID", "", "F1", "", "", "");
        export.setProjectCoorSystem(ws.getCoorSystem());
        assertTrue(export.Export(EGeometryType.POINT));
        String text = new String(Files.readAllBytes(kml.toPath()), StandardCharsets.UTF_8);
        // The < and > in the name must appear as XML entities.
        assertTrue(text.contains("<name>P&lt;1&gt;</name>"));
        // Longitude comes first, then latitude, each with six decimals.
        assertTrue(text.contains("<coordinates>114.350000,30.550000,"));

        // a device language with a decimal comma writes the same coordinates
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // The second export rewrites the same file, which is read again below.
            assertTrue(export.Export(EGeometryType.POINT));
        } finally {
            java.util.Locale.setDefault(locale);
        }
        assertTrue(new String(Files.readAllBytes(kml.toPath()), StandardCharsets.UTF_8).contains("<coordinates>114.350000,30.550000,"));
    }

    // A dip/dip-direction pair adds its great circle to the stereonet picture.
    @Test
    public void stereonetPlotsPlane() {
        // Both nets are 300×300; the empty one is the baseline for how many arc-coloured pixels
        // the frame alone has.
        StereographicProjection empty = new StereographicProjection(300, 300);
        StereographicProjection plotted = new StereographicProjection(300, 300);
        plotted.addDipDirectionAngle(30, 120);
        assertEquals(1, plotted.getDipDirGroupCount());
        // Adding one plane must colour more than 50 extra pixels in the arc colour.
        assertTrue(count(plotted.ConvertToBitmap(), plotted.ArcLineColor) > count(empty.ConvertToBitmap(), empty.ArcLineColor) + 50);
    }

    /**
     * Counts pixels exactly equal to the colour across the whole bitmap.
     */
    private static int count(Bitmap bmp, int color) {
        int n = 0;
        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                if (bmp.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    // The coordinate-system config text written for raster layers must restore the projection.
    @Test
    public void coordinateSystemSurvivesItsConfigText() {
        Coordinate_CGCS2000 cs = new Coordinate_CGCS2000();
        cs.SetCenterMeridian(117);
        cs.GetPMTranslate().SetPMCoorTransMethod(ECoorTransMethod.enFourPara);
        cs.GetPMTranslate().SetTransToP41("100");
        cs.GetPMTranslate().SetTransToP43("0.5");
        // ToCoordSystemConfigInfo writes the system as text, and CreateCoordinateSystemByConfig
        // builds a new system from it.
        CoordinateSystem copy = CoordinateSystem.CreateCoordinateSystemByConfig(cs.ToCoordSystemConfigInfo());
        // Converting the same WGS84 point with both systems must agree within 1e-6, so the
        // meridian and four-parameter settings have to come through the text.
        Coordinate a = cs.ConvertBLtoXYWithTranslate(116.4, 39.9, 0, Coordinate_WGS1984.Instance());
        Coordinate b = copy.ConvertBLtoXYWithTranslate(116.4, 39.9, 0, Coordinate_WGS1984.Instance());
        assertEquals(a.getX(), b.getX(), 1e-6);
        assertEquals(a.getY(), b.getY(), 1e-6);
    }

    // Seven parameters move the point by the datum shift and reverse exactly.
    @Test
    public void sevenParameterTransformReverses() {
        // Same meridian without parameters, a reference for how far the shift moves the point.
        Coordinate_BeiJing1954 plain = new Coordinate_BeiJing1954();
        plain.SetCenterMeridian(117);
        Coordinate_BeiJing1954 bj = new Coordinate_BeiJing1954();
        bj.SetCenterMeridian(117);
        PMTranslate pm = bj.GetPMTranslate();
        pm.SetPMCoorTransMethod(ECoorTransMethod.enServenPara);
        String[] p = {"15.8", "-154.4", "-82.3", "0.5", "-0.4", "1.2", "-2.5"};
        // The seven values are set as strings, in order P71 to P77.
        pm.SetTransToP71(p[0]); pm.SetTransToP72(p[1]); pm.SetTransToP73(p[2]);
        pm.SetTransToP74(p[3]); pm.SetTransToP75(p[4]); pm.SetTransToP76(p[5]); pm.SetTransToP77(p[6]);
        Coordinate shifted = bj.ConvertBLtoXYWithTranslate(116.39, 39.91, 50, Coordinate_WGS1984.Instance());
        Coordinate unshifted = plain.ConvertBLtoXYWithTranslate(116.39, 39.91, 50, Coordinate_WGS1984.Instance());
        // The parameters must move the projected point more than 10 units from the unshifted
        // result.
        assertTrue(Math.hypot(shifted.getX() - unshifted.getX(), shifted.getY() - unshifted.getY()) > 10);
        Coordinate back = bj.ConvertXYtoBLWithTranslate(shifted, Coordinate_WGS1984.Instance());
        // The inverse undoes the shift: within 1e-8 degrees and 1 mm of height.
        assertEquals(116.39, back.getGeoX(), 1e-8);
        assertEquals(39.91, back.getGeoY(), 1e-8);
        assertEquals(50, back.getZ(), 1e-3);
    }

    // Removing marks a feature deleted: it leaves counts and queries, comes back on restore and
    // is gone for good after saving.
    @Test
    public void removedFeaturesCanBeRestoredUntilSaved() {
        ProjectWorkspace ws = openWorkspace();
        FeatureLayer layer = createLayer(ws, "点采集", EGeometryType.POINT);
        DataSet ds = layer.getDataset();
        int a = layer.AddGeometry(new com.zalranor.comlib.mobgis.api.geometry.Point(1, 1));
        int b = layer.AddGeometry(new com.zalranor.comlib.mobgis.api.geometry.Point(2, 2));
        // The first removal marks feature a deleted; the second finds it already marked and
        // returns false.
        assertTrue(ds.Remove(String.valueOf(a)));
        assertFalse(ds.Remove(String.valueOf(a)));
        assertEquals(1, ds.calTotalCount());
        // A pending removal counts as an unsaved change.
        assertTrue(ws.checkIfNeedSave());
        // Restoring by layer id brings a back, so the count returns to 2.
        ws.restoreDeleteData(new String[]{layer.getLayerID()});
        assertEquals(2, ds.calTotalCount());
        assertTrue(ds.Remove(String.valueOf(b)));
        // Saving makes b's removal final, so restoring all layers with null finds nothing to bring
        // back and nothing left to save.
        ws.save(new BasicValue());
        ws.restoreDeleteData(null);
        assertEquals(1, ds.calTotalCount());
        assertFalse(ws.checkIfNeedSave());
    }

    // A protected map file opens only with its password.
    @Test
    public void dataAuthorityChecksThePassword() throws Exception {
        // The protected file is an SQLite database with an Authority table. Its Password row holds
        // the lowercase hex SHA-256 of the password text, 64 characters.
        String path = new File(tmp.getRoot(), "map.rmf").getAbsolutePath();
        SQLiteDBHelper db = new SQLiteDBHelper();
        db.CreateDatabase(path);
        db.ExecuteSQL("Create Table Authority (Name Text, Value Text)");
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte x : md.digest("secret".getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
        // The hex is bound through the ? parameter rather than written into the SQL.
        db.ExecuteSQL("Insert Into Authority Values ('Password', ?)", new Object[]{hex.toString()});
        // The database is closed before DataAuthority opens the same file.
        db.Close();
        BasicValue why = new BasicValue();
        // The wrong password fails, and the message is written into the BasicValue.
        assertFalse(new DataAuthority(context, false).Initial(path, "guess", why));
        assertEquals("数据密码错误.", why.getString());
        assertTrue(new DataAuthority(context, false).Initial(path, "secret", new BasicValue()));
    }

    // The service connects to the rangefinder, enables its notifications, sends ATK001#
    // and broadcasts the distance of the device's ATD answer.
    @Test
    public void rangefinderDistanceIsBroadcast() {
        // Robolectric builds and creates the service. initialize and connect must both succeed
        // before the shadow device holds a GATT.
        LDMIBleService service = Robolectric.buildService(LDMIBleService.class).create().get();
        assertTrue(service.initialize());
        assertTrue(service.connect("00:11:22:AA:BB:CC"));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
        // connect registered one GATT on the shadow device, and index 0 is it.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt rangefinder = shadowOf(gatt);
        // The service ffb0 carries characteristic ffb2, writable and notifying, with a client
        // configuration descriptor to receive the enable value.
        BluetoothGattService ffb0 = new BluetoothGattService(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ffb2 = new BluetoothGattCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE);
        ffb2.addDescriptor(cccd);
        ffb0.addCharacteristic(ffb2);
        // Made discoverable, so service discovery after connecting finds ffb0.
        rangefinder.addDiscoverableService(ffb0);
        // Reporting the connection leads to the descriptor being set to the enable-notification
        // value, as the next assertion requires.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd.getValue());

        assertTrue(service.StartMeasure());
        // StartMeasure writes the ASCII command ATK001# to the device.
        assertEquals("ATK001#", new String(rangefinder.getLatestWrittenBytes(), StandardCharsets.US_ASCII));
        // Seven bytes: ASCII ATD followed by 123456 as a big-endian int, ByteBuffer's default
        // order.
        byte[] answer = ByteBuffer.allocate(7).put("ATD".getBytes(StandardCharsets.US_ASCII)).putInt(123456).array();
        ffb2.setValue(answer);
        // The answer is delivered as a notification through the GATT callback the service
        // registered.
        rangefinder.getGattCallback().onCharacteristicChanged(gatt, ffb2, answer);

        // Broadcasts are recorded on the shadow application in order: the first announces the
        // connection and the last carries the measurement, where 123456 is expected as 12.3456.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(LDMIBleService.ACTION_LDMI_CONNECTED, sent.get(0).getAction());
        Intent measured = sent.get(sent.size() - 1);
        assertEquals(LDMIBleService.ACTION_LDMI_RECVIEMEASUREDATA, measured.getAction());
        assertEquals(12.3456, measured.getDoubleExtra(LDMIBleService.EXTRA_NAME_LDMI_RECVIEMEASUREDATA, 0), 1e-9);
    }
}
