// Stand-in for the vendor map kit MapTouchReceiver (not available): hears taps, long presses and drags on an osmdroid map.
package mapkit.events.receiver;

import org.osmdroid.util.GeoPoint;

public interface MapTouchReceiver {
    /** A finger moved from one map point to the next; true consumes the move (the map does not pan). */
    boolean onPointMoved(GeoPoint from, GeoPoint to);

    boolean onTap(GeoPoint point);

    boolean onLongPress(GeoPoint point);
}
