// Stand-in for the vendor map kit touch overlay (not available): an osmdroid overlay that passes taps, long presses
// and finger moves on the map to a MapTouchReceiver.
package mapkit.events;

import android.view.MotionEvent;

import mapkit.events.receiver.MapTouchReceiver;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class MapTouchOverlay extends Overlay {
    private final MapTouchReceiver receiver;
    private GeoPoint last;

    public MapTouchOverlay(MapTouchReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
        return receiver.onTap(pointAt(e, mapView));
    }

    @Override
    public boolean onLongPress(MotionEvent e, MapView mapView) {
        return receiver.onLongPress(pointAt(e, mapView));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last = pointAt(event, mapView);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() != 1 || last == null) return false;
                GeoPoint current = pointAt(event, mapView);
                boolean consumed = receiver.onPointMoved(last, current);
                last = current;
                return consumed;
            default:
                last = null;
                return false;
        }
    }

    private static GeoPoint pointAt(MotionEvent e, MapView mapView) {
        IGeoPoint p = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
        return new GeoPoint(p.getLatitude(), p.getLongitude());
    }
}
