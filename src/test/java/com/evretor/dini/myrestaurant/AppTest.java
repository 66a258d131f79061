package com.evretor.dini.myrestaurant;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.Category;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubs.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the device with the web service's replacement, and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Device device;
    protected AppPreferences prefs;
    protected DatabaseHelper db;

    @Before
    public void startDevice() throws Exception {
        // Each test gets a new device, and fresh preferences and database on it.
        device = new Device();
        prefs = new AppPreferences(device.app);
        db = new DatabaseHelper(device.app);
    }

    @After
    public void stopDevice() {
        // Stopped after every test, so the next test starts its own replacement service.
        device.service.stop();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() takes the screen through create, start and resume. Settling afterwards lets the
        // work the screen started finish before anything is asserted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        device.settle();
        return activity;
    }

    /** Opens the activity that the given one started last, as Android would. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // Consumes the recorded intent. It is null when nothing was started, and then the next
        // line throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(expected, started);
    }

    /** The first start: the splash downloads the menu from the replacement. */
    protected DownloadSplashActivity downloadMenu() throws Exception {
        return open(DownloadSplashActivity.class, null);
    }

    /** The menu screen as the categories screen opens it for the category at the given position. */
    protected Intent menuIntent(int position) throws Exception {
        downloadMenu();
        ArrayList<Category> categories = new ArrayList<>();
        // Read back from the database after the download, so positions match the order the screens
        // use.
        db.loadCategories(categories);
        // These keys must match exactly what MenuListActivity reads: "data", "Cat_name", "FoodID"
        // and "Cat_position".
        return new Intent().putExtra("data", categories).putExtra("Cat_name", categories.get(position).getTitle())
                .putExtra("FoodID", categories.get(position).getFoodId()).putExtra("Cat_position", position);
    }

    protected void click(View view) throws Exception {
        view.performClick();
        device.settle();
    }

    /** Lays the list out on a tall screen, so that every row of it is shown. */
    protected static <T extends View> T laidOut(T list) {
        // A RecyclerView binds only the rows it lays out. Without an explicit measure and layout,
        // no row holder exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // Returns null for a row that is not laid out, which throws here.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the app's alert dialog shown last. */
    protected static String alertText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_text_view);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
