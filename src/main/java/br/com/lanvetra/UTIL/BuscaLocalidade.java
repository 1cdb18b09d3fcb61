/*
 * Takes a position when constructed. GPS is tried first, then the network provider. An enabled
 * provider with a cached fix fills location and ends the search. One without a cached fix gets an
 * update request, and onLocationChanged stores the first fix that arrives. canGetLocation and the
 * two getters read that shared location field.
 */
package br.com.lanvetra.UTIL;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's position from LocationManager: GPS, else the network provider. Where a provider
 * has no last known position, it asks for an update.
 */
public class BuscaLocalidade implements LocationListener {

    Location location;
    private LocationManager locationManager;

    public BuscaLocalidade(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The network provider is tried only while GPS gave no cached fix. When GPS was asked
            // for updates and the network also has none, both providers end up with this listener.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                try {
                    location = locationManager.getLastKnownLocation(provider);
                    if (location == null) {
                        // Updates are at least 1000 ms and 10 metres apart.
                        locationManager.requestLocationUpdates(provider, 1000, 10, this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // Requires a fix; canGetLocation tells whether location is set.
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public void onLocationChanged(Location novaLocalizacao) {
        location = novaLocalizacao;
        // Removing this listener cancels every provider's request after the first fix, so later
        // movement does not change location.
        locationManager.removeUpdates(this);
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
