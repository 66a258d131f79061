/*
 * Stand-in for the Android device, with Robolectric as the host: it starts the restaurant web
 * service's replacement, points the app's server setting at it, grants the permissions a user
 * would, and does the host's part while the app runs (delivers what the main looper holds, runs
 * the services the app starts).
 */
package stubs;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private static final long QUIET_MILLIS = 300;
    private static final long LIMIT_MILLIS = 30000;

    public final RestaurantWebService service;
    public final Application app;

    /** Call before anything else creates the application (the test class runs with a lazy application). */
    public Device() throws Exception {
        SoLoader.setInTestMode();
        service = new RestaurantWebService();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        new AppPreferences(app).setServerUrl(service.url());
    }

    /**
     * Runs what is due on the main looper and every service the app started, until nothing has
     * happened for a short while and the web service has no request in hand.
     */
    public void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - start < LIMIT_MILLIS) {
            boolean worked = !main.isIdle();
            main.idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                runService(started);
                worked = true;
            }
            long now = System.currentTimeMillis();
            if (worked || service.isBusy()) quietSince = now;
            else if (now - quietSince > QUIET_MILLIS) return;
            Thread.sleep(10);
        }
        throw new IllegalStateException("the app did not settle in " + LIMIT_MILLIS + " ms");
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) throws ClassNotFoundException {
        Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
    }

    /** Each visible text of the screen, buttons marked, in layout order. */
    public static List<String> screen(View view) {
        List<String> shown = new ArrayList<>();
        collect(view, shown);
        return shown;
    }

    private static void collect(View view, List<String> shown) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText().toString()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
