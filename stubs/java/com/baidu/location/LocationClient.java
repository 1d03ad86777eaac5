/*
 * Stand-in for the Baidu location SDK's client (the SDK and its location servers are not served).
 * A device: the fix is Android's last known location (GPS first, then network), named after the
 * nearest place of the place search stand-in's table. Without a fix it reports 62 with no
 * coordinates. While started it reports again every scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        public void run() {
            if (!started) {
                return;
            }
            listener.onReceiveLocation(locate());
            // Any span above 0 repeats here; the SDK locates only once when the span is under 1000
            // ms.
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        int type = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null, BDLocation.TypeCriteriaException);
        }
        PoiInfo nearest = PoiSearch.PLACES.get(0);
        for (PoiInfo place : PoiSearch.PLACES) {
            if (distance(place, fix) < distance(nearest, fix)) {
                nearest = place;
            }
        }
        // These are Android's coordinates unchanged; the SDK converts them to the coordinate type
        // set in the options.
        return new BDLocation(fix.getLatitude(), fix.getLongitude(), nearest.address, nearest.city, type);
    }

    private static double distance(PoiInfo place, Location fix) {
        double dLat = place.location.latitude - fix.getLatitude();
        double dLng = place.location.longitude - fix.getLongitude();
        return dLat * dLat + dLng * dLng;
    }
}
