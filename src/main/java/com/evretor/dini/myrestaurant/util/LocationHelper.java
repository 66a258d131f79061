/*
 * Tracks the device's position for a caller, registering itself as a listener with the GPS and
 * network providers in the constructor. The stored location starts as the first last-known fix
 * found and is then replaced by each update that arrives. Callers check canGetLocation before
 * reading the coordinates, can show a settings dialog when nothing is available, and must call
 * stopLocationUpdates to unregister.
 */
package com.evretor.dini.myrestaurant.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device's position from the GPS or network provider: the last known location at first, then
 * each update while it listens.
 */
public class LocationHelper implements LocationListener {

    /**
     * Updates come at most once a minute.
     */
    private static final long MIN_UPDATE_MILLIS = 60000;
    /**
     * Updates come only after a move of at least 10 metres.
     */
    private static final float MIN_UPDATE_METRES = 10;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Null until a provider yields a fix; shared by both providers, and the latest update wins.
     */
    private Location location;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, so when both providers have a last-known fix, the GPS one is kept.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Disabled providers are skipped, so with both off the location stays null.
            if (!locationManager.isProviderEnabled(provider)) continue;
            try {
                locationManager.requestLocationUpdates(provider, MIN_UPDATE_MILLIS, MIN_UPDATE_METRES, this);
                // Filled only while still empty, so a later provider never overrides an earlier
                // last-known fix.
                if (location == null) location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // location permission not granted: this provider gives nothing
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // Gives 0 when there is no fix; since 0,0 is a real coordinate, check canGetLocation
        // first.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Asks the user to turn location on, offering the system's location settings screen.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void stopLocationUpdates() {
        // Unregisters this listener from every provider it joined; the last location stays
        // readable.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwrites with whichever provider reported most recently.
        this.location = location;
    }

    /**
     * Required by the LocationListener interface; provider status changes are ignored.
     */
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
