/*
 * Process-wide singleton that asks the platform LocationManager for one location fix and keeps it
 * as latitude and longitude strings. It geocodes the province on a new background thread, then
 * calls every registered LocationNotify on the main thread. A fix can be requested only after
 * init; start calls init with the application instance when needed. Listeners sit in a
 * copy-on-write list, so they can be added or removed from any thread, even during a notification
 * pass.
 */
package com.synerel.hd.main.service;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.MyLog;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位服务(系统LocationManager): start()请求一次定位, 得到经纬度后反查省份,
 * 在主线程通知所有LocationNotify.
 */
public class BDLbsService implements LocationListener {

    public interface LocationNotify {
        /**
         * provice is null when geocoding fails or finds nothing; latitude and longitude are
         * decimal strings from String.valueOf.
         */
        void notify(String provice, String latitude, String longitude);
    }

    private static final BDLbsService instance = new BDLbsService();

    /**
     * Each notification pass iterates over a snapshot, so a listener that removes itself inside
     * notify does not disturb the loop.
     */
    private final List<LocationNotify> notifies = new CopyOnWriteArrayList<LocationNotify>();
    /**
     * Posts to the main looper, so listeners run on the UI thread whichever thread did the
     * geocoding.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private LocationManager locationManager;
    private String latitude;
    private String longitude;

    private BDLbsService() {
    }

    public static BDLbsService getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        if (locationManager == null) {
            init(VipHDApplication.getInstance());
        }
        try {
            // enabledOnly true picks the best enabled provider for default criteria; if none is
            // enabled, provider is null and no request is made, so no listener is ever called.
            String provider = locationManager.getBestProvider(new Criteria(), true);
            if (provider != null) {
                // Asks for a single update, delivered on the main looper; each start call makes
                // another request.
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Missing location permission is logged, and nothing is requested.
            MyLog.error(BDLbsService.class, "no location permission", e);
        }
    }

    public void addNotify(LocationNotify notify) {
        // Duplicates are skipped by equals, so a listener is notified once per fix.
        if (!notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    public void removeNotify(LocationNotify notify) {
        notifies.remove(notify);
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Stored before geocoding, so getLatitude and getLongitude reflect the new fix at once.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        // Local copies keep this fix's values for the notification even if a later fix overwrites
        // the fields first.
        final String lat = latitude;
        final String lon = longitude;
        // Geocoder lookups can block, so they run off the main thread that delivers this callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String province = getProvince(location);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LocationNotify notify : notifies) {
                            notify.notify(province, lat, lon);
                        }
                    }
                });
            }
        }).start();
    }

    private String getProvince(Location location) {
        try {
            // Asks for one result in the Chinese locale; getAdminArea of that address is the
            // province-level name and can itself be null.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAdminArea();
            }
        } catch (Exception e) {
            // An IOException or any other failure is logged and yields null.
            MyLog.error(BDLbsService.class, "geocode failed", e);
        }
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
