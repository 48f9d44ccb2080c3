package cn.meldetro.mix;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Gets one position from the GPS and network providers. The newest last-known position is
 * reported at once; the first fresh fix is reported on the main thread and ends the listening.
 * Without location permission or providers nothing is reported.
 */
public final class LocationFetcher implements LocationListener {
    private LocationManager manager;

    private LocationCallback callback;

    public LocationFetcher(Context context, LocationCallback callback) {
        this.callback = callback;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }

        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location lastKnown = null;
        for (String provider : providers) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
                manager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission
            } catch (IllegalArgumentException e) {
                // provider not on this device
            }
        }
        if (lastKnown != null) {
            callback.onLocationChanged(lastKnown.getLongitude(), lastKnown.getLatitude());
        }
    }

    public final void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        stop();
        callback.onLocationChanged(location.getLongitude(), location.getLatitude());
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
