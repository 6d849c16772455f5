/*
 * Keeps one shared locator that listens on GPS, or on the network provider when GPS is off, once
 * the fine-location permission is granted, and remembers the latest position. Each position,
 * whether last known or newly reported, goes through setLocation. setLocation stores it, gives the
 * current callback the coordinates at once, then looks up an address on a separate thread and
 * posts it to the main thread. Setting a callback replays the stored position, or otherwise tries
 * again to start the listener.
 */
package com.telberia.bao.baojia.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位: the device's position from Android's LocationManager, and its address from Geocoder.
 * The callback hears every new position and, after it, the address found for it.
 */
public class LocationUtils {

    /**
     * Updates come no more often than every 3000 ms, and only after a move of at least 10 m.
     */
    private static final long MIN_TIME = 3000;
    private static final float MIN_DISTANCE = 10;

    private static LocationUtils instance;

    private final Context mContext;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AddressCallback addressCallback;
    private Location location;
    /**
     * Set once the listener is registered and never cleared, so getLocation registers at most once
     * for the life of the instance.
     */
    private boolean listening;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            setLocation(newLocation);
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
    };

    private LocationUtils(Context context) {
        // The application context is kept because the shared instance outlives any screen that
        // first asked for it.
        mContext = context.getApplicationContext();
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Without permission or an enabled provider this does nothing, and the next
        // setAddressCallback with no stored position tries again.
        getLocation();
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /**
     * Sets who hears the position. A position already known is handed over at once; otherwise
     * locating starts (again), e.g. once the permission has been granted.
     */
    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
        if (location != null) {
            setLocation(location);
        } else {
            getLocation();
        }
    }

    // Starts listening on GPS or, when that is off, the network provider. Without the location
    // permission nothing happens.
    private void getLocation() {
        if (listening || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String provider;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        listening = true;
        // The provider's cached position, which may be old, is handed over first, so the callback
        // hears something before the first update arrives.
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            setLocation(last);
        }
        // Updates arrive on the main looper, so for them setLocation and the coordinate callback
        // run on the main thread.
        locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener, Looper.getMainLooper());
    }

    private void setLocation(final Location newLocation) {
        location = newLocation;
        // The callback is read once, so the address for this position goes to the callback current
        // now, even if another is set before the lookup ends.
        final AddressCallback callback = addressCallback;
        if (callback == null) {
            return;
        }
        callback.onGetLocation(newLocation.getLatitude(), newLocation.getLongitude());
        // Geocoder may go to the network, so the address is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Address address = getAddress(newLocation);
                if (address == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetAddress(address);
                    }
                });
            }
        }).start();
    }

    private Address getAddress(Location at) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(at.getLatitude(), at.getLongitude(), 1);
            // Only one match is requested; an empty result or a lookup error gives null, and
            // setLocation then skips onGetAddress for that position.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface AddressCallback {
        void onGetLocation(double latitude, double longitude);

        void onGetAddress(Address address);
    }
}
