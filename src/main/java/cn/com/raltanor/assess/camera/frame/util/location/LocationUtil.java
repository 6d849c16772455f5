/*
 * A single instance, built on the application context, listens to one system location provider and
 * turns each fix into an address line through Geocoder. Two flags gate it: the static
 * privacyAgree, which is only ever set to true, and the instance's getAddress. startLocation goes
 * on only when privacy is agreed and no listener is registered yet, and a non-null locationManager
 * marks that one is. Agreement and setGetAddress(true) may come in either order:
 * updatePrivacyAgree resumes an instance whose getAddress is already true.
 */
package cn.com.raltanor.assess.camera.frame.util.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil;

import com.baidu.location.LocationClient;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the address of the device in the "GdAdress" preference, which the camera writes on its
 * photos and videos. Locating starts only once the user has agreed to the privacy policy
 * (updatePrivacyAgree) and while setGetAddress(true) is in force; setGetAddress(false) stops it,
 * as the bridge does before it locates by itself.
 */
public class LocationUtil {
    private static LocationUtil instance;
    /**
     * This is static so that agreement recorded before any instance exists still holds for the
     * instance made later.
     */
    private static boolean privacyAgree = false;

    private final Context context;
    private LocationManager locationManager;
    /**
     * saveAddress also checks this flag, so a fix that arrives after setGetAddress(false) stores
     * nothing.
     */
    private boolean getAddress = false;

    /**
     * Only onLocationChanged does any work; the provider status callbacks are left empty.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveAddress(location);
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

    private LocationUtil(Context context) {
        this.context = context;
    }

    public static synchronized LocationUtil getInstanse(Activity activity) {
        if (instance == null) {
            // The application context is kept rather than the activity, because the singleton
            // outlives the activity passed in.
            instance = new LocationUtil(activity.getApplicationContext());
        }
        return instance;
    }

    /**
     * The user agreed to the privacy policy: locating may start from now on, here and in Baidu's
     * location SDK (which must be told on every start).
     */
    public static void updatePrivacyAgree() {
        privacyAgree = true;
        LocationClient.setAgreePrivacy(true);
        // Starts a request that setGetAddress(true) made before agreement, since startLocation
        // returned early at that time.
        if (instance != null && instance.getAddress) {
            instance.startLocation();
        }
    }

    public void setGetAddress(boolean getAddress) {
        this.getAddress = getAddress;
        if (getAddress) {
            startLocation();
        } else {
            stopLocation();
        }
    }

    private void startLocation() {
        // When locationManager is non-null, updates are already registered, so a repeated
        // setGetAddress(true) adds no second listener.
        if (!privacyAgree || locationManager != null) {
            return;
        }
        // Either fine or coarse permission is enough. When both are missing the method returns
        // quietly, and a later setGetAddress(true) tries again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        String provider;
        // The network provider is preferred, then GPS, then passive; with both network and GPS
        // enabled, network is used.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            return;
        }
        // This is stored only once a provider has been found, so every early return leaves it null
        // and a later call can retry.
        locationManager = manager;
        // Updates come at most every 30 s or after 50 m of movement, and they are delivered on the
        // main looper.
        locationManager.requestLocationUpdates(provider, 30000, 50, locationListener, Looper.getMainLooper());
        // The last known fix lets an address be saved at once, without waiting for the first
        // update.
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            saveAddress(last);
        }
    }

    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            // Cleared so that the next startLocation registers again.
            locationManager = null;
        }
    }

    private void saveAddress(Location location) {
        if (!getAddress) {
            return;
        }
        try {
            // Only the single best match is requested. A null or empty result leaves the stored
            // address unchanged.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            // getMaxAddressLineIndex is -1 when there are no lines, so the loop doesn't run. The
            // lines are joined with no separator between them.
            for (int index = 0; index <= address.getMaxAddressLineIndex(); index++) {
                sb.append(address.getAddressLine(index));
            }
            // An empty text never overwrites an address stored earlier.
            if (sb.length() > 0) {
                SharedPreferencesUtil.save(context, SharedPreferencesUtil.AdressKey, sb.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
