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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.evretor.dini.myrestaurant.SuperClass.AppController;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private static final int STEP_MILLIS = 32;
    private static final int QUIET_ROUNDS = 50;
    private static final int LIMIT_ROUNDS = 3000;

    public final RestaurantWebService service;
    public final Application app;
    private final AtomicInteger requestsInFlight = new AtomicInteger();

    /** Call before anything else creates the application (the test class runs with a lazy application). */
    public Device() throws Exception {
        SoLoader.setInTestMode();
        service = new RestaurantWebService();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        new AppPreferences(app).setServerUrl(service.url());
        ((AppController) app).getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) requestsInFlight.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestsInFlight.decrementAndGet();
            }
        });
    }

    /**
     * Lets time pass on the main looper and runs every service the app started, until for a while
     * no service was started and no web request is under way.
     */
    public void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int round = 0; round < LIMIT_ROUNDS && quiet < QUIET_ROUNDS; round++) {
            main.idleFor(Duration.ofMillis(STEP_MILLIS));
            boolean worked = false;
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                // Started services run only here, one at a time on the thread calling settle(). On
                // a device, an IntentService handles each intent on its own worker thread as soon
                // as it is started.
                runService(started);
                worked = true;
            }
            quiet = worked || service.isBusy() || requestsInFlight.get() > 0 ? 0 : quiet + 1;
            Thread.sleep(10);
        }
        if (quiet < QUIET_ROUNDS) throw new IllegalStateException("the app did not settle");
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
