/*
 * Stand-in for the Google Maps Android API (Google Play services), which cannot run here: no map
 * tiles are drawn; only the camera state the app moves and reads is kept.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    /** NaN keeps the map's current zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
