/*
 * Stand-in for the Google Maps Android API (Google Play services), which cannot run here: no map
 * tiles are drawn; only the camera state the app moves and reads is kept.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Nothing to set up here; 0 is the success code. */
    public static int initialize(Context context) {
        // Always 0 here; the real call can report a failure code.
        return 0;
    }
}
