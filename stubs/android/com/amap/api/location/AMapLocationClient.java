// Stand-in for the AMap location SDK, which can't be had here: the fix is Android's last known location, its address the nearest place of the Guangxi table.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.GxPlaces;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};
    private final Context context;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) throw new IllegalArgumentException("context is null");
        this.context = context;
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Posts a single fix built from the device's last known location; the AMap SDK keeps locating
     * at an interval unless told otherwise, but this stub ignores any option.
     */
    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(locate());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String p : PROVIDERS) {
            try {
                if (last == null && lm != null) last = lm.getLastKnownLocation(p);
            } catch (SecurityException | IllegalArgumentException e) {
                // provider missing or not permitted: try the next one
            }
        }
        if (last == null) return new AMapLocation(12, "缺少定位权限或无法获取位置");
        return new AMapLocation(last, GxPlaces.nearest(last.getLatitude(), last.getLongitude()));
    }
}
