/*
 * Covers the splash screen's first start, a failed start and later starts. A first start must
 * download categories, taxes and menu items and store their images as local files with thumbnails.
 * An unreachable service must end with a message and no login. Later starts skip the download
 * unless the update flag is set, and the flag is cleared once the download runs again.
 */
package com.evretor.dini.myrestaurant;

import android.view.View;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.model.Category;
import com.evretor.dini.myrestaurant.model.MenuItem;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FirstDownloadTest extends AppTest {

    private static boolean isLocalFile(String path) {
        return path.startsWith("file://") && new File(path.substring(7)).length() > 0;
    }

    @Test
    public void firstStartDownloadsMenuAndImagesThenGoesToCategories() throws Exception {
        DownloadSplashActivity splash = downloadMenu();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.gotomenu_button).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.download_progressbar).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.downloading_textview).getVisibility());
        ArrayList<Category> categories = new ArrayList<>();
        db.loadCategories(categories);
        assertEquals(3, categories.size());
        assertEquals("Drinks", categories.get(0).getTitle());
        assertEquals(2, db.loadTaxes().size());
        for (Category category : categories) assertTrue(category.getItemImage(), isLocalFile(category.getItemImage()));
        ArrayList<MenuItem> drinks = new ArrayList<>();
        db.loadMenuItems(drinks, 11);
        assertEquals(2, drinks.size());
        for (MenuItem item : drinks) {
            assertTrue(item.getImage1(), isLocalFile(item.getImage1()));
            assertTrue(item.getImage2(), isLocalFile(item.getImage2()));
            // Each item's thumbnail is expected next to its image1, named by swapping ".png" for
            // "_thumb.jpg".
            assertTrue(new File(item.getImage1().substring(7).replace(".png", "_thumb.jpg")).exists());
        }

        click(splash.findViewById(R.id.gotomenu_button));
        follow(splash, CategoryListActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableServiceEndsTheDownloadWithAMessage() throws Exception {
        // With the service stopped, the splash shows "Network error", hides the download button
        // and records no login.
        device.service.stop();
        DownloadSplashActivity splash = downloadMenu();

        assertEquals("Network error", ((TextView) splash.findViewById(R.id.downloading_textview)).getText().toString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.download_progressbar).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.gotomenu_button).getVisibility());
        assertEquals(0, prefs.getLoginCount());
    }

    @Test
    public void laterStartGoesStraightToCategoriesUnlessAnUpdateIsPending() throws Exception {
        downloadMenu();
        // Clearing categories after the first start shows that the second start does not download
        // again: the count stays 0 and the splash goes straight to the category list.
        db.clearCategories();

        DownloadSplashActivity second = downloadMenu();
        assertTrue(second.isFinishing());
        assertEquals(CategoryListActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, db.countCategories());

        // With the update flag set, the splash stays open, downloads the three categories again
        // and clears the flag.
        prefs.setUpdateCall(true);
        DownloadSplashActivity update = downloadMenu();
        assertFalse(update.isFinishing());
        assertEquals(3, db.countCategories());
        assertFalse(prefs.isUpdateCall());
    }
}
