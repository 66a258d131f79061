/*
 * The start command (see README): runs the app on the Device stand-in from its launcher activity
 * until the first download ends, then prints what the screen shows. Not part of the test run.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        Intent launch = device.app.getPackageManager().getLaunchIntentForPackage(device.app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        device.settle();
        System.out.println("---- " + activity.getClass().getSimpleName() + " shows:");
        for (String text : Device.screen(activity.getWindow().getDecorView())) System.out.println(text);
        device.service.stop();
    }
}
