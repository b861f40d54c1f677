// Plain stand-in for the online map tile servers the app's layers name (TianDiTu's /DataServer,
// AutoNavi's /appmaptile, a GeoServer WMTS): every tile is a 256×256 PNG of one solid colour per
// layer, so that layers tell apart. Not a renderer; no map content.
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static stubs.server.StubServer.get;

final class TileRoutes {

    /** Tile bytes by layer name. */
    private static final Map<String, byte[]> TILES = new ConcurrentHashMap<>();

    private TileRoutes() {
    }

    static void register() {
        get("/DataServer", r -> tile("tianditu-" + r.q("T")));
        get("/appmaptile", r -> tile("autonavi-" + r.q("style")));
        get("/geoserver/gwc/service/wmts", r -> tile("wmts-" + r.q("layer")));
    }

    /** The layer's tile: its colour is taken from the layer's name. */
    private static StubServer.Resp tile(String layer) throws Exception {
        byte[] png = TILES.get(layer);
        if (png == null) {
            BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((layer.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
            for (int y = 0; y < 256; y++) {
                for (int x = 0; x < 256; x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            TILES.put(layer, png);
        }
        return new StubServer.Resp(200, "image/png", png);
    }
}
